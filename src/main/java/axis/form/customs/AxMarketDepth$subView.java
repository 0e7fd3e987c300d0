package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.form.util.ObjectUtils;

/**
 * Draws the header band, the footer band and the column lines of the owner AxMarketDepth.
 * Geometry, paints and colors all come from the owner; this view itself only keeps the press flag.
 */
class AxMarketDepth$subView extends FrameLayout
{
	final AxMarketDepth owner;
    private boolean m_bPressed = false;
    
	public AxMarketDepth$subView(AxMarketDepth p, Context context) 
	{
		super(context);
		owner = p;

		// Anchored top-left, with the size and the left/top margins taken from the owner's
		// geometry.
		FrameLayout.LayoutParams lp =  new FrameLayout.LayoutParams((int) owner.m_nWidth, 
				 (int) owner.m_nHeight, Gravity.TOP | Gravity.LEFT);
		lp.leftMargin = owner.m_nLeft;
		lp.topMargin = owner.m_nTop;
		
		setLayoutParams(lp);
	}
	
	private void drawBottomData(Canvas canvas)
	{
		float bottom = 0, y = 0;
		
		// 항목
    	owner.m_paintLabel.setColor(owner.m_nHeadColor);
    	
        bottom = owner.m_fBottomHeight;
    	
    	// The footer top is worked out the same way in onDraw and onTouchEvent. It sits one row
    	// below m_fHogaY when m_fDispCount < m_nHogaCount, else two rows below. For example,
    	// m_fHogaY=300 and m_fHogaHeight=40 give 340 or 380. Change all three together, or the
    	// text and the tap area drift off the painted band.
    	if(owner.m_fDispCount < owner.m_nHogaCount) 
    		y = owner.m_fHogaY + owner.m_fHogaHeight;
	    else 
	    	y = owner.m_fHogaY + (owner.m_fHogaHeight * 2);
    	
    	if( owner.m_type != AxMarketDepth$MarketType.OPTION )
    	{
	    	owner.m_paintLabel.setColor(owner.m_nHogaBottomLabelColor);
	        ObjectUtils.drawText(canvas, owner.m_paintLabel, "총잔량", owner.m_fhoga5Col2X, y, 
            		owner.m_fhoga5Col3WidthHalf, bottom, owner.m_nPadding, 0, true);
    	}

        // 항목 값
        if(owner.m_arrBottomText[1] != null && owner.m_arrBottomText[1].length() > 0) 
        {
        	// The sign comes from element 0, while the value drawn comes from element 1. A leading
        	// '+' picks the up color, '-' picks the down color, and anything else picks the equal
        	// color.
        	char buff = owner.m_arrBottomText[0].trim().charAt(0);
        	
        	switch((int)buff) 
        	{
	            case '+':		owner.m_paintLabel.setColor(owner.m_nUpColor);			break;
	            case '-':		owner.m_paintLabel.setColor(owner.m_nDownColor);		break;
	            default:		owner.m_paintLabel.setColor(owner.m_nEqualColor);		break;
	        }
        	
        	float fX=0.0f, fWidth=0.0f;
        	// Outside OPTION the label takes the left half of the middle column, so the value sits
        	// in the right half. OPTION draws no label, so the value spans the whole middle
        	// column.
        	if( owner.m_type != AxMarketDepth$MarketType.OPTION )
    		{
	        	fX     = owner.m_fhoga5Col2X + owner.m_fhoga5Col3WidthHalf;
	        	fWidth = owner.m_fhoga5Col3WidthHalf;
    		}
        	else
        	{
	        	fX     = owner.m_fhoga5Col2X;
	        	fWidth = owner.m_fhoga5Col3Width;
        	}
        	
        	ObjectUtils.drawText(canvas, owner.m_paintLabel, owner.m_arrBottomText[1], fX, y,
	                fWidth, bottom, owner.m_nPadding, 0, true);

            // The label paint is shared through the owner, so its color is put back after each
            // value.
            owner.m_paintLabel.setColor(owner.m_nHeadColor);
        }

        owner.m_paintLabel.setTextSize(owner.m_nFontSize);
        
        float fX=0.0f, fWidth=0.0f;

        // OPTION splits each side into two cells, each half of (Col1Width + Col2Width) wide. For
        // example, 80 + 120 gives left cells 100 wide at x=0 and x=100. The right cells start at
        // m_fhoga5Col3X.
        if( owner.m_type == AxMarketDepth$MarketType.OPTION )
    	{
        	if( owner.m_opHogaSellCntSum[1] != null )
            {
        		owner.m_paintLabel.setColor(owner.m_nHogaBottomLabelColor);
        		fWidth  = (owner.m_fhoga5Col1Width + owner.m_fhoga5Col2Width) / 2;
        		ObjectUtils.drawText(canvas, owner.m_paintLabel, owner.m_opHogaSellCntSum[1], 0, y,
	                	fWidth, bottom, owner.m_nPadding, 1, true);
            }
        	   
        	if( owner.m_opValueLeft[1] != null )
            {
        		owner.m_paintLabel.setColor(owner.m_nHogaBottomLabelColor);
        		fX     = (owner.m_fhoga5Col1Width + owner.m_fhoga5Col2Width) / 2;
        		fWidth = (owner.m_fhoga5Col1Width + owner.m_fhoga5Col2Width) / 2;
        		ObjectUtils.drawText(canvas, owner.m_paintLabel, owner.m_opValueLeft[1], fX, y,
	                	fWidth, bottom, owner.m_nPadding, 1, true);
            }

        	if( owner.m_opValueRight[1] != null )
            {
        		owner.m_paintLabel.setColor(owner.m_nHogaBottomLabelColor);
        		fX     = owner.m_fhoga5Col3X;
        		fWidth = (owner.m_fhoga5Col4Width + owner.m_fhoga5Col5Width) / 2;
        		ObjectUtils.drawText(canvas, owner.m_paintLabel, owner.m_opValueRight[1], fX, y,
	                	fWidth, bottom, owner.m_nPadding, 2, true);
            }
        	 
        	if( owner.m_opHogaBuyCntSum[1] != null )
            {
        		owner.m_paintLabel.setColor(owner.m_nHogaBottomLabelColor);
        		fX     = owner.m_fhoga5Col3X + 
        				 (owner.m_fhoga5Col1Width + owner.m_fhoga5Col2Width) / 2;
        		fWidth = (owner.m_fhoga5Col1Width + owner.m_fhoga5Col2Width) / 2;
        		ObjectUtils.drawText(canvas, owner.m_paintLabel, owner.m_opHogaBuyCntSum[1], fX, y,
	                	fWidth, bottom, owner.m_nPadding, 2, true);
            }
    	}
        else
        {
    		if( owner.m_opValueLeft[1] != null )
            {
            	owner.m_paintLabel.setColor(owner.m_nHogaBottomLabelColor);
                fX     = owner.m_fhoga5Col1X;
                fWidth = owner.m_fhoga5Col2Width;
                ObjectUtils.drawText(canvas, owner.m_paintLabel, owner.m_opValueLeft[1], fX, y,
                		fWidth, bottom, owner.m_nPadding, 1, true);
            }
            if( owner.m_opValueRight[1] != null )
            {
            	owner.m_paintLabel.setColor(owner.m_nHogaBottomLabelColor);
                fX     = owner.m_fhoga5Col3X;
                fWidth = owner.m_fhoga5Col4Width;
                ObjectUtils.drawText(canvas, owner.m_paintLabel, owner.m_opValueRight[1], fX, y,
                		fWidth, bottom, owner.m_nPadding, 2, true);
            }
        }

        // This leaves the shared label paint in the equal color for whatever draws with it next.
        owner.m_paintLabel.setColor(owner.m_nEqualColor);
    }
	   
	private void drawLine(Canvas canvas)
	{
		// 주라인
        owner.m_paintLine.setColor(owner.m_nMainLineColor);
        // 매수매도라인
        if(owner.m_bShowTop) 
            canvas.drawLine(0, owner.m_fTopHeight - owner.m_fLineThick, owner.m_nWidth, owner.m_fTopHeight - owner.m_fLineThick, owner.m_paintLine);

        if(owner.m_bShowBottom) 
            canvas.drawLine(0, owner.m_nHeight - owner.m_fBottomHeight, owner.m_nWidth, owner.m_nHeight - owner.m_fBottomHeight, owner.m_paintLine);

        owner.m_paintLine.setColor(AxisColor.getARGB(1));
        // 잔량 라인
        canvas.drawLine(owner.m_fhoga5Col2X - owner.m_fLineThick / 2, 0, owner.m_fhoga5Col2X - owner.m_fLineThick / 2, owner.m_fTopHeight - 1, owner.m_paintLine);
        // 호가 라인
        canvas.drawLine(owner.m_fhoga5Col3X - owner.m_fLineThick / 2, 0, owner.m_fhoga5Col3X - owner.m_fLineThick / 2, owner.m_fTopHeight - 1, owner.m_paintLine);
        // 총잔량 라인(좌)
        canvas.drawLine(owner.m_fhoga5Col2X - owner.m_fLineThick / 2, owner.m_nHeight - (owner.m_fBottomHeight * 2 - 1) + 1,
        				owner.m_fhoga5Col2X - owner.m_fLineThick / 2, owner.m_nHeight + 1, owner.m_paintLine);
        // 총잔량 라인(우)
        canvas.drawLine(owner.m_fhoga5Col3X - owner.m_fLineThick / 2, owner.m_nHeight - (owner.m_fBottomHeight * 2 - 1) + 1,
        		        owner.m_fhoga5Col3X - owner.m_fLineThick / 2, owner.m_nHeight + 1, owner.m_paintLine);
        
        // 상단 영역의 매도/매수 구분 라인
        canvas.drawLine(owner.m_fhoga5Col1X - owner.m_fLineThick / 2, 0, owner.m_fhoga5Col1X - owner.m_fLineThick / 2, owner.m_fTopHeight - 1, owner.m_paintLine);
        canvas.drawLine(owner.m_fhoga5Col4X - owner.m_fLineThick / 2, 0, owner.m_fhoga5Col4X - owner.m_fLineThick / 2, owner.m_fTopHeight - 1, owner.m_paintLine);
        
        owner.m_paintLine.setColor(owner.m_nMainLineColor);
	}
	
	private void drawTopData(Canvas canvas)
	{
        float bottom = owner.m_fTopHeight;
        
        owner.m_paintLabel.setColor(owner.m_nHeadColor);

    	ObjectUtils.drawText(canvas, owner.m_paintLabel, owner.m_strTopText, 0, 0, 
        		owner.m_fhoga5Col1Width, bottom, owner.m_nPadding, 0, true);	// 매도
    	ObjectUtils.drawText(canvas, owner.m_paintLabel, owner.m_strTopText, owner.m_fhoga5Col4X, 0, 
        		owner.m_fhoga5Col5Width, bottom, owner.m_nPadding, 0, true);	// 매수

    	ObjectUtils.drawText(canvas, owner.m_paintLabel, "매도잔량", owner.m_fhoga5Col1X, 0, 
        		owner.m_fhoga5Col2Width, bottom, owner.m_nPadding, 0, true);	// 매도잔량
    	ObjectUtils.drawText(canvas, owner.m_paintLabel, "매수잔량", owner.m_fhoga5Col3X, 0, 
        		owner.m_fhoga5Col4Width, bottom, owner.m_nPadding, 0, true);	// 매수잔량
    	
        if( owner.m_opHogaTime[1] != null )
        {
        	ObjectUtils.drawText(canvas, owner.m_paintLabel, owner.m_opHogaTime[1], owner.m_fhoga5Col2X, 0, 
            		owner.m_fhoga5Col3Width, bottom, owner.m_nPadding, 0, true);
        }

        owner.m_paintLabel.setColor(owner.m_nEqualColor);
	}   	
	   
	/**
	 * Order matters: background, then the bands, then text, then lines, so the lines stay on top
	 * of the fills.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		owner.m_paintBack.setColor(owner.m_nBackgroundColor);
        canvas.drawRect(0, 0, owner.m_nWidth, owner.m_nHeight, owner.m_paintBack);
        
        if(owner.m_bShowTop) 
        {
        	canvas.drawRect(0, 0, owner.m_nWidth, owner.m_fTopHeight, owner.m_paintTop);
        }
        if(owner.m_bShowBottom) 
        {
            if(owner.m_fDispCount < owner.m_nHogaCount) 
                canvas.drawRect(0, owner.m_fHogaY + owner.m_fHogaHeight, owner.m_nWidth, 
                		        owner.m_fHogaY + owner.m_fHogaHeight + owner.m_fBottomHeight, owner.m_paintBottom);
            else 
                canvas.drawRect(0,                 
                                owner.m_fHogaY + (owner.m_fHogaHeight * 2), 
                                owner.m_nWidth, 
                                owner.m_fHogaY + (owner.m_fHogaHeight * 2) + owner.m_fBottomHeight, 
                                owner.m_paintBottom);
        }

        if(owner.m_bShowTop) 
            drawTopData(canvas);

        if(owner.m_bShowBottom) 
        	drawBottomData(canvas);

        drawLine(canvas);
	}
	
	/**
	 * A tap inside the middle column and below the footer top calls owner.toggleBottom(). All
	 * bounds are strict, so a touch exactly on an edge is ignored.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		float x = event.getX(); 
        float y = event.getY();
        float rawY = 0;
        
        // When the footer is hidden, rawY stays 0, so the tap area covers the full height of the
        // middle column.
        if(owner.m_bShowBottom) 
        {
            if(owner.m_fDispCount < owner.m_nHogaCount) 
            	rawY = owner.m_fHogaY + owner.m_fHogaHeight;
            else 
            	rawY = owner.m_fHogaY + (owner.m_fHogaHeight * 2);
        }
        
        switch(event.getAction()) 
        {
	        case MotionEvent.ACTION_DOWN:
	        	if( (x < owner.m_fhoga5Col3X && x > owner.m_fhoga5Col2X) && (y < owner.m_nHeight && y > rawY) )
	        	{
	        		m_bPressed = true;
	        	}
	        	// Returning true on DOWN is what lets this view receive the matching UP.
	        	return true;
	
	        case MotionEvent.ACTION_UP:
	        	// The UP must also land inside the area, and it only counts after a DOWN that set
	        	// m_bPressed.
	        	if( (x < owner.m_fhoga5Col3X && x > owner.m_fhoga5Col2X) && 
	        		(y < owner.m_nHeight && y > rawY) && m_bPressed )
	        	{
		            owner.toggleBottom();
	        	}
	        	
	            return false;
        }

        return false;
	}
}
