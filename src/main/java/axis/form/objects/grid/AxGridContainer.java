/*
 * A FrameLayout that sizes itself from the parent grid's fields and ignores the incoming measure
 * specs. It takes its width from the grid width in VERTICAL mode, or from the horizontal scroll
 * container width in HORIZONTAL mode. Its height covers the non-fixed rows, plus the append view
 * when GridEx append is active. In VERTICAL mode it also switches the main scroll view's vertical
 * bar on or off.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

class AxGridContainer extends FrameLayout {
	protected AxGridValue.DataType m_type = AxGridValue.DataType.VERTICAL;	// 데이터 타입
	protected AxGridValue.GridType m_gridType = AxGridValue.GridType.Grid;	// 그리드 타입
	protected AxBaseGrid m_pGrid = null;									// 부모 그리드
	
	public AxGridContainer(Context context, AxBaseGrid pGrid, AxGridValue.DataType type, AxGridValue.GridType gridType) {
		super(context);
		
		m_type = type;
		m_gridType = gridType;
		m_pGrid = pGrid;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		
		switch(m_type) {
		case VERTICAL:
			width = m_pGrid.m_nWidth - 1;
			
			// With no valid rows the height is zero, but the final measured height is still raised
			// to the scroll viewport height.
			if(m_pGrid.m_nValidRowCount == 0) {
				height = 0;
			} else if(m_gridType == AxGridValue.GridType.GridEx && ((AxGridEx)m_pGrid).m_bAppend) {
				// append 영역 높이 추가
				if(((AxGridEx)m_pGrid).m_nAppendRow >= m_pGrid.m_nFixedRow) {
					// With 10 valid rows, 2 fixed rows and a row height of 30, this gives 8*30+1 =
					// 241, plus the append view height.
					height = (((m_pGrid.m_nValidRowCount-m_pGrid.m_nFixedRow)*m_pGrid.m_nRowTotalHeight)+1)+((AxGridEx)m_pGrid).m_nAppendViewHeight;
				} else {
					height = ((m_pGrid.m_nValidRowCount-m_pGrid.m_nFixedRow)*m_pGrid.m_nRowTotalHeight)+1;
				}
			} else {
				height = ((m_pGrid.m_nValidRowCount-m_pGrid.m_nFixedRow)*m_pGrid.m_nRowTotalHeight)+1;				// Bottom Line Align
			}
			
			// The bar is disabled when the content is within one pixel of the viewport height. It
			// is enabled only when the content is taller, and is left unchanged when the content
			// is shorter.
			if(Math.abs(height - m_pGrid.m_nVScrollHeight) < 1) {
				m_pGrid.m_pScrollMain.setVerticalScrollBarEnabled(false);
			} else if(height > m_pGrid.m_nVScrollHeight) { 
				m_pGrid.m_pScrollMain.setVerticalScrollBarEnabled(true);
			}			
			break;
		case HORIZONTAL:
			width = m_pGrid.m_nHorScrollContainerWidth - 1;
			
			if(m_pGrid.m_nValidRowCount == 0) {
				height = 0;
			} else if(m_gridType == AxGridValue.GridType.GridEx && ((AxGridEx)m_pGrid).m_bAppend) {
				// append 영역 높이 추가
				if(((AxGridEx)m_pGrid).m_nAppendRow >= m_pGrid.m_nFixedRow) {
					height = (((m_pGrid.m_nValidRowCount - m_pGrid.m_nFixedRow)*m_pGrid.m_nRowTotalHeight)+((AxGridEx)m_pGrid).m_nAppendViewHeight)+1;					
				} else {
					height = ((m_pGrid.m_nValidRowCount-m_pGrid.m_nFixedRow)*m_pGrid.m_nRowTotalHeight)+1;
				}
			} else {
				height = ((m_pGrid.m_nValidRowCount-m_pGrid.m_nFixedRow)*m_pGrid.m_nRowTotalHeight)+1;				// Bottom Line Align
			}
			break;
		}
		
		// Taking the larger value keeps the container at least as tall as the vertical scroll
		// viewport.
		super.setMeasuredDimension(width, Math.max(m_pGrid.m_nVScrollHeight, height));
		
		for(int i=0;i<getChildCount();i++) {
			View child = getChildAt(i);
			
			if (child.getVisibility() != GONE)
		        measureChild(child, widthMeasureSpec, heightMeasureSpec);
		}		
	}
}
