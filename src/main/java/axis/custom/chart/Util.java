/*
 * Static helpers that turn numbers into strings with thousands commas, copy a byte range into a
 * String, and convert between seconds and a packed HHMMSS integer. The FormatComma overloads do
 * the grouping; the dot variants split off the fraction first, and DoubleConvertOriginalString
 * hands its text to FormatCommaDotInt.
 */
package axis.custom.chart;

import java.io.UnsupportedEncodingException;

public class Util
{
	
	static String DoubleConvertOriginalString(double dbInputValue)
	{
		String strResult = "";

		// Magnitudes above 9,999,999 take the digit-by-digit path; smaller ones use the default
		// double text.
		if (9999999 < Math.abs(dbInputValue))
		{
			String strMinus = dbInputValue < 0 ? "-" : "";
			dbInputValue = Math.abs(dbInputValue);

			// 1. 자리수 구하기.
			int nDigit = 0;
			double dbTemp = 1;
			// Counts the integer digits: for 12,345,678.9 the loop stops when dbTemp reaches
			// 100,000,000, which gives 8.
			while (dbTemp <= dbInputValue)
			{
				dbTemp *= 10;
				nDigit++;
			}

			// 2. 문자열로 만들기.

			// 기본 문자열 변환은 8자리 이상에서 지수 표기가 되므로
			// 자리수마다 직접 문자열로 만든다.

			for (int i = 0; i < nDigit; i++)
			{
				// The int cast keeps only the ones digit and drops any fraction; for 12,345,678.9
				// the text grows as 8, 78, 678 and so on.
				strResult = ((char) (48 + (int)(dbInputValue % 10))) + strResult; // + 48은 문자로 변환 할때
																	//  더해줘야 하는것임.
				dbInputValue /= 10;
			}

			strResult = FormatCommaDotInt(strMinus + strResult);
			return strResult;
		}
		// 7자리 이하는 기본 문자열 변환을 사용한다.

		strResult = "" + dbInputValue;

		// FormatCommaDotInt drops everything from the dot on, so 1234.5 becomes 1,234.
		strResult = FormatCommaDotInt(strResult);
		return strResult;
	}
	
	public static String FormatComma(int nValue)
	{
		int nFirstNumber = 0;
		String strValue = "" + nValue;
		String strResult = "";
		String strMinus = "";

		// Short values, including -12, come back unchanged; -123 loses its sign only during
		// grouping and is returned as -123.
		if (strValue.length() <= 3) return strValue;

		if (strValue.indexOf('.') != -1) return strValue;

		if (strValue.charAt(0) == '-')
		{
			strValue = strValue.substring(1);
			strMinus = "-";
		}


		// 콤마 첫자리로부터 몇번째 글자에 넣어야 할지.
		nFirstNumber = strValue.length() % 3;

		for (int j = 0; j < strValue.length(); j++)
		{
			// A comma follows position j when (j+1) mod 3 equals length mod 3, except after the
			// last digit: 1234567 gives 1,234,567 and 123456 gives 123,456.
			if ((j + 1) % 3 == nFirstNumber && !(j == strValue.length() - 1))
			{
				strResult += strValue.charAt(j);
				strResult += ',';
			}
			else
				strResult += strValue.charAt(j);
		}

		strResult = strMinus + strResult;

		return strResult;
	}
	
	public static String FormatComma(String strValue)
	{
		int nFirstNumber = 0;
		String strResult = "";
		String strMinus = "";

		if (strValue.length() <= 3) return strValue;

		if (strValue.indexOf('.') != -1) return strValue;

		if (strValue.charAt(0) == '-')
		{
			strValue = strValue.substring(1);
			strMinus = "-";
		}


		// 콤마 첫자리로부터 몇번째 글자에 넣어야 할지.
		nFirstNumber = strValue.length() % 3;

		for (int j = 0; j < strValue.length(); j++)
		{
			if ((j + 1) % 3 == nFirstNumber && !(j == strValue.length() - 1))
			{
				strResult += strValue.charAt(j);
				strResult += ',';
			}
			else
				strResult += strValue.charAt(j);
		}

		strResult = strMinus + strResult;

		return strResult;
	}
	
	public static String FormatCommaDot(float fValue)
    {
    	int nFirstNumber = 0;
    	String strValue  = "" + fValue;
    	String strResult = "";
    	String strMinus = "";

    	if (strValue.length() <= 3)		return strValue;

    	// A finite float always prints with a '.': it takes commas as the String overload gives them, unless in exponent form.
    	if (strValue.indexOf('.') != -1)		return strValue.indexOf('E') == -1 ? FormatCommaDot(strValue) : strValue;

    	if (strValue.charAt(0) == '-')
    	{
    		strValue = strValue.substring(1);
    		strMinus = "-";
    	}


    	// 콤마 첫자리로부터 몇번째 글자에 넣어야 할지.
    	nFirstNumber = strValue.length() % 3;

    	for(int j = 0; j < strValue.length(); j++)
    	{
    		if ((j + 1) % 3 == nFirstNumber && !(j == strValue.length() - 1))
    		{
    			strResult += strValue.charAt(j);
    			strResult += ',';
    		}
    		else
    			strResult += strValue.charAt(j);
    	}
    	
    	strResult = strMinus + strResult;

    	return strResult;
    }
	
	/**
	 * Groups the part before the first dot and keeps the dot plus at most two characters after it,
	 * with no rounding: 1234567.891 becomes 1,234,567.89.
	 */
	public static String FormatCommaDot(String strValue)
    {
    	String strResult = "";
    	
    	if (strValue.indexOf('.') == -1)		return FormatComma(strValue);
    	
    	int nFirstNumber = strValue.indexOf('.');
    	
    	String strFirstValue = strValue.substring(0, nFirstNumber);
    	String strDotValue = strValue.substring(nFirstNumber);
    	
    	if (strDotValue.length() > 3)
    	{
    		strResult = FormatComma(strFirstValue) + strDotValue.substring(0, 3);
    	}	
    	else
    		strResult = FormatComma(strFirstValue) + strDotValue;

    	return strResult;
    }
	
	/**
	 * Returns only the grouped part before the first dot, so 12345.67 becomes 12,345.
	 */
	public static String FormatCommaDotInt(String strValue)
	{
		String strResult = "";
	
		if (strValue.indexOf('.') == -1) return FormatComma(strValue);
	
		int nFirstNumber = strValue.indexOf('.');
	
		String strFirstValue = strValue.substring(0, nFirstNumber);
		String strDotValue = strValue.substring(nFirstNumber);
	
		if (strDotValue.length() > 3)
		{
			strResult = FormatComma(strFirstValue);
		}
		else
			strResult = FormatComma(strFirstValue);
	
		return strResult;
	}

	public static String GetString(byte[] byteData, int nStart, int nEnd, boolean IsFullChar) throws UnsupportedEncodingException
	{
	
		// Copies bytes from nStart up to but not including nEnd; an nEnd below nStart gives a
		// negative array size and throws.
		byte[] arrTemp = new byte[nEnd - nStart];
	
		for (int i = 0; i < arrTemp.length; i++)
		{
			arrTemp[i] = byteData[nStart + i];
		}
	
		// 한글(MS949) 문자열일 경우.
		if (IsFullChar)
		{
	
			return new String(arrTemp, "MS949");
	
		}
	
		return new String(arrTemp);
	
	}
	
	public static String ToHourTime(int nTime)
	{
		int nHour = nTime / 3600;
		int nMinute = (nTime - nHour * 3600) / 60;
		int nSecond = nTime % 60;
		// 3725 seconds gives hour 1, minute 2 and second 5; %2d pads with spaces, which become
		// zeros, so the result is 010205.
		return String.format("%2d%2d%2d", nHour, nMinute, nSecond).replace(" ", "0");
	}
	
	public static int ToSecondTime(String strTime)
	{
		int nTime = 0;
	
		if (strTime != null && strTime.length() != 0)
			nTime = Integer.parseInt(strTime);
	
		// Reads the number as HHMMSS: 010205 parses to 10205 and gives 3600 + 120 + 5 = 3725; null
		// or empty input gives 0.
		return nTime / 10000 * 3600 + nTime % 10000 / 100 * 60 + nTime % 100;
	}
}
