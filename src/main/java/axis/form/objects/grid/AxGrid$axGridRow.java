/*
 * Draws one grid row and turns touches on it into grid selection and script events, sharing its
 * press, selection and script-cell state with the owning AxGrid. The row exists as a VERTICAL or
 * HORIZONTAL part, and drawRow paints only the columns whose bHorizontalScroll flag matches that
 * part. A touch is expected to run down, then moves, then up: down records the press and the hit
 * column and queues a long-tap message. Move derives the row and column under the finger and fires
 * move or cancel events. Up removes the long-tap message, fires the click unless a long press
 * happened, and clears the selection.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

class AxGrid$axGridRow extends AxGridRow {

	/**
	 * Owning grid; column layout, cell data, paints and all touch state live there, so every row
	 * of the grid reads and writes the same fields.
	 */
	private final AxGrid m_pGrid;

	public AxGrid$axGridRow(AxGrid grid, Context context, int nRow, AxGridValue.DataType type) {
		super(context, (AxBaseGrid) grid.m_pSelf, nRow, type);
		m_pGrid = grid;
	}

	/**
	 * The selection fill and the selection outline are chosen by m_nSelectionStyle 1 and 2; any
	 * other value draws neither.
	 */
	protected void drawRow(Canvas canvas) {
		float nRowHeight = m_pGrid.m_nRowTotalHeight;
		int nColumn;
		boolean bHorizontal = (m_type == AxGridValue.DataType.HORIZONTAL) ? true : false;
		boolean bDrawBack = false;

		// Draw Base - back 부분을 각각 칸마다 그린다.
		if( m_nRow == m_pGrid.m_nSelectedRow && m_pGrid.m_nSelectionStyle == 1 ){
			// Style 1 fills the whole row, and bDrawBack then suppresses the per-cell backgrounds
			// so they do not paint over it.
			m_pGrid.m_paintBack.setColor((int)AxisColor.getColor(m_pGrid.m_Prop.m_sPaintColor, m_pGrid.m_Prop.m_alpha));
			canvas.drawRect(0,0,this.getWidth(),this.getHeight(),m_pGrid.m_paintBack);
			bDrawBack = true;
		}
		
		for( nColumn = 0; nColumn<m_pGrid.m_nColumnCount; nColumn++ ) {
			// Skips null cells, invisible columns and columns that belong to the other scroll
			// part.
			if( m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn] == null
				|| bHorizontal != m_pGrid.m_arrColumnInfo[nColumn].bHorizontalScroll
				|| !m_pGrid.m_arrColumnInfo[nColumn].bVisible )
			{
				continue;
			}
			
			final float nWidth = m_pGrid.m_arrColumnInfo[nColumn].fWidth;
			final float left = m_pGrid.m_arrColumnInfo[nColumn].fLeft;
			
			if( !bDrawBack ) {
				// With blink style 1 the cell gets its saved back color plus an inner border in
				// its text color.
				if( m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].bBlink && m_pGrid.m_nBlinkStyle == 1) { 
					m_pGrid.m_paintBack.setColor(m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].nSaveBackColor);
					canvas.drawRect(left, 0, left+nWidth,nRowHeight,m_pGrid.m_paintBack);
					
					m_pGrid.m_paintBack.setColor(m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].nTextColor);
					// The border is inset by its own stroke width so it stays inside the cell.
					float nSize = AxisLayout.sharedLayout().convertToWidth(2);
					m_pGrid.m_paintBack.setStrokeWidth(nSize);
					m_pGrid.m_paintBack.setStyle(Paint.Style.STROKE);
					canvas.drawRect(left+nSize, nSize, left+nWidth-nSize,nRowHeight-nSize, m_pGrid.m_paintBack);
					// m_paintBack is shared with every cell and row, so stroke width and FILL
					// style are restored before the next draw.
					m_pGrid.m_paintBack.setStrokeWidth(0);
					m_pGrid.m_paintBack.setStyle(Paint.Style.FILL);
				}
				else {
					m_pGrid.m_paintBack.setColor(m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].nBackColor);
					canvas.drawRect(left,0,left+nWidth,nRowHeight,m_pGrid.m_paintBack);
				}
			}
			
			// Sign check
			int nHAlign = (int)(m_pGrid.m_arrColumnInfo[nColumn].prop.m_subAttribute&0x0FF0);
			// When the alignment bits under mask 0x0FF0 equal 0x40, 0x50 or 0x70, a sign is drawn
			// from strData before the text is drawn.
			if( nHAlign == 0x40 || nHAlign == 0x50 || nHAlign == 0x70) {
				ObjectUtils.drawSignWithInset(getContext(), 
						canvas,
						m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].strData,
						m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].strText,
						false,
						m_pGrid.m_arrColumnInfo[nColumn].paintDataText,
						new Rect((int)left, 0, (int)(left+nWidth), (int)nRowHeight),
						m_pGrid.m_arrColumnInfo[nColumn].rectInset,
						m_pGrid.m_nFontSize,
						m_pGrid.m_arrColumnInfo[nColumn].prop);
			}

			m_pGrid.m_arrColumnInfo[nColumn].paintDataText.setColor(m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].nTextColor);
			ObjectUtils.drawTextWithInset(canvas,
					m_pGrid.m_arrColumnInfo[nColumn].paintDataText,
					m_pGrid.m_arrGridInfo.get(m_nRow)[nColumn].strText,
					left, 0,
					nWidth, nRowHeight,
					m_pGrid.m_arrColumnInfo[nColumn].rectInset,
					m_pGrid.m_arrColumnInfo[nColumn].prop.m_dataAlignment,
					m_pGrid.m_arrColumnInfo[nColumn].nDataFontStyle,
					m_pGrid.m_arrColumnInfo[nColumn].bResize );
		}

		// Draw Line
		if( m_pGrid.m_bVerLine && m_pGrid.m_nVerticalLineOption == 0) {
			for( nColumn = 0; nColumn < m_pGrid.m_nColumnCount; nColumn++ ) {
				int left = (int)(m_pGrid.m_arrColumnInfo[nColumn].fLeft+m_pGrid.m_arrColumnInfo[nColumn].fWidth);

				// The separator at a column's right edge is skipped once it reaches or passes the
				// width of this part.
				if( 	    m_type == AxGridValue.DataType.VERTICAL
						&& (left >= m_pGrid.m_nWidth ))
					continue;
				else if (   m_type == AxGridValue.DataType.HORIZONTAL
						&& (left >= m_pGrid.m_nHorScrollContainerWidth) )
					continue;

				canvas.drawLine(left, 0, left, this.getHeight(), m_pGrid.m_paintLine);
				canvas.drawLine(0, 0, 0, this.getHeight(), m_pGrid.m_paintLine);

				// 가로 스크롤이 있을 때 고정 영역 쪽에 경계선을 한 줄 더 그린다.
				if( m_pGrid.m_bHorScroll && m_type == AxGridValue.DataType.VERTICAL)
					canvas.drawLine(left-1, 0, left-1, this.getHeight(), m_pGrid.m_paintLine);
			}
		}

		// select draw
		int nBottomLineHeight = this.getHeight()-1;
		// The last valid row raises its bottom line one more pixel: with height 40 the line sits
		// at 38 instead of 39.
		if( m_nRow == m_pGrid.m_nValidRowCount - 1)
			nBottomLineHeight -= 1;
		
		if( m_nRow == m_pGrid.m_nSelectedRow && m_pGrid.m_nSelectionStyle == 2) {
			m_pGrid.m_paintBack.setColor((int)AxisColor.getColor(m_pGrid.m_Prop.m_sPaintColor, m_pGrid.m_Prop.m_alpha));
			if(m_type == AxGridValue.DataType.VERTICAL) {							  
				canvas.drawLine(1, 1, this.getWidth()-1, 1,m_pGrid.m_paintBack);
				canvas.drawLine(1, nBottomLineHeight, this.getWidth()-1,nBottomLineHeight,m_pGrid.m_paintBack);
				canvas.drawLine(1,1,1,nBottomLineHeight,m_pGrid.m_paintBack);
				if( !m_pGrid.m_bHorScroll ) {
					canvas.drawLine(this.getWidth()-1,0,this.getWidth()-1,nBottomLineHeight,m_pGrid.m_paintBack);
				}
			} else {
				final int scrollX = m_pGrid.m_pHorScrollData.getScrollX();
				
				// In the horizontal part the closing edge of the outline is offset by the current
				// horizontal scroll, so it moves with the scrolled content.
				float left = scrollX+(m_pGrid.m_nWidth-m_pGrid.m_nHorScrollStartX)-2;
				if( m_pGrid.m_nFixedColumn == 0)
					canvas.drawLine(1,1,1,nBottomLineHeight,m_pGrid.m_paintBack);
				canvas.drawLine(1, 1, this.getWidth()-1, 1,m_pGrid.m_paintBack);
				canvas.drawLine(1, nBottomLineHeight, this.getWidth()-1,nBottomLineHeight,m_pGrid.m_paintBack);
				canvas.drawLine(left, 1,left,nBottomLineHeight,m_pGrid.m_paintBack);
			}
		} else if ( m_pGrid.m_bHorLine ) {
			canvas.drawLine(0, nBottomLineHeight, this.getWidth(), nBottomLineHeight, m_pGrid.m_paintLine);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down and move return early. Cancel and up, unless touchRowUp returned false, fall
		// through to clear the press and selection state and redraw.
		switch( event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			{
				boolean bMsg = touchRowDown(event);

				// Script 처리
				ObjectUtils.eventCall(m_pGrid.m_pSelf, AxisForm.EV_TAPDOWN);
				return bMsg;
			}
		case MotionEvent.ACTION_MOVE:
			{
				touchRowMove(event);
				return true;
			}
		case MotionEvent.ACTION_CANCEL:
			m_bTouchCancelCalled = true;
			m_fTouchCancelY = event.getY();
			break;

		case MotionEvent.ACTION_UP:
			{
				boolean bMsg = touchRowUp();

				// Script 처리
				if( m_bSendCancelEvent)
					m_bSendCancelEvent = false;
				else
					ObjectUtils.eventCall(m_pGrid.m_pSelf, AxisForm.EV_TAPUP);

				if( !bMsg )
					return false;

			}
			break;
		default:
			break;
		}

		// 리드로우
		m_pGrid.m_bPressed = false;
		m_pGrid.m_nPressX = -1;
		m_pGrid.m_nSelectedColumn = -1;
		m_pGrid.m_nSelectedRow = -1;

		// With selection style 0 nothing was drawn for the selection, so no redraw is needed.
		if( m_pGrid.m_nSelectionStyle == 0 )
			return false;

		switch(m_type) {
		case HORIZONTAL:
			{
				this.invalidate();
				// The same row index in the other part is redrawn too, so both halves of the row
				// update together.
				m_pGrid.m_arrRowMain.get(m_nRow).invalidate();
			}
			break;
		case VERTICAL:
			{
				this.invalidate();
				if( m_pGrid.m_bHorScroll) {
					m_pGrid.m_arrRowHor.get(m_nRow).invalidate();
				}
			}
			break;
		default:
			return false;
		}

		return false;
	}

	private boolean touchRowDown(MotionEvent event) {

		// The cancel flag is reset only when the touch moves to a different row, so a repeated
		// down on the same row keeps it.
		if( m_pGrid.m_pTouchedRow != this )
			m_bTouchCancelCalled = false;

		m_pGrid.m_pTouchedRow = this;
		// A second down while the grid is already pressed changes nothing and still returns true.
		if( !m_pGrid.m_bPressed ) {
			m_pGrid.m_bPressed = true;
			m_pGrid.m_nPressX = event.getX();
			// The horizontal part searches from the first non-fixed column. The vertical part
			// searches only the fixed columns when horizontal scrolling exists.
			switch(m_type) {
			case HORIZONTAL:
				{
					m_nStartColumn = m_pGrid.m_nFixedColumn;
					m_nEndColumn = m_pGrid.m_nColumnCount;
				}
				break;
			case VERTICAL:
				{
					m_nStartColumn = 0;
					if( m_pGrid.m_bHorScroll)
						m_nEndColumn = m_pGrid.m_nFixedColumn;
					else
						m_nEndColumn = m_pGrid.m_nColumnCount;
				}
				break;
			}

			//column 찾기
			int nTempWidth = 0;
			int nHitColumn = -1;
			for( int i = m_nStartColumn; i<m_nEndColumn; i++ ) {
				if( !m_pGrid.m_arrColumnInfo[i].bVisible )
					continue;

				int nCurWidth = (int)m_pGrid.m_arrColumnInfo[i].fWidth;

				if(m_pGrid.m_nPressX >= nTempWidth &&
						m_pGrid.m_nPressX < nTempWidth+nCurWidth ) {
					nHitColumn = i;
					break;
				}

				nTempWidth+= nCurWidth;
			}

			if(nHitColumn >= 0) {
				// A hit column with attribute bit 0x8 cancels the press and returns false, so no
				// selection is made.
				if( (m_pGrid.m_arrColumnInfo[nHitColumn].prop.m_attribute&0x8) > 0 ) {
					m_pGrid.m_bPressed = false;
					m_pGrid.m_nPressX = -1;
					m_pGrid.m_nPressY = -1;
					return false;
				}
			}

			m_pGrid.m_nSelectedColumn = nHitColumn;
			m_pGrid.m_nScriptColumn = m_pGrid.m_nSelectedColumn;

			m_pGrid.m_nSelectedRow = m_nRow;
			m_pGrid.m_nScriptRow = m_pGrid.m_nSelectedRow;

			//selection draw
			if( m_pGrid.m_nSelectionStyle != 0) {
				switch(m_type) {
				case HORIZONTAL:
					{
						this.invalidate();
						m_pGrid.m_arrRowMain.get(m_nRow).invalidate();
					}
					break;
				case VERTICAL:
					{
						this.invalidate();
						if( m_pGrid.m_bHorScroll) {
							m_pGrid.m_arrRowHor.get(m_nRow).invalidate();
						}
					}
					break;
				}
			}

			//longtab check
			m_pGrid.m_nHitPos = AxGridValue.HP_ITEM;
			// The long-tap message fires after 500 ms unless touchRowUp removes it first.
			m_pGrid.m_handlerLongTab.sendEmptyMessageDelayed(0, 500);

		} else
			return true;

		return true;
	}

	private void touchRowMove(MotionEvent event) {

		// Once a cancel has been sent, further moves are ignored until the up event clears the
		// flag.
		if( m_bSendCancelEvent)
			return;

		if( !m_bTouchCancelCalled ) {
			m_fTouchBeforeCancelY = event.getY();
			// The scroll position before a cancel is recorded only for rows at or past
			// m_nFixedRow.
			if( m_nRow >= m_pGrid.m_nFixedRow )
				m_fScrollPosYBeforeCancel = m_pGrid.m_pScrollMain.getScrollY();
		}

		// 리드로우 Row와 column을 구함
		int nRow = -1;
		int nColumn = -1;
		int nMoveY = this.m_nRow;
		int nMoveCount;
		float nRowHeight = m_pGrid.m_nRowTotalHeight;

		// The finger's y offset is halved before it is divided by the row height. For row 5 with
		// height 40, y of -100 gives 50, then 1 step, then row 5-2=3. A y of 200 gives 100, then
		// row 5+2=7.
		float fMoveY = event.getY()/2;

		if( fMoveY < 0) {
			fMoveY *= -1;

			nMoveCount = (int)(fMoveY/nRowHeight);
			nMoveY -= nMoveCount+1;

			// Dragging above the first row or below the last clamps the row and marks the gesture
			// cancelled.
			if( nMoveY < 0 ) {
				nMoveY = 0;
				m_bSendCancelEvent = true;
			}
		} else if( fMoveY > nRowHeight ) {
			nMoveY += ((int)(fMoveY/nRowHeight));

			if( nMoveY >= m_pGrid.m_arrRowMain.size() ) {
				nMoveY = m_pGrid.m_arrRowMain.size()-1;
				m_bSendCancelEvent = true;
			}
		}

		nRow = nMoveY;

		// 찾지 못하면 현재 스크립트 column 을 유지한다.
		int nMoveX = m_pGrid.m_nScriptColumn;
		final float fMoveX = event.getX();

		for(int i = 0; i<m_pGrid.m_nColumnCount; i++ ) {
			if(!m_pGrid.m_arrColumnInfo[i].bVisible )
				continue;
			else if( m_pGrid.m_arrColumnInfo[i].bHorizontalScroll && m_type == AxGridValue.DataType.VERTICAL )
				continue;
			else if( !m_pGrid.m_arrColumnInfo[i].bHorizontalScroll && m_type == AxGridValue.DataType.HORIZONTAL )
				continue;

			final int nColumnWidth = (int)(m_pGrid.m_arrColumnInfo[i].fWidth);
			final int nColumnLeft = (int)(m_pGrid.m_arrColumnInfo[i].fLeft);

			if( fMoveX >= nColumnLeft && fMoveX < nColumnLeft+nColumnWidth) {
				nMoveX = i;
				break;
			}
		}

		nColumn = nMoveX;

		// An x left of the row, or past the end of the horizontal scroll area, also cancels the
		// gesture.
		if( fMoveX < 0) {
			m_bSendCancelEvent = true;
		} else if( fMoveX> m_pGrid.m_nHorScrollStartX+m_pGrid.m_nHorScrollContainerWidth ) {
			m_bSendCancelEvent = true;
		}

		// 스크립트 처리해주자~
		if( m_bSendCancelEvent ) {
			m_pGrid.m_nScriptColumn = nColumn;
			m_pGrid.m_nScriptRow = nRow;
			ObjectUtils.eventCall(m_pGrid.m_pSelf, AxisForm.EV_CANCEL);
		}
		else if( m_pGrid.m_nScriptColumn != nColumn || m_pGrid.m_nScriptRow != nRow ) {
			// EV_MOVE fires only when the script cell changes and neither scroll direction is
			// active.
			if( !m_pGrid.m_bVerScrolling && !m_pGrid.m_bHorScrolling ) {
				m_pGrid.m_nScriptColumn = nColumn;
				m_pGrid.m_nScriptRow = nRow;
				ObjectUtils.eventCall(m_pGrid.m_pSelf, AxisForm.EV_MOVE);
			}
		}
	}

	private boolean touchRowUp() {
		m_pGrid.m_handlerLongTab.removeMessages(0);
		if( !m_pGrid.m_bPressed ) {
			return false;
		}

		// After a long press the click is skipped and only the flag is cleared.
		if( m_pGrid.m_bLongPressed ) {
			m_pGrid.m_bLongPressed = false;
		} else {
			m_pGrid.m_nSelectedRow = m_pGrid.m_nScriptRow = m_nRow;

			ObjectUtils.eventCall(m_pGrid.m_pSelf, AxisForm.EV_CLICK);

			// Click Event로 사용되는 부분임
			m_pGrid.m_bClickEventDisable = true;
			// m_bClickEventDisable is set before the 300 ms delay message is queued.
			m_pGrid.m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
		}

		// The selection is cleared right after the click, and onTouchEvent then redraws the row
		// without it.
		m_pGrid.m_nSelectedRow = -1;
		m_pGrid.m_pTouchedRow = null;

		return true;
	}
}
