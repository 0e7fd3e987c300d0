/*
 * Wraps an AppCompatEditText in a FrameLayout and places it by a Rect as an AxisForm control. The
 * constructor styles the control from the colon-separated key=value string in
 * layoutProperty.m_data. Script-facing lu_ methods read and write the text, alignment, line
 * spacing, underlines and visibility. Keyboard ownership is tracked per instance in EDIT_KEYPAD:
 * the focus listener sets or clears it and fires EV_KEYBOARD with 1 or 0, hideKeypad acts only
 * while it points at this control, and showKeypad sets it and has the handler call showSoftInput
 * 50 ms later. Most grid and item overrides do nothing or return zero, null or false.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

public class AxRichEdit extends AxisForm {
    /**
     * Keys read from layoutProperty.m_data, e.g.
     * "Hint=Name:Editable=true:LineSpacing=4:UseMargin=false"; matching is exact and
     * case-sensitive.
     */
    private static final String PROP_HINT = "Hint";
    private static final String PROP_EDITABLE = "Editable";
    private static final String PROP_LINE_SPACING = "LineSpacing";
    private static final String PROP_USE_MARGIN = "UseMargin";
    /**
     * Codes accepted by lu_setAlignment; any other value leaves the current gravity unchanged.
     */
    private static final int PROP_ALIGN_LEFT = 0;
    private static final int PROP_ALIGN_CENTER = 1;
    private static final int PROP_ALIGN_RIGHT = 2;
    private static final int PROP_ALIGN_VERTICAL_CENTER = 3;
    private static final int PROP_ALIGN_LEFT_VERTICAL_CENTER = 4;

    /**
     * Ten layout units converted to pixels on each axis, applied as edit-text padding when
     * UseMargin is true, which is the default.
     */
    private final int PADDING_HORIZONTAL = (int) AxisLayout.sharedLayout().convertToWidth(10);
    private final int PADDING_VERTICAL = (int) AxisLayout.sharedLayout().convertToHeight(10);

    private boolean m_bVisible = true;
    private FrameLayout m_pLayout = null;
    private Rect m_Rect = null;
    /**
     * Frame parameters, rebuilt by setProperties and setLayout; setRect builds its own local
     * parameters and leaves this field as it was.
     */
    FrameLayout.LayoutParams m_params = null;

    Context m_pContext = null;
    /**
     * Points at this control while it owns the soft keyboard, otherwise null; because it is an
     * instance field, each control only ever compares against itself in hideKeypad.
     */
    AxRichEdit EDIT_KEYPAD = null;
    AxisForm m_pSelf = null;
    private Handler m_pHandler = null;
    int m_length = 512;

    SubEditText m_pEditText;

    /**
     * Inner subclass so a back-key release reaches this control's hideKeypad before the input
     * method handles it.
     */
    class SubEditText extends AppCompatEditText {
        public SubEditText(Context context) {
            super(context);
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            // Only the release of the back key is intercepted; returning false still lets the
            // event continue through normal dispatch after the keyboard is hidden.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                hideKeypad();
                return false;
            }
            return super.onKeyPreIme(keyCode, event);
        }
    }

    public AxRichEdit(Context context,
        fmProperties.foLayoutProperties layoutProperty, Rect vRect) {
        super(context, layoutProperty, vRect);
        m_pContext = context;
        m_pSelf = this;

        m_Rect = vRect;

        m_pLayout = new FrameLayout(m_pContext);
        m_pLayout.setFocusable(true);
        m_pLayout.setFocusableInTouchMode(true);

        m_pEditText = new SubEditText(context);
        m_pEditText.setSelected(false);
        m_pEditText.setFocusable(true);
        m_pEditText.setFocusableInTouchMode(true);

        // Autofill opt-out exists only from API 26 (O), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            m_pEditText.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }

        // Must run after m_pEditText and m_Rect are set, because setProperties reads the rect and
        // adds the edit text into m_pLayout.
        setProperties(layoutProperty);
        m_pEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key is consumed only when hideKeypad returns true, i.e. when this control
                // currently owns the keyboard.
                if (keyCode == KeyEvent.KEYCODE_ESCAPE
                    || keyCode == KeyEvent.KEYCODE_BACK
                    || keyCode == KeyEvent.KEYCODE_CALL
                    || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    return hideKeypad();
                }
                return false;
            }
        });

        m_pEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, Next, Search or a key-down event whose action id equals the Enter key code
                // all close the keyboard, and the action is always reported as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && actionId == KeyEvent.KEYCODE_ENTER)) {
                    hideKeypad();
                    return true;
                }
                return false;
            }
        });
        m_pEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    if (hasFocus) {
                        // Gaining focus makes this control the keyboard owner and fires
                        // EV_KEYBOARD with 1; losing it clears ownership and fires EV_KEYBOARD
                        // with 0.
                        EDIT_KEYPAD = (AxRichEdit) m_pSelf;
                        ObjectUtils.eventCallWithArguments(m_pSelf, AxisForm.EV_KEYBOARD, 1, 0);
                    } else {
                        EDIT_KEYPAD = null;
                        ObjectUtils.eventCallWithArguments(m_pSelf, AxisForm.EV_KEYBOARD, 0, 0);
                    }
                } catch (NullPointerException e) {
                }
            }
        });
        // No-argument Handler bound to the constructing thread's looper; it ignores msg.what and
        // only asks the input method to show the keyboard for the edit text.
        m_pHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (m_pContext != null && m_pEditText != null) {
                    InputMethodManager imm = (InputMethodManager) m_pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(m_pEditText, 0);
                }
            }
        };
    }

    // Finds the start and end index of findText in text, skipping whitespace inside text
    private int[] getStartEndIdx(String text, String findText, int from_idx) {
        // Slot 0 is the first occurrence of findText's first character at or after from_idx; slot
        // 1 becomes the index of the last matched character, inclusive.
        int[] startEndIdx = new int[2];

        startEndIdx[0] = text.indexOf(findText.substring(0, 1), from_idx);
        int idx = startEndIdx[0];
        String tmp;
        int space_cnt = 0;
        // Example: text "A B C", findText "ABC" gives start 0; 'A' matches; each space mismatches,
        // counts as whitespace and raises space_cnt; 'B' at 2 and 'C' at 4 match, so [0, 4] is
        // returned.
        while (idx < text.length()) {
            tmp = text.substring(idx, idx + 1);
            // The position in findText is the distance walked from the start minus the whitespace
            // skipped so far.
            if (tmp.equals(findText.substring(idx - startEndIdx[0] - space_cnt, idx - startEndIdx[0] - space_cnt + 1))) {
                startEndIdx[1] = idx;
                if (idx - startEndIdx[0] - space_cnt + 1 == findText.length()) {
                    return startEndIdx;
                }
            } else if (!tmp.trim().isEmpty()) {
                // A non-whitespace mismatch restarts the search one character past the current
                // start.
                return getStartEndIdx(text, findText, startEndIdx[0] + 1);
            } else {
                space_cnt++;
            }
            idx++;
        }
        // Reached only when text ends before every findText character has matched, so slot 1 holds
        // the last partial match.
        return startEndIdx;
    }

    /**
     * Copies every CharacterStyle span of the current text onto the new SpannableString with the
     * same start, end and flags, so earlier underlines survive a rebuild; the new string must have
     * the same text for the offsets to fit.
     */
    private void resetSpans(SpannableString spannableString) {
        CharacterStyle[] styles = m_pEditText.getText()
            .getSpans(0, m_pEditText.getText().length(), CharacterStyle.class);
        for (CharacterStyle style : styles) {
            spannableString.setSpan(
                style,
                m_pEditText.getText().getSpanStart(style),
                m_pEditText.getText().getSpanEnd(style),
                m_pEditText.getText().getSpanFlags(style)
            );
        }
    }


    private void setProperties(fmProperties.foLayoutProperties layoutProperty) {
        // Defaults used when a key is absent: empty hint, read-only, no extra line spacing,
        // padding on.
        String hint = "";
        boolean bEditable = false;
        int nLineSpacing = 0;
        boolean bUseMargin = true;

        if (ObjectUtils.isStringExist(layoutProperty.m_data)) {
            String[] arrProperties;
            try {
                // Entries without '=' or with an empty value are ignored, since split drops
                // trailing empty strings. If any entry throws, such as a non-numeric LineSpacing,
                // the entries after it are skipped, but values already parsed are still applied
                // below.
                arrProperties = layoutProperty.m_data.split(":");
                for (int i = 0; i < arrProperties.length; i++) {
                    String[] arrKeyValue = arrProperties[i].split("=");
                    if (arrKeyValue.length > 1) {
                        if (arrKeyValue[0].equals(PROP_HINT)) {
                            hint = arrKeyValue[1];
                        } else if (arrKeyValue[0].equals(PROP_EDITABLE)) {
                            bEditable = arrKeyValue[1].equals("true") ? true : false;
                        } else if (arrKeyValue[0].equals(PROP_LINE_SPACING)) {
                            // LineSpacing is a layout height converted to pixels and used as extra
                            // spacing added to each line, with a multiplier of 1.0.
                            nLineSpacing = (int) AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(arrKeyValue[1]));
                        } else if (arrKeyValue[0].equals(PROP_USE_MARGIN)) {
                            bUseMargin = (arrKeyValue[1].equals("true")) ? true : false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        m_pEditText.setHint(hint);
        m_pEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
            AxisFont.getInstance().getFontSizePixelsFromPoints(layoutProperty.m_fontSize));

        int color = AxisColor.getARGB((int) layoutProperty.m_textColor);
        m_pEditText.setTextColor(color);

        m_pEditText.setGravity(Gravity.TOP);

        int bgColor = AxisColor.getARGB((int) layoutProperty.m_paintColor);
        m_pEditText.setBackgroundColor(bgColor);

        // Style 3 uses the default typeface in bold; every other style is resolved through
        // AxisFont with the form's font name.
        if (layoutProperty.m_fontStyle == 3) {
            m_pEditText.setTypeface(null, Typeface.BOLD);
        } else {
            Typeface tf = AxisFont.getInstance().getFont(layoutProperty.m_fontName, layoutProperty.m_fontStyle, 0);
            m_pEditText.setTypeface(tf);
        }

        if (bUseMargin) {
            m_pEditText.setPadding(PADDING_HORIZONTAL, PADDING_VERTICAL, PADDING_HORIZONTAL, PADDING_VERTICAL);
        } else {
            m_pEditText.setPadding(0, 0, 0, 0);
        }

        // The frame is sized to the rect and positioned by left and top margins inside its parent.
        m_params = new FrameLayout.LayoutParams(
            m_Rect.width(),
            m_Rect.height(),
            Gravity.TOP | Gravity.LEFT);
        if (nLineSpacing != 0) {
            m_pEditText.setLineSpacing(nLineSpacing, 1.0f);
        }
        m_params.setMargins(m_Rect.left, m_Rect.top, 0, 0);
        m_pLayout.setLayoutParams(m_params);

        // The edit text gets its own parameters of the same size, so it fills the frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            m_Rect.width(),
            m_Rect.height(),
            Gravity.TOP | Gravity.LEFT);
        m_pEditText.setLayoutParams(params);
        m_pLayout.addView(m_pEditText);

        // Read-only unless Editable=true, so by default the edit text cannot take focus and never
        // triggers the focus listener or keyboard handling.
        if (!bEditable) {
            m_pEditText.setFocusable(false);
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void free() {
        // After this, getData returns "" and setData, lu_clear and lu_setAlignment return early
        // because they null-check the edit text.
        m_pEditText = null;
        m_params = null;
    }

    @Override
    public long getBackColor() {
        long nColor = 0;
        return nColor;
    }

    @Override
    public int getColCount() {
        int nCount = 0;
        return nCount;
    }

    @Override
    public String getData() {
        if (m_pEditText == null) {
            return "";
        }
        return m_pEditText.getText().toString();
    }

    @Override
    public String getGridHeader() {
        String strGridHeader = null;

        return strGridHeader;
    }

    @Override
    public int getGridHeaderLength() {
        int nHeaderLength = 0;

        return nHeaderLength;
    }

    @Override
    public String getItemData(int col, int row) {
        String strItemData = null;
        return strItemData;
    }

    /**
     * With bApplyLayout true the rect comes from the base class layout; otherwise it is the rect
     * from construction or the last setRect.
     */
    @Override
    public Rect getRect(boolean bApplyLayout) {
        if (bApplyLayout) {
            return m_foLayout.m_rect;
        }

        return m_Rect;
    }

    @Override
    public int getRowCount() {
        int nRowCount = 0;
        return nRowCount;
    }

    @Override
    public long getTextColor() {
        long nColor = 0;

        return nColor;
    }

    @Override
    public int getValidRowCount() {
        int nValidRowCount = 0;
        return nValidRowCount;
    }

    @Override
    public View getView() {
        return m_pLayout;
    }

    @Override
    public boolean isEnable() {
        boolean bEnable = false;

        return bEnable;
    }

    @Override
    public boolean isVisible() {
        boolean bVisible = false;

        return bVisible;
    }

    @Override
    public void pushData(String strData) {
    }

    @Override
    public void pushItemData(String strItemData, int col, int row) {
    }

    @Override
    public void pushObject(String strFormName, ArrayList oArrayList, AxisPush vPush) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void reload() {

    }

    @Override
    public void remove(int nPos) {

    }

    @Override
    public void setAllData(String strData) {
    }

    @Override
    public void setBackColor(long color) {

    }

    /**
     * The text is applied later on the view's thread, so a getData call right after may still
     * return the old text. The null check is repeated inside because free may run before the
     * posted runnable.
     */
    @Override
    public void setData(String str_data, boolean bBroadCast) {
        try {
            if (m_pEditText == null)
                return;
            m_pEditText.post(new Runnable() {
                @Override
                public void run() {
                    if (m_pEditText != null)
                        m_pEditText.setText(str_data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setData(byte[] bData, int offset, int nLen) {

    }

    @Override
    public void setDomino() {

    }

    @Override
    public void setEnable(boolean enable) {

    }

    @Override
    public void setFocus() {

    }

    @Override
    public void setGridHeader(String strHeader) {

    }

    @Override
    public void setItemData(String str_data, int col, int row, boolean bBroadCast) {

    }

    /**
     * Moves and resizes the frame and edit text without updating m_Rect, so getRect(false) still
     * returns the earlier rect.
     */
    @Override
    public void setLayout(Rect rcNewRect, boolean bApplyLayout) {
        m_params = new FrameLayout.LayoutParams(
            rcNewRect.width(),
            rcNewRect.height(),
            Gravity.TOP | Gravity.LEFT);
        m_params.setMargins(rcNewRect.left, rcNewRect.top, 0, 0);
        m_pLayout.setLayoutParams(m_params);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            rcNewRect.width(),
            rcNewRect.height(),
            Gravity.TOP | Gravity.LEFT);
        m_pEditText.setLayoutParams(params);
    }

    /**
     * Replaces m_Rect and repositions both views the same way setLayout does.
     */
    @Override
    public void setRect(Rect rect) {
        m_Rect = null;
        m_Rect = rect;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            rect.width(),
            rect.height());
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.setMargins(rect.left, rect.top, 0, 0);
        m_pLayout.setLayoutParams(params);

        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
            m_Rect.width(),
            m_Rect.height(),
            Gravity.TOP | Gravity.LEFT);
        m_pEditText.setLayoutParams(params2);
    }

    @Override
    public void setTextColor(long lColor) {

    }

    @Override
    public void setVisible(boolean bVisible) {

    }

    @Override
    public void timeout(int nSelectedSryNo) {

    }

    public String lu_getdata() {
        return getData();
    }

    /**
     * Goes through the posted setData path, whereas lu_settext sets the text directly on the
     * calling thread.
     */
    public void lu_setdata(String strdata) {
        setData(strdata, true);
    }

    public String lu_gettext() {
        return getData();
    }

    public void lu_clear() {
        if (m_pEditText == null) {
            return;
        }
        m_pEditText.setText("");
    }

    public void lu_onKeypadFree() {

    }

    public void lu_settext(String strText) {
        m_pEditText.setText(strText);
    }

    /**
     * Used as a line-height multiplier with no extra pixels, e.g. "1.5" gives 1.5 times the normal
     * height; this replaces any pixel spacing set from LineSpacing. A non-numeric string throws
     * NumberFormatException.
     */
    public void lu_setLineSpacing(String strLineSpacing) {
        float fLineSpacing = Float.valueOf(strLineSpacing);
        m_pEditText.setLineSpacing(0, fLineSpacing);
    }

    public void lu_setAlignment(int nAlign) {
        if (m_pEditText == null) {
            return;
        }
        switch (nAlign) {
            case PROP_ALIGN_LEFT:
                m_pEditText.setGravity(Gravity.LEFT);
                break;
            case PROP_ALIGN_CENTER:
                m_pEditText.setGravity(Gravity.CENTER);
                break;
            case PROP_ALIGN_LEFT_VERTICAL_CENTER:
                m_pEditText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case PROP_ALIGN_RIGHT:
                m_pEditText.setGravity(Gravity.RIGHT);
                break;
            case PROP_ALIGN_VERTICAL_CENTER:
                m_pEditText.setGravity(Gravity.CENTER_VERTICAL);
                break;
        }
    }


    /**
     * Matching is case-insensitive. A direct substring match is used first. Otherwise the search
     * falls back to a match that ignores spaces in the text. Example: text "Hello World", text
     * "loW": "HELLOWORLD" contains "LOW", getStartEndIdx returns [3, 6], and "lo W" is underlined.
     */
    public void lu_setUnderline(String text) {
        String origin_text = m_pEditText.getText().toString().toUpperCase();
        String origin_text_without_space = origin_text.replaceAll(" ", "");
        String find_text = text.toUpperCase();
        int start_idx = 0;
        int end_idx = 0;
        if (origin_text.contains(find_text)) {
            start_idx = origin_text.indexOf(find_text);
            end_idx = start_idx + find_text.length();

        } else if (origin_text_without_space.contains(find_text)) {

            // A single character cannot straddle spaces, so a plain indexOf gives its position.
            if (find_text.length() == 1) {
                start_idx = origin_text.indexOf(find_text);
                end_idx = start_idx + 1;
            } else {
                int[] start_end_idx = getStartEndIdx(origin_text, find_text, 0);
                start_idx = start_end_idx[0];
                end_idx = start_end_idx[1] + 1;
            }
        }

        // With no match both indexes stay 0, and an empty search string also yields 0 to 0, so
        // nothing is changed.
        if (start_idx == end_idx) {
            return;
        }
        // Rebuilding from plain text would drop existing spans; resetSpans restores them first, so
        // repeated calls build up several underlines.
        SpannableString spannableString = new SpannableString(m_pEditText.getText().toString());
        resetSpans(spannableString);
        spannableString.setSpan(new UnderlineSpan(), start_idx, end_idx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        m_pEditText.setText(spannableString);
    }

    /**
     * INVISIBLE hides the frame but keeps its space in the parent layout.
     */
    public void lu_setVisible(boolean bVisible) {
        if (m_pLayout == null) {
            return;
        }
        m_bVisible = bVisible;
        m_pLayout.setVisibility(m_bVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Returns false without doing anything unless this control owns the keyboard.
     */
    public boolean hideKeypad() {

        if (EDIT_KEYPAD != m_pSelf) return false;
        // EV_CHANGE fires only when focus is already gone; otherwise clearFocus runs the focus
        // listener, which clears EDIT_KEYPAD and fires EV_KEYBOARD with 0.
        if (!m_pEditText.hasFocus()) {
            ObjectUtils.eventCall(m_pSelf, AxisForm.EV_CHANGE);
        } else {
            m_pEditText.clearFocus();
        }
        InputMethodManager imm = (InputMethodManager) m_pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(m_pEditText.getWindowToken(), 0);

        // Reset here as well, because the branch that does not clear focus never reaches the focus
        // listener.
        EDIT_KEYPAD = null;
        return true;
    }

    /**
     * Does not request focus itself; it only claims ownership and shows the keyboard for the edit
     * text after a 50 ms delay.
     */
    public void showKeypad() {
        EDIT_KEYPAD = (AxRichEdit) m_pSelf;
        m_pHandler.sendEmptyMessageDelayed(1, 50);
    }

    @Override
    public void insert(int pos, String value) {
        // empty method
    }

}
