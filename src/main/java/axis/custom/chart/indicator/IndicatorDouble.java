/*
 * Draws larger-period candles (month, week, year or day groups, chosen by m_nRealTimePeriod and
 * m_nType) as wide translucent bodies, each spanning the base candles it groups. Calculator turns
 * m_pCandleData into two parallel lists: the grouped candles, and how many base candles each one
 * covers. Running sums of those counts place each group on the visible index range that the Region
 * reports. CalculateMaxMin must run before DrawGraph and DrawTick, because both scale prices with
 * the m_nMin and m_nMax it leaves.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;
import axis.custom.chart.Util;

import java.util.ArrayList;
import java.util.Calendar;

public class IndicatorDouble extends IndicatorBase {

	private int m_nPosition = 0;
	/**
	 * Number of horizontal grid lines and price labels that DrawTick places above the minimum.
	 */
	private int iBoundary = 3;

	/**
	 * Pixel width of one base candle slot, recomputed in each DrawGraph call from the visible
	 * count.
	 */
	protected int m_nBongWidth = 0;

	/**
	 * Private copies of the caller's paints, so the alpha and style changes made in DrawGraph stay
	 * local.
	 */
	private Paint m_paintUp1;
	private Paint m_paintDown2;

	protected Paint m_paintLine;
	protected Paint m_paintGrid;
	protected Paint m_paintText;

	/**
	 * Picks the indicator id; in DrawGraph, 0 draws only the last group, and for period 361 it
	 * picks month grouping (0, 1) or week grouping (2).
	 */
	private int m_nType;

	private Paint m_paintTitle;

	/**
	 * Reused for every wick and reset after each group, so segments don't pile up across groups.
	 */
	private Path m_Path;

	public IndicatorDouble(Region region, Paint paintUp, Paint paintDown,
			Paint paintLine, Paint paintGrid, int nType) {

		super(region);
		m_paintUp1 = new Paint(paintUp);
		m_paintDown2 = new Paint(paintDown);
		m_paintLine = paintLine;
		m_paintGrid = paintGrid;
		// Text, title and line drawing all share the one paint object passed in.
		m_paintText = paintLine;
		m_nType = nType;
		m_paintTitle = paintLine;
		m_Path = new Path();
	}

	@Override
	public void CalculateMaxMin() {

		int nEIndex = m_pRegion.GetBaseEIndex();
		int nSIndex = m_pRegion.GetBaseSIndex();

		// Sentinel start values: any real low is below this min, and any positive high is above
		// this max.
		m_nMin = 99999999.0;
		m_nMax = 0.0;

		for (int i = nSIndex; i < nEIndex; i++) {

			// Empty data returns here and leaves the sentinels in place.
			if (m_pCandleData.length < 1)
				return;

			if (m_pCandleData[i] != null) {

				m_nMin = Math.min(m_pCandleData[i].m_nLow, m_nMin);
				m_nMax = Math.max(m_pCandleData[i].m_nHigh, m_nMax);
			}
		}

		ArrayList<CandleData> arrayCandleData = new ArrayList<CandleData>();
		ArrayList<Integer> arrayCandleCount = new ArrayList<Integer>();

		// Period codes from 366 up are not grouped, so only the visible base candles set the
		// range.
		if (m_nRealTimePeriod >= 366)
			return;

		switch (m_nRealTimePeriod) {

		case 361:

			Calculator.ConvertDayCandleToMonthCandle(arrayCandleCount,
					arrayCandleData, m_pCandleData);
			break;

		case 362:

			Calculator.ConvertDayCandleToMonthCandle(arrayCandleCount,
					arrayCandleData, m_pCandleData);
			break;

		case 363:

			Calculator.ConvertMonthCandleToYearCandle(arrayCandleCount,
					arrayCandleData, m_pCandleData);
			break;

		default:

			Calculator.ConvertMiniteCandleToDayCandle2(arrayCandleCount,
					arrayCandleData, m_pCandleData);
			break;
		}

		int nTotalCount = 0;

		for (int i = 0; i < arrayCandleCount.size(); i++) {

			nTotalCount += arrayCandleCount.get(i);

		}

		int nPosition = 0;

		// nPosition becomes the running end index of each group; a group ending past nSIndex
		// overlaps the view, and the loop stops after the first group ending past nEIndex.
		// Example: counts 5, 5, 5 with a view of 7..12 give ends 5, 10 and 15, so the second and
		// third groups widen the range.
		for (int i = 0; i < arrayCandleCount.size(); i++) {

			nPosition += arrayCandleCount.get(i);

			if (nPosition > nSIndex) {

				m_nMin = Math.min(arrayCandleData.get(i).m_nLow, m_nMin);
				m_nMax = Math.max(arrayCandleData.get(i).m_nHigh, m_nMax);

				if (nPosition > nEIndex) {
					break;
				}

			}
		}

	}

	@Override
	public void DrawGraph(Canvas canvas) {

		int nEIndex = m_pRegion.GetBaseEIndex();
		int nSIndex = m_pRegion.GetBaseSIndex();

		Rect rectRegion = m_pRegion.GetRectRegion();

		int nDataCount = nEIndex - nSIndex;

		if (nDataCount <= 0)
			return;

		// Base slot width, used both to centre x on a slot and to widen the bodies.
		m_nBongWidth = Calculator.GetGridWidth(rectRegion, nDataCount);
		m_nPosition = nSIndex;

		ArrayList<CandleData> arrayCandleData = new ArrayList<CandleData>();
		ArrayList<Integer> arrayCandleCount = new ArrayList<Integer>();

		// Codes from 366 up draw nothing.
		if (m_nRealTimePeriod >= 366)
			return;

		switch (m_nRealTimePeriod) {

		case 361:

			// Any other type value leaves the lists empty, so nothing is drawn.
			if (m_nType == 0 || m_nType == 1)
				Calculator.ConvertDayCandleToMonthCandle(arrayCandleCount,
						arrayCandleData, m_pCandleData);
			else if (m_nType == 2)
				Calculator.ConvertDayCandleToWeekCandle(arrayCandleCount,
						arrayCandleData, m_pCandleData);

			break;

		case 362:

			Calculator.ConvertDayCandleToMonthCandle(arrayCandleCount,
					arrayCandleData, m_pCandleData);
			break;

		case 363:

			Calculator.ConvertMonthCandleToYearCandle(arrayCandleCount,
					arrayCandleData, m_pCandleData);
			break;

		default:

			Calculator.ConvertMiniteCandleToDayCandle2(arrayCandleCount,
					arrayCandleData, m_pCandleData);
			break;
		}

		int nPosition = 0;

		// false : 마지막 영역 못 채운상태, true : 마지막까지 채운 상태
		boolean bWholeRange = false;

		float xx = ChartSymbol.CHART_UNUSED;

		for (int i = 0; i < arrayCandleCount.size(); i++) {

			if (m_nType == 0) {

				// only the last candle is drawn for this type
				if (i != arrayCandleCount.size() - 1) {

					nPosition += arrayCandleCount.get(i);
					continue;

				}

				// The last group starts at or after the visible end, so it is off screen.
				if (nPosition >= nEIndex)
					return;

			}

			// Centre of the first base slot this group covers, found from its start index.
			// Example: left 0, width 300, 30 visible candles from index 10, slot width 10 and a
			// start of 10 give x = 5.
			int x = rectRegion.left + rectRegion.width() * (nPosition - nSIndex)
					/ nDataCount + m_nBongWidth / 2;

			nPosition += arrayCandleCount.get(i);

			// Groups ending at or before the visible start are skipped.
			if (nPosition > nSIndex) {

				// Centre of the last covered slot; in the example, a count of 5 gives end 15 and
				// x2 = 300*4/30 + 5 = 45.
				int x2 = rectRegion.left + rectRegion.width()
						* (nPosition - 1 - nSIndex) / nDataCount
						+ m_nBongWidth / 2;

				// 마지막 영역 채운 상태
				if (nPosition >= nEIndex) {

					// The wick goes at the midpoint of the group's own span, taken before x2 is
					// stretched out to the last visible slot.
					xx = (x + x2) / 2;

					x2 = rectRegion.left + rectRegion.width()
							* (nDataCount - 1) / nDataCount + m_nBongWidth / 2;

					bWholeRange = true;

				}

				// The body runs from the left edge of the first slot to the right edge of the
				// last. In the example that is 40 + 10 = 50 wide, centred at 25, so it covers 0 to
				// 50.
				int nBongWidth = (x2 - x) + (m_nBongWidth);
				x = (x + x2) / 2;

				float p_fPoint[] = new float[6];

				double nClose = arrayCandleData.get(i).m_nClose;
				double nOpen = arrayCandleData.get(i).m_nOpen;
				double nHigh = arrayCandleData.get(i).m_nHigh;
				double nLow = arrayCandleData.get(i).m_nLow;

				// Prices map linearly onto the region height minus the legend: m_nMin sits at the
				// bottom and m_nMax sits m_LegendHeight below the top.
				double nHighY = rectRegion.bottom
						- ((rectRegion.height() - m_LegendHeight) * (nHigh - m_nMin))
						/ (m_nMax - m_nMin);
				double nOpenY = rectRegion.bottom
						- ((rectRegion.height() - m_LegendHeight) * (nOpen - m_nMin))
						/ (m_nMax - m_nMin);
				double nCloseY = rectRegion.bottom
						- ((rectRegion.height() - m_LegendHeight) * (nClose - m_nMin))
						/ (m_nMax - m_nMin);
				double nLowY = rectRegion.bottom
						- ((rectRegion.height() - m_LegendHeight) * (nLow - m_nMin))
						/ (m_nMax - m_nMin);

				// Rising group: a translucent wick path, then a filled body in the up paint.
				if (nClose > nOpen) {

					if (xx == ChartSymbol.CHART_UNUSED) {
						p_fPoint[0] = x;
						p_fPoint[1] = (int) nHighY;
						p_fPoint[2] = x;
						p_fPoint[3] = (int) nLowY;
						p_fPoint[4] = x;
						p_fPoint[5] = (int) nHighY;
					} else {
						p_fPoint[0] = xx;
						p_fPoint[1] = (int) nHighY;
						p_fPoint[2] = xx;
						p_fPoint[3] = (int) nLowY;
						p_fPoint[4] = xx;
						p_fPoint[5] = (int) nHighY;
					}

					m_paintUp1.setAlpha(136);
					m_paintUp1.setStyle(Paint.Style.STROKE);

					if (xx <= rectRegion.right) {
						m_Path.moveTo(p_fPoint[0], p_fPoint[1]);
						m_Path.lineTo(p_fPoint[2], p_fPoint[3]);
						m_Path.lineTo(p_fPoint[4], p_fPoint[5]);

						canvas.drawPath(m_Path, m_paintUp1);
					}

					m_paintUp1.setStyle(Paint.Style.FILL);
					x2 = x + (nBongWidth / 2);
					x = x - (nBongWidth / 2);

					// Body edges and the open and close y values are clamped to the region; the
					// wick is not.
					if (x < rectRegion.left)
						x = rectRegion.left;

					if (x2 > rectRegion.right)
						x2 = rectRegion.right;

					if (nOpenY > rectRegion.bottom)
						nOpenY = rectRegion.bottom;
					else if (nOpenY < rectRegion.top)
						nOpenY = rectRegion.top;

					if (nCloseY > rectRegion.bottom)
						nCloseY = rectRegion.bottom;
					else if (nCloseY < rectRegion.top)
						nCloseY = rectRegion.top;

					canvas.drawRect(x, (int) nCloseY, x2, (int) nOpenY,
							m_paintUp1);

					// Alpha goes back to full for any other drawing that uses this paint.
					m_paintUp1.setAlpha(255);

				} else if (!(nClose < nOpen)) {

					if (xx == ChartSymbol.CHART_UNUSED) {

						canvas.drawLine(x, (int) nHighY, x, (int) nOpenY,
								m_paintText);

						canvas.drawLine(x, (int) nCloseY, x, (int) nLowY,
								m_paintText);

						canvas.drawLine(x - (nBongWidth / 2), (int) nCloseY, x
								+ (nBongWidth / 2) + 1, (int) nCloseY,
								m_paintText);

					} else if (xx <= rectRegion.right) {

						canvas.drawLine(xx, (int) nHighY, xx, (int) nOpenY,
								m_paintText);

						canvas.drawLine(xx, (int) nCloseY, xx, (int) nLowY,
								m_paintText);

						canvas.drawLine(xx - (nBongWidth / 2), (int) nCloseY, xx
								+ (nBongWidth / 2) + 1, (int) nCloseY,
								m_paintText);
					}

				} else {

					if (xx == ChartSymbol.CHART_UNUSED) {
						p_fPoint[0] = x;
						p_fPoint[1] = (int) nHighY;
						p_fPoint[2] = x;
						p_fPoint[3] = (int) nLowY;
						p_fPoint[4] = x;
						p_fPoint[5] = (int) nHighY;
					} else {
						p_fPoint[0] = xx;
						p_fPoint[1] = (int) nHighY;
						p_fPoint[2] = xx;
						p_fPoint[3] = (int) nLowY;
						p_fPoint[4] = xx;
						p_fPoint[5] = (int) nHighY;
					}

					m_paintDown2.setAlpha(136);
					m_paintDown2.setStyle(Paint.Style.STROKE);

					if (xx <= rectRegion.right) {
						m_Path.moveTo(p_fPoint[0], p_fPoint[1]);
						m_Path.lineTo(p_fPoint[2], p_fPoint[3]);
						m_Path.lineTo(p_fPoint[4], p_fPoint[5]);

						canvas.drawPath(m_Path, m_paintDown2);
					}

					x2 = x + (nBongWidth / 2) + 0;
					x = x - (nBongWidth / 2);

					if (nOpenY > rectRegion.bottom)
						nOpenY = rectRegion.bottom;
					else if (nOpenY < rectRegion.top)
						nOpenY = rectRegion.top;

					if (nCloseY > rectRegion.bottom)
						nCloseY = rectRegion.bottom;
					else if (nCloseY < rectRegion.top)
						nCloseY = rectRegion.top;

					if (x < rectRegion.left)
						x = rectRegion.left;

					if (x2 > rectRegion.right)
						x2 = rectRegion.right;

					m_paintDown2.setStyle(Paint.Style.FILL);

					canvas.drawRect(x, (int) nOpenY, x2, (int) nCloseY,
							m_paintDown2);

					m_paintDown2.setAlpha(255);
				}

				// Cleared here so the next group's path starts empty.
				m_Path.reset();

				// A group that reached the visible end was stretched to fill it, so no later group
				// is drawn.
				if (bWholeRange)
					return;

			}
		}
	}

	@Override
	public void DrawTick(Canvas canvas) {

		 Rect rectRegion = m_pRegion.GetRectRegion();

		// Gap between labels, the range split into iBoundary parts. Example: min 100 and max 130
		// give 10, with labels at 110, 120 and 130; the minimum itself gets no line.
		double nTIck = (m_nMax - m_nMin) / (double) iBoundary;

		// Index-type values show two decimals; all others are rounded to whole numbers.
		if (m_isJisuType == true) {
			for (int i = 0; i < iBoundary; i++) {

				String strMax = String.format("%.2f", m_nMin + nTIck * (i + 1));
				strMax = Util.FormatCommaDot(strMax);
				double y = rectRegion.bottom - (((rectRegion.height() - m_LegendHeight) * (nTIck * (i + 1)))
						/ (m_nMax - m_nMin));
				// Labels sit 3 pixels right of the region and 5 pixels below their grid line.
				canvas.drawText(strMax, rectRegion.right + 3, (int) y + 5,
						m_paintText);

				canvas.drawLine(rectRegion.left, (int) y, rectRegion.right, (int) y, m_paintGrid);
			}
		} else {
			for (int i = 0; i < iBoundary; i++) {

				String strMax = String.format("%.0f", m_nMin + nTIck * (i + 1));
				strMax = Util.FormatCommaDot(strMax);
				double y = rectRegion.bottom - (((rectRegion.height() - m_LegendHeight) * (nTIck * (i + 1))) / (m_nMax - m_nMin));
				canvas.drawText(strMax, rectRegion.right + 3, (int) y + 5, m_paintText);

				canvas.drawLine(rectRegion.left, (int) y, rectRegion.right, (int) y, m_paintGrid);
			}
		}
	}

	@Override
	public String GetIndicatorId() {


		// Types 0 and 1 each have their own id, and every other value shares the third.
		if(m_nType == 0) {
			return "43";
		} else if(m_nType ==1) {
			return "44";
		} else {
			return "45";
		}
	}

	@Override
	public String GetIndicatorName() {

		return "더블";
	}

	@Override
	public Paint GetPaint() {

		// Resets the up paint's alpha before returning the title paint, which is the shared line
		// paint.
		m_paintUp1.setAlpha(255);

		return m_paintTitle;
	}

	/**
	 * Expects a four-digit year, two-digit month and two-digit day in the first eight characters.
	 * Shorter input throws StringIndexOutOfBoundsException, and non-digits throw
	 * NumberFormatException.
	 */
	public int getWeekDay(String date) {
		String[] weekDay = { "일", "월", "화", "수", "목", "금", "토" };

		Calendar cal = Calendar.getInstance();
		cal.clear();

		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(4, 6));
		int day = Integer.parseInt(date.substring(6, 8));

		cal.set(Calendar.YEAR, year);
		// Calendar months are zero-based.
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DATE, day);

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the name lookup below turns that
		// into 0 for Sunday through 6 for Saturday, which is nWeek - 1.
		int nWeek = cal.get(Calendar.DAY_OF_WEEK);

		String weekString = weekDay[nWeek - 1];

		if (weekString.equals("일"))
			return 0;
		else if (weekString.equals("월"))
			return 1;
		else if (weekString.equals("화"))
			return 2;
		else if (weekString.equals("수"))
			return 3;
		else if (weekString.equals("목"))
			return 4;
		else if (weekString.equals("금"))
			return 5;
		else if (weekString.equals("토"))
			return 6;

		// Reached only if no name matches, which the seven-entry table does not allow for valid
		// DAY_OF_WEEK values.
		return 0;
	}

}
