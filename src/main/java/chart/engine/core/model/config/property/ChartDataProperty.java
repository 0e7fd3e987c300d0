package chart.engine.core.model.config.property;

import app.chart.bars.SeriesOptions;

/**
 * Data settings of one chart series: the code (the series name) and its market. axChartDay and
 * axChartMini build one from SeriesOptions through axChartSingleTrProperty and read market,
 * marketCode and sectorMode into the chart request.
 */
public class ChartDataProperty {
	public String code = "";
	public String market = "";
	public String marketCode = "";
	public boolean sectorMode = false;

	public ChartDataProperty(ChartDataProperty cdp) {
		code = cdp.code;
		market = cdp.market;
		marketCode = cdp.marketCode;
		sectorMode = cdp.sectorMode;
	}

	public ChartDataProperty(SeriesOptions series) {
		if (series.name != null)
			code = series.name;
	}
}
