/*
 * Shows one grid row as a FrameLayout that covers either the fixed columns (VERTICAL) or the
 * horizontally scrolling columns (HORIZONTAL). It reads sizes, row counts and draw-window indexes
 * straight from the owning AxBaseGrid. setRow places the row by its top margin. For an AxGridEx it
 * also attaches the row's custom item views or applies item colors. Drawing goes through the
 * drawRow hooks, and only while the row is fixed or inside the grid's current draw window. The
 * constructor calls setRow, so the grid's size fields must already be set when a row is built.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.form.util.ObjectUtils;

/**
 *  그리드 한 줄을 표시하는 클래스
 */

class AxGridRow extends FrameLayout
{
	/**
	 * Chooses which part of the row this view holds; it decides both the width and the column
	 * range used in setRow and onMeasure.
	 */
	protected AxGridValue.DataType m_type = AxGridValue.DataType.VERTICAL;
	/**
	 * For a grid that is not an AxGridEx, setRow fills the column range: VERTICAL takes 0 up to
	 * the fixed column count when horizontal scrolling is on, otherwise up to all columns;
	 * HORIZONTAL takes the fixed column count up to the column count.
	 */
	protected int m_nRow = 0, m_nStartColumn = 0, m_nEndColumn = 0;

	protected boolean m_bSendCancelEvent = false;		// cancel event를 보냈는자에 대한 flag
	protected boolean m_bTouchCancelCalled = false;		// multitouch에 cancel event가 보냈는자에 대한 flag
	float m_fTouchCancelY;

	/**
	 * The owning grid; every size, index and item array is read from it, so it must not be null.
	 */
	private AxBaseGrid m_pGrid = null;

	float m_fTouchBeforeCancelY;
	float m_fScrollPosYBeforeCancel;

	public AxGridRow(Context context, AxBaseGrid grid, int row, AxGridValue.DataType type)
	{
		super(context);
		m_type = type;
		m_nRow = row;
		m_pGrid = grid;

		setRow(row);
	}

	/**
	 * Rows outside the fixed rows and the grid's draw window return early, so neither the row nor
	 * its children are drawn; exceptions are printed and the children are still drawn.
	 */
	@Override protected void dispatchDraw(Canvas canvas)
	{
		try
		{
			// The size checks keep m_nRow a valid index into both grid arrays before drawRow runs.
			if((m_nRow <= m_pGrid.m_nFixedRow || (m_nRow <= m_pGrid.m_nDrawEndIndex && m_nRow >= m_pGrid.m_nDrawStartIndex)) && 
				m_nRow < m_pGrid.m_arrGridInfo.size() && m_nRow < m_pGrid.m_arrRowMain.size())
			{
				drawRow(canvas);

				// The dragged-column overlay is drawn after the row so that it appears on top.
				if(m_pGrid instanceof AxGridEx && ((AxGridEx)m_pGrid).m_bColumnDragged)
				{
					drawRowDragColumn(canvas);
				}
			}
			else
			{
				// rows outside the drawing range skip drawing their children as well
				return;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		super.dispatchDraw(canvas);
	}

	/**
	 * Does nothing in this class; drawRow and drawRowDragColumn are hooks that subclasses may
	 * override.
	 */
	protected void drawRow(Canvas canvas)
	{
	}

	protected void drawRowDragColumn(Canvas canvas)
	{
	}

	/**
	 * Uses the same visibility test as dispatchDraw.
	 */
	@Override protected void onDraw(Canvas canvas)
	{
		try
		{
			if((m_nRow <= m_pGrid.m_nFixedRow || (m_nRow <= m_pGrid.m_nDrawEndIndex && m_nRow >= m_pGrid.m_nDrawStartIndex)) && 
				m_nRow < m_pGrid.m_arrGridInfo.size() && m_nRow < m_pGrid.m_arrRowMain.size())
			{
				drawRow(canvas);

				if(m_pGrid instanceof AxGridEx && ((AxGridEx)m_pGrid).m_bColumnDragged)
				{
					drawRowDragColumn(canvas);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Its own size ignores the incoming specs and comes only from the grid fields; the children
	 * are still measured with the parent's specs.
	 */
	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int count = getChildCount();
		
		int controlWidth = 0;
		int controlHeight = 0;
		
		switch(m_type)
		{
		case VERTICAL :
			controlWidth = m_pGrid.m_nHorScrollStartX;
			controlHeight = m_pGrid.m_nRowTotalHeight;
			break;
		case HORIZONTAL :
			controlWidth = m_pGrid.m_nHorScrollContainerWidth;
			controlHeight = m_pGrid.m_nRowTotalHeight;
			break;
		}
		
		setMeasuredDimension(controlWidth, controlHeight);
		
		for (int i = 0; i < count; i++)
		{
			final View child = getChildAt(i);
			if (child.getVisibility() != GONE)
			{
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	/**
	 * Sets the layout params for the row index. For example, with a head height of 40 and a row
	 * height of 30, fixed row 2 gets a top margin of 40 + 2*30 = 100. With one fixed row, row 4
	 * gets (4-1)*30 = 90.
	 */
	public void setRow(int row)
	{
		try
		{
			boolean isGridEx = m_pGrid instanceof AxGridEx;

			m_nRow = row;

			FrameLayout.LayoutParams param = null;

			switch(m_type)
			{
			case VERTICAL :
				param = new FrameLayout.LayoutParams(m_pGrid.m_nHorScrollStartX, m_pGrid.m_nRowTotalHeight, Gravity.LEFT | Gravity.TOP);
				if(!isGridEx)
				{
					m_nStartColumn = 0;
					m_nEndColumn = m_pGrid.m_bHorScroll ? m_pGrid.m_nFixedColumn : m_pGrid.m_nColumnCount;
				}
				break;
			case HORIZONTAL :
				param = new FrameLayout.LayoutParams(m_pGrid.m_nHorScrollContainerWidth, m_pGrid.m_nRowTotalHeight, Gravity.LEFT | Gravity.TOP);	
				if(!isGridEx)
				{
					m_nStartColumn = m_pGrid.m_nFixedColumn;
					m_nEndColumn = m_pGrid.m_nColumnCount;
				}
				break;
			}

			// Fixed rows sit below the header. Other rows are offset from the first non-fixed row,
			// so the fixed rows take up no height among them.
			if(m_nRow < m_pGrid.m_nFixedRow)
			{
				param.topMargin = m_pGrid.m_nHeadTotalHeight + (m_nRow * m_pGrid.m_nRowTotalHeight);
			}
			else if(isGridEx && ((AxGridEx)m_pGrid).m_bAppend && m_nRow >= ((AxGridEx)m_pGrid).m_nAppendRow)
			{
				param.topMargin = ((m_nRow - m_pGrid.m_nFixedRow) * m_pGrid.m_nRowTotalHeight) + ((AxGridEx)m_pGrid).m_nAppendViewHeight;
			}
			else
			{
				param.topMargin = (m_nRow - m_pGrid.m_nFixedRow) * m_pGrid.m_nRowTotalHeight;
			}
			
			setLayoutParams(param);

			setBackgroundColor(Color.TRANSPARENT);

			// The column range here is local and leaves m_nStartColumn and m_nEndColumn as they
			// were.
			if(isGridEx)
			{
				int startColumn = 0, endColumn = 0;
				switch(m_type)
				{
				case VERTICAL :
					startColumn = 0;
					endColumn = m_pGrid.m_nFixedColumn;
					break;
				case HORIZONTAL :
					startColumn = m_pGrid.m_nFixedColumn;
					endColumn = m_pGrid.m_nColumnCount;
					break;
				default :
					startColumn = 0;
					endColumn = 0;
					break;
				}

				// Rows that have no entry in m_arrGridInfo attach no items. Null rows or null
				// cells are skipped.
				if(m_pGrid.m_arrGridInfo.size() > m_nRow)
				{
					for (int i = startColumn; i < endColumn; i++)
					{
						if(m_pGrid.m_arrGridInfo.get(m_nRow) == null || m_pGrid.m_arrGridInfo.get(m_nRow)[i] == null)
						{
							continue;
						}

						if(m_pGrid.m_arrGridInfo.get(m_nRow)[i].customGridItem != null)
						{
							m_pGrid.m_arrGridInfo.get(m_nRow)[i].customGridItem.setRow(m_nRow);
							m_pGrid.m_arrGridInfo.get(m_nRow)[i].customGridItem.setColumn(i);

							// The view is detached from any previous parent first, because addView
							// fails on a view that already has a parent.
							ObjectUtils.removeFromParent(m_pGrid.m_arrGridInfo.get(m_nRow)[i].customGridItem.getView());
							addView(m_pGrid.m_arrGridInfo.get(m_nRow)[i].customGridItem.getView());
						}
						else
						{
							// Cells without a custom view only get their color set here.
							m_pGrid.setItemColor(m_pGrid.m_arrGridInfo.get(m_nRow)[i], m_nRow, i);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
