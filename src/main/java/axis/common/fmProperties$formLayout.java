package axis.common;

import android.graphics.Rect;

/**
 * Named rectangle with attribute bits. clone is shallow, so both copies hold the same mutable
 * Rect, and free only drops this copy's reference.
 */
public class fmProperties$formLayout implements Cloneable {
		public	static final int FL_AVAILABLE = 0x0000001;

		public String m_name = null;
		public Rect m_rect = null;
		public	int m_attribute = 0;
		
		public fmProperties$formLayout() {}
		public fmProperties$formLayout(String name, Rect rect, int attribute) {
			m_name = name;
			m_rect = rect;
			m_attribute = attribute;
		}
		public Object clone() {
			fmProperties$formLayout ret=null;
 			try {
 				ret = (fmProperties$formLayout)super.clone();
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
