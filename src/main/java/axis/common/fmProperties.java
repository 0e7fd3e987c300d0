package axis.common;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Form-level properties. clone gives a copy whose nested collections and objects are separate, so
 * freeing one instance leaves its clones intact.
 */
public class fmProperties implements Cloneable {
	public static final int MAXEVENT          =	40;
	
	public static final String DECLAREFORM    =		"#include";
	
	/**
	 * Event indices must stay in step with m_stEventMap: ONSTART 0 pairs with "_am_onload_am_" and
	 * ONLAYOUT 10 with "_am_onchangelayout_am_".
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

	/**
	 * Eleven names, one per ON constant from ONSTART to ONLAYOUT. A new constant needs a name here
	 * at the same index.
	 */
	public static String m_stEventMap[] = 
		{ "_am_onload_am_", "_am_onsend_am_", "_am_onrecv_am_", "_am_onclose_am_", "_am_onalert_am_", "_am_ontimer_am_", 
		  "_am_ondevice_am_", "_am_onflicking_am_", "_am_ondeclaration_am_", "_am_onindeclaration_am_", "_am_onchangelayout_am_" };

	public static HashMap m_hmEventMap = null;

	public static final int TP_NORMAL		=	0;
	public static final int TP_VSCROLL		=	1;
	public static final int TP_HSCROLL		=	2;
	
	/**
	 * Option bits. OP_CR2TB (32, 0x20) further down takes a bit none of these use.
	 */
	public static final int OP_LEDGER		=	 0x0000001;
	public static final int OP_PUSH 		=	 0x0000004;

	public static final int OP_ENC 		=	 0x0000040;
	public static final int OP_CERTIFY 		=	 0x0000080;

	
	public static final int AT_NONE		=	0;
	public static final int AT_SCALE		=	1;
	public static final int AT_TRANSLATE	=	 2;

	/**
	 * Order matches fmProperties$foProperties ONCLICK through ONSCROLL (0 to 4). ONTAPDOWN and
	 * later have no name here.
	 */
	public static String m_stEventObject[] = 
		{ "_am_onclick_am_", "_am_onlongtap_am_", "_am_onchange_am_", "_am_onchar_am_", "_am_onscroll_am_" };

	public static HashMap m_hmEventObject = null;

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
	 * super.clone copies fields shallowly. The collections below are rebuilt so the copy shares
	 * none of them, but m_rect stays the same Rect object in both. ret stays null if super.clone
	 * throws.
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
					// Every value in m_formLayout must be an ArrayList of fmProperties$formLayout,
					// or the casts throw ClassCastException.
					for( Iterator its= ((ArrayList)entry.getValue()).iterator(); its.hasNext(); ) {
						fmProperties$formLayout layout = (fmProperties$formLayout)its.next();
						list.add((fmProperties$formLayout)layout.clone());
					}
					ret.m_formLayout.put( new String((String)entry.getKey()), list );
				}
			}
			if(m_nameEvents != null) {
				// Null entries stay null in the copy.
				ret.m_nameEvents = m_nameEvents.clone();
				for(int i=0; i < m_nameEvents.length; i++)
					if(m_nameEvents[i] != null)
						ret.m_nameEvents[i] = new String(m_nameEvents[i]);
			}
			if(m_object != null) {
				ret.m_object = new ArrayList();
				for( Iterator it=m_object.iterator(); it.hasNext(); ) {
					fmProperties$foProperties obj = (fmProperties$foProperties)it.next();
					ret.m_object.add((fmProperties$foProperties)obj.clone());
				}
			}
			if(m_rtsSymbol != null) {
				ret.m_rtsSymbol = new ArrayList();
				for( Iterator it=m_rtsSymbol.iterator(); it.hasNext(); ) {
					String str = (String)it.next();
					// A null element in m_rtsSymbol throws NullPointerException here.
					ret.m_rtsSymbol.add( new String(str));
				}
			}
			if(m_trInfo != null) {
				ret.m_trInfo = new HashMap();
				for( Iterator it=m_trInfo.entrySet().iterator(); it.hasNext(); ) {
					Map.Entry entry = (Map.Entry)it.next();
					// Keys and values must be non-null. A null value throws NullPointerException.
					ret.m_trInfo.put( new String((String)entry.getKey()), (fmProperties$trMap)((fmProperties$trMap)entry.getValue()).clone() );
				}
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public int m_alpha = 100;

	public int m_leftOffset = 0;
	public int m_topOffset = 0;

	/**
	 * Drops references and frees nested objects. The collections are emptied but kept, while
	 * m_nameEvents becomes null. int and long fields keep their values.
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
		if(m_nameEvents != null) {
			for ( int i=0; i < m_nameEvents.length; i++ ) {
				m_nameEvents[i] = null;
			}
		}
		m_nameEvents = null;
		if(m_trInfo != null) {
			for( Iterator it=m_trInfo.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry entry = (Map.Entry)it.next();
				String key = (String)entry.getKey();
				((fmProperties$trMap)entry.getValue()).free();
			}
			m_trInfo.clear();
		}
		if(m_formLayout != null) {
			for( Iterator it=m_formLayout.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry entry = (Map.Entry)it.next();
				String key = (String)entry.getKey();
				ArrayList list = (ArrayList)entry.getValue();
				for( Iterator its=list.iterator(); its.hasNext(); ) {
					((fmProperties$formLayout)its.next()).free();
				}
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
		if(m_object != null) {
			for( Iterator it=m_object.iterator(); it.hasNext(); ) {
				((fmProperties$foProperties)it.next()).free();
			}
			m_object.clear();
		}
	}
}
