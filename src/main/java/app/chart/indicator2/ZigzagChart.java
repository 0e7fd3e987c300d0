/*
 * Builds and labels a zigzag series. layout walks the fourth value of each bar from the first
 * valid one, records each accepted move as a two-value point (start, end), and filters reversals
 * against recent extremes kept in two three-slot buffers. computeExtremes widens the range with
 * both values of every point. getLabel shows lastExtreme, the reversal threshold that layout
 * leaves behind. The constructor loads the texts before onStyleChanged because prepare reads them.
 */
package app.chart.indicator2;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.RangeBarRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

/**
 * Zigzag line over the fourth value of each unit. Each point joins the value
 * before a move to the value after it.
 */
public class ZigzagChart extends RangeBarRenderer {

    public ZigzagChart(TreeNode En, Paint ui, int P, int Q) {
	super(En, ui, P, Q);

	stateUp = 1;
	stateFlat = 0;
	stateDown = -1;

	// Both text lists are keyed by the indicator id rounded down to a multiple of ten.
	dataTexts = (ArrayList) ChartTextSettings.getInstance().getNested(
		chartBoard,
		new String[] { String.valueOf(getIndicatorId() - getIndicatorId() % 10),
			"DataText" });

	labelTexts = (ArrayList) ChartTextSettings.getInstance().getNested(
		chartBoard,
		new String[] {
			String.valueOf(getIndicatorId() - getIndicatorId() % 10),
			"LabelText" });

	useNiceSteps = true;
	onStyleChanged();
    }

    /**
     * Returns 1 when the second value is larger and -1 when it is smaller, so layout reads 1 as a
     * rise.
     */
    private int compareValues(double v1, double v2) {

	if (v1 > v2)
	    return -1;
	if (v1 < v2) {
	    return 1;
	}

	return 0;
    }

    private UnitData newPoint(String date, String time, double v1, double v2) {
	UnitData item = new UnitData();
	item.values = new double[] { v1, v2 };
	item.date = date;
	item.time = time;

	return item;
    }

    @Override
    public void computeExtremes() {
	super.computeExtremes();

	double[][] data = dataTable.getValues();
	if (data == null)
	    return;

	// Covers every point, not just the visible ones; both ends of each move widen the range.
	for (int i = 0; i < data.length; ++i) {
	    double max = Math.max(data[i][0], data[i][1]);
	    double min = Math.min(data[i][0], data[i][1]);
	    maxValue = Math.max(maxValue, max);
	    minValue = Math.min(minValue, min);
	}
    }

    @Override
    protected void onStyleChanged() {
	abbreviate = false;
	prepare();
    }

    @Override
    public void prepare() {
	ArrayList<DataBinding> labels = new ArrayList<DataBinding>();
	DataBinding ma = new DataBinding();
	// Two bindings, one per point value, taken from the first two data texts.
	ma.label = dataTexts.get(0);
	labels.add(ma);

	ma = new DataBinding();
	ma.label = dataTexts.get(1);
	labels.add(ma);

	dataTable.setExtras(labels);
    }

    @Override
    public void layout() {
	ArrayList<UnitData> data = new ArrayList<UnitData>();

	// get data
	UnitData[] rawData = chartData.getStore().getBars();

	if (rawData == null) {
	    dataTable.setUnitData((UnitData[]) null);
	    return;
	}
	final int SIZE = rawData.length;

	if (SIZE == 0) {
	    dataTable.setUnitData((UnitData[]) null);
	    return;
	}
	// The start is found on column 3 of the store, while the walk reads values[3] of each bar.
	final int start = findFirstValid(chartData.getStore().getColumn(3));

	/*
	 * at least one value is needed after start
	 */
	if (start > SIZE - 2) {
	    dataTable.setUnitData((UnitData[]) null);
	    return;
	}

	if (start > SIZE - 2) {
	    dataTable.setUnitData((UnitData[]) null);
	    return;
	}

	// state is 0 flat, 1 up and -1 down; lastPivot is the value a move started from, and each
	// buffer keeps the last three such starts, dropping the oldest.
	int state = 0;
	int last = start + 1;

	double lastValue, currentValue;
	double lastPivot = 0;
	double smallestBottom = 0;
	double highestTop = 0;

	double[] prevBottomBuffer = new double[3];
	double[] prevTopBuffer = new double[3];
	int prevBottomCount = 0;
	int prevTopCount = 0;

	lastValue = rawData[start].values[3];

	for (; last < SIZE; ++last) {
	    currentValue = rawData[last].values[3];
	    int t = compareValues(lastValue, currentValue);
	    switch (t) {
	    case 0: // no movement
		lastValue = currentValue;
		break;
	    case 1: // up movement.
		switch (state) {
		case 0: // flat
		case 1: // up
		    // remember the value before the rise
		    if (prevTopCount != 3) {
			prevTopBuffer[prevTopCount] = lastValue;
			prevTopCount++;
		    } else {
			prevTopBuffer[0] = prevTopBuffer[1];
			prevTopBuffer[1] = prevTopBuffer[2];
			prevTopBuffer[2] = lastValue;
		    }

		    // A rise while flat or rising records a point from the previous value to this one.
		    data.add(newPoint(rawData[last].date,
			    rawData[last].time, lastValue, currentValue));

		    state = 1;
		    lastPivot = lastValue;
		    lastValue = currentValue;
		    break;
		case -1: // down
		    // turn upwards only above the recent highs.
		    if (prevBottomCount == 3) {
			highestTop = prevBottomBuffer[0];
		    } else {

			int startValue = data.size() - 1;
			highestTop = -1E20;
			int stopValue = startValue - 3;
			for (int v = startValue; v != -1 && v >= stopValue; --v) {
			    highestTop = Math.max(highestTop,
				    data.get(v).values[0]);

			    highestTop = Math.max(highestTop,
				    data.get(v).values[1]);
			}
		    }

		    // Failing the test adds nothing and keeps lastValue, so the next bar is compared with
		    // the old low.
		    if (highestTop < currentValue) {
			data.add(newPoint(rawData[last].date,
				rawData[last].time, lastPivot, currentValue));

			state = 1;
			prevTopBuffer[0] = lastPivot;
			lastValue = currentValue;

			prevTopCount = 1;
		    }
		    break;
		}
		break;
	    case -1: // down movement
		double previousValue = lastValue;
		switch (state) {
		case 0: // flat
		case -1: // down
		    // remember the value before the fall
		    if (prevBottomCount != 3) {
			prevBottomBuffer[prevBottomCount] = lastValue;
			prevBottomCount++;
		    } else {
			prevBottomBuffer[0] = prevBottomBuffer[1];
			prevBottomBuffer[1] = prevBottomBuffer[2];
			prevBottomBuffer[2] = lastValue;
		    }

		    data.add(newPoint(rawData[last].date,
			    rawData[last].time, lastValue, currentValue));
		    state = -1;
		    lastPivot = lastValue;
		    lastValue = currentValue;
		    break;

		case 1: // up
		    // turn downwards only below the recent lows.
		    if (prevTopCount == 3) {
			smallestBottom = prevTopBuffer[0];
		    } else {
			int startValue = data.size() - 1;
			smallestBottom = 1E20;
			int stopValue = startValue - 3;

			for (int v = startValue; v != -1 && v >= stopValue; --v) {
			    smallestBottom = Math.min(smallestBottom,
				    data.get(v).values[0]);

			    smallestBottom = Math.min(smallestBottom,
				    data.get(v).values[1]);
			}
		    }

		    if (smallestBottom > currentValue) {
			data.add(newPoint(rawData[last].date,
				rawData[last].time, lastPivot, currentValue));

			state = -1;
			prevBottomBuffer[0] = lastPivot;
			lastValue = currentValue;
			prevBottomCount = 1;
		    } else {
			lastValue = previousValue;
		    }
		    break;
		}
		break;
	    }
	}

	// lastExtreme keeps the threshold last computed for the opposite direction; both thresholds
	// start at 0 and change only when a reversal is tested.
	if (state == -1) {
	    lastExtreme = highestTop;
	} else {
	    lastExtreme = smallestBottom;
	}

	// copy
	dataTable.setUnitData(data.toArray(new UnitData[0]));
	rendererListener.update(0, data.size(), data.size());
    }

    @Override
    public int getIndicatorId() {
	return IndicatorCodes.MAIN_SAMSUN_CODE;
    }

    @Override
    public String getLabel() {
	// The label reads " <first label text>[<lastExtreme formatted by formatPattern>]".
	String dataServiceElement = String.format(formatPattern(),
		lastExtreme);
	return String.format(" %s[%s]", labelTexts.get(0),
		dataServiceElement);
    }

    private final int stateUp;
    private final int stateFlat;
    private final int stateDown;
    private double lastExtreme;
}
