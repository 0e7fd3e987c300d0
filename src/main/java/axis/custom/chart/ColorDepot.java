/*
 * Shared colour constants as packed 32-bit ints, some written in signed decimal with their hex
 * form beside them. ChartIndex builds its default indicator palettes from them.
 */
package axis.custom.chart;

public class ColorDepot
{

	public ColorDepot()
	{
	}

	public static final int colorFont = -6710887;
    
    public static final int colorLineMA5 = 0xFF000000;
    public static final int colorLineMA20 = 0xffff0000;
    public static final int colorLineMA60 = 0xFF008000;
    
	public static final int colorInLine = -2697514;//0xFFD6D6D6
	public static final int colorOutLine = -10526881;//0xFF5F5F5F;

	public static final int colorUpper = -50399;//0xFFFF3B21;
	public static final int colorLower = -14514689;//0xFF2285FF;
		
	public static final int colorWhite = -1;//0xFFFFFFFF;
	public static final int colorBlack = 0xFF000000;
	
	public static final int colorForcastingBack = -2763307;//0xFFD5D5D5
	
	public static final int colorIngroup = 0x608F8F8F;
	
	//보조 종목 에서 쓰이는 색(지표)
	public static final int colorLine40 = -65536;
	
	public static final int colorLine60 = -16711936;
	
	public static final int colorLine120 = -16776961;
	
	public static final int colorLine240 = -65281;
	
	/**
	 * colorLine20 is the first colour of the LINE_MA and BAR_VOLUME palettes in ChartIndex.
	 */
	public static final int colorLine20 = -1;
}
