package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import axis.common.fmProperties;
import axis.form.objects.axGridEx;

/**
 * Base of a custom grid cell (column cell kind 4): AxGridEx makes one per cell by reflection with
 * (Context, foLayoutProperties, Rect), tells it its grid, row and column, feeds it the cell data
 * and adds its view to the row.
 */
public abstract class AxCustomGridItem {
	protected Context m_context;
	protected fmProperties.foLayoutProperties m_Prop;
	protected Rect m_rect;
	protected axGridEx m_pGrid = null;
	protected int m_nRow = -1;
	protected int m_nColumn = -1;

	public AxCustomGridItem(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		m_context = context;
		m_Prop = prop;
		m_rect = rect;
	}

	public void setGrid(axGridEx grid) {
		m_pGrid = grid;
	}

	public void setRow(int row) {
		m_nRow = row;
	}

	public int getRow() {
		return m_nRow;
	}

	public void setColumn(int column) {
		m_nColumn = column;
	}

	public abstract View getView();

	public abstract String getData();

	public abstract void setData(String data, boolean bRealPush);

	public abstract void free();

	public void setVisible(boolean visible) {
		View view = getView();
		if (view != null)
			view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public Rect getRect(boolean isOrigin) {
		return m_rect;
	}

	public void setRect(Rect rect) {
		m_rect = rect;
	}
}
