/*
 * Extends AxBaseGrid with data insertion, candlestick chart geometry, header drawing, an inline
 * "append view" opened under a touched row, row and column dragging, and reordering of columns
 * from a saved order string. Rows live in m_arrGridInfo as arrays of AxGridCellInfo, one per
 * stored column. m_hashColumnOrderIndex maps a column index to its stored position. Work that must
 * touch views is not done inline: it is wrapped in a runnable, queued on m_runQueue and posted to
 * m_handler. Opening an append view needs a fixed order of calls: appendView sets the new height,
 * changeViewLayoutByAppend resizes the containers, moveRowsByAppendView shifts the row views, and
 * only then is the old view closed and the new one queued.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.axGridEx;
import axis.form.objects.combo.AxComboDialog;
import axis.form.util.ObjectUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

public class AxGridEx extends AxBaseGrid {
	/**
	 * Loads cell images in getImageDrawable and is released in free, so it must not be used after
	 * free.
	 */
	AxisImageManager	m_Imanager			= null;

	/**
	 * m_nHeadHeight is the height of one header line; merged and multi-line headers stack lines at
	 * multiples of it (line j starts at j * m_nHeadHeight).
	 */
	float	 			m_nHeadHeight  		= 0.0f;
	float	 			m_nRowHeight   		= 0.0f;

	/**
	 * Row-drag state, where -1 means no drag. m_nDraggingRow is the row being moved and
	 * m_nDraggingRowPosition is the slot it would drop into. m_fRowDragY is the topMargin that
	 * moveRowsByDrag gives the dragged row.
	 */
	int					m_nDraggingRow			= -1;
	int					m_nDraggingRowPosition  = -1;
	boolean				m_bRowDragged			= false;
	float				m_fRowDragY				= -1.0f;
	float				m_fDraggingRowOriginY   = -1.0f;
	float				m_fDragDiffY			= -1.0f;

	/**
	 * Column-drag state read by drawHead: the dragged column is skipped in the normal pass and
	 * drawn last as a translucent header centred on m_fColumnDragX.
	 */
	boolean				m_bColumnDragMode		= false;
	int					m_nDraggingColumn    	= -1;
	int					m_nDraggingColumnPosition  = -1;
	boolean				m_bColumnDragged		= false;
	float				m_fColumnDragX			= -1.0f;
	
	AxComboDialog		m_comboDialog			= null;

	/**
	 * Chart padding in layout units, converted once to pixels when the object is created.
	 */
	int					m_nChartHPadding		= (int) AxisLayout.sharedLayout().convertToWidth(4);
	int					m_nChartVPadding		= (int) AxisLayout.sharedLayout().convertToHeight(4);

	float				m_fAutoScrollUnit		= AxisLayout.sharedLayout().convertToHeight(2);
	float				m_fAutoScrollFastUnit	= AxisLayout.sharedLayout().convertToHeight(5);

	/**
	 * Row under which the append view is open, or -1 when none is open; appendView,
	 * closeAppendView and both layout methods branch on it.
	 */
	int					m_nAppendRow			= -1;
	/**
	 * Pixel height of the append view, including its top margin counted twice. Rows and containers
	 * are shifted by this amount when the view opens and shifted back when it closes.
	 */
	int					m_nAppendViewHeight	= 0;
	Rect				m_rectAppend			= null;
	boolean				m_bAppend				= false;
	/**
	 * Key passed to closeView to close the append view.
	 */
	int					m_nAppendKey			= 0; 

	boolean				m_bMerge				= false;
	/**
	 * Number of stacked header lines in merged-header mode; each column's arrMergeHeadVMerge,
	 * arrMergeHeadHMerge and arrMergeHeadText are indexed from 0 to this count minus 1.
	 */
	int					m_nMergeHeadCount		= 0;

	boolean				m_bMultiLine			= false;

	/**
	 * Integer column counts per header line in multi-line mode; setGridOrderInfo puts the 0x10
	 * break flag on the item that completes each count.
	 */
	ArrayList		m_arrMultiLineCount		= null;

	/**
	 * When set, header backgrounds and images start one pixel below fTop, leaving a one-pixel
	 * strip for the separator line.
	 */
	boolean				m_bInnerLine			= false;

	Timer				m_timerAutoScroll		= null;
	boolean				m_bAutoScroll			= false;

	/**
	 * Set to null in free before the grid is cleared.
	 */
	GridFormListener m_pGridFormListener = new GridFormListener(this);

	/**
	 * Message 1 (the attached form's "closeView") closes the append view.
	 */
	Handler				mHandler				= new Handler(new AppendMessageCallback(this));

	int					m_nAppendView_ScriptRow	= 0;

	/**
	 * Insets are set before the inner grid view is built, and the view receives this grid, the
	 * properties and the rectangle.
	 */
	public AxGridEx(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		
		m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axGridEx);
		m_pView = new AxGridEx$axGridView(this, context, prop, rect);
	}
	
	/**
	 * Moves every item from srcItem to the end of destItem, clearing the 0x10 flag on each, then
	 * empties srcItem so the next call starts from nothing; an empty srcItem changes nothing.
	 */
	private void addMergeOrderInfo(ArrayList destItem, ArrayList  srcItem) {
		if (srcItem.size() >  0 ) {
			fmProperties.foLayoutProperties itemTemp = null;
			Iterator iter = srcItem.iterator();
			while (iter.hasNext()) {
				itemTemp = (fmProperties.foLayoutProperties) iter.next();
				// clear the multi-line break flag
				if ((itemTemp.m_attribute & 0x10L) > 0) {
					itemTemp.m_attribute -= 0x10L;
				}
				destItem.add(itemTemp);
			}
			srcItem.clear();
		}
	}	
	
	/**
	 * Adds top to the topMargin of rows startRow..endRow in the main row views and, with
	 * horizontal scroll, in the matching horizontal row views. A negative top moves rows up. An
	 * empty range (startRow > endRow) changes nothing.
	 */
	private void changeRowLayoutParams(int startRow, int endRow, int top) {
		FrameLayout.LayoutParams parmsMain = null;
		FrameLayout.LayoutParams parmsHor = null;

		// A range ending in the scrolling rows is walked as given, while a range ending in the
		// fixed rows is also capped at the last fixed row.
		if (endRow >= m_nFixedRow) {
			for (int i = startRow; i <= endRow; i++)  {
				parmsMain = (FrameLayout.LayoutParams) m_arrRowMain.get(i).getLayoutParams();
				parmsMain.topMargin += top;
				m_arrRowMain.get(i).setLayoutParams(parmsMain);
				if (m_bHorScroll) {
					parmsHor = (FrameLayout.LayoutParams) m_arrRowHor.get(i).getLayoutParams();
					parmsHor.topMargin += top;
					m_arrRowHor.get(i).setLayoutParams(parmsHor);
				}
			}
		} else {
			for (int i = startRow; i < m_nFixedRow; i++)  {
				if (i > endRow) {
					break;
				}

				parmsMain = (FrameLayout.LayoutParams) m_arrRowMain.get(i).getLayoutParams();
				parmsMain.topMargin += top;
				m_arrRowMain.get(i).setLayoutParams(parmsMain);
				if (m_bHorScroll) {
					parmsHor = (FrameLayout.LayoutParams) m_arrRowHor.get(i).getLayoutParams();
					parmsHor.topMargin += top;
					m_arrRowHor.get(i).setLayoutParams(parmsHor);
				}
			}
		}
	}

	/**
	 * Resizes the scroll and header containers so the append view has room, using the current
	 * m_nAppendViewHeight. The first branch gives the space back when the touched row already
	 * shows the view. The second opens space when no view is open or the view moves between the
	 * fixed and scrolling sections. When both rows are in the same section, nothing is resized,
	 * because the height only moves inside one container.
	 */
	final void changeViewLayoutByAppend() {
		FrameLayout.LayoutParams parms = null;

		if (m_nScriptRow == m_nAppendRow || m_nScriptRow < 0) {
			// A view under a fixed row had pushed the scroll area down and grown the header, so
			// the scroll area moves back up by the height and the header containers shrink.
			if (m_nAppendRow < m_nFixedRow) {
				parms = (FrameLayout.LayoutParams) m_pScrollMain.getLayoutParams();
				parms.topMargin -= m_nAppendViewHeight;
				parms.height += m_nAppendViewHeight;
				m_pScrollMain.setLayoutParams(parms);

				if (m_bHorScroll) {
					parms = (FrameLayout.LayoutParams) m_pHorHead.getLayoutParams();
					parms.height -= m_nAppendViewHeight;
					m_pHorHead.setLayoutParams(parms );

					parms = (FrameLayout.LayoutParams) m_pHorScrollHead.getLayoutParams();
					parms.height -= m_nAppendViewHeight;
					m_pHorScrollHead.setLayoutParams(parms);
				}
			} else {
				// A view under a scrolling row had grown the scroll content, so the main content
				// container and the horizontal data containers shrink back.
				parms = (FrameLayout.LayoutParams) m_pContainerMain.getLayoutParams();
				parms.height -= m_nAppendViewHeight;
				m_pContainerMain.setLayoutParams(parms);
				if (m_bHorScroll) {
					parms = (FrameLayout.LayoutParams) m_pContainerHorData.getLayoutParams();
					parms.height -= m_nAppendViewHeight;
					m_pContainerHorData.setLayoutParams(parms);

					parms = (FrameLayout.LayoutParams) m_pHorScrollData.getLayoutParams();
					parms.height -= m_nAppendViewHeight;
					m_pHorScrollData.setLayoutParams(parms);
				}
			}
		} else if (m_nAppendRow < 0 || (m_nAppendRow < m_nFixedRow && m_nScriptRow >= m_nFixedRow)
						|| (m_nAppendRow >= m_nFixedRow && m_nScriptRow < m_nFixedRow)) {
			// the append view moves between the fixed rows and the scrolling rows
			if (m_nScriptRow < m_nFixedRow) {
				// Opening under a fixed row pushes the scroll area down by the view height,
				// shortens it, and makes the header containers taller to hold the view.
				parms = (FrameLayout.LayoutParams) m_pScrollMain.getLayoutParams();
				parms.topMargin += m_nAppendViewHeight;
				parms.height -= m_nAppendViewHeight;
				m_pScrollMain.setLayoutParams(parms);

				if (m_bHorScroll) {
					parms = (FrameLayout.LayoutParams) m_pHorScrollHead.getLayoutParams();
					parms.height += m_nAppendViewHeight;
					m_pHorScrollHead.setLayoutParams(parms);

					parms = (FrameLayout.LayoutParams) m_pHorHead.getLayoutParams();
					parms.height += m_nAppendViewHeight;
					m_pHorHead.setLayoutParams(parms);
				}
			} else {
				// The view moves from a fixed row into the scrolling rows, so the space taken from
				// the scroll area by the old view is returned first, and then the content grows
				// for the new one.
				if (m_nAppendRow >= 0) {
					parms = (FrameLayout.LayoutParams) m_pScrollMain.getLayoutParams();
					parms.topMargin -= m_nAppendViewHeight;
					parms.height += m_nAppendViewHeight;
					m_pScrollMain.setLayoutParams(parms);
				}

				parms = (FrameLayout.LayoutParams) m_pContainerMain.getLayoutParams();
				parms.height += m_nAppendViewHeight;
				m_pContainerMain.setLayoutParams(parms);
				if (m_bHorScroll) {
					// The header containers shrink only if a fixed-row view was open before; with
					// no previous view the header was never enlarged.
					if (m_nAppendRow >= 0) {
						parms = (FrameLayout.LayoutParams) m_pHorHead.getLayoutParams();
						parms.height -= m_nAppendViewHeight;
						m_pHorHead.setLayoutParams(parms);

						parms = (FrameLayout.LayoutParams) m_pHorScrollHead.getLayoutParams();
						parms.height -= m_nAppendViewHeight;
						m_pHorScrollHead.setLayoutParams(parms);
					}

					parms = (FrameLayout.LayoutParams) m_pHorScrollData.getLayoutParams();
					parms.height += m_nAppendViewHeight;
					m_pHorScrollData.setLayoutParams(parms);

					parms = (FrameLayout.LayoutParams) m_pContainerHorData.getLayoutParams();
					parms.height += m_nAppendViewHeight;
					m_pContainerHorData.setLayoutParams(parms);
				}
			}
		}
	}

	/**
	 * Closes the view from the container that hosts it: the grid view for fixed rows, the main
	 * container otherwise. m_nAppendRow and m_nAppendViewHeight are left for the caller; with
	 * bRefresh a queued ClearAppendRunnable restores the layout and resets them.
	 */
	final void closeAppendView(boolean bRefresh) {
		if (m_nAppendRow < 0) {
			return;
		}
		if (m_nAppendRow < m_nFixedRow) {
			closeView(m_nAppendKey, (ViewGroup) m_pView);
		}else {
			closeView(m_nAppendKey, m_pContainerMain);
		}
		
		drawRow(m_nAppendRow);
		
		m_bAppend = false;

		if (!bRefresh || m_pView == null) {
			return;
		}

		m_runQueue.queue(new ClearAppendRunnable(this));
		m_handler.post(m_runQueue);
	}

	/**
	 * Fills one drawable slot of the cell from an image name. DEFAULT loads the name as given.
	 * HIGHT and DISABLE derive a sibling name: "btn.png" gives "btn_dn.png" or "btn_ds.png", and
	 * "btn.9.png" gives "btn_dn.9.png". When the derived image cannot be loaded, drawableNormal is
	 * used. The name must not be null, and it is expected to end in ".png" or ".9.png" because the
	 * last 4 or 6 characters are cut off.
	 */
	final void getImageDrawable(final AxGridCellInfo cell, ImageType imageType, final String str) {
		String res = str.trim();

		if (imageType == ImageType.DEFAULT) {
			cell.drawableNormal = m_Imanager.getImage(m_context, m_Prop.m_sdHome, res);
		} else if (imageType == ImageType.HIGHT) {
			if (res.length() > 0) {
				// A nine-patch name has a 6-character suffix, so the marker goes before ".9.png"
				// to keep the nine-patch extension.
				if (res.contains(".9.png")) {
					res = res.substring(0, res.length() - 6) + "_dn.9.png";
				} else {
					res = res.substring(0, res.length() - 4) + "_dn.png";
				}
			}

			cell.drawableDown = m_Imanager.getImage(m_context, m_Prop.m_sdHome, res);
			if (cell.drawableDown == null) {
				cell.drawableDown = cell.drawableNormal;
			}
		} else if (imageType == ImageType.DISABLE) {
			if (res.length() > 0) {
				if (res.contains(".9.png")) {
					res = res.substring(0, res.length() - 6) + "_ds.9.png";
				} else {
					res = res.substring(0, res.length() - 4) + "_ds.png";
				}
				cell.drawableDisable = m_Imanager.getImage(m_context, m_Prop.m_sdHome, res);
			}
			// An empty name skips the load, but the slot still falls back to the normal image.
			if (cell.drawableDisable == null) {
				cell.drawableDisable = cell.drawableNormal;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void makeCustomItem(AxGridCellInfo cell, int col) {
		try {
			fmProperties.foLayoutProperties itemTemp = new fmProperties.foLayoutProperties();

			itemTemp.m_data = m_arrColumnInfo[col].prop.m_data;

			cell.customGridItem = (AxCustomGridItem) m_arrColumnInfo[col].customObjectConstructor.newInstance(m_context, itemTemp
					,new Rect((int) m_arrColumnInfo[col].fLeft + m_arrColumnInfo[col].rectInset.left
									,(int) (m_arrColumnInfo[col].fCellTop + m_arrColumnInfo[col].rectInset.top)
									,(int) (m_arrColumnInfo[col].fLeft + m_arrColumnInfo[col].fWidth - m_arrColumnInfo[col].rectInset.right)
									,(int) (m_arrColumnInfo[col].fCellTop + m_arrColumnInfo[col].fCellHeight - m_arrColumnInfo[col].rectInset.bottom)));
			// The item is bound to this grid and to its stored column index so it can report back
			// to the grid.
			cell.customGridItem.setGrid((axGridEx) m_pSelf);
			cell.customGridItem.setColumn(col);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		
		} catch (InstantiationException e) {
			e.printStackTrace();
		
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shifts the row views to make or remove the gap for the append view. With a view already open
	 * on another row, the rows between the old and new positions move. Otherwise, the rows after
	 * the touched row move down to open the gap, or move up to close it when that row already
	 * shows the view.
	 */
	final void moveRowsByAppendView(int nMoveHeight, int nMoveBottom) {
		if (m_nAppendRow != -1 && m_nAppendRow != m_nScriptRow) {
			// the append view moves from the previous row to the script row
			if (m_nAppendRow < m_nScriptRow) {
				// Crossing from the fixed rows into the scrolling rows, the fixed rows below the
				// old view close up, and the scrolling rows below the new row open a gap.
				if (m_nAppendRow < m_nFixedRow && m_nScriptRow >= m_nFixedRow) {
					changeRowLayoutParams(m_nAppendRow + 1, m_nFixedRow - 1, -nMoveHeight);
					changeRowLayoutParams(m_nScriptRow + 1, m_nValidRowCount - 1, nMoveHeight);
				} else {
					changeRowLayoutParams(m_nAppendRow + 1, m_nScriptRow, -nMoveHeight);
				}
			} else {
				if (m_nScriptRow < m_nFixedRow && m_nAppendRow >= m_nFixedRow) {
					changeRowLayoutParams(m_nAppendRow + 1, m_nValidRowCount - 1, -nMoveHeight);
					changeRowLayoutParams(m_nScriptRow + 1, m_nFixedRow - 1, nMoveHeight);
				} else {
					// Moving up within a section: the rows after the new row up to the old row
					// slide down into the gap.
					changeRowLayoutParams(m_nScriptRow + 1, m_nAppendRow, nMoveHeight);
				}
			}
		} else if (m_nAppendRow < 0 || m_nAppendRow == m_nScriptRow) {
			int nStart = -1;
			int nEnd = -1;
			int nHeight = 0;

			nHeight = nMoveHeight;

			if (m_nAppendRow >= 0) {
				// The row that keeps the view is brought to the front so it draws above the rows
				// sliding back over the area.
				m_arrRowMain.get(m_nAppendRow).bringToFront();

				if (m_nAppendRow < m_nFixedRow) {
					nStart = m_nScriptRow + 1;
					nEnd = m_nFixedRow - 1;
				} else {
					nStart = m_nScriptRow + 1;
					nEnd = m_nValidRowCount - 1;
				}

				// A negative height closes the gap under the row that already showed the view; the
				// gap reaches only to the end of that row's own section.
				nHeight *= -1;
			} else {
				if (m_nScriptRow < m_nFixedRow) {
					nStart = m_nScriptRow + 1;
					nEnd = m_nFixedRow - 1;
				} else {
					nStart = m_nScriptRow + 1;
					nEnd = m_nValidRowCount - 1;
				}
			}

			changeRowLayoutParams(nStart, nEnd, nHeight);
		}
	}

	/**
	 * Places the dragged row at m_fRowDragY and re-lays out the visible scrolling rows, drawStart
	 * (at least m_nFixedRow) through drawEnd. A row between the dragged row and its target moves
	 * one slot toward the gap. Example: no fixed rows, row height 30, dragging row 2 to slot 4
	 * puts rows 3 and 4 at 60 and 90, and row 5 at 150.
	 */
	final void moveRowsByDrag() {
		FrameLayout.LayoutParams parmsMain = null;
		FrameLayout.LayoutParams parmsHor = null;
		int start = 0;

		// Returns without change when no drag is active or the index is past the row views.
		if (m_nDraggingRow < 0 || m_nDraggingRow >= m_arrRowMain.size()) {
			return;
		}

		parmsMain = (FrameLayout.LayoutParams) m_arrRowMain.get(m_nDraggingRow).getLayoutParams();
		parmsMain.topMargin = (int)m_fRowDragY;
		m_arrRowMain.get(m_nDraggingRow).setLayoutParams(parmsMain);

		if (m_bHorScroll) {
			parmsHor = (FrameLayout.LayoutParams) m_arrRowHor.get(m_nDraggingRow).getLayoutParams();
			parmsHor.topMargin = (int)m_fRowDragY;
			m_arrRowHor.get(m_nDraggingRow).setLayoutParams(parmsHor);
		}

		start = m_nDrawStartIndex < m_nFixedRow ? m_nFixedRow: m_nDrawStartIndex;

		for (int i = start; i <= m_nDrawEndIndex; i++) {
			// The loop stops at the first index that has no row view, so rows beyond it keep their
			// margins.
			if (i >= m_arrRowMain.size()) {
				return;
			}
			if (i == m_nDraggingRow) {
				continue;
			}

			parmsMain = (FrameLayout.LayoutParams) m_arrRowMain.get(i).getLayoutParams();
			parmsMain.topMargin = ((m_nDraggingRow < m_nDraggingRowPosition && (i > m_nDraggingRow && i <= m_nDraggingRowPosition )) 
										? m_nRowTotalHeight * (i - m_nFixedRow - 1) : ((m_nDraggingRow > m_nDraggingRowPosition) && (i < m_nDraggingRow && i >= m_nDraggingRowPosition )) 
												? m_nRowTotalHeight * (i - m_nFixedRow + 1) : m_nRowTotalHeight * (i - m_nFixedRow));
			m_arrRowMain.get(i).setLayoutParams(parmsMain);

			if (m_bHorScroll) {
				parmsHor = (FrameLayout.LayoutParams) m_arrRowHor.get(i).getLayoutParams();
				parmsHor.topMargin = ((m_nDraggingRow < m_nDraggingRowPosition && (i > m_nDraggingRow && i <= m_nDraggingRowPosition )) 
											? m_nRowTotalHeight * (i - m_nFixedRow - 1) : ((m_nDraggingRow > m_nDraggingRowPosition) && (i < m_nDraggingRow && i >= m_nDraggingRowPosition )) 
											? m_nRowTotalHeight * (i - m_nFixedRow + 1) : m_nRowTotalHeight * (i - m_nFixedRow));
				m_arrRowHor.get(i).setLayoutParams(parmsHor);
			}
		}
	}

	/**
	 * Recomputes the background of every stored cell from its row and column, for example after
	 * rows shift and row-dependent colours change.
	 */
	final void resetItemBackColor() {
		for (int i = 0; i < m_arrGridInfo.size(); i++) {
			for (int j = 0; j < m_nColumnCount; j++) {
				setItemBackColor(m_arrGridInfo.get(i)[j], i, j);
			}
		}
	}
	
	/**
	 * Sets AxGridValue globals, so the arrow images, size and padding apply to every grid that
	 * reads them, not only to this one.
	 */
	public static void setArrowImage(String imageLeft, String imageRight, int imageLeftWidth, int imageLeftHeight, int padding) {
		AxGridValue.GRIDEX_ARROW_LEFT = imageLeft;
		AxGridValue.GRIDEX_ARROW_RIGHT = imageRight;
		AxGridValue.GRIDEX_ARROW_PADDING = padding;
		AxGridValue.GRIDEX_ARROW_WIDTH = imageLeftWidth;
		AxGridValue.GRIDEX_ARROW_HEIGHT = imageLeftHeight;
	}

	/**
	 * Computes candlestick positions for one chart cell from the open, high, low and close values
	 * stored in the columns listed in arrChartData. It writes pixel positions and a sign into the
	 * cell. Any failure, including unparsable text or a missing source column, lands in the catch
	 * and hides the chart instead of throwing.
	 */
	final void setChartData(final int row, final int col, int left, int top, int right, int bottom, boolean bVert) {
		try {
			// The plot area is the cell rectangle minus one converted unit on each side.
			int graphLeft = (int) (left + AxisLayout.sharedLayout().convertToWidth(1) );
			int graphTop = (int) (top + AxisLayout.sharedLayout().convertToHeight(1) );
			int graphRight = (int) (right - AxisLayout.sharedLayout().convertToWidth(1));
			int graphBottom = (int) (bottom - AxisLayout.sharedLayout().convertToHeight(1));

			boolean useLastDay = m_arrColumnInfo[col].bUseLastDay;
			boolean useLimit = m_arrColumnInfo[col].bUseLimitPrice;

			float initData = ObjectUtils.parseAbsFloat(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[0]].strData.trim());
			float highData = ObjectUtils.parseAbsFloat(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[1]].strData.trim());
			float lowData = ObjectUtils.parseAbsFloat(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[2]].strData.trim());
			float closeData = ObjectUtils.parseAbsFloat(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[3]].strData.trim());
			// Without limit prices, the scale bounds are the high and low as read, before they are
			// widened to include the close.
			float limitHigh = useLimit ? ObjectUtils.parseAbsFloat((m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[4]].strData.trim())): highData;
			float limitLow = useLimit ? ObjectUtils.parseAbsFloat((m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[5]].strData.trim())):lowData;
			float lastDayData = -1.0f;
			float standard = 0.0f;

			float lowY = 0.0f;
			float highY = 0.0f;
			float closeX = 0.0f;
			float openX = 0.0f;
			float closeY = 0.0f;
			float openY = 0.0f;
			int sign = 0;

			// A custom chart needs no geometry: the source values are joined with tabs into the
			// cell's strData (for example "100\t110\t95\t105") for the custom item to parse.
			if (m_arrColumnInfo[col].bCustomChart) {
				int nDataCount = m_arrColumnInfo[col].arrChartData.length;
				StringBuffer strData = new StringBuffer();

				for (int i = 0; i < nDataCount; i++) {
					strData.append(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[i]].strData.trim());

					if (i < nDataCount - 1) {
						strData.append("\t");
					}
				}

				m_arrGridInfo.get(row)[col].strData = strData.toString();
				return;
			}

			if (useLastDay) {
				lastDayData = ObjectUtils.parseAbsFloat(m_arrGridInfo.get(row)[m_arrColumnInfo[col].arrChartData[4]].strData.trim());
			}

			// High and low are widened to include the close, so the body never falls outside the
			// wick.
			highData = closeData > highData ? closeData : highData;
			lowData = closeData < lowData ? closeData : lowData;

			// The values equal the cached ones, so the positions from the last call are still
			// valid and the method returns before any recalculation.
			if (m_arrGridInfo.get(row)[col].fChartInitData == initData
				&& m_arrGridInfo.get(row)[col].fChartHighData == highData && m_arrGridInfo.get(row)[col].fChartLowData == lowData
					&& m_arrGridInfo.get(row)[col].fChartCloseData == closeData
					&& m_arrGridInfo.get(row)[col].fChartLastDayData == lastDayData) {
				return;
			}

			// The cache is updated before validation, so invalid data is remembered and hides the
			// chart until the values change.
			m_arrGridInfo.get(row)[col].fChartInitData = initData;
			m_arrGridInfo.get(row)[col].fChartHighData = highData;
			m_arrGridInfo.get(row)[col].fChartLowData = lowData;
			m_arrGridInfo.get(row)[col].fChartCloseData = closeData;
			m_arrGridInfo.get(row)[col].fChartLastDayData = lastDayData;

			// Prices of zero or below, or a missing value, abort to the catch, which hides the
			// chart.
			if (initData <= 0 || highData <= 0 || lowData <= 0 || closeData <= 0) {
				throw new Exception();
			}

			standard = highData - lowData;
			if (standard < 0) {
				throw new Exception();
			}
			standard = useLimit ? (limitHigh - limitLow) : (highData - lowData);

			int areaHeight = graphBottom - graphTop;
			int areaWidth = graphRight - graphLeft;

			// center the scale on the previous day's price
			if (lastDayData > 0) {
				// The scale is made symmetric around the previous day's price. Example: last 100,
				// high 110 and low 95 give a distance of 10, limits 90..110 and a range of 20.
				float nLastDayDistance = Math.max(Math.abs(lastDayData - highData), Math.abs(lastDayData - lowData));

				limitHigh = lastDayData + nLastDayDistance;
				limitLow = lastDayData - nLastDayDistance;
				standard = limitHigh - limitLow;

				m_arrGridInfo.get(row)[col].bLastDayBarVisible = true;
			} else {
				m_arrGridInfo.get(row)[col].bLastDayBarVisible = false;
			}

			// The formulas are the same with and without limit prices; only limitHigh and standard
			// differ, depending on how they were set above.
			if (!useLimit) {
				if (bVert) {
					highY = graphRight - (limitHigh - highData) / standard * areaWidth;
					lowY = graphRight - (limitHigh - lowData) / standard * areaWidth;
					closeX = graphRight - (limitHigh - closeData) / standard * areaWidth;
					openX = graphRight - (limitHigh - initData) / standard * areaWidth;
					closeY = graphTop;
					openY = graphBottom;
				} else {
					// Horizontal layout maps a price to y = top + (limitHigh - price) / range *
					// height. Example: limitHigh 110, range 20, height 40 and a close of 105 give
					// top + 10. The vertical layout mirrors this along x, measured from the right
					// edge.
					highY = graphTop + (limitHigh - highData) / standard * areaHeight;
					lowY = graphTop + (limitHigh - lowData) / standard * areaHeight;
					closeX = graphLeft;
					openX = graphRight;
					closeY = graphTop + (limitHigh - closeData) / standard * areaHeight;
					openY = graphTop + (limitHigh - initData) / standard * areaHeight;
				}
			} else {
				if (bVert) {
					highY = graphRight - (limitHigh - highData) / standard * areaWidth;
					lowY = graphRight - (limitHigh - lowData) / standard * areaWidth;
					closeX = graphRight - (limitHigh - closeData) / standard * areaWidth;
					openX = graphRight - (limitHigh - initData) / standard * areaWidth;
					closeY = graphTop;
					openY = graphBottom;
				} else {
					highY = graphTop + (limitHigh - highData) / standard * areaHeight;
					lowY = graphTop + (limitHigh - lowData) / standard * areaHeight;
					closeX = graphLeft;
					openX = graphRight;
					closeY = graphTop + (limitHigh - closeData) / standard * areaHeight;
					openY = graphTop + (limitHigh - initData) / standard * areaHeight;
				}
			}

			// A zero range makes the divisions above non-finite, so the body is centred instead.
			if (standard == 0) {
				if (bVert) {
					closeX = openX = graphLeft + areaWidth / (float) 2;
				} else {
					closeY = openY = graphTop + areaHeight / (float) 2;
				}
			}

			// The body is kept at least one converted unit tall and wide, so a doji or a flat bar
			// still draws.
			if (closeY <= openY) {
				openY += AxisLayout.sharedLayout().convertToHeight(1);
			}

			if (closeX <= openX) {
				openX += AxisLayout.sharedLayout().convertToWidth(1);
			}

			// nChartSign is 1 when the open is above the close, 2 when it is below, 3 when the
			// range is flat, and 0 when open equals close with a non-zero range.
			if (initData > closeData) {
				sign = 1;
			} else if (initData < closeData) {
				sign = 2;
			} else if (standard == 0) {
				sign = 3;
			} else {
				sign = 0;
			}

			m_arrGridInfo.get(row)[col].nChartSign = sign;

			// The left and right coordinates are swapped when needed so that the stored left is
			// never greater than the stored right.
			if (openX < closeX) {
				float tmp = closeX;
				closeX = openX;
				openX = tmp;
			}
			m_arrGridInfo.get(row)[col].fChartHighPosition = highY;
			m_arrGridInfo.get(row)[col].fChartLowPosition = lowY;
			m_arrGridInfo.get(row)[col].fChartRectTopPosition = closeY;
			m_arrGridInfo.get(row)[col].fChartRectBottomPosition = openY;
			m_arrGridInfo.get(row)[col].fChartRectLeftPosition = closeX;
			m_arrGridInfo.get(row)[col].fChartRectRightPosition = openX;
			m_arrGridInfo.get(row)[col].bChartVisible = true;
		} catch (Exception ex) {
			m_arrGridInfo.get(row)[col].bChartVisible = false;
		}
	}

	public void appendView(String text, int left, int top, int width, int height) {
		// Only a hit position of HP_ITEM opens the view, and only on a row that has a row view.
		if (m_nHitPos != AxGridValue.HP_ITEM) {
			return;
		}

		if (m_nScriptRow < 0 || m_nScriptRow >= m_arrRowMain.size()) {
			return;
		}

		// All offsets and sizes are in layout units and are converted to pixels here.
		float nLeft = AxisLayout.sharedLayout().convertToWidth(left);
		float nTop, nRight;
		float nBottom;
		int rowBottom = 0;

		// For a fixed row the view sits below the head and every row up to the script row. For a
		// scrolling row it is measured inside the scroll content: with row height 30, 2 fixed rows
		// and script row 4, rowBottom = 30 * 3 = 90.
		if (m_nScriptRow < m_nFixedRow) {
			rowBottom = m_nHeadTotalHeight + ((m_nScriptRow + 1) * m_nRowTotalHeight);
		} else {
			rowBottom = m_nRowTotalHeight * (m_nScriptRow - m_nFixedRow + 1);
		}

		nTop = rowBottom + AxisLayout.sharedLayout().convertToHeight(top);
		nRight = AxisLayout.sharedLayout().convertToWidth(width) + nLeft;
		nBottom = AxisLayout.sharedLayout().convertToHeight(height) + nTop;

		m_rectAppend = new Rect((int) nLeft, (int) nTop, (int) nRight, (int) nBottom);

		// The gap height counts the top margin twice, once above and once below the view: height
		// 50 with top 5 reserves convertToHeight(60).
		m_nAppendViewHeight = (int) AxisLayout.sharedLayout().convertToHeight(height + top * 2);

		// The layout methods run while m_nAppendRow still names the previous row, because they
		// compare the old row with the touched row to decide what to undo and what to open.
		changeViewLayoutByAppend();
		moveRowsByAppendView(m_nAppendViewHeight, (int) nBottom);

		if (m_nAppendRow >= 0) {
			closeAppendView(false);
			// touching the row that already shows the view only closes it
			if (m_nScriptRow == m_nAppendRow) {
				m_nAppendViewHeight = 0;
				m_nAppendRow = -1;
				return;
			}
		}

		// The view is created later on the handler at the computed bottom.
		m_runQueue.queue(new AppendViewRunnable(this, text, nBottom));
		m_handler.post(m_runQueue);
	}

	/**
	 * The append view is closed before the base class clears the rows, so it is closed while its
	 * row still exists.
	 */
	public void clear() {
		closeAppendView(true);
		super.clear();
	}

	protected void clearData() {
		super.clearData();
		closeAppendView(true);
	}

	/**
	 * Draws the header cells for one section: bHorData selects the horizontally scrolling columns,
	 * otherwise the fixed ones. Hidden columns, columns merged under another and the dragged
	 * column are skipped. Vertical separators are drawn next, then the dragged column as a ghost
	 * on top, and finally the line paint colour is restored.
	 */
	protected void drawHead(final Canvas canvas, final boolean bHorData) {
		m_paintLine.setColor(m_nHeadLineColor);

		float nHeadHeight = m_nHeadHeight;
		float fTop = 0.0f;

		for (int i = 0; i < m_nColumnCount; i++) {
			if (i == m_nDraggingColumn) {
				continue;
			}

			if (!m_arrColumnInfo[i].bVisible || m_arrColumnInfo[i].nMergeUpperColumn >= 0) {
				continue;
			}

			if (bHorData != m_arrColumnInfo[i].bHorizontalScroll) {
				continue;
			}

			fTop = m_arrColumnInfo[i].fHeadTop;

			// A column that spans several lines in multi-line mode uses its own header height, and
			// later columns keep that height.
			if (m_arrColumnInfo[i].nMultiLineMergeCount > 0) {
				nHeadHeight = m_arrColumnInfo[i].fHeadHeight;
			}

			float fWidth = m_arrColumnInfo[i].fWidth;
			float fLeft;

			// columns between the dragged column and its drop position shift by the dragged width
			if (m_nDraggingColumn >= 0 && i < m_nDraggingColumn && i >= m_nDraggingColumnPosition) {
				fLeft = m_arrColumnInfo[i].fLeft + m_arrColumnInfo[m_nDraggingColumn].fWidth;
			} else if (i > m_nDraggingColumn && i <= m_nDraggingColumnPosition) {
				fLeft = m_arrColumnInfo[i].fLeft - m_arrColumnInfo[m_nDraggingColumn].fWidth;
			} else {
				fLeft = m_arrColumnInfo[i].fLeft;
			}

			m_paintBack.setColor(m_arrColumnInfo[i].nHeadBackColor);

			if (m_bInnerLine) {
				canvas.drawRect(fLeft, fTop + 1, fLeft + fWidth, fTop + nHeadHeight, m_paintBack);
			} else {
				canvas.drawRect(fLeft, fTop, fLeft + fWidth, fTop + nHeadHeight, m_paintBack);
			}

			if (m_arrColumnInfo[i].drawableHeadImage != null) {
				if (m_bInnerLine) {
					m_arrColumnInfo[i].drawableHeadImage.setBounds((int) fLeft, (int) (fTop + 1), (int) (fLeft + fWidth), (int) (fTop + nHeadHeight));
				} else {
					m_arrColumnInfo[i].drawableHeadImage.setBounds((int) fLeft, (int) (fTop), (int) (fLeft + fWidth), (int) (fTop + nHeadHeight));
				}

				m_arrColumnInfo[i].drawableHeadImage.draw(canvas);
			}

			if (m_arrColumnInfo[i].drawableHeadIconImage != null) {
				if (m_bInnerLine) {
					m_arrColumnInfo[i].drawableHeadIconImage.setBounds((int) m_arrColumnInfo[i].fHeadIconLeft, (int) (fTop + 1), (int) (fLeft + fWidth), (int) (fTop + nHeadHeight));
				} else {
					m_arrColumnInfo[i].drawableHeadIconImage.setBounds((int) m_arrColumnInfo[i].fHeadIconLeft, (int) (fTop), (int) (fLeft + fWidth), (int) (fTop + nHeadHeight));
				}

				m_arrColumnInfo[i].drawableHeadIconImage.draw(canvas);
			}

			String strHead = "";

			if (m_arrColumnInfo[i].prop.m_head != null) {
				strHead = m_arrColumnInfo[i].strHead;
			}

			if (m_arrSort[i] == 0) {
				strHead = new StringBuilder().append(strHead).toString();
			} else if (m_arrSort[i] == 1) {
				strHead = new StringBuilder().append(strHead).toString();
			}

			m_arrColumnInfo[i].paintHeadText.setColor(m_arrColumnInfo[i].nHeadTextColor);
			ObjectUtils.drawText(canvas, m_arrColumnInfo[i].paintHeadText, strHead, fLeft, fTop, fWidth, nHeadHeight, 0.0f, m_arrColumnInfo[i].prop.m_headAlignment, m_arrColumnInfo[i].nHeadFontStyle, m_arrColumnInfo[i].bResize);

			if (!bHorData) {
				fLeft -= 1;
			}

			// In multi-line mode with inner lines, each header below the first line gets a line
			// just above it to separate the stacked lines.
			if (m_bMultiLine && m_bInnerLine && m_arrColumnInfo[i].nMergeUpperColumn < 0 && fTop > 0) {
				canvas.drawLine(fLeft, fTop - 1, fLeft + fWidth, fTop - 1, m_paintLine);
			}
		}

		if (m_bVerLine) {
			for (int i = 0; i < m_nColumnCount; i++) {
				if (i == m_nDraggingColumn) {
					continue;
				}

				if (m_arrColumnInfo[i].bVisible && m_arrColumnInfo[i].nMergeUpperColumn < 0) {
					if (bHorData != m_arrColumnInfo[i].bHorizontalScroll) {
						continue;
					}

					fTop = m_arrColumnInfo[i].fHeadTop;

					// Separators sit on each column's right edge and are skipped at or past the
					// section width, where the container border already is.
					float nLineRight = (int) (m_arrColumnInfo[i].fLeft + m_arrColumnInfo[i].fWidth);

					if (!bHorData && nLineRight >= m_nWidth) {
						continue;
					}

					if (bHorData && nLineRight >= m_nHorScrollContainerWidth) {
						continue;
					}

					// The last fixed column before the scrolling section pulls its separator one
					// pixel left, so it does not sit on the seam.
					if (m_bHorScroll && !bHorData  && i < m_nColumnCount - 1) {
						if (m_arrColumnInfo[i + 1].bHorizontalScroll) {
							nLineRight -= 1;
						}
					}

					float nLineTop = 0;
					float nLineBottom = 0;
					Paint paint = null;

					if (m_bMultiLine) {
						nLineTop = fTop;
						nLineBottom = (fTop + m_nHeadHeight);
						paint = m_paintLine;
					} else {
						nLineTop = 0;
						nLineBottom = (m_nHeadTotalHeight - 1);
						paint = m_paintLine;
					}

					canvas.drawLine(nLineRight, nLineTop, nLineRight, nLineBottom, paint);
				}
			}
		}

		// The ghost header is half transparent (alpha 100), centred on the drag x: width 80 at x
		// 200 starts at 160. Alpha is set back to 255 afterwards so later fills are opaque. Its
		// top is the fTop of the last column drawn above.
		if (m_bColumnDragged) {
			m_paintBack.setColor(m_arrColumnInfo[m_nDraggingColumn].nHeadBackColor);
			m_paintBack.setAlpha(100);

			float fWidth = m_arrColumnInfo[m_nDraggingColumn].fWidth;
			float nLeft = m_fColumnDragX - fWidth / 2;

			canvas.drawRect(nLeft, fTop, nLeft + fWidth, fTop + m_nHeadTotalHeight, m_paintBack);
			m_paintBack.setAlpha(255);

			String strOld = "";

			if (m_arrColumnInfo[m_nDraggingColumn].strHead != null) {
				strOld = m_arrColumnInfo[m_nDraggingColumn].strHead;
			}

			fWidth = m_arrColumnInfo[m_nDraggingColumn].fWidth;
			nLeft = m_fColumnDragX - fWidth / 2;

			m_arrColumnInfo[m_nDraggingColumn].paintHeadText.setColor(m_arrColumnInfo[m_nDraggingColumn].nHeadTextColor);
			ObjectUtils.drawText(canvas, m_arrColumnInfo[m_nDraggingColumn].paintHeadText, strOld, nLeft, 0, fWidth, m_nHeadTotalHeight, 0.0f, m_arrColumnInfo[m_nDraggingColumn].prop.m_headAlignment, m_arrColumnInfo[m_nDraggingColumn].nDataFontStyle, m_arrColumnInfo[m_nDraggingColumn].bResize);
		}

		m_paintLine.setColor(m_nLineColor);
	}

	void drawHeadMerge(Canvas canvas, int nStartCol, int nEndCol, boolean bHorData) {
		m_paintLine.setColor(m_nHeadLineColor);

		for (int i = nStartCol; i <= nEndCol; i++) {
			if (m_arrColumnInfo[i].bVisible) {
				float fLeft = m_arrColumnInfo[i].fLeft;
				float fTop = 0.0f;
				float fHeight = m_nHeadHeight;
				float fWidth = 0.0f;

				for (int j = 0; j < m_nMergeHeadCount; j++) {
					fHeight = m_nHeadHeight;

					if (m_arrColumnInfo[i].arrMergeHeadVMerge[j] || m_arrColumnInfo[i].arrMergeHeadHMerge[j]) {
						continue;
					}

					fWidth = m_arrColumnInfo[i].fWidth;
					fTop = j * m_nHeadHeight;

					for (int k = i + 1; k <= nEndCol; k++) {
						if (m_arrColumnInfo[k].arrMergeHeadHMerge[j]) {
							fWidth += m_arrColumnInfo[k].fWidth;
						} else {
							break;
						}
					}

					// advance to the last vertically merged head row
					for (; j < m_nMergeHeadCount - 1; j++) {
						if (m_arrColumnInfo[i].arrMergeHeadVMerge[j + 1]) {
							fHeight += m_nHeadHeight;
						} else {
							break;
						}
					}

					m_paintBack.setColor(m_arrColumnInfo[i].nHeadBackColor);

					if (bHorData) {
						canvas.drawRect(fLeft, fTop + 1, fLeft + fWidth, fTop + fHeight, m_paintBack);
					} else {
						canvas.drawRect(fLeft, fTop, fLeft + fWidth, fTop + fHeight, m_paintBack);
					}

					if (m_arrColumnInfo[i].drawableHeadImage != null) {
						if (bHorData) {
							m_arrColumnInfo[i].drawableHeadImage.setBounds((int) fLeft, (int) (fTop + 1), (int) (fLeft + fWidth), (int) (fTop + fHeight));
						} else {
							m_arrColumnInfo[i].drawableHeadImage.setBounds((int) fLeft, (int) (fTop), (int) (fLeft + fWidth), (int) (fTop + fHeight));
						}

						m_arrColumnInfo[i].drawableHeadImage.draw(canvas);
					}

					if (m_arrColumnInfo[i].drawableHeadIconImage != null) {
						if (bHorData) {
							m_arrColumnInfo[i].drawableHeadIconImage.setBounds((int) m_arrColumnInfo[i].fHeadIconLeft, (int) (fTop + 1), (int) (fLeft + fWidth), (int) (fTop + fHeight));
						} else {
							m_arrColumnInfo[i].drawableHeadIconImage.setBounds((int) m_arrColumnInfo[i].fHeadIconLeft, (int) (fTop), (int) (fLeft + fWidth), (int) (fTop + fHeight));
						}

						m_arrColumnInfo[i].drawableHeadIconImage.draw(canvas);
					}

					m_arrColumnInfo[i].paintHeadText.setColor(m_arrColumnInfo[i].nHeadTextColor);
					ObjectUtils.drawText(canvas, m_arrColumnInfo[i].paintHeadText, m_arrColumnInfo[i].arrMergeHeadText[j], fLeft, fTop, fWidth, fHeight, 0.0f, m_arrColumnInfo[i].prop.m_headAlignment, m_arrColumnInfo[i].nHeadFontStyle, m_arrColumnInfo[i].bResize);

					// The bottom line of fixed columns is drawn one pixel higher than the line of
					// scrolling columns.
					if (i >= m_nFixedColumn) {
						canvas.drawLine(fLeft, fTop + fHeight, fLeft + fWidth, fTop + fHeight, m_paintLine);
					} else {
						canvas.drawLine(fLeft, fTop + fHeight - 1, fLeft + fWidth, fTop + fHeight - 1, m_paintLine);
					}
				}
			}
		}

		if (m_bVerLine) {
			for (int i = nStartCol; i <= nEndCol; i++) {
				if (i == m_nDraggingColumn) {
					continue;
				}

				if (m_arrColumnInfo[i].bVisible && m_arrColumnInfo[i].nMergeUpperColumn < 0) {
					if(bHorData != m_arrColumnInfo[i].bHorizontalScroll) continue; 

					// Merged-header separators use the column's left edge, not its right edge as
					// in drawHead, and are drawn once per unmerged cell at the cell's full merged
					// height.
					float nLineX =  (int) m_arrColumnInfo[i].fLeft;

					if (!bHorData && nLineX >= m_nWidth) {
						continue;
					}

					if (bHorData && nLineX >= m_nHorScrollContainerWidth) {
						continue;
					}

					if(m_bHorScroll && !bHorData && i < m_nColumnCount - 1){
						if(m_arrColumnInfo[i + 1].bHorizontalScroll){
							nLineX -= 1; 
						}
					}

					for (int j = 0; j < m_nMergeHeadCount; j++) {
						if (m_arrColumnInfo[i].arrMergeHeadVMerge[j] || m_arrColumnInfo[i].arrMergeHeadHMerge[j]) {
							continue;
						}

						float fHeight = m_nHeadHeight;
						float fTop = j * m_nHeadHeight;

						for (int k = j; k < m_nMergeHeadCount - 1; k++) {
							if (m_arrColumnInfo[i].arrMergeHeadVMerge[k + 1]) {
								fHeight += m_nHeadHeight;
							} else {
								break;
							}
						}
						canvas.drawLine(nLineX, fTop, nLineX, fTop + fHeight, m_paintLine);
					}
				}
			}
		}

		m_paintLine.setColor(m_nLineColor);
	}

	/**
	 * The column order is saved first, while the columns still exist. clear then closes any append
	 * view and empties the grid before the image manager and the base class are released.
	 */
	public void free() {
		if (m_bOrderInfoChanged) {
			saveGridOrderInfo();
		}
		
		m_pGridFormListener = null;
		clear();
		m_Imanager.release();
		super.free();
	}

	/**
	 * Custom-item cells (cell kind 4) report the item's own data; other cells, and custom cells
	 * with no item, fall back to the base lookup. Out-of-range indexes or a column without
	 * properties return null.
	 */
	public String getItemData(int row, int col) {
		if (row < 0 || row >= m_arrGridInfo.size() || col < 0 || col >= m_nColumnCount) {
			return null;
		}

		if (m_arrColumnInfo[col].prop == null) {
			return null;
		}

		if (m_arrColumnInfo[col].prop.m_cellKind == 4) {
			if (m_arrGridInfo.get(row)[col].customGridItem != null) {
				return m_arrGridInfo.get(row)[col].customGridItem.getData();
			}
		}

		return super.getItemData(row, col);
	}

	/**
	 * A negative nTrim returns the raw stored text. Otherwise, columns of kind 1 are converted
	 * with false and "0", and others with true.
	 */
	public String getItemData(int row, int col, int nTrim) {
		if (row < 0 || row >= m_arrGridInfo.size() || col < 0 || col >= m_nColumnCount) {
			return null;
		}

		if (m_arrColumnInfo[col].prop == null) {
			return null;
		}

		if (m_arrColumnInfo[col].prop.m_cellKind == 4) {
			if (m_arrGridInfo.get(row)[col].customGridItem != null) {
				return m_arrGridInfo.get(row)[col].customGridItem.getData();
			}
		}

		String strRet = m_arrGridInfo.get(row)[col].strData;
		String value = null;

		if (nTrim < 0) {
			return strRet;
		}

		if (m_arrColumnInfo[col].prop.m_kind == 1) {
			value = ObjectUtils.convertStringToNString(strRet, nTrim, false, "0");
		} else {
			value = ObjectUtils.convertStringToNString(strRet, nTrim, true);
		}

		return value;
	}
	
	/**
	 * Parses newline-separated rows of tab-separated fields and inserts them at row, or appends
	 * them when row is negative. It returns the number of rows kept after trimming to m_nRowCount,
	 * or -1 for null input, blank input without tabs, or a position past the end. Fields beyond
	 * the column count are ignored. Missing trailing fields leave default cells.
	 */
	protected int insertData(int row, String strData, boolean bEmit, boolean bMapOrder) {
		if (strData == null || (strData.trim().length() < 1 && !strData.contains("\t"))) {
			return -1;
		}

		if (row > m_arrGridInfo.size()) {
			return -1;
		}

		int pos = 0;
		int addSize = 0;
		int nAddPos = row;

		// A blink colour of 0 disables blinking for the whole call.
		if (m_nBlinkColor == 0) {
			bEmit = false;
		}

		String[] rows = strData.split("\n");
		
		m_nValidRowCount = m_arrGridInfo.size();

		for (int i = 0; i < rows.length; i++) {
			AxGridCellInfo[] arrTempCell = new AxGridCellInfo[m_nColumnCount];

			String[] cols = rows[i].split("\t");
			// The source line is released once it has been split.
			rows[i] = null;

			if (row < 0)
			{
				m_arrGridInfo.add(arrTempCell);
				nAddPos = m_arrGridInfo.size() - 1;
			} else {
				nAddPos = row + i;
				if (nAddPos > m_arrGridInfo.size()) {
					return -1;
				}
				m_arrGridInfo.add(nAddPos, arrTempCell);
				
			}

			// With bMapOrder, field j goes to the stored position mapped for column j. An unmapped
			// field is skipped and leaves a null cell, which refresh later replaces.
			for (int j = 0; j < m_nColumnCount; j++) {
				if (bMapOrder) {
					if (m_hashColumnOrderIndex.get(j) != null) {
						pos = m_hashColumnOrderIndex.get(j).intValue();
					} else {
						pos = -1;
					}

				} else {
					pos = j;
				}

				if (pos < 0) {
					continue;
				}

				arrTempCell[pos] = new AxGridCellInfo(m_arrColumnInfo[pos]);

				if (bEmit) {
					if (m_arrColumnInfo[pos].bBlinkOn && arrTempCell[pos].bBlink != true) {
						arrTempCell[pos].nSaveBackColor = arrTempCell[pos].nBackColor;
						arrTempCell[pos].nBackColor = m_nBlinkColor;
						arrTempCell[pos].bBlink = true;
					}
				}

				// Property bit 0x8000 marks a column whose cells start disabled.
				if ((m_arrColumnInfo[pos].prop.m_properties & 0x8000L) > 0) {
					arrTempCell[pos].bEnable = false;
				}

				if (j >= cols.length) {
					continue;
				}

				switch (m_arrColumnInfo[pos].prop.m_cellKind) {
				case 4:
					makeCustomItem(arrTempCell[pos], pos);
					arrTempCell[pos].customGridItem.setData(cols[j], true);
					arrTempCell[pos].strData = cols[j];
					break;
				case 1:
				case 2:
				case 3:
					// Cell kinds 1, 2 and 3 keep the defaults for a blank field; a non-blank field
					// falls through to the chart and text handling below.
					if (cols[j].trim().length() <= 0) {
						break;
					}
				case 9:
				case 10:
					// Chart columns with a custom chart get an item and store no text here; other
					// chart and text cells keep the raw data and the formatted output.
					if (m_arrColumnInfo[pos].bCustomChart && arrTempCell[pos].customGridItem == null) {
						makeCustomItem(arrTempCell[pos], pos);
					} else {
						arrTempCell[pos].strData = cols[j];
						arrTempCell[pos].strText = ObjectUtils.setOutput(getTranslate(cols[j]), m_arrColumnInfo[pos].prop);
					}

					break;
				default:
					arrTempCell[pos].strData = cols[j];
					arrTempCell[pos].strText = ObjectUtils.setOutput(getTranslate(cols[j]), m_arrColumnInfo[pos].prop);
					break;

				}

				setItemColor(arrTempCell[pos], nAddPos, pos);

				// Striped backgrounds depend on the row index, and every later row has moved down
				// one, so their background colours are recomputed.
				if (m_bStripe) {
					for (int k = nAddPos + 1; k < m_arrGridInfo.size(); k++) {
						setItemBackColor(m_arrGridInfo.get(k)[pos], k, pos);
					}
				}
			}

			if (bEmit) {
				Message msg = new Message();
				msg.what = 1;
				// Message 1 later ends the blink for the inserted row. The row's cell array
				// travels with it, so the message still targets the right row if indexes change.
				msg.arg1 = (row < 0) ? m_arrGridInfo.size() - 1 : row + i;
				msg.obj = m_arrGridInfo.get(msg.arg1);
				m_handlerBlink.sendMessageDelayed(msg, AxGridValue.BLINK_TIME);
			}
		}

		addSize = rows.length;

		m_nValidRowCount = m_arrGridInfo.size();

		// drop rows beyond the grid's row count
		if (m_nValidRowCount > m_nRowCount) {
			for (int i = m_nRowCount; i < m_nValidRowCount; i++) {
				if (row < 0)
					m_arrGridInfo.remove(0);
				else
					m_arrGridInfo.remove(m_arrGridInfo.size() - 1);
			}

			addSize -= m_nValidRowCount - m_nRowCount;
			m_nValidRowCount = m_nRowCount;
		}

		return addSize;
	}
	
	/**
	 * The model is changed at once, and the row views are updated later on the handler, using the
	 * kept count and the requested position.
	 */
	protected void insertWithBlink(int pos, String text, boolean bEmit, boolean bMapOrder) {
		final int nUpdatePos = insertData(pos, text, bEmit, bMapOrder);
		final int nAddPos = pos;

		m_runQueue.queue(new InsertRowsRunnable(this, nUpdatePos, nAddPos));
		m_handler.post(m_runQueue);
	}
	
	public void lu_appendView(String data, int left, int top, int width, int height) {
		appendView(data, left, top, width, height);
	}

	public void lu_closeAppendView() {
		closeAppendView(true);
	}

	/**
	 * Script accessors use 1-based row and column numbers, and out-of-range input returns null or
	 * false. A cell without its own image reports the column's back image, and a blank name is
	 * reported as null.
	 */
	public String lu_getCellImage(long row, long col) {
		if (row <= 0 || col <= 0 || row > m_arrGridInfo.size() || col > m_nColumnCount) {
			return null;
		}

		String result = m_arrGridInfo.get(((int) row) - 1)[(int) col - 1].strImage;

		if (result == null) {
			result = m_arrColumnInfo[(int) col - 1].prop.m_backImage;
		}

		if (result != null && result.trim().length() <= 0) {
			result = null;
		}

		return result;
	}

	public boolean lu_isCellChecked(long row, long col) {
		if (row <= 0 || col <= 0 || row > m_arrGridInfo.size() || col > m_nColumnCount) {
			return false;
		}
		return m_arrGridInfo.get(((int) row) - 1)[(int) col - 1].bCheck;
	}

	public boolean lu_isCellEnable(long row, long col) {
		if (row <= 0 || col <= 0 || row > m_arrGridInfo.size() || col > m_nColumnCount) {
			return false;
		}

		return m_arrGridInfo.get(((int) row) - 1)[(int) col - 1].bEnable;
	}

	public boolean lu_isCellVisible(long row, long col) {
		if (row <= 0 || col <= 0 || row > m_arrGridInfo.size() || col > m_nColumnCount) {
			return false;
		}
		return m_arrGridInfo.get(((int) row) - 1)[(int) col - 1].bVisible;
	}

	/**
	 * Row 0 is rejected, but a negative row is accepted and applied to the whole column.
	 */
	public void lu_setCellChecked(long row, long col, boolean result) {
		if (row == 0 || col <= 0 || row > m_arrGridInfo.size() || col > m_nColumnCount) {
			return;
		}

		// a negative row checks the whole column
		if (row < 0) {
			// The column flag is set, then each row that has a row view is set through a recursive
			// call with a positive row.
			m_arrColumnInfo[(int) col - 1].bCheck = result;

			for (int i = 1; i <= m_arrRowMain.size(); i++) {
				lu_setCellChecked(i, col, result);
			}
			return;
		}

		m_arrGridInfo.get(((int) row) - 1)[(int) col - 1].bCheck = result;

		// Only rows that have a row view are redrawn.
		if (m_arrRowMain.size() >= row) {
			drawRow((int) row - 1);
		}
	}

	public void lu_setCellEnable(long row, long col, boolean nEnable) {
		if (row <= 0 || col <= 0 || row > m_arrGridInfo.size() || col > m_nColumnCount) {
			return;
		}

		m_arrGridInfo.get(((int) row) - 1)[(int) col - 1].bEnable = nEnable;

		if (m_arrRowMain.size() >= row) {
			drawRow((int) row - 1);
		}
	}

	/**
	 * Clears all three names and drawables, then loads only the normal image. When it cannot be
	 * loaded, the down and disabled names stay null and the row is not redrawn. Otherwise the
	 * "_dn" and "_ds" names are derived with the same suffix rule as getImageDrawable, but not
	 * loaded here.
	 */
	public void lu_setCellImage(long row, long col, String image) {
		if (row <= 0 || col <= 0 || row > m_arrGridInfo.size() || col > m_nColumnCount) {
			return;
		}

		AxGridCellInfo cell = m_arrGridInfo.get(((int) row) - 1)[(int) col - 1];

		if (cell == null) {
			return;
		}

		cell.strImage = null;
		cell.strDownImage = null;
		cell.strDisableImage = null;

		cell.strImage = image;
		cell.drawableNormal = null;
		cell.drawableDown = null;
		cell.drawableDisable = null;

		getImageDrawable(cell, ImageType.DEFAULT, cell.strImage);

		if (cell.drawableNormal == null) {
			return;
		}

		if (image.contains(".9.png")) {
			cell.strDownImage = image.substring(0, image.length() - 6) + "_dn.9.png";
			cell.strDisableImage = image.substring(0, image.length() - 6) + "_ds.9.png";
		} else {
			cell.strDownImage = image.substring(0, image.length() - 4) + "_dn.png";
			cell.strDisableImage = image.substring(0, image.length() - 4) + "_ds.png";
		}

		drawRow((int) row - 1);
	}

	public void lu_setCellVisible(long row, long col, boolean nVisible) {
		if (row <= 0 || col <= 0 || row > m_arrGridInfo.size() || col > m_nColumnCount) {
			return;
		}
		
		m_arrGridInfo.get(((int) row) - 1)[(int) col - 1].bVisible = nVisible;
		
		drawRow((int) row - 1);
	}

	/**
	 * The drag flag is per cell, so it is copied into every cell of the row.
	 */
	public void lu_setRowDragEnable(long row, boolean nDraggable) {
		if (row <= 0 || row > m_arrGridInfo.size()) {
			return;
		}

		for (int i = 0; i < m_nColumnCount; i++) {
			m_arrGridInfo.get(((int) row) - 1)[i].bDragEnable = nDraggable;
		}
	}

	/**
	 * Rebuilds fonts, text and colours from the properties and then queues a full redraw. A column
	 * font size of zero or less falls back to the grid size, and header text always uses the grid
	 * size.
	 */
	public void refresh() {
		m_nFontSize = (AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize));

		for (int i = 0; i < m_nColumnCount; i++) {
			m_arrColumnInfo[i].fFontSize = (AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_item.get(i).m_fontSize));

			if (m_arrColumnInfo[i].fFontSize <= 0) {
				m_arrColumnInfo[i].fFontSize = m_nFontSize;
			}

			m_arrColumnInfo[i].paintDataText.setTextSize(m_arrColumnInfo[i].fFontSize);
			m_arrColumnInfo[i].paintHeadText.setTextSize(m_nFontSize);
		}

		for (int i = 0; i < m_arrGridInfo.size(); i++) {
			for (int j = 0; j < m_nColumnCount; j++) {
				// Null cells, such as fields skipped by an unmapped column order, are filled with
				// defaults for that column.
				if (m_arrGridInfo.get(i)[j] == null) {
					m_arrGridInfo.get(i)[j] = new AxGridCellInfo(m_arrColumnInfo[j]);
				}

				m_arrGridInfo.get(i)[j].strText = ObjectUtils.setOutput(getTranslate(m_arrGridInfo.get(i)[j].strData), m_arrColumnInfo[j].prop);
				setItemColor(m_arrGridInfo.get(i)[j], i, j);

				if (m_arrColumnInfo[j].prop.m_cellKind == 4) {
					// A custom cell reloads the data of the row its item records. remove keeps
					// that number current by renumbering the items after a deleted row.
					int nOrgRow = m_arrGridInfo.get(i)[j].customGridItem.getRow();
					setItemDataWithBlink(m_arrGridInfo.get(nOrgRow)[j].strData, i, j, true, false);
				}
			}
		}

		// The drawn index range is reset to -1 before the queued refresh runs.
		m_nDrawStartIndex = -1;
		m_nDrawEndIndex = -1;

		m_runQueue.queue(new RefreshRunnable(this));
		m_handler.post(m_runQueue);
	}

	public void reload() {
		super.reload();
		refresh();
	}

	/**
	 * Before the base removal, each custom item in the row is freed, and the items in later rows
	 * are renumbered one lower to match their new index. Out-of-range indexes are ignored.
	 */
	public void remove(int nIndex) {
		if (nIndex >= m_arrGridInfo.size() || nIndex < 0) {
			return;
		}

		for (int j = 0; j < m_nColumnCount; j++) {

			if (m_arrColumnInfo[j].customObjectConstructor == null) {
				continue;
			}

			m_arrGridInfo.get(nIndex)[j].customGridItem.free();

			for (int i = nIndex + 1; i < m_arrGridInfo.size(); i++) {
				m_arrGridInfo.get(i)[j].customGridItem.setRow(i - 1);
			}
		}

		super.remove(nIndex);
	}

	/**
	 * Reorders columns from a comma-separated order string after the base class accepts it.
	 * Entries are matched to the original items by head text, not by index. New item, column-info
	 * and per-row cell arrays are built in the new order and committed only after every check
	 * passes. The change is then pushed to the view and refreshed. Any exception logs, returns
	 * false and leaves the live arrays and mapping as they were.
	 */
	protected boolean setGridOrderInfo(final String strGridOrderInfo, final boolean bInit) {
		if (!super.setGridOrderInfo(strGridOrderInfo, bInit)) {
			return false;
		}

		final String[] arrColumnOrder = strGridOrderInfo.split(",");
		ArrayList arrTmpItem = new ArrayList();
		ArrayList arrTmpData = new ArrayList();
		HashMap<Integer, Integer> mapNewOrder = new HashMap<Integer, Integer>();
		AxGridColumnInfo arrTmpColumnInfo[] = new AxGridColumnInfo[m_nColumnCount];

		for (int i = 0; i < m_arrGridInfo.size(); i++) {
			arrTmpData.add(new AxGridCellInfo[m_nColumnCount]);
		}

		try {
			ArrayList arrInfomation = new ArrayList();

			// The indexes are inserted at the front, so the list runs n-1 down to 0. Columns
			// absent from the order string are later appended in that descending order.
			for (int j = 0; j < m_nColumnCount; j++) {
				arrInfomation.add(0, j);
			}

			ArrayList arrAddItemMerge = new ArrayList();
			int nMergeKind = m_bMultiLine && m_arrColumnInfo.length > 0 &&  m_arrColumnInfo[0].nMergeBelowColumn > 0 ? 1 : 0;
			int nRealMultiLineRowCount = 0;
			int nMultiLineRowCount = 0;

			// each entry is "index:head:use"
			for (int i = 0, nOldPos = 0, nNewPos = 0; i < arrColumnOrder.length; i++) {
				if (i >= m_nColumnCount) {
					break;
				}

				String[] arrColumnInfo = arrColumnOrder[i].split(":");

				String strHead = arrColumnInfo[1];

				boolean bUse = (Integer.parseInt(arrColumnInfo[2]) > 0);

				nOldPos = -1;

				for (int j = 0; j < m_nColumnCount; j++) {
					if (strHead.equals(m_arrOriginItems.get(j).m_head)) {
						nOldPos = j;
						break;
					}
				}

				if (nOldPos < 0) {
					continue;
				}

				// nTmpPos is where the original column currently sits in storage, because an
				// earlier reorder may have moved it.
				int nTmpPos = m_hashColumnOrderIndex.get(nOldPos).intValue();
				mapNewOrder.put(nOldPos, nNewPos);
				arrTmpItem.add(m_arrOriginItems.get(nOldPos));
				((fmProperties.foLayoutProperties) arrTmpItem.get(arrTmpItem.size() - 1)).m_head = null;
				((fmProperties.foLayoutProperties) arrTmpItem.get(arrTmpItem.size() - 1)).m_head = arrColumnInfo[1];
				arrInfomation.remove(Integer.valueOf(nOldPos));

				arrTmpColumnInfo[nNewPos] = m_arrColumnInfo[nTmpPos];

				for (int k = 0; k < m_arrGridInfo.size(); k++) {
					((AxGridCellInfo[])arrTmpData.get(k))[nNewPos] =m_arrGridInfo.get(k)[nTmpPos];
				}
				nNewPos++;

				// In multi-line mode, a column merged under another is dropped from the item list.
				// Each time the columns placed reach the next count in m_arrMultiLineCount, the
				// last item gets break flag 0x10; any other item has the flag cleared.
				if (m_bMultiLine) {
					if (m_arrColumnInfo[nOldPos].nMergeUpperColumn >= 0) {
						arrTmpItem.remove(arrTmpItem.size() - 1);
					}

					nRealMultiLineRowCount++;

					if (nMultiLineRowCount < m_arrMultiLineCount.size() - 1
									&& nRealMultiLineRowCount == ((Integer) m_arrMultiLineCount.get(nMultiLineRowCount)).intValue()) {
						((fmProperties.foLayoutProperties) arrTmpItem.get(arrTmpItem.size() - 1)).m_attribute |= 0x10L;
						nMultiLineRowCount++;

						// With merge kind 1, the items merged below are flushed after each
						// completed line; with kind 0, they are all appended after the loop.
						if (nMergeKind == 1) {
							addMergeOrderInfo(arrTmpItem, arrAddItemMerge);
						}
						nRealMultiLineRowCount = 0;
					} else {
						if ((((fmProperties.foLayoutProperties) arrTmpItem.get(arrTmpItem.size() - 1)).m_attribute & 0x10L) > 0) {
							((fmProperties.foLayoutProperties) arrTmpItem.get(arrTmpItem.size() - 1)).m_attribute -= 0x10L;
						}
					}

					if (m_arrColumnInfo[nOldPos].nMergeBelowColumn >= 0) {
						arrAddItemMerge.add(m_arrOriginItems.get(m_arrColumnInfo[nOldPos].nMergeBelowColumn));
						arrInfomation.remove(Integer.valueOf(m_arrColumnInfo[nOldPos].nMergeBelowColumn));
					}
				}

				nOldPos = arrTmpItem.size() - 1;

				// The use flag sets bit 2, or clears it with (p ^ 2) & p: p = 7 gives 5 & 7 = 5.
				if (bUse) {
					((fmProperties.foLayoutProperties) arrTmpItem.get(nOldPos)).m_properties = ((fmProperties.foLayoutProperties) arrTmpItem.get(nOldPos)).m_properties
							| 2L;
				} else {
					((fmProperties.foLayoutProperties) arrTmpItem.get(nOldPos)).m_properties = (((fmProperties.foLayoutProperties) arrTmpItem.get(nOldPos)).m_properties
							^ 2L)
							& ((fmProperties.foLayoutProperties) arrTmpItem.get(nOldPos)).m_properties;

				}

			}

			if (nMergeKind == 0) {
				addMergeOrderInfo(arrTmpItem, arrAddItemMerge);
			}

			// The last item must not carry a break flag, so it is cleared.
			if (m_bMultiLine && (((fmProperties.foLayoutProperties) arrTmpItem.get(arrTmpItem.size() - 1)).m_attribute & 0x10L) > 0) {
				((fmProperties.foLayoutProperties) arrTmpItem.get(arrTmpItem.size() - 1)).m_attribute -= 0x10L;
			}

			// columns missing from the order info go to the end
			for (int i = 0; i < arrInfomation.size(); i++) {
				int nTmpPos = m_hashColumnOrderIndex.get(arrInfomation.get(i)).intValue();
				mapNewOrder.put((Integer) arrInfomation.get(i), arrTmpItem.size());
				arrTmpItem.add(m_arrOriginItems.get(((Integer) arrInfomation.get(i)).intValue()));
				
				arrTmpColumnInfo[m_nColumnCount + i - arrInfomation.size()] = m_arrColumnInfo[nTmpPos];
				
				for (int j = 0; j < m_arrGridInfo.size(); j++) {
					((AxGridCellInfo[])arrTmpData.get(j))[m_nColumnCount + i - arrInfomation.size()] = m_arrGridInfo.get(j)[nTmpPos];
				}
			}

			// On the first header line, up to the item carrying the break flag, hint presence may
			// change at most once between neighbours. A pattern like hint, none, hint makes 2
			// changes and aborts the reorder.
			if (m_bMultiLine) {
				int count = 0;

				for (int i = 0; i < arrTmpItem.size() - 1; i++) {
					if (ObjectUtils.isStringExist(((fmProperties.foLayoutProperties) arrTmpItem.get(i)).m_hint) != ObjectUtils.isStringExist(((fmProperties.foLayoutProperties) arrTmpItem
									.get(i + 1)).m_hint)) {
						count++;
					}

					if ((((fmProperties.foLayoutProperties) arrTmpItem.get(i + 1)).m_attribute & 0x10L) > 0) {
						break;
					}
				}

				if (count > 1) {
					throw new Exception();
				}
			}

			// Only the mapping entries placed by this call are overwritten.
			for (Map.Entry<Integer, Integer> entry : mapNewOrder.entrySet()) {
				m_hashColumnOrderIndex.put(entry.getKey(), entry.getValue());
			}

			if (m_Prop.m_item != null) {
				m_Prop.m_item.clear();
			}
			m_Prop.m_item = null;
			m_Prop.m_item = arrTmpItem;

			if (m_arrGridInfo != null) {
				m_arrGridInfo.clear();
			}

			m_arrGridInfo = null;

		
			m_arrGridInfo = arrTmpData;
			m_arrColumnInfo = null;
			m_arrColumnInfo = arrTmpColumnInfo;

			m_strGridOrderInfo = null;
			m_strGridOrderInfo = strGridOrderInfo;

			// m_bOrderInfoChanged makes free save the new order.
			m_bOrderInfoChanged = true;

			if (m_pView != null) {
				m_pView.setProperties(m_Prop);
				this.refresh();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		
			Log.w("Axis", "axGridEx setGridOrderInfo Exception");
			arrTmpItem.clear();
			return false;
		}

		return true;
	}
	
	/**
	 * Sets one cell from a display column index, mapped to its stored position, and grows the
	 * table with default rows up to row when needed (row must be below m_nRowCount). It starts a
	 * blink when the value changes and queues a redraw of the row when draw is set. The update is
	 * synchronized on the row list.
	 */
	protected void setItemDataWithBlink(String strItemData, int row, int col, boolean draw, boolean bEmit) {
		if (row < 0 || row >= m_nRowCount || col < 0 || col >= m_nColumnCount) {
			return;
		}

		int pos = m_hashColumnOrderIndex.get(col).intValue();

		boolean bANimation = bEmit;

		if (m_nBlinkColor == 0) {
			bANimation = false;
		}
		
		synchronized(m_arrGridInfo) {
			if (m_arrGridInfo.size() <= row) {
				for (int i = m_arrGridInfo.size(); i <= row; i++) {
					AxGridCellInfo[] arrTempCell = new AxGridCellInfo[m_nColumnCount];
	
					for (int j = 0; j < m_nColumnCount; j++) {
						arrTempCell[j] = new AxGridCellInfo(m_arrColumnInfo[j]);

						if ((m_arrColumnInfo[j].prop.m_properties & 0x8000L) > 0) {
							arrTempCell[j].bEnable = false;
						}

						setItemBackColor(arrTempCell[j], i, j);
					}
					m_arrGridInfo.add(arrTempCell);
				}
			}	
			
			switch (m_arrColumnInfo[pos].prop.m_cellKind) {
			case 2:
				// Combo cells select the entry whose data equals the trimmed value.
				int comboCount = m_arrGridInfo.get(row)[pos].nComboDataCount;
	
				int i = 0;
	
				for (i = 0; i < comboCount; i++) {
					if (i < comboCount) {
						if (strItemData.trim().equals(m_arrGridInfo.get(row)[pos].arrComboData[i])) {
							m_arrGridInfo.get(row)[pos].nSelIndex = i;
							break;
						}
					}
				}
	
				// unknown value: rebuild the combo items from the column definition
				if (i == comboCount) {
					String arrCombo[] = m_arrColumnInfo[pos].prop.m_gridComboText.split(",");
					m_arrGridInfo.get(row)[pos].arrComboData = null;
					m_arrGridInfo.get(row)[pos].arrComboText = null;
					m_arrGridInfo.get(row)[pos].nComboDataCount = arrCombo.length;
					m_arrGridInfo.get(row)[pos].arrComboData = new String[arrCombo.length];
					m_arrGridInfo.get(row)[pos].arrComboText = new String[arrCombo.length];
	
					int dataSize = m_arrColumnInfo[pos].prop.m_length;
	
					for (int j = 0; j < arrCombo.length; j++) {
						if (dataSize > arrCombo[j].length()) {
							m_arrGridInfo.get(row)[pos].arrComboText[j] = arrCombo[j];
						} else {
							m_arrGridInfo.get(row)[pos].arrComboData[j] = arrCombo[j].substring(0, dataSize);
							m_arrGridInfo.get(row)[pos].arrComboText[j] = arrCombo[j].substring(dataSize);
						}
					}
				}
				
				break;
			case 4:
				if (m_arrGridInfo.get(row)[pos].customGridItem == null) {
					makeCustomItem(m_arrGridInfo.get(row)[pos], pos);
				}
	
				m_arrGridInfo.get(row)[pos].customGridItem.setData(strItemData, true);
				
				break;
			case 9:
			case 10:
				// Chart cells store no value here; only a missing custom chart item is created.
				if (m_arrColumnInfo[col].bCustomChart) {
					if (m_arrGridInfo.get(row)[pos].customGridItem == null) {
						makeCustomItem(m_arrGridInfo.get(row)[pos], pos);
					}
				}
				
				break;
			case 1:
			case 3:
				// For kinds 1 and 3, a blank value leaves the data as it was but still recolours
				// the cell below.
				if (strItemData.trim().length() <= 0) {
					break;
				}
			default:
				// An unchanged value returns early, skipping the recolour, the blink and the
				// redraw.
				if (m_arrGridInfo.get(row)[pos].strData == null || !m_arrGridInfo.get(row)[pos].strData.equals(strItemData)) {
					m_arrGridInfo.get(row)[pos].strData = strItemData;
					m_arrGridInfo.get(row)[pos].strText = ObjectUtils.setOutput(getTranslate(strItemData), m_arrColumnInfo[pos].prop);
					m_arrGridInfo.get(row)[pos].nTextColor = (int)AxisColor.getColor(m_arrColumnInfo[pos].prop.m_textColor, m_Prop.m_alpha);
				} else {
					return;
				}
			}
			
			setItemColor(m_arrGridInfo.get(row)[pos], row, pos);
			
			if (bANimation) {
				if (m_arrColumnInfo[col].bBlinkOn) {
					if (m_arrGridInfo.get(row)[pos].bBlink != true) {
						m_arrGridInfo.get(row)[pos].nSaveBackColor = m_arrGridInfo.get(row)[pos].nBackColor;
						m_arrGridInfo.get(row)[pos].nBackColor = m_nBlinkColor;
						m_arrGridInfo.get(row)[pos].bBlink = true;
					}
				
					// Message 2 carries the row and stored column so the blink handler can restore
					// the saved background later.
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = row;
					msg.arg2 = pos;
					msg.obj = m_arrGridInfo.get(row);
					m_handlerBlink.sendMessageDelayed(msg, AxGridValue.BLINK_TIME);
				}
			}
		}

		// The redraw runs later on the handler, outside the lock.
		if (draw) {
			m_runQueue.queue(new ShowRowRunnable(this, row));
			m_handler.post(m_runQueue);
		}
	}
}
