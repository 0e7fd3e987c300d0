/*
 * Keeps a grid's cell data as a list of per-row cell arrays (m_arrGridInfo) and mirrors it with
 * row views: one list for the main part and, when horizontal scrolling is on, one for the
 * scrolling part. Inserts, single-cell sets and column reordering change the data at once on the
 * caller's thread. Each then queues a Runnable in m_runQueue, and that Runnable, run through
 * m_handler, adds, moves and renumbers the row views. Insert and set both map columns through
 * m_hashColumnOrderIndex. Blinking cells get the blink color and a delayed message to
 * m_handlerBlink.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

public class AxGrid extends AxBaseGrid {
	
	AxisImageManager m_Imanager;
	
	boolean m_bSetting = false;
	AxGridValue.SettingPos m_settingPosition = AxGridValue.SettingPos.LEFT;
	float m_nSettingWidth = 0;
	
	public AxGrid(Context context, fmProperties.foLayoutProperties prop,
			Rect grid_margin) {
		super(context, prop, grid_margin);
		
		m_Imanager = null;
		
		// Insets come from the shared layout for the grid class type, so every grid gets the same
		// values.
		m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axGrid);
		
		// The view is built only after the base constructor has run and receives this grid.
		m_pView = new AxGrid$axGridView(this, context, prop, grid_margin);
	}
	
	/**
	 * Writes static AxGridValue fields, so the arrow images and sizes apply to any grid that reads
	 * them afterwards, not just one instance.
	 */
	public static void setArrowImage(String strLeft, String strRight, int nWidth, int nHeight, int nPadding)
	{
		AxGridValue.GRID_ARROW_LEFT = strLeft;
		AxGridValue.GRID_ARROW_RIGHT = strRight;
		AxGridValue.GRID_ARROW_PADDING = nPadding;
		AxGridValue.GRID_ARROW_WIDTH = nWidth;
		AxGridValue.GRID_ARROW_HEIGHT = nHeight;
	}
	
	/**
	 * Draws the head of one part only: the fixed columns when isHor is false, the horizontally
	 * scrolling columns when it is true. A column's bHorizontalScroll must match isHor for it to
	 * be drawn.
	 */
	protected void drawHead( Canvas canvas, boolean isHor )
	{
		float fWidth;
		float height = m_nHeadTotalHeight;
		
		// m_paintLine is shared with row drawing, so it takes the head line color here and is set
		// back to m_nLineColor when the head is done.
		m_paintLine.setColor(m_nHeadLineColor);
		
		float fLeft;

		//Draw head background, images and text of the columns
		for (int i = 0; i < m_nColumnCount; i++)
		{
			if ( m_arrColumnInfo[i].bVisible && m_arrColumnInfo[i].bHorizontalScroll == isHor )
			{
				fWidth = m_arrColumnInfo[i].fWidth;
				fLeft = m_arrColumnInfo[i].fLeft;
				
				m_paintBack.setColor(m_arrColumnInfo[i].nHeadBackColor);
				canvas.drawRect(fLeft, 0, fLeft + fWidth, height, m_paintBack);
				
				// The head image is stretched over the whole head cell. The icon image runs from
				// fHeadIconLeft inside the cell to the cell's right edge.
				if ( m_arrColumnInfo[i].drawableHeadImage != null ){
					m_arrColumnInfo[i].drawableHeadImage.setBounds((int)fLeft, 0, (int)(fLeft + fWidth), (int)height);
					m_arrColumnInfo[i].drawableHeadImage.draw(canvas);
				}
				
				if ( m_arrColumnInfo[i].drawableHeadIconImage != null ){
					m_arrColumnInfo[i].drawableHeadIconImage.setBounds((int)(fLeft + m_arrColumnInfo[i].fHeadIconLeft), 0, (int)(fLeft + fWidth), (int)height);
					m_arrColumnInfo[i].drawableHeadIconImage.draw(canvas);
				}
				
				String strHead = "";
				// A column whose prop has no m_head draws an empty head text, whatever strHead
				// holds.
				if ( m_arrColumnInfo[i].prop.m_head != null )
					strHead = m_arrColumnInfo[i].strHead;
				
				if ( m_arrSort[i] == 0)
					strHead = strHead + "";
				else if ( m_arrSort[i] == 1)
					strHead = strHead + "";

				m_arrColumnInfo[i].paintHeadText.setColor(m_arrColumnInfo[i].nHeadTextColor);
				ObjectUtils.drawText(canvas, m_arrColumnInfo[i].paintHeadText, strHead, fLeft, 0, fWidth, height, 0, m_arrColumnInfo[i].prop.m_headAlignment, m_arrColumnInfo[i].nHeadFontStyle, m_arrColumnInfo[i].bResize);
			}
		}
		
		// Vertical separators sit on the right edge of each column and stop one pixel above the
		// head's bottom.
		if ( m_bVerLine )
		{			
			for (int i = 0; i < m_nColumnCount; i++)
			{
				if ( m_arrColumnInfo[i].bVisible && m_arrColumnInfo[i].bHorizontalScroll == isHor )
				{
					float fLeftPos = m_arrColumnInfo[i].fLeft + m_arrColumnInfo[i].fWidth;
					
					// In the fixed part, a separator at or beyond the grid width is skipped. In
					// the scrolling part, one at or beyond the scroll container width is skipped.
					if ( isHor == false && fLeftPos >= m_nWidth )
						continue;
					
					if ( isHor && fLeftPos >= m_nHorScrollContainerWidth )
						continue;

					// The last fixed column before a scrolling one has its separator pulled back
					// one pixel. A column at 0 with width 80 is drawn at 79 instead of 80.
					if ( m_bHorScroll && isHor == false && i < m_nColumnCount - 1 && m_arrColumnInfo[i+1].bHorizontalScroll )
					{
						fLeftPos -= 1;
					}
					
					canvas.drawLine(fLeftPos, 0, fLeftPos, m_nHeadTotalHeight - 1, this.m_paintLine);
				}
			}
		}
		
		m_paintLine.setColor(m_nLineColor);
	}
	
	public void free()
	{
		// A changed column order is saved first, while the column and data arrays it depends on
		// still exist.
		if ( this.m_bOrderInfoChanged )
			this.saveGridOrderInfo();
		
		clear();
		
		super.free();
		
		m_Imanager.release();
		
		if ( m_arrOriginItems != null )
			m_arrOriginItems.clear();
		m_arrOriginItems = null;
		
		m_strGridOutHeader = null;
		
		m_arrGridInfo = null;
		m_arrRowMain = null;
		
		m_arrHeaderSort = null;
		m_arrSort = null;
		
		m_strGridOrderInfo = null;
		m_strInitialInfo = null;

		m_paintBack = null;
		m_paintLine = null;
		
		// The horizontal head, containers and row list only exist when horizontal scrolling is on.
		if ( m_bHorScroll )
		{
			m_arrRowHor = null;
			m_pHorHead = null;
			m_pContainerHorData = null;
			m_pHorScrollData = null;
			m_pHorScrollHead = null;
		}
		
		m_pContainerMain = null;
		m_pScrollMain = null;
	}

	/**
	 * Parses text with rows split by newlines and cells by tabs. A negative index appends at the
	 * end; otherwise the rows are inserted starting at index, each following line one position
	 * further down.
	 */
	protected int insertData( int index, String strData, boolean blinkable, boolean bReorder )
	{
		int nRow, nTableRow;
		AxGridCellInfo[] cellarr;
		int mapIndex;
		
		// A blink color of 0 turns blinking off for this call.
		if ( this.m_nBlinkColor == 0 )
			blinkable = false;
		
		// Null, or text that is blank without a tab, is rejected with -1. A lone tab passes and
		// yields one row whose cells are all created but hold no data, because split drops
		// trailing empty fields.
		if ( strData == null || (strData.trim().length() < 1 && !strData.contains("\t")) )
			return -1;
		
		// An index equal to the row count is allowed and places the rows at the end. Anything
		// larger is rejected.
		if ( index > m_arrGridInfo.size() )
			return -1;
		
		// String.split drops trailing empty strings, so "a\tb\n" yields a single row.
		String[] strRows = strData.split("\n");
		
		m_nValidRowCount = m_arrGridInfo.size();
		
		for ( nRow = 0; nRow < strRows.length; nRow++ )
		{
			cellarr = new AxGridCellInfo[m_nColumnCount];
			
			String[] strCells = strRows[nRow].split("\t");
			strRows[nRow] = null;
			
			if ( index < 0 )
			{
				m_arrGridInfo.add(cellarr);
				nTableRow = m_arrGridInfo.size() - 1;
			}
			else
			{
				nTableRow = index + nRow;
				if ( nTableRow > m_arrGridInfo.size() )
				{
					// array bounds exception 가 위에서 처리되므로 이경우는 없어야 함.
					return -1;
				}
				m_arrGridInfo.add(nTableRow, cellarr);
			}
			
			for (int nCol = 0; nCol < m_nColumnCount; nCol++)
			{
				// With bReorder, data field nCol goes to the display position held in the order
				// map. A field with no mapping is skipped and its slot stays null until refresh
				// fills it. Without bReorder, fields land by position.
				if ( bReorder )
				{
					if ( this.m_hashColumnOrderIndex.get(nCol) != null )
						mapIndex = this. m_hashColumnOrderIndex.get(nCol);
					else
						mapIndex = -1;
				}
				else
				{
					mapIndex = nCol;
				}
				
				if ( mapIndex < 0 )
					continue;
				
				// The cell is created before the length check, so a line with fewer fields than
				// columns still gets empty cells for the missing ones.
				cellarr[mapIndex] = new AxGridCellInfo();

				if ( nCol >= strCells.length )
					continue;
				
				cellarr[mapIndex].strData = strCells[nCol];
				// strData keeps the raw text. strText is that text translated and then formatted
				// by the column's properties, and it is what gets drawn.
				cellarr[mapIndex].strText = ObjectUtils.setOutput(getTranslate(strCells[nCol]), m_arrColumnInfo[mapIndex].prop);
				
				setItemColor(cellarr[mapIndex], nTableRow, mapIndex);
				
				// Inserting shifts every later row down one index, so with striping their
				// background colors are recomputed for their new indexes.
				if ( m_bStripe )
				{
					for (int rowIndex = nTableRow + 1; rowIndex < m_arrGridInfo.size(); rowIndex++)
					{
						setItemBackColor(m_arrGridInfo.get(rowIndex)[mapIndex], rowIndex, mapIndex);
					}
				}
				
				// The current background is saved only when the cell is not already blinking.
				// Otherwise the saved color would become the blink color itself.
				if ( blinkable && cellarr[mapIndex].bBlink == false )
				{
					cellarr[mapIndex].nSaveBackColor = cellarr[mapIndex].nBackColor;
					cellarr[mapIndex].nBackColor = this.m_nBlinkColor;
					cellarr[mapIndex].bBlink = true;
				}
			}
			
			// One delayed message per row: what 1, arg1 the row index, obj the row's cell array.
			if ( blinkable == true )
			{
				Message	msg;
				msg = new Message();
				msg.what = 1;
				msg.arg1 = index < 0 ? m_arrGridInfo.size() - 1 : index + nRow; 
				msg.obj = m_arrGridInfo.get(msg.arg1);
				m_handlerBlink.sendMessageDelayed(msg, AxGridValue.BLINK_TIME);
			}
		}
				
		nRow = strRows.length;
		m_nValidRowCount = m_arrGridInfo.size();
		
		//maximum row size
		if (m_nValidRowCount > this.m_nRowCount) {
			nTableRow = m_nRowCount;
			
			while (nTableRow < m_nValidRowCount) {
				if ( index < 0 )
					m_arrGridInfo.remove(0);
				else
					m_arrGridInfo.remove(m_arrGridInfo.size() - 1);
				
				nTableRow++;
			}
			
			// The return value is the count of inserted rows that survive the cap, or -1 for
			// rejected input. The view update in insertWithBlink adds that many row views and
			// changes none for -1.
			nRow -= (m_nValidRowCount - m_nRowCount);
			m_nValidRowCount = m_nRowCount;
		}
		
		return nRow;
	}

	@Override
	protected void insertWithBlink( final int index, final String strData, final boolean blinkable, final boolean bReorder ) {
		// The data is changed at once. The row views are brought in line later, when m_handler
		// runs the queued task.
		final int nResult = insertData(index, strData, blinkable, bReorder);
		
		m_runQueue.queue(new Runnable() {
			public void run() {
				if ( m_pView == null )
					return;
				try
				{
					// With m_bDataClean set, every existing row view is first detached from its
					// parent and both lists are emptied. Fixed rows are detached from the grid
					// view or the horizontal head, the rest from the containers.
					if (m_bDataClean == true) {
						for (int i = 0; i < m_arrRowMain.size(); i++) {
							if ( i < m_nFixedRow )
							{
								((FrameLayout) m_pView).removeView(m_arrRowMain.get(i));
								if ( m_bHorScroll && i < m_arrRowHor.size() )
									m_pHorHead.removeView(m_arrRowHor.get(i));
							}
							else
							{
								m_pContainerMain.removeView(m_arrRowMain.get(i));
								if ( m_bHorScroll && i < m_arrRowHor.size() )
									m_pContainerHorData.removeView(m_arrRowHor.get(i));
							}
						}
						
						m_arrRowMain.clear();
						if ( m_bHorScroll )
							m_arrRowHor.clear();
						
						m_bDataClean = false;
					}
					
					// Rejected input changed no data, so no row view is added or removed.
					if ( nResult < 0 )
					{
						updateGridLayout();
						return;
					}
					
					// This is the view row count before any views are added, which the append case
					// below uses to pick where renumbering starts.
					int nMaxOldRow = m_arrRowMain.size();
					
					AxGrid$axGridRow rowHor = null;
					AxGrid$axGridRow rowMain = null;
	        		
					if ( nResult > 0 )
					{
		        		// One view pair is made per surviving inserted row, either at index + i or
		        		// at the end of the lists.
		        		for ( int i = 0; i < nResult; i++ )
	                    {
	                        if (index < 0) {
	                        	rowMain = new AxGrid$axGridRow(AxGrid.this, m_context, m_arrRowMain.size(), AxGridValue.DataType.VERTICAL);
	                            m_arrRowMain.add(rowMain);
	                            if ( m_bHorScroll )
	                            {
	                            	rowHor = new AxGrid$axGridRow(AxGrid.this, m_context, m_arrRowHor.size(), AxGridValue.DataType.HORIZONTAL);
	                            	m_arrRowHor.add(rowHor);
	                            }
	                        } else {
	                        	rowMain = new AxGrid$axGridRow(AxGrid.this, m_context, index + i, AxGridValue.DataType.VERTICAL);
	                            m_arrRowMain.add(index + i, rowMain);
	                            if ( m_bHorScroll )
	                            {
	                            	rowHor = new AxGrid$axGridRow(AxGrid.this, m_context, index + i, AxGridValue.DataType.HORIZONTAL);
	                            	m_arrRowHor.add(index + i, rowHor);
	                            }
	                        }
	                        // A new row joins the fixed area when its position is below
	                        // m_nFixedRow. For appends, that means the list size after adding is
	                        // at most m_nFixedRow. With two fixed rows, appending to one row makes
	                        // a fixed row; the next append goes to the container.
	                        if ( m_nFixedRow > 0 && ((index >= 0 && (index + i) < m_nFixedRow) || (index < 0 && m_arrRowMain.size() <= m_nFixedRow) ) )
	                        {
	                        	((FrameLayout) m_pView).addView(rowMain);
	                        	if ( m_bHorScroll )
	                        		m_pHorHead.addView(rowHor);
	                        }
	                        else
	                        {
	                        	m_pContainerMain.addView(rowMain);
	                        	if ( m_bHorScroll )
	                        		m_pContainerHorData.addView(rowHor);
	                        }
	                    }
					}
					else
					{
		        		if ( nResult < 0 )
	                    {
	                        for (int i = nResult; i < 0 ; i++)
	                        {
	                            m_arrRowMain.remove(m_arrRowMain.size() - 1);
	                            if ( m_bHorScroll )
	                            	m_arrRowHor.remove(m_arrRowHor.size() - 1);
	                        }
	                    }

	                    // This is reached when nResult is 0, so no view is added and only the
	                    // layout is redone.
	                    updateGridLayout();
					}
		        	
		        	// The draw window is set to end 50 rows past the row shown at the top.
		        	m_nDrawEndIndex = m_pScrollMain.getDisplayTopRowIndex() + 50;
		        	
		        	// Rows from rowStart on have shifted index and must be renumbered. For
		        	// appends, the count starts after the old view rows, or at 0 once the grid is
		        	// at its row cap. A negative start is clamped to 0.
		        	int rowStart = index + nResult;
		        	if ( index < 0 )
		        		rowStart = ( m_arrRowMain.size() >= m_nRowCount ) ? 0 : nMaxOldRow + nResult;
		        	if ( rowStart < 0 )
		        		rowStart = 0;

					// Inserting 2 rows at index 3 starts renumbering at 5: rows 3 and 4 were just
					// made with the right index, and the old rows from 3 on have moved down by 2.
					for ( int nRow = rowStart; nRow < m_nValidRowCount; nRow++ )
					{
						if ( nRow >= m_arrRowMain.size() )
							break;
						
						// rows pushed out of the fixed area move into the scroll container
						if ( m_nFixedRow > 0 && nRow >= m_nFixedRow && (nRow - nResult) < m_nFixedRow )
						{
							((ViewGroup)m_arrRowMain.get(nRow).getParent()).removeView(m_arrRowMain.get(nRow));
							// With two fixed rows, inserting one row at 0 moves the old row 1, now
							// row 2, out of the fixed area and into m_pContainerMain.
							m_pContainerMain.addView(m_arrRowMain.get(nRow));
							if ( m_bHorScroll )
							{
								((ViewGroup)m_arrRowHor.get(nRow).getParent()).removeView(m_arrRowHor.get(nRow));
								m_pContainerHorData.addView(m_arrRowHor.get(nRow));
							}
						}
						
						// setRow points each view at its new data row before it is redrawn.
						m_arrRowMain.get(nRow).setRow(nRow);
						m_arrRowMain.get(nRow).invalidate();
						
						if ( m_bHorScroll )
						{
							m_arrRowHor.get(nRow).setRow(nRow);
							m_arrRowHor.get(nRow).invalidate();
						}
					}
		        }
		        catch(IllegalStateException e)
		        {
		        	 // An exception in the view update is logged and ends the update, but the data
		        	 // change already made by insertData remains.
		        	 Log.w("Axis", "axGrid insert IllegalStateException");
		        }
		        catch(IndexOutOfBoundsException e)
		        {
		        	 Log.w("Axis", "axGrid insert IndexOutOfBoundsException");
					e.printStackTrace();
		        }
			}
        });
		// m_runQueue is itself a Runnable posted to m_handler, and running it is what carries out
		// the task queued above.
		m_handler.post(m_runQueue);
	}
	
	/**
	 * Makes the row views for data rows that setItemData added (insert makes its own), as AxGridEx
	 * does on refresh and on a posted setItemData. Runs on the view's thread.
	 */
	private void addRowViews() {
		// Starting at the current view count means only missing rows get views. Rows below
		// m_nFixedRow go into the fixed area, and the rest go into the containers.
		for (int i = m_arrRowMain.size(); i < m_arrGridInfo.size(); i++) {
			AxGrid$axGridRow rowMain = new AxGrid$axGridRow(AxGrid.this, m_context, i, AxGridValue.DataType.VERTICAL);
			AxGrid$axGridRow rowHor = m_bHorScroll ? new AxGrid$axGridRow(AxGrid.this, m_context, i, AxGridValue.DataType.HORIZONTAL) : null;
			m_arrRowMain.add(rowMain);
			if ( m_bHorScroll )
				m_arrRowHor.add(rowHor);
			if ( i < m_nFixedRow )
			{
				((FrameLayout) m_pView).addView(rowMain);
				if ( m_bHorScroll )
					m_pHorHead.addView(rowHor);
			}
			else
			{
				m_pContainerMain.addView(rowMain);
				if ( m_bHorScroll )
					m_pContainerHorData.addView(rowHor);
			}
			// With 3 views and 5 data rows, rows 3 and 4 are made, leaving m_nValidRowCount at 5
			// and m_nDrawEndIndex at 4. If no row is made, both counters stay as they were.
			m_nValidRowCount = i + 1;
			m_nDrawEndIndex = i;
		}
		updateGridLayout();
	}

	public void refresh() {
		// The font size is recomputed from the property's point size and applied to both the data
		// paint and the head paint of every column.
		m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);
		
		for ( int i = 0; i < m_nColumnCount; i++ )
		{
			m_arrColumnInfo[i].paintDataText.setTextSize(m_nFontSize);
			m_arrColumnInfo[i].paintHeadText.setTextSize(m_nFontSize);
		}
		
		for (int r = 0; r < m_arrGridInfo.size(); r++) {
			for (int c = 0; c < m_nColumnCount; c++) {
				// A null cell is filled in here, such as one that insertData skipped because its
				// column had no mapping.
				if ( m_arrGridInfo.get(r)[c] == null )
                	m_arrGridInfo.get(r)[c] = new AxGridCellInfo();
				
				m_arrGridInfo.get(r)[c].strText = ObjectUtils.setOutput(getTranslate(m_arrGridInfo.get(r)[c].strData), m_arrColumnInfo[c].prop);
				
				setItemColor(m_arrGridInfo.get(r)[c], r, c);
			}	
		}
		
		// Both draw indexes are reset to -1 before the queued task redraws every row.
		m_nDrawStartIndex = -1;
        m_nDrawEndIndex = -1;
		
        m_runQueue.queue(new Runnable() {
        	public void run() {
        		if ( m_pView == null )
        			return;
        		
        		try
                {
        			addRowViews();
        			for (int i = 0; i < m_arrRowMain.size(); i++) {
        				m_arrRowMain.get(i).invalidate();
        				
        				if ( m_bHorScroll && i < m_arrRowHor.size() )
        					m_arrRowHor.get(i).invalidate();
        			}

        			updateGridLayout();
        			drawRows();
				}
				catch(Exception e)
                {
                    Log.w("Axis", "axGrid refresh exception");
                }
            }
        });
	    m_handler.post(m_runQueue);
	}
	
	public void reload() {
		if (m_Prop == null || m_pView == null) {
			return;
		}

		// The item list is put back to the original column list before the properties are applied
		// again and the grid is refreshed.
		m_Prop.m_item = null;
		m_Prop.m_item = m_arrOriginItems;
		m_pView.setProperties(m_Prop);
		refresh();
	}
	
	//	[column index]:[column head string]:[sort]:...[,]... 
	protected boolean setGridOrderInfo(String strGridOrderInfo, boolean bDragDrop)
	{
		// The base method checks the order text first. When it refuses, nothing here changes.
		if ( super.setGridOrderInfo(strGridOrderInfo, bDragDrop) == false )
			return false;
		
		String[] strOrders;

		// Columns are matched by the head text in field 1. The index in field 0 is not read here,
		// and entries past the column count are ignored.
		strOrders = strGridOrderInfo.split(",");
				
		ArrayList<fmProperties.foLayoutProperties> newItem = new ArrayList<fmProperties.foLayoutProperties>();
		ArrayList<AxGridCellInfo[]> newGridInfo = new ArrayList<AxGridCellInfo[]>();
		
		AxGridColumnInfo newInfo[] = new AxGridColumnInfo[m_nColumnCount];

		for (int i = 0; i < m_arrGridInfo.size(); i++)
			newGridInfo.add(new AxGridCellInfo[m_nColumnCount]);
		
		try
		{
			int nOriginalIndex, nIndex, nIndexTemp;
			// original column indexes not yet placed by the order info
			ArrayList<Integer> temp = new ArrayList<Integer>();
			
			// Inserting at the front fills temp in descending order. With 4 columns and an order
			// naming columns 2 and 0, temp ends as [3, 1], so the final order is 2, 0, 3, 1.
			for (int i = 0; i < m_nColumnCount; i++)
				temp.add(0, i);
			
			String strOrder[];
			
			// Every sort field is parsed before the column map changes.
			for (int i = 0; i < strOrders.length && i < m_nColumnCount; i++)
				Integer.parseInt(strOrders[i].split(":")[2]);
			
			for (int i = 0; i < strOrders.length; i++)
			{
				nOriginalIndex = -1;
				
				if ( i >= m_nColumnCount )
					break;
				
				strOrder = strOrders[i].split(":");
				
				String	strHead = strOrder[1];
				int nSort = Integer.parseInt(strOrder[2]);
				
				for (int j = 0; j < m_nColumnCount; j++ )
				{
					if ( strHead.equals(m_arrOriginItems.get(j).m_head) )
					{
						nOriginalIndex = j;
						break;
					}
				}
				
				// An entry whose head matches no original column is skipped. That column is placed
				// later from temp.
				if ( nOriginalIndex < 0 )
					continue;

				// nIndex is the column's position before this reorder and is where its data is
				// taken from. The map then records the new position, the next free slot.
				nIndex = m_hashColumnOrderIndex.get(nOriginalIndex);
				m_hashColumnOrderIndex.put(nOriginalIndex, newItem.size());
				
				newItem.add(m_arrOriginItems.get(nOriginalIndex));
				// The cast makes remove drop the column by value, not the element at that
				// position.
				temp.remove((Integer)nOriginalIndex);
				
				newInfo[newItem.size() - 1] = m_arrColumnInfo[nIndex];
				for (int j = 0; j < m_arrGridInfo.size(); j++)
					newGridInfo.get(j)[newItem.size() - 1] = m_arrGridInfo.get(j)[nIndex];
				
				nIndexTemp = newItem.size() - 1;
				// The entry's sort field sets bit 2L of the item's m_properties when it is
				// positive and clears the bit otherwise.
				if ( nSort > 0 )
					newItem.get(nIndexTemp).m_properties |= 2L;
				else
					newItem.get(nIndexTemp).m_properties &= ~2L;
			}

			for (int i = 0; i < temp.size(); i++)
			{
				nIndex = m_hashColumnOrderIndex.get(temp.get(i));
				m_hashColumnOrderIndex.put(temp.get(i), newItem.size());
				newItem.add(m_arrOriginItems.get(temp.get(i)));
				newInfo[m_nColumnCount + i - temp.size()] = m_arrColumnInfo[nIndex];

				for (int j = 0; j < m_arrGridInfo.size(); j++)
					newGridInfo.get(j)[m_nColumnCount + i - temp.size()] = m_arrGridInfo.get(j)[nIndex];
			}
			
			// The old item list is cleared unless it is the original list, which is still used to
			// match heads on later calls.
			if ( m_Prop.m_item != null && (Object) m_Prop.m_item != m_arrOriginItems )
				m_Prop.m_item.clear();
			m_Prop.m_item = null;
			
			m_Prop.m_item = newItem;
			
			if ( m_arrGridInfo != null )
				m_arrGridInfo.clear();
			m_arrGridInfo = null;
			m_arrGridInfo = newGridInfo;
			
			m_arrColumnInfo = null;
			m_arrColumnInfo = newInfo;
			
			// This flag makes free() save the new order.
			this.m_bOrderInfoChanged = true;

			if ( m_pView != null )
			{
				m_pView.setProperties(m_Prop);
				this.refresh();
			}
		}
		catch(NumberFormatException e)
		{
			// Bad sort fields are caught by the parsing pass at the top, so a false result leaves
			// the column map and data unchanged.
			Log.w("Axis", "axGrid setGridOrderInfo NumberFormatException");
			newItem.clear();

			return false;
		}
		
		return true;
	}
	
	//	strData = data
	//	nRow = 0 base
	//	nColumn = 0 base, mapped through the column order
	protected void setItemDataWithBlink( String strData, final int nRow, int nColumn, boolean bPost, boolean blinkable )
	{
		// row and column 
		if ( nRow >= m_nRowCount || nColumn >= m_nColumnCount )
			return;
		
		nColumn = m_hashColumnOrderIndex.get(nColumn);
		
		if ( m_nBlinkColor == 0 )
			blinkable = false;
		
		// The data grows with full rows of fresh, colored cells up to nRow. With 3 rows and nRow
		// 5, rows 3, 4 and 5 are added.
		if ( m_arrGridInfo.size() <= nRow )
		{
			AxGridCellInfo[] cellarr;
			for ( int r = m_arrGridInfo.size(); r <= nRow; r++ )
			{
				cellarr = new AxGridCellInfo[m_nColumnCount];
				for (int c = 0; c < m_nColumnCount; c++) {
					cellarr[c] = new AxGridCellInfo();
					setItemBackColor(cellarr[c], r, c);
				}	
				m_arrGridInfo.add(cellarr);
			}
		}
		
		// Setting the same raw text again returns early, with no redraw and no blink.
		if ( m_arrGridInfo.get(nRow)[nColumn].strData != null && m_arrGridInfo.get(nRow)[nColumn].strData.equals(strData) )
			return;
		
		m_arrGridInfo.get(nRow)[nColumn].strData = strData;
		
		strData = ObjectUtils.setOutput(getTranslate(strData), m_arrColumnInfo[nColumn].prop);
		m_arrGridInfo.get(nRow)[nColumn].strText = strData;
		
		setItemColor(m_arrGridInfo.get(nRow)[nColumn], nRow, nColumn);
		
		// A message (what 2, arg1 row, arg2 column, obj the row) is sent each time, even if the
		// cell is already blinking. Only its saved color is protected.
		if ( blinkable == true )
		{
			if ( m_arrGridInfo.get(nRow)[nColumn].bBlink == false )
			{
				m_arrGridInfo.get(nRow)[nColumn].nSaveBackColor = m_arrGridInfo.get(nRow)[nColumn].nBackColor;
				m_arrGridInfo.get(nRow)[nColumn].nBackColor = m_nBlinkColor;
				m_arrGridInfo.get(nRow)[nColumn].bBlink = true;
			}
			
			Message msg;
			msg = new Message();
			msg.what = 2;
			msg.arg1 = nRow;
			msg.arg2 = nColumn;
			msg.obj = m_arrGridInfo.get(nRow);
			m_handlerBlink.sendMessageDelayed(msg, AxGridValue.BLINK_TIME);
		}
		
		m_runQueue.queue(new Runnable() {
    		public void run() {
    			if (m_pView == null) 
                {
                	return;
                }
                try
                {
                	// When the row has no view yet, the missing row views are made before it is
                	// invalidated.
                	if ( nRow >= m_arrRowMain.size() )
                		addRowViews();
                	if ( nRow < m_arrRowMain.size() )
                		m_arrRowMain.get(nRow).invalidate();
                	
                	if ( m_bHorScroll && nRow < m_arrRowHor.size() )
                		m_arrRowHor.get(nRow).invalidate();
                }
                catch(Exception e)
                {
                	Log.w("Axis", "axGrid setItemData exception");
                }
            }
    	});
		// With bPost false, the task is only queued here and nothing in this method posts it.
		if ( bPost == true )
			m_handler.post(m_runQueue);
	}

	class axGridHorHead extends AxGridHorizontalHead {
		public axGridHorHead(Context context) {
			super(context, (AxBaseGrid)m_pSelf);
		}

		public boolean onTouchEvent(MotionEvent ev) {
			// Touches are ignored while the head is being scrolled horizontally.
			if(m_bHorScrolling) {
				return false;
			}

			switch(ev.getAction()) {
			// A second down while already pressed is swallowed.
			case MotionEvent.ACTION_DOWN:
				if(m_bPressed) {
					return true;
				}

				m_bPressed = true;
				m_nPressX = ev.getX();
				m_nPressY = ev.getY();
				int nLeft = 0;

				// find the visible scrollable column under the press position
				for(int nCol = m_nFixedColumn; nCol < m_nColumnCount; ++nCol) {
					int nWidth = (int)m_arrColumnInfo[nCol].fWidth;
					if(m_arrColumnInfo[nCol].bVisible) {
						if(m_nPressX >= nLeft && m_nPressX < nLeft + nWidth) {
							m_nSelectedColumn = nCol;
							break;
						}

						nLeft += nWidth;
					}
				}

				m_nScriptColumn = m_nSelectedColumn;
				// With fixed rows, this view also shows those rows below the head. A press below
				// the head picks a row: head 40, row height 30, y 100 gives row (100 - 40) / 30 =
				// 2.
				if(m_nFixedRow != 0) {
					if(m_nPressY <= m_nHeadTotalHeight) {
						m_nHitPos = AxGridValue.HP_HEAD;
					} else {
						m_nSelectedRow = (int)((m_nPressY - m_nHeadTotalHeight) / m_nRowTotalHeight);
						m_nHitPos = AxGridValue.HP_ITEM;
					}
				} else {
					m_nHitPos = AxGridValue.HP_HEAD;
				}

				// A long-press message is due after 500 ms, and the release removes it.
				m_handlerLongTab.sendEmptyMessageDelayed(0, 500L);
				return true;
			case MotionEvent.ACTION_UP:
				m_handlerLongTab.removeMessages(0);
				if(!m_bPressed) {
					return false;
				}

				// The check uses the press position, not the release position. A column with bit
				// 64L sorts directly, toggling between 1 and 0, and resets every header sort mark
				// to 50. Otherwise only the sort key and column are recorded.
				if(m_nSelectedColumn >= 0 && m_nPressY <= m_nHeadTotalHeight) {
					fmProperties.foLayoutProperties prop = m_arrColumnInfo[m_nSelectedColumn].prop;
					if((prop.m_properties & 64L) > 0L) {
						if(m_arrSort[m_nSelectedColumn] > 0) {
							sort(m_nSelectedColumn, false, 0);
							m_arrSort[m_nSelectedColumn] = 0;
						} else {
							sort(m_nSelectedColumn, false, 1);
							m_arrSort[m_nSelectedColumn] = 1;
						}

						for(int i = 0; i < m_nColumnCount; ++i) {
							m_arrHeaderSort[i] = 50;
						}
					} else {
						if(m_nHeaderColumn != m_nSelectedColumn) {
							m_arrHeaderSort[m_nSelectedColumn] = 50;
						}

						m_nHeaderKey = AxGridValue.HEADER_KEY_SORT;
						m_nHeaderColumn = m_nSelectedColumn;
					}
				}

				// A long press consumes the release. Otherwise a click event fires,
				// m_bClickEventDisable is set, and a message to m_handlerClickDelay follows 300 ms
				// later.
				if(m_bLongPressed) {
					m_bLongPressed = false;
				} else {
					ObjectUtils.eventCall(m_pSelf, AxisForm.EV_CLICK);
					m_bClickEventDisable = true;
					m_handlerClickDelay.sendEmptyMessageDelayed(0, 300L);
				}
			// A release falls through into this reset. Every other action except ACTION_MOVE also
			// clears the press state.
			default:
				m_bPressed = false;
				m_nPressX = -1.0F;
				m_nPressY = -1.0F;
				m_nSelectedColumn = -1;
				m_nSelectedRow = -1;
				// && binds before ||, so the head redraws for an item hit with a selection style,
				// or for any setting hit.
				if(m_nSelectionStyle != 0 && m_nHitPos == AxGridValue.HP_ITEM || m_nHitPos == AxGridValue.HP_SETTING) {
					this.invalidate();
				}

				return false;
			// Moves are consumed and leave the press state untouched.
			case MotionEvent.ACTION_MOVE:
				return true;
			}
		}
	}
}
