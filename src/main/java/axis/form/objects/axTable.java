package axis.form.objects;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisLayout.AxClassType;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.util.ObjectUtils;

/**
 * Single-column table form object; each row has a head cell, a data cell or both, by m_type. The
 * subView creates the row array and paints, so they stay null until the view exists.
 */
public class axTable extends axBaseObject 
{
	axTable$axTableRowInfo[] m_arrRowInfo = null;
	
	float 					m_fPressX = -1, m_fPressY = -1;
	boolean 				m_bClickHead = false;
	int 					m_nClickedRow = -1;
	/**
	 * Zero-based row that the lu_ script calls act on; -1 means none. It is set by lu_setrow or by
	 * a touch.
	 */
	int 					m_nScriptRow = -1;
	axTable$TableType		m_type;
	
	float 					m_nCellHeight = 0; // Each cell Height dimension.
	float 					m_nHeadWidth = 0;
	int 					m_nRowCount = 0; // Total # of Rows
	/**
	 * The default is replaced in setProperties, which turns auto size on only when subAttribute
	 * bit 0x2000 is set.
	 */
	boolean 				m_bAutoSize = true; // Automatically Resize Cell size
	float 					m_nFontSize = 0; // 	Font Size.
	int 					m_nLineColor = 0; // Line Color

	Paint 					m_paintBack = null;
	Paint 					m_paintText = null;
	Paint 					m_paintLine = null;
	
	Context 				m_pContext = null;
	
	public axTable(Context context, fmProperties.foLayoutProperties properties, Rect rcLayout)
	{
		super(context, properties, rcLayout);
		m_pContext = context;

		this.m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(
				AxisLayout.AxClassType.axTable);

		// The subView constructor runs setProperties, which fills m_type, m_nRowCount,
		// m_arrRowInfo and the paints. It may also replace the insets set just above.
		m_pView = new axTable$subView(this, context, properties, rcLayout);
	}

	@Override
	public void pushItemData(String val, int x, int y)
	{
		// Null, empty and whitespace-only values are dropped, so pushing "" never clears a row.
		if (val != null && val.trim().length() >= 1)
			this.setItemData(val, x, y, true);
	}

	@Override
	public void setItemData(String strData, int x, int y, boolean bTranslate) {
		// x is the zero-based row and y is ignored. x must lie in 0..m_nRowCount-1, because there
		// is no range check.
		m_arrRowInfo[x].strData = strData;

		// Without translation only strData changes; strText keeps its old output until refresh()
		// rebuilds it.
		if (bTranslate) {
			m_arrRowInfo[x].strText = null;
			m_arrRowInfo[x].strText = ObjectUtils.setOutput(
					m_arrRowInfo[x].strData, (fmProperties.foLayoutProperties) m_Prop.m_item.get(x));

			((axTable$subView) m_pView).postInvalidate();
		}
	}

	@Override
	public int getRowCount() {
		return m_nRowCount;
	}
	
	@Override
	public void setBackColor(long backColor)
	{
		// Sets only the data-cell background; head backgrounds keep their colors.
		for (int i = 0; i < m_nRowCount; i++) {
			m_arrRowInfo[i].lDataBackColor = backColor;
		}
		this.refresh();
	}

	@Override
	public String getItemData(int x, int y) {
		if( x < 0 || x >= m_nRowCount )
			return null;

		return m_arrRowInfo[x].strData;
	}

	@Override
	public void refresh() {
		// Drops any press in progress and its pending long tap, so a refresh during a touch cannot
		// later fire a long press.
		this.m_bPressed = this.m_bLongPressed = false;
		this.m_handlerLongTab.removeMessages(0);
		this.m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);
	
		m_paintText.setTextSize(m_nFontSize);
		
		for( int i = 0 ; i < this.m_Prop.m_item.size() ; i ++ )
		{
			m_arrRowInfo[i].strText = ObjectUtils.setOutput(m_arrRowInfo[i].strData
					, (fmProperties.foLayoutProperties) m_Prop.m_item.get(i));			
		}
		
		super.refresh();
	}

	@Override
	public void setDomino() {
		for( int i = 0 ; i < this.m_nRowCount ; i ++ )
		{
			// A row whose m_domino names another row copies that row's data text color. If several
			// rows share the name, the last one wins.
			if(((fmProperties.foLayoutProperties)m_Prop.m_item.get(i)).m_domino.length() > 1)
			{
				for(int j = 0 ; j < this.m_nRowCount ; j ++ )
				{
					if( j != this.m_nRowCount &&  
						(((fmProperties.foLayoutProperties)m_Prop.m_item.get(j)).m_name.equals(((fmProperties.foLayoutProperties)m_Prop.m_item.get(i)).m_domino)))
					{
						m_arrRowInfo[i].lDataTextColor = m_arrRowInfo[j].lDataTextColor;
					}
				}
			}
		}
		
		((axTable$subView)this.m_pView).postInvalidate();
	}
	
	/**
	 * The lu_ methods take 1-based row numbers; out-of-range rows are ignored or read as null or
	 * 0.
	 */
	public void lu_sethead( String head )
	{
		if( m_nScriptRow < 0 )
			return;
		
		if( head == null )
			return;
		
		m_arrRowInfo[m_nScriptRow].strHead = null;
		m_arrRowInfo[m_nScriptRow].strHead = this.getTranslate(m_pContext, head);
		
		((axTable$subView)m_pView).postInvalidate();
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
		// Unlike setItemData, the data passes through getTranslate before setOutput.
		m_arrRowInfo[m_nScriptRow].strText = ObjectUtils.setOutput(getTranslate(m_pContext, m_arrRowInfo[m_nScriptRow].strData), (fmProperties.foLayoutProperties)m_Prop.m_item.get(m_nScriptRow));

		((axTable$subView)m_pView).postInvalidate();
    	
    }
    
    public void lu_setHead( long y, String head )
	{
		if( y < 1 || y > this.m_nRowCount )
			return;
		
		m_arrRowInfo[(int)y-1].strHead = null;
		m_arrRowInfo[(int)y-1].strHead = this.getTranslate(m_pContext, head);
		
		((axTable$subView)m_pView).postInvalidate();
	}
    
    public void lu_setData(long y , String data ){

    	// Converts to zero-based and passes it on; rows outside 1..row count are ignored.
		if( y < 1 || y > this.m_nRowCount )
			return;

    	this.setItemData(data, (int)y-1, 0, true);
    
    }
	
	public void lu_setrow( long row ){
    	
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
		// 0 when no row is selected.
		return this.m_nScriptRow + 1;
    }
	
	public long lu_gethitPos()
    {
		// 4 when the last press hit the head area, else 3. ACTION_UP clears the flag only after
		// event 101 fires, so click handlers still see it.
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
		((axTable$subView)m_pView).postInvalidate();
    	
    }
	
	public long lu_getBackColor(long y)
    {
		// Out of range returns 0, the same as a stored color of 0.
		return y < 1 || y > this.m_nRowCount ? 0 : m_arrRowInfo[(int)y-1].lDataBackColor;
    }

	public void lu_setTextColor( long y, long color ) 
	{
		if( y < 1 || y > this.m_nRowCount )
			return;
		
		this.m_arrRowInfo[(int)y-1].lDataTextColor = color;
		((axTable$subView)m_pView).postInvalidate();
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
		// Clears data and text to "" but leaves heads and colors. refresh() then rebuilds strText
		// from the empty data.
		for( int i = 0 ; i < m_nRowCount;i++)
		{
			m_arrRowInfo[i].strData = "";
			m_arrRowInfo[i].strText = "";
		}
		
		this.refresh();
	}

	@Override
	public void free() {
		// After this the paints and rows are null, so the object must not be drawn or used again.
		super.free();

		this.m_paintLine = null;
		this.m_paintBack = null;
		this.m_paintText = null;
		this.m_arrRowInfo = null;
	}
}
