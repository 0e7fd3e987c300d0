/*
 * Holds the bar array plus an untyped extras list. addBars rebuilds the array by copying, under a
 * 5000-bar cap, and getColumn and getMatrix read the values of each bar out by index.
 */
package app.chart.bars;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class BarStore {
	private UnitData[] bars;
	private ArrayList extras = new ArrayList();

	public void clear(){
		bars = new UnitData[0];
		extras.clear(); 
	}

	public void setExtras(ArrayList nex){ 
		extras = null; 
		extras = nex; 
	}
	public void setBars(UnitData[] bars) {
		this.bars = null;
		this.bars = bars;
	}

	// Keeps at most 5000 bars, dropping the oldest ones.
	public void addBars(UnitData[] newBars, boolean keepLast){

		if(newBars == null){
			return;
		}

		UnitData[] copy = new UnitData[
				Math.min(newBars.length + bars.length, 5000)];

		// drop is the excess over the cap: 4998 stored plus 5 new gives a 5000-slot copy and a
		// drop of 3.
		int drop = Math.max((newBars.length + bars.length) - copy.length, 0);

		// With keepLast the drop comes off the front of the stored bars and newBars follow them;
		// otherwise newBars go first, minus their own leading drop entries, then all stored bars.
		if(keepLast){
			System.arraycopy(bars, drop, copy, 0, bars.length - drop);
			System.arraycopy(newBars, 0, copy, bars.length - drop, newBars.length);
		} else {
			System.arraycopy(newBars, drop, copy, 0, newBars.length - drop);
			System.arraycopy(bars, 0, copy, newBars.length - drop, bars.length);
		}
		this.bars = copy;
	}

	public double[] getColumn(int type){

		if(this.bars == null){ 
			return null; 
		}

		double[] intersted = new double[this.bars.length];

		for (int j = 0; j < intersted.length; j++) {
			intersted[j] = this.bars[j].values[type];
		}
		return intersted;
	}
	public double[][] getMatrix(){

		if(this.bars == null){ 
			return null; 
		}
		int baseUnits = this.bars.length;

		if (baseUnits == 0) {
			return null;
		}
		int baseDimension = this.bars[0].values.length;

		double[][] baseMatrix;
		int[] matrixIndexs = new int[2];
		matrixIndexs[0] = baseDimension;
		matrixIndexs[1] = baseUnits;
		// Rows are value indices and columns are bars, with the row count taken from the first
		// bar.
		baseMatrix = (double[][])Array.newInstance(double.class, matrixIndexs);

		for (int i = 0; i < baseDimension; i++) { 
			for (int j = 0; j < baseUnits; j++) { 
				baseMatrix[i][j] = this.bars[j].values[i]; 
			} 
		}

		return baseMatrix;
	}  
	public ArrayList getExtras(){ 
		return extras; 
	}
	public UnitData[] getBars() { 
		return bars; 
	}
}
