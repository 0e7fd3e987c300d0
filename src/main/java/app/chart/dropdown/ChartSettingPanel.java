/*
 * A header row for the chart settings list, built as a FrameLayout. The constructor builds its
 * children once: a grey backing image, a title text, a check button, two option buttons and a
 * bottom divider. ColorParser.setBounds then positions them with constants picked by the current
 * orientation. Clicks on the panel and on each button go to listener objects that hold this panel.
 * The other methods restyle the title or record the favorite and tag state.
 */
package app.chart.dropdown;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.chart.indicator.view.ValueListener;
import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;
import app.chart.util.ThemeManager;

/**
 * 지표 설정 패널 뷰
 */
public class ChartSettingPanel extends FrameLayout implements ValueListener {

    // Android Context
    private Context context;

    /**
     * Mirrors the last value passed to setFavoriteState and is read back by isFavoriteSelected.
     */
    boolean mSelected = false;
    String sTagName = "";

    /**
     * Grey image that gets the same bounds as mFavoriteButton and is added before it, so it is
     * drawn underneath that button.
     */
    ImageView mBkgr;

    TextView mTitle;

    CheckableButton mFavorite;
    OptionItem mFavoriteButton;
    OptionItem mListButton;
    ImageView dividerImage;

    /**
     * 텍스트 변경 리스너
     */
    public TextListener mTextListener;

    /**
     * 기본 생성자
     * @param context Android Context
     */
    public ChartSettingPanel(Context context) {

        super(context);
        this.context = context;

        this.setBackgroundColor(Color.TRANSPARENT);

        buildViews();
    }

    /**
     * UI 구성
     * 배경, 제목, 버튼 등 생성 및 레이아웃 설정
     */
    public void buildViews() {
    
        // Replaces the transparent background colour set in the constructor.
        this.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("bg_chart_setting01"));

        this.mBkgr = new ImageView(this.getContext());
        this.mBkgr.setVisibility(View.VISIBLE);
        this.mBkgr.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("bg_grey_02"));
        this.addView(mBkgr);

        this.mTitle = new TextView(this.getContext());
        this.mTitle.setTypeface(ScreenScaler.typeface);
        this.mTitle.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        this.addView(mTitle);

        this.mFavorite = new CheckableButton(this.getContext());
        this.mFavorite.setOnClickListener(new PerformClickListener(this));
        this.addView(mFavorite);

        this.setOnClickListener(new IndicatorClickListener(this));

        this.mFavoriteButton = new OptionItem(this.getContext());
        this.mFavoriteButton.setVisibility(View.VISIBLE);
        this.mFavoriteButton.setImageKey("btn_favorite");
        this.mFavoriteButton.setItemClickListener(new VisibilityToggleListener(this));

        this.mListButton = new OptionItem(this.getContext());
        this.mListButton.setVisibility(View.VISIBLE);
        this.mListButton.setImageKey("btn_right");
        this.mListButton.setItemClickListener(new SettingsClickListener(this));

        // In a FrameLayout, child order fixes drawing order: mFavoriteButton, then the divider,
        // then mListButton, each drawn over the children added before it.
        this.addView(mFavoriteButton);

        this.dividerImage = new ImageView(this.getContext());

        // A full-width line pinned to the bottom edge; its height is the scaled 1-unit value,
        // truncated to whole pixels by the cast.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) ScreenScaler.scaleY(1f, false), Gravity.BOTTOM | Gravity.LEFT);
        lp.setMargins(0, 0, 0, 0);
        this.dividerImage.setLayoutParams(lp);
        this.dividerImage.setBackgroundColor(ColorParser.parseColor("0xffe2e4e7"));


        this.addView(dividerImage);

        this.addView(mListButton);

        // Bounds are set only for portrait or landscape; any other orientation value leaves every
        // child without setBounds positions.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            ColorParser.setBounds(mBkgr,  440, 0 , 50, 50);
            ColorParser.setBounds(mTitle,  60 , 0, 340, 50);
            ColorParser.setBounds(mFavorite, 5, 5, 40, 40);
            ColorParser.setBounds(mFavoriteButton, 440, 0 , 50, 50);
            ColorParser.setBounds(mListButton, 490, 0 , 50, 50);
        }else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            // Landscape offsets shift with the font scale and are truncated to int: at scale 1.0
            // mBkgr gets 843+8=851 and 50-4=46; at scale 1.5 it gets 855 and 44.
            ColorParser.setBounds(mBkgr,  843 + (int)(8 * ScreenScaler.getFontScale(context)), 0 ,  50 - (int)(4 * ScreenScaler.getFontScale(context)), 50);
            ColorParser.setBounds(mTitle,  60 , 0, 743, 50);
            ColorParser.setBounds(mFavorite, 5, 5, 40 - (int)(4 * ScreenScaler.getFontScale(context)), 40);
            ColorParser.setBounds(mFavoriteButton, 843 + (int)(8 * ScreenScaler.getFontScale(context)), 0 , 50 - (int)(4 * ScreenScaler.getFontScale(context)), 50);
            // mListButton starts at 893 plus 4 scaled units, so at scale 1.0 it sits at 897 with
            // the same width of 46.
            ColorParser.setBounds(mListButton, 893 + (int)(4 * ScreenScaler.getFontScale(context)), 0 , 50 - (int)(4 * ScreenScaler.getFontScale(context)), 50);
        }
    }

    /**
     * 제목 정렬 설정
     * @param gravity 정렬 방식
     */
    public void setTitleGravity(int gravity) {
        this.mTitle.setGravity(gravity);
    }

    /**
     * 제목 폰트 설정
     * @param tf 폰트
     */
    public void setTitleTypeface(Typeface tf) {
        this.mTitle.setTypeface(tf);
    }

    /**
     * 텍스트 변경 리스너 설정
     * @param listener 텍스트 리스너
     */
    public void setChangeListener(TextListener listener) {
        this.mTextListener = listener;
    }

    /**
     * 제목 설정
     * @param title 제목 텍스트
     */
    @Override
    public void onValueChanged(String title) {

        // ValueListener callback; it has the same effect as setTitleText.
        this.mTitle.setText(title);
    }

    /**
     * 즐겨찾기 상태 설정
     * @param on 즐겨찾기 여부
     */
    public void setFavorite(boolean on) {

        // Checks the CheckableButton mFavorite, which is separate from the selected state of
        // mFavoriteButton that setFavoriteState sets.
        this.mFavorite.setChecked(on);
    }

    /**
     * 제목 색상 설정
     * @param color 색상값
     */
    public void setTitleColor(int color) {

        this.mTitle.setTextColor(color);
    }

    /**
     * 태그 설정
     * @param tag 태그값
     */
    public void setTag(String tag) {
        // Takes a String, so it overloads View.setTag(Object) rather than overriding it; the value
        // is kept in sTagName and not in the view's own tag.
        this.sTagName = tag;
    }

    /**
     * 선택 상태 설정
     * @param selected 선택 여부
     */
    public void setFavoriteState(boolean selected) {

        // The field is updated first, and isFavoriteSelected returns it rather than asking
        // mFavoriteButton for its state.
        mSelected = selected;
        if(selected){
            this.mFavoriteButton.applySelected(true);
        }else{
            this.mFavoriteButton.applySelected(false);
        }

    }

    /**
     * 선택 상태 확인
     * @return 선택 여부
     */
    public boolean isFavoriteSelected() {
        return this.mSelected;
    }

    /**
     * 제목 크기 설정
     * @param size 폰트 크기
     */
    public void setTitleSize(int size) {
        // TextView treats the size as scaled pixels (sp).
        this.mTitle.setTextSize(size);
    }

    /**
     * 제목 텍스트 설정
     * @param text 제목 텍스트
     */
    public void setTitleText(String text) {
        this.mTitle.setText(text);
    }
}
