/*
 * Callbacks for a changed visible item window and redraw requests.
 */
package app.chart.indicator;

public interface UpdateListener {
	void update(int firstItem, int itemCount, int visibleCount);
	void refresh();
}
