/*
 * Declares public integer codes, one for each named chart element kind: lines, a box, main candles
 * and close, volume bars and volume averages. The class has no behavior of its own. Every value is
 * distinct, and NOTHING at 99 is above all the others.
 */
package axis.custom.chart;

public class KindIndicatorOrder {
	
	public static final int		LINE_SIGA			=	6;
	public static final int		LINE_SIGNAL			=	10;
	/**
	 * LINE_ARRAY is 7, so by value it falls between LINE_SIGA and LINE_COLOR, not after
	 * LINE_SIGNAL where it is declared.
	 */
	public static final int 	LINE_ARRAY			=	7;
	public static final int		LINE_RAINBOW1		=	11;
	public static final int		LINE_RAINBOW2		=	12;
	public static final int		LINE_DOUBLE			=	13;
	public static final int		LINE_DOUBLE2		=	14;
	public static final int		LINE_DOUBLE3		=	15;
	public static final int		LINE_AUTOMA			=	16;
	public static final int		LINE_SAMEDIRECTION	=	17;
	public static final int 	LINE_HEXAGON		=	20;
	public static final int 	LINE_FORECASTING	=	21;
	public static final int 	LINE_MBC			=	22;
	public static final int 	LINE_LANE			=	24;
	public static final int 	LINE_GREENHONEY		=	25;
	public static final int		LINE_LANEOVER		=	26;
	/**
	 * LINE_MD (28) is declared before LINE_SUPERCYCLE (27), so declaration order here does not
	 * follow value order.
	 */
	public static final int 	LINE_MD				=	28;
	public static final int 	LINE_SUPERCYCLE		=	27;
	/**
	 * The moving-average codes run downward: LINE_MA6 is 31 and LINE_MA1 is 36.
	 */
	public static final int 	LINE_MA6			=	31;
	public static final int 	LINE_MA5			=	32;
	public static final int 	LINE_MA4			=	33;
	public static final int 	LINE_MA3			=	34;
	public static final int 	LINE_MA2			=	35;
	public static final int 	LINE_MA1			=	36;
	public static final int 	LINE_MA				=	41;	// 이평선
	/**
	 * LINE_CLOSE takes 40, one below LINE_MA, which is declared just above it.
	 */
	public static final int 	LINE_CLOSE			=	40;	// close
	public static final int 	LINE_DISPARTY		=	42;	// 이격판독
	public static final int 	LINE_MACD			=	43;	// MACD
	public static final int 	LINE_OBV			=	44;	// OBV
	public static final int 	LINE_SFAST			=	45;	// Fast Sto.
	public static final int 	LINE_SSLOW			=	46;	// Slow Sto.
	public static final int 	LINE_RSI			=	47;	// RSI
	public static final int 	LINE_LDEPENDENTMA	=	48;
	public static final int 	LINE_DISPARTY2		=	49;
	public static final int 	LINE_DISPARTY3		=	50;
 
 	/**
 	 * BOX_AUTOMA takes 18, the gap between LINE_SAMEDIRECTION (17) and LINE_HEXAGON (20).
 	 */
 	public static final int 	BOX_AUTOMA			=	18;
 
 	public static final int 	MAIN_BONG			=	37;
 	public static final int 	MAIN_CLOSE			=	38;
 
 	public static final int 	BAR_VOLUME			=	94;
 	
 	public static final int 	VOLUME_MA3			=	91;
 	public static final int 	VOLUME_MA2			=	92;
 	public static final int 	VOLUME_MA1			=	93;
 	
 	public static final int 	BAR_LONG_SHORT		=	9;
 	
 	public static final int 	LINE_PASSNOPASS		=	23;
 	public static final int 	LINE_COLOR			=	8;
 	
 	public static final int 	NOTHING				=	99;
}
