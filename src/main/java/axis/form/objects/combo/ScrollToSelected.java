/*
 * Scrolls the popup's list to bring the selected row into view; createDialog posts it so it runs
 * after layout.
 */
package axis.form.objects.combo;

/**
 * 滚动至选中
 */
class ScrollToSelected implements Runnable {
	final AxComboDialog dialog;
	private final int windowHeight;
	private final int statusBarHeight;

	ScrollToSelected(AxComboDialog axComboDialog,
			int nScreenHeight, int nStatusBarHeight) {
		dialog = axComboDialog;
		windowHeight = nScreenHeight;
		statusBarHeight = nStatusBarHeight;
	}

	public void run() {
		try {
			// 下拉框超出屏幕底部时，使选中项位于可见区域底部；否则滚动到当前选中位置
			if ((dialog.m_rect.top
					+ dialog.m_rect.height() + dialog.m_nHeight) 
					> (windowHeight - statusBarHeight)) {
				// Row 50, selected 8, visible 5 gives scrollY 200, so rows 4 to 8 show with the
				// selection last; ScrollView clamps a negative result to zero.
				dialog.m_svDialog.scrollTo(0, dialog.m_rect.height()
						* (dialog.m_nSelectedIndex - dialog.m_nVisibleCount + 1));
			} else {
				dialog.m_svDialog.scrollTo(0, dialog.m_rect.height()
						* dialog.m_nSelectedIndex);
			}
		} catch (NullPointerException exception) {
			exception.printStackTrace();
		}
	}
}
