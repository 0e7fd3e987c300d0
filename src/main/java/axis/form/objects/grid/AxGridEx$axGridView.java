/*
 * Builds and runs the fixed-column part of an AxGridEx grid: it turns layout properties into
 * per-column metadata, lays out the scroll views, paints the head area and handles touches on it.
 * The view keeps no state of its own beyond m_gridEx and reads and writes the owning grid's fields
 * through it. setProperties drives the build in a fixed order: visibility copying, the
 * horizontal-scroll decision, setColumnInfo, setMergeInfo, multi-line heights and merges,
 * initPaint, then setRect, which places the vertical scroll view and, when needed, calls
 * addHorizontalScroll. Touches pass through onTouchEvent to the three touchHead methods, which
 * share the pressed, selection and dragging fields on the grid.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

class AxGridEx$axGridView extends AxGridView
{
	/**
	 * Owning grid, whose fields hold all the layout, paint and touch state used here; it is
	 * assigned in setProperties, and every method below expects it to be set.
	 */
	AxGridEx m_gridEx;

	/**
	 * Create the view of an AxGridEx.
	 * @param ex owning grid
	 * @param context
	 * @param properties properties for grid
	 * @param rect
	 */
	public AxGridEx$axGridView(AxGridEx ex, Context context, fmProperties.foLayoutProperties properties, Rect rect)
	{
		// the base constructor runs setProperties, which sets the owning grid from m_pGrid
		super(context, properties, rect, (AxBaseGrid) ex.m_pSelf);
	}
	
	/**
	 * Builds the horizontally scrolling part for the columns beyond the fixed ones: a head scroll
	 * view holding the head strip, and a data scroll view holding the horizontal data container.
	 * Both scroll views start at m_nHorScrollStartX and span the rest of the width less 2. Their
	 * children take the full m_nHorScrollContainerWidth, and that extra width is what scrolls.
	 * Expects m_pContainerMain to exist, which setRect ensures before calling this.
	 */
	private void addHorizontalScroll(int nHeadHeight)
	{
		m_gridEx.m_pHorScrollHead = null;

		m_gridEx.m_pHorScrollHead = new AxGridHorizontalScrollView(
				m_gridEx.m_context,
				AxGridValue.HorScrollType.HEAD, (AxBaseGrid) m_gridEx.m_pSelf);
		// Head viewport height is the passed nHeadHeight; setRect passes the head height plus the
		// height of the fixed rows.
		FrameLayout.LayoutParams layoutHead = new FrameLayout.LayoutParams(
				m_gridEx.m_nWidth - m_gridEx.m_nHorScrollStartX - 2, nHeadHeight,
				Gravity.LEFT | Gravity.TOP);
		layoutHead.leftMargin = m_gridEx.m_nHorScrollStartX;
		m_gridEx.m_pHorScrollHead.setLayoutParams(layoutHead);

		m_gridEx.m_pHorHead = null;
		m_gridEx.m_pHorHead = new AxGridEx$axGridHorHead(m_gridEx, m_gridEx.m_context);
		layoutHead = new FrameLayout.LayoutParams(m_gridEx.m_nHorScrollContainerWidth,
				nHeadHeight, Gravity.LEFT | Gravity.TOP);
		m_gridEx.m_pHorHead.setLayoutParams(layoutHead);
		m_gridEx.m_pHorHead.setBackgroundColor(Color.TRANSPARENT);

		m_gridEx.m_pHorScrollData = null;
		m_gridEx.m_pHorScrollData = new AxGridHorizontalScrollView(
				m_gridEx.m_context,
				AxGridValue.HorScrollType.DATA, (AxBaseGrid) m_gridEx.m_pSelf);
		// Data viewport fills the height left below nHeadHeight.
		layoutHead = new FrameLayout.LayoutParams(
				m_gridEx.m_nWidth - m_gridEx.m_nHorScrollStartX - 2, m_gridEx.m_nHeight
						- nHeadHeight, Gravity.LEFT | Gravity.TOP);
		layoutHead.leftMargin = m_gridEx.m_nHorScrollStartX;
		m_gridEx.m_pHorScrollData.setLayoutParams(layoutHead);

		m_gridEx.m_pContainerHorData = null;
		m_gridEx.m_pContainerHorData = new AxGridContainer(
				m_gridEx.m_context, (AxBaseGrid) m_gridEx.m_pSelf,
                AxGridValue.DataType.HORIZONTAL, AxGridValue.GridType.GridEx);
		layoutHead = new FrameLayout.LayoutParams(m_gridEx.m_nHorScrollContainerWidth,
				m_gridEx.m_nHeight - nHeadHeight, Gravity.LEFT | Gravity.TOP);
		m_gridEx.m_pContainerHorData.setLayoutParams(layoutHead);
		m_gridEx.m_pContainerHorData.setBackgroundColor(Color.TRANSPARENT);

		// The data scroll view goes into the vertical main container, so the scrolling columns
		// move vertically with the rows, while the head scroll view is added directly to this view
		// and stays in place.
		m_gridEx.m_pHorScrollData.addView(m_gridEx.m_pContainerHorData);
		m_gridEx.m_pHorScrollHead.addView(m_gridEx.m_pHorHead);
		m_gridEx.m_pContainerMain.addView(m_gridEx.m_pHorScrollData);
		this.addView(m_gridEx.m_pHorScrollHead);

		addArrowImageView();

	}

	/**
	 * Builds the paints used for drawing; it must run after setColumnInfo, because it reads each
	 * column's font size, styles and text color. The line paint is reused when present, but the
	 * text paints are recreated on every call.
	 */
	private void initPaint()
	{
		if (m_gridEx.m_paintLine == null)
			m_gridEx.m_paintLine = new Paint();
		m_gridEx.m_paintLine.setColor(m_gridEx.m_nLineColor);
		m_gridEx.m_paintLine.setStyle(Paint.Style.STROKE);

		if (m_gridEx.m_paintBack == null)
			m_gridEx.m_paintBack = new Paint();

		// Data text uses the column's own font name, data style and pixel size.
		for (int i = 0; i < m_gridEx.m_nColumnCount; i++)
		{
			Paint paint = new Paint();
			Typeface typeFace = AxisFont.getInstance().getFont(
					m_gridEx.m_arrColumnInfo[i].prop.m_fontName,
					m_gridEx.m_arrColumnInfo[i].nDataFontStyle, 0);
			paint.setTextSize(m_gridEx.m_arrColumnInfo[i].fFontSize);
			paint.setColor((int) AxisColor.getColor(
					m_gridEx.m_arrColumnInfo[i].prop.m_hTextColor, m_gridEx.m_Prop.m_alpha));
			paint.setAntiAlias(true);
			paint.setTypeface(typeFace);
			m_gridEx.m_arrColumnInfo[i].paintDataText = paint;
		}

		// Head text uses the grid-wide font name and size with the column's head style, but takes
		// the same column text color as the data.
		for (int i = 0; i < m_gridEx.m_nColumnCount; i++)
		{
			Paint paint = new Paint();
			Typeface typeFace = AxisFont.getInstance().getFont(
					m_gridEx.m_Prop.m_fontName, m_gridEx.m_arrColumnInfo[i].nHeadFontStyle, 0);
			paint.setTextSize(m_gridEx.m_nFontSize);
			paint.setColor((int) AxisColor.getColor(
					m_gridEx.m_arrColumnInfo[i].prop.m_hTextColor, m_gridEx.m_Prop.m_alpha));
			paint.setAntiAlias(true);
			paint.setTypeface(typeFace);
			m_gridEx.m_arrColumnInfo[i].paintHeadText = paint;
		}

	}

	/**
	 * Rebuilds every AxGridColumnInfo from the layout items, in item order. Requires
	 * m_arrColumnInfo, m_arrSort and m_arrHeaderSort to hold at least m_nColumnCount entries, and
	 * items.m_item to hold at least as many. Besides colors, flags, fonts and images, it computes
	 * each column's left offset and line index, the x where the scrolling area starts, the
	 * scrolling container width and the visible column count per line.
	 */
	private void setColumnInfo(fmProperties.foLayoutProperties items)
	{
		for (int i = 0; i < m_gridEx.m_nColumnCount; i++)
		{
			m_gridEx.m_arrColumnInfo[i] = null;
            m_gridEx.m_arrColumnInfo[i] = new AxGridColumnInfo();
		}

		int nTotalWidth = 0;
		int nCount = 0;
		int nHorTotalWidth = 0;
		int nLineCount = 0;

		for (int i = 0; i < m_gridEx.m_nColumnCount; i++)
		{
			// m_strGridOrderInfo is appended to, not reset, and gets one "order:head:visible"
			// entry per column joined by commas; for example, order index 0, head "Price" and a
			// set visible bit give "0:Price:1".
			m_gridEx.m_strGridOrderInfo += m_gridEx.m_hashColumnOrderIndex.get(i) + ":";
			m_gridEx.m_strGridOrderInfo += items.m_item.get(i).m_head + ":";
			if ((items.m_item.get(i).m_properties & 2L) > 0)
				m_gridEx.m_strGridOrderInfo += 1;
			else
				m_gridEx.m_strGridOrderInfo += 0;

			if (i < m_gridEx.m_nColumnCount - 1)
				m_gridEx.m_strGridOrderInfo += ",";

			// Sort state starts out unsorted, with -1 in m_arrSort and '2' in m_arrHeaderSort;
			// touchHeadUp toggles both from there.
			m_gridEx.m_arrSort[i] = -1;
			m_gridEx.m_arrHeaderSort[i] = '2';

			m_gridEx.m_arrColumnInfo[i].prop = items.m_item.get(i);
			m_gridEx.m_arrColumnInfo[i].strHead = m_gridEx.getTranslate(items.m_item.get(i).m_head);
			m_gridEx.m_arrColumnInfo[i].nHeadBackColor = (int) AxisColor.getColor(
					items.m_item.get(i).m_hPaintColor, items.m_alpha);
			m_gridEx.m_arrColumnInfo[i].nHeadTextColor = (int) AxisColor.getColor(
					items.m_item.get(i).m_hTextColor, items.m_alpha);
			// Bit 2 of m_properties is the visible flag and bit 0x800 the resize flag everywhere
			// in this view.
			m_gridEx.m_arrColumnInfo[i].bVisible = (items.m_item.get(i).m_properties & 2L) > 0;
			m_gridEx.m_arrColumnInfo[i].bResize = (items.m_item.get(i).m_properties & 0x800L) > 0;
			m_gridEx.m_arrColumnInfo[i].nDataFontStyle = items.m_item.get(i).m_fontStyle;
			m_gridEx.m_arrColumnInfo[i].nHeadFontStyle = items.m_fontStyle;

			m_gridEx.m_arrColumnInfo[i].strHeadImage = items.m_item.get(i).m_optionImage;
			m_gridEx.m_arrColumnInfo[i].drawableHeadImage = m_gridEx.m_Imanager.getImage(
					m_gridEx.m_context, items.m_sdHome,
					m_gridEx.m_arrColumnInfo[i].strHeadImage);
			m_gridEx.m_arrColumnInfo[i].rectInset = ObjectUtils.getInsets(items.m_item
					.get(i).m_Margin);
            // A column without its own margin shares the grid-wide insets object.
            if (m_gridEx.m_arrColumnInfo[i].rectInset == null)
            {
                m_gridEx.m_arrColumnInfo[i].rectInset = m_gridEx.m_RectInsets;
            }
			// For cell kind 4, m_domino names a class in axis.form.customs, and its (Context,
			// foLayoutProperties, Rect) constructor is looked up by reflection. If the class or
			// the constructor is missing, the item's cell kind is reset to 0 in the properties
			// themselves, so later code treats the column as kind 0.
			if (items.m_item.get(i).m_cellKind == 4 && ObjectUtils.isStringExist(items.m_item.get(i).m_domino))
			{
				try
				{
                    m_gridEx.m_arrColumnInfo[i].customObjectConstructor = Class.forName("axis.form.customs."+items.m_item.get(i).m_domino.trim()).getConstructor(Context.class,fmProperties.foLayoutProperties.class,Rect.class);
				}
				catch (NoSuchMethodException e) {

					Log.w("Axis", "axGridEx setColumnInfo NoSuchMethodException"); items.m_item.get(i).m_cellKind = 0;
				}
				catch (ClassNotFoundException e) {

				Log.w("Axis", "axGridEx setColumnInfo ClassNotFoundException"); items.m_item.get(i).m_cellKind = 0;
				}
			}

			m_gridEx.m_arrColumnInfo[i].fHeadHeight = m_gridEx.m_nHeadHeight;
			m_gridEx.m_arrColumnInfo[i].fCellHeight = m_gridEx.m_nRowHeight;

			// Point size is converted to pixels; a zero or negative result falls back to the grid
			// font size.
			m_gridEx.m_arrColumnInfo[i].fFontSize = AxisFont.getInstance()
					.getFontSizePixelsFromPoints(items.m_item.get(i).m_fontSize);
			if (m_gridEx.m_arrColumnInfo[i].fFontSize <= 0)
			{
				m_gridEx.m_arrColumnInfo[i].fFontSize = m_gridEx.m_nFontSize;
			}

			String sDomino = items.m_item.get(i).m_domino;
			// For cell kinds 9 and 10, m_domino is a comma list of one-based indexes stored
			// zero-based, so "1,2,3,4" gives {0,1,2,3}. Four entries set neither flag, five set
			// bUseLastDay and six set bUseLimitPrice; five or six also try to load
			// AxDailyCandleItem as the custom drawer. Any other count leaves the array at zeros
			// and the flags untouched.
			if (items.m_item.get(i).m_cellKind == 9
					|| items.m_item.get(i).m_cellKind == 10)
			{
				if (sDomino != null && sDomino.length() > 0)
				{

					String str[] = sDomino.split(",");
					m_gridEx.m_arrColumnInfo[i].arrChartData = new int[str.length];
					if (str.length == 4)
					{
						m_gridEx.m_arrColumnInfo[i].bUseLastDay = false;
						m_gridEx.m_arrColumnInfo[i].bUseLimitPrice = false;
						for (int k = 0; k < str.length; k++)
						{
							m_gridEx.m_arrColumnInfo[i].arrChartData[k] = Integer
									.parseInt(str[k]) - 1;
						}
					}
					else if (str.length == 5)
					{
						m_gridEx.m_arrColumnInfo[i].bUseLastDay = true;
						m_gridEx.m_arrColumnInfo[i].bUseLimitPrice = false;
						try
						{
							m_gridEx.m_arrColumnInfo[i].bCustomChart = true;
							m_gridEx.m_arrColumnInfo[i].customObjectConstructor = Class
									.forName(
											"axis.form.customs.AxDailyCandleItem")
									.getConstructor(Context.class, fmProperties.foLayoutProperties.class, Rect.class);

							for (int k = 0; k < str.length; k++)
							{
								m_gridEx.m_arrColumnInfo[i].arrChartData[k] = Integer
										.parseInt(str[k]) - 1;
							}
						}
						catch (Exception e)
						{
							// If loading fails, the column draws without the custom item. The
							// indexes are parsed again here, so a non-numeric entry throws
							// NumberFormatException out to setProperties.
							m_gridEx.m_arrColumnInfo[i].bCustomChart = false;
							m_gridEx.m_arrColumnInfo[i].customObjectConstructor = null;
							for (int k = 0; k < str.length; k++)
							{
								m_gridEx.m_arrColumnInfo[i].arrChartData[k] = Integer
										.parseInt(str[k]) - 1;
							}
						}

					}
					else if (str.length == 6)
					{
						m_gridEx.m_arrColumnInfo[i].bUseLastDay = false;
						m_gridEx.m_arrColumnInfo[i].bUseLimitPrice = true;
						try
						{
							m_gridEx.m_arrColumnInfo[i].bCustomChart = true;
							m_gridEx.m_arrColumnInfo[i].customObjectConstructor = Class
									.forName(
											"axis.form.customs.AxDailyCandleItem")
									.getConstructor(Context.class, fmProperties.foLayoutProperties.class, Rect.class);

							for (int k = 0; k < str.length; k++)
							{
								m_gridEx.m_arrColumnInfo[i].arrChartData[k] = Integer
										.parseInt(str[k]) - 1;
							}
						}
						catch (Exception e)
						{
							m_gridEx.m_arrColumnInfo[i].bCustomChart = false;
							m_gridEx.m_arrColumnInfo[i].customObjectConstructor = null;
							for (int k = 0; k < str.length; k++)
							{
								m_gridEx.m_arrColumnInfo[i].arrChartData[k] = Integer
										.parseInt(str[k]) - 1;
							}
						}

					}
				}
			}
			else
			{

				// For the other kinds, m_domino names another column by m_name. The first match k
				// is linked both ways: k points to this column through nDominoTo, and this column
				// points back to k through nDominoFrom.
				if (ObjectUtils.isStringExist(sDomino))
				{
					for (int k = 0; k < m_gridEx.m_nColumnCount; k++)
					{
						if (i != k && sDomino.equals(items.m_item.get(k).m_name))
						{
							m_gridEx.m_arrColumnInfo[k].nDominoTo = i;
							m_gridEx.m_arrColumnInfo[i].nDominoFrom = k;
							break;
						}
					}
				}

			}

			// Width comes from the design rect; a zero width hides the column even when its
			// visible bit is set.
			m_gridEx.m_arrColumnInfo[i].fWidth = AxisLayout.sharedLayout()
					.convertToWidth(m_gridEx.m_arrColumnInfo[i].prop.m_rect.width());
			m_gridEx.m_arrColumnInfo[i].nTopCount = nLineCount;

            if (m_gridEx.m_arrColumnInfo[i].fWidth == 0)
            {
                m_gridEx.m_arrColumnInfo[i].bVisible = false;
            }
			// Resetting nTotalWidth when the visible count reaches m_nFixedColumn makes the
			// scrolling columns' fLeft relative to the start of the scrolling area. Example with
			// two fixed columns of widths 100 and 80: fLeft is 0 and then 100, the start x becomes
			// the pixel width of 180, and the third column gets fLeft 0 and bHorizontalScroll. A
			// hidden column takes the current fLeft but adds no width.
			if (nCount == m_gridEx.m_nFixedColumn)
			{
				nTotalWidth = 0;
			}

			m_gridEx.m_arrColumnInfo[i].fLeft = AxisLayout.sharedLayout().convertToWidth(
					nTotalWidth);

			if (m_gridEx.m_arrColumnInfo[i].bVisible)
			{
				nTotalWidth += items.m_item.get(i).m_rect.width();
				nCount++;
			}

			// m_nHorScrollStartX only grows, so across several lines it ends at the widest fixed
			// part.
			if (nCount == m_gridEx.m_nFixedColumn)
			{
				int fPixelWidth = (int) AxisLayout.sharedLayout()
						.convertToWidth(nTotalWidth);
				if (m_gridEx.m_nFixedColumn > 0 && nCount == m_gridEx.m_nFixedColumn)
				{
					if (fPixelWidth > m_gridEx.m_nHorScrollStartX)
					{
						m_gridEx.m_nHorScrollStartX = fPixelWidth;

					}
				}

			}
			else if (nCount > m_gridEx.m_nFixedColumn)
			{
				m_gridEx.m_arrColumnInfo[i].bHorizontalScroll = true;
				if (m_gridEx.m_arrColumnInfo[i].bVisible)
				{
					nHorTotalWidth += items.m_item.get(i).m_rect.width();
				}
			}

			// A line ends at the last column or, in multi-line mode, at a column with attribute
			// bit 0x10. At that point the line's visible column count is recorded, the scrolling
			// container is widened if needed, and the running totals reset, so the next line's
			// columns get an nTopCount one higher.
			if (i == m_gridEx.m_nColumnCount - 1
					|| (m_gridEx.m_bMultiLine && (m_gridEx.m_arrColumnInfo[i].prop.m_attribute & 0x10L) > 0))
			{
				if (m_gridEx.m_arrMultiLineCount == null)
				{
					m_gridEx.m_arrMultiLineCount = new ArrayList<Integer>();
				}
				if (nHorTotalWidth > m_gridEx.m_nHorScrollContainerWidth)
				{
					m_gridEx.m_nHorScrollContainerWidth = (int) AxisLayout.sharedLayout()
							.convertToWidth(nHorTotalWidth);
				}
				m_gridEx.m_arrMultiLineCount.add(nCount);
				nLineCount++;
				nTotalWidth = 0;
				nCount = 0;
				nHorTotalWidth = 0;
			}

			// When the back image is missing, kind 1 uses the platform checkbox drawables, and
			// kinds 2 and 3 use the default nine-patch button set tinted with the column paint
			// color by MULTIPLY; other kinds get no drawables.
			m_gridEx.m_arrColumnInfo[i].drawableNormal = m_gridEx.m_Imanager.getImage(m_gridEx.m_context,
					items.m_sdHome, items.m_item.get(i).m_backImage);

			if (m_gridEx.m_arrColumnInfo[i].drawableNormal == null)
			{

				if (m_gridEx.m_arrColumnInfo[i].prop.m_cellKind == 1)
				{
					m_gridEx.m_arrColumnInfo[i].drawableNormal = m_gridEx.m_context
							.getResources().getDrawable(
									android.R.drawable.checkbox_off_background);
					m_gridEx.m_arrColumnInfo[i].drawableDown = m_gridEx.m_context.getResources()
							.getDrawable(
									android.R.drawable.checkbox_on_background);
					m_gridEx.m_arrColumnInfo[i].drawableDisable = m_gridEx.m_context
							.getResources().getDrawable(
									android.R.drawable.checkbox_off_background);
				}
				else
				{
					switch (m_gridEx.m_arrColumnInfo[i].prop.m_cellKind)
					{
					case 3:

						m_gridEx.m_arrColumnInfo[i].drawableNormal = m_gridEx.m_Imanager
								.getImage(m_gridEx.m_context, items.m_sdHome, "default/btn_default.9.png");
						m_gridEx.m_arrColumnInfo[i].drawableDown = m_gridEx.m_Imanager.getImage(
								m_gridEx.m_context, items.m_sdHome, "default/btn_default_dn.9.png");
						m_gridEx.m_arrColumnInfo[i].drawableDisable = m_gridEx.m_Imanager
								.getImage(m_gridEx.m_context, items.m_sdHome, "default/btn_default_ds.9.png");

						m_gridEx.m_arrColumnInfo[i].drawableNormal.setColorFilter(
								(int) AxisColor.getColor(
										m_gridEx.m_arrColumnInfo[i].prop.m_paintColor,
										m_gridEx.m_Prop.m_alpha), PorterDuff.Mode.MULTIPLY);
						m_gridEx.m_arrColumnInfo[i].drawableDown.setColorFilter(
								(int) AxisColor.getColor(
										m_gridEx.m_arrColumnInfo[i].prop.m_paintColor,
										m_gridEx.m_Prop.m_alpha), PorterDuff.Mode.MULTIPLY);
						m_gridEx.m_arrColumnInfo[i].drawableDisable
								.setColorFilter((int) AxisColor.getColor(
										m_gridEx.m_arrColumnInfo[i].prop.m_paintColor,
										m_gridEx.m_Prop.m_alpha), PorterDuff.Mode.MULTIPLY);
						break;
					case 2:
						m_gridEx.m_arrColumnInfo[i].drawableNormal = m_gridEx.m_Imanager
								.getImage(m_gridEx.m_context, items.m_sdHome, "default/btn_default.9.png");
						m_gridEx.m_arrColumnInfo[i].drawableDown = m_gridEx.m_Imanager.getImage(
								m_gridEx.m_context, items.m_sdHome, "default/btn_default_dn.9.png");
						m_gridEx.m_arrColumnInfo[i].drawableDisable = m_gridEx.m_Imanager
								.getImage(m_gridEx.m_context, items.m_sdHome, "default/btn_default_ds.9.png");

						m_gridEx.m_arrColumnInfo[i].drawableNormal.setColorFilter(
								(int) AxisColor.getColor(
										m_gridEx.m_arrColumnInfo[i].prop.m_paintColor,
										m_gridEx.m_Prop.m_alpha), PorterDuff.Mode.MULTIPLY);
						m_gridEx.m_arrColumnInfo[i].drawableDown.setColorFilter(
								(int) AxisColor.getColor(
										m_gridEx.m_arrColumnInfo[i].prop.m_paintColor,
										m_gridEx.m_Prop.m_alpha), PorterDuff.Mode.MULTIPLY);
						m_gridEx.m_arrColumnInfo[i].drawableDisable
								.setColorFilter((int) AxisColor.getColor(
										m_gridEx.m_arrColumnInfo[i].prop.m_paintColor,
										m_gridEx.m_Prop.m_alpha), PorterDuff.Mode.MULTIPLY);
						break;
					}
				}
			}
			else
			{
				// With a back image, the pressed and disabled images are found by name:
				// "cell.9.png" becomes "cell_dn.9.png" and "cell_ds.9.png", and "cell.png" becomes
				// "cell_dn.png" and "cell_ds.png" (the last four characters are cut, whatever they
				// are). Any that fail to load fall back to the normal image.
				if (items.m_item.get(i).m_backImage.contains(".9.png"))
				{

					m_gridEx.m_arrColumnInfo[i].drawableDown = m_gridEx.m_Imanager.getImage(m_gridEx.m_context,
							items.m_sdHome, items.m_item.get(i).m_backImage
									.substring(0,
											items.m_item.get(i).m_backImage
													.length() - 6)
									+ "_dn.9.png");
					m_gridEx.m_arrColumnInfo[i].drawableDisable = m_gridEx.m_Imanager.getImage(
							m_gridEx.m_context, items.m_sdHome,
							items.m_item.get(i).m_backImage.substring(0,
									items.m_item.get(i).m_backImage.length() - 6)
									+ "_ds.9.png");
				}
				else
				{
					m_gridEx.m_arrColumnInfo[i].drawableDown = m_gridEx.m_Imanager.getImage(m_gridEx.m_context,
							items.m_sdHome, items.m_item.get(i).m_backImage
									.substring(0,
											items.m_item.get(i).m_backImage
													.length() - 4)
									+ "_dn.png");
					m_gridEx.m_arrColumnInfo[i].drawableDisable = m_gridEx.m_Imanager.getImage(
							m_gridEx.m_context, items.m_sdHome,
							items.m_item.get(i).m_backImage.substring(0,
									items.m_item.get(i).m_backImage.length() - 4)
									+ "_ds.png");
				}

				if (m_gridEx.m_arrColumnInfo[i].drawableDown == null)
				{
					m_gridEx.m_arrColumnInfo[i].drawableDown = m_gridEx.m_arrColumnInfo[i].drawableNormal;
				}

				if (m_gridEx.m_arrColumnInfo[i].drawableDisable == null)
				{
					m_gridEx.m_arrColumnInfo[i].drawableDisable = m_gridEx.m_arrColumnInfo[i].drawableNormal;
				}

				// The head icon lookup runs only for columns whose back image loaded. Its name
				// swaps the extension for "_icon.png", so "head.9.png" becomes "head_icon.png".
				if (ObjectUtils.isStringExist(m_gridEx.m_arrColumnInfo[i].strHeadImage))
				{
					String strIconImage = "";
					if (m_gridEx.m_arrColumnInfo[i].strHeadImage.contains(".9.png"))
					{
						strIconImage = m_gridEx.m_arrColumnInfo[i].strHeadImage.substring(0,
								m_gridEx.m_arrColumnInfo[i].strHeadImage.length() - 6)
								+ "_icon.png";
					}
					else if (m_gridEx.m_arrColumnInfo[i].strHeadImage.trim().length() > 4)
					{
						strIconImage = m_gridEx.m_arrColumnInfo[i].strHeadImage.substring(0,
								m_gridEx.m_arrColumnInfo[i].strHeadImage.length() - 4)
								+ "_icon.png";
					}

					m_gridEx.m_arrColumnInfo[i].drawableHeadIconImage = m_gridEx.m_Imanager.getImage(
							m_gridEx.m_context, items.m_sdHome, strIconImage);

					if (m_gridEx.m_arrColumnInfo[i].drawableHeadIconImage != null)
					{

						// The icon width keeps its aspect ratio at the current head total height,
						// computed in ints: height 30 and a 20x10 icon give 60, placing the icon
						// at fWidth - 60, while a 7x4 icon gives 210/4 = 52. The total used here
						// is still the single-line value; setMergeInfo and the multi-line step
						// enlarge it later.
						float fIconImageWidth = m_gridEx.m_nHeadTotalHeight
								* m_gridEx.m_arrColumnInfo[i].drawableHeadIconImage
										.getMinimumWidth()
								/ m_gridEx.m_arrColumnInfo[i].drawableHeadIconImage
										.getMinimumHeight();

						m_gridEx.m_arrColumnInfo[i].fHeadIconLeft = m_gridEx.m_arrColumnInfo[i].fWidth
								- fIconImageWidth;
					}
				}
			}
		}
	}

	/**
	 * In multi-line mode, the m_hint of column nColumn names the column below it to merge with.
	 * Each later column in the same scrolling region whose m_name equals the trimmed hint is
	 * absorbed: the upper column's cell and head heights grow by the lower column's (30 plus 30
	 * gives 60), and the two are linked through nMergeBelowColumn and nMergeUpperColumn.
	 * setProperties calls this in column order, after the per-line heights are set.
	 */
	private void setMultiLineMerge(int nColumn)
	{
		String sMergeKey = m_gridEx.m_arrColumnInfo[nColumn].prop.m_hint.trim();
		boolean bFound = false;
		for (int i = nColumn + 1; i < m_gridEx.m_nColumnCount; i++)
		{
			if (m_gridEx.m_arrColumnInfo[nColumn].bHorizontalScroll != m_gridEx.m_arrColumnInfo[i].bHorizontalScroll)
			{
				continue;
			}
			bFound = (!ObjectUtils.isStringExist(m_gridEx.m_arrColumnInfo[i].prop.m_name)) ? false
					: sMergeKey.equals(m_gridEx.m_arrColumnInfo[i].prop.m_name);
			if (bFound)
			{
				m_gridEx.m_arrColumnInfo[nColumn].nMultiLineMergeCount++;
				m_gridEx.m_arrColumnInfo[nColumn].nMergeBelowColumn = i;
				m_gridEx.m_arrColumnInfo[i].nMergeUpperColumn = nColumn;
				m_gridEx.m_arrColumnInfo[nColumn].fCellHeight += m_gridEx.m_arrColumnInfo[i].fCellHeight;
				m_gridEx.m_arrColumnInfo[nColumn].fHeadHeight += m_gridEx.m_arrColumnInfo[i].fHeadHeight;

				// When nColumn is itself merged into a column above it, the topmost column of the
				// chain is also grown so that it spans the whole stack. The loop climbs through
				// nMergeUpperColumn for as long as each upper column still points back down to the
				// one below it.
				if (m_gridEx.m_arrColumnInfo[nColumn].nMergeUpperColumn >= 0)
				{
					// walk up to the topmost column of the merged chain
					int nTopColumn = 0;
					nTopColumn = m_gridEx.m_arrColumnInfo[nColumn].nMergeUpperColumn;
					while (nTopColumn > 0
							&& m_gridEx.m_arrColumnInfo[nTopColumn].nMergeUpperColumn > 0
							&& m_gridEx.m_arrColumnInfo[m_gridEx.m_arrColumnInfo[nTopColumn].nMergeUpperColumn].nMergeBelowColumn == nTopColumn)
					{
						nTopColumn = m_gridEx.m_arrColumnInfo[nTopColumn].nMergeUpperColumn;
					}

					m_gridEx.m_arrColumnInfo[nTopColumn].nMultiLineMergeCount++;
					m_gridEx.m_arrColumnInfo[nTopColumn].fCellHeight += m_gridEx.m_arrColumnInfo[i].fCellHeight;
					m_gridEx.m_arrColumnInfo[nTopColumn].fHeadHeight += m_gridEx.m_arrColumnInfo[i].fHeadHeight;
				}

				// The lower column's head icon is placed at its right edge, scaled to its new head
				// height with the aspect ratio kept.
				if (m_gridEx.m_arrColumnInfo[i].drawableHeadIconImage != null)
				{
					float fIconImageWidth = m_gridEx.m_arrColumnInfo[i].fHeadHeight
							* m_gridEx.m_arrColumnInfo[i].drawableHeadIconImage
									.getMinimumWidth()
							/ m_gridEx.m_arrColumnInfo[i].drawableHeadIconImage
									.getMinimumHeight();

					int iRight = (int) (m_gridEx.m_arrColumnInfo[i].fLeft + m_gridEx.m_arrColumnInfo[i].fWidth);
					m_gridEx.m_arrColumnInfo[i].drawableHeadIconImage.setBounds(
							(int) (iRight - fIconImageWidth),
							(int) m_gridEx.m_arrColumnInfo[i].fHeadTop,
							iRight,
							(int) (m_gridEx.m_arrColumnInfo[i].fHeadTop + m_gridEx.m_arrColumnInfo[i].fHeadHeight));
				}

			}
		}
	}

	/**
	 * Gives each later column named by column nColumn's hint the same visible bit as nColumn: the
	 * bit is cleared, then the source's bit is added. For example, a target of 0x40 becomes 0x42
	 * when the source is visible and stays 0x40 when it is hidden. It edits the properties, so it
	 * must run before the width scan and setColumnInfo read that bit.
	 */
	private void setMultiLineMergeVisible(int nColumn)
	{
		String sMergeKey = m_gridEx.m_Prop.m_item.get(nColumn).m_hint.trim();
		boolean bFound = false;
		for (int i = nColumn + 1; i < m_gridEx.m_nColumnCount; i++)
		{
			bFound = (!ObjectUtils.isStringExist(m_gridEx.m_Prop.m_item.get(i).m_name)) ? false
					: sMergeKey.equals(m_gridEx.m_Prop.m_item.get(i).m_name);
			if (bFound)
			{
				if ((m_gridEx.m_Prop.m_item.get(i).m_properties & 2L) > 0)
				{
					m_gridEx.m_Prop.m_item.get(i).m_properties -= 2L;
				}
				m_gridEx.m_Prop.m_item.get(i).m_properties += 2L
						& m_gridEx.m_Prop.m_item.get(nColumn).m_properties;

			}
		}
	}

	/**
	 * Builds multi-level head text for merged heads. Each m_head is split on commas into levels,
	 * m_nMergeHeadCount becomes the largest level count found, and the head total height is
	 * multiplied by it. Columns with fewer levels leave the extra entries null, which stops any
	 * merge at those levels.
	 */
	private void setMergeInfo()
	{
		for (int i = 0; i < m_gridEx.m_nColumnCount; i++)
		{
			if (!ObjectUtils.isEmpty(m_gridEx.m_arrColumnInfo[i].prop.m_head))
			{
				String key[] = m_gridEx.m_arrColumnInfo[i].prop.m_head.split(",");
				if (m_gridEx.m_nMergeHeadCount < key.length)
				{
					m_gridEx.m_nMergeHeadCount = key.length;
				}
			}
		}

		m_gridEx.m_nHeadTotalHeight = m_gridEx.m_nHeadTotalHeight * m_gridEx.m_nMergeHeadCount;

		for (int nKey = 0; nKey < m_gridEx.m_nColumnCount; nKey++)
		{
			m_gridEx.m_arrColumnInfo[nKey].arrMergeHeadText = new String[m_gridEx.m_nMergeHeadCount];
			m_gridEx.m_arrColumnInfo[nKey].arrMergeHeadVMerge = new boolean[m_gridEx.m_nMergeHeadCount];
			m_gridEx.m_arrColumnInfo[nKey].arrMergeHeadHMerge = new boolean[m_gridEx.m_nMergeHeadCount];
			String[] key = m_gridEx.m_arrColumnInfo[nKey].prop.m_head.split(",");

			for (int i = 0; i < m_gridEx.m_nMergeHeadCount; i++)
			{
				if (i < key.length)
					m_gridEx.m_arrColumnInfo[nKey].arrMergeHeadText[i] = m_gridEx.getTranslate(key[i]);
			}

		}

		for (int i = 0; i < m_gridEx.m_nColumnCount; i++)
		{
			if (!m_gridEx.m_arrColumnInfo[i].bVisible)
				continue;

			// Horizontal merge: at level y, the following columns with the same text in the same
			// scrolling region are marked HMerge up to the first mismatch. For example, heads
			// "Price,Bid" and "Price,Ask" mark level 0 of the second column.
			for (int y = 0; y < m_gridEx.m_nMergeHeadCount; y++)
			{
				for (int x = i + 1; x < m_gridEx.m_nColumnCount; x++)
				{
					if ((m_gridEx.m_arrColumnInfo[i].arrMergeHeadText[y] != null && m_gridEx.m_arrColumnInfo[x].arrMergeHeadText[y] != null)
							&& m_gridEx.m_arrColumnInfo[i].arrMergeHeadText[y]
									.equals(m_gridEx.m_arrColumnInfo[x].arrMergeHeadText[y])
							&& (m_gridEx.m_arrColumnInfo[i].bHorizontalScroll == m_gridEx.m_arrColumnInfo[x].bHorizontalScroll))
					{
						m_gridEx.m_arrColumnInfo[x].arrMergeHeadHMerge[y] = true;
					}
					else
						break;
				}
				// advances y past the vertically merged head rows
				for (; y < m_gridEx.m_nMergeHeadCount - 1; y++)
				{
					// Vertical merge: equal text at consecutive levels of one column, such as
					// "Vol,Vol", marks level 1 as VMerge. y moves on with it, so merged levels are
					// not scanned again for horizontal merges.
					if (m_gridEx.m_arrColumnInfo[i].arrMergeHeadText[y] == null)
						break;
					if (m_gridEx.m_arrColumnInfo[i].arrMergeHeadText[y + 1] != null
							&& m_gridEx.m_arrColumnInfo[i].arrMergeHeadText[y]
									.equals(m_gridEx.m_arrColumnInfo[i].arrMergeHeadText[y + 1]))
						m_gridEx.m_arrColumnInfo[i].arrMergeHeadVMerge[y + 1] = true;					
					else
						break;
				}
			}
		}
	}

	/**
	 * Starts a touch on the head area, recording the press point only once per press. Below the
	 * head, the row comes from integer division: head 40, row total 30 and y 100 give row
	 * (100-40)/30 = 2. The column is the visible fixed column whose head cell contains the point,
	 * checking only fixed columns when scrolling horizontally; a miss falls back to column 0.
	 */
	private void touchHeadDown(MotionEvent e)
	{

		if (!m_gridEx.m_bPressed)
		{
			m_gridEx.m_bPressed = true;
			m_gridEx.m_nPressX = e.getX();
			m_gridEx.m_nPressY = e.getY();
		}

		if (m_gridEx.m_nPressY > m_gridEx.m_nHeadTotalHeight)
		{
			m_gridEx.m_nHitPos = AxGridValue.HP_ITEM;
			m_gridEx.m_nSelectedRow = (int) (m_gridEx.m_nPressY - m_gridEx.m_nHeadTotalHeight) / m_gridEx.m_nRowTotalHeight;
			m_gridEx.m_nScriptRow = m_gridEx.m_nSelectedRow;
		}
		else
		{
			m_gridEx.m_nHitPos = AxGridValue.HP_HEAD;
		}

		int nColumn = 0;
		int nTotal = m_gridEx.m_nColumnCount;
		if (m_gridEx.m_bHorScroll)
			nTotal = m_gridEx.m_nFixedColumn;

		for (nColumn = 0; nColumn < nTotal; nColumn++)
		{
			if (!m_gridEx.m_arrColumnInfo[nColumn].bVisible)
				continue;

			if (m_gridEx.m_nPressX >= m_gridEx.m_arrColumnInfo[nColumn].fLeft
					&& m_gridEx.m_nPressX < m_gridEx.m_arrColumnInfo[nColumn].fLeft
							+ m_gridEx.m_arrColumnInfo[nColumn].fWidth
					&& m_gridEx.m_nPressY >= m_gridEx.m_arrColumnInfo[nColumn].fHeadTop
					&& m_gridEx.m_nPressY < m_gridEx.m_arrColumnInfo[nColumn].fHeadTop
							+ m_gridEx.m_arrColumnInfo[nColumn].fHeadHeight)
				break;

		}
		if (nColumn >= nTotal)
			nColumn = 0;
		m_gridEx.m_nSelectedColumn = nColumn;
		m_gridEx.m_nScriptColumn = m_gridEx.m_nSelectedColumn;
		// A press in the head with drag mode on starts a column drag. Otherwise a long-tap message
		// is queued for 500 ms, and touchHeadUp cancels it if the finger lifts sooner.
		if (m_gridEx.m_nPressY < m_gridEx.m_nHeadTotalHeight && m_gridEx.m_bColumnDragMode)
		{
			m_gridEx.m_bColumnDragged = true;
			m_gridEx.m_nDraggingColumn = nColumn;
			m_gridEx.m_nDraggingColumnPosition = nColumn;
			m_gridEx.m_fColumnDragX = m_gridEx.m_nPressX;
		}
		else
			m_gridEx.m_handlerLongTab.sendEmptyMessageDelayed(0, 500L);

	}

	/**
	 * During a drag, finds the drop column by adding up visible widths from x 0 rather than using
	 * fLeft. It then repaints this view and every valid row so the drag marker follows the finger.
	 * It always returns true, so the rest of the gesture keeps coming here.
	 */
	private boolean touchHeadMove(MotionEvent e)
	{
		if (m_gridEx.m_bColumnDragged)
		{
			m_gridEx.m_fColumnDragX = e.getX();

			int nETC = m_gridEx.m_nColumnCount;
			if (m_gridEx.m_bHorScroll)
			{
				nETC = m_gridEx.m_nFixedColumn;
			}

			int fPosX = 0;
			int nColumn = 0;
			int nLastColumn = 0;
			for (nColumn = 0; nColumn < nETC; nColumn++)
			{
				if (!m_gridEx.m_arrColumnInfo[nColumn].bVisible)
					continue;

				int nWidth = (int) m_gridEx.m_arrColumnInfo[nColumn].fWidth;

				if (m_gridEx.m_fColumnDragX >= fPosX
						&& m_gridEx.m_fColumnDragX < fPosX + nWidth)
				{
					break;
				}

				if (nColumn == nETC - 1)
				{
					nLastColumn = nColumn;
				}

				fPosX += nWidth;
			}
			// past the last column: drop on the last column if it is visible, else on the first
			if (nColumn >= nETC)
				nColumn = nLastColumn;

			m_gridEx.m_nDraggingColumnPosition = nColumn;

			this.invalidate();
			for (int i = 0; i < m_gridEx.m_nValidRowCount; i++)
			{
				m_gridEx.m_arrRowMain.get(i).invalidate();
			}

		}
		return true;
	}

	/**
	 * Ends a head touch: it cancels the pending long tap, then either completes a column drag or
	 * treats the release as a click.
	 */
	private void touchHeadUp(MotionEvent e)
	{

		m_gridEx.m_handlerLongTab.removeMessages(0);

		if (m_gridEx.m_bColumnDragged)
		{
			if (m_gridEx.m_nDraggingColumn != m_gridEx.m_nDraggingColumnPosition)
			{

				// The dragged column moves by shifting the columns in between one step. Dragging
				// index 1 to 3 turns A,B,C,D into A,C,D,B; dragging 3 to 1 gives A,D,B,C.
				AxGridColumnInfo DraggingInfo = m_gridEx.m_arrColumnInfo[m_gridEx.m_nDraggingColumn];

				if (m_gridEx.m_nDraggingColumn > m_gridEx.m_nDraggingColumnPosition)
				{
					for (int i = m_gridEx.m_nDraggingColumn; i > m_gridEx.m_nDraggingColumnPosition; i--)
					{
						m_gridEx.m_arrColumnInfo[i] = m_gridEx.m_arrColumnInfo[i - 1];
					}
				}
				else
				{
					for (int i = m_gridEx.m_nDraggingColumn; i < m_gridEx.m_nDraggingColumnPosition; i++)
					{
						m_gridEx.m_arrColumnInfo[i] = m_gridEx.m_arrColumnInfo[i + 1];
					}
				}

				m_gridEx.m_arrColumnInfo[m_gridEx.m_nDraggingColumnPosition] = DraggingInfo;

				// Each valid row's cell array gets the same shift, so the cell data stays under
				// its column info.
				for (int nRow = 0; nRow < m_gridEx.m_nValidRowCount; nRow++)
				{
					AxGridCellInfo DraggingCellInfo = m_gridEx.m_arrGridInfo
							.get(nRow)[m_gridEx.m_nDraggingColumn];

					if (m_gridEx.m_nDraggingColumn < m_gridEx.m_nDraggingColumnPosition)
					{
						for (int i = m_gridEx.m_nDraggingColumn; i < m_gridEx.m_nDraggingColumnPosition; i++)
						{
							m_gridEx.m_arrGridInfo.get(nRow)[i] = m_gridEx.m_arrGridInfo
									.get(nRow)[i + 1];
						}
					}
					else
					{
						for (int i = m_gridEx.m_nDraggingColumn; i > m_gridEx.m_nDraggingColumnPosition; i--)
						{
							m_gridEx.m_arrGridInfo.get(nRow)[i] = m_gridEx.m_arrGridInfo.get(nRow)[i - 1];
						}
					}
					m_gridEx.m_arrGridInfo.get(nRow)[m_gridEx.m_nDraggingColumnPosition] = DraggingCellInfo;
				}
			}

			// A finished drag fires EV_CLICK with hit position HP_DRAGCOLUMN, then clears the drag
			// fields, repaints and releases the press.
			m_gridEx.m_nHitPos = AxGridValue.HP_DRAGCOLUMN;
			if (m_gridEx.m_bLongPressed)
			{
				m_gridEx.m_bLongPressed = false;
			}
			ObjectUtils.eventCall(m_gridEx.m_pSelf, AxisForm.EV_CLICK);
			m_gridEx.m_bColumnDragged = false;
			m_gridEx.m_nDraggingColumn = -1;
			m_gridEx.m_nDraggingColumnPosition = -1;

			this.invalidate();
			for (int i = 0; i < m_gridEx.m_nValidRowCount; i++)
			{
				m_gridEx.m_arrRowMain.get(i).invalidate();
			}

			m_gridEx.m_bPressed = false;
		}
		else
		{

			if (m_gridEx.m_bPressed)
			{
				float x = e.getX();
				float y = e.getY();
				// Releasing to the right of the fixed columns, or below the head and the fixed
				// rows, cancels the press without firing a click event.
				if (x > m_gridEx.m_nHorScrollStartX
						|| y > m_gridEx.m_nHeadTotalHeight + m_gridEx.m_nFixedRow
								* m_gridEx.m_nRowTotalHeight)
				{
					m_gridEx.m_bPressed = false;
					m_gridEx.m_nPressX = -1;
					m_gridEx.m_nPressY = -1;
					m_gridEx.m_nSelectedRow = -1;
					m_gridEx.m_nSelectedColumn = -1;
					m_gridEx.m_nHeaderKey = AxGridValue.HEADER_KEY_ENTER;
					this.invalidate();
					return;
				}

				int nTotal = m_gridEx.m_nColumnCount;
				if (m_gridEx.m_bHorScroll)
					nTotal = m_gridEx.m_nFixedColumn;

				// The release column is matched on x only; a click fires only when it equals the
				// column chosen on press.
				int nColumn = 0;
				for (nColumn = 0; nColumn < nTotal; nColumn++)
				{
					if (!m_gridEx.m_arrColumnInfo[nColumn].bVisible)
						continue;

					if (x >= m_gridEx.m_arrColumnInfo[nColumn].fLeft
							&& x < m_gridEx.m_arrColumnInfo[nColumn].fLeft
									+ m_gridEx.m_arrColumnInfo[nColumn].fWidth)
						break;
				}
				if (nColumn >= nTotal)
					nColumn = 0;

				if (m_gridEx.m_nSelectedColumn == nColumn)
				{
					if (m_gridEx.m_nSelectedColumn >= 0)
					{

						// A head release on a column with bit 0x40 toggles sorting. m_arrSort
						// starts at -1, so the first tap sorts with mode 1, the next with 0, and
						// so on. When m_bNoLocalSort is set, local sorting is skipped, but the
						// header state still flips between '1' and '2', starting at '1'.
						if (y <= m_gridEx.m_nHeadTotalHeight
								&& (m_gridEx.m_arrColumnInfo[m_gridEx.m_nSelectedColumn].prop.m_properties & 0x40L) > 0)
						{
							if (!m_gridEx.m_bNoLocalSort)
							{
								if (m_gridEx.m_arrSort[m_gridEx.m_nSelectedColumn] > 0)
								{
									m_gridEx.sort(m_gridEx.m_nSelectedColumn, false, 0);
									m_gridEx.m_arrSort[m_gridEx.m_nSelectedColumn] = 0;
								}
								else
								{
									m_gridEx.sort(m_gridEx.m_nSelectedColumn, false, 1);
									m_gridEx.m_arrSort[m_gridEx.m_nSelectedColumn] = 1;
								}
							}
							if (m_gridEx.m_arrHeaderSort[m_gridEx.m_nSelectedColumn] == '1')
								m_gridEx.m_arrHeaderSort[m_gridEx.m_nSelectedColumn] = '2';
							else
								m_gridEx.m_arrHeaderSort[m_gridEx.m_nSelectedColumn] = '1';

							m_gridEx.m_nHeaderKey = AxGridValue.HEADER_KEY_SORT;
							m_gridEx.m_nHeaderColumn = m_gridEx.m_nSelectedColumn;
							m_gridEx.m_strHeaderSortColumn = m_gridEx.m_arrColumnInfo[m_gridEx.m_nHeaderColumn].prop.m_name;

						}

					}

					// Selection, header key and sort column are still set while EV_CLICK runs and
					// are reset only afterward. m_bClickEventDisable is set and a message is
					// queued to m_handlerClickDelay after 300 ms.
					ObjectUtils.eventCall(m_gridEx.m_pSelf, AxisForm.EV_CLICK);

					m_gridEx.m_bClickEventDisable = true;
					m_gridEx.m_handlerClickDelay
							.sendEmptyMessageDelayed(
									0,
									300L);
				}

				if (m_gridEx.m_bLongPressed)
					m_gridEx.m_bLongPressed = false;

				m_gridEx.m_bPressed = false;
				m_gridEx.m_nPressX = -1;
				m_gridEx.m_nPressY = -1;
				m_gridEx.m_nSelectedRow = -1;
				m_gridEx.m_nSelectedColumn = -1;

				m_gridEx.m_nHeaderKey = AxGridValue.HEADER_KEY_ENTER;
				this.invalidate();
			}
		}

	}

	/**
	 * While m_bHorScrollEnd is set, one event skips normal dispatch: the flag is cleared and the
	 * parent's onInterceptTouchEvent result is returned instead.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{

		if(m_gridEx.m_bHorScrollEnd)
		{
		    m_gridEx.m_bHorScrollEnd = false;
		    return ((ViewGroup)this.getParent()).onInterceptTouchEvent(ev);
		}
		else
		    return super.dispatchTouchEvent(ev);
		
	}	

	/**
	 * Fills the view with the grid paint color. In COMBINE style it draws the head of the fixed
	 * columns (merged over columns 0 to m_nFixedColumn - 1 when merging), a line under the head
	 * and a one-pixel border around the grid.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{

		canvas.drawColor((int) AxisColor.getColor(m_gridEx.m_Prop.m_paintColor,
				m_gridEx.m_Prop.m_alpha));

		if (m_gridEx.m_style == AxGridValue.GridStyle.COMBINE)
		{
			if (m_gridEx.m_nFixedColumn > 0 && m_gridEx.m_nHeadTotalHeight > 0)
			{
				if (m_gridEx.m_bMerge)
				{
					m_gridEx.drawHeadMerge(canvas, 0, m_gridEx.m_nFixedColumn - 1, false);
				}
				else
				{
					m_gridEx.drawHead(canvas, false);
				}

				canvas.drawLine(0, m_gridEx.m_nHeadTotalHeight - 1, m_gridEx.m_nWidth,
						m_gridEx.m_nHeadTotalHeight - 1, m_gridEx.m_paintLine);
			}
		}

		if (m_gridEx.m_style == AxGridValue.GridStyle.COMBINE)
		{

			canvas.drawLine(0, 0, m_gridEx.m_nWidth - 1, 0, m_gridEx.m_paintLine);
			canvas.drawLine(0, 0, 0, m_gridEx.m_nHeight - 1, m_gridEx.m_paintLine);
			canvas.drawLine(m_gridEx.m_nWidth - 1, 0, m_gridEx.m_nWidth - 1, m_gridEx.m_nHeight,
					m_gridEx.m_paintLine);

			canvas.drawLine(0, m_gridEx.m_nHeight - 1, m_gridEx.m_nWidth, m_gridEx.m_nHeight - 1,
					m_gridEx.m_paintLine);
		}
	}

	/**
	 * Touches are ignored while either scroll view is scrolling. ACTION_DOWN returns true so that
	 * MOVE and UP events follow; UP and unhandled actions return false. The raw getAction value is
	 * compared, so only unmasked single-pointer actions match.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		
		if(m_gridEx.m_bHorScrolling || m_gridEx.m_bVerScrolling)
		    return false;
		
		int action = event.getAction();

		switch (action)
		{
		case MotionEvent.ACTION_MOVE:
			return touchHeadMove(event);
		case MotionEvent.ACTION_UP:
			touchHeadUp(event);		
		    break;
		case MotionEvent.ACTION_DOWN:
			touchHeadDown(event);		
		    return true;
		}
		return false;
	}

	/**
	 * Entry point for configuration, where order matters. It binds m_gridEx, keeps the insets and
	 * lets the base class apply the properties. It then reads the grid flags, copies visibility
	 * along hint chains, decides on horizontal scrolling, and builds column info, merge info and
	 * multi-line heights before setting up paints and layout.
	 */
	@Override
	public void setProperties(fmProperties.foLayoutProperties properties)
	{
		m_gridEx = (AxGridEx) m_pGrid;
	   	if(getRectInset() != null)   
	        m_gridEx.m_RectInsets = getRectInset();
		
	   	super.setProperties(properties);
		try
		{
			// Sub-attribute bits: 0x800 for merged heads, 1 for multi-line, 0x4000 for inner lines
			// and 0x8000 for column drag.
			m_gridEx.m_bMerge = (properties.m_subAttribute & 0x800L) > 0;
			m_gridEx.m_bMultiLine = (properties.m_subAttribute & 1L) > 0;
			m_gridEx.m_bInnerLine = (properties.m_subAttribute & 0x4000L) > 0;
			m_gridEx.m_bColumnDragMode = (properties.m_subAttribute & 0x8000L) > 0;
			// The single-line row and head heights are saved here, before merging and multi-line
			// multiply the totals.
			m_gridEx.m_nRowHeight = m_gridEx.m_nRowTotalHeight;
			m_gridEx.m_nHeadHeight = m_gridEx.m_nHeadTotalHeight;

			m_gridEx.m_Imanager = new AxisImageManager();

			if (m_gridEx.m_bMultiLine)
			{
				for (int i = 0; i < m_gridEx.m_nColumnCount; i++)
				{
					if (ObjectUtils.isStringExist(properties.m_item.get(i).m_hint))
						setMultiLineMergeVisible(i);
				}
			}

			// Horizontal scrolling is needed when the widest line exceeds the grid width. A line
			// sums its visible column widths and ends at bit 0x10 or the last column, so lines of
			// 250 and 200 in a 240-wide grid scroll. Without scrolling, every column counts as
			// fixed.
			int widthCount = 0;
			int maxWidth = 0;
			for (int i = 0; i < m_gridEx.m_nColumnCount; i++)
			{
				if ((properties.m_item.get(i).m_properties & 2L) > 0)
					widthCount += properties.m_item.get(i).m_rect.width();
				if(i == m_gridEx.m_nColumnCount - 1 || (properties.m_item.get(i).m_attribute & 0x10L) > 0)
				{
					if(widthCount > maxWidth)
						maxWidth = widthCount;
					widthCount = 0;
				}
			}

			if (maxWidth > properties.m_rect.width())
			{
				m_gridEx.m_bHorScroll = true;
			}
			else
			{
				m_gridEx.m_bHorScroll = false;
				m_gridEx.m_nFixedColumn = m_gridEx.m_nColumnCount;
			}
			setColumnInfo(properties);

			if (m_gridEx.m_bMerge)
				setMergeInfo();

			if (m_gridEx.m_bMultiLine)
			{
				// Each line ending at a 0x10 column gets its own head and cell heights (zero falls
				// back to the single height), with tops stacked from the lines above. nCount
				// starts at 1 for the final line, so the totals become the single height times the
				// line count, and the final line takes what is left. With three lines, a single
				// head height of 30 and a first line of 40, the total is 90, the tops are 0, 40
				// and 70, and the last line is 20 high.
				float fTopLandScapeHead = 0;
				float fTopLandScapeCell = 0;
				int nCount = 1;
				int nLineStart = 0;
				float fHeadHeight;
				float fCellHeight;
				for (int i = 0; i < m_gridEx.m_nColumnCount; i++)
				{
					if ((properties.m_item.get(i).m_attribute & 0x10L) > 0)
					{
						nCount++;

						fHeadHeight = AxisLayout.sharedLayout().convertToHeight(
								properties.m_item.get(i).m_headHeight);
						if (fHeadHeight == 0)
							fHeadHeight = m_gridEx.m_nHeadHeight;

						fCellHeight = AxisLayout.sharedLayout().convertToHeight(
								properties.m_item.get(i).m_cellHeight);
						if (fCellHeight == 0)
							fCellHeight = m_gridEx.m_nRowHeight;

						for (int j = nLineStart; j <= i; j++)
						{
							m_gridEx.m_arrColumnInfo[j].fHeadTop = fTopLandScapeHead;
							m_gridEx.m_arrColumnInfo[j].fCellTop = fTopLandScapeCell;
							m_gridEx.m_arrColumnInfo[j].fHeadHeight = fHeadHeight;
							m_gridEx.m_arrColumnInfo[j].fCellHeight = fCellHeight;

						}

						fTopLandScapeHead += fHeadHeight;
						fTopLandScapeCell += fCellHeight;
						nLineStart = i + 1;
					}
				}
				m_gridEx.m_nHeadTotalHeight = m_gridEx.m_nHeadTotalHeight * nCount;
				m_gridEx.m_nRowTotalHeight = m_gridEx.m_nRowTotalHeight * nCount;

				for (int j = nLineStart; j < m_gridEx.m_nColumnCount; j++)
				{
					m_gridEx.m_arrColumnInfo[j].fHeadTop = fTopLandScapeHead;
					m_gridEx.m_arrColumnInfo[j].fCellTop = fTopLandScapeCell;
					m_gridEx.m_arrColumnInfo[j].fHeadHeight = m_gridEx.m_nHeadTotalHeight
							- fTopLandScapeHead;
					m_gridEx.m_arrColumnInfo[j].fCellHeight = m_gridEx.m_nRowTotalHeight
							- fTopLandScapeCell;

				}

				// Hint merges run last, once every column has its line height and top.
				for (int i = 0; i < m_gridEx.m_nColumnCount; i++)
				{
					if (ObjectUtils.isStringExist(properties.m_item.get(i).m_hint))
						setMultiLineMerge(i);
				}

			}

			// The paints need the font sizes from setColumnInfo, and setRect then lays out using
			// the final total heights.
			initPaint();
			this.setRect(m_gridEx.m_Rect);

		}
		catch (NumberFormatException e) {

			// Only a NumberFormatException is caught, raised by the chart index parsing; when it
			// occurs, the remaining steps, including initPaint and setRect, are skipped.
			Log.w("Axis", "axGridEx setProperties NumberFormatException");
		}
	}

	/**
	 * Places the view at the rect and rebuilds its children. The vertical scroll view starts below
	 * the head and the fixed rows: head 40, row total 30 and one fixed row give a top of 70,
	 * leaving 230 of a 300 height. The scroll view and main container are reused if present, but
	 * both row lists are replaced with empty ones.
	 */
	@Override
	public void setRect(Rect rc)
	{
		m_gridEx.m_Rect = null;
		m_gridEx.m_Rect = rc;

		m_gridEx.m_nHeight = rc.height();
		m_gridEx.m_nWidth = rc.width();

		this.removeAllViews();

		setBackgroundColor(Color.TRANSPARENT);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				m_gridEx.m_nWidth, m_gridEx.m_nHeight, Gravity.LEFT | Gravity.TOP);
		layoutParams.topMargin = rc.top;
		layoutParams.leftMargin = rc.left;

		this.setLayoutParams(layoutParams);

		int scrollTopY = m_gridEx.m_nHeadTotalHeight + m_gridEx.m_nRowTotalHeight * m_gridEx.m_nFixedRow;
		m_gridEx.m_nVScrollHeight = m_gridEx.m_nHeight - scrollTopY;

		if (m_gridEx.m_pScrollMain == null)
			m_gridEx.m_pScrollMain = new AxGridScrollView(m_gridEx.m_context, (AxBaseGrid) m_gridEx.m_pSelf);

		layoutParams = new FrameLayout.LayoutParams(m_gridEx.m_nWidth, m_gridEx.m_nVScrollHeight,
				Gravity.LEFT | Gravity.TOP);
		layoutParams.topMargin = scrollTopY;
		m_gridEx.m_pScrollMain.setLayoutParams(layoutParams);
		m_gridEx.m_pScrollMain.setVerticalFadingEdgeEnabled(false);

		if (m_gridEx.m_pContainerMain == null)
		{
            m_gridEx.m_pContainerMain = new AxGridContainer(
					m_gridEx.m_context, (AxBaseGrid) m_gridEx.m_pSelf,
                    AxGridValue.DataType.VERTICAL, AxGridValue.GridType.GridEx);
		}
		layoutParams = new FrameLayout.LayoutParams(m_gridEx.m_nWidth, m_gridEx.m_nVScrollHeight,
				Gravity.LEFT | Gravity.TOP);
		m_gridEx.m_pContainerMain.setLayoutParams(layoutParams);
		m_gridEx.m_pContainerMain.setBackgroundColor(Color.TRANSPARENT);

		this.removeAllViews();
		m_gridEx.m_pScrollMain.removeAllViews();
		m_gridEx.m_pContainerMain.removeAllViews();

		m_gridEx.m_arrRowMain = null;
		m_gridEx.m_arrRowMain = new ArrayList<AxGridRow>();

		m_gridEx.m_arrRowHor = null;
		m_gridEx.m_arrRowHor = new ArrayList<>();

		// With horizontal scrolling, the head and data scroll views are added here. Otherwise the
		// scroll start is the full width, so touchHeadUp accepts releases anywhere across the
		// grid.
		if (m_gridEx.m_bHorScroll)
		{
			addHorizontalScroll(scrollTopY);
		}
		else
		{
			m_gridEx.m_nHorScrollStartX = m_gridEx.m_nWidth;
		}

		m_gridEx.m_pScrollMain.addView(m_gridEx.m_pContainerMain);

		this.addView(m_gridEx.m_pScrollMain);

		if (m_gridEx.m_arrRowMain != null && m_gridEx.m_arrRowMain.size() > 0)
		{
			m_gridEx.updateGridLayout();
		}
	}
}
