package axis.custom.chart.indicator;

/**
 * A point on the chart canvas.
 */
class Point {
	float x;
	float y;

	Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
