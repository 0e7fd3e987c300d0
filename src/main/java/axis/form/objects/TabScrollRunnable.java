/*
 * Scrolls the strip just enough to show one tab after lu_setid selects it. A tab past the right
 * edge is aligned to the right edge, and a tab left of the scroll position is aligned to the left
 * edge. A tab already in view leaves the scroll unchanged.
 */
package axis.form.objects;

import android.widget.HorizontalScrollView;

class TabScrollRunnable implements Runnable {
	final axTab owner;
	
	private final int nIndex;
	
	TabScrollRunnable(axTab arg, int value) {
		owner = arg;
		nIndex = value;
	}

	@Override
	public void run() {
		// Any exception, such as from a cleared view or a bad index, ends the attempt without
		// scrolling.
		try{
		final HorizontalScrollView horizontalScrollView = ((TabLayoutView)owner.m_pView).m_svHorizon;
		int nScrollValue;
		
		if ((horizontalScrollView.getScrollX() + horizontalScrollView.getWidth()) < owner.m_arrInfo[nIndex].rect.right) {
			// Before the strip is laid out (width 0), the tab's right edge is stored in
			// m_nScrollOffset for TabScrollView.onLayout to apply later.
			if(horizontalScrollView.getChildAt(0).getWidth() == 0) {
				owner.m_nScrollOffset = owner.m_arrInfo[nIndex].rect.right;
				return;
			}
			// For example, tab right edge 500 and viewport 300 scroll to 200.
			nScrollValue = ((owner.m_arrInfo[nIndex].rect.right - horizontalScrollView.getWidth()));
		} else if (horizontalScrollView.getScrollX() > owner.m_arrInfo[nIndex].rect.left) {
			nScrollValue = owner.m_arrInfo[nIndex].rect.left;
		} else {
			return;
		}
		horizontalScrollView.scrollTo(nScrollValue, 0);
		
		}catch (Exception e){
			
		}
	}

}
