/*
 * Shows value index 0 of each bar as a rectangle drawn from zero, or from a second value when rows
 * carry one, under a fixed Korean label. layout copies that value into the data table. draw lets
 * the parent draw first and, when visible, paints one rectangle per bar from the first valid index
 * up to endIndex. Colour and fill-or-stroke come from the colors list and the
 * "indicator_color_fill_option" list, and each rectangle's path is added to canvasBuffer.
 */
package app.chart.indicator4;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.RangeBarRenderer;
import app.chart.render.ChartRect;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.chart.util.DrawUtils;

import java.util.ArrayList;

public class NetBuyingBarIndicator extends RangeBarRenderer{

	public NetBuyingBarIndicator(TreeNode exceptature, Paint paint,
			int pid, int did) {
		super(exceptature, paint, pid, did);
		onStyleChanged();
	}

	@Override
	public int getIndicatorId() {
		return 6300;
	}
	
	@Override
	protected void onStyleChanged() {
		prepare();
	}
	
	/**
	 * Temporarily changes the shared paint's colour and style for each bar, and restores both when
	 * the loop finishes.
	 */
	@Override
	public void draw(Canvas canvas){
		super.draw(canvas);
		if (!visible)
			return;
		double[][] values = dataTable.getValues();
		if(values == null)
			return;
		if(values.length == 0)
			return;
		ChartRect area = plotArea;
		
		int start = findFirstValidIndex(dataTable);
		// end is clamped to both endIndex and the number of values.
		int end = Math.min(endIndex, values.length);
		
		if(start >= end)
			return;
		
		// The column count of the first drawn row decides, for every row, whether a second value
		// supplies the bottom edge.
		int valueLength = values[start].length;
		
		// Saved so that the shared paint leaves this method as it entered, whatever each bar set.
		int oldColor = paint.getColor();
		Paint.Style oldStyle = paint.getStyle();
		
		paint.setStyle(Paint.Style.FILL);
		
		//color fill option 가져오기
		ArrayList<Boolean> fillOption = (ArrayList<Boolean>) chartView.get("indicator_color_fill_option");
		// With no stored option every colour is filled, and a shorter list is padded with true up
		// to colors.size(), so index 0 and 1 lookups work whenever at least two colours exist.
		if(fillOption == null){
			fillOption = new ArrayList<Boolean>();
			for(int i=0; i<colors.size(); ++i)
				fillOption.add(true);
			
		}
		int diff = colors.size() - fillOption.size();
		if(diff > 0){
			for(int i=0; i<diff; ++i)
				fillOption.add(true);
		}
		
		// The bound repeats the end computed above, so the loop runs end - start times.
		for (int i = 0; i < Math.min(endIndex, values.length) - start; ++i) {
			
			Path fillPath = new Path();
			
			int vi = start + i;
			int index = 0;
			
			double[] value = values[vi];
			int p = (int) getBarCenter(vi);
			double pt = valueToPixel(value[0]);
			// With one value per row, the bar spans from the value to zero.
			double pb = valueToPixel(0);
			if (valueLength != 1) {
				pb = valueToPixel(value[1]);
			}

			// 위쪽 좌표가 아래쪽 이상이면 두 번째 색을 사용한다
			if (pt >= pb)
				index = 1;

			boolean isFill = fillOption.get(index);
			
			paint.setColor(ColorParser.parseColor(colors.get(index)));
			paint.setStyle(isFill ? Paint.Style.FILL : Paint.Style.STROKE);
			
			int offset = (int)getBarWidth(vi);
			// The rectangle is centred on the bar: left is center - width / 2, and its height pb -
			// pt is not positive when pt >= pb.
			ChartRect rect = new ChartRect(p - offset/2.0, pt, offset, pb - pt);
			DrawUtils.drawRect(canvas, rect, fillPath, paint);
			canvasBuffer.addPath(fillPath);
		}
		paint.setStyle(oldStyle);
		paint.setColor(oldColor);
	}
	
	@Override
	protected void prepare(){
		ArrayList<DataBinding> b = new ArrayList<DataBinding>();
		DataBinding bd = new DataBinding();
		bd.label = "순매수";
		b.add(bd);
		dataTable.setExtras(b);
	}
	
	@Override
	public void layout() {
		UnitData[] units = chartData.getStore().getBars();
		dataTable.setUnitData(null);
		if (units == null)
			return;
		if(units.length == 0)
			return;
		
		double[] data = new double[units.length];
		for(int i=0; i<data.length; ++i)
			data[i] = -1E20;
		
		for(int i = 0; i<units.length; ++i)
			data[i] = units[i].values[0];
		
		dataTable.setSingleColumn(data);
	}
}
