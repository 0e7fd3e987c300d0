/*
 * Builds and runs the on-screen part of an AxGrid: a vertical scroll view for the rows, plus
 * horizontal scroll views for the header and data when the visible columns are wider than the
 * grid, with the columns before the fixed count staying put. setProperties drives setup. It
 * decides whether to scroll horizontally, fills per-column info in setColumnInfo, optionally
 * creates a setting button, prepares paints, and then calls setRect to rebuild the view tree. The
 * state it reads and writes (column info, press position, selection, sort flags, scroll views,
 * paints) lives on the owning AxGrid through the grid field. The touch handling depends on the
 * header height, row height and column widths that this setup computes.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

class AxGrid$axGridView extends AxGridView
{
	/**
	 * The owning grid, which shares all layout and gesture state; it is assigned in setProperties,
	 * so it is set before any touch or draw call arrives.
	 */
	AxGrid grid;

	public AxGrid$axGridView(AxGrid grid, Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		// the base constructor runs setProperties, which sets the owning grid from m_pGrid
		super(context, prop, rect, (AxBaseGrid) grid.m_pSelf);
	}	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A one-shot flag: when a horizontal scroll has just ended, the next event goes to the
		// parent's interception check instead of to this view's children, and the flag is cleared
		// so later events dispatch normally.
		if(grid.m_bHorScrollEnd)
		{
			grid.m_bHorScrollEnd = false;
			return ((ViewGroup) getParent() ).onInterceptTouchEvent(ev);
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// While either scroll direction is active, taps are ignored so a drag is never read as a
		// click.
		if (grid.m_bHorScrolling || grid.m_bVerScrolling) {
			return false;
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only the first down of a gesture records the press point; a repeated down keeps the
			// original coordinates.
			if ( !grid.m_bPressed ) {
				grid.m_bPressed = true;
				grid.m_nPressX = e.getX();
				grid.m_nPressY = e.getY();
			}
			if (grid.m_nPressY > grid.m_nHeadTotalHeight ) {
				grid.m_nHitPos = AxGridValue.HP_ITEM;
				// The row index is counted from the top of the visible data area, with the header
				// height removed first. For example, header 40 and row height 30 with a press at y
				// 100 give (100 - 40) / 30 = row 2.
				grid.m_nSelectedRow = (int) (grid.m_nPressY - grid.m_nHeadTotalHeight)
						/ grid.m_nRowTotalHeight;
				grid.m_nScriptRow = grid.m_nSelectedRow;
			}
			else {
				grid.m_nHitPos = AxGridValue.HP_HEAD;
			}
			int scrollX = 0;
			// falls back to the first column when no column is hit
			int nSelectedColumn = 0;
			int ColCount = grid.m_bHorScroll ? grid.m_nFixedColumn : grid.m_nColumnCount;
			// Walks the visible columns from x 0 and adds their widths until the press falls
			// inside one; hidden columns add no width. With horizontal scrolling, only the fixed
			// columns are tested, so a press over the scrolled part leaves column 0. For example,
			// widths 50 and 80 with x 100 select column 1, because 100 lies in [50, 130).
			for (int jj = 0; jj < ColCount; jj++) {
				if (!grid.m_arrColumnInfo[jj].bVisible) {
					continue;
				}
				int colWidth = (int) grid.m_arrColumnInfo[jj].fWidth;
				if ((grid.m_nPressX >= scrollX)
						&& (grid.m_nPressX < scrollX + colWidth)) {
					nSelectedColumn = jj;
					break;
				}
				scrollX += colWidth;
			}
			grid.m_nSelectedColumn = nSelectedColumn;
			grid.m_nScriptColumn = grid.m_nSelectedColumn;
			// Starts the long-press timer; ACTION_UP below cancels it if the finger lifts within
			// 500 ms.
			grid.m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
			return true;
		case MotionEvent.ACTION_MOVE:
			return true;
		case MotionEvent.ACTION_UP:
			grid.m_handlerLongTab.removeMessages(0);
			
			// An up without a recorded down leaves the loop before the reset below runs.
			if (!grid.m_bPressed) {
				break;
			}
			// Only presses in the header or the fixed rows are handled here. For example, header
			// 40, row height 30 and one fixed row give y <= 70.
			if ( grid.m_nPressY <= (grid.m_nHeadTotalHeight + grid.m_nRowTotalHeight * grid.m_nFixedRow )) {
				if(grid.m_nPressY <= (grid.m_nHeadTotalHeight))
				{
					// 0x40: sortable column
					if (( grid.m_arrColumnInfo[grid.m_nSelectedColumn].prop.m_properties
							& 0x40L) > 0 )
					{
						// The local sort direction flips on each tap. The entry starts at -1 from
						// setColumnInfo, so the first tap sorts with 1 and stores 1, the next
						// sorts with 0 and stores 0, and so on.
						if( !grid.m_bNoLocalSort )
						{
							if( grid.m_arrSort[grid.m_nSelectedColumn] > 0 ) {						
								grid.sort( grid.m_nSelectedColumn, false, 0 );
								grid.m_arrSort[grid.m_nSelectedColumn] = 0;
							}
							else{
								grid.sort( grid.m_nSelectedColumn, false, 1 );
								grid.m_arrSort[grid.m_nSelectedColumn] = 1;									
							}								
						}
						
						// The header sort marker flips between '1' and '2'. It starts at '2', so
						// the first tap shows '1'. This happens even when the local sort is turned
						// off.
						if(grid.m_arrHeaderSort[grid.m_nSelectedColumn]=='1') 
							grid.m_arrHeaderSort[grid.m_nSelectedColumn] = '2';
						else
							grid.m_arrHeaderSort[grid.m_nSelectedColumn] = '1';
						
						// These header fields are set before the click event is raised; the shared
						// reset below puts m_nHeaderKey back to HEADER_KEY_ENTER.
						grid.m_nHeaderKey = AxGridValue.HEADER_KEY_SORT;
						grid.m_nHeaderColumn = grid.m_nSelectedColumn ;
						
						grid.m_strHeaderSortColumn = grid.m_arrColumnInfo[grid.m_nHeaderColumn].prop.m_name ;
					}						
				}
				// A press that has already been reported as a long press clears the flag and
				// raises no click.
				if (grid.m_bLongPressed) {
					grid.m_bLongPressed = false;
				} else {
					ObjectUtils.eventCall(grid.m_pSelf, AxisForm.EV_CLICK);
					// After a click, the flag is set and a 300 ms message is posted to
					// m_handlerClickDelay.
					grid.m_bClickEventDisable = true;
					grid.m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
				}
			}
			// falls through to reset the press state
		case MotionEvent.ACTION_CANCEL:
			// Clears the press and selection to -1 and redraws, so a later down starts from a
			// clean state.
			grid.m_bPressed = false;
			grid.m_nPressX = -1;
			grid.m_nPressY = -1;
			grid.m_nSelectedRow = -1;
			grid.m_nSelectedColumn = -1;
			grid.m_nHeaderKey = AxGridValue.HEADER_KEY_ENTER;
			invalidate();
			break;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Fills the background with the grid's paint color at the configured alpha. Only the
		// COMBINE style also draws the header and the frame here: a line one pixel above the
		// header's bottom, then the top, left, right and bottom edges.
		canvas.drawColor((int) AxisColor.getColor(grid.m_Prop.m_paintColor,
				grid.m_Prop.m_alpha));
		if (grid.m_style == AxGridValue.GridStyle.COMBINE) {
			grid.drawHead(canvas, false);
			canvas.drawLine(0, grid.m_nHeadTotalHeight - 1, grid.m_nWidth,
					grid.m_nHeadTotalHeight - 1, grid.m_paintLine);
			canvas.drawLine(0, 0, grid.m_nWidth - 1, 0, grid.m_paintLine);

			canvas.drawLine(0, 0, 0, grid.m_nHeight - 1, grid.m_paintLine);

			canvas.drawLine(grid.m_nWidth - 1, 0, grid.m_nWidth - 1, grid.m_nHeight,
					grid.m_paintLine);

			canvas.drawLine(0, grid.m_nHeight - 1, grid.m_nWidth, grid.m_nHeight - 1,
					grid.m_paintLine);
		}
	}
	
	/**
	 * Rebuilds every column's info from the layout properties. It also computes m_nHorScrollStartX
	 * and m_nHorScrollContainerWidth, and it needs at least one column, because the last entry is
	 * read at the end.
	 */
	private void setColumnInfo(fmProperties.foLayoutProperties prop) {
		int nFixedColuntTotalWidth = 0;
		int fixedCnt = 0 ;
		grid.m_nHorScrollStartX = 0;
		// All column objects are created before the main loop, because the domino link below can
		// write to a later column that has not yet been reached.
		for (int jj = 0; jj < grid.m_nColumnCount; jj++) {
			grid.m_arrColumnInfo[jj] = null;
			grid.m_arrColumnInfo[jj] = new AxGridColumnInfo();
		}
		for (int jj = 0; jj < grid.m_nColumnCount; jj++) {
			grid.m_arrColumnInfo[jj].prop = prop.m_item.get(jj);
			grid.m_arrColumnInfo[jj].strHead = grid.getTranslate(prop.m_item
					.get(jj).m_head);
			grid.m_arrColumnInfo[jj].nHeadBackColor = (int) AxisColor.getColor(
							prop.m_item.get(jj).m_hPaintColor,
							prop.m_alpha);
			grid.m_arrColumnInfo[jj].nHeadTextColor = (int) AxisColor.getColor(
							prop.m_item.get(jj).m_hTextColor,
							prop.m_alpha);

			// 0x2: visible, 0x800: resizable
			grid.m_arrColumnInfo[jj].bVisible = (prop.m_item.get(jj).m_properties & 2L) > 0 ? true : false;
			grid.m_arrColumnInfo[jj].bResize = (prop.m_item.get(jj).m_properties & 0x800L ) > 0 ? true : false ;
			
			
			grid.m_arrColumnInfo[jj].nDataFontStyle = grid.m_arrColumnInfo[jj].nHeadFontStyle = prop.m_fontStyle;
			grid.m_arrColumnInfo[jj].strHeadImage = prop.m_item.get(jj).m_optionImage;
			grid.m_arrColumnInfo[jj].drawableHeadImage = grid.m_Imanager.getImage(
					grid.m_context, prop.m_sdHome,
					grid.m_arrColumnInfo[jj].strHeadImage);
			grid.m_arrColumnInfo[jj].rectInset = ObjectUtils.getInsets(prop.m_item.get(jj).m_Margin) ;
			
			if ( grid.m_arrColumnInfo[jj].rectInset == null ) {
				grid.m_arrColumnInfo[jj].rectInset = grid.m_RectInsets ;
			}
			String dominoName = prop.m_item.get(jj).m_domino;

			// A column whose domino name matches another column's name links the two: this column
			// records nDominoFrom, and the other records nDominoTo. Only the first match is
			// linked.
			if( ObjectUtils.isEmpty(dominoName) == false  ) {
				for (int kk = 0; kk < grid.m_nColumnCount; kk++) {
					if(jj != kk){
						if ( dominoName.equals(prop.m_item.get(kk).m_name) ) {
							grid.m_arrColumnInfo[kk].nDominoTo = jj;
							grid.m_arrColumnInfo[jj].nDominoFrom = kk;
							break;
						}
					}
				}
			}

			// fixedCnt counts the visible columns already placed, so the first m_nFixedColumn
			// visible columns stay fixed and every column after them scrolls.
			if (fixedCnt >= grid.m_nFixedColumn) {
				grid.m_arrColumnInfo[jj].bHorizontalScroll = true;
			} else {
				grid.m_arrColumnInfo[jj].bHorizontalScroll = false;
			}

			grid.m_arrColumnInfo[jj].fWidth = AxisLayout.sharedLayout()
					.convertToWidth(
							grid.m_arrColumnInfo[jj].prop.m_rect.width());
			if(grid.m_arrColumnInfo[jj].fWidth == 0)
				grid.m_arrColumnInfo[jj].bVisible = false;
			
			// At the first visible scrolling column, the total width of the fixed columns becomes
			// the scroll start X, and the running total restarts at 0, so scrolling columns get
			// lefts relative to the scroll container. For example, with one fixed column and
			// design widths 100, 80 and 60, the start is convert(100) and the lefts are 0, 0 and
			// convert(80). When everything is fixed, fixedCnt never reaches m_nFixedColumn inside
			// the loop.
			if( (fixedCnt == grid.m_nFixedColumn) && (grid.m_arrColumnInfo[jj].bVisible) ){
				grid.m_nHorScrollStartX = (int) AxisLayout.sharedLayout().convertToWidth(nFixedColuntTotalWidth);
				nFixedColuntTotalWidth = 0;
			}

			grid.m_arrColumnInfo[jj].fLeft = AxisLayout.sharedLayout().convertToWidth(nFixedColuntTotalWidth);
			
			if(grid.m_arrColumnInfo[jj].bVisible)
			{
				nFixedColuntTotalWidth += grid.m_arrColumnInfo[jj].prop.m_rect.width();
				fixedCnt++;
			}
			// Appends one "orderIndex:head:visibility" entry per column, with 1 for visible,
			// separated by commas; no comma follows the last column.
			grid.m_strGridOrderInfo = grid.m_strGridOrderInfo+grid.m_hashColumnOrderIndex.get(jj)+":";
			grid.m_strGridOrderInfo += prop.m_item.get(jj).m_head+":";
			if(grid.m_arrColumnInfo[jj].bVisible)
				grid.m_strGridOrderInfo += "1";
			else 
				grid.m_strGridOrderInfo += "0";
			
			if(jj < grid.m_nColumnCount-1)
				grid.m_strGridOrderInfo += ",";
			
			// Sort state starts unsorted (-1) with header marker '2', which the tap handling in
			// onTouchEvent toggles.
			grid.m_arrSort[jj] = -1 ;
			grid.m_arrHeaderSort[jj] = '2' ;
			
			if(ObjectUtils.isStringExist(grid.m_arrColumnInfo[jj].strHeadImage))
			{
				String iconImage = "";
				// The icon name comes from the header image name: "head.9.png" drops six
				// characters and "head.png" drops four, and both become "head_icon.png". Names of
				// four characters or fewer give an empty name.
				if(grid.m_arrColumnInfo[jj].strHeadImage.contains(".9.png"))
				{
					iconImage = grid.m_arrColumnInfo[jj].strHeadImage.substring(0, grid.m_arrColumnInfo[jj].strHeadImage.length()-6)+"_icon.png";
				}
				else if(grid.m_arrColumnInfo[jj].strHeadImage.trim().length() <= 4){
					iconImage = "";
				}
				else{
					iconImage = grid.m_arrColumnInfo[jj].strHeadImage.substring(0, grid.m_arrColumnInfo[jj].strHeadImage.length()-4)+"_icon.png";
				}
				grid.m_arrColumnInfo[jj].drawableHeadIconImage = grid.m_Imanager.getImage(grid.m_context, prop.m_sdHome,	iconImage);

				if(grid.m_arrColumnInfo[jj].drawableHeadIconImage != null)
				{
					// The icon is scaled to the header height with its aspect ratio kept, and it
					// is right-aligned in the column. For example, header 40 and a 20x10 image
					// give a width of 80 and a left of fWidth - 80.
					float dHeadIconImageW = grid.m_nHeadTotalHeight * grid.m_arrColumnInfo[jj].drawableHeadIconImage.getMinimumWidth() / grid.m_arrColumnInfo[jj].drawableHeadIconImage.getMinimumHeight();
					grid.m_arrColumnInfo[jj].fHeadIconLeft = grid.m_arrColumnInfo[jj].fWidth - dHeadIconImageW;
				}
			}
		}

		// The container width is the last column's left plus its width if it is visible. A hidden
		// last column still has its left at the running total, so the result is the same right
		// edge.
		grid.m_nHorScrollContainerWidth = (int) ((int) (grid.m_arrColumnInfo[grid.m_nColumnCount - 1].fLeft)
				+ (( grid.m_arrColumnInfo[grid.m_nColumnCount - 1].bVisible ) ? grid.m_arrColumnInfo[grid.m_nColumnCount - 1].fWidth
						: 0));
	}
	 
	/**
	 * Builds the scrolling header and data views. Both start at m_nHorScrollStartX and are two
	 * pixels narrower than the rest of the grid. Each holds content as wide as
	 * m_nHorScrollContainerWidth. The data scroller goes inside m_pContainerMain, so it also moves
	 * with the vertical scroll, while the header scroller is added to this view and stays at the
	 * top.
	 */
	private void addHorizontalScroll(int nHeadHeight) {
		
		grid.m_pHorScrollHead = null;			
		grid.m_pHorScrollHead = new AxGridHorizontalScrollView(grid.m_context, AxGridValue.HorScrollType.HEAD, (AxBaseGrid) grid.m_pSelf );

		FrameLayout.LayoutParams llpHorScrollHead = new FrameLayout.LayoutParams(grid.m_nWidth - grid.m_nHorScrollStartX - 2, nHeadHeight,
				Gravity.LEFT | Gravity.TOP);
		llpHorScrollHead.leftMargin = grid.m_nHorScrollStartX;
		grid.m_pHorScrollHead.setLayoutParams(llpHorScrollHead);
		
		grid.m_pHorHead = null;			
		grid.m_pHorHead = grid.new axGridHorHead( grid.m_context );
		
		FrameLayout.LayoutParams llpHorScroll = new FrameLayout.LayoutParams(grid.m_nHorScrollContainerWidth, nHeadHeight,
				Gravity.LEFT | Gravity.TOP);			
		grid.m_pHorHead.setLayoutParams(llpHorScroll);
		grid.m_pHorHead.setBackgroundColor(Color.TRANSPARENT);
		
		grid.m_pHorScrollData = null;
		grid.m_pHorScrollData = new AxGridHorizontalScrollView(grid.m_context, AxGridValue.HorScrollType.DATA, (AxBaseGrid) grid.m_pSelf );

		FrameLayout.LayoutParams llpHorScrollData = new FrameLayout.LayoutParams(grid.m_nWidth - grid.m_nHorScrollStartX - 2, (grid.m_nHeight - nHeadHeight),
				Gravity.LEFT | Gravity.TOP);
		llpHorScrollData.leftMargin = grid.m_nHorScrollStartX;
		
		grid.m_pHorScrollData.setLayoutParams(llpHorScrollData);
		
		grid.m_pContainerHorData = null;
		grid.m_pContainerHorData = new AxGridContainer(grid.m_context, (AxBaseGrid) grid.m_pSelf, AxGridValue.DataType.HORIZONTAL, AxGridValue.GridType.Grid);

		FrameLayout.LayoutParams llpScrollDataTemp = new FrameLayout.LayoutParams(grid.m_nHorScrollContainerWidth, grid.m_nHeight - nHeadHeight,
				Gravity.LEFT | Gravity.TOP);			
		grid.m_pContainerHorData.setLayoutParams(llpScrollDataTemp);
		grid.m_pContainerHorData.setBackgroundColor(Color.TRANSPARENT);
		
		grid.m_pHorScrollData.addView(grid.m_pContainerHorData);
		grid.m_pHorScrollHead.addView(grid.m_pHorHead);
		
		grid.m_pContainerMain.addView(grid.m_pHorScrollData);

		addView(grid.m_pHorScrollHead);
		
		addArrowImageView();
	}		
	
	@Override
	public void setProperties(fmProperties.foLayoutProperties prop) {
		// The grid reference must be taken from m_pGrid before anything else here uses it; the
		// insets are copied onto the grid before the base setup runs.
		grid = (AxGrid) m_pGrid;
		if(getRectInset() != null)
			grid.m_RectInsets = getRectInset();
		
		super.setProperties(prop);
		
		int nColumnTotalWidth = 0;
		
		for (int i = 0; i < grid.m_nColumnCount; i++) {
			// 0x2: visible
			if((prop.m_item.get(i).m_properties & 2L) > 0){
				nColumnTotalWidth += grid.m_Prop.m_item.get(i).m_rect.width();
			}
		}
		
		// Horizontal scrolling turns on when the visible columns' design widths exceed the grid's
		// width. For example, 100 + 120 + 90 = 310 against 300 scrolls. Otherwise every column
		// counts as fixed, so none is marked as scrolling.
		if (nColumnTotalWidth > grid.m_Prop.m_rect.width())
		{
			grid.m_bHorScroll = true;
		}
		else {
			grid.m_bHorScroll = false;
			grid.m_nFixedColumn = grid.m_nColumnCount;
		}
		
		grid.m_Imanager = new AxisImageManager();

		setColumnInfo(prop);
		
		// Option type 1 places the setting button on the left, 2 places it on the right, and any
		// other value gives no button.
		switch(prop.m_optionType){
		case 1:
			grid.m_bSetting = true;
			grid.m_settingPosition = AxGridValue.SettingPos.LEFT;
			break;
		case 2:
			grid.m_bSetting = true;
			grid.m_settingPosition = AxGridValue.SettingPos.RIGHT;
			break;
		default:
			grid.m_bSetting = false;
			break;
		}		
		
		if (grid.m_bSetting) {
			
			fmProperties.foLayoutProperties form_p = new fmProperties.foLayoutProperties();
			form_p.m_properties = 3L;
			form_p.m_backImage = prop.m_optionImage;
			// The zero rect is a placeholder; setRect later gives the button its real bounds.
			form_p.m_rect = new Rect(0, 0, 0, 0);

			// Any earlier setting button is detached from its parent first, so a repeated
			// setProperties call does not leave the old view on screen.
			if (grid.m_btSetting != null) {
				if (grid.m_btSetting.getView() != null) {
					if (grid.m_btSetting.getView().getParent() != null){
						((ViewGroup) grid.m_btSetting.getView().getParent())
								.removeView(grid.m_btSetting.getView());
					}
				}
				grid.m_btSetting = null;
			}
			grid.m_btSetting = new axButton(grid.m_context, form_p, form_p.m_rect);
			// EV_CLICK is passed on as a grid click with m_nHitPos HP_SETTING. Every other message is ignored, and
			// null is always returned.
			grid.m_btSetting.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
				public Message OnObject(Message msg, Object object) {
					switch (msg.what) {
					case AxisForm.EV_CLICK: {
						grid.m_nHitPos = AxGridValue.HP_SETTING;
						ObjectUtils.eventCall(grid.m_pSelf, AxisForm.EV_CLICK);

						grid.m_bClickEventDisable = true;
						grid.m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);

						break;
					}
					default:
						return null;
					}

					return null;
				}

				public boolean getWait() {
					return false;
				}

				public int createView(Rect rect, ViewGroup viewgroup) {
					return 0;
				}

				public void closeView(int nCreateOffset, ViewGroup viewgroup) {
				}

				public boolean attachForm(int nCreateOffset, String strName) {
					return false;
				}

				public Object getObject(String strName) {
					return null;
				}
			});
		}

		// Paints use the column info just built, and setRect needs the scroll and setting
		// decisions above, so these two calls come last.
		initPaint();
		setRect(grid.m_Rect);
	}
	
	/**
	 * Creates each paint only if it is missing and then reapplies the line color, text size and
	 * typeface. Both font-style fields hold prop.m_fontStyle from setColumnInfo, so the head and
	 * data paints get the same typeface.
	 */
	private void initPaint() {
		if (grid.m_paintLine == null) {
			grid.m_paintLine = new Paint();
		}
		grid.m_paintLine.setColor(grid.m_nLineColor);
		grid.m_paintLine.setStyle(Paint.Style.STROKE);

		if (grid.m_paintBack == null) {
			grid.m_paintBack = new Paint();
		}

		for (int i = 0; i < grid.m_nColumnCount; i++)
		{
			if (grid.m_arrColumnInfo[i].paintHeadText == null) {
				grid.m_arrColumnInfo[i].paintHeadText = new Paint();
			}
			grid.m_arrColumnInfo[i].paintHeadText.setTextSize(grid.m_nFontSize);
			grid.m_arrColumnInfo[i].paintHeadText.setAntiAlias(true);
			Typeface typeFace = AxisFont.getInstance().getFont(
					grid.m_Prop.m_fontName, grid.m_arrColumnInfo[i].nDataFontStyle,
					Typeface.NORMAL);
			grid.m_arrColumnInfo[i].paintHeadText.setTypeface(typeFace);
		}

		for (int i = 0; i < grid.m_nColumnCount; i++) {
			if (grid.m_arrColumnInfo[i].paintDataText == null) {
				grid.m_arrColumnInfo[i].paintDataText = new Paint();
			}
			grid.m_arrColumnInfo[i].paintDataText.setTextSize(grid.m_nFontSize);
			grid.m_arrColumnInfo[i].paintDataText.setAntiAlias(true);
			Typeface typeFace = AxisFont.getInstance().getFont(
					grid.m_Prop.m_fontName, grid.m_arrColumnInfo[i].nHeadFontStyle,
					Typeface.NORMAL);
			grid.m_arrColumnInfo[i].paintDataText.setTypeface(typeFace);
		}
	}

	/**
	 * Records the new bounds on the grid and rebuilds the whole child tree. The main scroll view
	 * and its container are reused when they already exist, and the row lists are replaced with
	 * empty ones.
	 */
	@Override
	public void setRect(Rect rect) {
		Rect tempRect = null;
		grid.m_Rect = null;
		grid.m_Rect = rect;
		grid.m_nWidth = rect.width();
		grid.m_nHeight = rect.height();
		
		removeAllViews();
		setBackgroundColor(Color.TRANSPARENT);
		FrameLayout.LayoutParams llpAxGridView = new FrameLayout.LayoutParams(grid.m_nWidth, grid.m_nHeight,
				Gravity.LEFT | Gravity.TOP);
		llpAxGridView.topMargin = rect.top;
		llpAxGridView.leftMargin = rect.left;
		setLayoutParams(llpAxGridView);

		int nHeadHeight = grid.m_nHeadTotalHeight;
		int nFixedRowHeight = grid.m_nRowTotalHeight * grid.m_nFixedRow;

		// The vertical scroll area is whatever lies below the header and the fixed rows. For
		// example, height 400, header 40 and one fixed row of 30 leave 330.
		grid.m_nVScrollHeight = grid.m_nHeight - (nHeadHeight + nFixedRowHeight);

		if (grid.m_pScrollMain == null) {
			grid.m_pScrollMain = new AxGridScrollView(grid.m_context, (AxBaseGrid) grid.m_pSelf );
		}

		tempRect = new Rect(0, nHeadHeight + nFixedRowHeight, grid.m_nWidth, grid.m_nVScrollHeight);
		FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(grid.m_nWidth, grid.m_nVScrollHeight, Gravity.LEFT
				| Gravity.TOP);
		llp.topMargin = tempRect.top;
		grid.m_pScrollMain.setLayoutParams(llp);
		grid.m_pScrollMain.setVerticalFadingEdgeEnabled(false);

		if (grid.m_pContainerMain == null) {
			grid.m_pContainerMain = new AxGridContainer(grid.m_context, (AxBaseGrid) grid.m_pSelf, AxGridValue.DataType.VERTICAL, AxGridValue.GridType.Grid);
		}

		FrameLayout.LayoutParams llpContainerMain = new FrameLayout.LayoutParams(grid.m_nWidth, grid.m_nVScrollHeight,
				Gravity.LEFT | Gravity.TOP);
		
		grid.m_pContainerMain.setLayoutParams(llpContainerMain);
		grid.m_pContainerMain.setBackgroundColor(Color.TRANSPARENT);
		
		// Children are removed again from all three containers so that reused views can be
		// re-added without already having a parent.
		removeAllViews();
		grid.m_pScrollMain.removeAllViews();
		grid.m_pContainerMain.removeAllViews();
		 
		grid.m_arrRowMain = null;
		grid.m_arrRowMain = new ArrayList<>();

		grid.m_arrRowHor = null;
		grid.m_arrRowHor = new ArrayList<>();

		if (grid.m_bHorScroll) {
			addHorizontalScroll(nHeadHeight);
		}
		else {
			// Without horizontal scrolling, the scroll start is set to the full grid width.
			grid.m_nHorScrollStartX = grid.m_nWidth;
		}

		grid.m_pScrollMain.addView(grid.m_pContainerMain);
		
		addView(grid.m_pScrollMain);
		
		if (grid.m_bSetting) {
			
			Drawable[] drawSetting = new Drawable[2]; // 0 : NORMAL,  1 : PRESSED
			String strSettingImage = grid.m_Prop.m_optionImage;
			drawSetting[0] = grid.m_Imanager.getImage(grid.m_context, grid.m_Prop.m_sdHome, strSettingImage );
			
			// If the configured image fails to load, btn_default.9.png is used instead.
			if(drawSetting[0] == null){
				strSettingImage = "btn_default.9.png";
				drawSetting[0] = grid.m_Imanager.getImage(grid.m_context, grid.m_Prop.m_sdHome, strSettingImage );
			}
			
			// The pressed image name inserts "_dn" before the extension: "opt.9.png" becomes
			// "opt_dn.9.png" and "opt.png" becomes "opt_dn.png". The normal image is used when no
			// pressed image loads.
			if( strSettingImage.contains(".9.png"))
				drawSetting[1] = grid.m_Imanager.getImage(grid.m_context, grid.m_Prop.m_sdHome, strSettingImage.substring(0, strSettingImage.length()-6)+"_dn.9.png" );
			else
				drawSetting[1] = grid.m_Imanager.getImage(grid.m_context, grid.m_Prop.m_sdHome, strSettingImage.substring(0, strSettingImage.length()-4)+"_dn.png" );
			
			if(drawSetting[1] == null)
				drawSetting[1] = grid.m_Imanager.getImage(grid.m_context, grid.m_Prop.m_sdHome, strSettingImage );
			
			// The button is scaled to the header height with the image's aspect ratio kept. It
			// sits at the right end of the scroll container, at the grid's right edge, or at the
			// left.
			grid.m_nSettingWidth = grid.m_nHeadTotalHeight * drawSetting[0].getMinimumWidth() / drawSetting[0].getMinimumHeight();
			if ( grid.m_bHorScroll && grid.m_settingPosition == AxGridValue.SettingPos.RIGHT )
				tempRect = new Rect((int) (grid.m_nHorScrollContainerWidth - grid.m_nSettingWidth), 0, grid.m_nHorScrollContainerWidth, grid.m_nHeadTotalHeight );
			else if (grid.m_settingPosition == AxGridValue.SettingPos.RIGHT )
				tempRect = new Rect((int) (grid.m_nWidth - grid.m_nSettingWidth), 0, grid.m_nWidth, grid.m_nHeadTotalHeight);
			else
				tempRect = new Rect(0, 0, (int) grid.m_nSettingWidth, grid.m_nHeadTotalHeight);
			
			grid.m_btSetting.setRect(tempRect);
			// The button goes into the scrolling header when it belongs to the scrolling part (on
			// the right, or on the left with no fixed columns), so it moves with the columns;
			// otherwise it is added to this view.
			if ( (grid.m_bHorScroll && ((grid.m_settingPosition == AxGridValue.SettingPos.LEFT && grid.m_nFixedColumn == 0 ) || (grid.m_settingPosition == AxGridValue.SettingPos.RIGHT ) ))){
				grid.m_pHorHead.addView( grid.m_btSetting.getView() );
			}
			else
				addView( grid.m_btSetting.getView() );
		}

		if (grid.m_arrRowMain != null) {
			if (grid.m_arrRowMain.size() > 0) {
				grid.updateGridLayout();
			}
		}
	}
}
