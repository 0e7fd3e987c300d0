/*
 * Draws the progress bar for its owning control. setData copies colors, size, maximum and progress
 * from the owner into two paints and two rectangles. onDraw then paints the full-size background
 * first and the bar over it, starting from the left edge.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

class AxProgressBarSubView extends View {

    private Paint m_paintBack = null;
    private Paint m_paintBar  = null;
    private Rect  m_rectBack  = null;
    private Rect  m_rectBar   = null;

	/**
	 * Source of the colors, size, maximum and progress; read on every setData and onMeasure.
	 */
	final AxProgressBar owner;
	
    public AxProgressBarSubView( AxProgressBar _owner, Context context ) {
        super( context );
        owner = _owner;
    }

    final void setData() {
        
        if( m_paintBack == null ) {
            m_paintBack = new Paint( );
        }
        
        m_paintBack.setAntiAlias( true );
        m_paintBack.setColor( owner.m_nBackColor );
        
        if( m_paintBar == null ) {
            m_paintBar  = new Paint( );
        }

        m_paintBar.setAntiAlias( true );
        m_paintBar.setColor( owner.m_nBarColor );

        // Paints are reused but rectangles are rebuilt each call; the bar width is computed in
        // long, so width 200, progress 50 and max 100 give 100 without int overflow.
        m_rectBack = new Rect( 0, 0, 
        		owner.m_Rect.width(), 
        		owner.m_Rect.height() );
        
        // an unset maximum draws an empty bar
        m_rectBar  = new Rect( 0, 0, 
        		owner.m_nMax > 0 ? (int) ( (long) owner.m_Rect.width() * owner.m_nProgress / owner.m_nMax ) : 0, 
        		owner.m_Rect.height() );

        // postInvalidate schedules a redraw and may be called from any thread.
        this.postInvalidate();
    }

    public void free() {
        m_paintBack = null;
        m_paintBar  = null;
        m_rectBack  = null;
        m_rectBar   = null;
        // Also detaches the owner's reference, so getView returns null; onDraw then draws nothing
        // because both rectangles are null.
        owner.m_pView = null;
    }
    
    @Override
    protected void onDraw( Canvas canvas ) {

        if( m_rectBack != null ) {
            canvas.drawRect( m_rectBack, m_paintBack );
        }

        if( m_rectBar != null ) {
            canvas.drawRect( m_rectBar, m_paintBar );
        }
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        // Ignores the parent's measure specs and reports the owner's rectangle size.
        setMeasuredDimension( owner.m_Rect.width(), owner.m_Rect.height() );
    }
}
