/*
 * Builds one list row for a video entry from a six-element list. The constructor copies the
 * entries into a VODInfo, wraps the title with a newline where it stops fitting, sizes the row,
 * and adds a VODItemView that paints the text columns, then a NetworkImageView thumbnail on top of
 * it. The text paints are static and shared by all rows: initPaint creates them once, and onDraw
 * recolors two of them for each row before drawing. refreshThumbnail lets the list adapter
 * reassign the image URL each time the row is shown.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

//VOD 아이템.
public class VODItem extends FrameLayout
{
	/**
	 * These paints are shared by every VODItem and created lazily in initPaint. Because onDraw
	 * changes the colors of the remaining-date and rectangle paints, each row must set those
	 * colors before it draws.
	 */
	static Paint PAINT_TEXT_TITLE;
	static Paint PAINT_TEXT_TIME;
	static Paint PAINT_TEXT_CATEGORY;
	static Paint PAINT_TEXT_REMAINDATE;
	static Paint PAINT_RACT;

	private StringBuffer m_opSubjectCopy = null;
	/**
	 * Only its Paint is used, to measure where the title must wrap; it is not added as a child
	 * view.
	 */
	private TextView m_pTextView = null;

	final int PADDING = (int) AxisLayout.sharedLayout().convertToWidth(0);

	/**
	 * Row size in layout-scaled pixels, applied as the list layout params; onDraw places every
	 * text block at a fraction of ITEM_HEIGHT.
	 */
	private final int ITEM_WIDTH = (int) AxisLayout.sharedLayout()
			.convertToWidth(540);
	final int ITEM_HEIGHT = (int) AxisLayout.sharedLayout()
			.convertToHeight(120);

	private final int TITLE_FONTSIZE = AxisFont.getInstance()
			.getFontSizePixelsFromPoints(27);

	private final int TIME_FONTSIZE = AxisFont.getInstance()
			.getFontSizePixelsFromPoints(22);

	private final int VOD_LEFT = (int) AxisLayout.sharedLayout()
			.convertToWidth(10);
	private final int VOD_TOP = (int) AxisLayout.sharedLayout()
			.convertToHeight(10);
	private final int VOD_WIDTH = (int) AxisLayout.sharedLayout()
			.convertToWidth(100);
	private final int VOD_HEIGHT = (int) AxisLayout.sharedLayout()
			.convertToHeight(100);

	final int TITLE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(120);
	final int TITLE_WIDTH = (int) AxisLayout.sharedLayout()
			.convertToWidth(250);

	/**
	 * Date and category share one column and differ only in their vertical positions in onDraw;
	 * the remaining-date box starts 20 scaled units further right.
	 */
	final int DATE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(370);
	final int DATE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(160);

	final int CATEGORY_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(
			370);
	final int CATEGORY_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(
			160);

	final int REMAINDATE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(
			390);
	final int REMAINDATE_WIDTH = (int) AxisLayout.sharedLayout()
			.convertToWidth(120);

	VODInfo m_info = null;

	private NetworkImageView m_imageView = null;

	/**
	 * Expects entries 0 to 5 as strings: image URL, title, date, category, remaining date and
	 * code. With a null or shorter list it returns right after creating an empty VODInfo, so
	 * initPaint is not called, no children are added and m_imageView stays null.
	 */
	public VODItem(Context context, ArrayList list)
	{
		super(context);

		m_info = new VODInfo();

		// 6개 항목(0~5)을 읽는다.
		if (list == null || list.size() < 6)
			return;

		m_info.m_strImageUrl = (String) list.get(0);
		m_info.m_strTitle = (String) list.get(1);
		m_info.m_strDate = (String) list.get(2);
		m_info.m_strCaterogy = (String) list.get(3);
		m_info.m_strRemainDate = (String) list.get(4);
		m_info.m_strSCode = (String) list.get(5);

		// An empty remaining date is replaced by the fixed label, which parseRemainDate later
		// reads as -1, so the box is drawn grey.
		if (m_info.m_strRemainDate.isEmpty())
		{
			m_info.m_strRemainDate = "구매하기";
		}

		m_pTextView = new TextView(context);

		// 제목이 길 경우 한 줄에 안찰 수도 있기 때문에
		Paint textPaint = m_pTextView.getPaint();
		textPaint.setARGB(255, 127, 127, 127);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(TITLE_FONTSIZE);
		textPaint.setTypeface(AxisFont.getInstance().getFont("", 3, 0));
		textPaint.setSubpixelText(true);

		// breakText counts the leading characters that fit in the title width minus a 10-unit
		// margin. For example, a 30-character title with 18 fitting becomes the first 18
		// characters, a newline, then the other 12; if the whole title fits, the newline comes
		// last with nothing after it.
		int breakIndex = textPaint.breakText(m_info.m_strTitle, true,
				TITLE_WIDTH - (int) AxisLayout.sharedLayout().convertToWidth(10), null);

		m_opSubjectCopy = new StringBuffer();
		m_opSubjectCopy.append(m_info.m_strTitle.substring(0, breakIndex));
		m_opSubjectCopy.append("\n");
		m_opSubjectCopy.append(m_info.m_strTitle.substring(breakIndex,
				m_info.m_strTitle.length()));

		m_info.m_strTitle = m_opSubjectCopy.toString();

		this.setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH,
				ITEM_HEIGHT));

		initPaint();
		// The text view is added before the thumbnail, so the FrameLayout draws the image over it
		// in the top-left corner.
		addView(new VODItemView(context));
		addNetworkImageView();
	}

	/**
	 * Places the thumbnail at VOD_LEFT/VOD_TOP with size VOD_WIDTH by VOD_HEIGHT; FIT_XY stretches
	 * the image to that box whatever its aspect ratio.
	 */
	private void addNetworkImageView()
	{
		m_imageView = new NetworkImageView(this.getContext());

		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(VOD_WIDTH,
				VOD_HEIGHT, Gravity.LEFT | Gravity.TOP);
		fp.topMargin = VOD_TOP;
		fp.leftMargin = VOD_LEFT;

		m_imageView.setLayoutParams(fp);
		m_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		m_imageView.setVisibility(View.VISIBLE);

		m_imageView.setImageUrl(m_info.m_strImageUrl);

		addView(m_imageView);
	}

	/**
	 * Each paint is built only while its static field is still null, so the first row to get here
	 * fixes size and typeface for all rows.
	 */
	private void initPaint()
	{
		if (VODItem.PAINT_TEXT_TITLE == null)
		{
			VODItem.PAINT_TEXT_TITLE = new Paint();
			VODItem.PAINT_TEXT_TITLE.setARGB(255, 127, 127, 127);
			VODItem.PAINT_TEXT_TITLE.setAntiAlias(true);
			VODItem.PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			VODItem.PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance()
					.getFont("", 3, 0));
		}

		if (VODItem.PAINT_TEXT_TIME == null)
		{
			VODItem.PAINT_TEXT_TIME = new Paint();
			VODItem.PAINT_TEXT_TIME.setARGB(255, 127, 127, 127);
			VODItem.PAINT_TEXT_TIME.setAntiAlias(true);
			VODItem.PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			VODItem.PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont(
					"", 3, 0));
		}

		if (VODItem.PAINT_TEXT_CATEGORY == null)
		{
			VODItem.PAINT_TEXT_CATEGORY = new Paint();
			VODItem.PAINT_TEXT_CATEGORY.setARGB(255, 127, 127, 127);
			VODItem.PAINT_TEXT_CATEGORY.setAntiAlias(true);
			VODItem.PAINT_TEXT_CATEGORY.setTextSize(TIME_FONTSIZE);
			VODItem.PAINT_TEXT_CATEGORY.setTypeface(AxisFont.getInstance()
					.getFont("", 3, 0));
		}

		// No color is set here; onDraw sets it on every draw.
		if (VODItem.PAINT_TEXT_REMAINDATE == null)
		{
			VODItem.PAINT_TEXT_REMAINDATE = new Paint();
			VODItem.PAINT_TEXT_REMAINDATE.setAntiAlias(true);
			VODItem.PAINT_TEXT_REMAINDATE.setTextSize(TIME_FONTSIZE);
			VODItem.PAINT_TEXT_REMAINDATE.setTypeface(AxisFont.getInstance()
					.getFont("", 3, 0));
		}

		if (VODItem.PAINT_RACT == null)
		{
			VODItem.PAINT_RACT = new Paint();
			VODItem.PAINT_RACT.setStyle(Paint.Style.STROKE);
			VODItem.PAINT_RACT.setStrokeWidth(1);
		}
	}

	public String getRemainDate()
	{
		return m_info.m_strRemainDate;
	}

	public String getSCode()
	{
		return m_info.m_strSCode;
	}

	/**
	 * Called by the list adapter each time the row is returned; does nothing for rows built from
	 * an incomplete list.
	 */
	public void refreshThumbnail()
	{
		if (m_imageView == null)
			return;

		m_imageView.setImageUrl(m_info.m_strImageUrl);
	}

	class VODInfo
	{
		public String m_strImageUrl = null;

		public String m_strTitle = null;
		public String m_strDate = null;
		public String m_strCaterogy = null;
		public String m_strRemainDate = null;

		public String m_strSCode = null;
	}

	/**
	 * Fills the whole row and draws the title, date, category and remaining-date texts plus an
	 * outline box, reading the enclosing item's m_info and the shared paints.
	 */
	public class VODItemView extends View
	{
		public VODItemView(Context context)
		{
			super(context);
			setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT));
		}

		// 숫자가 아닌 값(예: "구매하기")은 음수로 본다.
		private int parseRemainDate(String remainDate)
		{
			// Negative numbers also parse as negative, so they get the same grey styling and label
			// as non-numeric text.
			try
			{
				return Integer.parseInt(remainDate);
			}
			catch (NumberFormatException e)
			{
				return -1;
			}
		}

		/**
		 * Non-negative counts, including 0, go through ObjectUtils.stringWithFormat with the given
		 * pattern; anything else shows the fixed label.
		 */
		public String getDate(String remainDate)
		{
			if (parseRemainDate(remainDate) >= 0)
				return ObjectUtils.stringWithFormat("D-9999", remainDate);
			else
				return "구매하기";
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);

			// Non-negative remaining counts get red text and outline, everything else grey; both
			// paints are shared, so this must run before the draws below.
			if (parseRemainDate(m_info.m_strRemainDate) >= 0)
			{
				PAINT_TEXT_REMAINDATE.setARGB(255, 255, 80, 80);
				PAINT_RACT.setARGB(255, 255, 80, 80);
			}
			else
			{
				PAINT_TEXT_REMAINDATE.setARGB(255, 127, 127, 127);
				PAINT_RACT.setARGB(255, 191, 191, 191);
			}

			// 제목.
			ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE,
					m_info.m_strTitle, TITLE_LEFT, ITEM_HEIGHT * 1
							/ 5, TITLE_WIDTH, ITEM_HEIGHT * 2 / 3,
					PADDING, 1, false);

			// 날짜.
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME,
					m_info.m_strDate, DATE_LEFT, ITEM_HEIGHT * 2 / 3,
					DATE_WIDTH, ITEM_HEIGHT / 3, PADDING, 0, false);

			// 등급
			ObjectUtils.drawText(canvas, PAINT_TEXT_CATEGORY,
					m_info.m_strCaterogy, CATEGORY_LEFT,
					ITEM_HEIGHT * 4 / 9, CATEGORY_WIDTH,
					ITEM_HEIGHT / 3, PADDING, 0, false);

			// 종료남은날
			ObjectUtils.drawText(canvas, PAINT_TEXT_REMAINDATE,
					getDate(m_info.m_strRemainDate), REMAINDATE_LEFT,
					ITEM_HEIGHT / 8, REMAINDATE_WIDTH,
					ITEM_HEIGHT / 3, PADDING, 0, false);

			// The outline matches the remaining-date text box: with an ITEM_HEIGHT of 120 pixels
			// it spans from y 15 (120 / 8) to 55 (15 + 120 / 3), using integer division.
			canvas.drawRect(REMAINDATE_LEFT, ITEM_HEIGHT / 8,
					REMAINDATE_LEFT + REMAINDATE_WIDTH, ITEM_HEIGHT
							/ 8 + ITEM_HEIGHT / 3, PAINT_RACT);
		}
	}
}
