/*
 * A labeled number field: a text label on the left and an editor framed by two border images, with
 * digits added or removed programmatically through appendDigit. The editor's focus events come
 * back to this view, which forwards resets and key changes to the NumericInputListener, while
 * InputEventRelay forwards edit cancel and done. The integer value is kept apart from the editor
 * text: setValue stores it and hands it to the editor, and the done event reports that stored
 * value rather than a parse of the text. A listener must be set before the editor calls onReset or
 * onFocusChanged.
 */
package app.chart.dropdown;

import android.content.Context;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;

public class NumericInput extends FrameLayout implements FocusListener
{
    /**
     * Sentinel digit that makes appendDigit delete the last character.
     */
    private final int emptyValue = -1;
    //输入框左侧的标签
    private TextView label;
    //数字输入框
    private ComboEditText editor;
    //输入框左边的边框图
    private ImageView leftArrow;
    //输入框右边的边框图
    private ImageView rightArrow;
    FrameLayout container = null;
    //输入框允许的最大位数
    int maxDigits = 3;
    //观察输入框变化的监听器
    NumericInputListener listener;
    /**
     * Only setValue changes it here.
     */
    int value = 0;

    public NumericInput(Context context)
    {
        super(context);
        this.setupViews();
    }

    private void setupViews()
    {
        //保存对标签的引用
        this.label = new TextView(this.getContext());
        this.label.setTypeface(ScreenScaler.typeface);
        this.addView(this.label);
        //保存对输入旁边左箭头的引用
        this.leftArrow = new ImageView(this.getContext());
        this.leftArrow.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("input_left"));
        this.addView(this.leftArrow);
        //保存对输入旁边右箭头的引用
        this.rightArrow = new ImageView(this.getContext());
        this.rightArrow.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("input_right"));
        this.addView(this.rightArrow);
        //初始化中间的输入框
        this.editor = new ComboEditText(this.getContext());
        this.editor.setTypeface(ScreenScaler.secondaryTypeface);
        //设置输入框的字号
        this.editor.setTextSize(ScreenScaler.toPixels(18.0F));
        //设置字体颜色
        this.editor.setTextColor(ColorParser.parseColor("0xff423e3e"));
        //为该输入框设置焦点监听器
        this.editor.setFocusListener(this);
        //为输入框设置回调监听器
        this.editor.setEditCallback(new InputEventRelay(this));
        //为该输入框设置背景
        this.editor.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("input_center"));
        //输入框的IME动作设为完成
        this.editor.setImeOptions(6);
        this.addView(this.editor);
        //用于控制该组件各组件位置
        ColorParser.setBounds(this.label,0,0,120,60);
        ColorParser.setBounds(this.editor,130,0,100,60);
        ColorParser.setBounds(this.leftArrow,120,0,10,60);
        ColorParser.setBounds(this.rightArrow,229,0,10,60);
    }

    @Override
    public void onReset()
    {
        this.listener.onInputSubmitted();
    }

    public void setValue(int flag)
    {
        this.value = flag;
        this.editor.setItemIndex(this.value);
    }

    @Override
    public void onFocusChanged(int keyCode, boolean isDown, int repeats)
    {
        this.listener.onKeyChanged(keyCode, this, isDown, repeats);
    }

    public void setLabelTypeface(Typeface typeface)
    {
        this.label.setTypeface(typeface);
    }

    public void setContainer(FrameLayout container)
    {
        this.container = container;
    }

    public void setEditorListener(FocusListener listener)
    {
        this.editor.setFocusListener(listener);
    }

    public void setLabelText(String labelText)
    {
        this.label.setText(labelText);
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        return this.editor.onEditorAction(v, actionId, event);
    }

    public void setListener(NumericInputListener listener)
    {
        this.listener = listener;
    }

    public void setEditorText(String text)
    {
        this.editor.setText(text);
    }

    public void setInputType(int type)
    {
        this.editor.setInputType(type);
    }

    public void setEditorTypeface(Typeface typeface)
    {
        this.editor.setTypeface(typeface);
    }

    public boolean hasValidInput()
    {
        return this.editor.isFocusTracked();
    }

    public int getValue()
    {
        return this.value;
    }

    public void setMaxDigits(int maxDigits)
    {
        this.maxDigits = maxDigits;
    }

    public FocusListener getInputView()
    {
        return this.editor.focusListener;
    }

    public void setLabelGravity(int gravity)
    {
        this.label.setGravity(gravity);
    }

    public String getText()
    {
        return this.editor.getText().toString();
    }

    public void setLabelTextColor(int textColor)
    {
        this.label.setTextColor(textColor);
    }

    public void setLabelTextSize(int textSize)
    {
        this.label.setTextSize((float) textSize);
    }

    public void setEditorGravity(int gravity)
    {
        this.editor.setGravity(gravity);
    }

    public void setEditorTextColor(int textColor)
    {
        this.editor.setTextColor(textColor);
    }

    public void setEditorTextSize(int textSize)
    {
        this.editor.setTextSize((float) textSize);
    }

    /*
     * 向输入框追加数字，-1表示删除最后一位
     */
    public void appendDigit(int digit)
    {
        // With maxDigits 3: "12" plus 5 gives "125", "125" plus 6 stays "125", "0" plus 7 gives
        // "7", "" or "0" plus 0 gives "0", and -1 turns "12" into "1".
        String text = this.editor.getText().toString();
        String empty =  "";
        // Checked before the length limit, so deleting still works on a full field; empty text is
        // left as is.
        if (digit == this.emptyValue)
        {
            if (!text.equals(empty))
            {
                text = text.substring(0, text.length() - 1);
                this.editor.setText(text);
            }
        }
        else if (text.length() >= this.maxDigits)
        {
            // With one allowed digit the new digit replaces the old, e.g. "4" then 7 gives "7";
            // with larger limits the digit is dropped.
            if (this.maxDigits == 1) {
                this.editor.setText(String.format("%d", new Object[]{Integer.valueOf(digit)}));
            }
        }
        else if (digit == 0)
        {
            // A zero is not appended to empty or lone "0" text, which keeps a single leading zero;
            // "5" then 0 gives "50".
            if (!(text.equals("0") || text.equals(empty)))
            {
                this.editor.setText(String.format("%s%d", new Object[]{text, Integer.valueOf(digit)}));
            }
            else
            {
                this.editor.setText("0");
            }
        }
        else
        {
            // A lone "0" is replaced rather than extended, so no leading zero remains.
            if (text.equals("0"))
            {
                empty = "";
            } else
            {
                empty = text;
            }
            this.editor.setText(String.format("%s%d", new Object[]{empty, Integer.valueOf(digit)}));
        }
    }
}
