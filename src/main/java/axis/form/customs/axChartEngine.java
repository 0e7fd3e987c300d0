package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.chart.bars.SeriesOptions;
import app.chart.data.ChartPacket;
import app.chart.data.InstrumentInfo;
import app.chart.data.MarketId;
import app.chart.render.ChartRect;
import app.market.quote.ByteCodec;
import app.market.quote.QuoteManager;
import app.market.quote.QuotePacket;

import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import chart.view.ChartListener;
import chart.view.ChartView;

import java.util.ArrayList;

/**
 * Form control (type 104) for the chart engine: a chart.view.ChartView with its toolbox down the
 * left side and the chart panes beside it, QuoteManager as its provider. A pane that asks for
 * data gets a chart TR sent the way axChartMini sends it (message 134); the reply goes back to the
 * pane through ChartView.queryText, and pushed rows (AxisPush) through ChartView.receiveData.
 */
public class axChartEngine extends AxisForm implements ChartListener
{
	private static final int SEND_TR_DATACOUNT = 200;

	private ChartView m_pChart = null;
	private Handler m_pHandler = null;
	private Rect m_rectSelf = null;
	private String m_strCode = "";
	private int m_nMultiplier = 0;
	private int m_nPage = 0;
	private boolean m_bVisible = true;

	public axChartEngine(Context _ctx, fmProperties.foLayoutProperties _layoutProp, Rect _rect)
	{
		super(_ctx, _layoutProp, _rect);
		QuoteManager.getInstance().init(_ctx);
		m_rectSelf = _layoutProp.m_rect;

		m_pChart = new ChartView(_ctx);
		m_pChart.setProvider(QuoteManager.getInstance());
		m_pChart.setListener(this);
		// Design units of 540 x 943: a 60 wide toolbox at the left, the panes in the rest.
		m_pChart.setChartLayout(new int[] { 1, 0 }, new ChartRect[] { new ChartRect(0, 0, 60, 943), new ChartRect(60, 0, 480, 943) });
		m_pChart.setDisplayMode(2);
		m_pChart.setGroupId(0);
		m_pChart.load("", true);

		m_pHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				if( msg.what == 200 && m_pChart != null )
					m_pChart.queryText(m_nMultiplier, m_nPage, msg.obj, m_strCode, false);
			}
		};
	}

	/**
	 * Sends the chart TR of the page's first series: its code and its period (361 day, 362
	 * week, 363 month, below 361 minutes, 366 and above ticks).
	 */
	private void requestTR( int _nPage, SeriesOptions _opt )
	{
		if( _opt == null || _opt.name == null || _opt.name.trim().length() == 0 ) return;
		m_nPage = _nPage;
		m_strCode = _opt.name.trim();

		axChartSingleTrProperty chartTrProp = new axChartSingleTrProperty(axChartSingleTrProperty.MAJOR_KEY_CHART_DAY, 0, _opt);
		MarketId configId = new MarketId();
		configId.majorKey = chartTrProp.getMajorKey();
		configId.codeIndex = chartTrProp.getCodeIndex();
		QuoteManager.getInstance().setConfig(configId);
		m_nMultiplier = QuoteManager.getInstance().buildCode(configId);

		InstrumentInfo orderRequest = new InstrumentInfo();
		orderRequest.symbol = m_strCode;
		orderRequest.decimals = _opt.order;
		orderRequest.market = chartTrProp.getChartDataProperty().marketCode;
		orderRequest.sectorMode = chartTrProp.getChartDataProperty().sectorMode;
		orderRequest.typeCode = QuotePacket.FIELD_CODE;
		orderRequest.multiplier = m_nMultiplier;
		orderRequest.lotSize = SEND_TR_DATACOUNT;

		ChartPacket pChartPacket = QuoteManager.getInstance().getOrCreateSeries(orderRequest);
		byte[] pData = ByteCodec.wrap(pChartPacket.encode());

		Message msg = new Message();
		msg.what = 134;
		AxisEvents.evArgs evArg = new AxisEvents.evArgs();
		evArg.m_countObj = 6;
		evArg.m_obj = new Object[6];
		evArg.m_obj[1] = m_nMultiplier;
		evArg.m_obj[2] = pChartPacket.label;
		evArg.m_obj[3] = pData;
		evArg.m_obj[4] = pData.length;
		evArg.m_obj[5] = 4;
		msg.obj = evArg;
		OnObjectEvent(msg, this);
	}

	public ChartView getChartView()
	{
		return m_pChart;
	}

	/** Shows the code in the first page at the given period; the page then asks for its data. */
	public void lu_requestTR( String _strCode, int _nPeriod )
	{
		SeriesOptions opt = new SeriesOptions();
		opt.name = _strCode == null ? "" : _strCode.trim();
		opt.order = _nPeriod;
		m_pChart.setItem(0, opt);
	}

	public void lu_showSetting()
	{
		m_pChart.showPopup();
	}

	@Override
	public void onItemChanged( int index, String title, String selected, app.chart.bars.LineStyle lineStyle ) {}

	@Override
	public void onListChanged( int type, ArrayList filterList ) {}

	@Override
	public void onFavoritesChanged( ArrayList favoriteList ) {}

	@Override
	public void onDismissed() {}

	/** A page's series changed: its first series is requested. */
	@Override
	public void onPeriodChanged( int page, ArrayList seriesList )
	{
		if( seriesList != null && seriesList.size() > 0 )
			requestTR(page, (SeriesOptions) seriesList.get(0));
	}

	@Override
	public void setData( byte[] _pData, int _lLen, int _nDataid )
	{
		Message msg = new Message();
		msg.what = 200;
		msg.obj = ByteCodec.decode(_pData, 0, _lLen);
		m_pHandler.sendMessage(msg);
	}

	@Override
	public void pushObject( String _strCode, ArrayList _pData, AxisPush _pPushData )
	{
		if( _strCode == null || !_strCode.contains(m_strCode) ) return;
		ArrayList rows = _pData;
		if( rows == null || rows.size() == 0 )
		{
			rows = new ArrayList();
			rows.add(_pPushData);
		}
		m_pChart.receiveData(rows, m_strCode);
	}

	@Override public String getGridHeader() { return ""; }
	@Override public int getGridHeaderLength() { return 0; }
	@Override public String getData() { return ""; }
	@Override public String getItemData(int row, int col) { return ""; }
	@Override public Rect getRect(boolean bScreen) { return m_rectSelf; }
	@Override public int getColCount() { return 0; }
	@Override public int getRowCount() { return 0; }
	@Override public int getValidRowCount() { return 0; }
	@Override public boolean isVisible() { return m_bVisible; }
	@Override public long getBackColor() { return 0; }
	@Override public long getTextColor() { return 0; }
	@Override public boolean isEnable() { return true; }
	@Override public void setGridHeader(String sHeader) {}
	@Override public void setAllData(String data) {}
	@Override public void setTextColor(long color) {}
	@Override public void setLayout(Rect device, boolean flag) {}
	@Override public void setData(String data, boolean isEventCall) {}
	@Override public void setItemData(String data, int row, int col, boolean isEventCall) {}
	@Override public void pushData(String data) {}
	@Override public void pushItemData(String data, int col, int row) {}
	@Override public void refresh() { m_pChart.invalidate(); }
	@Override public void reload() { m_pChart.load("", true); }
	@Override public void clear() {}
	@Override public void setFocus() {}
	@Override public void setDomino() {}
	@Override public View getView() { return m_pChart; }
	@Override public void free() { m_pChart = null; }
	@Override public void setRect(Rect device) { m_rectSelf = device; }
	@Override public void setEnable(boolean bEnable) {}
	@Override public void setVisible(boolean bVisible) { m_bVisible = bVisible; m_pChart.setVisibility(bVisible ? View.VISIBLE : View.GONE); }
	@Override public void setBackColor(long color) {}
	@Override public void insert(int row, String source) {}
	@Override public void remove(int row) {}
	@Override public void timeout(int timeout) {}
}
