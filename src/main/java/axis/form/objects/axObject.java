/*
 * Placeholder form object that meets the AxisForm contract mostly with empty methods and zero or
 * null results, keeping only its rectangles, properties and a visibility flag. Its view is an
 * empty ViewGroup whose setProperties reads bit flags from the layout properties and passes them
 * to setVisible and setEnable. reload sends the stored properties through the view again.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;

import java.util.ArrayList;

public class axObject extends AxisForm {
	/**
	 * Current rectangle, which setRect replaces; the layout rectangle stays in the properties.
	 */
	Rect m_Rect = null;

	private fmProperties.foLayoutProperties m_Prop = null;

	private subView m_pView = null;
	private boolean m_bVisible = true;

	/**
	 * Initialize members.<br>
	 * Create an object of {@link subView}.
	 * 
	 * @param context
	 *            Context of the Android
	 * @param prop
	 *            Property of the object
	 * @param rect
	 *            Rectangle of the object
	 */
	public axObject(Context context, fmProperties.foLayoutProperties prop,
			Rect rect) {
		super(context, prop, rect);

		m_Prop = prop;
		m_Rect = rect;

		// The view must be assigned before setProperties runs, because that call reaches
		// setVisible, which uses m_pView.
		m_pView = new subView(this, context);
		m_pView.setProperties(prop);
	}

	@Override
	public void free() {
		// After free, reload does nothing because its null checks fail.
		m_Rect = null;
		m_Prop = null;
		m_pView = null;
	}

	@Override
	public View getView() {
		return m_pView;
	}

	@Override
	public void pushObject(String v, ArrayList objs, AxisPush recv) {
	}

	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public Rect getRect(boolean layout) {
		// With layout true, returns the rectangle from the properties; otherwise returns the
		// current one.
		if (layout)
			return m_Prop.m_rect;
		return m_Rect;
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public boolean isEnable() {
		// Reports false whatever setEnable is given, since setEnable stores nothing.
		return false;
	}

	@Override
	public boolean isVisible() {
		return m_bVisible;
	}

	@Override
	public void pushData(String v) {
	}

	@Override
	public void setAllData(String v) {
	}

	@Override
	public void setBackColor(long color) {
	}

	@Override
	public void setData(String v, boolean recv) {
	}

	@Override
	public void setData(byte[] dt, int iDataType, int iViewDirection) {
	}

	@Override
	public void setDomino() {
	}

	@Override
	public void setEnable(boolean bEnable) {
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void setGridHeader(String h) {
	}

	@Override
	public void setLayout(Rect rect, boolean updateProp) {
	}

	@Override
	public void setRect(Rect rect) {
		m_Rect = rect;
	}

	@Override
	public void setTextColor(long color) {
	}

	@Override
	public void setVisible(boolean bVisible) {
		m_bVisible = bVisible;
		// INVISIBLE hides the view but keeps its space in the parent layout.
		m_pView.setVisibility(bVisible ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void refresh() {
	}

	@Override
	public void timeout(int id) {
	}

	@Override
	public void reload() {
		// Skips the reapply once free has cleared the properties or the view.
		if (m_Prop != null && m_pView != null) {
			m_pView.setProperties(m_Prop);
		}
	}

	@Override
	public void pushItemData(String v, int row, int col) {
	}

	@Override
	public String getItemData(int row, int col) {
		return null;
	}

	@Override
	public void setItemData(String v, int row, int col, boolean redraw) {
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	@Override
	public void remove(int row) {
	}

	@Override
	public void insert(int row, String label) {
	}

	@Override
	public void clear() {
	}

	/**
	 * The view of {@link axObject}.
	 */
	static class subView extends ViewGroup {
		final axObject owner;

		public subView(axObject object, Context context) {
			super(context);
			owner = object;
		}

		/**
		 * Nothing is positioned here, so any children added to this group get no layout.
		 */
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
		}

		/**
		 * Set properties of this object.
		 * 
		 * @param prop
		 *            property to set
		 */
		public void setProperties(fmProperties.foLayoutProperties prop) {
			// Bit 2 controls visibility and bit 1 controls enable; for example, a value of 3 gives
			// visible and enabled, and 2 gives visible only.
			owner.setVisible((prop.m_properties & 2L) == 2L);
			owner.setEnable((prop.m_properties & 1L) == 1L);
		}

	}
}
