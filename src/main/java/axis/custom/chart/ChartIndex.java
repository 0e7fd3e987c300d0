/*
 * Keeps drawing settings for each indicator code string from KindIndicator: parameter values,
 * colours, an option int and optional widths, bundled in a ChartSaveData. The constructor
 * registers defaults for ten codes; getters read them and setters replace one field at a time.
 * Getters return the stored arrays themselves, so a caller's edits to a returned array change the
 * stored settings. Because the keys are plain strings, ChartKind codes with equal values, such as
 * "23", reach the same entries.
 */
package axis.custom.chart;

import java.util.HashMap;

/**
 * Indicator Data
 * 
 */
public class ChartIndex
{
	/**
	 * Raw map from code string to ChartSaveData; every read casts the value back.
	 */
	private final HashMap m_hashChartData = new HashMap();
	
	public ChartIndex()
	{
		// the same index array is shared by both rainbow lines
		float[] fArrIndex_21 = new float[] { 5, 5, 20 };
		int[] nArrColor_21 = new int[] { ColorDepot.colorInLine };				
		putHashData(KindIndicator.LINE_RAINBOW1, fArrIndex_21, nArrColor_21);
		
		nArrColor_21 = new int[] { ColorDepot.colorUpper, ColorDepot.colorLower };		
		putHashData(KindIndicator.LINE_RAINBOW2, fArrIndex_21, nArrColor_21);

		fArrIndex_21 = new float[] { 12, 26	, 9 };
		nArrColor_21 = new int[] { ColorDepot.colorUpper, ColorDepot.colorLower };		
		putHashData(KindIndicator.LINE_MACD, fArrIndex_21, nArrColor_21);
		
		fArrIndex_21 = new float[] { 14, 9 };
		nArrColor_21 = new int[] { ColorDepot.colorUpper, ColorDepot.colorLower };
		putHashData(KindIndicator.LINE_RSI, fArrIndex_21, nArrColor_21);
		
		fArrIndex_21 = new float[] { 12, 3 };
		nArrColor_21 = new int[] { ColorDepot.colorUpper, ColorDepot.colorLower };		
		putHashData(KindIndicator.LINE_SFAST, fArrIndex_21, nArrColor_21);
		
		fArrIndex_21 = new float[] { 9  };
		nArrColor_21 = new int[] { ColorDepot.colorUpper, ColorDepot.colorLower };		
		putHashData(KindIndicator.LINE_OBV, fArrIndex_21, nArrColor_21);
		
		fArrIndex_21 = new float[] { 12, 3, 3 };
		nArrColor_21 = new int[] { ColorDepot.colorUpper, ColorDepot.colorLower };		
		putHashData(KindIndicator.LINE_SSLOW, fArrIndex_21, nArrColor_21);

		fArrIndex_21 = new float[] {5, 20, 60, 120, 240 };
		nArrColor_21 = new int[] { ColorDepot.colorLine20, ColorDepot.colorLineMA20, ColorDepot.colorLine60, ColorDepot.colorLine120, ColorDepot.colorLine240 };
		// LINE_MA and BAR_VOLUME get separate arrays with equal values, so editing one entry's
		// returned array leaves the other unchanged.
		putHashData(KindIndicator.LINE_MA, fArrIndex_21, nArrColor_21);
		
		fArrIndex_21 = new float[] { 0 };
		nArrColor_21 = new int[] { ColorDepot.colorUpper,
				ColorDepot.colorLower, ColorDepot.colorOutLine,
				ColorDepot.colorBlack
				};
		
		putHashData(KindIndicator.MAIN_BONG, fArrIndex_21, nArrColor_21);
		
		fArrIndex_21 = new float[] {5, 20, 60, 120, 240 };
		nArrColor_21 = new int[] { ColorDepot.colorLine20, ColorDepot.colorLineMA20, ColorDepot.colorLine60, ColorDepot.colorLine120, ColorDepot.colorLine240 };
		putHashData(KindIndicator.BAR_VOLUME, fArrIndex_21, nArrColor_21);
	}
	
	private void putHashData(String sKind, float[] fArrIndex, int[] nArrColor)
	{
		putHashData(sKind, fArrIndex, nArrColor, 0);
	}
	
	private void putHashData(String sKind, float[] fArrIndex, int[] nArrColor, int nOption)
	{
		putHashData(sKind, fArrIndex, nArrColor, nOption, null);
	}
	
	/**
	 * Every overload ends here, with option defaulting to 0 and widths to null. Putting a code
	 * that is already registered replaces its whole entry.
	 */
	private void putHashData(String sKind, float[] fArrIndex, int[] nArrColor, int nOption, float[] fWidth)
	{
		ChartSaveData data = new ChartSaveData();
		
		data.nArrColor = nArrColor;
		data.fArrIndex = fArrIndex;
		data.nOption = nOption;
		data.fWidth = fWidth;
		
		m_hashChartData.put(sKind, data);
	}
	
	/**
	 * An unknown code gives null, as in the index and width getters.
	 */
	public int[] GetIndicatorColor(String sKind)
	{
		if (m_hashChartData.containsKey(sKind))
		{
			ChartSaveData data = (ChartSaveData)m_hashChartData.get(sKind);
			return data.nArrColor;
		}
		else
		return null;
	}
	
	public float[] GetIndicatorIndex(String sKind)
	{
		if (m_hashChartData.containsKey(sKind))
		{
			ChartSaveData data = (ChartSaveData)m_hashChartData.get(sKind);
			return data.fArrIndex;
		}
		else
		return null;
	}
	
	/**
	 * An unknown code gives 0, which is also the default option, so 0 does not tell a missing code
	 * from a registered one.
	 */
	public int GetIndicatorOption(String sKind)
	{
		if (m_hashChartData.containsKey(sKind))
		{
			ChartSaveData data = (ChartSaveData)m_hashChartData.get(sKind);
			return data.nOption;
		}
		else
		return 0;
	}
	
	public float[] GetIndicatorWidth(String sKind)
	{
		if (m_hashChartData.containsKey(sKind))
		{
			ChartSaveData data = (ChartSaveData)m_hashChartData.get(sKind);
			return data.fWidth;
		}
		else
		return null;
	}
	
	/**
	 * The code must already be registered: for an unknown code get returns null and the field
	 * write throws NullPointerException. The other three setters behave the same way.
	 */
	public void SetIndicatorColor(String sKind, int[] nArrColor)
	{
		ChartSaveData data = (ChartSaveData)m_hashChartData.get(sKind);
		
		data.nArrColor = nArrColor;
		
		m_hashChartData.put(sKind, data);
	}
	
	public void SetIndicatorIndex(String sKind, float[] fArrIndex)
	{
		ChartSaveData data = (ChartSaveData)m_hashChartData.get(sKind);
		
		data.fArrIndex = fArrIndex;
		
		m_hashChartData.put(sKind, data);
	}
	
	public void SetIndicatorOption(String sKind, int nOption)
	{
		ChartSaveData data = (ChartSaveData)m_hashChartData.get(sKind);
		
		data.nOption = nOption;
		
		m_hashChartData.put(sKind, data);
	}
	
	public void SetIndicatorWidth(String sKind, float[] fWidth)
	{
		ChartSaveData data = (ChartSaveData)m_hashChartData.get(sKind);
		
		data.fWidth = fWidth;
		
		m_hashChartData.put(sKind, data);
	}
	
	public void setSiteType(int siteType)
	{		
	}

	/**
	 * Holder for one code's settings; the outer class reads and writes its fields directly.
	 */
	class ChartSaveData
	{
		float[] fArrIndex;
		int[] nArrColor;
		int nOption;
		float[] fWidth;
	}
}
