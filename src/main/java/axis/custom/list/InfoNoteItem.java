/*
 * Draws one row of an info-note list as a custom View. The constructor parses a three-element list
 * into an InfoNoteInfo, sizes the row and prepares paints shared by every instance; onDraw then
 * paints the title line, prefixed with a boxed note label when the info flag is set, and a
 * right-aligned time line beneath it. All sizes are layout units converted to pixels by AxisLayout
 * and AxisFont.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AbsListView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

public class InfoNoteItem
extends View
{
	private static final String NOTE_TEXT = "정보노트";
	
	private static final int TEXTCOLOR_NOTE = 0xFFCC605D;
	private static final int TEXTCOLOR_TITLE =(int) AxisColor.getColor(2);
	private static final int TEXTCOLOR_TIME =(int) AxisColor.getColor(7);
	
	/**
	 * Static, so every row shares the same three paints; initPaint creates each only once, using
	 * the sizes of the first instance that reaches it.
	 */
	private static Paint PAINT_TEXT_NOTE;
	private static Paint PAINT_TEXT_TITLE;
	private static Paint PAINT_TEXT_TIME;
	
	private final int PADDING = (int) AxisLayout.sharedLayout().convertToWidth(10);
	private final int HORIZONTAL_MARGIN = (int) AxisLayout.sharedLayout().convertToWidth(10);
	private final int VERTICAL_MARGIN = (int) AxisLayout.sharedLayout().convertToHeight(10);
	
	private final int ITEM_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);
	private final int ITEM_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(80);
	
	private final int TITLE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50);
	private final int TITLE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(28);
	
	private final int TIME_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(30);
	private final int TIME_FONTSIZE =  AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	
	private final int NOTE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(100);
	private final int NOTE_FONTSIZE =  AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	
	private final int TIME_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(270);
	private final int TIME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(270);
	
	private InfoNoteInfo m_info = null;
	
	public InfoNoteItem(Context context, ArrayList data) 
	{
		super(context);
		m_info = new InfoNoteInfo(this);
		
		// With null or fewer than three elements the row keeps default info, gets no layout params
		// and skips initPaint.
		if (data == null || data.size() < 3)
		{
			return;
		}
		
		// Elements must be Strings; only "1" at index 0 turns the note label on, any other value
		// clears it.
		String strInfo = (String) data.get(0);
		if (strInfo.equals("1"))
		{
			m_info.m_bInfo = true;
		}
		else
		{
			m_info.m_bInfo = false;
		}
		
		
		m_info.m_strTitle = (String) data.get(1);
		m_info.m_strTime = (String) data.get(2);
		// Widens each space in the time text to six spaces, so "a b" becomes "a      b".
		m_info.m_strTime = m_info.m_strTime.replace(" ", "\u0020\u0020\u0020\u0020\u0020\u0020");
		
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT);
		setLayoutParams(params);
		
		initPaint();
		
	}
	
	
	private void initPaint()
	{
		
		if( null == PAINT_TEXT_TITLE )
		{
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}
		
		if( null == PAINT_TEXT_NOTE )
		{
			PAINT_TEXT_NOTE = new Paint();
			PAINT_TEXT_NOTE.setColor(TEXTCOLOR_NOTE);
			PAINT_TEXT_NOTE.setAntiAlias(true);
			PAINT_TEXT_NOTE.setTextSize(NOTE_FONTSIZE);
			PAINT_TEXT_NOTE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
		}
		

		if( null == PAINT_TEXT_TIME )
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
		
		// last drawText argument before the flag: 0 = center, 1 = left, 2 = right alignment
		if( m_info.m_bInfo )
		{
			
			PAINT_TEXT_NOTE.setStyle(Paint.Style.STROKE);
			// Outlines the label box inset by the margins; in layout units it spans 10..90 across
			// and 10..40 down.
			canvas.drawRect(HORIZONTAL_MARGIN, VERTICAL_MARGIN, NOTE_WIDTH - HORIZONTAL_MARGIN, TITLE_HEIGHT - VERTICAL_MARGIN, PAINT_TEXT_NOTE);
			// The paint is shared, so its style goes back to FILL before the label text is drawn.
			PAINT_TEXT_NOTE.setStyle(Paint.Style.FILL);
			ObjectUtils.drawText(canvas, PAINT_TEXT_NOTE, NOTE_TEXT, 0, 0, NOTE_WIDTH, TITLE_HEIGHT, 0, 0, false);
			// The title starts after the label column, taking 540 - 100 = 440 layout units of
			// width.
			ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, NOTE_WIDTH, 0, ITEM_WIDTH - NOTE_WIDTH, TITLE_HEIGHT, PADDING, 1, false);
		}
		else
		{
			ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, 0, 0, ITEM_WIDTH, TITLE_HEIGHT, PADDING, 1, false);
		}
		
		
		// The time fills the right half, 270..540 across, in the 30-unit band under the 50-unit
		// title, so the row's 80-unit height is used exactly.
		ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strTime, TIME_LEFT, TITLE_HEIGHT, TIME_WIDTH, TIME_HEIGHT, PADDING, 2, true);
		
	}

	/**
	 * Parsed content of one row; it also keeps a reference to the item it belongs to.
	 */
	public static class InfoNoteInfo
	{
		// item that owns this info
		final InfoNoteItem m_owner;
		public boolean m_bInfo = false;
		public String m_strTitle = null;
		public String m_strTime = null;

		public InfoNoteInfo(InfoNoteItem owner)
		{
			m_owner = owner;
		}
	}
}
