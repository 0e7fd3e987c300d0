/*
 * Vertical scroll container for the content view. It turns off fading edges and overscroll effects
 * and forces the child to the full height of all rows. It redraws the child whenever the scroll
 * position changes.
 */
package axis.form.objects.combo;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ScrollView;

/**
 * 组合框可滚动区域
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
class axComboScroll extends ScrollView {
	final AxComboDialog dialog;
	
	/**
	 * 可上下滑动的容器，作为弹出式下拉组合框的主容器
	 * @param axComboDialog 组合框弹出框
	 * @param context 上下文
	 */
	public axComboScroll(AxComboDialog axComboDialog, Context context) {
		super(context);
		dialog = axComboDialog;
		setVerticalFadingEdgeEnabled(false);
		// 取消上下滑动过度效果
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 在此设置滚动区域的内部视图的大小
		if (getChildCount() > 0) {
			View childView = getChildAt(0);
			// Once free has cleared the rectangle or texts, the child keeps its existing layout.
			if (dialog.m_rect == null || dialog.m_arrText == null) {
				return;
			}
			// Child height is the row height times the item count, such as 40 times 12 giving 480,
			// which lets it scroll inside the shorter popup.
			childView.layout(0, 0, dialog.m_nWidth, 
					dialog.m_rect.height()*dialog.m_arrText.length);
		}

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		View currentView = getChildAt(0);
		// Redraw is needed because the content paints its background and border at the scroll
		// offset.
		currentView.invalidate();
	}
}
