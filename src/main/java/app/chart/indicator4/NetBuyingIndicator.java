/*
 * Plots value index 0 of every bar as one line under a fixed Korean label, using the same id,
 * 6300, as the bar variant. onStyleChanged only rebuilds the label. layout clears the table and
 * then, when bars exist, copies the values into it.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.TreeNode;

import java.util.ArrayList;

public class NetBuyingIndicator extends LineSeriesRenderer{

	public NetBuyingIndicator(TreeNode exceptature, Paint paint,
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
		
		// Each bar needs at least one value, or this throws ArrayIndexOutOfBoundsException.
		for(int i = 0; i<data.length; ++i)
			data[i] = units[i].values[0];
		
		dataTable.setSingleColumn(data);
	}
	
}
