/*
 * Draws one row of a grid view and turns touches on it into selection, clicks, check toggles,
 * combo dialogs and row drag-and-drop. All shared state lives on the owning grid: column geometry
 * in m_arrColumnInfo, this row's cells in m_arrGridInfo at index m_nRow, and the selection, press,
 * drag and scroll flags. The row's data type picks which columns it owns: a column is drawn or
 * hit-tested here only when its bHorizontalScroll matches whether the type is HORIZONTAL.
 * onTouchEvent sends down, move, cancel and up to touchRowDown, touchRowMove and touchRowUp, which
 * change grid state and fire form events. When the grid scrolls horizontally each logical row also
 * has a partner view in the other row list, so redraws and layout moves are applied to both.
 */
package axis.form.objects.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.define.AxisForm;
import axis.form.objects.combo.AxComboDialog;
import axis.form.util.ObjectUtils;

import java.util.Timer;

/**
 * Grid row bound to an AxGridEx; every drawing and touch decision reads or writes fields of that
 * grid instead of state kept in the row.
 */
class AxGridEx$axGridRow extends AxGridRow {

	// Grid that owns this row
	final AxGridEx m_pGrid;

	/**
	 * Passes the grid's m_pSelf, cast to AxBaseGrid, to the base row together with the row index
	 * and data type, and keeps the grid for all later lookups.
	 */
	public AxGridEx$axGridRow(AxGridEx grid, Context context, int _nRow, AxGridValue.DataType _type) {
		super(context, (AxBaseGrid) grid.m_pSelf, _nRow, _type);
		m_pGrid = grid;
	}

	/**
	 * Paints in layers, and later layers cover earlier ones: the selection fill, then per-cell
	 * backgrounds, controls and text, then inner and vertical lines, the selection outline and
	 * finally the bottom separator.
	 */
	@Override
	protected void drawRow(Canvas canvas) {
		float nColumnLeft = 0, nColumnWidth, nColumnTop;
		// Starts as the full row height; a column with nMultiLineMergeCount > 0 replaces it with
		// that column's own cell height.
		float nHeight = m_pGrid.m_nRowTotalHeight;
		boolean bHorizontalScroll = m_type == AxGridValue.DataType.HORIZONTAL ? true : false;
		boolean bFillSelect = false;

		// Selection style 1 fills the whole row with the grid's paint colour and sets bFillSelect
		// so that per-cell backgrounds are skipped and do not cover the fill.
		if (m_nRow == m_pGrid.m_nSelectedRow && m_pGrid.m_nSelectionStyle == 1) {
			bFillSelect = true;

			m_pGrid.m_paintBack.setColor((int) AxisColor.getColor(m_pGrid.m_Prop.m_sPaintColor,
					m_pGrid.m_Prop.m_alpha));
			canvas.drawRect(0, 0, getWidth(), getHeight(), m_pGrid.m_paintBack);
		}

		for (int i = 0; i < m_pGrid.m_nColumnCount; i++) {
			// Skips the column being dragged (drawRowDragColumn paints it at the finger), hidden
			// columns, columns merged into an upper column, and columns that belong to the other
			// scroll region; a skipped custom item still has its visibility set from the column.
			if (i == m_pGrid.m_nDraggingColumn || !m_pGrid.m_arrColumnInfo[i].bVisible
					|| m_pGrid.m_arrColumnInfo[i].nMergeUpperColumn >= 0
					|| bHorizontalScroll != m_pGrid.m_arrColumnInfo[i].bHorizontalScroll) {
				// Skipped column: keep the custom item's visibility in sync with the column
				if (m_pGrid.m_arrColumnInfo[i].customObjectConstructor != null
						&& m_pGrid.m_arrGridInfo.get(m_nRow)[i].customGridItem != null) {
					m_pGrid.m_arrGridInfo.get(m_nRow)[i].customGridItem
							.setVisible(m_pGrid.m_arrColumnInfo[i].bVisible);
				}
				continue;
			}

			nColumnTop = m_pGrid.m_arrColumnInfo[i].fCellTop;
			if (m_pGrid.m_arrColumnInfo[i].nMultiLineMergeCount > 0)
				nHeight = m_pGrid.m_arrColumnInfo[i].fCellHeight;
			nColumnWidth = m_pGrid.m_arrColumnInfo[i].fWidth;

			// During a column drag, the columns between the drop position and the dragged column
			// move over by the dragged width. For example, dragging column 4 (width 80) to
			// position 1 draws column 2, whose fLeft is 100, at x = 180.
			if (m_pGrid.m_nDraggingColumn >= 0 && i < m_pGrid.m_nDraggingColumn
					&& i >= m_pGrid.m_nDraggingColumnPosition) {
				nColumnLeft = m_pGrid.m_arrColumnInfo[i].fLeft
						+ m_pGrid.m_arrColumnInfo[m_pGrid.m_nDraggingColumn].fWidth;
			} else if (i > m_pGrid.m_nDraggingColumn && i <= m_pGrid.m_nDraggingColumnPosition) {
				nColumnLeft = m_pGrid.m_arrColumnInfo[i].fLeft
						- m_pGrid.m_arrColumnInfo[m_pGrid.m_nDraggingColumn].fWidth;
			} else {
				nColumnLeft = m_pGrid.m_arrColumnInfo[i].fLeft;
			}

			// Row Color
			if (!bFillSelect && m_pGrid.m_arrGridInfo.get(m_nRow)[i] != null) {
				// Blink style 1 fills the cell with its saved back colour, then strokes a border
				// in the text colour.
				if (m_pGrid.m_arrGridInfo.get(m_nRow)[i].bBlink
						&& m_pGrid.m_nBlinkStyle == 1) {
					m_pGrid.m_paintBack
							.setColor(m_pGrid.m_arrGridInfo.get(m_nRow)[i].nSaveBackColor);
					canvas.drawRect(nColumnLeft, nColumnTop, nColumnLeft
							+ nColumnWidth, nColumnTop + nHeight, m_pGrid.m_paintBack);

					m_pGrid.m_paintBack.setColor(m_pGrid.m_arrGridInfo.get(m_nRow)[i].nTextColor);
					// The stroke is 2 layout units wide; shifting the rectangle by half the stroke
					// keeps the whole border inside the cell.
					float nDrawWidth = AxisLayout.sharedLayout()
							.convertToWidth(2);
					float nShift = nDrawWidth / 2;
					m_pGrid.m_paintBack.setStrokeWidth(nDrawWidth);
					m_pGrid.m_paintBack.setStyle(Paint.Style.STROKE);

					canvas.drawRect(nColumnLeft + nShift, nColumnTop + nShift,
							nColumnLeft + nColumnWidth - nShift, nColumnTop
									+ nHeight - nShift, m_pGrid.m_paintBack);

					// m_paintBack is shared by all cells and rows, so the stroke width and FILL
					// style are restored before any later drawRect uses it.
					m_pGrid.m_paintBack.setStrokeWidth(0);
					m_pGrid.m_paintBack.setStyle(Paint.Style.FILL);
				} else {
					// Without a blink, the cell is filled with its normal back colour.
					m_pGrid.m_paintBack
							.setColor(m_pGrid.m_arrGridInfo.get(m_nRow)[i].nBackColor);
					canvas.drawRect(nColumnLeft, nColumnTop, nColumnLeft
							+ nColumnWidth, nColumnTop + nHeight, m_pGrid.m_paintBack);
				}
			}

			// 컨트롤 일 경우
			drawRowControl(canvas, i, nColumnLeft, nColumnTop, nColumnWidth, nHeight);

			// 텍스트 표시
			drawRowText(canvas, i, nColumnLeft, nColumnTop, nColumnWidth, nHeight);
		}

		// Inner and vertical lines
		for (int i = 0; i < m_pGrid.m_nColumnCount; i++) {
			// Lines are drawn in a second pass, after every cell background, so that no background
			// can paint over a line. The skip rules are the same as in the first pass.
			if (i == m_pGrid.m_nDraggingColumn)
				continue;

			if (!m_pGrid.m_arrColumnInfo[i].bVisible)
				continue;
			if (m_pGrid.m_arrColumnInfo[i].nMergeUpperColumn >= 0)
				continue;

			if (bHorizontalScroll != m_pGrid.m_arrColumnInfo[i].bHorizontalScroll)
				continue;

			nColumnTop = m_pGrid.m_arrColumnInfo[i].fCellTop;
			nColumnWidth = m_pGrid.m_arrColumnInfo[i].fWidth;

			if (m_pGrid.m_nDraggingColumn >= 0 && i < m_pGrid.m_nDraggingColumn
					&& i >= m_pGrid.m_nDraggingColumnPosition) {
				nColumnLeft = m_pGrid.m_arrColumnInfo[i].fLeft
						+ m_pGrid.m_arrColumnInfo[m_pGrid.m_nDraggingColumn].fWidth;
			} else if (i > m_pGrid.m_nDraggingColumn && i <= m_pGrid.m_nDraggingColumnPosition) {
				nColumnLeft = m_pGrid.m_arrColumnInfo[i].fLeft
						- m_pGrid.m_arrColumnInfo[m_pGrid.m_nDraggingColumn].fWidth;
			} else {
				nColumnLeft = m_pGrid.m_arrColumnInfo[i].fLeft;
			}

			// A column whose cell in this row is null gets no lines.
			if (m_pGrid.m_arrGridInfo.get(m_nRow)[i] == null)
				continue;

			// In multi-line grids with inner lines on, a line is drawn one pixel above each cell
			// that does not start at the top of the row.
			if (m_pGrid.m_bMultiLine && m_pGrid.m_bInnerLine) {
				if (m_pGrid.m_arrColumnInfo[i].nMergeUpperColumn < 0 && nColumnTop > 0) {
					canvas.drawLine(nColumnLeft, nColumnTop - 1, nColumnLeft + nColumnWidth,
							nColumnTop - 1, m_pGrid.m_paintLine);
				}
			}

			// No vertical line is drawn for a column that starts at or beyond the end of this
			// view's region: the horizontal scroll start in the main view, or the container width
			// in the horizontal view.
			if (m_type == AxGridValue.DataType.VERTICAL && nColumnLeft >= m_pGrid.m_nHorScrollStartX)
				continue;
			if (m_type == AxGridValue.DataType.HORIZONTAL && nColumnLeft >= m_pGrid.m_nHorScrollContainerWidth)
				continue;

			// Vertical lines are drawn only when m_bVerLine is set and m_nVerticalLineOption is 0.
			if (!(m_pGrid.m_bVerLine && m_pGrid.m_nVerticalLineOption == 0))
				continue;

			// nColumnLeft now holds the column's right edge, cut down to a whole pixel. For
			// example, fLeft 100.5 and width 50 give 150.
			nColumnLeft = (int) (m_pGrid.m_arrColumnInfo[i].fLeft + m_pGrid.m_arrColumnInfo[i].fWidth);

			if (m_type == AxGridValue.DataType.VERTICAL && nColumnLeft >= m_pGrid.m_nWidth)
				continue;
			if (m_type == AxGridValue.DataType.HORIZONTAL && nColumnLeft >= m_pGrid.m_nHorScrollContainerWidth)
				continue;

			float nCellHeight;
			// In multi-line mode the line spans only this cell's height; otherwise it runs from
			// the top of the row for the full row height.
			if (m_pGrid.m_bMultiLine) {
				canvas.drawLine(nColumnLeft, nColumnTop, nColumnLeft,
						m_pGrid.m_arrColumnInfo[i].fCellHeight + nColumnTop - 1, m_pGrid.m_paintLine);
				nCellHeight = m_pGrid.m_arrColumnInfo[i].fCellHeight;
			} else {
				canvas.drawLine(nColumnLeft, 0, nColumnLeft,
						m_pGrid.m_nRowTotalHeight + nColumnTop - 1, m_pGrid.m_paintLine);
				nCellHeight = m_pGrid.m_nRowTotalHeight;
			}
			// The left border at x = 0 is drawn again on each pass of the loop; its length follows
			// the current column's top and height.
			canvas.drawLine(0, 0, 0, nColumnTop + nCellHeight - 1, m_pGrid.m_paintLine);
		}

		// row selected
		if (m_nRow == m_pGrid.m_nSelectedRow && m_pGrid.m_nSelectionStyle == 2) {
			float nBottom = getHeight() - 1;
			float nRight;

			// 마지막 라인
			if (m_nRow == m_pGrid.m_nValidRowCount - 1) {
				nBottom--;
			}

			m_pGrid.m_paintBack.setColor((int) AxisColor.getColor(m_pGrid.m_Prop.m_sPaintColor,
					m_pGrid.m_Prop.m_alpha));

			// Vertical rows draw all four sides, but leave out the right side when the grid
			// scrolls horizontally, because the row continues in its partner view.
			if (m_type == AxGridValue.DataType.VERTICAL) {
				// 상단
				canvas.drawLine(1, 1, getWidth() - 1, 1, m_pGrid.m_paintBack);

				// 하단
				canvas.drawLine(1, nBottom, getWidth() - 1, nBottom, m_pGrid.m_paintBack);

				// 좌
				canvas.drawLine(1, 1, 1, nBottom, m_pGrid.m_paintBack);

				// 우
				if (!m_pGrid.m_bHorScroll)
					canvas.drawLine(getWidth() - 1, 1, getWidth() - 1, nBottom,
							m_pGrid.m_paintBack);
			} else {
				// Horizontal rows put the right side at the visible right end of the scrolled
				// area. For example, scrollX 120, width 400 and scroll start 150 give 120 + 250 -
				// 2 = 368.
				nRight = m_pGrid.m_pHorScrollData.getScrollX()
						+ (m_pGrid.m_nWidth - m_pGrid.m_nHorScrollStartX) - 2;

				// 좌
				if (m_pGrid.m_nFixedColumn == 0)
					canvas.drawLine(1, 1, 1, nBottom, m_pGrid.m_paintBack);

				// 상단
				canvas.drawLine(1, 1, getWidth() - 1, 1, m_pGrid.m_paintBack);

				// 하단
				canvas.drawLine(1, nBottom, getWidth() - 1, nBottom, m_pGrid.m_paintBack);

				// 우
				canvas.drawLine(nRight, 1, nRight, nBottom, m_pGrid.m_paintBack);
			}
		}

		// Draws a divider one pixel left of nColumnLeft, using whatever value the line loop above
		// left there, but only in a vertical row of a grid that scrolls horizontally.
		if (m_pGrid.m_bVerLine && m_pGrid.m_nVerticalLineOption == 0) {
			if (m_pGrid.m_bHorScroll && m_type == AxGridValue.DataType.VERTICAL) {
				canvas.drawLine(nColumnLeft - 1, 0, nColumnLeft - 1, getHeight(),
						m_pGrid.m_paintLine);
			}
		}
		
		// 가로선
		if (m_pGrid.m_bHorLine && m_pGrid.m_nDraggingRow != m_nRow && m_pGrid.m_nAppendRow != m_nRow) {
			if (!(m_pGrid.m_nSelectedRow == m_nRow && m_pGrid.m_nSelectionStyle == 2)) {
				float nLine = getHeight() - 1;

				// The last valid row draws its separator one pixel higher, matching the outline's
				// lifted bottom edge.
				if (m_nRow == (m_pGrid.m_nValidRowCount - 1))
					nLine -= 1;

				canvas.drawLine(0, nLine, getWidth(), nLine, m_pGrid.m_paintLine);
			}
		}
	}

	/**
	 * Paints the dragged column's cell for this row, centred on the finger's x. For example, drag
	 * x 300 and width 80 give a cell from 260 to 340, with the background inset by one pixel on
	 * each side. It reads m_nDraggingColumn as an index, so it must only run while a column drag
	 * is active.
	 */
	@Override
	protected void drawRowDragColumn(Canvas canvas) {
		AxGridColumnInfo column = m_pGrid.m_arrColumnInfo[m_pGrid.m_nDraggingColumn];
		AxGridCellInfo cell = m_pGrid.m_arrGridInfo.get(m_nRow)[m_pGrid.m_nDraggingColumn];
		float nColumnWidth = column.fWidth;
		float nColumnLeft = m_pGrid.m_fColumnDragX - nColumnWidth / 2;
		float nColumnRight = nColumnLeft + nColumnWidth;

		m_pGrid.m_paintBack.setColor(cell.nBackColor);
		canvas.drawRect(nColumnLeft + 1, 0, nColumnRight - 1, getHeight(), m_pGrid.m_paintBack);

		// The sub-attribute is masked with 0xff0; the values 0x40, 0x50, 0x60 and 0x70 turn on
		// sign drawing before the text. drawRowText uses the same test.
		int nStart = (int) (column.prop.m_subAttribute & 0xff0);
		if (nStart == 0x40 || nStart == 0x60 || nStart == 0x50 || nStart == 0x70) {
			ObjectUtils.drawSignWithInset(m_pGrid.m_context, canvas, cell.strData, cell.strText, false,
					m_pGrid.m_paintBack,
					new Rect((int) nColumnLeft, 0, (int) nColumnRight, m_pGrid.m_nRowTotalHeight),
					column.rectInset, column.paintDataText.getTextSize(), column.prop);
		}

		ObjectUtils.drawTextWithInset(canvas, column.paintDataText, cell.strText, nColumnLeft, 0, nColumnWidth,
				getHeight(), column.rectInset, column.prop.m_dataAlignment, column.nDataFontStyle, column.bResize);
	}
	
	/**
	 * Works out the cell's inner rectangle from the column insets, then lets the cell kind decide
	 * whether a control image is drawn and whether it is shown pressed. For example, left 100,
	 * width 80 and insets 4/4 give fLeft 104 and fWidth 72.
	 */
	private void drawRowControl(Canvas canvas, int nColumn, float nLeft,
			float nTop, float nWidth, float nHeight) {
		float fLeft;
		float fTop;
		float fWidth;
		float fHeight;

		fLeft = nLeft + m_pGrid.m_arrColumnInfo[nColumn].rectInset.left;
		fTop = nTop + m_pGrid.m_arrColumnInfo[nColumn].rectInset.top;
		fWidth = nWidth - (m_pGrid.m_arrColumnInfo[nColumn].rectInset.left + m_pGrid.m_arrColumnInfo[nColumn].rectInset.right);
		fHeight = nHeight - (m_pGrid.m_arrColumnInfo[nColumn].rectInset.top + m_pGrid.m_arrColumnInfo[nColumn].rectInset.bottom);

		// The inner rectangle is computed before this check, but a hidden cell draws nothing.
		if (!m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].bVisible)
			return;

		boolean bPress = false;
		// A button is shown pressed only at the exact pressed cell. A combo is shown pressed in
		// every row of the pressed column. A check box is shown pressed while it is checked.
		switch (m_pGrid.m_arrColumnInfo[nColumn].prop.m_cellKind) {
		case 0:
			break;
		case 3: // button
			if (m_pGrid.m_bPressed && m_pGrid.m_nSelectedColumn == nColumn
					&& m_pGrid.m_nSelectedRow == m_nRow)
				bPress = true;
			break;
		case 2: // combo
			if (m_pGrid.m_bPressed && m_pGrid.m_nSelectedColumn == nColumn)
				bPress = true;
			break;
		case 1: // check
			if (m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].bCheck) {
				bPress = true;
			}
			break;
		// A custom item only has its visibility updated here and returns, so no control image is
		// drawn.
		case 4: // custom item
			if (m_pGrid.m_arrColumnInfo[nColumn].customObjectConstructor != null && m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].customGridItem != null) {
				m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].customGridItem.setVisible(m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].bVisible);
			}
			return;
		// Chart kinds draw the chart and then fall through into default, returning before the
		// image step; any other unlisted kind returns too.
		case 9: // chart cells
		case 10: 
			drawRowChart(nColumn, (int)fLeft, (int)fTop, (int)(fLeft + fWidth), (int)(fTop + fHeight), canvas);
		default:
			return;
		}

		// Only kinds 0 to 3 reach this call.
		drawRowControlImage(nColumn, fLeft, fTop, fWidth, fHeight, bPress, canvas);
	}
	
	/**
	 * Draw chart and line in the cell
	 */
	private void drawRowChart(int nColumn, int nLeft, int nTop, int nRight, int nBottom, Canvas canvas) {
		// Shrinks the cell by one pixel on each side. Kind 10 lays the chart out horizontally
		// (bRequestByParent); kind 9 lays it out vertically. setChartData runs before the stored
		// fChart positions are read.
		float fChartRectLeftPosition, fChartRectRightPosition, fChartRectTopPosition, fChartRectBottomPosition;
		boolean bRequestByParent = false;

		nLeft += 1;
		nTop += 1;
		nRight -= 1;
		nBottom -= 1;
		
		if (m_pGrid.m_arrColumnInfo[nColumn].prop.m_cellKind == 10) bRequestByParent = true;
		m_pGrid.setChartData(m_nRow, nColumn, nLeft, nTop, nRight, nBottom, bRequestByParent);
		
		// A custom chart takes its visibility and data from the cell at the row given by the
		// item's getRow(), which can differ from m_nRow.
		if (m_pGrid.m_arrColumnInfo[nColumn].bCustomChart) {
			if (m_pGrid.m_arrColumnInfo[nColumn].customObjectConstructor != null && m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].customGridItem != null) {
				int nPosition = m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].customGridItem.getRow();
				m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].customGridItem.setVisible(m_pGrid.m_arrGridInfo.get(nPosition)[nColumn].bVisible);
				m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].customGridItem.setData(m_pGrid.m_arrGridInfo.get(nPosition)[nColumn].strData, true);
			}
			
		} else if (m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].bChartVisible) {
			// The last-day bar is a line one layout unit high, centred on the cell's vertical
			// middle. For example, nTop 11, nBottom 29 and bar height 2 give a bar top of 19.
			if (m_pGrid.m_arrColumnInfo[nColumn].bUseLastDay
					&& m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].bLastDayBarVisible) {
				float nBarHeight = AxisLayout.sharedLayout().convertToHeight(1);
				float nBarTop = ((nTop + nBottom) / 2) - (nBarHeight / 2);
				m_pGrid.m_arrColumnInfo[nColumn].paintDataText.setColor((int)AxisColor.getColor(m_pGrid.m_arrColumnInfo[nColumn].prop.m_textColor, m_pGrid.m_Prop.m_alpha));
				canvas.drawRect(nLeft, nBarTop, nRight, nBarTop + nBarHeight, m_pGrid.m_arrColumnInfo[nColumn].paintDataText);
			}
			
			// Sign 0 or 3 uses the column text colour. In parent mode the bar spans the stored
			// left and right positions with vertical padding; otherwise it spans the stored top
			// and bottom with horizontal padding.
			if (m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].nChartSign == 0
					|| m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].nChartSign == 3) {
				m_pGrid.m_arrColumnInfo[nColumn].paintDataText.setColor((int)AxisColor.getColor(m_pGrid.m_arrColumnInfo[nColumn].prop.m_textColor, m_pGrid.m_Prop.m_alpha));

				if (bRequestByParent) {
					fChartRectLeftPosition = m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].fChartRectLeftPosition;
					fChartRectTopPosition = nTop + m_pGrid.m_nChartVPadding;
					fChartRectRightPosition = m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].fChartRectRightPosition;
					fChartRectBottomPosition = nBottom - m_pGrid.m_nChartVPadding;

					canvas.drawRect(fChartRectLeftPosition, fChartRectTopPosition, fChartRectRightPosition, fChartRectBottomPosition, m_pGrid.m_arrColumnInfo[nColumn].paintDataText);
				} else {
					fChartRectLeftPosition = nLeft + m_pGrid.m_nChartHPadding;
					fChartRectTopPosition = m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].fChartRectTopPosition;
					fChartRectRightPosition = nRight - m_pGrid.m_nChartHPadding;
					fChartRectBottomPosition = m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].fChartRectBottomPosition;
					
					canvas.drawRect(fChartRectLeftPosition, fChartRectTopPosition, fChartRectRightPosition, fChartRectBottomPosition, m_pGrid.m_arrColumnInfo[nColumn].paintDataText);
				}

			} else if (m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].nChartSign != 1) { // Up Sign

				// Any sign other than 0, 1 or 3 uses the up colour with the same layout rules.
				m_pGrid.m_arrColumnInfo[nColumn].paintDataText.setColor((int)AxisColor.getColor(m_pGrid.m_arrColumnInfo[nColumn].prop.m_upColor, m_pGrid.m_Prop.m_alpha));
				
				if (bRequestByParent) {
					fChartRectLeftPosition = m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].fChartRectLeftPosition;
					fChartRectTopPosition = nTop + m_pGrid.m_nChartVPadding;
					fChartRectRightPosition = m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].fChartRectRightPosition;
					fChartRectBottomPosition = nBottom - m_pGrid.m_nChartVPadding;
				} else {
					fChartRectLeftPosition = nLeft + m_pGrid.m_nChartHPadding;
					fChartRectTopPosition = m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].fChartRectTopPosition;
					fChartRectRightPosition = nRight - m_pGrid.m_nChartHPadding;
					fChartRectBottomPosition = m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].fChartRectBottomPosition;
				}
				canvas.drawRect(fChartRectLeftPosition, fChartRectTopPosition, fChartRectRightPosition, fChartRectBottomPosition, m_pGrid.m_arrColumnInfo[nColumn].paintDataText);
			
			} else { // Down Sign
				// Sign 1 uses the down colour; in vertical mode it passes the stored bottom as the
				// top and the stored top as the bottom.
				m_pGrid.m_arrColumnInfo[nColumn].paintDataText.setColor((int)AxisColor.getColor(m_pGrid.m_arrColumnInfo[nColumn].prop.m_downColor, m_pGrid.m_Prop.m_alpha));

				if (bRequestByParent) {
					fChartRectLeftPosition = m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].fChartRectLeftPosition;
					fChartRectTopPosition = nTop + m_pGrid.m_nChartVPadding;
					fChartRectRightPosition = m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].fChartRectRightPosition;
					fChartRectBottomPosition = nBottom - m_pGrid.m_nChartVPadding;
				} else {
					fChartRectLeftPosition = nLeft + m_pGrid.m_nChartHPadding;
					fChartRectTopPosition = m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].fChartRectBottomPosition;
					fChartRectRightPosition = nRight - m_pGrid.m_nChartHPadding;
					fChartRectBottomPosition = m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].fChartRectTopPosition;
				}
				
				canvas.drawRect(fChartRectLeftPosition, fChartRectTopPosition, fChartRectRightPosition, fChartRectBottomPosition, m_pGrid.m_arrColumnInfo[nColumn].paintDataText);
			} 

			// Set line width to 2
			m_pGrid.m_arrColumnInfo[nColumn].paintDataText.setStrokeWidth(2);
			// Every sign except 3 also gets a high-low line: it runs horizontally at the vertical
			// centre in parent mode, and vertically at the horizontal centre otherwise.
			if (m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].nChartSign != 3) { // High and low line
				if (bRequestByParent) {
					float nVPosition = (nTop + nBottom) / 2;
					canvas.drawLine(m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].fChartHighPosition, nVPosition, m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].fChartLowPosition, nVPosition, m_pGrid.m_arrColumnInfo[nColumn].paintDataText);
				} else {
					float nHPosition = (nLeft + nRight) / 2;
					canvas.drawLine(nHPosition, m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].fChartHighPosition, nHPosition, m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].fChartLowPosition, m_pGrid.m_arrColumnInfo[nColumn].paintDataText);
				}
			}

			// Restore line width to 1.
			m_pGrid.m_arrColumnInfo[nColumn].paintDataText.setStrokeWidth(1);
		}
	}

	/**
	 * Loads any needed disabled or pressed image into the cell first, then picks one drawable and
	 * stretches it over the inner rectangle. Cell images take priority over column images.
	 */
	@SuppressLint("NewApi")
	private void drawRowControlImage(int nColumn, float fLeft, float fTop,
			float fWidth, float fHeight, boolean bPress, Canvas canvas) {
		int nLeft = (int) fLeft;
		int nTop = (int) fTop;
		int nRight = (int) (fLeft + fWidth);
		int nBottom = (int) (fTop + fHeight);
		Drawable drawable = null;

		// Load images
		if (m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].bEnable) {
			// Nothing to do
		} else {
			// A disabled cell loads its disabled image from the cell's own image name when that is
			// non-empty, and otherwise from the column's back image.
			if (m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].strImage != null && !m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].strImage.isEmpty()) {
				m_pGrid.getImageDrawable(m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn], ImageType.DISABLE, m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].strImage);
			} else {
				m_pGrid.getImageDrawable(m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn], ImageType.DISABLE, m_pGrid.m_arrColumnInfo[nColumn].prop.m_backImage);
			}
		}

		// A pressed cell loads its highlighted image from the same two sources.
		if (bPress) { // Load pressed mode image
			if (m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].strImage != null && !m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].strImage.isEmpty()) {
				m_pGrid.getImageDrawable(m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn], ImageType.HIGHT, m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].strImage);
			} else {
				m_pGrid.getImageDrawable(m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn], ImageType.HIGHT, m_pGrid.m_arrColumnInfo[nColumn].prop.m_backImage);
			}
		}

		// Set Image
		if (!m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].bEnable && m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].drawableDisable != null) {
			drawable = m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].drawableDisable;
		} else if (bPress && m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].drawableDown != null) {
			drawable = m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].drawableDown;
		} else if (m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].drawableNormal != null) {
			drawable = m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].drawableNormal;
		} else if (!m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].bEnable && m_pGrid.m_arrColumnInfo[nColumn].drawableDisable != null) {
			drawable = m_pGrid.m_arrColumnInfo[nColumn].drawableDisable;
		} else if (bPress && m_pGrid.m_arrColumnInfo[nColumn].drawableDown != null) {
			drawable = m_pGrid.m_arrColumnInfo[nColumn].drawableDown;
		} else if (m_pGrid.m_arrColumnInfo[nColumn].drawableNormal != null) {
			drawable = m_pGrid.m_arrColumnInfo[nColumn].drawableNormal;
		}

		// When no drawable is found, nothing is drawn and the cell background shows through.
		if (drawable != null) {
			drawable.setBounds(nLeft, nTop, nRight, nBottom);
			drawable.draw(canvas);
		}
	}
	
	private void drawRowText(Canvas canvas, int nColumn, float nLeft,
			float nTop, float nWidth, float nHeight) {
		// Draws the sign first when the column asks for one, then picks the text and paint for the
		// cell kind and draws the text inside the column insets.
		boolean bSignDraw = false;
		int nStart = (int) (m_pGrid.m_arrColumnInfo[nColumn].prop.m_subAttribute & 0xff0);

		if (nStart == 0x40 || nStart == 0x50 || nStart == 0x60 || nStart == 0x70) {
			bSignDraw = true;
		}

		if (bSignDraw) {
			// The sign's font size is converted from the column's point size; the text drawn next
			// uses the paint's own size.
			ObjectUtils.drawSignWithInset(m_pGrid.m_context, canvas,
					m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].strData,
					m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].strText, false,
					m_pGrid.m_arrColumnInfo[nColumn].paintDataText,
					new Rect((int) nLeft, (int) nTop, (int) (nLeft + nWidth),
							(int) (nTop + nHeight)),
					m_pGrid.m_arrColumnInfo[nColumn].rectInset,
					AxisFont.getInstance().getFontSizePixelsFromPoints(
							m_pGrid.m_arrColumnInfo[nColumn].prop.m_fontSize),
					m_pGrid.m_arrColumnInfo[nColumn].prop);
		}

		// The cell text colour is set on the column's shared paint, so it stays in effect for
		// later cells of that column that have no text of their own.
		if (m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].strText != null) {
			m_pGrid.m_arrColumnInfo[nColumn].paintDataText
					.setColor(m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].nTextColor);
		}

		String strData = null;
		Paint paint;
		Rect inset;
		int nAlignment;
		int nStyle;
		boolean bAutoSized;

		switch (m_pGrid.m_arrColumnInfo[nColumn].prop.m_cellKind) {
		// A button shows the column's fixed data when it is non-empty, and otherwise the cell
		// text.
		case 3: // button
			if (!ObjectUtils.isEmpty(m_pGrid.m_arrColumnInfo[nColumn].prop.m_data))
				strData = m_pGrid.m_arrColumnInfo[nColumn].prop.m_data;
			else
				strData = m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].strText;

			// A paint colour of 0 (fully transparent) is replaced by the column text colour with
			// the grid alpha applied.
			if (m_pGrid.m_arrColumnInfo[nColumn].paintDataText.getColor() == 0) {
				m_pGrid.m_arrColumnInfo[nColumn].paintDataText
						.setColor((int) AxisColor.getColor(
								m_pGrid.m_arrColumnInfo[nColumn].prop.m_textColor,
								m_pGrid.m_Prop.m_alpha));
			}

			paint = m_pGrid.m_arrColumnInfo[nColumn].paintDataText;
			inset = m_pGrid.m_arrColumnInfo[nColumn].rectInset;
			nAlignment = m_pGrid.m_arrColumnInfo[nColumn].prop.m_dataAlignment;
			nStyle = m_pGrid.m_arrColumnInfo[nColumn].nDataFontStyle;
			bAutoSized = m_pGrid.m_arrColumnInfo[nColumn].bResize;
			break;
		case 2: // combo
			// A combo shows the entry at nSelIndex, which must be a valid index into arrComboText.
			String[] strList = m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].arrComboText;
			strData = strList[m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].nSelIndex];

			if (m_pGrid.m_arrColumnInfo[nColumn].paintDataText.getColor() == 0) {
				m_pGrid.m_arrColumnInfo[nColumn].paintDataText
						.setColor((int) AxisColor.getColor(
								m_pGrid.m_arrColumnInfo[nColumn].prop.m_textColor,
								m_pGrid.m_Prop.m_alpha));
			}

			paint = m_pGrid.m_arrColumnInfo[nColumn].paintDataText;
			inset = m_pGrid.m_arrColumnInfo[nColumn].rectInset;
			nAlignment = m_pGrid.m_arrColumnInfo[nColumn].prop.m_dataAlignment;
			nStyle = m_pGrid.m_arrColumnInfo[nColumn].nDataFontStyle;
			bAutoSized = m_pGrid.m_arrColumnInfo[nColumn].bResize;
			break;
		// These kinds draw no text, so the method returns before drawTextWithInset.
		case 1: // check, custom and chart cells draw no text
		case 4:
		case 9:
		case 10:
			return;
		default:
			strData = m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].strText;
			// With a sign drawn and data alignment 1, the text start moves right by the sign's
			// width so the two do not overlap.
			if (bSignDraw
					&& m_pGrid.m_arrColumnInfo[nColumn].prop.m_dataAlignment == 1) {
				float startX = ObjectUtils.getSignWidth(m_pGrid.m_context,
						m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].strData,
						AxisFont.getInstance()
								.getFontSizePixelsFromPoints(
										m_pGrid.m_arrColumnInfo[nColumn].prop.m_fontSize),
						m_pGrid.m_Prop.m_sdHome);
				nLeft += startX;
			}
			paint = m_pGrid.m_arrColumnInfo[nColumn].paintDataText;
			inset = m_pGrid.m_arrColumnInfo[nColumn].rectInset;
			nAlignment = m_pGrid.m_arrColumnInfo[nColumn].prop.m_dataAlignment;
			nStyle = m_pGrid.m_arrColumnInfo[nColumn].nDataFontStyle;
			bAutoSized = m_pGrid.m_arrColumnInfo[nColumn].bResize;
			break;
		}

		ObjectUtils.drawTextWithInset(canvas, paint, strData, nLeft, nTop, nWidth, nHeight, inset, nAlignment, nStyle, bAutoSized);
	}
	
	/**
	 * Places a combo dialog over the cell in grid-view coordinates. The new dialog is kept in
	 * m_comboDialog, and a ComboDismissListener is attached with the row and column.
	 */
	private void makeComboDialog(int nRow, int nColumn) {
		float fLeft, fTop, fWidth;
		fLeft = m_pGrid.m_arrColumnInfo[nColumn].fLeft;
		
		// Horizontal rows move left by the scroll start minus the current horizontal scroll. For
		// example, fLeft 40, start 150 and scrollX 60 give 130.
		if (m_type == AxGridValue.DataType.HORIZONTAL) {
			fLeft += (m_pGrid.m_nHorScrollStartX - m_pGrid.m_pHorScrollData.getScrollX());
		}
		
		fWidth = m_pGrid.m_arrColumnInfo[nColumn].fWidth;
		// Fixed rows do not scroll, so their top is head height plus row offset; for example, 30 +
		// 40 × 2 = 110. Scrolled rows also subtract the main vertical scroll.
		if (nRow < m_pGrid.m_nFixedRow) {
			fTop = m_pGrid.m_nHeadTotalHeight + (m_pGrid.m_nRowTotalHeight * nRow);
		} else {
			fTop = m_pGrid.m_nHeadTotalHeight + (m_pGrid.m_nRowTotalHeight * nRow)
				- m_pGrid.m_pScrollMain.getScrollY();
		}

		Rect rect = new Rect((int) fLeft, (int) fTop, (int) (fLeft + fWidth), (int) (fTop + m_pGrid.m_nRowTotalHeight));
		int nItems = m_pGrid.m_arrGridInfo.get(nRow)[nColumn].nComboDataCount;
		String[] arrItems = m_pGrid.m_arrGridInfo.get(nRow)[nColumn].arrComboText;
			
		m_pGrid.m_comboDialog = new AxComboDialog((FrameLayout)m_pGrid.m_pView, rect, m_pGrid.m_arrColumnInfo[nColumn].rectInset, nItems, arrItems);
			
		m_pGrid.m_comboDialog.setAlpha(m_pGrid.m_Prop.m_alpha);
			
		m_pGrid.m_comboDialog.setBackgroundColor(m_pGrid.m_pView.getBackARGB());
		m_pGrid.m_comboDialog.setSelectedItemBackgroundColor(m_pGrid.m_Prop.m_sPaintColor);
		m_pGrid.m_comboDialog.setFont(m_pGrid.m_Prop.m_fontName, m_pGrid.m_arrColumnInfo[nColumn].nDataFontStyle, m_pGrid.m_arrColumnInfo[nColumn].prop.m_dataAlignment);
		m_pGrid.m_comboDialog.setFontSize(m_pGrid.m_arrColumnInfo[nColumn].paintDataText.getTextSize());
		m_pGrid.m_comboDialog.setTextColor((int)AxisColor.getColor(m_pGrid.m_arrColumnInfo[nColumn].prop.m_textColor, m_pGrid.m_Prop.m_alpha));
		m_pGrid.m_comboDialog.setSelectedIndex(m_pGrid.m_arrGridInfo.get(nRow)[nColumn].nSelIndex);
		
		// The dismiss listener is attached after createDialog.
		m_pGrid.m_comboDialog.createDialog();
		m_pGrid.m_comboDialog.setOnDismissListener(new ComboDismissListener(this, nRow, nColumn));
	}

	/**
	 * 마우스 눌림 처리
	 */
	private void touchRowDown(MotionEvent ev) {
		// Hit-tests the press, records the selection, and then either starts a row drag or redraws
		// the row and arms the long-press timer.
		boolean found = false;
		int i;
		float nRowHeight;
		float nColumnTop;
		boolean bDragEnable;

		// The cancel flag is cleared only when the touch moves to a different row.
		if (m_pGrid.m_pTouchedRow != this) {
			m_bTouchCancelCalled = false;
		}

		m_pGrid.m_pTouchedRow = this;

		// A second press while one is already active is ignored, apart from updating the touched
		// row.
		if (m_pGrid.m_bPressed)
			return;

		m_pGrid.m_bPressed = true;
		m_pGrid.m_nPressX = ev.getX();
		m_pGrid.m_nPressY = ev.getY();

		nRowHeight = m_pGrid.m_nRowTotalHeight;

		// In multi-line mode each column line is m_nRowHeight tall and its top is nTopCount lines
		// down. For example, nTopCount 1 and height 40 give a band from 40 to 80, which a touch at
		// y 55 hits.
		if (m_pGrid.m_bMultiLine)
			nRowHeight = m_pGrid.m_nRowHeight;

		for (i = 0; i < m_pGrid.m_nColumnCount; i++) {
			if (!m_pGrid.m_arrColumnInfo[i].bVisible)
				continue;

			if (m_pGrid.m_arrColumnInfo[i].bHorizontalScroll
					&& m_type == AxGridValue.DataType.VERTICAL)
				continue;
			if (!m_pGrid.m_arrColumnInfo[i].bHorizontalScroll
					&& m_type == AxGridValue.DataType.HORIZONTAL)
				continue;

			nColumnTop = m_pGrid.m_arrColumnInfo[i].nTopCount * nRowHeight;
			int nLeft = (int) m_pGrid.m_arrColumnInfo[i].fLeft;
			int nWidth = (int) m_pGrid.m_arrColumnInfo[i].fWidth;

			if (!(nLeft <= m_pGrid.m_nPressX && m_pGrid.m_nPressX < nLeft + nWidth
					&& nColumnTop <= m_pGrid.m_nPressY && m_pGrid.m_nPressY < nColumnTop
					+ nRowHeight))
				continue;

			found = true;
			break;
		}

		// With no hit the loop ends with i equal to the column count, so i is reset to column 0 to
		// keep it a valid index.
		if (!found)
			i = 0;
		
		// A column whose attribute has bit 8 set cancels the press entirely, leaving the selection
		// untouched.
		if (i >= 0 && (m_pGrid.m_arrColumnInfo[i].prop.m_attribute & 8) > 0) {
			m_pGrid.m_bPressed = false;
			m_pGrid.m_nPressX = m_pGrid.m_nPressY = -1;
			return;
		}

		m_pGrid.m_nSelectedColumn = i;
		m_pGrid.m_nScriptColumn = i;
		m_pGrid.m_nScriptRow = m_nRow;
		m_pGrid.m_nSelectedRow = m_nRow;

		bDragEnable = false;
		if (m_pGrid.m_nSelectedColumn >= 0
				&& m_pGrid.m_arrGridInfo.size() >= m_nRow
				&& m_pGrid.m_arrGridInfo.get(m_nRow)[i].bDragEnable)
			bDragEnable = true;
		// Only a drag-enabled cell below the fixed rows starts a row drag: the append view is
		// closed, the drag state is set, and the finger's y is stored relative to the grid view's
		// place in the window.
		if (bDragEnable && m_nRow >= m_pGrid.m_nFixedRow) {

			m_pGrid.closeAppendView(true);
			m_pGrid.m_bRowDragged = true;
			m_pGrid.m_nDraggingRow = m_pGrid.m_nSelectedRow;
			m_pGrid.m_nDraggingRowPosition = m_pGrid.m_nSelectedRow;

			int[] location = new int[2];
			((FrameLayout) m_pGrid.m_pView).getLocationInWindow(location);

			m_pGrid.m_fDraggingRowOriginY = ev.getRawY() - location[1];
			m_pGrid.m_fDragDiffY = 0;
			m_pGrid.m_fRowDragY = getTop();

			// The row is moved to the main or horizontal data container so it can float at
			// m_fRowDragY. It goes to the horizontal data container when the grid scrolls
			// horizontally and the pressed column is not fixed.
			ViewGroup parentView = (ViewGroup) getParent();
			parentView.removeView(this);
			if (m_pGrid.m_bHorScroll && m_pGrid.m_nSelectedColumn >= m_pGrid.m_nFixedColumn) {
				m_pGrid.m_pContainerHorData.addView(this);
			} else {
				m_pGrid.m_pContainerMain.addView(this);
			}
			// Stops the parent from intercepting later moves, so a scroll view does not take over
			// the drag.
			parentView.requestDisallowInterceptTouchEvent(true);
			
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) getLayoutParams();
			param.topMargin = (int)m_pGrid.m_fRowDragY;
			setLayoutParams(param);

			// The partner view in the other list is reparented and positioned the same way. A
			// vertical row in a grid without horizontal scroll has no partner and returns at once.
			switch (m_type) {
			case VERTICAL:
				if (!m_pGrid.m_bHorScroll)
					return;
				parentView = (ViewGroup) m_pGrid.m_arrRowHor.get(m_nRow).getParent();
				parentView.removeView(m_pGrid.m_arrRowHor.get(m_nRow));
				m_pGrid.m_pContainerHorData.addView(m_pGrid.m_arrRowHor.get(m_nRow));
				parentView.requestDisallowInterceptTouchEvent(true);
				param = (FrameLayout.LayoutParams) m_pGrid.m_arrRowHor.get(m_nRow).getLayoutParams();
				param.topMargin = (int)m_pGrid.m_fRowDragY;
				m_pGrid.m_arrRowHor.get(m_nRow).setLayoutParams(param);
				break;
			case HORIZONTAL:
				parentView = (ViewGroup) m_pGrid.m_arrRowMain.get(m_nRow).getParent();
				parentView.removeView(m_pGrid.m_arrRowMain.get(m_nRow));
				m_pGrid.m_pContainerMain.addView(m_pGrid.m_arrRowMain.get(m_nRow));
				param = (FrameLayout.LayoutParams) m_pGrid.m_arrRowMain.get(m_nRow).getLayoutParams();
				param.topMargin = (int)m_pGrid.m_fRowDragY;
				m_pGrid.m_arrRowMain.get(m_nRow).setLayoutParams(param);
				break;
			default:
				m_pGrid.m_nHitPos = AxGridValue.HP_ITEM;
				return;
			}

			m_pGrid.m_nHitPos = AxGridValue.HP_ITEM;
			return;
		}
		
		switch (m_type) {
		case VERTICAL:
			invalidate();
			if (m_pGrid.m_bHorScroll) {
				m_pGrid.m_arrRowHor.get(m_nRow).invalidate();
			}
			break;
		case HORIZONTAL:
			invalidate();
			m_pGrid.m_arrRowMain.get(m_nRow).invalidate();
			break;
		}

		// Message 0 fires the long-tap handler after 500 ms; touchRowUp removes it, so only a hold
		// longer than that reaches it.
		m_pGrid.m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
		
		m_pGrid.m_nHitPos = AxGridValue.HP_ITEM;
		return;
	}

	/**
	 * 마우스 이동 처리
	 */
	private void touchRowMove(MotionEvent ev) {
		// Once a cancel event has been sent, later moves are ignored until ACTION_UP clears the
		// flag.
		if(m_bSendCancelEvent) {
			return;
		}
		
		// Until the parent cancels the gesture, the latest y and, for scrolling rows, the main
		// scroll position are recorded.
		if (!m_bTouchCancelCalled) {
			m_fTouchBeforeCancelY = ev.getY();
			
			if (m_nRow >= m_pGrid.m_nFixedRow) {
				m_fScrollPosYBeforeCancel = m_pGrid.m_pScrollMain.getScrollY();
			}
		}

		int nColumn = m_pGrid.m_nScriptColumn;
		int nRow = m_nRow;
		float nRowHeight = m_pGrid.m_nRowTotalHeight;

		float mouseX = ev.getX();
		float mouseY = ev.getY();
		// Hit-tests within one row height. For example, y 95 with a row height of 40 gives 15
		// inside the row.
		float mouseCellY = mouseY % nRowHeight;

		float cellTop, cellLeft, cellWidth, cellHeight;
		for (int i = 0; i < m_pGrid.m_nColumnCount; i++) {
			if (!m_pGrid.m_arrColumnInfo[i].bVisible)
				continue;
			if (m_pGrid.m_arrColumnInfo[i].bHorizontalScroll
					&& m_type == AxGridValue.DataType.VERTICAL)
				continue;
			if (!m_pGrid.m_arrColumnInfo[i].bHorizontalScroll
					&& m_type == AxGridValue.DataType.HORIZONTAL)
				continue;

			cellTop = (int) (m_pGrid.m_arrColumnInfo[i].fCellTop);
			cellLeft = (int) (m_pGrid.m_arrColumnInfo[i].fLeft);
			cellWidth = (int) (m_pGrid.m_arrColumnInfo[i].fWidth);
			cellHeight = (int) (m_pGrid.m_arrColumnInfo[i].fCellHeight);

			if (cellLeft <= mouseX && mouseX < cellLeft + cellWidth
					&& cellTop <= mouseCellY && mouseCellY < cellTop + cellHeight) {
				nColumn = i;
				break;
			}
		}

		// A finger outside the row's horizontal extent ends the gesture with a cancel.
		if ((mouseX < 0) || (mouseX > m_pGrid.m_nHorScrollStartX + m_pGrid.m_nHorScrollContainerWidth)) {
			m_bSendCancelEvent = true;
		}
		
		// Above the row: with y -50 and a height of 40, the row moves up 1 plus 1 more, so row 5
		// becomes 3. A negative result is clamped to 0 and cancels.
		if (mouseY < 0) { 
			nRow -= (int)((mouseY * -1) / nRowHeight); 
			// 스크롤한 위치 반영
			nRow -= 1; 
			
			if (nRow >= 0) {
				// Nothing to do
			} else {
				m_bSendCancelEvent = true;
				nRow = 0; 
			}
		}else if (mouseY > nRowHeight) { 
			nRow += (int)(mouseY / nRowHeight);
			if (nRow < m_pGrid.m_arrRowMain.size()) {
				// Nothing to do
			} else {
				nRow = m_pGrid.m_arrRowMain.size() - 1;
				m_bSendCancelEvent = true;
			}
		}   

		// A cancel reports the clamped cell with EV_CANCEL. Otherwise EV_MOVE fires only when the
		// cell changes while neither scroll direction is active.
		if (m_bSendCancelEvent) {
			m_pGrid.m_nScriptColumn = nColumn;
			m_pGrid.m_nScriptRow = nRow;
			ObjectUtils.eventCall(m_pGrid.m_pSelf, AxisForm.EV_CANCEL);
		} else if ((m_pGrid.m_nScriptColumn != nColumn || m_pGrid.m_nScriptRow != nRow) 
				&& m_pGrid.m_bVerScrolling == false && m_pGrid.m_bHorScrolling == false) {
			m_pGrid.m_nScriptColumn = nColumn;
			m_pGrid.m_nScriptRow = nRow;
			ObjectUtils.eventCall(m_pGrid.m_pSelf, AxisForm.EV_MOVE);
		}

		if (m_pGrid.m_bRowDragged) {
			int[] location = new int[2];
			((FrameLayout) m_pGrid.m_pView).getLocationInWindow(location);

			// Converts the finger's raw y to grid-view coordinates, adds the vertical scroll, and
			// subtracts the drag origin and one row height to get the offset.
			m_pGrid.m_fDragDiffY = ev.getRawY() - location[1] - m_pGrid.m_fDraggingRowOriginY + m_pGrid.m_pScrollMain.getScrollY()
					- m_pGrid.m_nRowTotalHeight;
			m_pGrid.m_fRowDragY = m_pGrid.m_fDraggingRowOriginY + m_pGrid.m_fDragDiffY;
			// The drop slot is found by rounding to the nearest row and adding the fixed rows. For
			// example, drag y 130 and height 40 give (130 + 20) / 40 = 3, plus 1 fixed row = 4.
			// The result never goes above the fixed rows.
			m_pGrid.m_nDraggingRowPosition = (int) (((m_pGrid.m_fRowDragY + m_pGrid.m_nRowTotalHeight / 2) / m_pGrid.m_nRowTotalHeight))
					+ m_pGrid.m_nFixedRow;

			if (m_pGrid.m_nDraggingRowPosition < m_pGrid.m_nFixedRow) {
				m_pGrid.m_nDraggingRowPosition = m_pGrid.m_nFixedRow;
			}

			m_pGrid.moveRowsByDrag();

			float scrollY = m_pGrid.m_fRowDragY - m_pGrid.m_pScrollMain.getScrollY();

			// 스크롤
			if ((scrollY < m_pGrid.m_nRowTotalHeight * 3) 
					|| (scrollY > m_pGrid.m_pScrollMain.getHeight() - m_pGrid.m_nRowTotalHeight * 4)) {
				if (m_pGrid.m_timerAutoScroll == null) {
					m_pGrid.m_bAutoScroll = true;
					m_pGrid.m_timerAutoScroll = new Timer();
					m_pGrid.m_timerAutoScroll.schedule(new AutoScrollTimerTask(m_pGrid), 0, 25);
				}
			}
		}
	}
	
	/**
	 * Ends the gesture: it drops a row drag, or acts on a plain press, and then always clears the
	 * press and selection state.
	 */
	private void touchRowUp() {
		m_pGrid.m_handlerLongTab.removeMessages(0);

        if (m_pGrid.m_bRowDragged) {
			// The slot is clamped to the range from the fixed rows to the last data row, and the
			// cell array is moved in m_arrGridInfo before the views are renumbered.
			if (m_pGrid.m_nDraggingRow != m_pGrid.m_nDraggingRowPosition) { // Dropped lower position
				
				if (m_pGrid.m_nDraggingRowPosition < m_pGrid.m_nFixedRow) {
					m_pGrid.m_nDraggingRowPosition = m_pGrid.m_nFixedRow;
				} else if (m_pGrid.m_nDraggingRowPosition >= m_pGrid.m_arrGridInfo.size()) {
					m_pGrid.m_nDraggingRowPosition = m_pGrid.m_arrGridInfo.size() - 1;
				}
				
				AxGridCellInfo[] draggingInfo = m_pGrid.m_arrGridInfo.get(m_pGrid.m_nDraggingRow);
				
				m_pGrid.m_arrGridInfo.remove(draggingInfo);
				int nTargetRow = m_pGrid.m_nDraggingRowPosition;
				m_pGrid.m_arrGridInfo.add(m_pGrid.m_nDraggingRowPosition, draggingInfo);

				// Moving down, the rows in between move up one place. For example, dragging row 2
				// to 5 with no fixed rows gives rows 3 to 5 the ids 2 to 4, and each view is
				// re-added at container index id minus fixed rows.
				if (m_pGrid.m_nDraggingRow < m_pGrid.m_nDraggingRowPosition) { // Move All rows Up, row id update down
					for (int i = (m_pGrid.m_nDraggingRow + 1); i <= m_pGrid.m_nDraggingRowPosition; i++) {
						m_pGrid.m_arrRowMain.get(i).setRow(i - 1);
						
						ViewGroup parentView = (ViewGroup) m_pGrid.m_arrRowMain.get(i).getParent();
						parentView.removeView(m_pGrid.m_arrRowMain.get(i));
						m_pGrid.m_pContainerMain.addView(m_pGrid.m_arrRowMain.get(i), i - m_pGrid.m_nFixedRow - 1);
						
						if (m_pGrid.m_bHorScroll) {
							m_pGrid.m_arrRowHor.get(i).setRow(i - 1);
							parentView = (ViewGroup) m_pGrid.m_arrRowHor.get(i).getParent();
							parentView.removeView(m_pGrid.m_arrRowHor.get(i));
							m_pGrid.m_pContainerHorData.addView(m_pGrid.m_arrRowHor.get(i), i - m_pGrid.m_nFixedRow - 1);
						}
					}
				} else if (m_pGrid.m_nDraggingRow > m_pGrid.m_nDraggingRowPosition) { // Move All rows Down, row id update Up
					for (int i = m_pGrid.m_nDraggingRowPosition; i < m_pGrid.m_nDraggingRow; i++) {
						m_pGrid.m_arrRowMain.get(i).setRow(i + 1);

						if (m_pGrid.m_bHorScroll) {
							m_pGrid.m_arrRowHor.get(i).setRow(i + 1);
						}
					}
				}
				
				// 최초 드래그 한 행에 대해서 최종적으로 위치 변경
				int nStartRow = m_nRow;
				AxGridRow row = m_pGrid.m_arrRowMain.get(nStartRow);
				m_pGrid.m_arrRowMain.remove(row);
				m_pGrid.m_arrRowMain.add(m_pGrid.m_nDraggingRowPosition, row);
				m_pGrid.m_pContainerMain.removeView(row);
				m_pGrid.m_pContainerMain.addView(row, m_pGrid.m_nDraggingRowPosition - m_pGrid.m_nFixedRow);
				row.setRow(nTargetRow);

				if (m_pGrid.m_bHorScroll) {
					AxGridRow rowHor = m_pGrid.m_arrRowHor.get(nStartRow);
					m_pGrid.m_arrRowHor.remove(rowHor);
					m_pGrid.m_arrRowHor.add(m_pGrid.m_nDraggingRowPosition, rowHor);
					ViewGroup parentHor = (ViewGroup) rowHor.getParent();
					parentHor.removeView(rowHor);
					m_pGrid.m_pContainerHorData.addView(rowHor, m_pGrid.m_nDraggingRowPosition - m_pGrid.m_nFixedRow);
					rowHor.setRow(nTargetRow);
				}
			}

			// Snaps the row to its slot's top. For example, height 40 and slot 5 with no fixed
			// rows give a top of 200.
			float rowY = m_pGrid.m_nRowTotalHeight * (m_pGrid.m_nDraggingRowPosition - m_pGrid.m_nFixedRow);
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) getLayoutParams();
			param.topMargin = (int)rowY;
			setLayoutParams(param);

			// The partner view from the other list, at this row's current index, gets the same top
			// so both halves stay aligned.
			if (m_pGrid.m_bHorScroll && (m_type == AxGridValue.DataType.VERTICAL || m_type == AxGridValue.DataType.HORIZONTAL)) {
				AxGridRow partner = m_type == AxGridValue.DataType.HORIZONTAL
						? m_pGrid.m_arrRowMain.get(m_nRow) : m_pGrid.m_arrRowHor.get(m_nRow);
				param = (FrameLayout.LayoutParams) partner.getLayoutParams();
				param.topMargin = (int)rowY;
				partner.setLayoutParams(param);
			}

			m_pGrid.m_nScriptRow = m_nRow;
			ViewGroup parentView = (ViewGroup) this.getParent();
			parentView.requestDisallowInterceptTouchEvent(false);

			// A finished drag reports HP_DRAGROW through EV_CLICK, then clears the drag state and
			// restores all item back colours.
			m_pGrid.m_nHitPos = AxGridValue.HP_DRAGROW;

			if (m_pGrid.m_bLongPressed) {
				m_pGrid.m_bLongPressed = false;
			}

            ObjectUtils.eventCall(m_pGrid.m_pSelf, AxisForm.EV_CLICK);

			m_pGrid.m_nDraggingRowPosition = -1;
			m_pGrid.m_nDraggingRow = -1;
			m_pGrid.m_bRowDragged = false;

			// 모든 백그라운드 칼라 원래대로 복원
        	m_pGrid.resetItemBackColor(); 
		} else if (m_pGrid.m_bPressed) {
			if (m_pGrid.m_nSelectedColumn >= 0
					&& m_pGrid.m_nSelectedColumn < m_pGrid.m_nColumnCount
					&& m_pGrid.m_arrGridInfo.get(m_nRow)[m_pGrid.m_nSelectedColumn].bEnable) {
				int nRow = m_nRow;
				int nCol = m_pGrid.m_nSelectedColumn;
				
				switch (m_pGrid.m_arrColumnInfo[nCol].prop.m_cellKind) {
					case 2: // combo
						makeComboDialog(nRow, nCol);
						break;
					// A check flips unless a long press happened or clicks are suppressed, then
					// falls through to the click handling below.
					case 1: // check
						if (m_pGrid.m_bLongPressed == false && m_pGrid.m_bClickEventDisable == false) {
							if (m_pGrid.m_arrGridInfo.get(m_nRow)[m_pGrid.m_nSelectedColumn].bCheck == true)
								m_pGrid.m_arrGridInfo.get(m_nRow)[m_pGrid.m_nSelectedColumn].bCheck = false;
							else
								m_pGrid.m_arrGridInfo.get(m_nRow)[m_pGrid.m_nSelectedColumn].bCheck = true;
						}
					case 0:
					case 3:
					case 4:
					case 9:
					case 10:
						// A long press consumes the click and clears its flag. Otherwise EV_CLICK
						// fires and further clicks are blocked while a 300 ms message is sent to
						// m_handlerClickDelay.
						if (m_pGrid.m_bLongPressed) {
							m_pGrid.m_bLongPressed = false;
						} else {
							m_pGrid.m_nScriptRow = m_pGrid.m_nSelectedRow = m_nRow;
							ObjectUtils.eventCall(m_pGrid.m_pSelf, AxisForm.EV_CLICK);
							m_pGrid.m_bClickEventDisable = true;
							m_pGrid.m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
						}
						break;
				}

				// Both halves are redrawn, with a size check before reading the partner list.
				invalidate();
				if (m_pGrid.m_bHorScroll) {
					switch (m_type) {
					case VERTICAL:
						if (m_pGrid.m_arrRowHor.size() > m_nRow) {
							m_pGrid.m_arrRowHor.get(m_nRow).invalidate();
						} 
						break;
					case HORIZONTAL:
						if (m_pGrid.m_arrRowMain.size() > m_nRow) {
							m_pGrid.m_arrRowMain.get(m_nRow).invalidate();
						}
						break;
					}
				}
			}
		}
		m_pGrid.m_bPressed = false;
		m_pGrid.m_nPressX = -1;
		m_pGrid.m_nSelectedColumn = -1;
		m_pGrid.m_nSelectedRow = -1;
		m_pGrid.m_pTouchedRow = null;
	}

	/**
	 * Returns true for down and move so the rest of the gesture keeps coming to this row. Cancel
	 * and up return false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// EV_TAPDOWN fires after touchRowDown, so the selection is already updated when it is
			// handled.
			touchRowDown(ev);
			ObjectUtils.eventCall(m_pGrid.m_pSelf, AxisForm.EV_TAPDOWN);
			return true;
		case MotionEvent.ACTION_MOVE:
			touchRowMove(ev);
			return true;
		// Cancel clears the press and selection but keeps m_pTouchedRow, and records the y at
		// which the cancel arrived.
		case MotionEvent.ACTION_CANCEL:
			m_bTouchCancelCalled = true;
			m_fTouchCancelY = ev.getY();
			invalidate();
			
			m_pGrid.m_bPressed = false;
			m_pGrid.m_nPressX = -1;
			m_pGrid.m_nSelectedColumn = -1;
			m_pGrid.m_nSelectedRow = -1;
			break;
		case MotionEvent.ACTION_UP:
			touchRowUp();
			// EV_TAPUP is held back when the gesture ended with a cancel event, and the flag is
			// cleared for the next touch.
			if (m_bSendCancelEvent) {
				m_bSendCancelEvent = false;
			} else {
				ObjectUtils.eventCall(m_pGrid.m_pSelf, AxisForm.EV_TAPUP);
			}
			break;
		}

		// With any selection style, both halves of the row are redrawn so the selection change
		// appears at once.
		if (m_pGrid.m_nSelectionStyle != 0) {
			switch (m_type) {
			case VERTICAL:
				invalidate();
				if (m_pGrid.m_bHorScroll) {
					m_pGrid.m_arrRowHor.get(m_nRow).invalidate();
				}
				break;
			case HORIZONTAL:
				invalidate();
				m_pGrid.m_arrRowMain.get(m_nRow).invalidate();
				break;
			}
		}

		return false;
	}

}
