package axis.custom.chart.data;

import axis.custom.chart.CandleData;

import java.util.ArrayList;

public class ChartDataUtils
{
	/**
	 * 배열 데이터 변경
	 */
	public static CandleData[] getArrayListToCandles(ArrayList<CandleData> arrCandles)
    {
		// Each candle is copied field by field into a new object, so changing an array element
		// does not change the list.
		if(arrCandles == null)	return null;

		CandleData[] result = new CandleData[arrCandles.size()];
		for(int i = 0; i < arrCandles.size(); i++)
		{
			result[i] = new CandleData();
			result[i].m_nOpen 	 = arrCandles.get(i).m_nOpen;
			result[i].m_nHigh 	 = arrCandles.get(i).m_nHigh;
			result[i].m_nLow  	 = arrCandles.get(i).m_nLow;
			result[i].m_nClose   = arrCandles.get(i).m_nClose;
			result[i].m_strDate  = arrCandles.get(i).m_strDate;
			result[i].m_strTime  = arrCandles.get(i).m_strTime;
			result[i].m_nVolume  = arrCandles.get(i).m_nVolume;
		}

		return result;
    }

	/**
	 * 배열 중 입력한 날짜와 일치하는 캔들의 인덱스를 리턴
	 */
	public static int checkPointIndex(ArrayList<CandleDrawPoint> arrPoints, String date)
    {
		for(int i = 0; i < arrPoints.size(); i++)
		{
			if(arrPoints.get(i).date.equals(date))
			{
				return i;
			}
		}

		return -1;
    }

	/**
	 * 입력한 날짜의 월에 속한 배열의 가장 첫번째 데이터의 시가를 리턴
	 */
	public static float getMonthOpen(CandleData[] arrCandles, String strDate)
    {
		// The month key is the first six characters, matched with contains. If no candle matches,
		// index 0 is used. An empty array throws.
		String month = strDate.substring(0, 6);
		int startIndex = 0;
		for(int i = 0; i < arrCandles.length; i++)
		{
			if(arrCandles[i].m_strDate.contains(month))
			{
				startIndex = i;
				break;
			}
		}

		return arrCandles[startIndex].m_nOpen;
    }

    /**
	 * 가장 최근에 나타난 고점(앞뒤 종가보다 높은 종가)을 리턴
	 */
	public static float GetExceed(CandleData[] arrCandles, int index)
    {
		// 데이터가 충분히 쌓이지 않았을 경우 계산하지 않는다.
		if(index < 3)	return 0;

		// Walks back from index - 1 and stops at i = 3. It returns the close at i - 1 when that
		// close is above both its neighbours, which is the most recent such peak.
		for(int i = index - 1; i > 2; i--)
		{
			float nCurrentPrice = arrCandles[i].m_nClose;
			float nNextPrice	= arrCandles[i-1].m_nClose;
			float nPrevPrice	= arrCandles[i-2].m_nClose;

			// 처음 나타난 신호를 기준으로 한다.
			if(nCurrentPrice < nNextPrice && nNextPrice > nPrevPrice)
			{
				return nNextPrice;
			}
		}

		return 0;
    }

	/**
	 * 날짜데이터가 속하는 월의 위치 인덱스를 리턴
	 */
	public static int getMonthIndex(CandleData[] arrCandles, String strDate)
    {
		String month = strDate.substring(0, 6);
		int startIndex = 0;

		for(int i = 0; i < arrCandles.length; i++)
		{
			if(arrCandles[i].m_strDate.contains(month))
			{
				startIndex = i;
				break;
			}
		}

		return startIndex;
    }

	/**
	 * 날짜데이터가 속하는 월의 첫 위치 이전 nPrevday개 데이터의 종가를 모두 더한 값을 리턴
	 */
	public static float getPrevMonth(CandleData[] arrCandles, String strDate, int nPrevday)
    {
		String month = strDate.substring(0, 6);
		int startIndex = 0;

		for(int i = 0; i < arrCandles.length; i++)
		{
			if(arrCandles[i].m_strDate.contains(month))
			{
				startIndex = i;
				break;
			}
		}

		float close = 0;
		// Sums the nPrevday closes just before the month start. For startIndex 10 and nPrevday 5
		// that is indices 9 down to 5. With too few earlier candles the result is 0.
		if(startIndex > nPrevday - 1)
		{
			int startDayIndex = startIndex - 1;

			for(int i = startDayIndex; i >= (startIndex - nPrevday); i--)
			{
				close += arrCandles[i].m_nClose;
			}
		}

		return close;
    }
}
