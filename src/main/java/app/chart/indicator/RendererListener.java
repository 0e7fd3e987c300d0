/*
 * Callbacks for a new visible item window, redraws and attaching a renderer.
 */
package app.chart.indicator;

public interface RendererListener {
	void update(int firstItem, int itemCount, int visibleCount);
	
	void refresh();

	void attachRenderer(IndicatorBase renderer);
}
