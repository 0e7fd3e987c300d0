/*
 * Applies the offset stored by adjustScrollView to the scroll view, and does nothing once free()
 * has cleared the view.
 */
package axis.form.objects;

class TabScrollOffsetRunnable implements Runnable {
	final TabLayoutView layout;

	TabScrollOffsetRunnable(TabLayoutView arg) {
		layout = arg;
	}

	@Override
	public void run() {
		if(layout.m_svHorizon == null){
			return;
		}
		layout.m_svHorizon.scrollTo(layout.m_nScrollViewOffset, 0);
	}
}
