/*
 * Shows the user's held positions in a scrolling list and, above it, a second "sang" list: losing
 * rows and winning rows picked so that their combined amount passes a target value. getGridData
 * parses the rows of a form grid into PossesionInfo records in m_dataList and indexes them in
 * m_CodeHash. Live price pushes arrive through onRecv and change single records in place. All view
 * changes are posted to m_Handler, whose messages redraw the lists and re-run calculate. The form
 * has to call attachLinearView before the views appear, and free (on form release) nulls the
 * shared state, so handler code checks for null before it touches views.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.list.PossesionInfo;
import axis.custom.list.PossesionItem;
import axis.custom.list.PossesionSangItem;
import axis.custom.list.PossesionSangTitle;
import axis.custom.list.PossesionTitleView;
import axis.custom.list.base.AxObj;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.grid.AxGridEx;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import kr.co.cyvero.aichart.R;
import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.main.MainActivity;

/**
 * Receives price pushes, form callbacks and the release event through onRecv, because the
 * constructor registers it as the form interface's listener.
 */
public class PossesionView implements piAxisFormListener {
	/**
	 * Name of the grid object that initialize looks up on the form and getGridData reads rows
	 * from.
	 */
	private static final String GX_DATA = "gxDataList";	
	
	/**
	 * Keys popped from the form in getGridData: NOW_SUM holds slash-separated values, and
	 * POSSESSION_CURRENT is the index of the one used as m_targetRevenue.
	 */
	private static final String OP_SUM = "NOW_SUM";
	private static final String OP_POSITION = "POSSESSION_CURRENT";
	/**
	 * Field ids passed to AxisPush.getData in onRecv to read the pushed rate and current price.
	 */
	private static final int RTSKEY_RATE = 33;
	private static final int RTSKEY_CURRENT = 23;
	/**
	 * Footer row size in scaled layout units, read by FooterView's constructor through its parent
	 * reference.
	 */
	final int INTEREST_ITEM_WIDTH = (int) (AxisLayout.sharedLayout().convertToWidth(540));
	final int INTEREST_ITEM_HEIGHT = (int) (AxisLayout.sharedLayout().convertToHeight(80));
	
	private String				TAG					= PossesionView.class.getName();
	
	AxisFormInterface m_Interface = null;
	Context m_context = null;
	private AxGridEx m_gxData = null;
	ListView m_listView = null;
	ListView m_sanglistView = null;
	PossesionAdapter m_adapter = null;
	PossesionSangAdapter m_sangAdapter = null;
	/**
	 * Handler message codes; handleMessage acts on each one on the handler's looper thread.
	 */
	private final int MESSAGE_UPDATE_SANG = 0x00000001;
	private final int MESSAGE_CLEAR_SANG = 0x00000002;
	private final int MESSAGE_UPDATE_LIST = 0x00000003;
	private final int MESSAGE_SORT_UPDATE = 0x00000004;
	private final int MESSAGE_SORT_SANG_UPDATE = 0x00000005;
	
	/**
	 * Shared loop index: getGridData and both click listeners use it as their loop counter.
	 */
	int ii = 0;
	/**
	 * All parsed rows, in display order; m_CodeHash maps each code to its index here.
	 */
	ArrayList m_dataList = null;
	/**
	 * Rows chosen by calculate for the upper list; the sang adapter reads this same object.
	 */
	ArrayList m_sangDataList = null;
	/**
	 * Scratch copy of m_dataList that calculate splits, so its sorts never reorder the displayed
	 * list.
	 */
	private ArrayList m_calcDataList= null;
	/**
	 * Code to index in m_dataList, used by onRecv to find the record a push refers to; sortData
	 * rebuilds it after every sort.
	 */
	private HashMap m_CodeHash= null;

	/**
	 * Last record parsed or changed by a push; the handler reads it to refresh just that row's
	 * view.
	 */
	PossesionInfo m_info;

	PossesionItem m_item;
	PossesionSangItem m_sangItem;

	/**
	 * Code to row view maps, filled by the adapters' getView, so a push can refresh one visible
	 * row without a full redraw.
	 */
	HashMap m_mapItem= null;
	HashMap m_mapTopItem= null;

	private double	curr= 0.0;
	private long	buyPrice= 0;
	private long	buyVol= 0;
	private double		dValances= 0.0;
	private double		dInitValances= 0.0;
	private float	totalRevenue= 0.0f;
	private float	totalBuyPrice= 0.0f;
	private float	nowRevenue= 0.0f;
	/**
	 * Percent result of the sang rows, rounded to two decimals by calculate, zero when nothing
	 * qualifies.
	 */
	double sangRevenue = 0.0;
	
	/**
	 * Threshold read in getGridData; calculate compares running sums and sangRevenue against it.
	 */
	private float 		m_targetRevenue= 0.0f;
	private float		loseSum = 0.0f;
	private float		loseBuyTotal = 0.0f;
	private float		loseCurrTotal = 0.0f;
	private float		earnSum = 0.0f;
	
	private double temp= 0.0;
	private double tempCurrVol= 0.0;
	private double tempPriceVol= 0.0;
	private double min= 0.0;
	private int tempNo= 0;

	private String  m_sIndex= "";
	private FooterView m_Footer;
	
	private Handler m_Handler= null;
	
	private PossesionTitleView m_title;
	private PossesionSangTitle m_sangTitle;
	
	// 정렬 상태
	boolean  isNameASC  = true;
	/**
	 * Each flag picks the order of the next sort on its column and is flipped after that sort, so
	 * repeated taps alternate the order.
	 */
	boolean  isCurrASC  = true;
	boolean  isBuyPriceASC  = true;
	boolean  isBuyVolASC  = true;
	boolean  isRevenueASC  = true;
	
	boolean  isSangNameASC  = true;
	boolean  isSangCurrASC  = true;
	boolean  isSangBuyPriceASC  = true;
	boolean  isSangBuyVolASC  = true;
	boolean  isSangRevenueASC  = true;
	
	/**
	 * Once any sort has run, pushes post the sort-update messages instead of MESSAGE_UPDATE_LIST,
	 * so calculate is no longer re-run from pushes.
	 */
	boolean  isSorted  = false;
	
	private LinearLayout m_parentLayout= null, m_sangListLayout = null;
	LinearLayout m_sangParentLayout = null;
	private LinearLayout.LayoutParams m_parentParams= null, m_sangParentParams = null, m_listParams = null, m_sangListParams = null, m_sangListMAXParams = null, m_listMAXParams = null;
	private LinearLayout.LayoutParams m_tvParams = null, m_tvMAXParams = null;
	TextView m_tvRevenue= null;
	
	/**
	 * Orders by m_dCalPrice, smallest first.
	 */
	private Comparator BRATE_ASC_SORT= new Comparator<PossesionInfo>() {
	    public int compare(PossesionInfo a, PossesionInfo b) {
	        return a.m_dCalPrice > b.m_dCalPrice ? 1: a.m_dCalPrice < b.m_dCalPrice ? -1 : 
	            0;
	        }
	    };
	    
	/**
	 * Orders the same way as BRATE_ASC_SORT, smallest m_dCalPrice first, because it returns -1
	 * when b is larger; for losses this puts the largest loss first.
	 */
	private Comparator BRATE_DESC_SORT= new Comparator<PossesionInfo>() {
		    public int compare(PossesionInfo a, PossesionInfo b) {
		        return b.m_dCalPrice > a.m_dCalPrice ? -1: b.m_dCalPrice < a.m_dCalPrice ? 1 : 
		            0;
		        }
		    };    
	    
	public Boolean	m_InitData = true;
	public Boolean	m_InitTopData = true;
	
	/**
	 * Registers this object for four listener kinds before it builds views and data holders; the
	 * layout is attached later, by the form callback.
	 */
	public PossesionView(Context context, AxisFormInterface formInterface)
	{
		m_Interface = formInterface;
		m_context = context;
		m_Interface.m_Listener = this;
		m_Interface.setListener("FMEVENT_LISTENER");
		m_Interface.setListener("STREAM_LISTENER");
		m_Interface.setListener("RUNMETHOD_LISTENER");
		m_Interface.setListener("PUSH_LISTENER");
		
		initialize();
	}
	/**
	 * Writes the sang percentage to the label and sizes the two lists. The value is formatted with
	 * three decimals and its last character dropped; sangRevenue is already rounded to two places,
	 * so 3.57 becomes "3.570" and then "3.57".
	 */
	final void setListHeight()
	{
		DecimalFormat d = new DecimalFormat("###,##0.000");
		String str = d.format(sangRevenue);
		str = str.substring(0, str.length()-1);
		
		m_tvRevenue.setText(str+"%");
		
		// With more than three sang rows, both lists get fixed heights (261 and 311 scaled units),
		// so the sang list scrolls inside its space and the main list keeps a bounded area.
		if(m_sangDataList.size() > 3)
		{	
			m_sanglistView.setLayoutParams(m_sangListMAXParams);
			m_sangAdapter.updateList(m_sangDataList);

			m_listView.setLayoutParams(m_listMAXParams);
			m_tvRevenue.setLayoutParams(m_tvMAXParams);	
		} 
		else if(m_sangDataList.size() > 3)
		{
			if(m_sangDataList.size() == 0 && (int)Double.parseDouble(str) == 0 )
			{	
				m_sangAdapter.notifyDataSetChanged();
				m_listView.setLayoutParams(m_listParams);
				m_sangParentLayout.setVisibility(View.GONE);
			}
			
			return;
		}
		else
		{
			// Label height follows the row count at 80 scaled units per row: two rows give
			// convertToHeight(160). With zero rows the height becomes 80 raw pixels. m_tvParams is
			// the same object attachLinearView gave the label, so this change affects it directly.
			m_tvParams.height = (int) (AxisLayout.sharedLayout().convertToHeight(m_sangDataList.size() * 80));
			if(m_tvParams.height == 0) m_tvParams.height = 80;
			
			m_sanglistView.setLayoutParams(m_sangListParams);
			
			m_listView.setLayoutParams(m_listParams);
			m_tvRevenue.setLayoutParams(m_tvParams);
		}
	}
	/**
	 * Picks the sang set. Rows with m_dCalPrice above zero go to earnArr, rows below zero to
	 * loseArr, and rows at exactly zero are dropped. Both lists are sorted smallest first. The
	 * loop then adds one loss at a time and extends through the earnings until the running total
	 * of losses plus earnings exceeds m_targetRevenue. The chosen prefixes of both lists are kept
	 * only if their weighted percentage also beats the target.
	 */
	final void calculate()
	{
		sangRevenue = 0.0;
		
		// After free the list is null; when a handler still exists, a clear message is posted
		// instead of calculating.
		if(m_sangDataList == null)
		{
			if(m_Handler != null)
			{
				m_Handler.sendEmptyMessage(MESSAGE_CLEAR_SANG);
				return;
			}
		}
		m_sangDataList.clear();
		
		// Works on a copy of m_dataList so the sorts below do not reorder what the main list
		// shows.
		m_calcDataList.clear();
		m_calcDataList.addAll(m_dataList);

    	double tempUpArr = 0.0;
		int j;
    	double tempDownArr = 0.0;
    	int p;
    	
    	
		ArrayList tempArr = new ArrayList();
    	ArrayList loseArr = new ArrayList();
    	ArrayList earnArr = new ArrayList();


		// 수익률 0보다 큰 애들은 이익 배열에 저장
		// 수익률 0보다 작은 애들은 손실 배열에  저장
    	for (int i=0; i < m_calcDataList.size(); i++) {
    		if ( ((PossesionInfo)m_calcDataList.get(i)).m_dCalPrice > 0 )  {
    			earnArr.add(m_calcDataList.get(i));
    		}
    		else if ( ((PossesionInfo)m_calcDataList.get(i)).m_dCalPrice < 0 ) {
    			loseArr.add(m_calcDataList.get(i));
    		}
    	}
    	// No losing row means there is nothing to offset, so the section is cleared and hidden.
    	if(loseArr.size() == 0  )
    	{
    		m_Handler.sendEmptyMessage(MESSAGE_CLEAR_SANG);
			return;
    	}
		// 손실, 이익 정렬
		Collections.sort(loseArr, BRATE_DESC_SORT);
		Collections.sort(earnArr, BRATE_ASC_SORT);
		
		// 이익, 손실 현재가 * 수량 합산 초기화
		p=0;
		j=0;
		
		// 손실, 이익 현재가 합산 비교
		for(;;)
		{
			if(p >= loseArr.size())
			{
				p = 0;
				break;
			}
			tempDownArr += ((PossesionInfo)loseArr.get(p)).m_dCalPrice;
			
			boolean a_run = true;	
			
			// The total is already above the target, so j is stepped back one and no earning is
			// added; the inner loop's first check then passes immediately and puts j back where it
			// was.
			if(tempUpArr + tempDownArr > m_targetRevenue)
			{		
				a_run = false;					
				j-=1;
			}
			
			// 합산이 목표 수익률을 넘는 이익 종목 위치 탐색
			boolean found = false;
			for(int k = j; k < earnArr.size(); k++)
			{
				if(a_run)		
					tempUpArr += ((PossesionInfo)earnArr.get(k)).m_dCalPrice;
								
				if(tempUpArr + tempDownArr  > m_targetRevenue )
				{		
					j = k + 1;
					found = true;
					break;
				}
			}
			
			// No further earning can lift the total above the target, so the loss just added is
			// excluded by stepping p back. With no earnings at all, p becomes -1 and no row is
			// selected.
			if(!found)
			{
				p-=1;
				break;
			}
			
			if(p == loseArr.size()-1) break;
			p+=1;				
		}
		
		axLog.d(TAG, "@@ calculate 상계처리 결과 ========= p : " + p);
		axLog.d(TAG, "@@ calculate 상계처리 결과 ========= j-1 : " + (j-1));
		axLog.d(TAG, "@@ calculate loseArr 결과 ========= : " + loseArr.size());
		axLog.d(TAG, "@@ calculate earnArr 결과 ========= : " + earnArr.size());
	
		axLog.d(TAG, "@@ calculate 손실종목");
		for (int i=0; i<=p; i++) {
			axLog.d(TAG, "@@ calculate 손실종목 [" + i + "] : " + loseArr.get(i));
			tempArr.add(loseArr.get(i));
		}
	
		axLog.d(TAG, "@@ calculate 이익종목");
		for (int i=0; i<=(j-1); i++) {
			axLog.d(TAG, "@@ calculate 이익종목 [" + i + "] : " + earnArr.get(i));
			tempArr.add(earnArr.get(i));
		}
		
		// m_sangDataList was cleared at the top, so this replaces it whenever tempArr is
		// non-empty. Clearing m_mapTopItem makes the handler run a full adapter update instead of
		// refreshing single rows.
		if(m_sangDataList.size() != tempArr.size())
		{
			m_mapTopItem.clear();
			m_sangDataList.clear();
			m_sangDataList.addAll(tempArr);
		}
		
		// Rounds the weighted percentage to two decimals by formatting and parsing it again.
		sangRevenue=  Double.parseDouble(String.format("%.2f", getAvgRevenue(m_sangDataList)));
		
		/**
		 * 상단 상계 조건
		 * 상계 계산으로 나온 수익률이 설정값 보다 크고 설정값이 0 이상인 경우*/
		if(sangRevenue > m_targetRevenue  &&  m_targetRevenue >= 0  ) 
		{
			axLog.d(TAG, "@@ calculate 상계처리  END sangRevenue :  " + sangRevenue);
			axLog.d(TAG, "@@ calculate 상계처리  END ");
		}
		else
		{
			sangRevenue = 0.0;
			m_sangDataList.clear();
		}
		
		// After free the layout is null, so no update is posted.
		if(m_sangParentLayout == null) return;
		
		m_Handler.sendEmptyMessage(MESSAGE_UPDATE_SANG);
	}
	
	/**
	 * Builds the view tree: a vertical parent holding the sang section (title, then a horizontal
	 * row with the sang list and the percentage label), then the main title, then the main list
	 * with the footer. It adds that tree to the form view. The sang section starts hidden until
	 * MESSAGE_UPDATE_SANG shows it.
	 */
	private void attachLinearView()
	{
		m_parentLayout.setOrientation(LinearLayout.VERTICAL);
		m_parentLayout.setLayoutParams(m_parentParams);
		
		m_sangParentLayout.setOrientation(LinearLayout.VERTICAL);
		m_sangParentLayout.setLayoutParams(m_sangParentParams);
		
		m_sangListLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_sangListLayout.setLayoutParams(m_listParams);
		
		m_tvRevenue.setLayoutParams(m_tvParams);
		m_tvRevenue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		
		m_tvRevenue.setTextColor((int)AxisColor.getColor(5));
		
		m_sangListLayout.addView(m_sanglistView);
		m_sangListLayout.addView(m_tvRevenue);
		
		m_sangParentLayout.addView(m_sangTitle);
		m_sangParentLayout.addView(m_sangListLayout);
		m_parentLayout.addView(m_sangParentLayout);
		
		m_parentLayout.addView(m_title);
		
		m_listView.addFooterView(m_Footer);
		m_parentLayout.addView(m_listView);
		
		m_sangParentLayout.setVisibility(View.GONE);
		
		((ViewGroup) m_Interface.m_FormInterface.getFormView()).addView(m_parentLayout);
	}
	
	/**
	 * Runs on form release and drops every reference. Messages already queued still arrive, so
	 * handleMessage returns early once m_sangParentLayout is null.
	 */
	private void free()
	{
		m_Interface = null;
		m_context = null;
		m_gxData = null;
		m_listView = null;
		m_sanglistView = null;
		m_adapter= null;
		m_sangAdapter = null;
		m_dataList= null;
		m_sangDataList= null;
		m_calcDataList= null;
		m_info= null;
		m_item= null;
		m_sangItem = null;
		m_title= null;
		m_sangTitle = null;
		m_Handler = null;
		m_parentLayout = null; 
		m_sangParentLayout = null; 
		m_sangListLayout = null;
		m_parentParams= null; 
		m_sangParentParams = null; 
		m_listParams = null; 
		m_sangListParams = null; 
		m_sangListMAXParams = null; 
		m_listMAXParams = null;
		m_tvParams= null; 
		m_tvMAXParams= null;
		m_tvRevenue= null;
		m_CodeHash = null;
		m_mapItem = null;
		m_mapTopItem=null;
	}
	
	/**
	 * Weighted percentage over the list: total current value divided by total purchase cost, times
	 * 100, minus 100. One row bought at 10000 × 3 and now 11000 gives 33000/30000×100-100 = 10.0.
	 * A null or empty list gives 0, and a total cost of zero gives an infinite or NaN double.
	 */
	private double getAvgRevenue(ArrayList list)
	{
		double iAvg = 0.0;
		double currentPrice = 0.0;
		double buyPrice = 0.0;
		
		if(list == null || list.size() == 0 ) return iAvg;
		
		for(int i = 0; i < list.size(); i++)
		{
			currentPrice += (((PossesionInfo)list.get(i)).m_dCurrent * (double)((PossesionInfo)list.get(i)).m_lBuyVol);
			buyPrice += (double)(((PossesionInfo)list.get(i)).m_lBuyPrice * ((PossesionInfo)list.get(i)).m_lBuyVol);
		
			axLog.d(TAG, "@@ currentPrice : " + currentPrice);
			axLog.d(TAG, "@@ buyPrice : " + buyPrice);
		}

		iAvg = ((currentPrice/buyPrice) * 100d) - 100d;

		axLog.d(TAG, "@@ getAvgRevenue : " + iAvg);
		return iAvg;
	}
	
	/**
	 * Reloads everything from the grid: resets lists, maps and the sang result, parses each row,
	 * posts a full list redraw, reads the target from the form and runs calculate.
	 */
	private void getGridData() 
	{
		sangRevenue = 0.0;
		m_mapTopItem.clear();
		m_sangDataList.clear();
		m_dataList.clear();
		m_CodeHash.clear();
		m_CodeHash = new HashMap();
		m_info = null;
		
		// An empty grid only redraws the now empty lists and hides the sang section; the target is
		// not read.
		if(Long.valueOf(m_gxData.lu_getrows())== 0)
		{
			
			initLayout();
			return;
		}
		
		for (ii = 0; ii < m_gxData.lu_getrows(); ii++)
		{
			m_info = new PossesionInfo();
			
			// Grid columns used: 0 RTS code, 1 code, 3 name, 4 current price, 5 rate, 6 buy price,
			// 7 volume, 8 revenue.
			m_info.m_strRTSCode = m_gxData.getItemData(ii, 0).trim();
			m_info.m_strCode = m_gxData.getItemData(ii, 1).trim();	
			m_info.m_strCodeName = m_gxData.getItemData(ii, 3).trim();	
			m_info.m_strCurrent = m_gxData.getItemData(ii, 4).trim();
	
			m_info.m_strRate = m_gxData.getItemData(ii, 5).trim();
			m_info.m_dRevenue = Double.parseDouble(m_gxData.getItemData(ii, 8).trim());
			String strPrice= "";
			// A sign on the buy price is cut off after trimming, so "+52000" becomes 52000; the
			// sign must be the first character left after the trim.
			if (m_gxData.getItemData(ii, 6).contains("+") || m_gxData.getItemData(ii, 6).contains("-"))
			{
				strPrice= m_gxData.getItemData(ii, 6).trim();
				m_info.m_lBuyPrice = Integer.parseInt( strPrice.substring( 1, strPrice.length()) );
			}
			else
				m_info.m_lBuyPrice = Integer.parseInt( m_gxData.getItemData(ii, 6).trim() );
			// Rows with an empty code are skipped and never enter m_dataList, but only after
			// columns 4 to 6 and 8 have been read.
			if (m_info.m_strCode.equals(""))
				continue;
			String strVol= m_gxData.getItemData(ii, 7).trim();
			m_info.m_lBuyVol = Integer.parseInt(strVol);
			// Spaces are removed and a leading sign dropped, so " -12300" becomes 12300.
			String strCurrent= m_gxData.getItemData(ii, 4).replaceAll(" ", "");
			if (m_gxData.getItemData(ii, 4).contains("+") || m_gxData.getItemData(ii, 4).contains("-"))
				strCurrent = strCurrent.substring(1, strCurrent.length());
			m_info.m_dCurrent = Float.parseFloat(strCurrent);
			// Profit amount of the row, (current − buy price) × volume: current 12300, buy 12000
			// and volume 10 give 3000. calculate splits rows on this value.
			m_info.m_dCalPrice =  (m_info.m_dCurrent * m_info.m_lBuyVol) - (m_info.m_lBuyPrice * m_info.m_lBuyVol);
			
			m_info.Doit();
			
			m_dataList.add(m_info);
			// The stored index is the record's position in m_dataList, which counts only rows that
			// were kept.
			m_CodeHash.put(m_info.m_strCode, m_dataList.size() - 1);
			
		}

		m_info = null;

		// With the adapter nulled, MESSAGE_UPDATE_LIST creates a fresh adapter and attaches it,
		// which forces a full redraw.
		m_adapter = null;
		
		// Posted before the target is read; when the message is handled it runs calculate again,
		// with the new target.
		m_Handler.sendEmptyMessage(MESSAGE_UPDATE_LIST);
		
		/** NOW_SUM 값 중 POSSESSION_CURRENT 번째 값을 목표 수익률로 사용 */
		String strSum = m_Interface.m_FormInterface.pop(OP_SUM);
		m_sIndex = m_Interface.m_FormInterface.pop(OP_POSITION);
		if(strSum != null && m_sIndex != null)
		{
			// With NOW_SUM "1.5/3/5" and POSSESSION_CURRENT "1", the element "3" becomes the
			// target 3.0. An empty element keeps the previous target, and a non-numeric or
			// out-of-range index throws.
			String sindex =strSum.split("/", -1)[Integer.parseInt(m_sIndex)];
			
			if(!sindex.isEmpty() && !sindex.equals(""))
				m_targetRevenue = Float.parseFloat(sindex);
			
			if(m_sangTitle != null)
				m_sangTitle.SetTitle(sindex);
		}
		
		calculate();
	}
	
	/**
	 * Makes sure both adapters exist and are attached, redraws the lists, hides the sang section
	 * and restores the main list's default height.
	 */
	private void initLayout()
	{
		if(m_sangAdapter == null)
		{
			m_sangAdapter = new PossesionSangAdapter();
			m_sanglistView.setAdapter(m_sangAdapter);
		}

		if(m_adapter == null)
		{
			m_adapter = new PossesionAdapter();
			m_listView.setAdapter(m_adapter);
		}
		m_sangAdapter.notifyDataSetChanged();
		m_adapter.notifyDataSetChanged();
		m_listView.invalidate();
		m_sangParentLayout.setVisibility(View.GONE);
		m_listView.setLayoutParams(m_listParams);
	}
	
	/**
	 * Creates the lists, footer, data holders, layout parameters, title views and the handler.
	 * Click listeners are set before the data lists exist, but they only fire on taps.
	 */
	private void initialize() 
	{
		m_gxData = (AxGridEx) m_Interface.m_FormInterface.getObject(GX_DATA);
		m_listView = new ListView(m_context);
		m_sanglistView= new ListView(m_context);
		m_Footer = new FooterView(this, m_context, m_Interface);
		

		m_listView.setBackgroundColor(Color.WHITE);
		m_listView.setDivider(new ColorDrawable(0));
		m_listView.setSelector(R.drawable.commonlistit);
		m_listView.setCacheColorHint(0x00000000);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {

				// 푸터 클릭은 무시
				if (position == m_dataList.size() )
					return;

				// Joins every row's code with commas and hands "1/<codes>/<position>" to the main
				// interface. With rows A, B and C, tapping the second gives "1/A,B,C/1". The
				// tapped code is added to history before the view changes.
				StringBuffer mSbCodes = new StringBuffer();
				StringBuffer mSbData = new StringBuffer();
				for (ii = 0; ii < m_dataList.size(); ii++){
					if (ii > 0) {
						mSbCodes.append(",");
						mSbData.append(",");
					}

					mSbCodes.append(((PossesionInfo)m_dataList.get(ii)).m_strCode.trim());

				}

				String strTemp = "";
				MainActivity.getMainInterface().addHisotry(((PossesionInfo)m_dataList.get(position)).m_strCode);
				strTemp = strTemp + 1 + "/" + mSbCodes + "/" + position;

				MainActivity.getMainInterface().setPushData("CODE_FLIP_DATA", strTemp);

				MainActivity.getMainInterface().changeView(400);
			}
		});


		m_sanglistView.setBackgroundColor(Color.WHITE);
		
		m_sanglistView.setDivider(new ColorDrawable(0));
		m_sanglistView.setSelector(R.drawable.commonlistit);
		m_sanglistView.setCacheColorHint(0x00000000);
		m_sanglistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// Same hand-off as the main list, but built from the sang rows; this list has no
				// footer row to skip.
				StringBuffer mSbCodes = new StringBuffer();
				StringBuffer mSbData = new StringBuffer();
				for (ii = 0; ii < m_sangDataList.size(); ii++){
					if (ii > 0) {
						mSbCodes.append(",");
						mSbData.append(",");
					}
					mSbCodes.append(((PossesionInfo)m_sangDataList.get(ii)).m_strCode.trim());
				}
				String strTemp = "";
				MainActivity.getMainInterface().addHisotry(((PossesionInfo)m_sangDataList.get(position)).m_strCode);
				strTemp = strTemp + 1 + "/" + mSbCodes + "/" + position;

				MainActivity.getMainInterface().setPushData("CODE_FLIP_DATA", strTemp);
				MainActivity.getMainInterface().changeView(400);

				return;
			}
		});
		m_dataList = new ArrayList();
		m_sangDataList = new ArrayList();
		m_calcDataList= new ArrayList();

		m_CodeHash = new HashMap();
		m_mapItem = new HashMap();
		m_mapTopItem= new HashMap();

		m_parentLayout = new LinearLayout(m_context);
		
		m_sangParentLayout = new LinearLayout(m_context);
		m_sangListLayout = new LinearLayout(m_context);
		
		m_tvRevenue = new TextView(m_context);
		m_tvRevenue.setPadding(0, 0, (int)AxisLayout.sharedLayout().convertToWidth(5), 0);
		
		// Fixed widths and heights are given in scaled layout units; the MAX variants are the
		// capped sizes setListHeight switches to when there are more than three sang rows.
		m_parentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		m_sangParentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		m_listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		m_sangListParams = new LinearLayout.LayoutParams((int)AxisLayout.sharedLayout().convertToWidth(450), LinearLayout.LayoutParams.WRAP_CONTENT);
		m_sangListMAXParams = new LinearLayout.LayoutParams((int)AxisLayout.sharedLayout().convertToWidth(450), (int)AxisLayout.sharedLayout().convertToHeight(261));
		m_listMAXParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)AxisLayout.sharedLayout().convertToHeight(311));
		
		m_tvParams = new LinearLayout.LayoutParams( (int)AxisLayout.sharedLayout().convertToWidth(90),(int)AxisLayout.sharedLayout().convertToHeight(160), 5.0f);
		m_tvMAXParams = new LinearLayout.LayoutParams( (int)AxisLayout.sharedLayout().convertToWidth(90),(int)AxisLayout.sharedLayout().convertToHeight(261));
		
		m_title= new PossesionTitleView(m_context);
		m_sangTitle=new PossesionSangTitle(m_context);

		// Both title views report the tapped column title and whether it belongs to the sang list;
		// sortData does the rest.
		m_title.setOnEventListener(new PossesionTitleView.SortClickListener() {

			@Override
			public void onClickEvent(String type, boolean sang) {
				sortData(type, sang);
			}
		});	
		m_sangTitle.setOnEventListener(new PossesionTitleView.SortClickListener() {

			@Override
			public void onClickEvent(String type, boolean sang) {
				sortData(type, sang);
			}
		});
		// Bound to the looper of the thread that runs the constructor. Every list redraw, height
		// change and visibility change goes through these messages.
		m_Handler = new Handler(){
			public void handleMessage(Message msg)
			{
				// Drops any message that arrives after free.
				if(m_sangParentLayout == null) return;

					switch(msg.what)
					{
					// Shows the section. When no sang row views are tracked, or the adapter has
					// just been created, the whole list is rebound and resized. Otherwise only the
					// view for the last pushed record and the label are refreshed. The section is
					// hidden again when the percentage reads "0.00".
					case MESSAGE_UPDATE_SANG:
						
						DecimalFormat df = new DecimalFormat("###,##0.000");
						
						String revenue = df.format(sangRevenue);
						String str = revenue.substring(0, revenue.length() - 1);
						m_sangParentLayout.setVisibility(View.VISIBLE);	

						if(m_sangAdapter == null)
						{
							m_sangAdapter = new PossesionSangAdapter();
							if(m_sanglistView == null) return;
							m_sanglistView.setAdapter(m_sangAdapter);
							m_sangAdapter.updateList(m_sangDataList);
							setListHeight();
						}
						else
						{
							if(m_mapTopItem.size() == 0) 
							{
								m_sangAdapter.updateList(m_sangDataList);
								setListHeight();
							}
							else
							{
								if(m_info != null && m_mapTopItem.containsKey(m_info.m_strCode))
								{	
									PossesionSangItem item = (PossesionSangItem)m_mapTopItem.get(m_info.m_strCode);
									
									if(item != null)
										item.updateInfo(m_info);
									
									m_tvRevenue.setText(str+"%");
								}	
							}
						}

						if(str.equals("0.00")) m_sangParentLayout.setVisibility(View.GONE);
						else m_sangParentLayout.setVisibility(View.VISIBLE);	
						
						break;
					// Resets the sang result, hides and empties the section, restores the heights
					// and rebinds the main list.
					case MESSAGE_CLEAR_SANG:
						sangRevenue = 0.0;
						if(m_sangAdapter == null)
						{
							m_sangAdapter = new PossesionSangAdapter();
							m_sanglistView.setAdapter(m_sangAdapter);
						}
						
						m_sangParentLayout.setVisibility(View.GONE);
						m_sangDataList.clear();
						setListHeight();
						
						if(m_listView == null) return;
						
						if(m_adapter == null)
						{
							m_adapter = new PossesionAdapter();
							m_listView.setAdapter(m_adapter);
						}
						m_adapter.updateList(m_dataList);
						
						break;	
					// A missing adapter means getGridData has just reloaded, so the list is
					// rebound in full; otherwise only the view of the pushed record is refreshed.
					// calculate then posts a sang update or clear, and neither message posts this
					// one again.
					case MESSAGE_UPDATE_LIST:
						
						if(m_adapter == null)
						{
							m_adapter = new PossesionAdapter();
							
							if(m_listView != null)
							{
								m_listView.setAdapter(m_adapter);
								m_adapter.updateList(m_dataList);
							}
						}
						else
						{
							if(m_info != null)
							{
								PossesionItem item = (PossesionItem)m_mapItem.get(m_info.m_strCode);
								
								if(item != null)
									item.updateInfo(m_info);
							}
						}
	
						calculate(); 
						break;
						
					// Redraws the list in its newly sorted order; from now on pushes come here
					// instead of re-running calculate.
					case MESSAGE_SORT_UPDATE:
						
						if(m_listView == null) return;	
						isSorted = true;
						m_adapter.updateList(m_dataList);
						break;
						
					case MESSAGE_SORT_SANG_UPDATE:
											
						if(m_sanglistView == null) return;	
						isSorted = true;	
						m_sangAdapter.updateList(m_sangDataList);
						break;
					}
			}
		};
	}
	
	@Override
	public void onRecv(int what, Message mMessage) {
		Object[] objarg;
		switch(what) {
		case 2:		// 실시간 시세 수신
		{
			objarg = ((AxisEvents.evArgs)mMessage.obj).m_obj;
			
			String strKey = (String)objarg[0];
			ArrayList arrData = (ArrayList)objarg[1];
			if (arrData == null) return;
			
			// Only the first push entry is read.
			AxisPush arrPushData = (AxisPush)arrData.get(0);
			
			String strCurrent = arrPushData.getData(RTSKEY_CURRENT);
			if (strCurrent == null || arrPushData == null || m_dataList == null || m_CodeHash.size() == 0)
				return;
			String strRate = arrPushData.getData(RTSKEY_RATE);

			// Every "A" is removed from the key so that it matches the codes stored in m_CodeHash,
			// for example "A123456" becomes "123456".
			strKey = strKey.replace("A", "");
			if (m_CodeHash.containsKey(strKey))
			{
				int iIndex = (Integer)m_CodeHash.get(strKey);
				// A price equal to the stored text changes nothing, so no redraw is posted.
				if (((PossesionInfo)m_dataList.get(iIndex)).m_strCurrent.equals(strCurrent.trim()))
					break;
				m_info = (PossesionInfo)m_dataList.get(iIndex);
				m_info.m_strCurrent = strCurrent.trim();
				m_info.m_strRate = strRate;
				// The sign of the pushed price is dropped, so "-12300" is stored as 12300.0.
				m_info.m_dCurrent = Math.abs(Float.parseFloat(m_info.m_strCurrent));
				m_info.Doit();
				m_dataList.set(iIndex, m_info);
				
				// After a sort both lists are redrawn as they are, without re-running calculate.
				if(isSorted) 
				{
					m_Handler.sendEmptyMessage(MESSAGE_SORT_UPDATE);
					m_Handler.sendEmptyMessage(MESSAGE_SORT_SANG_UPDATE);
				}
				else m_Handler.sendEmptyMessage(MESSAGE_UPDATE_LIST);
			} 
		}
		break;
		case 4:		// 폼 콜백
			AxisEvents.evArgs arg = (AxisEvents.evArgs)mMessage.obj;
            // Callbacks are chosen by name; "setVisibleFooter" is accepted and does nothing.
            if (arg.m_obj[0].equals("getGridData"))
            {
            	getGridData();
            }
            else if(arg.m_obj[0].equals("attachLinearView"))
            {
            	attachLinearView();
            }
            else if(arg.m_obj[0].equals("setVisibleFooter"))
            {
            }
			break;
        case 5:		// 폼 해제
        	free();
        	break;
        default:
        	break;
		}
	}
	 
	 /**
	  * Footer row of the main list: an add label and an edit label with its icon, each covered by
	  * a button that opens a popup. All rectangles are in scaled layout units.
	  */
	 public class FooterView extends FrameLayout {
			
			private Context m_context = null;
			private final int FONTSIZE = 25;
			private final int FONTCOLOR = (int)AxisColor.getColor(5);	// 기본 글자 색상값
			private final String	EDIT_IMAGE = "btn_interest_edit.png";
			private final String	ADD_TEXT = "+ 보유종목추가";
			private final String	EDIT_TEXT = "편집";
			private final int ADD_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20);
			private final int ADD_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10);
			private final int ADD_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(180);
			private final int ADD_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40);
			private final Rect ADD_RECT = new Rect(ADD_LEFT , ADD_TOP, ADD_LEFT + ADD_WIDTH, ADD_TOP + ADD_HEIGHT);
			private final int ADD_BUTTON_TOP = (int)AxisLayout.sharedLayout().convertToHeight(10);
			private final int ADD_BUTTON_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10);
			private final int ADD_BUTTON_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(200);
			private final int ADD_BUTTON_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(50);
			private final Rect ADD_BUTTON_RECT = new Rect(ADD_BUTTON_LEFT , ADD_BUTTON_TOP, ADD_BUTTON_LEFT + ADD_BUTTON_WIDTH, ADD_BUTTON_TOP + ADD_BUTTON_HEIGHT);
			private final int EDIT_TOP = (int)AxisLayout.sharedLayout().convertToHeight(20);
			private final int EDIT_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(467);
			private final int EDIT_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(60);
			private final int EDIT_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40);
			private final Rect EDIT_RECT = new Rect(EDIT_LEFT , EDIT_TOP, EDIT_LEFT + EDIT_WIDTH, EDIT_TOP + EDIT_HEIGHT);
			private final int EDIT_IMG_TOP = (int)AxisLayout.sharedLayout().convertToHeight(29);
			private final int EDIT_IMG_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(440);
			private final int EDIT_IMG_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(22);
			private final int EDIT_IMG_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(22);
			private final Rect EDIT_IMG_RECT = new Rect(EDIT_IMG_LEFT , EDIT_IMG_TOP, EDIT_IMG_LEFT + EDIT_IMG_WIDTH, EDIT_IMG_TOP + EDIT_IMG_HEIGHT);
			private final int EDIT_BUTTON_TOP = (int)AxisLayout.sharedLayout().convertToHeight(10);
			private final int EDIT_BUTTON_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(440);
			private final int EDIT_BUTTON_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(90);
			private final int EDIT_BUTTON_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(50);
			private final Rect EDIT_BUTTON_RECT = new Rect(EDIT_BUTTON_LEFT , EDIT_BUTTON_TOP, EDIT_BUTTON_LEFT + EDIT_BUTTON_WIDTH, EDIT_BUTTON_TOP + EDIT_BUTTON_HEIGHT);

			private AxisFormInterface m_Interface = null;
			private axLabel m_lbAddCode = null;
			private axLabel m_lbEdit = null;
			axButton m_btAdd = null;
			axButton m_btOwnerEdit = null;
			private axImageView m_ivEdit = null;
			private AxObj m_Obj = null;
			
			/**
			 * Only OnObject acts: it opens the popup that belongs to the tapped button. The other
			 * callbacks return fixed defaults.
			 */
			private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() {
				
				@Override
				public Message OnObject(Message mObj, Object obj) {
					if(obj ==  m_btAdd)
						createPopUp("AI060002");
					else if (obj == m_btOwnerEdit)						
						createPopUp("AI060010");
					return null;
				}
				
				@Override
				public Object getObject(String strObjectName) {
					return null;
				}
				
				@Override
				public boolean getWait() {
					return false;
				}
				
				@Override
				public boolean attachForm(int arg0, String arg1) {
					return false;
				}
				
				@Override
				public void closeView(int arg0, ViewGroup arg1) {
					
				}
				
				@Override
				public int createView(Rect arg0, ViewGroup arg1) {
					return 0;
				}
			};
			
			/**
			 * Sizes itself from the outer view's item constants so it matches the list rows.
			 */
			public FooterView(PossesionView parent, Context context, AxisFormInterface formInterface) {
				super(context);
				m_context = context;
				m_Interface = formInterface;
				
				m_Obj = new AxObj(m_context);
				setLayoutParams(new AbsListView.LayoutParams(parent.INTEREST_ITEM_WIDTH, parent.INTEREST_ITEM_HEIGHT));
				initializeFooter();
			}
			
			/**
			 * Opens the given popup code in a 540 by 923 scaled-unit rectangle.
			 */
			void createPopUp(String popCode)
			{
				int i_width = (int) (AxisLayout.sharedLayout().convertToWidth(540));
				int i_height= (int) (AxisLayout.sharedLayout().convertToHeight(923));
				MainActivity.getMainInterface().createPopup(popCode,new Rect(0,0,i_width,i_height),WindowManager.LayoutParams.WRAP_CONTENT);
			}
			
			/**
			 * The buttons are added after the labels and the icon, so in this FrameLayout they are
			 * drawn above them and take the taps over those areas.
			 */
			private void initializeFooter() {
				m_lbAddCode = m_Obj.makeLabel(ADD_RECT, ADD_TEXT, FONTSIZE, FONTCOLOR, 0, null, null, 0, 1);
				m_lbEdit = m_Obj.makeLabel(EDIT_RECT, EDIT_TEXT, FONTSIZE, FONTCOLOR, 1, null, null, 0, 1);
				m_ivEdit = m_Obj.makeImageView(EDIT_IMG_RECT, EDIT_IMAGE, 1);
				m_btAdd = m_Obj.makeButton(null, "", 0, ADD_BUTTON_RECT, null, 1, 27, 0, 1);
				m_btOwnerEdit = m_Obj.makeButton(null, "", 2, EDIT_BUTTON_RECT, null, 1, 27, 0, 1);
				
				m_btAdd.setOnObjectEventListener(m_objectListener);
				m_btOwnerEdit.setOnObjectEventListener(m_objectListener);
				
				addView(m_lbAddCode.getView());
				addView(m_lbEdit.getView());
				addView(m_ivEdit.getView());
				addView(m_btAdd.getView());
				addView(m_btOwnerEdit.getView());				
			}
			
			/**
			 * Posts message 130 to the form, with the type and the parameter joined by a tab.
			 */
			public void pushData(String type, String param)
			{
				Message mMessage = new Message();
				mMessage.what = 130;
				mMessage.obj = type + "\t" + param;
				m_Interface.m_FormInterface.OnMessage(mMessage);
			}
		}
	 
	/**
	 * Binds m_dataList to the main list and records each bound row view in m_mapItem for
	 * single-row push updates.
	 */
	class PossesionAdapter extends BaseAdapter{
		
		/**
		 * Linear scan by code; returns the first match or null.
		 */
		public Object getCode(String code) {
			if(m_dataList == null) return null;
			
			for(PossesionInfo m_info : (ArrayList<PossesionInfo>)m_dataList)
			{
				if(m_info.m_strCode.equals(code))
				{					
					return m_info;
				}
			}
			return null;
		}
		
		@Override
		public int getCount() {
			return m_dataList.size();
		}

		@Override
		public Object getItem(int position) {
			if (m_dataList == null || m_dataList.size() <= position)
				return null;
			return (PossesionInfo)m_dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Recycled views are reused, so every bind must rebind the listener and the data
			// below.
			if(convertView == null)
			{
				m_item = new PossesionItem(m_context, (PossesionInfo)m_dataList.get(position));								
				convertView = m_item;
			}

			m_item = (PossesionItem)convertView;
			
			m_item.setOnEventListener(new PossesionItem.MoveClickListener() 
			{
				public void onClickEvent(String strData, String strAni)
				{
					MainActivity.getMainInterface().setPushData("SELECTED_CODE", strData);
					m_Interface.m_FormInterface.runScript("Animation", strAni);
				}
			});
			
			// The map keeps the most recently bound view for each code, which the handler uses to
			// refresh one row on a price push.
			if(m_mapItem.containsKey(m_item.getCode()))
				m_mapItem.remove(m_item.getCode());
			
			m_item.updateInfo((PossesionInfo)m_dataList.get(position));
			m_mapItem.put(m_item.getCode(), m_item);
						
			return convertView;
		}
		
		/**
		 * The argument is ignored; the adapter always reads m_dataList, so a notify is enough.
		 */
		public void updateList(ArrayList list)
		{
			notifyDataSetChanged();		
		}

	}
	
	/**
	 * Binds m_sangDataList to the upper list and records row views in m_mapTopItem.
	 */
	class PossesionSangAdapter extends BaseAdapter{
		
		public Object getCode(String code) {
			if(m_dataList == null) return null;
			
			for(PossesionInfo m_info : (ArrayList<PossesionInfo>)m_sangDataList)
			{
				if(m_info.m_strCode.equals(code))
				{					
					return m_info;
				}
			}
			return null;
		}
		
		@Override
		public int getCount() {
			return m_sangDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if(convertView == null)
			{
				m_sangItem = new PossesionSangItem(m_context, (PossesionInfo)m_sangDataList.get(position));								
				convertView = m_sangItem;
			}

			m_sangItem = (PossesionSangItem)convertView;
			
			// Set on every bind because views are recycled: only the last row gets
			// setBottomListVisible(false).
			if(position == m_sangDataList.size()-1) m_sangItem.setBottomListVisible(false);
			else m_sangItem.setBottomListVisible(true);
			
			if(m_mapTopItem.containsKey(m_sangItem.getCode()))
				m_mapTopItem.remove(m_sangItem.getCode());
			
			m_sangItem.updateInfo((PossesionInfo)m_sangDataList.get(position));
			m_mapTopItem.put(m_sangItem.getCode(), m_sangItem);
						
			return convertView;
		}
		
		/**
		 * Replaces the list reference and redraws; the shown callers always pass m_sangDataList
		 * itself.
		 */
		public void updateList(ArrayList list)
		{		
			m_sangDataList = list;
			notifyDataSetChanged();	
		}
	}

	/**
	 * Maps the tapped column title to a code, sorts the main or sang list on that column and flips
	 * the column's flag. An unknown title leaves the code as a space, so nothing is sorted, but
	 * the index rebuild and the redraw still run.
	 */
	final void sortData(String type, boolean sang)
	{
		char _type = ' ';
		
		switch (type) {
        case "종목명":
        	_type = '0'; 
            break;
        case "현재가":
        	_type = '1'; 
            break;
        case "매수단가":
        	_type = '2'; 
            break;
        case "매수수량":
        	_type = '3'; 
            break;
        case "수익률":
        	_type = '4'; 
            break;
		}
		
		switch(_type)
		{
			case '0':
				if(sang)
				{
					Collections.sort(m_sangDataList,new Comparator<PossesionInfo>()
					{
						public int compare(PossesionInfo s1, PossesionInfo s2) {
							if (isSangNameASC ) {
								return s1.m_strCodeName.compareToIgnoreCase(s2.m_strCodeName); 

							}
							else {
								return s2.m_strCodeName.compareToIgnoreCase(s1.m_strCodeName); 
							}
						}
					});
					isSangNameASC = !isSangNameASC;					
				}
				else
				{
					Collections.sort(m_dataList,new Comparator<PossesionInfo>()
					{
						public int compare(PossesionInfo s1, PossesionInfo s2) {
							if (isNameASC ) {
								return s1.m_strCodeName.compareToIgnoreCase(s2.m_strCodeName); 

							}
							else {
								return s2.m_strCodeName.compareToIgnoreCase(s1.m_strCodeName); 
							}
						}
					});
					isNameASC = !isNameASC;					
				}

				break;
			case '1':
				
				if(sang)
				{
					Collections.sort(m_sangDataList, new Comparator<PossesionInfo>()
					{

						public int compare(PossesionInfo s1, PossesionInfo s2) {

							if (isSangCurrASC ) {
								// With the flag true, the larger value comes first, so the first
								// tap on a numeric column sorts from high to low; names sort A to
								// Z first.
								return s1.m_dCurrent > s2.m_dCurrent ? -1 : s1.m_dCurrent < s2.m_dCurrent  ? 1 :  0;
							}
							else {
								return s2.m_dCurrent > s1.m_dCurrent ? -1 : s2.m_dCurrent < s1.m_dCurrent ? 1 : 0;
							}
						}
					});
					isSangCurrASC = !isSangCurrASC;
				}
				else
				{
					Collections.sort(m_dataList, new Comparator<PossesionInfo>()
					{

						public int compare(PossesionInfo s1, PossesionInfo s2) {

							if (isCurrASC ) {
								return s1.m_dCurrent > s2.m_dCurrent ? -1 : s1.m_dCurrent < s2.m_dCurrent  ? 1 :  0;
							}
							else {
								return s2.m_dCurrent > s1.m_dCurrent ? -1 : s2.m_dCurrent < s1.m_dCurrent ? 1 : 0;
							}
						}
					});
					isCurrASC = !isCurrASC;
				}
							
				break;
			case '2':
				if(sang)
				{
					Collections.sort(m_sangDataList, new Comparator<PossesionInfo>()
					{

						public int compare(PossesionInfo s1, PossesionInfo s2) {

							if (isSangBuyPriceASC ) {
								return s1.m_lBuyPrice > s2.m_lBuyPrice ? -1 : s1.m_lBuyPrice < s2.m_lBuyPrice  ? 1 :  0;
							}
							else {
								return s2.m_lBuyPrice > s1.m_lBuyPrice ? -1 : s2.m_lBuyPrice < s1.m_lBuyPrice ? 1 : 0;
							}
						}
					});
					isSangBuyPriceASC = !isSangBuyPriceASC;
				}
				else
				{
					Collections.sort(m_dataList, new Comparator<PossesionInfo>()
					{

						public int compare(PossesionInfo s1, PossesionInfo s2) {

							if (isBuyPriceASC ) {
								return s1.m_lBuyPrice > s2.m_lBuyPrice ? -1 : s1.m_lBuyPrice < s2.m_lBuyPrice  ? 1 :  0;
							}
							else {
								return s2.m_lBuyPrice > s1.m_lBuyPrice ? -1 : s2.m_lBuyPrice < s1.m_lBuyPrice ? 1 : 0;
							}
						}
					});
					isBuyPriceASC = !isBuyPriceASC;
				}
				
				break;
			case '3':
				if(sang)
				{
					Collections.sort(m_sangDataList,new Comparator<PossesionInfo>()
					{

						public int compare(PossesionInfo s1, PossesionInfo s2) {

							if (isSangBuyVolASC ) {
								return s1.m_lBuyVol > s2.m_lBuyVol ? -1 : s1.m_lBuyVol < s2.m_lBuyVol  ? 1 :  0;
							}
							else {
								return s2.m_lBuyVol > s1.m_lBuyVol ? -1 : s2.m_lBuyVol < s1.m_lBuyVol ? 1 : 0;
							}
						}
					});
					isSangBuyVolASC = !isSangBuyVolASC;						
				}
				else
				{
					Collections.sort(m_dataList,new Comparator<PossesionInfo>()
					{

						public int compare(PossesionInfo s1, PossesionInfo s2) {

							if (isBuyVolASC ) {
								return s1.m_lBuyVol > s2.m_lBuyVol ? -1 : s1.m_lBuyVol < s2.m_lBuyVol  ? 1 :  0;
							}
							else {
								return s2.m_lBuyVol > s1.m_lBuyVol ? -1 : s2.m_lBuyVol < s1.m_lBuyVol ? 1 : 0;
							}
						}
					});
					isBuyVolASC = !isBuyVolASC;						
				}
				
				break;
			case '4':
				if(sang)
				{
					Collections.sort(m_sangDataList,new Comparator<PossesionInfo>()
					{
						public int compare(PossesionInfo s1, PossesionInfo s2) {
							if (isSangRevenueASC ) {
								return s1.m_dRevenue > s2.m_dRevenue ? -1: s1.m_dRevenue < s2.m_dRevenue  ? 1 :   0;
							}
							else {
								return s2.m_dRevenue > s1.m_dRevenue ? -1 : s2.m_dRevenue < s1.m_dRevenue ? 1 :   0;
							}
						}});
						isSangRevenueASC = !isSangRevenueASC;
				}
				else
				{
					Collections.sort(m_dataList,new Comparator<PossesionInfo>()
					{
						public int compare(PossesionInfo s1, PossesionInfo s2) {
							if (isRevenueASC ) {
								return s1.m_dRevenue > s2.m_dRevenue ? -1: s1.m_dRevenue < s2.m_dRevenue  ? 1 :   0;
							}
							else {
								return s2.m_dRevenue > s1.m_dRevenue ? -1 : s2.m_dRevenue < s1.m_dRevenue ? 1 :   0;
							}
						}});
						isRevenueASC = !isRevenueASC;
				}
				
				break;
		}

		
		// Positions in m_dataList may have changed, so the code index used by onRecv is rebuilt;
		// without this, pushes would update the wrong records.
		m_CodeHash.clear();
		
		for (int i=0; i < m_dataList.size(); i++) {
			m_CodeHash.put(((PossesionInfo)m_dataList.get(i)).m_strCode, i);
		}
		
		// The redraw is posted for whichever list was sorted.
		if(sang)
			m_Handler.sendEmptyMessage(MESSAGE_SORT_SANG_UPDATE);
		else m_Handler.sendEmptyMessage(MESSAGE_SORT_UPDATE);
	}
}
