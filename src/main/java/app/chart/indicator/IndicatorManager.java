/*
 * Builds chart indicator renderers from a tree of series settings, keeps them in one ordered list
 * and passes chart-wide state to each of them. loadIndicators reads each active child node's
 * "indicator_id" code, creates one or more renderer objects for it and registers them through
 * addIndicator, which also makes this manager their callback listener. Callers then push viewport,
 * scale, offset, selection and mode through the setters, computeRange finds one value range shared
 * by all renderers, and the draw methods paint renderers, legend and price axis in list order.
 * Style and index edits go both to the matching renderers and back into the settings tree.
 * Renderer callbacks are passed on to the UpdateListener, which has to be set through setListener
 * before any callback arrives, or the call fails with a NullPointerException.
 */
package app.chart.indicator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import app.chart.bars.CandleBuilder;
import app.chart.bars.LineStyle;
import app.chart.bars.SeriesCollection;
import app.chart.indicator2.BandIndicator;
import app.chart.indicator2.BarIndicator;
import app.chart.indicator2.ColumnRenderer;
import app.chart.indicator2.DailyLineChart;
import app.chart.indicator2.GradientLineIndicator;
import app.chart.indicator2.LineIndicator;
import app.chart.indicator2.LongTermIndicator;
import app.chart.indicator2.PriceTickIndicator;
import app.chart.indicator2.SpanRenderer;
import app.chart.indicator2.StepIndicator;
import app.chart.indicator2.TrendColorIndicator;
import app.chart.indicator2.TrendIndicator;
import app.chart.indicator2.KagiIndicator;
import app.chart.indicator2.VarianceIndicator;
import app.chart.indicator2.ZigzagChart;
import app.chart.indicator3.Ribbon;
import app.chart.indicator4.Momentum;
import app.chart.indicator3.Envelope;
import app.chart.indicator3.EnvelopeLimit;
import app.chart.indicator3.MovingAverage;
import app.chart.indicator3.ParabolicSarIndicator;
import app.chart.indicator3.PeriodExtremeIndicator;
import app.chart.indicator3.PriceSource;
import app.chart.indicator3.Swing;
import app.chart.indicator3.VolumeProfileIndicator;
import app.chart.indicator3.ZigZagIndicator;
import app.chart.indicator3.BollingerBands;
import app.chart.indicator3.BollingerLimit;
import chart.indicator.ValueListener;
import chart.indicator.LabelIndicator;
import chart.indicator.ChannelIndicator;
import chart.indicator.OffsetLabelIndicator;
import chart.indicator.DualSeriesRenderer;
import chart.indicator.PrecedeIndicator;
import chart.indicator.Precede2Indicator;
import app.chart.indicator4.AccumulationSwingIndicator;
import app.chart.indicator4.AroonUp;
import app.chart.indicator4.ChangeOscillator;
import app.chart.indicator4.ColorBarIndicator;
import app.chart.indicator4.ColumnValueIndicator;
import app.chart.indicator4.CommodityChannelIndexIndicator;
import app.chart.indicator4.CumulativeDelta;
import app.chart.indicator4.DifferenceRatioIndicator;
import app.chart.indicator4.DifferenceSpread;
import app.chart.indicator4.DirectionalRatio;
import app.chart.indicator4.DualPeriodDiffIndicator;
import app.chart.indicator4.DualPeriodIndicator;
import app.chart.indicator4.FieldSeries;
import app.chart.indicator4.FirstFieldIndicator;
import app.chart.indicator4.ChaikinOscillator;
import app.chart.indicator4.MacdOscillator;
import app.chart.indicator4.MomentumIndicator;
import app.chart.indicator4.MoneyFlowIndex;
import app.chart.indicator4.NetBuyingBarIndicator;
import app.chart.indicator4.NetBuyingIndicator;
import app.chart.indicator4.PercentOfAverage;
import app.chart.indicator4.PeriodAverageIndicator;
import app.chart.indicator4.PeriodChangeRateIndicator;
import app.chart.indicator4.PeriodLineIndicator;
import app.chart.indicator4.PriceChangeRatio;
import app.chart.indicator4.NegativeVolumeIndex;
import app.chart.indicator4.RatioIndicator;
import app.chart.indicator4.RelativeStrength;
import app.chart.indicator4.RelativeStrengthIndicator;
import app.chart.indicator4.RunningSumOscillator;
import app.chart.indicator4.SecondFieldIndicator;
import app.chart.indicator4.SignalIndicator;
import app.chart.indicator4.FixedSlotIndicator;
import app.chart.indicator4.SpreadRatio;
import app.chart.indicator4.StochasticPosition;
import app.chart.indicator4.StochasticRangeIndicator;
import app.chart.indicator4.ThirdFieldIndicator;
import app.chart.indicator4.TripleLineIndicator;
import app.chart.indicator4.WilliamsRIndicator;
import app.chart.render.ChartRect;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class IndicatorManager implements RendererListener,ValueListener {
	/**
	 * Pushed to every renderer as its start offset by setOffset.
	 */
	private int offset=0;
	/**
	 * Pushed to every renderer as its index offset by setScale.
	 */
	private int scale=0;
	/**
	 * Pushed to every renderer as its end index by setMode.
	 */
	private int mode=0;
	/**
	 * Written by onValue, setSelectedIndex and loadIndicators; only setSelectedIndex also passes
	 * it to the renderers.
	 */
	private int selectedIndex=0;
	/**
	 * computeRange starts these at -1E20 and 1E20 and treats those values as meaning that no
	 * renderer reported data.
	 */
	private double maxValue,minValue;
	/**
	 * List order is draw order and legend order. The first entry also serves as the reference for
	 * the bar store, the compare-chart check, initIndicators and getSeriesBounds.
	 */
	private ArrayList<IndicatorBase> indicators=new ArrayList<IndicatorBase>();
	/**
	 * Used by drawLegend for text placement; setViewport replaces it and hands the new rect to the
	 * renderers.
	 */
	private ChartRect viewport=new ChartRect();
	private Paint paint;
	/**
	 * The settings node loaded last. Its parent's parent supplies the legend font size and the
	 * price-tick side flags.
	 */
	private TreeNode chartData;
	UpdateListener listener;
	/**
	 * drawLegend casts this to Activity to read display metrics, so another Context type fails
	 * there.
	 */
	private Context context;
	public IndicatorManager(Paint paint,Context context){
		this.paint=paint;
		this.context=context;
	}
	/**
	 * Every renderer passes through here so that its callbacks reach this manager; renderers are
	 * appended, never inserted.
	 */
	private void addIndicator(IndicatorBase base){
		base.setRendererListener(this);
		indicators.add(base);
	}
	@Override
	public void refresh(){
	}
	/**
	 * Sets one max for every renderer; the next computeRange call overwrites it.
	 */
	public void setMaxValue(double maxValue){
		this.maxValue=maxValue;
		for(IndicatorBase indicator:indicators) {
			indicator.setMaxValue(this.maxValue);
		}
	}
	@Override
	public void onValue(int value){
		this.selectedIndex=value;
	}
	@Override
	public void update(int maxRight, int maxLeft, int scale){
		listener.update(maxRight, maxLeft, scale);
	}
	public void drawIndicators(Canvas gc){
		//the volume profile is drawn first, beneath the others
		for(IndicatorBase indicator:indicators){
			// The first pass draws only the first renderer with this code. The second pass skips
			// every renderer with this code, so only that first one is drawn.
			if(indicator.getIndicatorId()==IndicatorCodes.OVERRAY_SELLING_BAR_CODE){
				indicator.draw(gc);
				break;
			}
		}
		for(IndicatorBase indicator:indicators){
			if(indicator.getIndicatorId()==IndicatorCodes.OVERRAY_SELLING_BAR_CODE) continue;
			indicator.draw(gc);
		}
	}
	public void updateIndicatorValues(SeriesCollection seriesCollection){
		//swap in the current series for every indicator
		for(IndicatorBase indicator:indicators){
			// Each renderer keeps its own closed flag and mode, and the collection returns the
			// series that matches that pair.
			CandleBuilder state =indicator.getChartData();
			int seriesMode=state.getMode();
			indicator.bindBuilder(seriesCollection.getSeries(state.isClosed(),seriesMode));
		}
	}

	@Override
	public void attachRenderer(IndicatorBase base){
		indicators.remove(base);
		if(indicators.size()==0) {
			listener.refresh();
			return;
		}
		int markedCount=0;
		for(int i=0;i<indicators.size();i++)
			if(indicators.get(i).isVisible()) markedCount++;
		if(markedCount==0){
			listener.refresh();
		}
	}

	public void setListener(UpdateListener listener){
		this.listener=listener;
	}
	/**
	 * Renderers added after this call do not get the rect until setViewport runs again.
	 */
	public void setViewport(ChartRect rect){
		viewport=rect;
		for(int i=0;i<indicators.size();i++){
			indicators.get(i).setPlotArea(rect);
		}
	}
	public void loadIndicators(TreeNode default_series){
		// The existing list is not cleared, so a second call adds its renderers after those
		// already loaded.
		default_series.setActive(false);
		chartData=default_series;
		IndicatorBase base;
		selectedIndex=0;
		// The count is read once, so nodes appended to this same node by the fallback branch below
		// are not visited in this pass.
		int count=default_series.getChildCount();
		for(int i=0;i<count;i++){
			base=null;
			TreeNode series=default_series.getChild(i);
			if(!series.isActive()) continue;
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String,Object>> indicator_array=(ArrayList<HashMap<String,Object>>)series.get("indicator_array");
			// A missing array is treated as empty, so the size checks below return zero instead of
			// failing.
			if(indicator_array==null) indicator_array=new ArrayList<HashMap<String,Object>>();
			// Active children without a code are skipped and get no renderer.
			if(series.get("indicator_id")==null) continue;
			//build the renderers for the indicator's type code
			int code=((Number)series.get("indicator_id")).intValue();
			// Single-renderer codes only set base and reach the shared addIndicator at the end.
			// Multi-renderer codes add their own renderers and usually end with continue. The
			// fourth constructor argument selects the entry within the series.
			if(code==IndicatorCodes.MAIN_CANDLE_CODE) base=new BarIndicator(series,paint,0,0);
			else if(code==IndicatorCodes.MAIN_BAR_CODE) base=new TrendIndicator(series,paint,0,0);
			else if(code==IndicatorCodes.MAIN_LINE_CODE) base=new LineIndicator(series,paint,0,0);
			else if(code==IndicatorCodes.MAIN_PNF_CODE) base=new SpanRenderer(series, paint, 0,0);
			else if(code==IndicatorCodes.MAIN_SAMSUN_CODE) base=new ZigzagChart(series, paint, 0,0);
			else if(code==IndicatorCodes.MAIN_RENKO_CODE) base=new ColumnRenderer(series, paint, 0,0);
			else if(code==IndicatorCodes.MAIN_SWING_CODE) base=new StepIndicator(series, paint, 0,0);
			else if(code==IndicatorCodes.MAIN_KAGI_CODE) base=new KagiIndicator(series, paint, 0,0);
			else if(code==IndicatorCodes.MAIN_CLOSE_SHADE_CODE) base=new GradientLineIndicator(series,paint,0,0);
			else if(code==IndicatorCodes.MAIN_FLOW_CODE) base=new BandIndicator(series, paint, 0,0);
			else if(code==IndicatorCodes.MAIN_STAIR_CODE) base=new TrendColorIndicator(series, paint, 0,0);
			else if(code==IndicatorCodes.MAIN_CANDLE_VOLUME_CODE) base=new LongTermIndicator(series, paint, 0,0);
			else if(code==IndicatorCodes.MAIN_VARIANCE_CODE) base=new VarianceIndicator(series, paint, 0,0);
			else if(code==IndicatorCodes.MAIN_REVERSE_CLOCK_CODE) base=new DailyLineChart(series, paint, 0,0);
			else if(code==IndicatorCodes.OVERRAY_MA_CODE){
				// Adds one renderer per array entry with entry index j; an empty array adds none.
				for(int j=0;j<indicator_array.size();j++) addIndicator(new MovingAverage(series,paint, 0,j));
				continue;
			}
			else if(code==IndicatorCodes.OVERRAY_SELLING_BAR_CODE) base=new VolumeProfileIndicator(series, paint, 0,0);
			else if(code==IndicatorCodes.OVERRAY_ILMOK_CODE){
				int option=0;
				// The option defaults to 0 when the node has none; three of the five sub-renderers
				// receive it.
				if(series.get("indicator_option")!=null) option=((Number)series.get("indicator_option")).intValue();
				LabelIndicator label=new LabelIndicator(series, paint, 0,0);
				OffsetLabelIndicator olabel =new OffsetLabelIndicator(series, paint, 0,2);
				Precede2Indicator a2 =new Precede2Indicator(series, paint, 0,4,option);
				DualSeriesRenderer s2 =new DualSeriesRenderer(series, paint, 0,5,option);
				PrecedeIndicator arrow=new PrecedeIndicator(series, paint, 0,3,this,option);
				// The channel renderer is given the other five so it can work with them. Add order
				// is channel, label, olabel, arrow and a2, and s2 is added last through base.
				ChannelIndicator ciChannel=new ChannelIndicator(series, paint, 0,1,label,arrow,a2,olabel,s2);
				addIndicator(ciChannel);
				addIndicator(label);
				addIndicator(olabel);
				addIndicator(arrow);
				addIndicator(a2);
				base=s2;
			}
			else if(code==IndicatorCodes.OVERRAY_PRICECHANNEL_CODE){
				// Two renderers on entries 0 and 1, set apart only by the boolean flag; the same
				// pattern is used for the Swing pair below.
				PeriodExtremeIndicator max=new PeriodExtremeIndicator(series, paint, 0,0,true);
				PeriodExtremeIndicator min=new PeriodExtremeIndicator(series, paint, 0,1,false);
				addIndicator(max);
				addIndicator(min);
				continue;
			}
			else if(code==IndicatorCodes.OVERRAY_DEMARK_CODE){
				Swing max=new Swing(series, paint, 0,0,true);
				Swing min=new Swing(series, paint, 0,1,false);
				addIndicator(max);
				addIndicator(min);
				continue;
			}
			else if(code==IndicatorCodes.OVERRAY_ZIGZAG_CODE) base=new ZigZagIndicator(series, paint, 0, 0);
			else if(code==IndicatorCodes.SUB_MACD_CODE){
				// The signal line is added only when the array has two or more entries. It uses
				// the last entry (for example size 3 gives entry 2) and takes the main line as its
				// source.
				DualPeriodIndicator line=new DualPeriodIndicator(series, paint, 0,0);
				addIndicator(line);
				if(indicator_array.size()<2) continue;
				SignalIndicator signal=new SignalIndicator(series, paint, 0,indicator_array.size()-1,line);
				addIndicator(signal);
				continue;
			}
			else if(code==IndicatorCodes.SUB_MACD_OSC_CODE) base=new MacdOscillator(series, paint, 0, 0);
			else if(code==IndicatorCodes.SUB_RSI_CODE){
				RelativeStrength rsi=new RelativeStrength(series, paint, 0,0);
				addIndicator(rsi);
				if(indicator_array.size()<2) continue;
				SignalIndicator signal =new SignalIndicator(series, paint, 0,indicator_array.size()-1,rsi);
				addIndicator(signal);
				continue;
			}
			else if(code==IndicatorCodes.SUB_ADX_CODE){
				DirectionalRatio pdi=new DirectionalRatio(series, paint, 0,0,true);
				DirectionalRatio ndi=new DirectionalRatio(series, paint, 0,1,true);
				// The third renderer holds references to the first two. All three are added in the
				// order pdi, ndi, dx.
				DifferenceRatioIndicator dx=new DifferenceRatioIndicator(series, paint, 0,2,pdi,ndi);
				addIndicator(pdi);addIndicator(ndi);
				addIndicator(dx);
				continue;
			}
			else if(code==IndicatorCodes.SUB_DMI_CODE){
				DirectionalRatio pdi=new DirectionalRatio(series, paint, 0,0,false);
				DirectionalRatio ndi=new DirectionalRatio(series, paint, 0,1,false);
				addIndicator(pdi);addIndicator(ndi);
				continue;
			}
			else if(code==IndicatorCodes.SUB_CCI_CODE){
				CommodityChannelIndexIndicator cci=new CommodityChannelIndexIndicator(series, paint, 0,0);
				addIndicator(cci);
				if(indicator_array.size()<2) continue;
				SignalIndicator signal =new SignalIndicator(series, paint, 0, indicator_array.size()-1,cci);
				addIndicator(signal);
				continue;
			}
			else if(code==IndicatorCodes.SUB_TRIX_CODE) {
				MomentumIndicator momentum=new MomentumIndicator(series, paint, 0, 0);
				addIndicator(momentum);
				if(indicator_array.size()<2) continue;
				SignalIndicator signal=new SignalIndicator(series, paint, 0 ,indicator_array.size()-1,momentum);
				addIndicator(signal);
				continue;
			}
			else if(code==IndicatorCodes.SUB_STDEV_CODE) base=new PeriodAverageIndicator(series, paint, 0,0);
			else if(code==IndicatorCodes.SUB_ADLINE_CODE){
				AccumulationSwingIndicator accum=new AccumulationSwingIndicator(series, paint, 0,0);
				addIndicator(accum);
				if(indicator_array.size()<2) continue;
				SignalIndicator signal =new SignalIndicator(series, paint, 0,indicator_array.size()-1,accum);
				addIndicator(signal);
				continue;
			}
			else if(code==IndicatorCodes.SUB_REVERSE_CODE) base=new ChangeOscillator(series, paint, 0, 0);
			else if(code==IndicatorCodes.OVERRAY_PARABOLIC_SAR_CODE) base=new ParabolicSarIndicator(series, paint, 0,0);
			else if(code==IndicatorCodes.OVERRAY_NET_CODE) base=new Ribbon(series, paint, 0, 0);
			else if(code==IndicatorCodes.SUB_VOLUME_CODE){
				// The bar renderer uses entry -1 and is followed by one line renderer per array
				// entry.
				ColorBarIndicator sub=new ColorBarIndicator(series, paint, 0, -1);
				addIndicator(sub);
				if(indicator_array!=null){
					for(int j=0;j<indicator_array.size();j++){
						addIndicator(new PeriodLineIndicator(series, paint, 0,j));
					}
				}
				continue;
			}
			else if(code==IndicatorCodes.SUB_VOLUME_MA_CODE){
				for(int j=0;j<indicator_array.size();j++) addIndicator(new PeriodLineIndicator(series, paint, 0,j));
				continue;
			}
			else if(code==IndicatorCodes.SUB_OBV_CODE){
				// Here the signal is assigned to base instead of added directly, so it reaches the
				// shared addIndicator after the main line. With fewer than two entries only the
				// main line is added.
				CumulativeDelta delta=new CumulativeDelta(series, paint, 0,0);
				addIndicator(delta);
				if(indicator_array.size()<2) continue;
				SignalIndicator signal =new SignalIndicator(series, paint, 0,indicator_array.size()-1,delta);
				base=signal;
			}
			else if(code==IndicatorCodes.SUB_MASS_INDEX_CODE){
				RunningSumOscillator running=new RunningSumOscillator(series, paint, 0,0);
				addIndicator(running);
				if(indicator_array.size()<2) continue;
				SignalIndicator rs =new SignalIndicator(series, paint, 0,indicator_array.size()-1,running);
				base=rs;
			}
			else if(code==IndicatorCodes.SUB_MFI_CODE){
				MoneyFlowIndex mflow=new MoneyFlowIndex(series, paint, 0,0);
				addIndicator(mflow);
				if(indicator_array.size()<2) continue;
				SignalIndicator rs =new SignalIndicator(series, paint, 0,indicator_array.size()-1,mflow);
				base=rs;
			}
			else if(code==IndicatorCodes.SUB_VOLUME_OSC_CODE){
				DualPeriodDiffIndicator avg = new DualPeriodDiffIndicator(series, paint, 0,0);
				addIndicator(avg);
				if(indicator_array.size()<2) continue;
				SignalIndicator rs =new SignalIndicator(series, paint, 0,indicator_array.size()-1,avg);
				base=rs;
			}
			else if(code==IndicatorCodes.SUB_VR_CODE){
				RatioIndicator vol=new RatioIndicator(series, paint, 0,0);
				addIndicator(vol);
				if(indicator_array.size()<2) continue;
				SignalIndicator sig=new SignalIndicator(series, paint, 0,indicator_array.size()-1,vol);
				base=sig;
			}
			else if(code==IndicatorCodes.SUB_DISPARITY_CODE){
				for(int j=0;j<indicator_array.size();j++) addIndicator(new PercentOfAverage(series, paint, 0,j));
				continue;
			}
			else if(code==IndicatorCodes.SUB_SFAST_CODE){
				StochasticPosition slow=new StochasticPosition(series, paint, 0,0);
				addIndicator(slow);
				if(indicator_array.size()<2) continue;
				SignalIndicator signal=new SignalIndicator(series, paint, 0,indicator_array.size()-1,slow);
				base=signal;
			}
			else if(code==IndicatorCodes.SUB_SSLOW_CODE){
				StochasticRangeIndicator fast=new StochasticRangeIndicator(series, paint, 0,0);
				addIndicator(fast);
				if(indicator_array.size()<2) continue;
				SignalIndicator signal =new SignalIndicator(series, paint, 0,indicator_array.size()-1,fast);
				base=signal;
			}
			else if(code==IndicatorCodes.SUB_ABRATIO_CODE){
				RelativeStrengthIndicator rsi=new RelativeStrengthIndicator(series, paint, 0,0);
				RelativeStrengthIndicator ma =new RelativeStrengthIndicator(series, paint, 0, 1);
				addIndicator(rsi);
				addIndicator(ma);
				continue;
			}
			else if(code==IndicatorCodes.SUB_CHAIKINS_OSC_CODE){
				ChaikinOscillator chaikin=new ChaikinOscillator(series, paint, 0,0);
				addIndicator(chaikin);
				if(indicator_array.size()<2) continue;
				SignalIndicator sig=new SignalIndicator(series, paint, 0,indicator_array.size()-1,chaikin);
				base=sig;
			}
			else if(code==IndicatorCodes.SUB_MOMENTUM_CODE){
				PriceChangeRatio ma=new PriceChangeRatio(series, paint, 0,0);
				addIndicator(ma);
				if(indicator_array.size()<2) continue;
				SignalIndicator ma2 =new SignalIndicator(series, paint, 0,indicator_array.size()-1,ma);
				base=ma2;
			}
			else if(code==IndicatorCodes.SUB_SONAMOMENTUM_CODE) {
				DifferenceSpread spread=new DifferenceSpread(series, paint, 0, 0);
				addIndicator(spread);
				if(indicator_array.size()<2) continue;
				SignalIndicator sign2=new SignalIndicator(series, paint, 0, indicator_array.size()-1,spread);
				base=sign2;
			}
			else if(code==IndicatorCodes.SUB_SONAR_CODE){
				PeriodChangeRateIndicator pcr=new PeriodChangeRateIndicator(series, paint, 0, 0);
				addIndicator(pcr);
				if(indicator_array.size()<2) continue;
				SignalIndicator sig=new SignalIndicator(series, paint, 0, indicator_array.size()-1,pcr);
				base=sig;
			}
			else if(code==IndicatorCodes.SUB_WILLIAMSR_CODE){
				WilliamsRIndicator wr=new WilliamsRIndicator(series, paint, 0,0);
				addIndicator(wr);
				if(indicator_array.size()<2) continue;
				SignalIndicator signal=new SignalIndicator(series, paint, 0,indicator_array.size()-1,wr);
				base=signal;
			}
			else if(code==IndicatorCodes.SUB_PSYCHOLOGY_CODE){
				AroonUp aroon=new AroonUp(series, paint, 0, 0);
				addIndicator(aroon);
				if(indicator_array.size()<2) continue;
				SignalIndicator sig=new SignalIndicator(series, paint, 0,indicator_array.size()-1,aroon);
				base=sig;
			}
			else if(code==IndicatorCodes.SUB_NVI_CODE){
				NegativeVolumeIndex dma=new NegativeVolumeIndex(series, paint, 0, 0);
				addIndicator(dma);
				if(indicator_array.size()<2) continue;
				SignalIndicator sig=new SignalIndicator(series, paint, 0, indicator_array.size()-1,dma);
				base=sig;
			}
			else if(code==IndicatorCodes.SUB_PRICE_OSC_CODE){
				SpreadRatio sr=new SpreadRatio(series, paint,0,0);
				addIndicator(sr);
				if(indicator_array.size()<2) continue;
				SignalIndicator sig=new SignalIndicator(series, paint, 0, indicator_array.size()-1,sr);
				base=sig;
			}
			else if(code==IndicatorCodes.SUB_PRICE_ROC_CODE){
				Momentum trix=new Momentum(series, paint, 0, 0);
				addIndicator(trix);
				if(indicator_array.size()<2) continue;
				SignalIndicator sig=new SignalIndicator(series, paint, 0, indicator_array.size()-1,trix);
				base=sig;
			}
			else if(code==IndicatorCodes.SUB_STOCHASTIC_OSC_CODE){
				TripleLineIndicator field=new TripleLineIndicator(series, paint, 0, 0);
				base=field;
			}
			else if(code==IndicatorCodes.SUB_PERSONAL_CODE) {
				int option = 0;
				int indexes = 0;
				for (int j = 0; j < indicators.size(); j++) {
					// Counts renderers already loaded whose id is above 9000 and passes that count
					// as the third constructor argument. For example, two earlier such renderers
					// give this one the number 2. The two branches below work the same way.
					if (indicators.get(j).getIndicatorId() > 9000)
						indexes++;
				}
				if (series.get("indicator_option") != null)
					option = ((Number) series.get("indicator_option")).intValue();
				// An option of 0 or 1 picks one of the two renderer classes.
				if (option == 0) {
					ColumnValueIndicator fixed = new ColumnValueIndicator(series, paint, indexes, 0);
					base=fixed;
				}
				else if (option == 1){
					ThirdFieldIndicator three = new ThirdFieldIndicator(series, paint, indexes, 0);
					base=three;
				}
			}
			else if(code==IndicatorCodes.SUB_FOREIGN_CODE) {
				int option = 0;
				int indexes = 0;
				for (int j = 0; j < indicators.size(); j++) {
					if (indicators.get(j).getIndicatorId() > 9000)
						indexes++;
				}
				if (series.get("indicator_option") != null)
					option = ((Number) series.get("indicator_option")).intValue();

				if (option == 0) {
					FieldSeries col = new FieldSeries(series, paint, indexes, 0);
					base=col;
				}
				else if (option == 1){
					FirstFieldIndicator first = new FirstFieldIndicator(series, paint, indexes, 0);
					base=first;
				}
			}
			else if(code==IndicatorCodes.SUB_ORGANIZATION_CODE) {
				int indexes = 0;
				for (int j = 0; j < indicators.size(); j++) {
					if (indicators.get(j).getIndicatorId() > 9000)
						indexes++;
				}
				int option = 0;
				if (series.get("indicator_option") != null)
					option = ((Number) series.get("indicator_option")).intValue();
				if (option == 0){
					FixedSlotIndicator slot = new FixedSlotIndicator(series, paint, indexes, 0);
					base=slot;
				}
				else if (option == 1){
					SecondFieldIndicator second = new SecondFieldIndicator(series, paint, indexes, 0);
					base=second;
				}
			}
			else if(code==6300) {
				int option = 0;
				if (series.get("indicator_option") != null)
					option = ((Number) series.get("indicator_option")).intValue();
				// The option picks between the two renderers, as in the branches above, with the
				// third argument fixed at 0.
				if (option == 0) {
					NetBuyingIndicator net = new NetBuyingIndicator(series, paint, 0, 0);
					base=net;
				}
				else if (option == 1){
					NetBuyingBarIndicator bar = new NetBuyingBarIndicator(series, paint, 0, 0);
					base=bar;
				}
			}
			else if(code==IndicatorCodes.OVERRAY_BOLLINGER_BAND_CODE){
				BollingerBands bands=new BollingerBands(series, paint, 0, 0);
				// Both limit renderers refer to the bands renderer they bound and differ only in
				// the flag. The envelope branch below follows the same layout.
				BollingerLimit max =new BollingerLimit(series, paint, 0, 1, bands,true);
				BollingerLimit min =new BollingerLimit(series, paint, 0, 2, bands,false);
				addIndicator(bands);
				addIndicator(max);
				addIndicator(min);
				continue;
			}
			else if(code==IndicatorCodes.OVERRAY_ENVELOPE_CODE){
				Envelope envelope=new Envelope(series, paint, 0, 0);
				EnvelopeLimit max=new EnvelopeLimit(series, paint, 0, 1, envelope,true);
				EnvelopeLimit min=new EnvelopeLimit(series, paint, 0, 2, envelope,false);
				addIndicator(envelope);
				addIndicator(max);
				addIndicator(min);
				continue;
			}
			else if(code==IndicatorCodes.OVERRAY_PIVOT_CODE){
				// Five renderers on entries 0 to 4. Entries 3 and 2 are added in that order, so
				// list order is not the same as entry order.
				PriceSource top1 =new PriceSource(series, paint, 0, 0);
				PriceSource top2 =new PriceSource(series, paint, 0, 1);
				PriceSource bottom1 =new PriceSource(series, paint, 0, 3);
				PriceSource bottom2 =new PriceSource(series, paint, 0, 2);
				PriceSource center =new PriceSource(series, paint, 0, 4);
				addIndicator(top1);
				addIndicator(top2);
				addIndicator(bottom1);
				addIndicator(bottom2);
				addIndicator(center);
				continue;
			}
			else if(code/100*100==IndicatorCodes.MAIN_COMPARE_CHART_CODE){
				// The node must carry "indicator_data_index"; it is read without a null check and
				// picks the slot. The total child count is passed as the last argument.
				int slotNum=((Number)series.get("indicator_data_index")).intValue();
				base=new PriceTickIndicator(series, paint, slotNum, 0,default_series.getChildCount());
			}
			else {
				// For unmatched codes the node is appended to the settings node, which is the same
				// node being walked, and no renderer is built.
				chartData.addChild(series);
				continue;
			}
			addIndicator(base);
		}
	}
	public void updateIndicatorStyle(String legend,LineStyle item) {
		// The legend text is first turned into a code. Renderers match only when their id equals
		// that code exactly.
		int code = IndicatorCodes.getInstance().getCode(legend);
		for(int i=0;i<indicators.size();i++){
			if(indicators.get(i).getIndicatorId()==code) indicators.get(i).setStyle(item);
		}
		for(int i=0;i<chartData.getChildCount();i++){
			TreeNode indicator = chartData.getChild(i);
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String,Object>> indicator_array=(ArrayList<HashMap<String,Object>>)indicator.get("indicator_array");
			// A node without array entries is updated directly when its own id matches. Otherwise
			// only the array entries whose id matches are changed, and the node itself is left
			// alone.
			if(indicator_array==null || indicator_array.size()==0) {
				if(code==((Number)indicator.get("indicator_id")).intValue()){
					indicator.put("indicator_label", item.label);
					indicator.put("indicator_visible",item.visible);
					indicator.put("indicator_line_width",item.width);
					indicator.put("indicator_option",item.option);
					indicator.put("indicator_custom_color", item.colors);
					indicator.put("indicator_line_dash_option", item.dashes);
				}
				continue;
			}
			for(int j=0;j<indicator_array.size();j++){
				HashMap<String, Object> item2=indicator_array.get(j);
				if(code==((Number)item2.get("indicator_id")).intValue()){
					item2.put("indicator_label", item.label);
					item2.put("indicator_visible",item.visible);
					item2.put("indicator_line_width",item.width);
					item2.put("indicator_option",item.option);
					item2.put("indicator_custom_color",item.colors);
					item2.put("indicator_line_dash_option",item.dashes);
				}
			}
		}
	}
	public void updateIndicatorIndex(String legend,ArrayList<Integer> indexes){
		int code = IndicatorCodes.getInstance().getCode(legend);
		for(int i=0;i<indicators.size();i++){
			int type_code=indicators.get(i).getIndicatorId();
			// Dropping the last digit makes every renderer of one indicator match; for example
			// 1234 becomes 1230.
			type_code=type_code/10*10;
			// The volume-MA code is moved down by 10 so its renderers match the code 10 lower. The
			// tree update below rounds codes but does not make this shift.
			if(type_code==IndicatorCodes.SUB_VOLUME_MA_CODE) type_code-=10;
			if(type_code==code) indicators.get(i).setIndexes(indexes);
		}
		for(int i=0;i<chartData.getChildCount();i++){
			TreeNode indicator = chartData.getChild(i);
			if(code==(((Number)indicator.get("indicator_id")).intValue()/10*10))
				indicator.put("indicator_index", indexes);
		}
	}
	public int indexOfIndicator(IndicatorBase base){
		// Returns -1 when the renderer is not in the list.
		return indicators.indexOf(base);
	}
	public IndicatorBase getIndicator(int index){
		return indicators.get(index);
	}
	public void refreshAll(){
		// Asks every renderer to lay itself out again, in list order.
		for(IndicatorBase base:indicators) base.layout();
	}
	public void setMinValue(double minValue){
		this.minValue=minValue;
		for(IndicatorBase indicator:indicators) {
			indicator.setMinValue(this.minValue);
		}
	}
	public void drawLegend(Canvas gc){
		// Nothing is drawn when there are no renderers or the first renderer's store has no bars
		// yet.
		if(indicators.size()==0) return;
		if(indicators.get(0).getChartData().getStore().getBars()==null) return;
		// The shared paint's color, typeface, stroke width and style are saved here and restored
		// after the loop.
		int color=paint.getColor();
		Typeface font=paint.getTypeface();
		float strokeWidth=paint.getStrokeWidth();
		Paint.Style style=paint.getStyle();
		DisplayMetrics metrics = new DisplayMetrics();
		Activity activity = (Activity)context;
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int indicator_font_size = (int) (((Number)chartData.getParent().getParent().get
				("view_manager_legend_font_size")).floatValue()*metrics.density);
		paint.setTextSize(indicator_font_size);
		// Ascent is negative, so the height is the distance between the rounded-up ascent and
		// descent. For example ascent -11.2 and descent 3.1 give |-11-4| = 15, and a row step of
		// 1.3*15 = 19.5.
		int label_height=Math.abs((int)Math.ceil(paint.ascent())-(int)Math.ceil(paint.descent()));
		int title_left=(int)(viewport.left+5),title_top=(int)(viewport.top+label_height/2),title_size=10;
		Rect rect =new Rect(title_left,title_top,title_left+title_size,title_top+title_size);
		float lastTop=rect.top;
		// Compare charts stack legend entries vertically. All other charts place entries left to
		// right and start a new row at the right edge.
		boolean visible = indicators.get(0).getIndicatorId()/100*100==IndicatorCodes.MAIN_COMPARE_CHART_CODE;
		if(!visible) lastTop=(int)(viewport.top+ScreenScaler.scaleY(15, false));
		int left=title_left;
		for(int i=0;i<indicators.size();i++){
			IndicatorBase indicator=indicators.get(i);
			int lineColor = indicator.getLabelColor();
			// Renderers with a zero label color, an empty label or visibility off get no legend
			// entry.
			if(lineColor==0) continue;
			String label = indicator.getLabel();
			String title = label;
			if(label==null || label.length()==0 || !indicator.isVisible()) continue;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(lineColor);
			// The last digit of the id is a 1-based position in the renderer's index list. For
			// example id 1232 gives 2, and the pre-decrement makes it 1. The entry is skipped when
			// the bar count is smaller than that index value; a last digit of 0 skips this check.
			int index=indicator.getIndicatorId() % 10;
			ArrayList<Integer> indexes = indicator.getIndexes();
			if(indexes!=null && index!=0 && indexes.size()>--index){
				if(indicators.get(0).getChartData().getStore().getBars().length <indexes.get(index)) continue;
			}
			if(visible){
				rect.offsetTo((int)(viewport.left+10),(int)lastTop);
				lastTop+=1.3*label_height;
				gc.drawText("\u25A0"+title,rect.left,rect.bottom, paint);
			}
			else{
				// The measured width decides wrapping, while the text is drawn through a
				// StaticLayout that may itself wrap within the viewport width minus 5.
				int text_width=(int)Math.ceil(paint.measureText(title));
				gc.save();
				TextPaint textPaint =new TextPaint();
				textPaint.set(paint);
				StaticLayout layout = new StaticLayout(title, 0, title.length(), textPaint, (int)viewport.width-5, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);
				//wrap to a new legend row when the entry would pass the right edge
				if(left+text_width+(title_size)>=viewport.right){
					// A new row is started only when the entry is not already first in its row; a
					// first entry that is too wide stays where it is.
					if(left!=title_left){
						lastTop+=1.3*label_height;
						rect.offsetTo((int)(viewport.left+ScreenScaler.scaleY(15, true)),(int)lastTop);
						left=title_left;
					}
				}
				else rect.offsetTo(left,(int)lastTop);
				// The text is drawn at the current left and lastTop through a translation, and
				// restore undoes it before the next entry.
				gc.translate(left, lastTop);
				layout.draw(gc);
				gc.restore();
				// A wrapped entry moves the following rows down by one row step per extra line.
				if(layout.getLineCount()>1)
					lastTop+=(1.3*label_height)*(layout.getLineCount()-1);
				// The next entry starts after this text plus a gap of title_size.
				left+=title_size+text_width;
			}
		}
		paint.setStyle(style);
		paint.setStrokeWidth(strokeWidth);
		paint.setTypeface(font);
		paint.setColor(color);

	}
	public void updateViewport(ChartRect rect) {
		for(int i=0;i<indicators.size();i++){
			// Passes the secondary rect to each renderer; the stored viewport is not changed.
			indicators.get(i).setSecondaryArea(rect);
		}
	}
	public void bindData(TreeNode node){
		// Children are paired with renderers by position, so the node needs at least as many
		// children as there are renderers. Children that fail the ColorParser check leave their
		// renderer unchanged.
		node.setMarked(false);
		this.chartData=node;
		for(int i=0;i<indicators.size();i++){
			TreeNode indicator = node.getChild(i);
			if(!ColorParser.isValid(indicator)) continue;
			indicators.get(i).attachChartView(indicator);
		}
	}
	public void computeRange(){
		// The sentinels make the first real max and min win. RenderContext is switched to linear
		// scale before the extremes are computed.
		maxValue=-1E20;
		minValue=1E20;
		RenderContext.setLogScale(false);
		double lf=1,hf=1;
		for(int i=0;i<indicators.size();i++){
			indicators.get(i).computeExtremes();
			maxValue=Math.max(maxValue,indicators.get(i).getMaxValue());
			minValue=Math.min(minValue,indicators.get(i).getMinValue());
			// Padding is counted only once some renderer has reported real extremes. The two
			// factors start at 1 and take the smallest padding seen.
			if(maxValue==-1E20 || minValue==1E20) continue;
			lf=Math.min(lf,indicators.get(i).getLeftPadding());
			hf=Math.min(hf,indicators.get(i).getRightPadding());
		}
		//widen the range by the smallest margin factors
		if(minValue!=1E20 && maxValue!=-1E20){
			double range=maxValue-minValue;
			minValue-=hf*range;
			range=maxValue-minValue;
			maxValue+=lf*range;
		}
		Iterator it=indicators.iterator();
		while(it.hasNext()){
			IndicatorBase indicator=(IndicatorBase)it.next();
			indicator.setMaxValue(this.maxValue);
			indicator.setMinValue(this.minValue);
		}
	}
	public void removeIndicatorAt(int i) {
		// Removes by list position; out-of-range positions throw IndexOutOfBoundsException.
		indicators.remove(i);
	}
	public void drawAxisTicks(Canvas gc) {
		if(indicators.size()==0) return;
		// On a compare chart every renderer draws its axis and tag on side 0, and the side flags
		// are not read.
		if(indicators.get(0).getIndicatorId()/100*100==IndicatorCodes.MAIN_COMPARE_CHART_CODE){
			for(int i=0;i<indicators.size();i++) indicators.get(i).drawPriceAxis(gc,0,true);
			for(int i=0;i<indicators.size();i++){
				indicators.get(i).drawPriceTag(gc,0);
			}
			return;
		}
		if(indicators.size()==0) return;
		// Both flags are unboxed from the grandparent node, so a missing key throws
		// NullPointerException.
		boolean leftSide=(Boolean)chartData.getParent().getParent().get("view_manager_left_price_tick_width");
		boolean rightSide=(Boolean)chartData.getParent().getParent().get("view_manager_right_price_tick_width");
		int i=0;
		// Finds the first renderer whose id is below 1000 or at least 4000. Only that renderer
		// draws the axis, and if none exists nothing is drawn.
		for(;i<indicators.size();i++){
			int code=indicators.get(i).getIndicatorId();
			if(code<1000 || code>=4000) break;
		}
		if(i==indicators.size()) return;
		// Side 0 is drawn when the right flag is set and side 1 only when the left flag alone is
		// set, so with both flags set only side 0 appears.
		if(rightSide){
			indicators.get(i).drawPriceAxis(gc,0,true);
			indicators.get(i).drawPriceTag(gc,0);
		}
		if(rightSide && leftSide) return;
		if(!rightSide && leftSide){
			indicators.get(i).drawPriceAxis(gc,1,true);
			indicators.get(i).drawPriceTag(gc,1);
		}
	}
	public void removeIndicator(IndicatorBase indicator) {
		indicators.remove(indicator);
	}
	public void initIndicators() {
		// Only the first renderer is reset.
		if(indicators.size()==0) return;
		indicators.get(0).reset();
	}
	//distribute property from parent
	public void setScale(int scale){
		// The stored scale is handed to every renderer as its index offset.
		this.scale=scale;
		for(int i=0;i<indicators.size();i++){
			indicators.get(i).setIndexOffset(this.scale);
		}
	}
	public int getScale() {
		return scale;
	}
	public void setOffset(int offset) {
		this.offset=offset;
		for(int i=0;i<indicators.size();i++){
			indicators.get(i).setStartOffset(this.offset);
		}
	}
	public int getOffset() {
		return offset;
	}
	public void setSelectedIndex(int selectedIndex){
		// Unlike onValue, this pushes the index to every renderer as its start index.
		this.selectedIndex=selectedIndex;
		for(int i=0;i<indicators.size();i++){
			indicators.get(i).setStartIndex(selectedIndex);
		}
	}
	public int getSelectedIndex(){
		return selectedIndex;
	}
	public void setMode(int mode) {
		this.mode=mode;
		for(int i=0;i<indicators.size();i++){
			indicators.get(i).setEndIndex(this.mode);
		}
	}
	public double getMaxValue() {
		return maxValue;
	}
	public ChartRect[] getSeriesBounds() {
		// Returns null for an empty list; otherwise it returns the first renderer's points.
		if(indicators.size()==0) return null;
		return indicators.get(0).getPoints();
	}
	public double getMinValue() {
		return minValue;
	}
	public ChartRect getViewport() {
		return viewport;
	}
	public int getMode() {
		return mode;
	}
	public int getCount() {
		return indicators.size();
	}
}
