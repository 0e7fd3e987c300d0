package axis.common;

/**
 * One form object. clone copies m_nameEvents and m_layout and shares the String fields, which are
 * immutable.
 */
public class fmProperties$foProperties implements Cloneable {

		/* m_classType */
		public static final int CT_AXEDIT			=	1;
		/**
		 * Class type codes. 13 is unassigned, and the last three start at 101 with 103 unassigned.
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
		 * Event indices 0 to 8. The first five share their order with
		 * fmProperties.m_stEventObject.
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
		
		public fmProperties$foLayoutProperties m_layout = null;
		
		public String [] m_nameEvents = null;

		
		/**
		 * Null event names stay null, and a null m_layout stays null in the copy.
		 */
		public Object clone() {
			fmProperties$foProperties ret=null;
 			try {
 				ret = (fmProperties$foProperties)super.clone();
 				if(m_nameEvents != null) {
 					ret.m_nameEvents = m_nameEvents.clone();
 					for(int i=0; i < m_nameEvents.length; i++)
 						if(m_nameEvents[i] != null)
 							ret.m_nameEvents[i] = new String(m_nameEvents[i]);
 				}
 				if(m_layout != null)
 					ret.m_layout = (fmProperties$foLayoutProperties)m_layout.clone();
 			} catch (CloneNotSupportedException e) {
 				e.printStackTrace();
 			}
			return ret;
		}
		
		/**
		 * m_nameEvents and m_layout end null. m_classType and m_tabOrder keep their values.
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
				m_layout.free();
			}
			m_layout = null;
		}
	}
