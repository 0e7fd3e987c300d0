/*
 * Builds a horizontal progress bar control from layout properties. The constructor reads the
 * background color and a colon-separated key=value string for the bar color and maximum, then
 * creates a sub-view sized to the given rectangle. Maximum, progress and colors live in
 * package-visible fields that the sub-view reads whenever it rebuilds its drawing data. Each
 * setter therefore stores its value and then asks the sub-view to rebuild. Most form interface
 * methods here are empty or return fixed defaults, and clear resets progress to zero.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

public class AxProgressBar extends AxisForm {
    
    private static final String PROP_MAX = "Max";
    private static final String PROP_BAR_COLOR = "BarColor";
    AxProgressBarSubView m_pView = null;
    private Context m_pContext = null;
    Rect m_Rect = null;

    /**
     * Package-visible so the sub-view can read them directly when it recomputes the bar; progress
     * starts at zero and changes only through lu_setProgress.
     */
    int m_nMax = 0;
    int m_nProgress = 0;
    int m_nBackColor = 0;
    int m_nBarColor = 0;
    
    public AxProgressBar( Context pContext
                        , fmProperties.foLayoutProperties prop
                        , Rect rect
                        ) {
        
        super( pContext, prop, rect );

        setProperties( pContext, prop, rect );
    }

    private void setProperties( Context pContext
                               , fmProperties.foLayoutProperties prop
                               , Rect rect
                               ) {
    	m_pContext = pContext;
    	// The rectangle must be stored before the sub-view is created, because the sub-view's
    	// setData and onMeasure read its width and height.
    	m_Rect     = rect;
    	m_nBackColor = (int)AxisColor.getColor((int)prop.m_paintColor);
        
        // m_data holds "key=value" pairs separated by ':'
        if( ObjectUtils.isStringExist( prop.m_data ) ) {
            // One try covers the whole loop, so a non-numeric value such as Max=abc stops parsing
            // at that pair; later pairs are ignored and earlier values stay set.
            try {
                String sParam[] = prop.m_data.split( ":" );

                for ( int i = 0; i < sParam.length; i++ ) {
                    
                    String sData[] = sParam[i].split( "=" );

                    // Entries without '=' are skipped and unknown keys are ignored; for
                    // BarColor=5:Max=100 the loop converts 5 into the bar color and sets the
                    // maximum to 100.
                    if( sData.length > 1 ) {
                        if( sData[0].equals(PROP_BAR_COLOR) ) {
                            m_nBarColor = (int)AxisColor.getColor(Integer.parseInt( sData[1] ));
                        } else if( sData[0].equals( PROP_MAX ) ) {
                            m_nMax = Integer.parseInt( sData[1] );
                        }
                    }
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }

        // The sub-view keeps a reference to this control and reads its fields on every rebuild
        // rather than holding its own copies.
        this.m_pView = new AxProgressBarSubView( this, m_pContext );
        this.m_pView.setBackgroundColor( 0 );

        if( m_pView != null ) {
            
            // Pins the view to the rectangle's width and height at the top-left of its parent
            // frame.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( 
            		m_Rect.width(), 
            		m_Rect.height(), 
            		Gravity.TOP | Gravity.LEFT);

            lp.setMargins( 0, 0, 0, 0 );

            m_pView.setLayoutParams( lp );
            // Builds the paints and rectangles once here; lu_setMax at the end calls setData again
            // with the same maximum.
            m_pView.setData();
            m_pView.setVisibility( View.VISIBLE );
            m_pView.setBackgroundColor( 0 );
        }

        lu_setMax( m_nMax );
    }

    /**
     * Stores the new maximum and rebuilds the bar; a maximum of zero or less keeps the bar empty
     * whatever the progress.
     */
    public void lu_setMax( int nMax  ) {
        
        this.m_nMax = nMax;

        if( m_pView != null ) {
            m_pView.setData();
        }
    }

    /**
     * The view draws width * stored progress / max. Width 100 and max 3 gives 33 pixels for a
     * progress of 1, and a full bar reaches 100. Values above max draw past the view's edge.
     */
    public void lu_setProgress( int nProgress  ) {

        this.m_nProgress = nProgress;
        
        if( m_pView != null ) {
            m_pView.setData();
        }
    }

    @Override
    public void setLayout(Rect rect, boolean bVisibility) {
        
    }

    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public void setEnable(boolean bEnable) {
        
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void setVisible(boolean bVisible) {
        
    }

    @Override
    public long getBackColor() {
        return 0;
    }

    @Override
    public void setBackColor(long color) {
        
    }

    @Override
    public long getTextColor() {
        return 0;
    }

    @Override
    public void setTextColor(long color) {
        
    }

    @Override
    public Rect getRect(boolean bBody) {
        return null;
    }

    @Override
    public void setRect(Rect rect) {
        
    }

    @Override
    public void timeout(int type) {
        
    }

    @Override
    public void setData(String sFormat, boolean bNumeric) {
        
    }

    @Override
    public void setData(byte[] data, int format, int encodeType) {
        
    }

    @Override
    public String getData() {
        return null;
    }

    @Override
    public void setGridHeader(String string) {
        
    }

    @Override
    public int getGridHeaderLength() {
        return 0;
    }

    @Override
    public String getGridHeader() {
        return null;
    }

    @Override
    public int getColCount() {
        return 0;
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public int getValidRowCount() {
        return 0;
    }

    @Override
    public View getView() {
        // This sub-view is the view placed in the layout; it is null after free.
        return m_pView;
    }

    @Override
    public String getItemData(int row, int col) {
        return null;
    }

    @Override
    public void setItemData(String data, int row, int col, boolean bAppend) {
        
    }

    @Override
    public void pushData(String data) {
        
    }

    @Override
    public void pushItemData(String data, int row, int col) {
        
    }

    @Override
    public void pushObject(String objectName, ArrayList alItems, AxisPush push) {
        
    }

    @Override
    public void reload() {
        
    }

    @Override
    public void setDomino() {
        
    }

    @Override
    public void refresh() {
        
    }

    @Override
    public void insert(int rowNo, String sData) {
        
    }

    @Override
    public void remove(int rowNo) {
        
    }

    @Override
    public void clear() {
        // Only progress is reset; the maximum and both colors stay as they were.
        lu_setProgress( 0 );
    }

    @Override
    public void setAllData(String data) {
        
    }

    @Override
    public void setFocus() {

    }
    
    @Override
    public void free() {
        // Both this method and the sub-view's free clear m_pView, so a second call does nothing.
        if( this.m_pView != null ) {
            this.m_pView.free();
            this.m_pView = null;
        }
    }
}
