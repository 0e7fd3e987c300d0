/*
 * Receiver of chart-level notifications: item, filter-list, favorites and period changes, plus
 * dismissal. ChartView forwards its callbacks here only while a listener is set.
 */
package chart.view;

import app.chart.bars.LineStyle;

import java.util.ArrayList;

public interface ChartListener
{
	public void onItemChanged( int index, String title, String selected, LineStyle lineStyle );
	public void onListChanged( int type, ArrayList filterList );
	public void onFavoritesChanged( ArrayList favoriteList );
	public void onDismissed();
	public void onPeriodChanged( int type , ArrayList periodList );
}
