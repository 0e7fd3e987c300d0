package chart.engine.core.model.query.base;

/**
 * What a chart query is made from: the code, whether it is a market code and the time code
 * (361 day, 362 week, 363 month, 366 and up tick, else minute). Read by
 * axChartSingleTrProperty.makeTRMapName.
 */
public class ChartBaseInfo {
	public String code = "";
	public boolean isMarketCode = true;
	public int timeCode = 361;
}
