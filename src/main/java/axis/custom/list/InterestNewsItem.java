/*
 * Builds one fixed-size list row for a news entry from a five-element list of strings, copying its
 * fields into an InterestNewsInfo. The constructor parses the row and sets the row's size. It then
 * creates the paints and, for video entries only, adds a thumbnail view. Last it adds a
 * NewsItemView, which draws everything else. That view reads the layout constants, paints and info
 * straight from this object, which is why they are package-visible.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class InterestNewsItem extends FrameLayout {
	/**
	 * Unlike the other paints this one is per instance, so each row builds its own code paint,
	 * coloured from m_nCodeColor when it is built.
	 */
	Paint PAINT_TEXT_CODE = null;
	private static final int TEXTCOLOR_REDCODE = 0xFFCC605D;
	private static final int TEXTCOLOR_TITLE = (int)AxisColor.getColor(2);
	private static final int CODE_BOX_COLOR = (int)AxisColor.getColor(47);
	private static final int TEXTCOLOR_BLUECODE = (int)AxisColor.getColor(49);
	private static final int TEXTCOLOR_TIME = (int)AxisColor.getColor(7);
	private static final int DEFAULT_LINE_COLOR = (int)AxisColor.getColor(47);
	
	/**
	 * Sizes below are design units converted by AxisLayout, with 540 as the full row width, and
	 * are computed for each item when it is created.
	 */
	final int PADDING = (int)AxisLayout.sharedLayout().convertToWidth(10);	
	final int CODE_PADDING = (int)AxisLayout.sharedLayout().convertToWidth(3);
	final int HORIZONTAL_MARGIN = (int)AxisLayout.sharedLayout().convertToWidth(20);
	final int VERTICAL_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(8);
	final private int ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	final int ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);
	final int TITLE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(40);
	final int TITLE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10);
	final int TITLE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(520);
	final int TITLE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(35);
	final private int TITLE_FONTSIZE = (int) ConvertPixelToLayoutPixel(21);	
	final int TIME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);
	final private int TIME_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	final int CODE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40);
	final int CODE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100);
	private final int CODE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	final int TIME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(280);
	final int TIME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(250);
	private final int VOD_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(20);
	private final int VOD_TOP = (int)AxisLayout.sharedLayout().convertToHeight(10);
	private final int VOD_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100);
	private final int VOD_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(60);
	final int VOD_TITLE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(120);
	final int VOD_TITLE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(270);
	final int DATE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(380);
	final int DATE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(150);
	
	/**
	 * The divider rectangle runs from DIVIDER_LINE_TOP down to DIVIDER_LINE_HEIGHT, which equals
	 * ITEM_HEIGHT, so it is a strip one design unit tall at the bottom of the row, with ITEM_WIDTH
	 * as its right edge.
	 */
	final int DIVIDER_LINE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(79);
	private final int DIVIDER_LINE_LEFT = 0;
	final int DIVIDER_LINE_WIDTH = ITEM_WIDTH;
	final int DIVIDER_LINE_HEIGHT = ITEM_HEIGHT;

	InterestNewsInfo m_info = null;
	private NetworkImageView m_imageView = null;
	private int m_nCodeColor = 0;
	/**
	 * These static paints are shared by every row and built once by the first item that reaches
	 * initPaint, so later items keep that item's colours and text sizes.
	 */
	static Paint PAINT_TEXT_TITLE = null;
	static Paint PAINT_TEXT_TIME = null;
	static Paint PAINT_CODE_BOX = null;
	static Paint PAINT_DIVIDER_LINE = null;
	
	
	/**
	 * Scales a size by the layout width relative to 540 and then by 1.2; with a width of 1080, 21
	 * becomes 21 * 2 * 1.2 = 50.4, which TITLE_FONTSIZE truncates to 50.
	 */
	public static float ConvertPixelToLayoutPixel(int nPixel){
		return nPixel * ((float)AxisLayout.sharedLayout().getWidth() / 540) * 1.2f;
	}
	
	/**
	 * Expects index 0 as the type, 1 as semicolon-separated code names, 2 as title, 3 as time and
	 * 4 as image URL; entries 0, 1 and 3 must be non-null strings because they are dereferenced
	 * without checks.
	 */
	public InterestNewsItem(Context context, ArrayList listInfo) {
		super(context);
		m_info = new InterestNewsInfo(this);
		// With a null or short list the item keeps the InterestNewsInfo defaults and returns
		// before layout params, paints and the drawing view are set up.
		if ( listInfo == null || listInfo.size() < 5 )
			return;				
		m_info.m_arrCodeName = ((String) listInfo.get(1)).trim().split(";");
		if ( listInfo.get(2) != null && ((String) listInfo.get(2)).length() > 0 )
			m_info.m_strTitle = ((String) listInfo.get(2)).trim();
		else
			m_info.m_strTitle = "";
		m_info.m_strTime = ((String) listInfo.get(3)).trim();
		if ( listInfo.get(4) != null && ((String) listInfo.get(4)).length() > 0 )
			m_info.m_strImageUrl = ((String) listInfo.get(4)).trim();
		else
			m_info.m_strImageUrl = "";
		// Only type "2" marks a video entry, which gets a thumbnail and a different drawing
		// layout.
		m_info.m_bVOD = ((String) listInfo.get(0)).equals("2") ? true : false;
		// Must be set before initPaint, which copies this colour into PAINT_TEXT_CODE.
		m_nCodeColor = TEXTCOLOR_BLUECODE;
		
		setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
		initPaint();
		// The thumbnail is added before the NewsItemView, so the drawn text sits above it.
		if ( m_info.m_bVOD == true )
			addNetworkImageView();
		NewsItemView itemView = new NewsItemView(this, context);
		addView(itemView);
	}	

	private void initPaint() {
		if ( PAINT_TEXT_TITLE == null ) {
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", Typeface.BOLD, 0));
		}
		if ( PAINT_TEXT_CODE == null ) {
			PAINT_TEXT_CODE = new Paint();
			PAINT_TEXT_CODE.setColor(m_nCodeColor);
			PAINT_TEXT_CODE.setAntiAlias(true);
			PAINT_TEXT_CODE.setTextSize(CODE_FONTSIZE);
			PAINT_TEXT_CODE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}
		if ( PAINT_CODE_BOX == null ) {
			PAINT_CODE_BOX = new Paint();
			PAINT_CODE_BOX.setColor(CODE_BOX_COLOR);
			PAINT_CODE_BOX.setAntiAlias(true);
			PAINT_CODE_BOX.setTextSize(CODE_FONTSIZE);
			PAINT_CODE_BOX.setStyle(Paint.Style.STROKE);
			PAINT_CODE_BOX.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}
		if ( PAINT_TEXT_TIME == null ) {
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setColor(TEXTCOLOR_TIME);
			PAINT_TEXT_TIME.setAntiAlias(true);
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}
		
		if ( PAINT_DIVIDER_LINE == null ) {
			PAINT_DIVIDER_LINE = new Paint();
			PAINT_DIVIDER_LINE.setColor(DEFAULT_LINE_COLOR);
			PAINT_DIVIDER_LINE.setAntiAlias(true);
			PAINT_DIVIDER_LINE.setStrokeWidth(1f);
			PAINT_DIVIDER_LINE.setStyle(Paint.Style.FILL);
		}
	}	

	/**
	 * Pins the thumbnail near the row's top-left corner and stretches the image to exactly
	 * VOD_WIDTH by VOD_HEIGHT.
	 */
	private void addNetworkImageView() {
		m_imageView = new NetworkImageView(getContext());
		LayoutParams layoutParam = new LayoutParams(VOD_WIDTH, VOD_HEIGHT,
				Gravity.LEFT | Gravity.TOP);
		layoutParam.topMargin = VOD_TOP;
		layoutParam.leftMargin = VOD_LEFT;
		m_imageView.setLayoutParams(layoutParam);
		m_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		m_imageView.setVisibility(View.VISIBLE);
		m_imageView.setImageUrl(m_info.m_strImageUrl);
		addView(m_imageView);
	}

	/**
	 * Reapplies the stored URL to the thumbnail; non-video rows have no thumbnail and ignore the
	 * call.
	 */
	public void refreshThumbnail() {
		if ( m_imageView == null )
			return;
		
		m_imageView.setImageUrl(m_info.m_strImageUrl);
	}
}
