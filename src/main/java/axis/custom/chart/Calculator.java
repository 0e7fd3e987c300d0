/*
 * Turns candle series into chart inputs: fixed-window and exponential moving averages of closes,
 * volumes or plain float series, rolling highest and lowest closes, and regrouped candles for
 * 30-minute, day, week, month and year bars, plus small helpers for colour runs, local peaks, grid
 * width and weekday numbers. Every method is static and the class keeps no state between calls.
 * Indicator methods return a new array as long as their input, with CHART_UNUSED in slots that
 * lack a full window, and return null when the input is too short. Converters either return a new
 * list or append to lists the caller passes in, one aggregated candle per group plus group sizes
 * or cumulative end positions in vecIndex. The 30-minute converter hands its list to
 * checkMinute30Candle, which pads missing slots in place with flat zero-volume candles.
 */
package axis.custom.chart;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Has no fields, so every helper works only on its arguments and on the lists it is given to fill.
 */
public class Calculator {

    // Moving Average
	public static float[] MoveAverage(CandleData[] candleList, int nMoveAveragePeriod) {
		// Closes are summed over a window of nMoveAveragePeriod candles and each average is
		// written at the window's last index; closes 1,2,3,4 with a period of 2 give
		// UNUSED,1.5,2.5,3.5. Null comes back for a null array, a zero period, fewer candles than
		// the period, or any exception such as a null element.
		if( null == candleList || 0 == nMoveAveragePeriod  )
			return null;
		
		float[] arrMoveAverage = new float[ candleList.length ];
		float sum = 0.0f;
		try {
			// The loop is bounded by both the period and the length, so short input runs it
			// without going out of range and then returns null below.
			for(int i = 0; i < nMoveAveragePeriod && i < candleList.length ; i++) {
				sum += candleList[i].m_nClose;
				arrMoveAverage[i] = ChartSymbol.CHART_UNUSED;
			}

			if(candleList.length < nMoveAveragePeriod) {
				return null;
			}

			// Overwrites the unused mark at the last slot of the first window, so only the first
			// period-1 slots stay unused.
			arrMoveAverage[nMoveAveragePeriod-1] = sum / nMoveAveragePeriod;
			for(int i = nMoveAveragePeriod; i < candleList.length; i++) {
				// Slides the window by one, adding the new close and dropping the one that left,
				// so each step costs the same whatever the period.
				sum = sum + candleList[i].m_nClose - candleList[i - nMoveAveragePeriod].m_nClose;
				
				arrMoveAverage[i] = sum / nMoveAveragePeriod;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return arrMoveAverage;
	}// End of MoveAverage

	/**
	 * Same sliding-window average as the array overload, reading closes from a list. A period of 0
	 * is not checked up front; it reaches index -1 below, whose exception is caught and turns into
	 * null.
	 */
	public static float[] MoveAverage(ArrayList<CandleData> vecData, int nMoveAveragePeriod) {
		if(vecData == null ) {
			return null;
		}

		float[] arrMoveAverage = new float[vecData.size()];
		float sum = 0.0f;

		try {
			for(int i = 0; i < nMoveAveragePeriod && i < vecData.size() ; i++) {
				sum += vecData.get(i).m_nClose;
				arrMoveAverage[i] = ChartSymbol.CHART_UNUSED;
			}

			if(vecData.size() < nMoveAveragePeriod) {
				return null;
			}
			arrMoveAverage[nMoveAveragePeriod - 1] = sum / nMoveAveragePeriod;
			for(int i = nMoveAveragePeriod; i < vecData.size(); i++) {
				sum = sum + vecData.get(i).m_nClose - vecData.get(i- nMoveAveragePeriod).m_nClose;
				arrMoveAverage[i] = sum / nMoveAveragePeriod;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return arrMoveAverage;
	}// End of MoveAverage

	/**
	 * Averages a plain float series that may start with CHART_UNUSED slots, such as another
	 * indicator's output. Values UNUSED,UNUSED,1,2,3 with a period of 2 give
	 * UNUSED,UNUSED,UNUSED,1.5,2.5.
	 */
	public static float[] MoveAverage(float[] values, int nMoveAveragePeriod) {
		if(values == null ) {
			return null;
		}

		float[] arrMoveAverage = new float[values.length];

		try {
			float sum = 0.0f;

			// Skip leading values that are marked as unused.
			int startIndex = 0;
			// Stops with startIndex on the first value that is not CHART_UNUSED; if every value is
			// unused, startIndex ends at the length and, for any positive period, the check below
			// returns null.
			for( ; startIndex < values.length ; startIndex++ ) {
				arrMoveAverage[startIndex] = ChartSymbol.CHART_UNUSED;
				if( values[startIndex] != ChartSymbol.CHART_UNUSED )
					break;
			}

			// endIndex is one past the first full window; fewer than nMoveAveragePeriod values
			// after the unused prefix means no average can be formed.
			int endIndex = startIndex + nMoveAveragePeriod;
			if(values.length < endIndex) {
				return null;
			}

			for( ; startIndex < endIndex ; startIndex++ ) {
				arrMoveAverage[startIndex] = ChartSymbol.CHART_UNUSED;
				sum += values[startIndex];
			}

			// The first average sits at the last slot of the first full window, index 3 in the
			// example above.
			arrMoveAverage[endIndex - 1] = sum / nMoveAveragePeriod;
			for( ; endIndex < values.length ; endIndex++ ) {
				sum = sum + values[endIndex] - values[endIndex - nMoveAveragePeriod];
				arrMoveAverage[endIndex] = sum / nMoveAveragePeriod;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return arrMoveAverage;
	}// End of MoveAverage
	
    // 지수이동평균선 (Exponential Moving Average)
	public static float[] ExpoMoveAverage(CandleData[] candleList, int nMovePeriod) {
		// 일단 전일까지의 지수평균을 구하기 위해서는 해당시점 이전의 데이터를 이동평균으로 근사한다.
		// 지수평균의 경우 샘플 데이터의 갯수만 충분히 넓으면 일반적으로 근사치와 실제치간의 차이가 적으므로 첫데이터를 기밖으로 잡지만
		// 이동평균의 경우 특정 이동평균기간을 사용하므로 해당기간이전 데이터는 이동평균이 없기 때문이다.
		float[] arrExpoMoveAverage = new float[ candleList.length ];
		// Seeds with the simple average of the first nMovePeriod closes after any unused prefix,
		// then applies the recursive exponential update to every later close. For a period of 3
		// the constant is 2/4 = 0.5, so each new close carries half the weight. Returns null when
		// fewer than nMovePeriod closes follow the prefix.
		double a = 2.0 / ((double)nMovePeriod + 1); // 평활상수
		double sum = 0;

		// 무효구간의 데이터(시작점 부터 MovePeriod 까지의 구간)는 유효데이터가 아니므로 CHART_UNUSED 값을 넣어서 표시하지 않도록 한다.
		int startIndex = 0;
		// Same unused-prefix skip as the float moving average: startIndex stops on the first close
		// that is not CHART_UNUSED.
		for( ; startIndex < arrExpoMoveAverage.length ; startIndex++ ) {
			arrExpoMoveAverage[startIndex] = ChartSymbol.CHART_UNUSED;
			if( candleList[startIndex].m_nClose != ChartSymbol.CHART_UNUSED )
				break;
		}
		int endIndex = startIndex + nMovePeriod;
		if( candleList.length < endIndex )
			return null;
		else {
			// Leaves startIndex at endIndex, so the seed below lands at endIndex-1 and the update
			// loop carries on from endIndex without resetting the index.
			for( ; startIndex < endIndex ; startIndex++ ) {
				// 무효구간의 데이터 초기화
				arrExpoMoveAverage[startIndex] = ChartSymbol.CHART_UNUSED;
				sum += candleList[startIndex].m_nClose;
			}

			// 첫날 근사치 설정
			arrExpoMoveAverage[startIndex-1] = (float) (sum / (double) nMovePeriod);

			// 오늘 지수평균 = 어제지수평균 * (1-평활상수) + 오늘종가 * 평활상수
			for( ; startIndex < candleList.length ; startIndex++ ) {
				// Each value builds on the previous output slot, so the seed must be written
				// before this loop; closes 2,4,6,8 with a period of 3 seed 4 at index 2, then
				// 4*0.5 + 8*0.5 = 6 at index 3.
				arrExpoMoveAverage[startIndex] = (float) (arrExpoMoveAverage[startIndex-1] * (1.0 - a) + candleList[startIndex].m_nClose * a);
			}
		}

		return arrExpoMoveAverage;
	} // End of ExpoMoveAverage


    // 지수이동평균선 (Exponential Moving Average)
	public static float[] ExpoMoveAverage(float[] values, int nMovePeriod) {
		// 일단 전일까지의 지수평균을 구하기 위해서는 해당시점 이전의 데이터를 이동평균으로 근사한다.
		// 지수평균의 경우 샘플 데이터의 갯수만 충분히 넓으면 일반적으로 근사치와 실제치간의 차이가 적으므로 첫데이터를 기밖으로 잡지만
		// 이동평균의 경우 특정 이동평균기간을 사용하므로 해당기간이전 데이터는 이동평균이 없기 때문이다.
		float[] arrExpoMoveAverage = new float[ values.length ];
		// Works exactly like the candle overload but reads the values directly, so it can smooth a
		// series that starts with CHART_UNUSED slots.
		double a = 2.0 / ((double)nMovePeriod + 1); // 평활상수
		double sum = 0;

		// 무효구간의 데이터(시작점 부터 MovePeriod 까지의 구간)는 유효데이터가 아니므로 CHART_UNUSED 값을 넣어서 표시하지 않도록 한다.
		int startIndex = 0;
		for( ; startIndex < arrExpoMoveAverage.length ; startIndex++ ) {
			arrExpoMoveAverage[startIndex] = ChartSymbol.CHART_UNUSED;
			if( values[startIndex] != ChartSymbol.CHART_UNUSED )
				break;
		}
		int endIndex = startIndex + nMovePeriod;
		if( values.length < endIndex )
			return null;
		else {
			for( ; startIndex < endIndex ; startIndex++ ) {
				// 무효구간의 데이터 초기화
				arrExpoMoveAverage[startIndex] = ChartSymbol.CHART_UNUSED;
				sum += values[startIndex];
			}

			// 첫날 근사치 설정
			arrExpoMoveAverage[startIndex-1] = (float) (sum / (double) nMovePeriod);

			// 오늘 지수평균 = 어제지수평균 * (1-평활상수) + 오늘종가 * 평활상수
			for( ; startIndex < values.length ; startIndex++ ) {
				// The arithmetic runs in double and is narrowed to float per slot, so each step
				// starts from the already rounded previous float.
				arrExpoMoveAverage[startIndex] = (float) (arrExpoMoveAverage[startIndex-1] * (1.0 - a) + values[startIndex] * a);
			}
		}

		return arrExpoMoveAverage;
	} // End of ExpoMoveAverage

	// 거래량 이동평균,
	public static float[] VolumeMoveAverage(CandleData[] candleList, int nMoveAveragePeriod) {
		// Same sliding-window average as MoveAverage over candles, applied to m_nVolume. There is
		// no zero-period check here; a period of 0 hits index -1, the exception is caught and null
		// is returned.
		if( null == candleList  )
			return null;

		float[] arrMoveAverage = new float[ candleList.length ];
		float sum = 0.0f;

		try {
			for(int i = 0; i < nMoveAveragePeriod && i < candleList.length ; i++) {
				sum += candleList[i].m_nVolume;
				arrMoveAverage[i] = ChartSymbol.CHART_UNUSED;
			}

			if(candleList.length < nMoveAveragePeriod) {
				return null;
			}

			arrMoveAverage[nMoveAveragePeriod-1] = sum / nMoveAveragePeriod;
			for(int i = nMoveAveragePeriod; i < candleList.length; i++) {
				sum = sum + candleList[i].m_nVolume - candleList[i - nMoveAveragePeriod].m_nVolume;
				arrMoveAverage[i] = sum / nMoveAveragePeriod;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return arrMoveAverage;
	}// End of VolumeMoveAverage

    // Maximum price for period(높은 가격)
	public static float[] ArrMaxPriceForPeriod(CandleData[] candleList, int nPeriod) {
		// Rolling highest close (not m_nHigh) over the last nPeriod candles, found by scanning
		// each window, so the cost is length times nPeriod. Closes 5,3,7,2 with a period of 2 give
		// UNUSED,5,7,7.
		if( candleList.length < nPeriod )
			return null;

		float[] arrMaxPrice = new float[ candleList.length ];

		// 초반 데이터의 경우 이전 데이터 갯수가 부족하기 때문에 표시를 누략시킨다.
		for(int i = 0 ; i < nPeriod ; ++i)
			arrMaxPrice[i] = ChartSymbol.CHART_UNUSED;

		float fMaxPrice;
		// Starting at nPeriod-1 overwrites the last unused mark from the loop above, so the first
		// full window already gets a value.
		for( int row = nPeriod - 1 ; row < candleList.length ; row++ ) {
			// The scan starts from 0, so a window of only negative closes yields 0.
			fMaxPrice = 0.0f;
			for( int maxPriceRow = row-nPeriod+1 ; maxPriceRow <= row ; maxPriceRow++ ) {
				fMaxPrice = Math.max( fMaxPrice, candleList[maxPriceRow].m_nClose );
			}
			arrMaxPrice[row] = fMaxPrice;
		}

		return arrMaxPrice;

	} // End of ArrMaxPriceForPeriod

    // Minimum price for period(낮은 가격)
	public static float[] ArrMinPriceForPeriod(CandleData[] candleList, int nPeriod) {
		// Mirror of ArrMaxPriceForPeriod taking the lowest close per window; closes 5,3,7,2 with a
		// period of 2 give UNUSED,3,3,2.
		if( candleList.length < nPeriod )
			return null;

		float[] arrMaxPrice = new float[ candleList.length ];

		// 초반 데이터의 경우 이전 데이터 갯수가 부족하기 때문에 표시를 누략시킨다.
		for(int i = 0 ; i < nPeriod ; ++i)
			arrMaxPrice[i] = ChartSymbol.CHART_UNUSED;

		float fMinPrice;
		for( int row = nPeriod - 1 ; row < candleList.length ; row++ ) {
			// Starting value for the scan; the first close in the window below it replaces it.
			fMinPrice = 1000000000000f;
			for( int maxPriceRow = row-nPeriod+1 ; maxPriceRow <= row ; maxPriceRow++ ) {
				fMinPrice = Math.min( fMinPrice, candleList[maxPriceRow].m_nClose );
			}
			arrMaxPrice[row] = fMinPrice;
		}

		return arrMaxPrice;

	}// End of ArrMinPriceForPeriod

    // Convert Hour Tick Candle to Minute30 candle data.
	public static ArrayList ConvertTickCandleToMinute30Candle(CandleData[] DebugCandleData) {
		// Buckets HHMM times into 30-minute slots, minutes below 30 to HH00 and otherwise HH30, so
		// 0912 becomes 0900 and 0945 becomes 0930. Only the last list entry is checked for
		// merging, so input must be in time order; entries with a null or shorter-than-four time
		// are skipped.
		if(DebugCandleData == null){
			return null;
		}
		ArrayList<CandleData> candleArray = new ArrayList<CandleData>();
		CandleData candleData = null;
		
		int startIndex = 0;
		int endIndex = DebugCandleData.length - 1;
		for(int i = startIndex; i <= endIndex; i++) {
			candleData = new CandleData();
			if(DebugCandleData[i] == null || DebugCandleData[i].m_strTime == null || DebugCandleData[i].m_strTime.length() < 4) {
				continue;
			}

			// Characters 2 to 4 of the HHMM time are the minutes that pick the bucket.
			String secondMinute = DebugCandleData[i].m_strTime.substring(2, 4);
			
			double close = DebugCandleData[i].m_nClose;
			double open = DebugCandleData[i].m_nOpen;
			double high = DebugCandleData[i].m_nHigh;
			double low = DebugCandleData[i].m_nLow;
			double volume = DebugCandleData[i].m_nVolume;
			
			candleData.m_nHigh = (float) high;
			candleData.m_nLow = (float) low;
			candleData.m_nOpen = (float) open;
			candleData.m_nClose = (float) close;
			candleData.m_nVolume = (float) volume;
			// Keeps the first eight characters of the date, the form the merge check below
			// compares.
			candleData.m_strDate = DebugCandleData[i].m_strDate.substring(0, 8);

			if(Integer.valueOf(secondMinute) < 30) {
				candleData.m_strTime = DebugCandleData[i].m_strTime.substring(0, 2) + "00";
			} else {
				candleData.m_strTime = DebugCandleData[i].m_strTime.substring(0, 2) + "30";
			}
			
			if(candleArray.isEmpty()) {
				candleArray.add(candleData);
			} else {
				CandleData overlapCandleData = candleArray.get(candleArray.size() - 1);
				// A candle in the same date and slot as the last one merges into it: the earlier
				// open, the later close, the wider high and low and the summed volume replace the
				// last entry.
				if(overlapCandleData.m_strDate.equals(candleData.m_strDate) && overlapCandleData.m_strTime.equals(candleData.m_strTime)) {
					candleData.m_nHigh = (float) Math.max(high, overlapCandleData.m_nHigh);
					candleData.m_nLow = (float) Math.min(low, overlapCandleData.m_nLow);
					candleData.m_nClose = candleData.m_nClose;
					candleData.m_nOpen = overlapCandleData.m_nOpen;
					candleData.m_nVolume += overlapCandleData.m_nVolume;
					candleArray.remove(candleArray.size() - 1);
				}
				
				candleArray.add(candleData);
			}
		}
		
		// Pads gaps in place before returning, so the returned list also carries flat zero-volume
		// filler candles.
		checkMinute30Candle(candleArray);
		
		return candleArray;
	}// End of ConvertTickCandleToMinute30Candle
	
    // Fill missing 30-minute slots in the Minute30 candle data.
	public static void checkMinute30Candle(ArrayList<CandleData> candleArray) {

		// Walks the 30-minute list in place, inserting a flat candle at the previous close with
		// zero volume wherever the next slot is missing. Times are compared as HHMM integers,
		// where neighbouring slots differ by 30 (HH00 to HH30) or 70 (HH30 to the next HH00).
		int startIndex = 0;
		// endIndex grows with each insertion so the walk also visits the fillers; the trailing
		// appends happen only once the loop reaches the final entry.
		int endIndex = candleArray.size() - 1;
		for(int i = startIndex; i <= endIndex; i++) {
			
			String date = candleArray.get(i).m_strDate;
			String time = candleArray.get(i).m_strTime;
			// The last candle is padded forward to 1530 on its own date; a time after 1530 gives a
			// negative gap and adds nothing.
			if(i == endIndex) {
				if(!time.equals("1530")) {
					int overlap = Integer.valueOf("1530") - Integer.valueOf(time);
					if(overlap != 0) {
						int amount = 30;
						if(time.substring(2, 4).equals("00")) {
							amount = 30;
						} else {
							amount = 70;
						}
						// k tracks the HHMM distance covered, adding the step that follows each
						// filler; from 1400 the gap is 130 and the loop adds 1430, 1500 and 1530
						// (k goes 30, 100, 130), while from 1430 it adds 1500 and 1530.
						for(int k = amount; k <= overlap; ) {
							CandleData candleData =  new CandleData();
							candleData.m_strDate = date;
							if(amount == 30) {
								candleData.m_strTime = String.format("%04d", Integer.valueOf(time) + 30);
								amount = 70;
							} else {
								candleData.m_strTime = String.format("%02d00", Integer.valueOf(time.substring(0, 2)) + 1);
								amount = 30;
							}
							k += amount;
							
							candleData.m_nOpen = candleArray.get(i).m_nClose;
							candleData.m_nHigh = candleArray.get(i).m_nClose;
							candleData.m_nLow = candleArray.get(i).m_nClose;
							candleData.m_nClose = candleArray.get(i).m_nClose;
							candleData.m_nVolume = 0;
							
							candleArray.add(candleData);
							// Each filler's time becomes the base for the next step, since the
							// following slot is computed from it.
							time = candleData.m_strTime;
						}
					}
				}
				// Appending grew the list, but the walk ends here and the appended fillers get no
				// further checks.
				break;
			}
			
			String nextDate = candleArray.get(i+1).m_strDate;
			String nextTime = candleArray.get(i+1).m_strTime;
			// A next time of 0000 ends the whole pass, leaving later candles unchecked.
			if(nextTime.equals("0000")) {
				break;
			}
			
			if(date.equals(nextDate)) {
				// With 0900 followed by 1000 the gap is 100, so 0930 is inserted after i; the next
				// pass compares 0930 with 1000 (gap 70) and inserts nothing, so a longer gap is
				// filled one slot per pass.
				int check = Integer.valueOf(nextTime) - Integer.valueOf(time);
				if((check != 70) && (check != 30)) {
					CandleData candleData =  new CandleData();
					candleData.m_strDate = date;
					if(time.substring(2, 4).equals("00")) {
						candleData.m_strTime = String.format("%04d", Integer.valueOf(time) + 30);
					} else {
						candleData.m_strTime = String.format("%02d00", Integer.valueOf(time.substring(0, 2)) + 1);
					}
					candleData.m_nOpen = candleArray.get(i).m_nClose;
					candleData.m_nHigh = candleArray.get(i).m_nClose;
					candleData.m_nLow = candleArray.get(i).m_nClose;
					candleData.m_nClose = candleArray.get(i).m_nClose;
					candleData.m_nVolume = 0;
					
					candleArray.add(i + 1, candleData);
					// Keeps the bound in step with the inserted element so the last real candle is
					// still reached.
					endIndex++;
				}
			} else if(!((time.equals("1500") && nextTime.equals("1530")) || time.compareTo("1530") >= 0)) {
				// A day that stops before 1530 gets one filler per pass, up to 1530, as within a day.
				CandleData candleData =  new CandleData();
				// The string compare above orders times correctly because they are four-digit
				// zero-padded HHMM values.
				candleData.m_strDate = date;
				candleData.m_strTime = time.substring(2, 4).equals("00") ? String.format("%04d", Integer.valueOf(time) + 30) : String.format("%02d00", Integer.valueOf(time.substring(0, 2)) + 1);
				
				candleData.m_nOpen = candleArray.get(i).m_nClose;
				candleData.m_nHigh = candleArray.get(i).m_nClose;
				candleData.m_nLow = candleArray.get(i).m_nClose;
				candleData.m_nClose = candleArray.get(i).m_nClose;
				candleData.m_nVolume = 0;
				
				candleArray.add(i + 1, candleData);
				endIndex++;
			}
			
		}
	}// End of checkMinute30Candle

    // Convert day candle to Month candle data.
	public static void ConvertDayCandleToMonthCandle(ArrayList<Integer> vecIndex, ArrayList<CandleData> vecCandle, CandleData[] cd) {
		// Groups day candles by the month digits of yyyyMMdd dates (characters 4 to 6), appending
		// one candle per month to vecCandle and that month's candle count to vecIndex. Two days of
		// one month followed by two of the next give counts 2 and 2. Arrays shorter than 3 produce
		// nothing.
		if (cd == null)
			return;
		CandleData cm = null;
		String month1 = null, month2 = null;
		double high = 0;
		double low = 0;
		double open = 0;
		double close = 0;
		double volume = 0;

		int startIndex = 0;
		int endIndex = cd.length - 1;
		int startIdx = 0;

		for(int i = startIndex; i < endIndex; i++) {
			if(cd.length < 3) {
				return;
			}
			cm = new CandleData();

			// A change in month digits between neighbours closes the group that runs from startIdx
			// to i.
			month1 = cd[i].m_strDate.substring(4, 6);
			month2 = cd[i + 1].m_strDate.substring(4, 6);
			if(!month1.equals(month2)) {
				// Records the group's size, not its end position, unlike the minute converters
				// that record cumulative ends.
				vecIndex.add(i - startIdx + 1);
				close = cd[i].m_nClose;
				open = cd[startIdx].m_nOpen;
				high = cd[startIdx].m_nHigh;
				low = cd[startIdx].m_nLow;
				volume = cd[startIdx].m_nVolume;

				// Folds candles startIdx+1 to i into the high, low and volume seeded from candle
				// startIdx; open comes from the first candle and close from the last.
				for(int k = startIdx; k < i; k++) {
					high = Math.max(high, cd[k + 1].m_nHigh);
					low = Math.min(low, cd[k + 1].m_nLow);
					volume += cd[k + 1].m_nVolume;
				}

				cm.m_nHigh = (float) high;
				cm.m_nLow = (float) low;
				cm.m_nOpen = (float) open;
				cm.m_nClose = (float) close;
				cm.m_nVolume = (float) volume;
				// Closed months carry a yyyyMM date.
				cm.m_strDate = cd[i].m_strDate.substring(0, 6);

				vecCandle.add(cm);
				startIdx = i + 1;
			}

			// On the last pair the trailing group runs to the final candle, i+1; if the month
			// changed on that same pair, startIdx is already i+1 and the group holds just that one
			// candle (size i-startIdx+2 = 1).
			if(i == endIndex - 1) {
				cm = new CandleData();
				vecIndex.add(i - startIdx + 2);
				close = cd[i + 1].m_nClose;
				open = cd[startIdx].m_nOpen;
				high = cd[startIdx].m_nHigh;
				low = cd[startIdx].m_nLow;
				volume = cd[startIdx].m_nVolume;

				for(int k = startIdx; k <= i; k++) {
					high = Math.max(high, cd[k + 1].m_nHigh);
					low = Math.min(low, cd[k + 1].m_nLow);
					volume += cd[k + 1].m_nVolume;
				}

				cm.m_nHigh = (float) high;
				cm.m_nLow = (float) low;
				cm.m_nOpen = (float) open;
				cm.m_nClose = (float) close;
				cm.m_nVolume = (float) volume;
				// The trailing group keeps the full date of its last candle rather than the yyyyMM
				// form used above.
				cm.m_strDate = cd[i + 1].m_strDate;

				vecCandle.add(cm);
			}
		} // end for(int i = 0; i < cd.length - 1; i++) {

	}// End of ConvertDayCandleToMonthCandle

    // Convert minute candle to Month candle data.
	public static void ConvertMinuteCandleToMonthCandle(ArrayList<Integer> vecIndex, ArrayList<CandleData> vecCandle, CandleData[] cds) {
		// Groups minute candles by month digits like the day converter, but vecIndex receives
		// cumulative end positions and each month candle takes the date of its first minute
		// candle. An empty array adds nothing.
		String month1 = null, month2 = null;
		float high = 0;
		float low = 0;
		float open = 0;
		float close = 0;
		float volum = 0;

		int startIndex = 0;
		int endIndex = cds.length - 1;
		int startIdx = 0;

		for(int i = startIndex; i < endIndex; i++) {
			month1 = cds[i].m_strDate.substring(4, 6);
			month2 = cds[i + 1].m_strDate.substring(4, 6);

			if(!month1.equals(month2)) {
				// i+1 is the index of the next month's first candle, which is also the count of
				// candles before it.
				vecIndex.add(i + 1);

				CandleData cd = new CandleData();
				cd.m_strDate = cds[startIdx].m_strDate;
				high = cds[startIdx].m_nHigh;
				open = cds[startIdx].m_nOpen;
				close = cds[i].m_nClose;
				low = cds[startIdx].m_nLow;
				volum = cds[startIdx].m_nVolume;

				for(int k = startIdx + 1; k <= i; k++) {
					high = Math.max(high, cds[k].m_nHigh);
					low = Math.min(low, cds[k].m_nLow);
					volum += cds[k].m_nVolume;

				}
				cd.m_nOpen = open;
				cd.m_nHigh = high;
				cd.m_nLow = low;
				cd.m_nClose = close;
				cd.m_nVolume = volum;

				vecCandle.add(cd);

				startIdx = i + 1;
			}
		}

		// Loop entries are at most length-1, so for a non-empty array the trailing group is added
		// unless the vecIndex passed in already ended with cds.length.
		if(cds.length > 0 && (vecIndex.size() == 0 || vecIndex.get(vecIndex.size() - 1) != cds.length)) {
				vecIndex.add(cds.length);

				CandleData cd = new CandleData();
				cd.m_strDate = cds[startIdx].m_strDate;
				high = cds[startIdx].m_nHigh;
				open = cds[startIdx].m_nOpen;
				close = cds[cds.length - 1].m_nClose;
				low = cds[startIdx].m_nLow;
				volum = cds[startIdx].m_nVolume;

				for(int k = startIdx + 1; k < cds.length; k++) {
					high = Math.max(high, cds[k].m_nHigh);
					low = Math.min(low, cds[k].m_nLow);
					volum += cds[k].m_nVolume;
				}

				cd.m_nOpen = open;
				cd.m_nHigh = high;
				cd.m_nLow = low;
				cd.m_nClose = close;
				cd.m_nVolume = volum;

				vecCandle.add(cd);
		}

	}// End of ConvertMinuteCandleToMonthCandle

    // Convert minute candle to day candle data.
	public static void ConvertMinuteCandleToDayCandle(ArrayList<Integer> vecIndex, ArrayList<CandleData> vecCandle, CandleData[] cd) {

		// Splits minute candles into days whenever the full date string changes, adding cumulative
		// end positions to vecIndex and one day candle (first open, last close, extreme high and
		// low, summed volume) to vecCandle. For dates A,A,B the entries are 2 and 3. The trailing
		// step reads cd[nStartIndex], so cd needs at least one element.
		CandleData candle = null;

		int nIndex = 0;
		int nEndIndex = cd.length - 1;
		int nStartIndex = 0;
		for(int i = nIndex; i < nEndIndex; i++) {
			if(!cd[i].m_strDate.equals(cd[i + 1].m_strDate)) {
				vecIndex.add(i + 1);

				candle = new CandleData();
				candle.m_strDate = cd[nStartIndex].m_strDate;
				candle.m_nOpen = cd[nStartIndex].m_nOpen;
				candle.m_nClose = cd[i].m_nClose;
				candle.m_nHigh = cd[nStartIndex].m_nHigh;
				candle.m_nLow = cd[nStartIndex].m_nLow;
				candle.m_nVolume = cd[nStartIndex].m_nVolume;
				for(int k = nStartIndex + 1; k < i + 1; k++) {
					candle.m_nHigh = Math.max(candle.m_nHigh, cd[k].m_nHigh);
					candle.m_nLow = Math.min(candle.m_nLow, cd[k].m_nLow);
					candle.m_nVolume += cd[k].m_nVolume;
				}
				vecCandle.add(candle);
				nStartIndex = i + 1;
			}
		}
		// Loop entries stay below cd.length, so the last day is added unless the list passed in
		// already ended with that value.
		if(vecIndex.size() == 0 || vecIndex.get(vecIndex.size() - 1) != cd.length) {
			vecIndex.add(cd.length);

			candle = new CandleData();
			candle.m_strDate = cd[nStartIndex].m_strDate;
			candle.m_nOpen = cd[nStartIndex].m_nOpen;
			candle.m_nClose = cd[cd.length - 1].m_nClose;
			candle.m_nHigh = cd[nStartIndex].m_nHigh;
			candle.m_nLow = cd[nStartIndex].m_nLow;
			candle.m_nVolume = cd[nStartIndex].m_nVolume;

			for(int k = nStartIndex + 1; k < cd.length; k++) {
				candle.m_nHigh = Math.max(candle.m_nHigh, cd[k].m_nHigh);
				candle.m_nLow = Math.min(candle.m_nLow, cd[k].m_nLow);
				candle.m_nVolume += cd[k].m_nVolume;
			}
			vecCandle.add(candle);
		}
	}// End of ConvertMinuteCandleToDayCandle

    // Convert minute candle to day candle data.
	public static void ConvertMiniteCandleToDayCandle2(ArrayList<Integer> vecIndex, ArrayList<CandleData> vecCandle, CandleData[] cd) {

		// Same day grouping as ConvertMinuteCandleToDayCandle, but vecIndex receives each day's
		// candle count; dates A,A,B give 2 and 1. Returns early, keeping what was already
		// appended, when two neighbouring dates are both null.
		CandleData candle = null;

		int nIndex = 0;
		int nEndIndex = cd.length - 1;
		int nStartIndex = 0;
		for(int i = nIndex; i < nEndIndex; i++) {
			if(cd[i].m_strDate == null && cd[i+1].m_strDate == null)
				return;

			if(!cd[i].m_strDate.equals(cd[i + 1].m_strDate)) {
				vecIndex.add(i - nStartIndex + 1);

				candle = new CandleData();

				candle.m_strDate = cd[nStartIndex].m_strDate;
				candle.m_nOpen = cd[nStartIndex].m_nOpen;
				candle.m_nClose = cd[i].m_nClose;
				candle.m_nHigh = cd[nStartIndex].m_nHigh;
				candle.m_nLow = cd[nStartIndex].m_nLow;
				candle.m_nVolume = cd[nStartIndex].m_nVolume;

				// The pre-increment skips the seed candle and leaves nStartIndex at i+1 when the
				// loop ends; the assignment below sets it to that same value.
				while(++nStartIndex < i + 1)
				{
					candle.m_nHigh = Math.max(candle.m_nHigh, cd[nStartIndex].m_nHigh);
					candle.m_nLow = Math.min(candle.m_nLow, cd[nStartIndex].m_nLow);
					candle.m_nVolume += cd[nStartIndex].m_nVolume;
				}

				vecCandle.add(candle);

				nStartIndex = i + 1;

			}
		}
		// For a non-empty array nStartIndex is at most length-1 here, so the trailing day is
		// always added, with size cd.length - nStartIndex.
		if(vecIndex.size() == 0 || nStartIndex != cd.length) {
			vecIndex.add(cd.length - nStartIndex);

			candle = new CandleData();

			candle.m_strDate = cd[nStartIndex].m_strDate;
			candle.m_nOpen = cd[nStartIndex].m_nOpen;
			candle.m_nClose = cd[cd.length - 1].m_nClose;
			candle.m_nHigh = cd[nStartIndex].m_nHigh;
			candle.m_nLow = cd[nStartIndex].m_nLow;
			candle.m_nVolume = cd[nStartIndex].m_nVolume;

			while(++nStartIndex < cd.length) {
				candle.m_nHigh = Math.max(candle.m_nHigh, cd[nStartIndex].m_nHigh);
				candle.m_nLow = Math.min(candle.m_nLow, cd[nStartIndex].m_nLow);
				candle.m_nVolume += cd[nStartIndex].m_nVolume;
			}
			vecCandle.add(candle);
		}
	}// End of ConvertMiniteCandleToDayCandle2

    // Convert month candle to year candle data.
	public static void ConvertMonthCandleToYearCandle(ArrayList<Integer> vecIndex, ArrayList<CandleData> vecCandle, CandleData[] cd) {
		// Groups month candles by the year digits (characters 0 to 4) with the same steps as
		// ConvertDayCandleToMonthCandle: sizes go to vecIndex, closed years carry a yyyy date and
		// the trailing year keeps its last candle's full date. It has no minimum length, so two
		// candles already yield output.
		String year1 = null, year2 = null;
		double high = 0;
		double low = 0;
		double open = 0;
		double close = 0;
		double volume = 0;

		int startIndex = 0;
		int endIndex = cd.length - 1;
		int startIdx = 0;

		for(int i = startIndex; i < endIndex; i++) {

			CandleData cm = new CandleData();
			year1 = cd[i].m_strDate.substring(0, 4);
			year2 = cd[i + 1].m_strDate.substring(0, 4);
			if(!year1.equals(year2)) {
				vecIndex.add(i - startIdx + 1);

				close = cd[i].m_nClose;
				open = cd[startIdx].m_nOpen;
				high = cd[startIdx].m_nHigh;
				low = cd[startIdx].m_nLow;
				volume = cd[startIdx].m_nVolume;

				for(int k = startIdx; k < i; k++) {
					high = Math.max(high, cd[k + 1].m_nHigh);
					low = Math.min(low, cd[k + 1].m_nLow);
					volume += cd[k + 1].m_nVolume;
				}

				cm.m_nHigh = (float) high;
				cm.m_nLow = (float) low;
				cm.m_nOpen = (float) open;
				cm.m_nClose = (float) close;
				cm.m_nVolume = (float) volume;
				cm.m_strDate = cd[i].m_strDate.substring(0, 4);

				vecCandle.add(cm);
				startIdx = i + 1;
			}

			if(i == endIndex - 1) {
				cm = new CandleData();
				vecIndex.add(i - startIdx + 2);

				close = cd[i + 1].m_nClose;
				open = cd[startIdx].m_nOpen;
				high = cd[startIdx].m_nHigh;
				low = cd[startIdx].m_nLow;
				volume = cd[startIdx].m_nVolume;

				for(int k = startIdx; k <= i; k++) {
					high = Math.max(high, cd[k + 1].m_nHigh);
					low = Math.min(low, cd[k + 1].m_nLow);
					volume += cd[k + 1].m_nVolume;
				}

				cm.m_nHigh = (float) high;
				cm.m_nLow = (float) low;
				cm.m_nOpen = (float) open;
				cm.m_nClose = (float) close;
				cm.m_nVolume = (float) volume;
				cm.m_strDate = cd[i + 1].m_strDate;

				vecCandle.add(cm);

			}
		} // end for(int i = 0; i < cd.length - 1; i++) {
	}// End of ConvertMonthCandleToYearCandle

    // Convert day candle to week candle data.
	public static void ConvertDayCandleToWeekCandle(ArrayList<Integer> vecIndex, ArrayList<CandleData> vecCandle, CandleData[] cd) {

		// Splits day candles into weeks by weekday number from getWeekDay: a new week starts when
		// the next day's number is not larger, so Thursday, Friday, Monday break after Friday.
		// vecIndex receives group sizes and each week candle carries the date of its last day.
		double high = 0;
		double low = 0;
		double open = 0;
		double close = 0;
		double volume = 0;

		int startIndex = 0;
		int endIndex = cd.length - 1;
		int startIdx = 0;

		for(int i = startIndex; i < endIndex; i++) {

			CandleData cw = new CandleData();

			int week1 = getWeekDay(cd[i].m_strDate);
			int week2 = getWeekDay(cd[i + 1].m_strDate);
			
			// Equal numbers also break, so the same weekday on neighbouring candles starts a new
			// week.
			if(week1 >= week2) {
				vecIndex.add(i - startIdx + 1);
				close = cd[i].m_nClose;
				open = cd[startIdx].m_nOpen;
				high = cd[startIdx].m_nHigh;
				low = cd[startIdx].m_nLow;
				volume = cd[startIdx].m_nVolume;

				for(int k = startIdx; k < i; k++) {
					high = Math.max(high, cd[k + 1].m_nHigh);
					low = Math.min(low, cd[k + 1].m_nLow);
					volume += cd[k + 1].m_nVolume;
				}

				cw.m_nHigh = (float) high;
				cw.m_nLow = (float) low;
				cw.m_nOpen = (float) open;
				cw.m_nClose = (float) close;
				cw.m_nVolume = (float) volume;
				cw.m_strDate = cd[i].m_strDate;

				vecCandle.add(cw);
				startIdx = i + 1;

			}

			if(i == endIndex - 1) {
				cw = new CandleData();
				vecIndex.add(i - startIdx + 2);
				close = cd[i + 1].m_nClose;
				open = cd[startIdx].m_nOpen;
				high = cd[startIdx].m_nHigh;
				low = cd[startIdx].m_nLow;
				volume = cd[startIdx].m_nVolume;

				for(int k = startIdx; k <= i; k++) {
					high = Math.max(high, cd[k + 1].m_nHigh);
					low = Math.min(low, cd[k + 1].m_nLow);
					volume += cd[k + 1].m_nVolume;
				}

				cw.m_nHigh = (float) high;
				cw.m_nLow = (float) low;
				cw.m_nOpen = (float) open;
				cw.m_nClose = (float) close;
				cw.m_nVolume = (float) volume;
				cw.m_strDate = cd[i + 1].m_strDate;

				vecCandle.add(cw);

			}
		} // end for(int i = 0; i < cd.length - 1; i++) {
	}// End of ConvertDayCandleToWeekCandle

    // Collect the indexes where the color changes.
	public static void getDifferentColorData(ArrayList<Integer> il, int[] color) {
		// Appends each index whose colour differs from the one before it, where a new run starts;
		// colours 1,1,2,2,1 add 2 and 4. Index 0 is never added.
		int preValue = color[0];

		for(int i = 1; i < color.length; i++) {
			if(color[i-1] != color[i]) {
				il.add(i);
				preValue = color[i];
			}
		}
	}

    // Get index Array of MaxPoint.
	public static void getMaxPoint(ArrayList<Integer> indexList, ArrayList<Float> valuelist, CandleData[] candleDatas) {
		// Finds strict local peaks of the close, skipping the first and last candle; a plateau is
		// not a peak, so closes 1,3,2,5,5,4 add only index 1 with value 3. indexList and valuelist
		// grow in step.
		for(int i = 1; i < candleDatas.length - 1; i++) {
			if(candleDatas[i].m_nClose > candleDatas[i + 1].m_nClose &&
					candleDatas[i].m_nClose > candleDatas[i-1].m_nClose
			) {
				indexList.add(i);
				valuelist.add(candleDatas[i].m_nClose);
			}
		}
	} //End of getMaxPoint

    // Get Size of Grid.
	public static int GetGridWidth(Rect rcRect, int nDisplayCount) {
		// Division binds before the subtraction, so this is width/count minus 2 in integer
		// arithmetic: 300 px over 50 candles gives 6-2 = 4. nDisplayCount must be nonzero, and the
		// result is floored at 1 for narrow rects.
		int nGridWidth = rcRect.width() / nDisplayCount-2;
		if(nGridWidth > rcRect.width() / nDisplayCount)
			nGridWidth = rcRect.width() / nDisplayCount-2;
		if(nGridWidth < 1)
			nGridWidth = 1;
		return nGridWidth;
	}

    // Get Week day of Date.
	public static int getWeekDay(String date) {
		// Returns 0 for Sunday through 6 for Saturday for a yyyyMMdd string. The table holds the
		// Korean names of Sunday to Saturday and is indexed by Calendar.DAY_OF_WEEK (1 for
		// Sunday), so the chain below maps each name back to DAY_OF_WEEK minus 1.
		String[] weekDays = {"일", "월", "화", "수", "목", "금", "토"};
		String day = null;
		int dayNum = 0;

		Calendar cal = Calendar.getInstance();
		// Clearing zeroes the time fields so only the parsed date decides the weekday.
		cal.clear();

		int year = Integer.parseInt(date.substring(0,4));
		int month = Integer.parseInt(date.substring(4,6));
		int day2 = Integer.parseInt(date.substring(6,8));
		cal.set(Calendar.YEAR, year);
		// Calendar months are zero-based, hence month-1.
		cal.set(Calendar.MONTH, month-1);
		cal.set(Calendar.DATE, day2);
		dayNum = cal.get(Calendar.DAY_OF_WEEK);

		day = weekDays[dayNum-1];
		if(day.equals("일")) return 0;
		else if(day.equals("월")) return 1;
		else if(day.equals("화")) return 2;
		else if(day.equals("수")) return 3;
		else if(day.equals("목")) return 4;
		else if(day.equals("금")) return 5;
		else if(day.equals("토")) return 6;
		return 0;
	}

}
