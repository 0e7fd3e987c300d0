package axis.common;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Paired input and output String maps.
 */
public class fmProperties$trMap implements Cloneable {
		public HashMap m_inmap = null;
		public HashMap m_outmap = null;
		
		/**
		 * Both maps are rebuilt with new key and value strings, so a clone never shares a map with
		 * its source. A null key or value throws NullPointerException, and non-String entries
		 * throw ClassCastException.
		 */
		public Object clone() {
			fmProperties$trMap ret=null;
 			try {
 				ret = (fmProperties$trMap)super.clone();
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
		 * Unlike fmProperties.free, both maps are emptied and then set to null, so later use must
		 * check for null.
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
