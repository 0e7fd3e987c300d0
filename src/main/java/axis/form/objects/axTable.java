/*
 * Shows a column of rows on an Android form, each with a head caption, raw data, formatted text
 * and its own head and data colours. The nested subView reads the form properties in setProperties
 * to pick a layout: head only, data only, or a head column beside the data. It also builds the row
 * array and paints there. onDraw lays out the rows that have the visibility bit set and draws grid
 * lines over them, while touches pick a row, record whether the head part was hit and raise a
 * click on release. The lu_ methods are a 1-based scripting interface that reads and writes rows
 * by number or through the current script row chosen by lu_setrow or a touch.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisLayout.AxClassType;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

/**
 * Row state lives in m_arrRowInfo, indexed from zero in the same order as m_Prop.m_item; methods
 * assume both have the same length, which holds because setProperties builds them together.
 */
public class axTable extends axBaseObject 
{
	axTableRowInfo[] m_arrRowInfo = null;
	
	/**
	 * Coordinates of the last accepted press; ACTION_DOWN updates them only when no press is in
	 * progress or clicks are disabled.
	 */
	float 					m_fPressX = -1, m_fPressY = -1;
	/**
	 * Set while the last press landed on the head part; lu_gethitPos reads it.
	 */
	boolean 				m_bClickHead = false;
	int 					m_nClickedRow = -1;
	/**
	 * Zero-based row used by the parameterless lu_ methods; -1 means none, and a touch that hits
	 * no row sets it back to -1.
	 */
	int 					m_nScriptRow = -1;
	TableType		m_type;
	
	/**
	 * Used only when m_bAutoSize is false.
	 */
	float 					m_nCellHeight = 0; // Each cell Height dimension.
	/**
	 * Pixel width of the head column in COMBINE layout, taken from the first item's rectangle;
	 * HEAD layout spans the full width instead.
	 */
	float 					m_nHeadWidth = 0;
	int 					m_nRowCount = 0; // Total # of Rows
	/**
	 * setProperties overwrites this and turns it on only when sub-attribute bit 0x2000 is set.
	 */
	boolean 				m_bAutoSize = true; // Automatically Resize Cell size
	float 					m_nFontSize = 0; // 	Font Size.
	int 					m_nLineColor = 0; // Line Color

	Paint 					m_paintBack = null;
	Paint 					m_paintText = null;
	Paint 					m_paintLine = null;
	
	Context 				m_pContext = null;
	
	/**
	 * Insets first come from the shared layout. The subView built afterwards replaces them with
	 * its own insets when it has any, so the view must be created last.
	 */
	public axTable(Context context, fmProperties.foLayoutProperties properties, Rect rcLayout)
	{
		super(context, properties, rcLayout);
		m_pContext = context;

		this.m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(
				AxisLayout.AxClassType.axTable);

		m_pView = new subView(this, context, properties, rcLayout);
	}

	@Override
	public void pushItemData(String val, int x, int y)
	{
		if (val != null && val.trim().length() >= 1)
			this.setItemData(val, x, y, true);
	}

	/**
	 * x is the zero-based row with no range check and y is unused. With bTranslate, the shown text
	 * is rebuilt through ObjectUtils.setOutput and a redraw is posted. Without it, only the raw
	 * data changes until the next refresh.
	 */
	@Override
	public void setItemData(String strData, int x, int y, boolean bTranslate) {
		m_arrRowInfo[x].strData = strData;

		if (bTranslate) {
			m_arrRowInfo[x].strText = null;
			m_arrRowInfo[x].strText = ObjectUtils.setOutput(
					m_arrRowInfo[x].strData, m_Prop.m_item.get(x));

			((subView) m_pView).postInvalidate();
		}
	}

	@Override
	public int getRowCount() {
		return m_nRowCount;
	}
	
	/**
	 * Gives every row the same data-side background, replacing per-row colours from the
	 * properties.
	 */
	@Override
	public void setBackColor(long backColor)
	{
		for (int i = 0; i < m_nRowCount; i++) {
			m_arrRowInfo[i].lDataBackColor = backColor;
		}
		this.refresh();
	}

	@Override
	public String getItemData(int x, int y) {
		// Out-of-range rows give null rather than throwing.
		if( x < 0 || x >= m_nRowCount )
			return null;

		return m_arrRowInfo[x].strData;
	}

	/**
	 * Cancels any pending press or long tap, reapplies the font size from the current properties
	 * and re-formats each row's text from its raw data.
	 */
	@Override
	public void refresh() {
		this.m_bPressed = this.m_bLongPressed = false;
		this.m_handlerLongTab.removeMessages(0);
		this.m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);
	
		m_paintText.setTextSize(m_nFontSize);
		
		for( int i = 0 ; i < this.m_Prop.m_item.size() ; i ++ )
		{
			m_arrRowInfo[i].strText = ObjectUtils.setOutput(m_arrRowInfo[i].strData
					, m_Prop.m_item.get(i));			
		}
		
		super.refresh();
	}

	/**
	 * A row copies its data text colour from the row whose m_name equals its m_domino; values of
	 * one character or fewer mean no link. Rows are handled in index order, so a linked source row
	 * with a higher index gives the colour it had before its own copy.
	 */
	@Override
	public void setDomino() {
		for( int i = 0 ; i < this.m_nRowCount ; i ++ )
		{
			if(m_Prop.m_item.get(i).m_domino.length() > 1)
			{
				for(int j = 0 ; j < this.m_nRowCount ; j ++ )
				{
					if( j != this.m_nRowCount &&  
						(m_Prop.m_item.get(j).m_name.equals(m_Prop.m_item.get(i).m_domino)))
					{
						m_arrRowInfo[i].lDataTextColor = m_arrRowInfo[j].lDataTextColor;
					}
				}
			}
		}
		
		((subView)this.m_pView).postInvalidate();
	}
	
	public void lu_sethead( String head )
	{
		// Nothing happens until lu_setrow or a touch has chosen a row.
		if( m_nScriptRow < 0 )
			return;
		
		if( head == null )
			return;
		
		m_arrRowInfo[m_nScriptRow].strHead = null;
		m_arrRowInfo[m_nScriptRow].strHead = this.getTranslate(m_pContext, head);
		
		((subView)m_pView).postInvalidate();
	}
	
	public void lu_setvisible(boolean isVisible)
    {
    	setVisible(isVisible);
    
    }

	public void lu_setdata( String Mdata ){
    	
		if( m_nScriptRow < 0 || Mdata == null )
			return;

		m_arrRowInfo[m_nScriptRow].strData = null;
		m_arrRowInfo[m_nScriptRow].strData = Mdata;

		m_arrRowInfo[m_nScriptRow].strText = null;
		// Unlike setItemData, the data goes through getTranslate before formatting, while strData
		// keeps the untranslated value.
		m_arrRowInfo[m_nScriptRow].strText = ObjectUtils.setOutput(getTranslate(m_pContext, m_arrRowInfo[m_nScriptRow].strData), m_Prop.m_item.get(m_nScriptRow));

		((subView)m_pView).postInvalidate();
    	
    }
    
    public void lu_setHead( long y, String head )
	{
		// Rows are numbered from 1 here, so y = 1 writes m_arrRowInfo[0].
		if( y < 1 || y > this.m_nRowCount )
			return;
		
		m_arrRowInfo[(int)y-1].strHead = null;
		m_arrRowInfo[(int)y-1].strHead = this.getTranslate(m_pContext, head);
		
		((subView)m_pView).postInvalidate();
	}
    
    public void lu_setData(long y , String data ){

    	// Converts to zero-based and passes it on; rows outside 1..row count are ignored.
		if( y < 1 || y > this.m_nRowCount )
			return;

    	this.setItemData(data, (int)y-1, 0, true);
    
    }
	
	public void lu_setrow( long row ){
    	
		// Stored zero-based, so lu_setrow(3) selects m_arrRowInfo[2]; out-of-range values keep the
		// previous selection.
		if( row < 1 || row > this.m_nRowCount )
			return;

		this.m_nScriptRow = (int)row-1;
    }
	
	public String lu_getdata(){
    	
		if( m_nScriptRow < 0 )
			return null;

		return this.m_arrRowInfo[m_nScriptRow].strData;
    }
	
	public String lu_getData( long row )
    {
    	// Range checking is left to getItemData, which returns null for row 0 or rows past the
    	// count.
    	return this.getItemData((int)row-1, 0);
    }
	
	public String lu_gethead()
    {
    	
		if( m_nScriptRow < 0 )
			return null;

		return this.m_arrRowInfo[m_nScriptRow].strHead;
		
    }

	public String lu_getHead( long row )
    {
		if( row <  1 || row > this.m_nRowCount  )
			return null;
    	
		return this.m_arrRowInfo[(int)row-1].strHead;		
    }
	
	public String lu_gettext(){
    	
		if( m_nScriptRow < 0 )
			return null;

		return this.m_arrRowInfo[m_nScriptRow].strText;
    }
	
	public String lu_getText( long row )
    {
		if( row <  1 || row > this.m_nRowCount  )
			return null;
    	
		return this.m_arrRowInfo[(int)row-1].strText;		
    }
	
	public boolean lu_getvisible()
    {
    	return isVisible();
    	
    }
	
	public long lu_getrows(){
    	return this.getRowCount();
    }
	
	public long lu_getrow(){
		// Gives 0 when no row is selected, since m_nScriptRow is -1 then.
		return this.m_nScriptRow + 1;
    }
	
	public long lu_gethitPos()
    {
		// Reports 4 for a head hit and 3 otherwise. The flag is still set while the click event
		// raised on release runs, because ACTION_UP clears it only after that call.
		long res = 3;
		
		if( m_bClickHead )
			res = 4;

		return res;
    }
	
	public void lu_setBackColor(long y, long color )
    {
		if( y < 1 || y > this.m_nRowCount )
			return;
		
		this.m_arrRowInfo[(int)y-1].lDataBackColor = color;
		((subView)m_pView).postInvalidate();
    	
    }
	
	public long lu_getBackColor(long y)
    {
		// Out-of-range rows read as colour 0.
		return y < 1 || y > this.m_nRowCount ? 0 : m_arrRowInfo[(int)y-1].lDataBackColor;
    }

	public void lu_setTextColor( long y, long color ) 
	{
		if( y < 1 || y > this.m_nRowCount )
			return;
		
		this.m_arrRowInfo[(int)y-1].lDataTextColor = color;
		((subView)m_pView).postInvalidate();
	}
	
	public long lu_getTextColor(long y)
	{
		return y < 1 || y > this.m_nRowCount ? 0 : this.m_arrRowInfo[(int)y-1].lDataTextColor;
	}
	
	public void lu_refresh()
	{
		this.refresh();
	}
	
	public void lu_clear()
	{
		this.clear();
	}
	
	@Override
	public void clear() {
		for( int i = 0 ; i < m_nRowCount;i++)
		{
			m_arrRowInfo[i].strData = "";
			m_arrRowInfo[i].strText = "";
		}
		
		this.refresh();
	}

	@Override
	public void free() {
		// The paints and row array are dropped after the base release; setProperties creates them
		// again if the view is reconfigured.
		super.free();

		this.m_paintLine = null;
		this.m_paintBack = null;
		this.m_paintText = null;
		this.m_arrRowInfo = null;
	}

	/**
	 * HEAD draws captions across the full width, DATA draws only formatted data, and COMBINE draws
	 * captions left of m_nHeadWidth with data to the right.
	 */
	enum TableType { HEAD, DATA, COMBINE }

	/**
	 * Colours are stored as long values and combined with the form alpha by AxisColor.getColor at
	 * draw time.
	 */
	static class axTableRowInfo {
		// Text Color
		public long lHeadTextColor, lDataTextColor;
		// Background Color
		public long lHeadBackColor, lDataBackColor;
		// Real Data.
		public String strData;
		// Head information.
		public String strHead;
		// Text information.
		public String strText;
		// Autosize
		public boolean bResize;

		axTableRowInfo() {
			strData = strText = strHead = null;
			bResize = false;
		}

	}

	/**
	 * All state this view reads and writes lives on owner.
	 */
	static class subView extends axBaseView {
		axTable owner = null;

		public subView(axTable obj, Context context,
				fmProperties.foLayoutProperties properties, Rect rcLayout) {
			super(context, properties, rcLayout);

			// owner must be set before setProperties, which writes every result onto it.
			owner = obj;
			setProperties(properties);
		}
		
		/**
		 * Draws a separator under each visible row except the last item, then a border inset by
		 * one pixel so the right and bottom edges stay inside the view.
		 */
		private void drawLine(Canvas canvas){	
			
			int nLineCount 	= owner.m_nRowCount;
			int nWidth 		= owner.m_Rect.width();
			int nHeight		= owner.m_Rect.height();
			float nCellHeight = 0;
			
			if( owner.m_type == TableType.COMBINE ) {
				canvas.drawLine((int)owner.m_nHeadWidth, 0, (int)owner.m_nHeadWidth, nHeight, owner.m_paintLine);
			}
			
			// Get count of displaying row. 
			for( int idx = 0 ; idx < owner.m_nRowCount ; idx ++ ) {
				if((owner.m_Prop.m_item.get(idx).m_properties & 2L) == 0 ) {
					nLineCount--;
				}
			}
						
			// Same height rule as onDraw; with no visible rows in auto-size, the float division
			// yields infinity rather than an exception.
			nCellHeight = owner.m_bAutoSize ? (float)nHeight / (float)nLineCount : owner.m_nCellHeight;
			
			float nLineTop = nCellHeight;
			for( int idx = 0 ; idx < owner.m_nRowCount - 1; idx ++ ) {
				if((owner.m_Prop.m_item.get(idx).m_properties & 2L) == 0 ) {
					continue;
				}
					
				if( !owner.m_bAutoSize )
					nCellHeight = owner.m_nCellHeight;
			
				canvas.drawLine(0, nLineTop, nWidth, nLineTop, owner.m_paintLine);
				nLineTop += nCellHeight;
			}
			
			canvas.drawLine(0, 0, nWidth, 0, owner.m_paintLine);
			canvas.drawLine(0, nHeight - 1, nWidth, nHeight - 1, owner.m_paintLine);
			canvas.drawLine(0, 0, 0, nHeight, owner.m_paintLine);
			canvas.drawLine(nWidth - 1, 0, nWidth - 1, nHeight, owner.m_paintLine);
		}
		
		/**
		 * nWidth receives the row height from onDraw; each layout fills its background before
		 * drawing text over it.
		 */
		private void drawRow(Canvas canvas, int nRow, float top, float nWidth)
		{
			int signType;
			
			// Automatically change text color about ?SIGN.
			if (this.owner.m_type != TableType.HEAD) {
				// Any sign bits in 0xff0 make the data text colour be recomputed from the data on
				// each draw, replacing colours set by lu_setTextColor or setDomino.
				if ((owner.m_Prop.m_item
						.get(nRow).m_subAttribute & 0xff0L) > 0)
					owner.m_arrRowInfo[nRow].lDataTextColor = ObjectUtils.getOutputColor(owner.m_arrRowInfo[nRow].strData,owner.m_Prop.m_item.get(nRow));

			}

			// The masked bits are compared below as whole values.
			signType = (int)(owner.m_Prop.m_item.get(nRow).m_subAttribute & 0xff0L);
			
			switch(owner.m_type)
			{
				case HEAD:
		 	
					owner.m_paintBack.setColor((int) AxisColor.getColor(owner.m_arrRowInfo[nRow].lHeadBackColor,
							owner.m_Prop.m_alpha));
					canvas.drawRect(0, top, owner.m_Rect.width(), top + nWidth, owner.m_paintBack);
					
					owner.m_paintText.setColor((int) AxisColor.getColor(owner.m_arrRowInfo[nRow].lHeadTextColor,
							owner.m_Prop.m_alpha));

					ObjectUtils.drawTextWithInset(canvas, owner.m_paintText, owner.m_arrRowInfo[nRow].strHead, 
							0, top, owner.m_Rect.width(), nWidth, 
							owner.m_RectInsets,
							owner.m_Prop.m_item.get(nRow).m_headAlignment,
							owner.m_Prop.m_fontStyle, owner.m_arrRowInfo[nRow].bResize );
					break;
				case COMBINE:
					owner.m_paintBack.setColor((int) AxisColor.getColor(owner.m_arrRowInfo[nRow].lHeadBackColor,
							owner.m_Prop.m_alpha));
					canvas.drawRect(0, top, owner.m_nHeadWidth, top + nWidth, owner.m_paintBack);

					owner.m_paintBack.setColor((int) AxisColor.getColor(owner.m_arrRowInfo[nRow].lDataBackColor,
							owner.m_Prop.m_alpha));
					canvas.drawRect(owner.m_nHeadWidth, top, owner.m_Rect.width(), top + nWidth, owner.m_paintBack);

					owner.m_paintText.setColor((int) AxisColor.getColor(owner.m_arrRowInfo[nRow].lHeadTextColor,
							owner.m_Prop.m_alpha));
					ObjectUtils.drawTextWithInset(canvas, owner.m_paintText, owner.m_arrRowInfo[nRow].strHead, 
									0, top, owner.m_nHeadWidth, nWidth, 
									owner.m_RectInsets,
									owner.m_Prop.m_item.get(nRow).m_headAlignment,
									owner.m_Prop.m_fontStyle, owner.m_arrRowInfo[nRow].bResize );

					// Sign types 64, 80 and 112 are drawn as a symbol.
					if (signType == 64 ||
						signType == 80 ||
						signType == 112) {
						// The sign area covers only the data column right of the head.
						Rect rcSign = new Rect(
								(int) owner.m_nHeadWidth,
								(int) top,
								owner.m_Rect.width(),
								(int) (top + nWidth));

						ObjectUtils.drawSignWithInset(getContext(), canvas, owner.m_arrRowInfo[nRow].strData,
								owner.m_arrRowInfo[nRow].strText, false,
								owner.m_paintText, rcSign,
								owner.m_RectInsets, owner.m_nFontSize,
								owner.m_Prop.m_item.get(nRow));
					}

					// Formatted text is drawn after any sign, in the data colour.
					owner.m_paintText.setColor((int) AxisColor.getColor(owner.m_arrRowInfo[nRow].lDataTextColor,
							owner.m_Prop.m_alpha));
					ObjectUtils.drawTextWithInset(canvas, owner.m_paintText, owner.m_arrRowInfo[nRow].strText,
							owner.m_nHeadWidth, top, owner.m_Rect.width() - owner.m_nHeadWidth, nWidth,
							owner.m_RectInsets,
							owner.m_Prop.m_item.get(nRow).m_dataAlignment,
							owner.m_Prop.m_fontStyle, owner.m_arrRowInfo[nRow].bResize );

					
					break;
					
				case DATA:
					owner.m_paintBack.setColor((int) AxisColor.getColor(owner.m_arrRowInfo[nRow].lDataBackColor,
							owner.m_Prop.m_alpha));
					canvas.drawRect(0, top, owner.m_Rect.width(), top + nWidth, owner.m_paintBack);
				
					// Sign types 64, 80 and 112 are drawn as a symbol.
					if (signType == 64 || 
						signType == 80 ||
						signType == 112 ) 	{
						Rect rcSign = new Rect(0, 
								(int)top, 
								owner.m_Rect.width(), 
								(int)(top + nWidth));
	
						ObjectUtils.drawSignWithInset(getContext(), canvas,
								owner.m_arrRowInfo[nRow].strData, 
								owner.m_arrRowInfo[nRow].strText, false, 
								owner.m_paintText, rcSign,
								owner.m_RectInsets, 
								owner.m_nFontSize,
								owner.m_Prop.m_item.get(nRow));
					}
	
					owner.m_paintText.setColor((int) AxisColor.getColor(owner.m_arrRowInfo[nRow].lDataTextColor,
							owner.m_Prop.m_alpha));
	
					ObjectUtils.drawTextWithInset(canvas, owner.m_paintText, owner.m_arrRowInfo[nRow].strText, 
							0, top, owner.m_Rect.width(), nWidth, 
							owner.m_RectInsets,
							owner.m_Prop.m_item.get(nRow).m_dataAlignment,
							owner.m_Prop.m_fontStyle, owner.m_arrRowInfo[nRow].bResize );
					break;
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			
			float 	nCellHeight = 0;
			int 	nSkipCount = 0;
			
			// Auto-size shares the view height among visible rows only: a 300-pixel view with four
			// rows, one hidden, gives 100 pixels each.
			if( owner.m_bAutoSize ) {
				int nTotalCount 	= owner.m_nRowCount;
				
				for( int idx = 0 ; idx < owner.m_nRowCount ; idx ++) {
					if((owner.m_Prop.m_item.get(idx).m_properties & 2L) == 0 ) {
						nTotalCount--;
					}
				}
				
				nCellHeight = (float)owner.m_Rect.height() / (float)nTotalCount;
			}
			else {
				nCellHeight = owner.m_nCellHeight;
			}			
			
			for( int row = 0 ; row < owner.m_nRowCount ; row ++ ) {
								
				// Hidden rows raise nSkipCount so visible rows close up: with rows 0 to 3, row 1
				// hidden and height 100, rows 0, 2 and 3 start at 0, 100 and 200.
				if((owner.m_Prop.m_item.get(row).m_properties & 2L) == 0 ) {
					nSkipCount++;
					continue;
				}
				
				// Call draw method for each row. 
				drawRow(canvas, row, (row-nSkipCount) * nCellHeight, nCellHeight);				
			}
			
			// Lines go last so they stay on top of row backgrounds.
			drawLine(canvas);			
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float nCellHeight = 0;
			float nTemp = 0;
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new press is recorded and a 500 ms long-tap message queued only when no press
				// is active or clicks are disabled; otherwise the earlier coordinates are used
				// below.
				if ( !owner.m_bPressed || owner.m_bClickEventDisable ) {
					owner.m_bPressed = true; 
					owner.m_fPressX = event.getX();
					owner.m_fPressY = event.getY();

					// long-tap
					owner.m_handlerLongTab.sendEmptyMessageDelayed(0, 500L);
				}

				// && binds tighter than ||, so any press is a head hit in HEAD layout, but in
				// COMBINE only one at or left of the head width.
				if (owner.m_type == TableType.COMBINE && owner.m_fPressX <= owner.m_nHeadWidth
						|| owner.m_type == TableType.HEAD) {
					owner.m_bClickHead = true;
				} else {
					owner.m_bClickHead = false;
				}

				// Float division over visible rows, as in onDraw.
				int nVisibleCount = owner.m_nRowCount;
				for (int idx = 0; idx < owner.m_nRowCount; idx++) {
					if ((owner.m_Prop.m_item.get(idx).m_properties & 2L) == 0)
						nVisibleCount--;
				}
				nCellHeight = (float) owner.m_Rect.height()
						/ (float) nVisibleCount;

				// Fixed-size rows are stacked by index without skipping hidden ones: with 40-pixel
				// rows and a press at y = 90, the running total first passes 90 at 120, giving row
				// 2.
				if (!owner.m_bAutoSize) {
					int rowIndex = 0;
					// All m_nRowCount cells are tested. A press below them leaves
					// m_nClickedRow unchanged, which is -1 after a finished touch.
					while (rowIndex < owner.m_nRowCount) {					
						if( !owner.m_bAutoSize ) {
							nCellHeight = owner.m_nCellHeight;
						}
						
						nTemp += nCellHeight;
						if (nTemp > owner.m_fPressY) {
							owner.m_nClickedRow = rowIndex;
							break;
						}
						else
						{
							rowIndex++;
						}
					}
				} else {
					// Picks the n-th visible row, n = floor(y / height). For height 100, rows 0 to
					// 3 with row 1 hidden and y = 150, n is 1, so the walk sets row 0, then row 2,
					// and stops. Presses past the last visible row land on it.
					int nVisible = (int) (owner.m_fPressY / nCellHeight);
					for (int idx = 0; idx < owner.m_nRowCount; idx++) {
						if ((owner.m_Prop.m_item.get(idx).m_properties & 2L) == 0)
							continue;
						owner.m_nClickedRow = idx;
						if (nVisible-- <= 0)
							break;
					}
				}

				// The touched row becomes the row used by the parameterless lu_ methods.
				owner.m_nScriptRow = owner.m_nClickedRow;

				// Returning true keeps this view receiving the rest of the gesture.
				return true;
			case MotionEvent.ACTION_UP:
				owner.m_bPressed = false;
				owner.m_handlerLongTab.removeMessages(0);

				// Filter out events when it's out of active area.
				if (event.getX() < 0 || event.getX() > getWidth()
						|| event.getY() < 0 || event.getY() > getHeight())
				{
					// Such a release also skips resetting m_nClickedRow and m_bClickHead below.
					return false;
				}

				// A long tap, flagged in m_bLongPressed, suppresses the click. Otherwise the click
				// is raised, m_bClickEventDisable is set and a message goes to m_handlerClickDelay
				// after 300 ms.
				if( !owner.m_bLongPressed )
				{
					ObjectUtils.eventCall(owner.m_pSelf, AxisForm.EV_CLICK);
					
					owner.m_bClickEventDisable = true;
					owner.m_handlerClickDelay.sendEmptyMessageDelayed(0, 300L);
				}
				else
				{
					owner.m_bLongPressed = false;
				}
                
                owner.m_nClickedRow = -1;
				owner.m_bClickHead = false;
				
				break;
			case MotionEvent.ACTION_MOVE:
				if( !(owner.m_bPressed ))
					return false;

				// Dragging outside the view cancels the press, so no click or long tap follows.
				if ( event.getX() < 0 || event.getX() > this.getWidth() || 
						event.getY() < 0 || event.getY() > this.getHeight() ) {
                    owner.m_handlerLongTab.removeMessages(0);
                    
                    owner.m_bLongPressed = false;
					owner.m_bPressed = false;

					owner.m_nClickedRow = -1;
					owner.m_bClickHead = false;
					
                    return false;
        		}
				break;
			case MotionEvent.ACTION_OUTSIDE:
			// Resets the same state as a drag outside the view.
			case MotionEvent.ACTION_CANCEL:
				owner.m_handlerLongTab.removeMessages(0);

				owner.m_bPressed = false;
				owner.m_bLongPressed = false;
				
				owner.m_nClickedRow = -1;
				owner.m_bClickHead = false;
				break;
			}
			return false;
		}

		@Override
		public void setProperties(
				fmProperties.foLayoutProperties pProperties) {
			// Rebuilds all table state from the properties; each row's data, text and colours are
			// replaced, so values set by script are lost.
			super.setProperties(pProperties);

			if ( getRectInset() != null )
				owner.m_RectInsets = getRectInset();
						
			// Bit 0x20 wins over bit 1; with neither set, the layout is HEAD.
			if ((pProperties.m_subAttribute & 0x20L) > 0)
				owner.m_type = TableType.DATA;
			else if ((pProperties.m_subAttribute & 1L) > 0)
				owner.m_type = TableType.COMBINE;
			else
				owner.m_type = TableType.HEAD;

			// Set Automatic cell resize.
			owner.m_bAutoSize = false;
			if ((pProperties.m_subAttribute & 0x2000L) > 0)
				owner.m_bAutoSize = true;

			// Needs at least one item, since the head width comes from item 0.
			owner.m_nHeadWidth = AxisLayout.sharedLayout().convertToWidth(
					pProperties.m_item.get(0).m_rect
							.width());
			owner.m_nCellHeight = AxisLayout.sharedLayout().convertToHeight(
					pProperties.m_cellHeight);
			owner.m_nRowCount = pProperties.m_item.size();

			if (owner.m_arrRowInfo != null)
				owner.m_arrRowInfo = null;

			owner.m_arrRowInfo = new axTableRowInfo[owner.m_nRowCount];
			owner.m_nLineColor = (int) AxisColor.getColor(pProperties.m_hPaintColor,
					pProperties.m_alpha);

			if (owner.m_paintText == null)
				owner.m_paintText = new Paint();
			if (owner.m_paintBack == null)
				owner.m_paintBack = new Paint();
			if (owner.m_paintLine == null)
				owner.m_paintLine = new Paint();

			owner.m_paintLine.setColor(owner.m_nLineColor);

			// A non-positive size keeps the previous pixel size, which is 0 on first
			// configuration.
			if( pProperties.m_fontSize > 0 )
				owner.m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(pProperties.m_fontSize);

			Typeface font = AxisFont.getInstance().getFont(
					pProperties.m_fontName, pProperties.m_fontStyle, 0);

			owner.m_paintText.setTypeface(font);
			owner.m_paintText.setTextSize(owner.m_nFontSize);
			owner.m_paintText.setAntiAlias(true);

			for (int idx = 0; idx < pProperties.m_item.size(); idx++) {
				owner.m_arrRowInfo[idx] = new axTableRowInfo();

				owner.m_arrRowInfo[idx].lDataBackColor = pProperties.m_item
						.get(idx).m_paintColor;
				owner.m_arrRowInfo[idx].lDataTextColor = pProperties.m_item
						.get(idx).m_textColor;
				owner.m_arrRowInfo[idx].lHeadBackColor = pProperties.m_item
						.get(idx).m_hPaintColor;
				owner.m_arrRowInfo[idx].lHeadTextColor = pProperties.m_item
						.get(idx).m_hTextColor;
				owner.m_arrRowInfo[idx].strData = pProperties.m_item
						.get(idx).m_data;
				owner.m_arrRowInfo[idx].strHead = owner.getTranslate(owner.m_pContext,pProperties.m_item
						.get(idx).m_head);
				
				// Heads and data are both translated, and the data is then formatted for display;
				// strData keeps the untranslated value.
				owner.m_arrRowInfo[idx].strText = ObjectUtils.setOutput(owner.getTranslate(owner.m_pContext,owner.m_arrRowInfo[idx].strData)
								, pProperties.m_item
										.get(idx));

				// Item bit 0x800 sets bResize, which drawTextWithInset receives for this row.
				owner.m_arrRowInfo[idx].bResize = 
						(pProperties.m_item.get(idx).m_properties & 0x800L) > 0 ? true : false;
			}

			setRect(owner.m_Rect);
		}
		
	}
}
