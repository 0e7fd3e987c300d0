/*
 * Holds the request settings for one chart series: a major key, an array index and its own
 * ChartDataProperty built from the given SeriesOptions, whose code is kept in strCode. The
 * constructor is the only place these fields are set, and the three getters read them back. Static
 * helpers alongside build a request map name from a ChartBaseInfo's code and time code, turn
 * numeric strings into double or float with 0 as the fallback, and format the current day.
 */
package axis.form.customs;

import app.chart.bars.SeriesOptions;
import chart.engine.core.model.config.property.ChartDataProperty;
import chart.engine.core.model.query.base.ChartBaseInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class axChartSingleTrProperty {

	//Handler Message.what Major Key
	public final static int HANDLER_KEY_TR_SEND							= 100;
	public final static int HANDLER_KEY_TR_RECEIVE							= 200;
	
	//종목코드의 Major Key. 코드 1개가 들어간다
	public final static int MAJOR_KEY_CHART_DAILY_CANDLE					= 100;
	public final static int MAJOR_KEY_CHART_DAY								= 101;
	public final static int MAJOR_KEY_CHART_MINI							= 102;
	public final static int MAJOR_KEY_CHART_MULTI_BAR						= 103;
	public final static int MAJOR_KEY_CHART_PI								= 104;
	public final static int MAJOR_KEY_CHART_POWER_SIGNAL					= 105;
	public final static int MAJOR_KEY_CHART_SIGNAL							= 106;
	public final static int MAJOR_KEY_CHART_SIMPLE_LINE						= 107;

	
	// 구분자 전송 기본값
	public class TrSymbol {
		/**
		 * The octal escapes are character codes: '\011' is 9 and '\023' is 19.
		 */
		public static final char gridSEP = '\011';			// tab
		public static final char subSEP = '\023';			// fixed separator
		public static final char lfCHAR = 0x0A;				// lf
		public static final char crCHAR = 0x0D;				// cr
		public static final char gnCHAR = 0x7F;				// gnchar
	}
	
	
	ChartDataProperty m_pCdp = null;
	
	
	/************************************************************************
	 * 종목 코드
	 */
	String strCode = null;
	
	
	int m_nCodeIndex = 0;		//array 종목의 경우 Index 번호
	
	/************************************************************************
	 * Interface 정보
	 */
	// Major Key
	int m_nMajorKey = 0;
	
	
	/*********************************************************************
	 * TR Map Key 이름 설정
	 ********************************************************************/
	public static String makeTRMapName(ChartBaseInfo base)
	{
		// The name is "OOP_", then a type part chosen from the code, then a period part chosen
		// from the time code; for example a market code "123456" with time code 361 gives
		// "OOP_STOCK_DAY", and an 8-character market code starting with '3' with time code 400
		// gives "OOP_OPTION_TICK".
		StringBuffer buff = new StringBuffer();

		String type = "STOCK_";
		buff.append("OOP_");

		String shcode = base.code;
		
		if(!base.isMarketCode)	// 사용자 종목인 경우
		{
			type = "CUSTOM_STOCK_";
			buff.append(type);
		}
		else if(shcode.length() == 6)
		{
			type = "STOCK_";
			buff.append(type);
		}
		else if(shcode.length() == 8)
		{
			// An 8-character code whose first character is not 1 to 4 appends no type part, so the
			// result is "OOP_" followed directly by the period, such as "OOP_MINUTE".
			switch(shcode.charAt(0))
			{
			case '1':
			case '4':
				type = "FUTURE_";
				buff.append(type);
				break;
			case '2':
			case '3':
				type = "OPTION_";
				buff.append(type);
				break;
			}
		}
		else
		{
			type = "INDEX_";
			buff.append(type);
		}

		// write time code
		int timeCode = base.timeCode;

		switch(timeCode)
		{
		case 361:
			buff.append("DAY");
			break;

		case 362:
			buff.append("WEEK");
			break;

		case 363:
			buff.append("MONTH");
			break;

		default:
			// Every time code other than 361, 362 or 363 lands here: 366 and above give "TICK",
			// and everything else, including 364, 365 and values below 361, gives "MINUTE".
			if (timeCode >= 366)		// tick
				buff.append("TICK");
			else
				buff.append("MINUTE");	// min
			break;
		}

		return buff.toString();
	}
	

	/**
	 * date string이 아닌 y+, y-, 양수, 음수 문자열을 double로 바꾼다
	 */
	public static double parseDoubleDeletePlusMinus(String str)
	{
		// instance can be null
		try
		{
			if(str != null)
			{
				if(str.trim().length() > 0)
				{
					// Every '+' and '-' anywhere in the string is removed, so "-3.5" returns 3.5
					// and "+12" returns 12.0; null, blank or unparsable input returns 0.0.
					str = str.replace("+", "");
					str = str.replace("-", "");		// 부호 삭제
					
					return Double.parseDouble(str.trim());

				}
			}
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		return 0.0;
	}
	
	/**
	 * n:n의 숫자를 double로 바꾼다.
	 */
	public static double parseDouble(String str)
	{
		// instance can be null
		try
		{
			if(str != null)
			{
				if(str.trim().length() > 0)
				{
					// Unlike the method above, signs are kept, so "-3.5" returns -3.5; null, blank
					// or unparsable input still returns 0.0.
					return Double.parseDouble(str.trim());

				}
			}
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		return 0.0;
	}
	
	
	/**
	 * n:n의 숫자를 Float로 바꾼다. (단 y+, y-는 부호 삭제)
	 */
	public static float parseFloat(String str)
	{
		// instance can be null
		try
		{
			if(str != null)
			{
				if(str.trim().length() > 0)
				{
					str = str.replace("+", "");
					str = str.replace("-", "");		// 부호 삭제
					
					return Float.parseFloat(str.trim());

				}
			}
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		return (float) 0.0;
	}
	

	/**
	 * 현재 날짜
	 */
	public static String getCurrentDay()
	{
		Calendar m_Calendar = Calendar.getInstance();

		// Formats the current date in the default time zone as eight digits: year, month, day.
		SimpleDateFormat sdlabelmmdd = new SimpleDateFormat("yyyyMMdd");
		String labelmmdd = sdlabelmmdd.format(m_Calendar.getTime());

		return labelmmdd;
	}
	
	public axChartSingleTrProperty(int majorkey, int codeindex, SeriesOptions cdp)
	{
		m_nMajorKey = majorkey;
		m_nCodeIndex = codeindex;
		
		// The new ChartDataProperty, not the passed options, is what getChartDataProperty later
		// returns and where strCode is read from.
		m_pCdp = new ChartDataProperty(cdp);			// 객체복사
		strCode = m_pCdp.code;
	}
	
	
	public ChartDataProperty getChartDataProperty()
	{
		return m_pCdp;
	}
	
	
	
	public int getCodeIndex()
	{
		return m_nCodeIndex;
	}
	
	public int getMajorKey()
	{
		return m_nMajorKey;
	}
}
