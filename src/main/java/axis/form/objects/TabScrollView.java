/*
 * Horizontal scroll container for the tab strip. It applies a deferred scroll offset after layout
 * and redraws the strip on every scroll so the arrows follow the position. Each touch goes both to
 * the scrolling logic and to TabContentView.
 */
package axis.form.objects;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

class TabScrollView extends HorizontalScrollView {
	final axTab owner;

	public TabScrollView(axTab arg, Context context) {
		super(context);
		owner = arg;
		//set fading option
		this.setHorizontalFadingEdgeEnabled(false);
	}
	
    @Override
    protected void onLayout(boolean changed, int l, int t, int r,int b){
        super.onLayout(changed, l, t, r, b);
        // The stored offset is a target right edge, so scrollX is the offset minus the width, e.g.
        // 500 with width 300 scrolls to 200. It is reset to 0 so it is used only once.
        if(owner.m_nScrollOffset > 0){
            scrollTo(owner.m_nScrollOffset - getWidth(), 0);
            owner.m_nScrollOffset = 0;
        }
    }
    
    /**
     * Invalidates the strip because the arrows are drawn at positions taken from scrollX.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        ((TabLayoutView)owner.m_pView).m_tabView.invalidate();
        super.onScrollChanged(l, t, oldl, oldt);
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Both the scroll view and the strip see every event, and the scroll view's result is
		// returned. A cancel is also reported as EV_CANCEL.
		final boolean handled = super.onTouchEvent(ev);
		//forward the touch to the tab view
		((TabLayoutView)owner.m_pView).m_tabView.onTouchEvent(ev);
		
		if (ev.getAction() == MotionEvent.ACTION_CANCEL)
			ObjectUtils.eventCall(owner.m_pSelf, AxisForm.EV_CANCEL);
				
		return handled;
	}
}
