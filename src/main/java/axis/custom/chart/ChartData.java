/*
 * Holds one instrument's candle series and quote fields, and folds live trades into that series.
 * Candles arrive whole through setCandleData or are prepended through setBeforeCandleData. Each
 * live trade then goes through upDateCandleDate, which seeds the first candle on an empty series
 * and otherwise dispatches on m_nRealTimePeriod to the day/week/month, minute or tick updater.
 * m_nCount is the number of valid candles, m_nBufferCount the slots the updaters may fill, and
 * appends grow the array by doubling when it runs out of room.
 */
package axis.custom.chart;

/**
 * Chart Data
 * 
 */
public class ChartData
{	
	private byte m_byteBeforeSign;          // 전일 대비 Sign
	/**
	 * Period code as the branches below read it: 361, 362 and 363 take the day/week/month path,
	 * 365 is a 30-second span, 366 and above count ticks, and any other value is a span of that
	 * many minutes.
	 */
	private int m_nRealTimePeriod = 361;	// 주기 (Default=일차트)
	
	private String m_strKind = "";				// Type
	private String m_strName = "";				// 종목명
	
	private String m_strCurrentPrice = "";		// 현재가
	private String m_strBeforePriceDiff = "";	// 전일 대비
	private String m_strRatio = "";				// 전일 대비 비율
	private String m_strExchangeVolume = "";	// 순간 체결량
	private String m_strExchangePrice = "";		// 순간 체결가
	
	private byte m_byteBusinessType = '1';	// 업무 Type 
	private int m_nCount = 0;              // Count
	/**
	 * Trades merged into the current tick candle so far; it restarts at 1 whenever a tick candle
	 * opens.
	 */
	private int m_nTickCount = 0; 
	/**
	 * Slots the minute and tick updaters may fill before reallocating; it is set equal to m_nCount
	 * when whole arrays are installed, so the next appended candle grows the array first.
	 */
	private int m_nBufferCount = 0;
	
	private CandleData[] m_arrCandleData = null;
					
	private String m_startTime = "";// 30분 차트 보완용
	
	public ChartData()
	{
	}
	
	public void ClearChartData()
	{
		// With m_nCount back at 0, the next upDateCandleDate takes the seeding branch and
		// allocates fresh candles.
		m_arrCandleData = new CandleData[0];
		m_nCount = 0;
	}
	
	public String GetBeforePriceDiff()
	{
		return m_strBeforePriceDiff;
	}

	public byte GetBeforeSign()
	{
		return m_byteBeforeSign;
	}

	public byte GetBusinessType()
	{
		return m_byteBusinessType;
	}
	
	public CandleData[] GetCandleData()
	{
		return m_arrCandleData;
	}
		
	public String GetCurrentPrice()
	{
		return m_strCurrentPrice;
	}

	
	public String GetExchangePirce()
	{
		return m_strExchangePrice;
	}

	public String GetExchangeVolume()
	{
		return m_strExchangeVolume;
	}

	public String GetKind()
	{
		return m_strKind;
	}
	
	public String GetName()
	{
		return m_strName;
	}
	
	public String GetRatio()
	{
		return m_strRatio;
	}
	
	public int getCandleCount()
	{
		return m_nCount;
	}
	
	public int getRealTimePeriod()
	{
		return m_nRealTimePeriod;
	}
	
	/**
	 * Older candles go in front and the existing ones after them. The array length becomes the sum
	 * of both lengths while m_nCount only grows by nCount, so m_nCount, not the length, says how
	 * many entries are valid.
	 */
	public void setBeforeCandleData(CandleData[] packet, int nCount)
	{
		CandleData[] tempPacket = new CandleData[packet.length + m_arrCandleData.length];
		System.arraycopy(packet, 0, tempPacket, 0, packet.length);
		System.arraycopy(m_arrCandleData, 0, tempPacket, packet.length, m_arrCandleData.length);
		m_arrCandleData = tempPacket;
		m_nCount += nCount;
		m_nBufferCount = m_nCount;
	}
	
	/**
	 * Installs cd itself without copying; later updates write into it in place.
	 */
	public void setCandleData(CandleData[] cd, int candleCount)
	{
		m_arrCandleData = cd;
		m_nCount = candleCount;
		m_nBufferCount = m_nCount;
	}
	
	public void setRealTimePeriod(int nRealTimePeriod)
	{
		// For example, 368 sets m_nTickCount to 3, equal to the ticks per candle, so the next
		// trade opens a new candle instead of merging.
		m_nRealTimePeriod = nRealTimePeriod;
		
		// periods from 366 up are tick periods
		if(m_nRealTimePeriod >= 366)
			m_nTickCount = m_nRealTimePeriod - 366 + 1;
	}
	
	/**
	 * nOpen is the trade price: it seeds every price of a first candle or is passed on as the
	 * close to the updaters.
	 */
	public void upDateCandleDate(String sTime, float nOpen, float nVolume)
	{		
		if( (m_nRealTimePeriod < 1) && (m_nRealTimePeriod > 365) )
			return;
		// With no candles, ten blank slots are allocated and slot 0 is seeded from this trade.
		if( m_nCount == 0 )
		{
			m_nBufferCount = 10;
			CandleData[] candledata = new CandleData[m_nBufferCount];
			
			for(int i=0;i<m_nBufferCount;i++)
				candledata[i] = new CandleData();
			m_arrCandleData = candledata;
			
			m_arrCandleData[m_nCount].m_nOpen = nOpen;
			m_arrCandleData[m_nCount].m_nHigh = nOpen;
			m_arrCandleData[m_nCount].m_nLow = nOpen;
			m_arrCandleData[m_nCount].m_nClose = nOpen;
			m_arrCandleData[m_nCount].m_nVolume = nVolume;
			m_arrCandleData[m_nCount].m_strTime = sTime;
			// sTime needs at least four characters here; for example "093512" gives a start time
			// of "093500", which the minute updater measures from while fewer than two candles
			// exist.
			m_startTime = sTime.substring(0,4) + "00";
			
			m_nCount = 1;
			m_nTickCount = 1;			
			return;
		}
		
		if( m_nRealTimePeriod >= 366 )
			upDateTickWithTime( sTime, nOpen, nVolume );
		else
		{
			switch( m_nRealTimePeriod )
			{
			// day, week and month periods
			case 361:
			case 362:
			case 363:
				upDateDayWithTime( sTime, nOpen, nVolume );
				break;
			default:
				upDateMinuteWithTime( sTime, nOpen, nVolume );
				break;
			}
		}
	}
	
	/**
	 * Only the last candle changes: it takes the new close and time, and its high and low widen to
	 * cover the close. A negative volume zeroes the candle's volume.
	 */
	public void upDateDayWithTime(String sTime, float nClose, float nVolume)
	{
		// 봉차트 업데이트
		m_arrCandleData[m_nCount-1].m_nClose = nClose;
		m_arrCandleData[m_nCount-1].m_strTime = sTime;
		
		if( nClose > m_arrCandleData[m_nCount-1].m_nHigh )
			m_arrCandleData[m_nCount-1].m_nHigh = nClose;
		if( nClose < m_arrCandleData[m_nCount-1].m_nLow )
			m_arrCandleData[m_nCount-1].m_nLow = nClose;
			
		if( nVolume >= 0 )
		{
			// week and month candles accumulate the volume
			if( m_nRealTimePeriod == 362	|| m_nRealTimePeriod == 363 )
				m_arrCandleData[m_nCount-1].m_nVolume += nVolume;
			else
				m_arrCandleData[m_nCount-1].m_nVolume = nVolume;
		}
		else
			m_arrCandleData[m_nCount-1].m_nVolume = 0;
	}

	/**
	 * Decides whether a trade stays in the current minute or 30-second candle or opens new ones.
	 * The reference time is the time of the candle before the last, or m_startTime while fewer
	 * than two candles exist; four-character times get "00" seconds appended.
	 */
	public void upDateMinuteWithTime( String sTime, float nClose, float nVolume )
	{
		String tempTime;
		int period = 0;
		if( m_nCount < 2 )
			tempTime = m_startTime;
		else
		{
			tempTime = m_arrCandleData[m_nCount - 2].m_strTime;
			if( tempTime.length() == 4 )
				tempTime += "00";
		}
		// period 365 spans 30 seconds, the others are minutes
		period = Util.ToSecondTime(sTime) - Util.ToSecondTime(tempTime)- ((m_nRealTimePeriod == 365) ? 30: m_nRealTimePeriod*60);
		int periodtempx = (m_nRealTimePeriod == 365) ? 30: m_nRealTimePeriod*60;		
		// With a 300-second span, elapsed time up to 600 seconds (period up to 300) only updates
		// the last candle; 720 seconds goes to the else branch.
		if( periodtempx >= period )
		{
			m_arrCandleData[m_nCount-1].m_nClose = nClose;
			
			if( nClose > m_arrCandleData[m_nCount-1].m_nHigh)
				m_arrCandleData[m_nCount-1].m_nHigh = nClose;
			if( nClose < m_arrCandleData[m_nCount-1].m_nLow )
				m_arrCandleData[m_nCount-1].m_nLow = nClose;
			
			if( nVolume >= 0)
				m_arrCandleData[m_nCount-1].m_nVolume += nVolume;
		}
		else
		{
			// Integer division drops the remainder: 420 / 300 gives nPeriod 1, so one new candle
			// is added.
			int nPeriod = period / periodtempx;
			
			if(m_nBufferCount < m_nCount + nPeriod )
			{
				// Grows to twice the needed count, fills every slot with a blank CandleData, then
				// copies the m_nCount used candles.
				m_nBufferCount = (m_nCount + nPeriod)*2;
				CandleData[] tempCandleData = new CandleData[m_nBufferCount];
				for(int i=0;i<m_nBufferCount;i++)
					tempCandleData[i] = new CandleData();
				if( m_arrCandleData  == null)
					return;					
				System.arraycopy(m_arrCandleData, 0, tempCandleData, 0, m_nCount);
				m_arrCandleData = tempCandleData;
			}			
			// Step i stamps slot m_nCount+i-1 with the reference time plus (i+1) spans, so the
			// current last candle also gets a new boundary time. In-between slots become flat
			// candles at the previous close with zero volume, and the final slot opens at nClose.
			// In the example, slot m_nCount-1 gets reference+300 and slot m_nCount gets
			// reference+600.
			for( int i=0; i<nPeriod+1; i++  )
			{		
				String temp_sTime;
				int temp_sLTime;
				
				temp_sLTime = Util.ToSecondTime(tempTime) + (i+1)*periodtempx;
				
				temp_sTime = Util.ToHourTime(temp_sLTime);
				
				m_arrCandleData[m_nCount + i - 1].m_strTime = temp_sTime;
				if( (i!=0) )					
				{
					if( nPeriod == i )
					{
						m_arrCandleData[m_nCount + i - 1].m_strDate = m_arrCandleData[m_nCount + i - 2].m_strDate;
						m_arrCandleData[m_nCount + i - 1].m_nClose = nClose;
						m_arrCandleData[m_nCount + i - 1].m_nHigh = nClose;
						m_arrCandleData[m_nCount + i - 1].m_nLow = nClose;
						m_arrCandleData[m_nCount + i - 1].m_nOpen = nClose;
						if(nVolume > 0)
							m_arrCandleData[m_nCount + i - 1].m_nVolume = nVolume;
					}
					else
					{
						m_arrCandleData[m_nCount + i - 1].m_strDate = m_arrCandleData[m_nCount + i - 2].m_strDate;
						m_arrCandleData[m_nCount + i - 1].m_nClose = m_arrCandleData[m_nCount + i - 2].m_nClose;
						m_arrCandleData[m_nCount + i - 1].m_nHigh = m_arrCandleData[m_nCount + i - 2].m_nClose;
						m_arrCandleData[m_nCount + i - 1].m_nLow = m_arrCandleData[m_nCount + i - 2].m_nClose;
						m_arrCandleData[m_nCount + i - 1].m_nOpen = m_arrCandleData[m_nCount + i - 2].m_nClose;
						m_arrCandleData[m_nCount + i - 1].m_nVolume = 0;
					}
				}
			}
			m_nCount = m_nCount + nPeriod;
		}
	}
	
	/**
	 * Groups trades into candles of m_nRealTimePeriod-365 ticks, so 368 gives three. Trades merge
	 * into the last candle until m_nTickCount reaches that number; the next trade opens a candle
	 * and restarts the count at 1.
	 */
	public void upDateTickWithTime( String sTime, float nClose, float nVolume )
	{
		int nPeriod = m_nRealTimePeriod - 366 + 1;
		
		if( m_nTickCount < nPeriod )
		{
			m_arrCandleData[m_nCount-1].m_strTime = sTime;
			m_arrCandleData[m_nCount-1].m_nClose = nClose;
			if( nClose > m_arrCandleData[m_nCount-1].m_nHigh )
				m_arrCandleData[m_nCount-1].m_nHigh = nClose;
			if( nClose < m_arrCandleData[m_nCount-1].m_nLow )
				m_arrCandleData[m_nCount-1].m_nLow = nClose;
			if( nVolume >= 0)
				m_arrCandleData[m_nCount-1].m_nVolume += nVolume;
			m_nTickCount++;
		}
		else
		{
			m_nTickCount = 1;
			// The slots are full when the slot count equals the used count; doubling then copies
			// the used candles into a fresh array of blank candles.
			if(m_nBufferCount == m_nCount )
			{
				m_nBufferCount = (m_nCount )*2;
				CandleData[] tempCandleData = new CandleData[m_nBufferCount];
				
				for(int i=0;i<m_nBufferCount;i++)
					tempCandleData[i] = new CandleData();
				
				System.arraycopy(m_arrCandleData, 0, tempCandleData, 0, m_nCount);
				m_arrCandleData = tempCandleData;
			}
			// The new candle copies the previous candle's date and opens at this trade's price.
			m_arrCandleData[m_nCount].m_strDate = m_arrCandleData[m_nCount-1].m_strDate;
			m_arrCandleData[m_nCount].m_strTime = sTime;
			m_arrCandleData[m_nCount].m_nOpen = nClose;
			m_arrCandleData[m_nCount].m_nHigh = nClose;
			m_arrCandleData[m_nCount].m_nLow = nClose;
			m_arrCandleData[m_nCount].m_nClose = nClose;
			if( nVolume >= 0 )
				m_arrCandleData[m_nCount].m_nVolume = nVolume;
			m_nCount++;
		}
	}
}
