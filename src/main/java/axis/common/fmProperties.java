/*
 * Holds a parsed form description as public fields. fmProperties describes the form, m_object
 * holds one foProperties per form object, and each of those owns a foLayoutProperties, which can
 * nest further foLayoutProperties in m_item. m_formLayout maps names to lists of formLayout
 * rectangles, and m_trInfo maps names to trMap pairs of string maps. The int constants define
 * event indices, codes and bit masks for these fields. clone copies this tree down through every
 * list, map and array, and free takes the same tree apart, so a new nested field needs handling in
 * both.
 */
package axis.common;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class fmProperties implements Cloneable {
	/**
	 * Form-level limit. foProperties declares its own MAXEVENT of 20, and inside that class the
	 * plain name means 20.
	 */
	public static final int MAXEVENT          =	40;
	
	public static final String DECLAREFORM    =		"#include";
	
	/**
	 * ONSTART through ONLAYOUT run from 0 to 10, one per entry of m_stEventMap and in the same
	 * order: ONSTART is index 0 and ONLAYOUT is index 10. Inserting a constant means inserting its
	 * string at the same position.
	 */
	public static final int ONSTART		=	0;
	public static final int ONSEND		=	ONSTART+1;
	public static final int ONRECV		=	ONSEND+1;
	public static final int ONCLOSE		=	ONRECV+1;
	public static final int ONALERT		=	ONCLOSE+1;
	public static final int ONTIMER		=	ONALERT+1;
	public static final int ONDEVICE		=	ONTIMER+1;			

	public static final int ONFLICKING		=	ONDEVICE+1;
	public static final int ONDECLARE		=	ONFLICKING+1;
	public static final int ONINDECLARE	=	ONDECLARE+1;
	public static final int ONLAYOUT  	=	ONINDECLARE+1;

	public static String m_stEventMap[] = 
		{ "_am_onload_am_", "_am_onsend_am_", "_am_onrecv_am_", "_am_onclose_am_", "_am_onalert_am_", "_am_ontimer_am_", 
		  "_am_ondevice_am_", "_am_onflicking_am_", "_am_ondeclaration_am_", "_am_onindeclaration_am_", "_am_onchangelayout_am_" };

	/**
	 * Static, so a single map is shared by every fmProperties; it starts out null.
	 */
	public static HashMap m_hmEventMap = null;

	public static final int TP_NORMAL		=	0;
	public static final int TP_VSCROLL		=	1;
	public static final int TP_HSCROLL		=	2;
	
	/**
	 * OP_LEDGER, OP_PUSH, OP_ENC and OP_CERTIFY are distinct single bits (0x1, 0x4, 0x40, 0x80),
	 * so they can be OR-ed into one value.
	 */
	public static final int OP_LEDGER		=	 0x0000001;
	public static final int OP_PUSH 		=	 0x0000004;

	public static final int OP_ENC 		=	 0x0000040;
	public static final int OP_CERTIFY 		=	 0x0000080;

	
	/**
	 * AT_ values are plain sequential codes, not bits.
	 */
	public static final int AT_NONE		=	0;
	public static final int AT_SCALE		=	1;
	public static final int AT_TRANSLATE	=	 2;

	/**
	 * Order matches fmProperties.foProperties ONCLICK through ONSCROLL (0 to 4). ONTAPDOWN and
	 * later have no name here.
	 */
	public static String m_stEventObject[] = 
		{ "_am_onclick_am_", "_am_onlongtap_am_", "_am_onchange_am_", "_am_onchar_am_", "_am_onscroll_am_" };

	public static HashMap m_hmEventObject = null;

	/**
	 * 32 is 0x20, a bit not used by any of the other form-level OP_ flags.
	 */
	public static final int OP_CR2TB = 32 ;

	public static final int ADJ_FONT			=	0;
	
	public String m_className = null;
	public Rect m_rect = null;
	public String m_formName = null;
	public int m_formKind = 0;
	public int m_formMethod = 0;
	public String m_trCode = null;

	public String m_script = null;
	public String m_caption = null;

	public int m_ver;

	public int m_background = 0;
	public String m_backImage = null;
	public long m_paintColor = 0;
	public String m_fontName = null;
	public int m_fontSize = 0;
	public int m_repeatTime = 0;
	public long m_flashColor = 0;
	public int m_fontStyle = 0;
	public String m_description = null;
	public String m_customClass = null;
	public String m_voiceOver = null;	
	public ArrayList m_rtsSymbol = null;
	public long m_options = 0;
	public boolean m_encryption = false;
	public boolean m_certify = false;

	public ArrayList m_object = null;

	public String [] m_nameEvents = null;

	public HashMap m_trInfo = null;

	public HashMap m_formLayout = null;

	public	String m_formController = null;
	
	/**
	 * Object.clone first copies every field as is, which already covers the primitives and
	 * Strings. Each container field is then replaced with a fresh copy, so the result shares no
	 * list, map or array with the source. m_rect is not replaced, so both forms refer to the same
	 * Rect.
	 */
	public Object clone() {
		fmProperties ret=null;
		try {
			ret = (fmProperties)super.clone();
			if (m_formLayout != null) {
				ret.m_formLayout = new HashMap();
				for( Iterator it=m_formLayout.entrySet().iterator(); it.hasNext(); ) {
					Map.Entry entry = (Map.Entry)it.next();
					ArrayList list = new ArrayList();
					// Every value in m_formLayout must be an ArrayList of fmProperties.formLayout,
					// or the casts throw ClassCastException.
					for( Iterator its= ((ArrayList)entry.getValue()).iterator(); its.hasNext(); ) {
						fmProperties.formLayout layout = (fmProperties.formLayout)its.next();
						list.add((fmProperties.formLayout)layout.clone());
					}
					// Each key is copied with new String, so a null or non-String key makes clone
					// throw.
					ret.m_formLayout.put( new String((String)entry.getKey()), list );
				}
			}
			if(m_nameEvents != null) {
				// The array clone keeps the length and any null slots; only the non-null names are
				// copied again.
				ret.m_nameEvents = m_nameEvents.clone();
				for(int i=0; i < m_nameEvents.length; i++)
					if(m_nameEvents[i] != null)
						ret.m_nameEvents[i] = new String(m_nameEvents[i]);
			}
			if(m_object != null) {
				ret.m_object = new ArrayList();
				for( Iterator it=m_object.iterator(); it.hasNext(); ) {
					fmProperties.foProperties obj = (fmProperties.foProperties)it.next();
					// foProperties.clone also copies the object's event names and its layout tree,
					// so edits to the copy do not reach the source.
					ret.m_object.add((fmProperties.foProperties)obj.clone());
				}
			}
			if(m_rtsSymbol != null) {
				ret.m_rtsSymbol = new ArrayList();
				for( Iterator it=m_rtsSymbol.iterator(); it.hasNext(); ) {
					String str = (String)it.next();
					// new String(null) throws NullPointerException, so a null entry in m_rtsSymbol
					// makes the whole clone fail.
					ret.m_rtsSymbol.add( new String(str));
				}
			}
			if(m_trInfo != null) {
				ret.m_trInfo = new HashMap();
				for( Iterator it=m_trInfo.entrySet().iterator(); it.hasNext(); ) {
					Map.Entry entry = (Map.Entry)it.next();
					// Each trMap is cloned with its own fresh in and out maps.
					ret.m_trInfo.put( new String((String)entry.getKey()), (fmProperties.trMap)((fmProperties.trMap)entry.getValue()).clone() );
				}
			}
		} catch (CloneNotSupportedException e) {
			// Only super.clone can throw here; ret is still null at that point, so the caller
			// receives null.
			e.printStackTrace();
		}
		return ret;
	}
	
	public int m_alpha = 100;

	public int m_leftOffset = 0;
	public int m_topOffset = 0;

	/**
	 * Drops references and empties nested structures from the inside out: each trMap, formLayout
	 * and foProperties is freed before its container is cleared. Afterwards the maps and lists are
	 * empty but not null, m_nameEvents is null, and primitive fields keep their values. Because
	 * clone copies every container and item, freeing a clone leaves its source intact, and freeing
	 * the source leaves its clones intact.
	 */
	public void free() {
		m_className = null;
		m_rect = null;
		m_formName = null;
		m_script = null;
		m_trCode = null;
		m_backImage = null;
		m_fontName = null;
		m_description = null;
		m_customClass = null;
		m_voiceOver = null;
		m_script = null;
		m_caption = null;
		// Nulling each slot before dropping the array also empties it for any other holder of the
		// same array reference.
		if(m_nameEvents != null) {
			for ( int i=0; i < m_nameEvents.length; i++ ) {
				m_nameEvents[i] = null;
			}
		}
		m_nameEvents = null;
		if(m_trInfo != null) {
			// Each trMap.free clears its maps and sets them to null.
			for( Iterator it=m_trInfo.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry entry = (Map.Entry)it.next();
				String key = (String)entry.getKey();
				((fmProperties.trMap)entry.getValue()).free();
			}
			m_trInfo.clear();
		}
		if(m_formLayout != null) {
			for( Iterator it=m_formLayout.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry entry = (Map.Entry)it.next();
				String key = (String)entry.getKey();
				ArrayList list = (ArrayList)entry.getValue();
				for( Iterator its=list.iterator(); its.hasNext(); ) {
					((fmProperties.formLayout)its.next()).free();
				}
				// A list is emptied only after all of its formLayout items are freed; the map is
				// cleared once every list is done.
				list.clear();
			}
			m_formLayout.clear();
		}
		if(m_rtsSymbol != null) {
			for( Iterator it=m_rtsSymbol.iterator(); it.hasNext(); ) {
				String str = (String)it.next();
			}
			m_rtsSymbol.clear();
		}
		// Each foProperties.free also frees that object's layout tree.
		if(m_object != null) {
			for( Iterator it=m_object.iterator(); it.hasNext(); ) {
				((fmProperties.foProperties)it.next()).free();
			}
			m_object.clear();
		}
	}

/**
 * A single form object. clone and free work like the form-level versions, one level down: both
 * handle m_nameEvents and m_layout.
 */
public static class foProperties implements Cloneable {

		/* m_classType */
		public static final int CT_AXEDIT			=	1;
		/**
		 * The codes are not contiguous: 13 and 103 have no constant, and the special kinds start
		 * at 101.
		 */
		public static final int CT_AXOUTPUT			=	2;
		public static final int CT_AXLABEL			=	3;
		public static final int CT_AXIMAGEVIEW		=	4;
		public static final int CT_AXGRID			=	5;
		public static final int CT_AXTABLE			=	6;
		public static final int CT_AXTAB			=	7;
		public static final int CT_AXBUTTON			=	8;
		public static final int CT_AXWEBVIEW		=	9;
		public static final int CT_AXCOMBO			=	10;
		public static final int CT_AXRADIO			=	11;
		public static final int CT_AXCHECK			=	12;
		public static final int CT_AXBOX			=	14;
		public static final int CT_AXGRIDEX			=	15;
		public static final int CT_SUBFORM			=	101;
		public static final int CT_FORMOBJECT		=	102;
		public static final int CT_CUSTOM			=	104;

		public static final int FI_CELL = 1;
		public static final int FI_RBOX = 2;
		public static final int FI_RBAR = 3;
		public static final int FI_RREC = 4;
		
		public static final int IE_NOP				=	0;
		public static final int IE_EDIT				=	1;
		public static final int IE_CORGB			=	2;
		public static final int IE_CORGB2			=	9;

		/**
		 * ONCLICK through ONCANCEL run from 0 to 8, all below this class's MAXEVENT of 20.
		 */
		public static final int ONCLICK				=	0; 
		public static final int ONLONGTAP			=	ONCLICK+1; 
		public static final int ONCHANGE			=	ONLONGTAP+1; 
		public static final int ONCHARCHANGE		=	ONCHANGE+1; 
		public static final int ONSCROLL			=	ONCHARCHANGE+1; 
		public static final int ONTAPDOWN			=	ONSCROLL+1; 
		public static final int ONTAPUP				=	ONTAPDOWN+1; 	
		public static final int ONMOVE				=	ONTAPUP+1; 	
		public static final int ONCANCEL			=	ONMOVE+1; 

		/**
		 * Hides the outer fmProperties.MAXEVENT, which is 40.
		 */
		public static final int MAXEVENT			=	20;
		
		public String m_className = null;
		public String m_parseName = null;
		public String m_name = null;
		public int m_classType = 0;
		public String m_encryptKey = null;
		public String m_description = null;
		public String m_voiceover = null;

		public int m_tabOrder = 0;
		public String m_subFormName = null;
		
		public fmProperties.foLayoutProperties m_layout = null;
		
		public String [] m_nameEvents = null;

		
		/**
		 * Uses the same pattern as fmProperties.clone: shallow copy first, then fresh event names
		 * and a cloned layout. If super.clone throws, null is returned.
		 */
		public Object clone() {
			fmProperties.foProperties ret=null;
 			try {
 				ret = (fmProperties.foProperties)super.clone();
 				if(m_nameEvents != null) {
 					ret.m_nameEvents = m_nameEvents.clone();
 					for(int i=0; i < m_nameEvents.length; i++)
 						if(m_nameEvents[i] != null)
 							ret.m_nameEvents[i] = new String(m_nameEvents[i]);
 				}
 				// The cloned layout also rebuilds its m_item tree, so the copy can be edited or
 				// freed on its own.
 				if(m_layout != null)
 					ret.m_layout = (fmProperties.foLayoutProperties)m_layout.clone();
 			} catch (CloneNotSupportedException e) {
 				e.printStackTrace();
 			}
			return ret;
		}
		
		/**
		 * m_classType and m_tabOrder keep their values; only references are dropped.
		 */
		public void free() {
			m_className = null;
			m_parseName = null;
			m_name = null;
			m_encryptKey = null;
			m_description = null;
			m_voiceover = null;
			m_subFormName = null;
			if(m_nameEvents != null) {
				for ( int i=0; i < m_nameEvents.length; i++ ) {
					m_nameEvents[i] = null;
				}
				m_nameEvents = null;
			}
			if(m_layout != null) {
				// The layout is freed first, which also empties its nested items, and then the
				// reference is dropped.
				m_layout.free();
			}
			m_layout = null;
		}
	}

/**
 * Display and data settings for one form object, plus nested item layouts in m_item that have the
 * same shape.
 */
public static class foLayoutProperties implements Cloneable {
			/* alignment */
			public static final int AL_CENTER 	= 	0;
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
			 * CK_CUSTOM is 4, so CK_CHART is 9 and CK_VCANDLECHART is 10, leaving 5 to 8 without a
			 * name.
			 */
			public static final int CK_CHART = CK_CUSTOM + 5;
			public static final int CK_VCANDLECHART = CK_CHART + 1;


			/* image style */
			public static final int IA_STRETCH = 0;
			public static final int IA_CENTER = 1;
			public static final int IA_TILE = 2;

			/* border */
			public static final int BD_NONE = 0;
			public static final int BD_RAISED = BD_NONE + 1;
			public static final int BD_SUNKEN = BD_RAISED + 1;
			public static final int BD_BUMP = BD_SUNKEN + 1;
			public static final int BD_ETCHED = BD_BUMP + 1;
			public static final int BD_LINE = BD_ETCHED + 1;

			public static final int FS_NONE = 0 ;
			public static final int FS_NORM = 1;
			public static final int FS_ITALIC = 2;
			public static final int FS_BOLD = 3;
			public static final int FS_IBOLD = 4;

			/**
			 * Several SA_ values combine others: SA_COSIGN 0x30 is SA_CORAW 0x10 plus SA_COSUP
			 * 0x20, and SA_PAINTSUP 0x70 adds SA_TEXT 0x40. SA_CORGB 0xff0 covers all of these
			 * bits, and SA_ZEROSUP 0xf covers SA_ASTER and SA_ZERO.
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

			public static final int IO_NUM = 1;
			public static final int IO_ALPHA = 2; 
			public static final int IO_HAN = 3; 
			public static final int IO_MIXED = 4;
			public static final int IO_DIGIT = 5;
			public static final int IO_ANY = 9;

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
			 * Each GO_ value is a distinct single bit from 0x1 to 0x10000, so any set can be OR-ed
			 * together. GO_ROW 0x40 is declared after GO_XVLINE 0x80, so read the bit from the
			 * value, not from the order.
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
			public static final int OT_LEFT 		=	0x00000001;
			public static final int OT_RIGHT 		=	0x00000002;

			public static final int FA_ENCRYPTTYPE1 	=	0x00400000;
			public static final int FA_ENCRYPTTYPE2 	=	0x00800000;

			/**
			 * These OP_ values are sequential comparison codes, not bits. For example, OP_GREATER
			 * is 3, which equals OP_EQUAL plus OP_NOTEQUAL, so compare them with equality, not
			 * with a mask.
			 */
			public static final int OP_NONE 		=	0x0000000;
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
			/**
			 * Holds items of this same type, which clone and free walk recursively to any depth.
			 */
			public	ArrayList<fmProperties.foLayoutProperties> m_item = null;
			public  String m_listImage = null;
			public	String m_itemImage = null;
			public	String m_Margin = null;
			public long m_bPaintColor = 0;
			public int m_chartlimit = 0;
			public int m_blinkStyle = 0;
			 
			/**
			 * Copies every field with Object.clone, then rebuilds m_item from each item's own
			 * clone, so the whole item tree is duplicated. m_rect stays shared with the source,
			 * and String fields are shared, which is harmless because Strings are immutable.
			 */
			public Object clone() {
				fmProperties.foLayoutProperties ret=null;
	 			try {
	 				ret = (fmProperties.foLayoutProperties)super.clone();
	 				if(m_item != null) {
	 					ret.m_item = new ArrayList();
	 					for( Iterator it=m_item.iterator(); it.hasNext(); ) {
	 						fmProperties.foLayoutProperties item = (fmProperties.foLayoutProperties)it.next();
	 						ret.m_item.add((fmProperties.foLayoutProperties)item.clone());
	 					}
	 				}
	 			} catch (CloneNotSupportedException e) {
	 				e.printStackTrace();
	 			}
				return ret;
			}
			
			/**
			 * Frees nested items before clearing the list, so every level is released. m_item
			 * itself stays non-null but empty, and numeric fields are not reset.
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
						((fmProperties.foLayoutProperties)it.next()).free();
					}
					m_item.clear();
				}
			}
		}

/**
 * A named Rect with an int attribute; FL_AVAILABLE is the 0x1 bit.
 */
public static class formLayout implements Cloneable {
		public	static final int FL_AVAILABLE = 0x0000001;

		public String m_name = null;
		public Rect m_rect = null;
		public	int m_attribute = 0;
		
		public formLayout() {}
		/**
		 * The Rect is stored as given, not copied, so later changes to it by the caller show up
		 * here.
		 */
		public formLayout(String name, Rect rect, int attribute) {
			m_name = name;
			m_rect = rect;
			m_attribute = attribute;
		}
		/**
		 * Only a shallow copy is made, so the copy and the original share one Rect.
		 * fmProperties.clone relies on this for m_formLayout, so a cloned form's layouts share
		 * rectangles with the source.
		 */
		public Object clone() {
			fmProperties.formLayout ret=null;
 			try {
 				ret = (fmProperties.formLayout)super.clone();
 			} catch (CloneNotSupportedException e) {
 				e.printStackTrace();
 			}
			return ret;
		}
		
		public void free() {
			m_name = null;
			m_rect = null;
		}
	}

public enum formReserv{ axForm, TRINFO, RTSINFO, LAYOUT }

/**
 * A pair of String-to-String maps, copied by clone and released by free.
 */
public static class trMap implements Cloneable {
		public HashMap m_inmap = null;
		public HashMap m_outmap = null;
		
		/**
		 * Each entry is copied with new String for both key and value. A null key or value
		 * therefore throws NullPointerException, and a non-String throws ClassCastException.
		 */
		public Object clone() {
			fmProperties.trMap ret=null;
 			try {
 				ret = (fmProperties.trMap)super.clone();
 				if(m_inmap != null) {
 					ret.m_inmap = new HashMap();
 					for( Iterator it=m_inmap.entrySet().iterator(); it.hasNext(); ) {
 						Map.Entry entry = (Map.Entry)it.next();
 						ret.m_inmap.put( new String((String)entry.getKey()), 
 								new String((String)entry.getValue()) );
 					}
 				}
 				if(m_outmap != null) {
 					ret.m_outmap = new HashMap();
 					for( Iterator it=m_outmap.entrySet().iterator(); it.hasNext(); ) {
 						Map.Entry entry = (Map.Entry)it.next();
 						ret.m_outmap.put( new String((String)entry.getKey()), 
 								new String((String)entry.getValue()) );
 					}
 				}
 			} catch (CloneNotSupportedException e) {
 				e.printStackTrace();
 			}
			return ret;
		}
		
		/**
		 * Unlike fmProperties.free, which leaves its maps empty but present, this sets both maps
		 * to null. A trMap that is reused after free needs new HashMaps, and cloning it gives a
		 * copy with null maps.
		 */
		public void free() {
			if(m_inmap != null) {
				for( Iterator it=m_inmap.entrySet().iterator(); it.hasNext(); ) {
					Map.Entry entry = (Map.Entry)it.next();
					String key = (String)entry.getKey();
					String value = (String)entry.getValue();
				}	
				m_inmap.clear();
			}
			m_inmap = null;
			if(m_outmap != null) {
				for( Iterator it=m_outmap.entrySet().iterator(); it.hasNext(); ) {
					Map.Entry entry = (Map.Entry)it.next();
					String key = (String)entry.getKey();
					String value = (String)entry.getValue();
				}	
				m_outmap.clear();
			}
			m_outmap = null;
		}
	}
}
