/*
 * Sets up the view side of a grid control by writing configuration into a shared grid object. The
 * constructor stores the grid, then `setInitialProperties` records the original column items and
 * an initial column-info string. `setProperties` then decodes layout flags and sizes into the
 * grid's fields. `addArrowImageView` reads header height, arrow padding and sizes from fields that
 * `setProperties` fills, so it must run after construction. `removeArrowImageView` detaches and
 * frees the two arrow views it created.
 */
package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.form.objects.axImageView;
import axis.form.objects.base.axBaseLayout;

import java.util.ArrayList;

//그리드
class AxGridView extends axBaseLayout
{
	/**
	 * Shared grid whose fields this view writes. Other code reads the column, row and arrow
	 * settings from it.
	 */
	protected AxBaseGrid m_pGrid = null;
	
	public AxGridView(Context context, fmProperties.foLayoutProperties layout, Rect rect, AxBaseGrid pGrid)
	{
		super(context, layout, rect);
		
		m_pGrid = pGrid;
		// `setInitialProperties` runs before `setProperties` and reads `layout.m_item` directly,
		// so the layout is expected to carry its column items.
		setInitialProperties(layout);
		setProperties(layout);
		
    }
	
	private void setInitialProperties(fmProperties.foLayoutProperties layout)
	{
		m_pGrid.m_arrGridInfo = new ArrayList();
		
		int i;
	    String csGridInfo = "";
	    
	    // Keeps a copy of the items in their original order. The order map below starts as the
	    // identity, with column i mapped to i.
	    m_pGrid.m_arrOriginItems = (ArrayList)layout.m_item.clone();
	    
	    // "인덱스:헤더:정렬불가여부" 항목을 쉼표로 연결
	    for(i = 0; i < layout.m_item.size(); i++)
	    {
	        m_pGrid.m_hashColumnOrderIndex.put(i, i);
	        csGridInfo += i+":";
	        csGridInfo += layout.m_item.get(i).m_head+":";
	        // Bit 2 of an item's properties becomes the third field. For example, columns "A" and
	        // "B", with only B having that bit, give "0:A:0,1:B:1".
	        if((layout.m_item.get(i).m_properties & 2L) > 0)
	        {
	        	csGridInfo += 1;
	        }else{
	        	csGridInfo += 0;
	        }
	        
	        // The comma goes only between entries, so the string has no trailing comma.
	        if(i < layout.m_item.size()-1)
	        {
	        	csGridInfo += ",";
	        }
	    }
	    m_pGrid.m_strInitialInfo = csGridInfo;
	}
	
	public void addArrowImageView()
	{
		fmProperties.foLayoutProperties layout = new fmProperties.foLayoutProperties();
		
		// 왼쪽 화살표 이미지 View 생성
		float fFixImageWidth = 0;
		float fFixImageHeight = 0;
		float fFixImageLeft = 0;
		float fFixImageTop = 0;

		Drawable bit = axImageManager.getImage(m_pGrid.m_context, AxisEnvironments.sdHomePath, m_pGrid.m_strArrowLeft);

		// 이미지 사이즈 조정
		if(m_pGrid.m_nArrowHeight > 0)
		{
		    fFixImageHeight = m_pGrid.m_nArrowHeight;
		}
		else
		{
		    // With no explicit arrow height, the arrow fills the header minus padding on both
		    // sides. For example, a 40 header with 5 padding gives 30.
		    fFixImageHeight = m_pGrid.m_nHeadTotalHeight - (m_pGrid.m_nArrowPadding * 2);
		}
		if(m_pGrid.m_nArrowWidth > 0)
		{
		    fFixImageWidth = m_pGrid.m_nArrowWidth;
		}
		else
		{
			// If no drawable came back, the arrow is drawn square at the computed height.
			if(bit == null)
		    {
		        fFixImageWidth = fFixImageHeight;
		    }
		    else
		    {
		        // Keeps the image's aspect ratio. For example, a 20x40 drawable at height 30 gives
		        // width 20*30/40 = 15.
		        fFixImageWidth = bit.getMinimumWidth() * fFixImageHeight / bit.getMinimumHeight(); 
		    }
		}
		
		// Centres the arrow vertically in the header. With header 40 and height 30, the top is 5.
		fFixImageTop = ( m_pGrid.m_nHeadTotalHeight - fFixImageHeight ) / 2;
		// The left arrow starts one padding past the horizontal scroll region's start x.
		fFixImageLeft = m_pGrid.m_nHorScrollStartX + m_pGrid.m_nArrowPadding;
		
		layout.m_rect = new Rect((int)fFixImageLeft, (int)fFixImageTop, (int)(fFixImageLeft + fFixImageWidth), (int)(fFixImageTop + fFixImageHeight));
		

		layout.m_properties = 1L;
		layout.m_backImage = m_pGrid.m_strArrowLeft;
		
		m_pGrid.m_imageArrowLeft = null;
		m_pGrid.m_imageArrowLeft = new axImageView(m_pGrid.m_context, layout, layout.m_rect);
		addView(m_pGrid.m_imageArrowLeft.getView());
		
		// 오른쪽 화살표 이미지 View 생성
		float fFixImageRight = m_pGrid.m_nWidth - m_pGrid.m_nArrowPadding;
		layout.m_rect = new Rect((int)(fFixImageRight - fFixImageWidth), (int)fFixImageTop, (int)fFixImageRight, (int)(fFixImageTop + fFixImageHeight));
		layout.m_properties = 3L;
		layout.m_backImage = m_pGrid.m_strArrowRight;

		m_pGrid.m_imageArrowRight = null;
		m_pGrid.m_imageArrowRight = new axImageView(m_pGrid.m_context, layout, layout.m_rect);
		addView(m_pGrid.m_imageArrowRight.getView());
		
		
	}
	
	public void removeArrowImageView()
	{
		if(m_pGrid.m_imageArrowLeft != null)
		{
			// A view is removed only if it is still attached. The reference is then freed and
			// cleared, so a second call does nothing.
			ViewGroup view = (ViewGroup)m_pGrid.m_imageArrowLeft.getView().getParent();
			if(view != null)
			{
				view.removeView(m_pGrid.m_imageArrowLeft.getView());
			}
			m_pGrid.m_imageArrowLeft.free();
			m_pGrid.m_imageArrowLeft = null;
		}

   		if(m_pGrid.m_imageArrowRight != null)
   		{
   			ViewGroup view = (ViewGroup)m_pGrid.m_imageArrowRight.getView().getParent();
			if(view != null)
			{
				view.removeView(m_pGrid.m_imageArrowRight.getView());
			}
			m_pGrid.m_imageArrowRight.free();
			m_pGrid.m_imageArrowRight = null;
   		}
		
	}
	
	
	// fmProperties설정
	@Override
	public void setProperties(fmProperties.foLayoutProperties layout)
	{
		super.setProperties(layout);

		// 화살표 관련 설정
		if(m_pGrid instanceof AxGrid)
		{
			// `AxGrid` instances and every other grid subclass take different arrow constant sets.
			// Design sizes are converted to screen units through the shared layout.
			m_pGrid.m_strArrowLeft = AxGridValue.GRID_ARROW_LEFT;
			m_pGrid.m_strArrowRight = AxGridValue.GRID_ARROW_RIGHT;
			m_pGrid.m_nArrowPadding = (int)AxisLayout.sharedLayout().convertToWidth(AxGridValue.GRID_ARROW_PADDING);
			m_pGrid.m_nArrowWidth = (int)AxisLayout.sharedLayout().convertToWidth(AxGridValue.GRID_ARROW_WIDTH);
			m_pGrid.m_nArrowHeight = (int)AxisLayout.sharedLayout().convertToHeight(AxGridValue.GRID_ARROW_HEIGHT);
		}
		else
		{
			m_pGrid.m_strArrowLeft = AxGridValue.GRIDEX_ARROW_LEFT;
			m_pGrid.m_strArrowRight = AxGridValue.GRIDEX_ARROW_RIGHT;
			m_pGrid.m_nArrowPadding = (int)AxisLayout.sharedLayout().convertToWidth(AxGridValue.GRIDEX_ARROW_PADDING);
			m_pGrid.m_nArrowWidth = (int)AxisLayout.sharedLayout().convertToWidth(AxGridValue.GRIDEX_ARROW_WIDTH);
			m_pGrid.m_nArrowHeight = (int)AxisLayout.sharedLayout().convertToHeight(AxGridValue.GRIDEX_ARROW_HEIGHT);
		}
		
		
		// 수평 스크롤 바운스 사용 비활성화.
		m_pGrid.m_bScrollBounceEffect = (layout.m_properties & 0x1000L) > 0 ? false : true;
		// 당겨서 새로고침 사용
		m_pGrid.m_bPullToRefresh = (layout.m_properties & 0x2000L) > 0 ? true : false;
		
		// subAttribute
		///////////////////////////
		// Grid 스타일(DATA, COMBINE)
		m_pGrid.m_style = (layout.m_subAttribute & 0x20L) > 0 ? AxGridValue.GridStyle.DATA : AxGridValue.GridStyle.COMBINE;
		// 줄무늬 설정
		m_pGrid.m_bStripe = (layout.m_subAttribute & 0x40L) > 0 ? true : false;
		// 수평선 라인
		m_pGrid.m_bHorLine = (layout.m_subAttribute & 0x100L) > 0 ? false : true;
		// 수직선 라인
		m_pGrid.m_bVerLine = (layout.m_subAttribute & 0x80L) > 0 ? false : true;
		// 자동 Row 조절
		m_pGrid.m_bAutoSize = (layout.m_subAttribute & 0x2000L) > 0 ? true : false;
		m_pGrid.m_bInsertTop = (layout.m_subAttribute & 0x10L) > 0 ? true : false;
		

		// 깜박임 동작 여부
		m_pGrid.m_bBlinkOn = (layout.m_subAttribute & 0x10000L) > 0 ? true : false;
		///////////////////////////
		// 깜박임의 Color
		m_pGrid.m_nBlinkColor = (int)AxisColor.getColor(layout.m_bPaintColor, layout.m_alpha);
		// 깜박임 스타일
		m_pGrid.m_nBlinkStyle = layout.m_blinkStyle;
		// 선택 동작 스타일
		m_pGrid.m_nSelectionStyle = layout.m_selectionStyle;
		// 줄무늬 간격 수
		m_pGrid.m_nStripeRows = layout.m_selIndex;
		// 폰트 사이즈 설정(픽셀 단위)
		m_pGrid.m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(layout.m_fontSize);
		
		// 데이터 개수 및 보여지는 개수의 설정 값
		m_pGrid.m_nValidRowCount = 0;
		// Visible rows are clamped. A value of 0 or below becomes 30, and anything over 99 becomes
		// 99; for example, 150 becomes 99.
		m_pGrid.m_nVisibleRowCount = layout.m_visibleCount;
		if(m_pGrid.m_nVisibleRowCount <= 0)
		{
			m_pGrid.m_nVisibleRowCount = 30;
		}
		else
		{
			if(m_pGrid.m_nVisibleRowCount>99)
				m_pGrid.m_nVisibleRowCount = 99;
		}
		
		
		// 한 Row의 높이 구하기
		if(m_pGrid.m_bAutoSize == true)
		{
			if(m_pGrid.m_nVisibleRowCount > 0)
			{
				// The body height (rect minus header) is converted first, then split evenly. For
				// example, a rect of 500 with a 50 header and 10 visible rows gives
				// converted(450)/10.
				m_pGrid.m_nRowTotalHeight = (int)(AxisLayout.sharedLayout().convertToHeight(layout.m_rect.height()-layout.m_headHeight)/m_pGrid.m_nVisibleRowCount);
			}
			else if(layout.m_cellHeight > 0)
			{
				m_pGrid.m_nRowTotalHeight = (int)(AxisLayout.sharedLayout().convertToHeight(layout.m_cellHeight));
			}
			else if(layout.m_headHeight > 0)
			{
				m_pGrid.m_nRowTotalHeight = (int)(AxisLayout.sharedLayout().convertToHeight(layout.m_headHeight));
			}
			else
			{
				m_pGrid.m_nRowTotalHeight = (int)(AxisLayout.sharedLayout().convertToHeight(layout.m_rect.height()-layout.m_headHeight)/10);
			}
		}
		else
		{
			// Without auto size, the row height comes only from the configured cell height.
			m_pGrid.m_nRowTotalHeight = (int)AxisLayout.sharedLayout().convertToHeight(layout.m_cellHeight);
		}
		
		// 전체 헤더 높이 구하기
		switch(m_pGrid.m_style)
		{
			// DATA style has no header. COMBINE uses the header height, falling back to the row
			// height when the converted value is 0 or less.
			case DATA:
				m_pGrid.m_nHeadTotalHeight = 0;
   				break;
   			case COMBINE:
   			 	m_pGrid.m_nHeadTotalHeight = (int)AxisLayout.sharedLayout().convertToHeight(layout.m_headHeight);
   				if(m_pGrid.m_nHeadTotalHeight <= 0)
   				{
   					m_pGrid.m_nHeadTotalHeight = m_pGrid.m_nRowTotalHeight;
   				}
   				break;
		}
		
		// 생성하고자 하는 데이터 row 개수
		m_pGrid.m_nRowCount = layout.m_entryCount;
		// Row count is capped at 9999, and 0 or a negative value also means 9999.
		if(m_pGrid.m_nRowCount <= 0 || m_pGrid.m_nRowCount > 9999)
		{
			m_pGrid.m_nRowCount = 9999;
		}
		// 라인 색상 설정
		m_pGrid.m_nLineColor = (int)AxisColor.getColor(layout.m_hPaintColor, layout.m_alpha);
		// The raw header line colour is kept alongside the converted int. The header line int is
		// set equal to the body line colour.
		m_pGrid.m_lHeadLineColor = layout.m_hPaintColor;
		m_pGrid.m_nHeadLineColor = m_pGrid.m_nLineColor;
		
		// column 개수 설정
		if(layout.m_item != null)
		{
			// Column count and the column info array change only when items are present; otherwise
			// the previous count remains.
			m_pGrid.m_nColumnCount = layout.m_item.size();
			m_pGrid.m_arrColumnInfo = null;
			m_pGrid.m_arrColumnInfo = new AxGridColumnInfo[m_pGrid.m_nColumnCount];
		}
		
		// 고정 좌, 상단 컬럼 수
		m_pGrid.m_nFixedColumn = layout.m_fixedColumn;
		m_pGrid.m_nFixedRow = layout.m_fixedRow;
		
		// Fixed columns are capped at the column count. Fixed rows are not capped here.
		if(m_pGrid.m_nFixedColumn > m_pGrid.m_nColumnCount)
		{
			m_pGrid.m_nFixedColumn = m_pGrid.m_nColumnCount;
		}
		
		m_pGrid.m_arrSort = null;
		m_pGrid.m_arrHeaderSort = null;
		// Sort arrays are reallocated at one slot per column on every call, and the order info
		// string is reset to empty.
		m_pGrid.m_arrSort = new int[m_pGrid.m_nColumnCount];
		m_pGrid.m_arrHeaderSort = new char[m_pGrid.m_nColumnCount];
		m_pGrid.m_strGridOrderInfo = null;
		m_pGrid.m_strGridOrderInfo = "";
	}
	
}
