package app.chart.dropdown;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;

/**
 * 라디오 항목 뷰
 * 단일 라디오 버튼 UI
 */
public class RadioItemView extends FrameLayout {

    // Android Context
    private Context context;

    /**
     * 라디오 그룹
     */
    RadioGroup group;

    /**
     * 라벨 텍스트
     */
    TextView label;

    /**
     * 아이콘 이미지
     */
    ImageView icon;

    /**
     * 비선택 상태 아이콘명
     */
    String iconNameOn;

    /**
     * 선택 상태 아이콘명
     */
    String iconNameOff;

    /**
     * 선택 리스너
     */
    RadioSelectListener listener;

    /**
     * 클릭 영역 버튼
     */
    Button clickArea;

    /**
     * 선택 여부
     */
    boolean checked = false;

    /**
     * 기본 생성자
     * @param context Android Context
     */
    public RadioItemView(Context context) {

        super(context);

        // context must be set before buildViews, which reads it for the orientation check.
        this.context = context;
        this.setBackgroundColor(Color.TRANSPARENT);

        buildViews();
    }

    /**
     * UI 구성
     * 아이콘, 라벨, 클릭 영역 생성 및 레이아웃 설정
     */
    public void buildViews() {

        // iconNameOn is drawn while unchecked and iconNameOff while checked (see setChecked).
        this.iconNameOn  = "radio";
        this.iconNameOff = "radio_dn";

        this.icon = new ImageView(this.getContext());
        this.icon.setVisibility(View.VISIBLE);
        this.icon.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable(this.iconNameOn));
        this.addView(icon);

        this.label = new TextView(this.getContext());
        this.addView(label);

        this.clickArea = new Button(this.getContext());
        this.clickArea.setVisibility(View.VISIBLE);
        this.clickArea.setBackgroundColor(Color.TRANSPARENT);
        this.clickArea.setOnClickListener(new RadioClickListener(this));
        // Added last, so it lies on top and takes taps over the icon and label.
        this.addView(clickArea);

        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            ColorParser.setBounds(icon, 5,  5 , 40, 40);
        }else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            ColorParser.setBounds(icon, 5,  5 , 40 - (int)(5 * ScreenScaler.getFontScale(context)), 40);
        }else{
            // On any orientation other than portrait or landscape, this return also leaves label
            // and clickArea without layout.
            return;
        }

        ColorParser.setBounds(label, 50 , 0, 170, 50);
        // clickArea spans 0 to 170, covering the icon (5 to 45) and the first 120 units of the
        // label (50 to 220).
        ColorParser.setBounds(clickArea, 0 , 0, 170, 50);
    }

    /**
     * 라벨 정렬 설정
     * @param gravity 정렬 방식
     */
    public void setLabelGravity(int gravity) {
        this.label.setGravity(gravity);
    }

    /**
     * 라벨 폰트 설정
     * @param tf 폰트
     */
    public void setLabelTypeface(Typeface tf) {
        this.label.setTypeface(tf);
    }

    /**
     * 라디오 선택 리스너 설정
     * @param listener 라디오 선택 리스너
     */
    public void setItemListener(RadioSelectListener listener) {
        // Clicks are only forwarded here; the item does not check itself.
        this.listener = listener;
    }

    /**
     * 라디오 그룹 설정
     * @param group 라디오 그룹
     */
    public void setGroup(RadioGroup group) {

        // Only stores the reference. The group learns of this item only through
        // RadioGroup.addItem.
        this.group = group;
    }

    /**
     * 라벨 텍스트 설정
     * @param label 라벨 텍스트
     */
    public void setLabel(String label) {

        this.label.setText(label);
    }

    /**
     * 선택 상태 설정
     * @param checked 선택 여부
     */
    public void setChecked(boolean checked) {

        // Changes only this item's flag and icon. Unchecking siblings is left to
        // RadioGroup.selectItem.
        this.checked = checked;
        if (this.checked) {
            this.icon.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable(this.iconNameOff));
        } else {
            this.icon.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable(iconNameOn));
        }
    }

    /**
     * 라디오 그룹 반환
     * @return 라디오 그룹
     */
    public RadioGroup getGroup() {

        return this.group;
    }

    /**
     * 라벨 색상 설정
     * @param normalColor 색상값
     */
    public void setLabelColor(int normalColor) {

        this.label.setTextColor(normalColor);
    }

    /**
     * 라벨 크기 설정
     * @param size 폰트 크기
     */
    public void setLabelSize(int size) {
        this.label.setTextSize(size);
    }

    /**
     * 선택 여부 확인
     * @return 선택 상태
     */
    public boolean isChecked() {
        return this.checked;
    }

    /**
     * 라벨 텍스트 반환
     * @return 라벨 텍스트
     */
    public String getLabel() {

        // The cast throws ClassCastException if getText returns a CharSequence that is not a
        // String.
        return (String) this.label.getText();
    }
}
