/*
 * Shows one trade-strategy entry as a 540 by 80 unit list row: a thumbnail loaded from a URL on
 * the left, a bold title in the middle and a date at the right. The constructor reads the URL,
 * title and date from the first three list elements, trims the URL and cuts it right after the
 * first ".gif". The inner TradeStrategyView paints the text in onDraw with two static Paint
 * objects shared by every row, and a NetworkImageView added afterwards shows the thumbnail over
 * it.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

/**
 * 매매전략 리스트 아이템.
 * 
 */
public class TradeStrategyItem extends FrameLayout {

    final int PADDING = (int) AxisLayout.sharedLayout().convertToWidth(0);
    private final static int TEXTCOLOR = Color.GRAY;

    private final int ITEM_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);		// 리스트 아이템 가로 크기
    final int ITEM_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(80);	//	리스트 아이템 세로 크기


    /**
     * These sizes only matter for the first row built, because the static paints are created once
     * and keep these values.
     */
    private final int TITLE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(28);	// 텍스트 크기 
    private final int TIME_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);	// 텍스트 크기 

    /**
     * The thumbnail spans 10–110 horizontally and 10–70 vertically, leaving a 10-unit margin in
     * the 80-unit row before the title starts at 120.
     */
    private final int VOD_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(10);		// 이미지 좌측 위치
    private final int VOD_TOP = (int) AxisLayout.sharedLayout().convertToHeight(10);		// 이미지 상단 위치
    private final int VOD_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(100);	// 이미지 가로 너비
    private final int VOD_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(60);	// 이미지 세로 높이

    final int TITLE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(120);
    final int TITLE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(270);

    /**
     * The date starts where the title ends (120 + 270 = 390) and ends at 530, ten units short of
     * the row width.
     */
    final int DATE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(390);	// 날짜 좌측 위치
    final int DATE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(140);	// 날짜 가로 너비

    /**
     * Static, so every row shares them; initPaint fills them on first use.
     */
    static Paint PAINT_TEXT_TITLE = null;
    static Paint PAINT_TEXT_TIME = null;

    class TradeStrategyInfo {
        public String m_strImageUrl = null;  // 이미지 파일 url
        public String m_strTitle = null;    // 제목
        public String m_strDate = null;      // 날짜
    };

    TradeStrategyInfo m_info = null;

    public class TradeStrategyView extends View {

        public TradeStrategyView(Context context) {
            super(context);
            setLayoutParams(new AbsListView.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        /**
         * The m_info fields are read without null checks; this view is only added after the
         * constructor has filled them.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            //TITLE
            ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, TITLE_LEFT, 0, TITLE_WIDTH, ITEM_HEIGHT, PADDING, 1, false);

            //DATE
            ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strDate, DATE_LEFT, 0, DATE_WIDTH, ITEM_HEIGHT, PADDING, 2, true);

        }
    }


    public TradeStrategyItem(Context context, ArrayList tradeItemInfo) {
        super(context);

        m_info = new TradeStrategyInfo();
        // With a null or short list the row stays empty: no layout params, paints or child views
        // are set, and the m_info fields remain null.
        if (tradeItemInfo == null || tradeItemInfo.size() < 3)
            return;

        // Each element is cast to String, so a non-String element throws ClassCastException.
        m_info.m_strImageUrl = (String) tradeItemInfo.get(0);

        if(m_info.m_strImageUrl != null){
            m_info.m_strImageUrl = m_info.m_strImageUrl.trim();
            // ".gif" 뒤에 붙은 문자열은 잘라낸다
            if(m_info.m_strImageUrl.contains(".gif"))
            {
                // For "a/b.gif?v=2", indexOf returns 3, and substring(0, 7) keeps "a/b.gif", since
                // 4 is the length of ".gif".
                int gifIndex = m_info.m_strImageUrl.indexOf(".gif");
                m_info.m_strImageUrl = m_info.m_strImageUrl.substring(0,gifIndex+4);;
            }
        }
        m_info.m_strTitle = (String) tradeItemInfo.get(1);
        m_info.m_strDate = (String) tradeItemInfo.get(2);

        setLayoutParams(new AbsListView.LayoutParams(
                ITEM_WIDTH, ITEM_HEIGHT));
        // The paints are created before the text view is added, so they exist by its first draw.
        initPaint();
        addView(new TradeStrategyView(context));
        // Added after the text view, so the image is drawn above it.
        addNetworkImageView();

    }

    private void addNetworkImageView() {
        NetworkImageView imgView = new NetworkImageView(getContext());
        LayoutParams params = new LayoutParams(VOD_WIDTH, VOD_HEIGHT, Gravity.TOP | Gravity.LEFT);
        params.topMargin = VOD_TOP;
        params.leftMargin = VOD_LEFT;
        imgView.setLayoutParams(params);
        // FIT_XY stretches the image to exactly 100 by 60 units, ignoring its aspect ratio.
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		imgView.setVisibility(View.VISIBLE);
        imgView.setImageUrl(m_info.m_strImageUrl);
        addView(imgView);
        
    }

    private void initPaint() {

        // The null check makes creation happen once per process; later rows reuse the same Paint.
        if (PAINT_TEXT_TITLE == null) {
            PAINT_TEXT_TITLE = new Paint();
            PAINT_TEXT_TITLE.setColor(TEXTCOLOR);
            PAINT_TEXT_TITLE.setAntiAlias(true);
            PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
            PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
        }

        if (PAINT_TEXT_TIME == null) {
            PAINT_TEXT_TIME = new Paint();
            PAINT_TEXT_TIME.setColor(TEXTCOLOR);
            PAINT_TEXT_TIME.setAntiAlias(true);
            PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
            PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
        }

    }

}
