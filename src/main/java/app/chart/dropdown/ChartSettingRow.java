package app.chart.dropdown;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;

/**
 * 지표 설정 행
 * 설정 항목 라벨 및 선택 상태 표시
 */
public class ChartSettingRow extends LinearLayout {

    // Android Context
    private Context context;

    /**
     * 라벨 텍스트
     */
    TextView label;

    /**
     * 라디오 아이템
     */
    RadioItemView radioItem;

    /**
     * 클릭 영역 버튼
     */
    Button clickArea;

    /**
     * 확장 버튼 아이콘 (펼침/접힘)
     */
    String iconNameOn;
    String iconNameOff;

    /**
     * 초기화 버튼
     */
    OptionItem resetButton;

    /**
     * 확장 토글 버튼
     */
    OptionItem downButton;

    /**
     * 초기화 버튼 배경 이미지
     */
    ImageView resetIcon;

    /**
     * 하단 구분선
     */
    ImageView divider;

    /**
     * 배경 이미지
     */
    ImageView background;

    /**
     * 콘텐츠 프레임
     */
    FrameLayout content;

    /**
     * 행 인덱스
     */
    int rowIndex;

    /**
     * 하단 영역 확장 높이
     */
    int expandedHeight;

    /**
     * 하단 확장 영역
     */
    LinearLayout expandArea;

    /**
     * 설정 변경 리스너
     */
    SettingRowCallback rowListener;

    /**
     * 하단 확장 변경 리스너
     */
    ExpandChangeListener expandListener;

    /**
     * 기본 생성자
     * @param context Android Context
     */
    public ChartSettingRow(Context context) {
        super(context);

        this.rowIndex = 0;
        this.expandedHeight = 0;

        // context must be set before initViews, because buildContent reads it for the orientation
        // check.
        this.context = context;
        // Vertical stacking puts the header frame above the expand area.
        this.setOrientation(VERTICAL);

        initViews();
    }

    public void buildExpandArea() {
        this.expandArea = new LinearLayout(this.getContext());
        // Starts at height 0, so every row begins collapsed.
        LinearLayout.LayoutParams LP1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        this.expandArea.setOrientation(LinearLayout.VERTICAL);
        this.expandArea.setLayoutParams(LP1);

        this.addView(expandArea);

    }

    /**
     * 행 인덱스 설정
     * @param rowIndex 행 인덱스
     */
    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    /**
     * 라벨 폰트 설정
     * @param tf 폰트
     */
    public void setLabelTypeface(Typeface tf) {
        this.label.setTypeface(tf);
    }

    /**
     * 확장 콘텐츠 설정
     * 확장 영역 콘텐츠 및 높이 설정
     * @param content 콘텐츠 프레임
     * @param height 확장 높이
     */
    public void setExpandContent(FrameLayout content, int height) {
        // Replaces any earlier content. The new height is only stored and takes effect on the next
        // expand, so an open row keeps its old height until toggled.
        this.expandArea.removeAllViews();
        this.expandArea.addView(content);

        this.expandedHeight = height;
    }

    /**
     * 라디오 그룹 설정
     * @param group 라디오 그룹
     */
    public void setRadioGroup(RadioGroup group) {
        // Only sets the reference on radioItem; the item is not added to the group's list.
        this.radioItem.setGroup(group);
    }

    /**
     * 행 리스너 설정
     * @param listener 설정 콜백 리스너
     */
    public void setRowListener(SettingRowCallback listener) {
        this.rowListener = listener;
    }

    /**
     * 확장 리스너 설정
     * @param listener 확장 변경 리스너
     */
    public void setExpandListener(ExpandChangeListener listener) {
        this.expandListener = listener;
    }

    /**
     * 라벨 텍스트 설정
     * @param label 라벨 텍스트
     */
    public void setLabel(String label) {
        this.label.setText(label);
    }

    public void  buildContent() {

        FrameLayout.LayoutParams LP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);

        // Build the header
        this.content = new FrameLayout(this.getContext());
        // Children of content are added in draw order; later ones paint on top and receive taps
        // first.
        this.content.setLayoutParams(LP);

        this.background = new ImageView(this.getContext());
        this.background.setVisibility(View.VISIBLE);
        this.background.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("bg_chart_setting01"));
        this.content.addView(background);

        this.resetIcon = new ImageView(this.getContext());
        this.resetIcon.setVisibility(View.VISIBLE);
        this.resetIcon.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("bg_grey_02"));
        this.content.addView(resetIcon);

        // These must be set before downButton reads iconNameOff below. iconNameOn is shown while
        // expanded.
        this.iconNameOn = "btn_up_en";
        this.iconNameOff = "btn_down";

        this.label = new TextView(this.getContext());
        this.content.addView(label);

        this.radioItem = new RadioItemView(this.getContext());
        this.content.addView(radioItem);

        this.clickArea = new Button(this.getContext());
        this.clickArea.setVisibility(View.VISIBLE);
        this.clickArea.setBackgroundColor(Color.TRANSPARENT);
        this.clickArea.setOnClickListener(new SettingRowClickListener(this));
        // Added after radioItem and label, so this transparent button lies over both and takes
        // their taps.
        this.content.addView(clickArea);

        this.resetButton = new OptionItem(this.getContext());
        this.resetButton.setVisibility(View.VISIBLE);
        this.resetButton.setImageKey("btn_reset");
        this.resetButton.setItemClickListener(new SettingRowCheckListener(this));
        // Added after clickArea, so in portrait it stays above clickArea where they overlap (440
        // to 490).
        this.content.addView(resetButton);

        this.downButton = new OptionItem(this.getContext());
        this.downButton.setVisibility(View.VISIBLE);
        this.downButton.setImageKey(this.iconNameOff);
        this.downButton.setItemClickListener(new ExpandToggleListener(this));
        this.content.addView(downButton);

        this.divider = new ImageView(this.getContext());

        // A one-unit-high line anchored bottom-left at full width, added after the buttons so it
        // paints over them.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)ScreenScaler.scaleY(1f, false), Gravity.BOTTOM | Gravity.LEFT);
        lp.setMargins(0, 0, 0, 0);
        this.divider.setLayoutParams(lp);
        this.divider.setBackgroundColor(ColorParser.parseColor("0xffe2e4e7"));

        this.content.addView(divider);

        // Other orientation values skip layout here, but content is still added below.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            ColorParser.setBounds(background,  0,  0 , 540, 50);
            ColorParser.setBounds(radioItem,   0,  0, 50, 50);
            ColorParser.setBounds(label,  60 , 0, 490, 50);
            ColorParser.setBounds(clickArea,   0,  0, 490, 50);
            ColorParser.setBounds(downButton,  490,0, 50, 50);
            // resetIcon and resetButton share one rectangle; the grey image is the backdrop
            // beneath the button.
            ColorParser.setBounds(resetIcon,   440,0, 50, 50);
            ColorParser.setBounds(resetButton, 440,0, 50, 50);
        }else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            ColorParser.setBounds(background,  0, 0 ,  943, 50);
            ColorParser.setBounds(radioItem,   0, 0, 50, 50);
            ColorParser.setBounds(label,  60 , 0, 893, 50);
            ColorParser.setBounds(clickArea,   0,  0, 843, 50);
            // With a font scale of 1, resetButton starts at 851 with width 46 and downButton
            // starts at 897 with width 46, ending at 943, the background's width.
            ColorParser.setBounds(downButton, 893 + (int)(4 * ScreenScaler.getFontScale(context)), 0 , 50 - (int)(4 * ScreenScaler.getFontScale(context)), 50);
            ColorParser.setBounds(resetIcon,   843 + (int)(8 * ScreenScaler.getFontScale(context)), 0 , 50 - (int)(4 * ScreenScaler.getFontScale(context)), 50);
            ColorParser.setBounds(resetButton, 843 + (int)(8 * ScreenScaler.getFontScale(context)), 0 , 50 - (int)(4 * ScreenScaler.getFontScale(context)), 50);
        }
        this.addView(content);

    }

    /**
     * 라벨 정렬 설정
     * @param gravity 정렬 방식
     */
    public void setLabelGravity(int gravity) {
        this.label.setGravity(gravity);
    }

    public void initViews() {

            // buildContent must run first: it creates label and the other children, and it adds
            // the header before the expand area.
            buildContent();
            buildExpandArea();
        }

    /**
     * 라벨 색상 설정
     * @param normalColor 색상값
     */
    public void setLabelColor(int normalColor) {
        this.label.setTextColor(normalColor);
    }

    /**
     * 확장 영역 반환
     * @return 확장 영역 레이아웃
     */
    public LinearLayout getExpandArea() {
        // Views added here directly do not change expandedHeight, which only setExpandContent
        // sets.
        return this.expandArea;
    }

    /**
     * 라벨 크기 설정
     * @param size 폰트 크기
     */
    public void setLabelSize(int size) {
        this.label.setTextSize(size);
    }

    /**
     * 행 인덱스 반환
     * @return 행 인덱스
     */
    public int getRowIndex() {
        return this.rowIndex;
    }

    /**
     * 라디오 아이템 반환
     * @return 라디오 아이템
     */
    public RadioItemView getRadioItem() {
        return radioItem;
    }

    /**
     * 라벨 뷰 반환
     * @return 라벨 뷰
     */
    public TextView getLabelView() {
        return this.label;
    }

}
