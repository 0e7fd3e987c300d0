/*
 * Plain public holder for a title, total, volume and untyped bid, ask and trade lists.
 */
package app.chart.bars;

import java.util.ArrayList;

public class Snapshot {
    public String title;
    public double total;
	public ArrayList bids;
	public ArrayList asks;
	public double volume;
	public ArrayList trades;
}
