package app.chart.dropdown;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.chart.util.ColorParser;

/**
 * 차트 값 표시 뷰
 * 현재 설정 값 표시 및 초기화
 */
public class ChartValueView extends FrameLayout {

    // Android Context
    private Context context;

    /**
     * 값 표시 타입 (없음)
     */
    public static int MODE_NONE = 0;

    /**
     * 값 표시 타입 (단일)
     */
    public static int MODE_SINGLE = 1;

    /**
     * 작은 간격 설정
     */
    public static int STEP_SMALL = 10;

    /**
     * 큰 간격 설정
     */
    public static int STEP_LARGE = 20;

    /**
     * 값 변경 리스너
     */
    ValueChangeListener listener;

    /**
     * 배경 이미지
     */
    ImageView background;

    /**
     * 구분선 이미지
     */
    ImageView divider;

    /**
     * 라벨 텍스트
     */
    TextView label;

    /**
     * 리셋 버튼
     */
    OptionItem resetButton;

    /**
     * 현재 값
     */
    int value = MODE_NONE;

    /**
     * 기본 생성자
     * @param context Android Context
     */
    public ChartValueView(Context context) {
        super(context);

        // context must be set before buildViews, which reads it for the orientation check.
        this.context = context;
        buildViews();
    }

    /**
     * UI 구성
     * 배경, 구분선, 라벨, 리셋 버튼 생성 및 레이아웃 설정
     */
    public void buildViews() {

        this.background = new ImageView(getContext());
        this.background.setVisibility(View.VISIBLE);
        this.background.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("bg_chart_setting01"));

        // Draw order is background, divider, label, then resetButton on top.
        this.addView(this.background);

        divider = new ImageView(this.getContext());
        this.divider.setVisibility(View.VISIBLE);
        this.divider.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("bg_grey_02"));

        this.addView(divider);

        this.label = new TextView(this.getContext());

        this.addView(this.label);

        this.resetButton = new OptionItem(this.getContext());
        this.resetButton.setVisibility(View.VISIBLE);
        this.resetButton.setImageKey("btn_reset");
        this.resetButton.setItemClickListener(new ValueResetClickListener(this));

        this.addView(this.resetButton);

        // Only portrait and landscape are laid out; any other orientation leaves the children
        // without a layoutView call.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            ColorParser.setBounds(this.background, 0,  0, 490, 50);
            // The divider shares resetButton's rectangle and is the grey backdrop under it.
            ColorParser.setBounds(this.divider,    490, 0, 50, 50);
            // The label runs from 10 to 500, overlapping the reset slot by 10. resetButton is
            // added later, so it stays on top and keeps the taps.
            ColorParser.setBounds(this.label, 10,  0, 490, 50);
            ColorParser.setBounds(this.resetButton,490, 0, 50, 50);

        }else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            ColorParser.setBounds(this.background, 0,  0, 893, 50);
            ColorParser.setBounds(this.divider,  893, 0, 50, 50);
            // Same 10-unit overlap as portrait: the label spans 10 to 903 and the reset slot
            // starts at 893.
            ColorParser.setBounds(this.label,  10, 0, 893, 50);
            ColorParser.setBounds(this.resetButton,893, 0, 50, 50);
        }

    }

    /**
     * 값 설정
     * @param value 값
     */
    public void setValue(int value) {
        // Only stores the number; the label text is not updated. A reset tap reports this value.
        this.value = value;
    }

    /**
     * 라벨 폰트 설정
     * @param tf 폰트
     */
    public void setLabelTypeface(Typeface tf) {
        this.label.setTypeface(tf);
    }

    /**
     * 값 변경 리스너 설정
     * @param listener 값 변경 리스너
     */
    public void setValueListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 라벨 텍스트 설정
     * @param text 라벨 텍스트
     */
    public void setLabel(String text) {
        this.label.setText(text);
    }

    /**
     * 값 반환
     * @return 현재 값
     */
    public int getValue() {
        return this.value;
    }

    /**
     * 라벨 정렬 설정
     * @param gravity 정렬 방식
     */
    public void setLabelGravity(int gravity) {
        this.label.setGravity(gravity);
    }

    /**
     * 라벨 색상 설정
     * @param fontColor 색상값
     */
    public void setLabelColor(int fontColor) {
        this.label.setTextColor(fontColor);
    }

    /**
     * 라벨 크기 설정
     * @param size 폰트 크기
     */
    public void setLabelSize(int size) {
        this.label.setTextSize(size);
    }
}
