/*
 * Fills a two-column code grid with one of three groups of index codes, chosen by a tab. The
 * constructor registers the form listeners, looks up the tab and the grid, and asks for click
 * events on the tab. It then splits the list from getCodeList(7) into three lists once and calls
 * onClickTab to show the group for the tab's initial id. Later tab clicks arrive as onRecv event 3
 * and repeat onClickTab, which stores the tab id and rebuilds the grid from the matching list.
 * Event 5 clears the grid and drops every reference.
 */
package axis.custom;

import android.content.Context;
import android.os.Message;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.define.AxisForm;
import axis.form.objects.axGridEx;
import axis.form.objects.axTab;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.cyvero.aichart.code.CodeInfo;
import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.main.MainInterface;

public class JisuCodeSearchSet implements piAxisFormListener
{
	/**
	 * These are form object names looked up in the constructor; the tab name is also compared with
	 * the source name of incoming object events in onRecv.
	 */
	public static final String OBJNAME_TAB_GUBN = "tabGubn";
	public static final String OBJNAME_GRID_SEARCHED = "gxSearchedList";
	public static final int COLUMNINDEX_CODE = 0;
	public static final int COLUMNINDEX_CODENAME = 1;
	/**
	 * onClickTab stores the tab's id, and initializeDataInGrid compares it with these three values
	 * to pick the list to show.
	 */
	private static final int TYPE_DOMESTIC = 1;
	private static final int TYPE_FOREIGN = 2;
	private static final int TYPE_EXCHANGE = 3;
	
	private Context m_pContext = null;
	private AxisFormInterface m_pFormInterface = null;
	private MainInterface.piAxisMain m_pMainInterface = null;
	
	private axTab m_pGubn = null;
	private axGridEx m_pSearchedList = null;
	
	private ArrayList m_arrIndexList = null;
	private ArrayList m_arrDomesticList = null;
	private ArrayList m_arrForeignList = null;
	private ArrayList m_arrExchangeList = null;
	
	private int m_nCurrentType = 0;
	
	public JisuCodeSearchSet(Context context, AxisFormInterface formInterface)
	{
		m_pContext = context;
		m_pFormInterface = formInterface;
		m_pMainInterface = MainActivity.getMainInterface();
		m_pFormInterface.m_Listener = this;
		// 리스너 설정
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		
		// 오브젝트 설정
		m_pGubn = (axTab)m_pFormInterface.m_FormInterface.getObject(OBJNAME_TAB_GUBN);
		
		m_pSearchedList = (axGridEx)m_pFormInterface.m_FormInterface.getObject(OBJNAME_GRID_SEARCHED);
		
		// 이벤트 등록
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_TAB_GUBN, AxisForm.EV_CLICK);
		
		// 지수 코드 리스트 불러오기
		m_arrIndexList = m_pMainInterface.getCodeList(7);
		m_arrDomesticList = new ArrayList();
		m_arrForeignList = new ArrayList();
		m_arrExchangeList = new ArrayList();
		// Split rule: strGubn "1" goes to the domestic list; any other strGubn goes to the
		// exchange list when strSubGubn is "8", otherwise to the foreign list. For example, a code
		// with strGubn "2" and strSubGubn "8" lands in the exchange list.
		Iterator iter = m_arrIndexList.iterator();
		while(iter.hasNext())
		{
			CodeInfo codeInfo = (CodeInfo)iter.next();
			if(codeInfo.strGubn.equals("1"))
			{
				m_arrDomesticList.add(codeInfo);
			}
			else
			{
				if(codeInfo.strSubGubn.equals("8"))
					m_arrExchangeList.add(codeInfo);
				else
					m_arrForeignList.add(codeInfo);
			}
		}
		
		// 최초 실행시
		onClickTab();
	}
	
	private void initializeDataInGrid()
	{
		// The grid is cleared first so rows from the previously shown list don't remain. Rows are
		// then written from index 0, so the third CodeInfo fills row 2 with its code in column 0
		// and its name in column 1. refresh runs once, after all rows are set.
		m_pSearchedList.clear();
		int row = 0;
		ArrayList targetList = null;
		if(m_nCurrentType == TYPE_DOMESTIC)
			targetList = m_arrDomesticList;
		else if(m_nCurrentType == TYPE_FOREIGN)
			targetList = m_arrForeignList;
		else if(m_nCurrentType == TYPE_EXCHANGE)
			targetList = m_arrExchangeList;
		
		Iterator iter = targetList.iterator();
		while(iter.hasNext())
		{
			CodeInfo codeInfo = (CodeInfo)iter.next();
			m_pSearchedList.setItemData(codeInfo.strCode, row, COLUMNINDEX_CODE, false);
			m_pSearchedList.setItemData(codeInfo.strCodeName, row, COLUMNINDEX_CODENAME, false);
			++row;
		}
		m_pSearchedList.refresh();
	}
	
	private void onClickTab()
	{
		m_nCurrentType = (int)m_pGubn.lu_getid();
		initializeDataInGrid();
	}
	
	// 리스너 메소드
	@Override
	public void onRecv(int num, Message msg) {
		switch (num)
		{
			case 3:	// 오브젝트 이벤트
				// m_obj[0] carries the name of the form object that raised the event; only the tab
				// is handled.
				Object objName = ((AxisEvents.evArgs)msg.obj).m_obj[0];
				if(objName.equals(OBJNAME_TAB_GUBN))
				{
					onClickTab();
				}
				break;
			case 5:	// 화면 종료
				m_pContext = null;
				m_pFormInterface = null;
				m_pMainInterface = null;
				m_pGubn = null;
				// The grid is cleared before its reference is dropped.
				if(m_pSearchedList != null)
				{
					m_pSearchedList.clear();
					m_pSearchedList = null;
				}
				m_arrIndexList = null;
				m_arrDomesticList = null;
				m_arrForeignList = null;
				m_arrExchangeList = null;
				break;
		}
	};
}
