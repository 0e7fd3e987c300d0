/*
 * Contract a chart host supplies: formatting text for a page's bytes, plus update, select and
 * change notifications.
 */
package chart.view;

import app.chart.bars.CandleBuilder;
import app.chart.bars.Selector;

public interface ChartBridge
{
	public String formatText( int page, byte data[], CandleBuilder builder );
	public void onUpdate( int type, Object data, Object builder );
	public void onSelect( Object data, Selector value );
	public void onChange( int type, Object data, Object builder );
}
