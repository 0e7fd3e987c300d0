package axis.common;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Layout of one form object. clone copies m_item deeply and shares every other reference,
 * including m_rect.
 */
public class fmProperties$foLayoutProperties implements Cloneable {
			/* alignment */
			public static final int AL_CENTER 	= 	0;
			/**
			 * Alignment codes 0 to 4, compared as values, not bits.
			 */
			public static final int AL_LEFT 	=	AL_CENTER+1;
			public static final int AL_RIGHT 	=	AL_LEFT+1;
			public static final int AL_TOP 		=	AL_RIGHT+1;
			public static final int AL_BOTTOM 	=	AL_TOP+1;
			
			/* class kind */
			public static final int CK_NORMAL = 0;
			public static final int CK_CHECK = CK_NORMAL + 1;
			public static final int CK_COMBO = CK_CHECK + 1;
			public static final int CK_BUTTON = CK_COMBO + 1;
			public static final int CK_CUSTOM = CK_BUTTON + 1;
			/**
			 * CK_CHART jumps to 9 (CK_CUSTOM + 5), leaving 5 through 8 unassigned. CK_VCANDLECHART
			 * is 10.
			 */
			public static final int CK_CHART = CK_CUSTOM + 5;
			public static final int CK_VCANDLECHART = CK_CHART + 1;


			/* image style */
			public static final int IA_STRETCH = 0;
			public static final int IA_CENTER = 1;
			public static final int IA_TILE = 2;

			/* border */
			public static final int BD_NONE = 0;
			/**
			 * Border codes 0 to 5.
			 */
			public static final int BD_RAISED = BD_NONE + 1;
			public static final int BD_SUNKEN = BD_RAISED + 1;
			public static final int BD_BUMP = BD_SUNKEN + 1;
			public static final int BD_ETCHED = BD_BUMP + 1;
			public static final int BD_LINE = BD_ETCHED + 1;

			public static final int FS_NONE = 0 ;
			/**
			 * Font style codes 0 to 4 are plain values, not combinable bits.
			 */
			public static final int FS_NORM = 1;
			public static final int FS_ITALIC = 2;
			public static final int FS_BOLD = 3;
			public static final int FS_IBOLD = 4;

			/**
			 * SA_ values mix codes and combinations. SA_COSIGN 0x30 is SA_CORAW 0x10 plus SA_COSUP
			 * 0x20, SA_PAINT 0x50 is SA_TEXT 0x40 plus SA_CORAW, and SA_TEXTSUP 0x60 and
			 * SA_PAINTSUP 0x70 add SA_COSUP. SA_CORGB 0xff0 spans bits 4 to 11, and SA_ZEROSUP
			 * 0x0f spans the low four bits that hold SA_SPACE, SA_ASTER and SA_ZERO.
			 */
			public static final int SA_SPACE = 0x0000000;
			public static final int SA_ASTER = 0x0000001;
			public static final int SA_ZERO = 0x0000002;
			public static final int SA_CORAW = 0x0000010;
			public static final int SA_COSIGN = 0x0000030;
			public static final int SA_COSUP = 0x0000020;
			public static final int SA_PAINT = 0x0000050;
			public static final int SA_CORGB = 0x0000ff0;
			public static final int SA_TEXT = 0x0000040;
			public static final int SA_TEXTSUP = 0x0000060;
			public static final int SA_PAINTSUP = 0x0000070;
			public static final int SA_ZEROSUP = 0x000000f;  

			/**
			 * Input kind codes. 6 through 8 are unassigned and IO_ANY is 9.
			 */
			public static final int IO_NUM = 1;
			public static final int IO_ALPHA = 2; 
			public static final int IO_HAN = 3; 
			public static final int IO_MIXED = 4;
			public static final int IO_DIGIT = 5;
			public static final int IO_ANY = 9;

			/**
			 * Property bit flags, combined with | and tested with &. Bits 0x200 and 0x400 are
			 * unassigned.
			 */
			public static final int PR_ENABLE   	=0x00000001;
			public static final int PR_VISIBLE			=0x00000002;
			public static final int PR_CHECKED    	=0x00000004;
			public static final int PR_MARGIN    	=0x00000008;
			public static final int PR_IMAGE    	=0x00000010;
			public static final int PR_IMAGETEXT      =0x00000020;
			public static final int PR_SORT         =0x00000040;
			public static final int PR_HOVER     		=0x00000080;
			public static final int PR_EDIT    =0x00000100;  
			public static final int PR_RESIZE    	=0x00000800;
			public static final int PR_OVERLAYIMG    	=0x00000800;  
			public static final int PR_SETTING    	=0x00000800;
			public static final int PR_SCRNOEFFECT =0x00001000;  
			public static final int PR_NODELAY =0x00004000;
			public static final int PR_PULLREFRESH = 0x00002000;
			public static final int PR_GRIDEXDISABLE = 0x00008000;

			/* grid options */
			public static final int GO_MULTI   		=0x00000001;
			/**
			 * Grid option bits, one bit each from 0x1 to 0x10000. GO_ROW 0x40 is listed after
			 * GO_XVLINE 0x80, but the two are distinct.
			 */
			public static final int GO_FLEX   			=0x00000002;
			public static final int GO_VSCR 			=0x00000004;
			public static final int GO_HSCR 			=0x00000008;
			public static final int GO_TOP 			=0x00000010;
			public static final int GO_XHEAD 			=0x00000020;
			public static final int GO_XVLINE 			=0x00000080;
			public static final int GO_ROW 			=0x00000040;
			public static final int GO_XHLINE 		=0x00000100;
			public static final int GO_HEADER 		=0x00000200;
			public static final int GO_FIX 			=0x00000400;
			public static final int GO_MERGE		    =0x00000800;
			public static final int GO_VALID 			=0x00001000;
			public static final int GO_AUTOSIZE 		=0x00002000;
			public static final int GO_XINLINE		=0x00004000;
			public static final int GO_DRAGCOL		=0x00008000;
			public static final int GO_BLINK	 = 0x00010000;

	/* data attribute */
			public static final int FA_DOMINO			=	0x00000100;
			/**
			 * Data attribute bits. Every FA_ value is a distinct bit, with 0x80 unassigned and the
			 * two encryption bits at 0x400000 and 0x800000.
			 */
			public static final int FA_FLOAT 			=	0x00000200;
			public static final int FA_FLOATx 		=	0x00000400;
			public static final int FA_NOR 			=	0x00001000;
			public static final int FA_UPPER 		=	0x00000800;
			public static final int FA_PASSWD 		=	0x00000002;
			public static final int FA_WRAP 			=	0x00000010;
			public static final int FA_PROTECT 		=	0x00000008;
			public static final int FA_COMMA 			=	0x00000001;
			public static final int FA_ZEROSUP		=	0x00000004;
			public static final int FA_SKIP 			=	0x00000020;
			public static final int FA_PASS 			=	0x00002000;
			
			
			public static final int FA_CORGB 			=	0x00000040;

			public static final int OT_NONE 		=	0x00000000;
			/**
			 * Separate bits; OT_NONE means neither is set.
			 */
			public static final int OT_LEFT 		=	0x00000001;
			public static final int OT_RIGHT 		=	0x00000002;

			public static final int FA_ENCRYPTTYPE1 	=	0x00400000;
			public static final int FA_ENCRYPTTYPE2 	=	0x00800000;

			public static final int OP_NONE 		=	0x0000000;
			/**
			 * Comparison codes 0 to 6 are sequential, not bits: OP_GREATER (3) equals OP_EQUAL |
			 * OP_NOTEQUAL, so test them with ==. They are unrelated to the fmProperties option
			 * bits of the same prefix.
			 */
			public static final int OP_EQUAL 		=	0x0000001;
			public static final int OP_NOTEQUAL 		=	0x0000002;
			public static final int OP_GREATER 		=	0x0000003;
			public static final int OP_EGREATER 	=	0x0000004;
			public static final int OP_LESS 		=	0x0000005;
			public static final int OP_ELESS 		=	0x0000006;
			
			public static final int SS_NONE			=	0x0000000;
			public static final int SS_BAR 			=	0x0000000;
			public static final int SS_RECT			=	0x0000000;

			public String m_sdHome = null;
			public String m_name = null;
			/**
			 * Starts at -1, while the other int fields start at 0.
			 */
			public int m_rts = -1;
			public Rect m_rect = null;
			public	int m_length;
			public	int m_kind;
			public String m_data = null;
			public	int m_cellKind;
		
			public String   m_head = null;
			public String   m_domino = null;
			public	int m_lineThick;
			public	int m_dataAlignment;
			public	int m_headAlignment;
			public	int m_entryCount;
			public	int m_colCount;
			public	int m_visibleCount;
			public	int m_headHeight;
			public	int m_cellHeight;
			public	int m_digit;
			public	long m_attribute;
			public	long m_subAttribute;
			public	long m_properties;
		
			public String m_backImage = null;
			public	int m_imageAlign;
			public	long m_paintColor;
			public	long m_textColor;
			public	long m_sPaintColor;
			public long m_sTextColor;
			public	long m_hPaintColor;
			public	long m_hTextColor;
			public	String  m_fontName = null;
			public	int m_fontSize;
			public	int m_fontStyle;
			public long m_upLimitColor;
			public long m_downLimitColor;

			public long m_upColor;
			public long m_downColor;

			public	int m_isEdit;
			public String   m_editFormat = null;
			public String m_hint = null;
		
			public	int m_fixedColumn;
			public	int m_fixedRow;
			public	int m_border;
			public	int m_selIndex;

			public int m_alpha = 100;

			public	String m_gridComboText = null;
			public	String   m_optionImage = null;
			public	int m_optionType;	
			public	int m_selectionStyle;	

			public	int m_autoNumber;
			public	ArrayList m_item = null;
			public  String m_listImage = null;
			public	String m_itemImage = null;
			public	String m_Margin = null;
			public long m_bPaintColor = 0;
			public int m_chartlimit = 0;
			public int m_blinkStyle = 0;
			 
			/**
			 * Items are of this same class, so cloning recurses through nested items. A cycle in
			 * m_item would recurse until the stack overflows, and an element of another type
			 * throws ClassCastException.
			 */
			public Object clone() {
				fmProperties$foLayoutProperties ret=null;
	 			try {
	 				ret = (fmProperties$foLayoutProperties)super.clone();
	 				if(m_item != null) {
	 					ret.m_item = new ArrayList();
	 					for( Iterator it=m_item.iterator(); it.hasNext(); ) {
	 						fmProperties$foLayoutProperties item = (fmProperties$foLayoutProperties)it.next();
	 						ret.m_item.add((fmProperties$foLayoutProperties)item.clone());
	 					}
	 				}
	 			} catch (CloneNotSupportedException e) {
	 				e.printStackTrace();
	 			}
				return ret;
			}
			
			/**
			 * Frees nested items recursively and empties m_item but keeps the list. Numeric and
			 * colour fields keep their values.
			 */
			public void free() {
				m_sdHome = null;
				m_name = null;
				m_rect = null;
				m_data = null;
				m_head = null;
				m_domino = null;
				m_backImage = null;
				m_fontName = null;
				m_editFormat = null;
				m_hint = null;
				m_gridComboText = null;
				m_optionImage = null;
				m_listImage = null;
				m_itemImage = null;
				m_Margin = null;
				if(m_item != null) {
					for( Iterator it=m_item.iterator(); it.hasNext(); ) {
						((fmProperties$foLayoutProperties)it.next()).free();
					}
					m_item.clear();
				}
			}
		}
