/*
 * Draws one news row as a single custom view: a bold title across the top band and, beneath it,
 * either one time string or a date and time pair. The constructor copies title, date and time from
 * the first three list entries into a NewsInfo, sizes the row and makes sure the shared paints
 * exist. onDraw then renders from that NewsInfo through ObjectUtils.drawText.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AbsListView;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

public class NewsItem extends View
{
	private final int PADDING = (int)(AxisLayout.sharedLayout().convertToWidth(10));
	private final int ITEM_WIDTH = (int)(AxisLayout.sharedLayout().convertToWidth(540));
	private final int ITEM_HEIGHT = (int)(AxisLayout.sharedLayout().convertToHeight(80));

	/**
	 * The title band (50) and the time band (30) together fill the 80-unit row height, and onDraw
	 * starts the second band at y = TITLE_HEIGHT.
	 */
	private final int TITLE_HEIGHT = (int)(AxisLayout.sharedLayout().convertToHeight(50));
	private final int TITLE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(28);

	private final int TIME_HEIGHT = (int)(AxisLayout.sharedLayout().convertToHeight(30));
	private final int TIME_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);

	/**
	 * The date box spans 280 to 430 and the time box 430 to 540 layout units, so they adjoin and
	 * end at the right edge of the 540-wide row.
	 */
	private final int DATE_LEFT = (int)(AxisLayout.sharedLayout().convertToWidth(280));
	private final int DATE_WIDTH = (int)(AxisLayout.sharedLayout().convertToWidth(150));
	
	private final int TIME_LEFT = (int)(AxisLayout.sharedLayout().convertToWidth(430));
	private final int TIME_WIDTH = (int)(AxisLayout.sharedLayout().convertToWidth(110));

	private final int DATEOFFICIAL_LEFT = (int)(AxisLayout.sharedLayout().convertToWidth(390));
	private final int DATEOFFICIAL_WIDTH = (int)(AxisLayout.sharedLayout().convertToWidth(160));

	public class NewsInfo
	{
		public boolean m_bOfficial;

		public String m_strTitle;

		public String m_strDate;

		public String m_strTime;

		public NewsInfo()
		{
			m_bOfficial = false;
			m_strTitle = null;
			m_strDate = null;
			m_strTime = null;
		}
	};

	private NewsInfo m_newsInfo;

	private static final int TEXTCOLOR_TITLE = 0xFF444444;

	private static final int TEXTCOLOR_TIME = 0xFF888888;

	private static Paint PAINT_TEXT_TITLE = null;

	private static Paint PAINT_TEXT_TIME = null;

	public NewsItem(Context context, ArrayList strList)
	{
		super(context);
		
		m_newsInfo = new NewsInfo();

		if (strList != null && strList.size() >= 3)
		{
			m_newsInfo.m_strTitle = (String)strList.get(0);
			m_newsInfo.m_strDate = (String)strList.get(1);
			m_newsInfo.m_strTime = (String)strList.get(2);
			// A row counts as official only when the time string is longer than eight characters;
			// for example "12:30:45" has exactly eight and so takes the date-and-time layout.
			m_newsInfo.m_bOfficial = m_newsInfo.m_strTime.length() > 8;

			// Size and paints are set only when the list holds at least three entries; with a
			// shorter or null list the NewsInfo fields stay null.
			setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));

			initPaint();
		}
	}

	private void initPaint()
	{
		// Each paint is created only on the first call and then reused by all rows, so its text
		// size comes from the first instance that reaches here.
		if (PAINT_TEXT_TITLE == null)
		{
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}

		if (PAINT_TEXT_TIME == null)
		{
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setColor(TEXTCOLOR_TIME);
			PAINT_TEXT_TIME.setAntiAlias(true);
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_newsInfo.m_strTitle, 0, 0, ITEM_WIDTH, TITLE_HEIGHT, PADDING, 1, false);
		if (m_newsInfo.m_bOfficial)
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_newsInfo.m_strTime, DATEOFFICIAL_LEFT, TITLE_HEIGHT, DATEOFFICIAL_WIDTH, TIME_HEIGHT, PADDING, 1, true);
		else
		{
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_newsInfo.m_strDate, DATE_LEFT, TITLE_HEIGHT, DATE_WIDTH, TIME_HEIGHT, PADDING, 1, true);
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_newsInfo.m_strTime, TIME_LEFT, TITLE_HEIGHT, TIME_WIDTH, TIME_HEIGHT, PADDING, 1, true);
		}
	}
}
