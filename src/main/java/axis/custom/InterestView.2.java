package axis.custom;
import android.content.Context;
import android.os.Message;
import android.widget.ListView;
import axis.common.AxisEvents.evArgs;
import axis.common.AxisLayout;
import axis.custom.data.DataUtils;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.FormItem;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;
import axis.form.define.AxisForm.OnObjectEventListener;
import axis.form.objects.axButton;
import axis.form.objects.axLabel;
import axis.form.util.ObjectUtils;
import java.util.ArrayList;
import java.util.HashMap;
import kr.co.cyvero.aichart.common.axLog;

/**
 * Group data is static and shared by every instance. The instance fields hold controls bound from
 * the header form.
 */
public class InterestView implements piAxisFormListener {
	private static InterestGroupInfo CONDITIONSEARCH_GROUP_INFO;
	static String CURRENT_CONDITION_GROUPCODE;
	static String CURRENT_GROUPCODE;
	static String CURRENT_POSS_GROUPCODE;
	static HashMap GROUP_INFO;
	static ArrayList GROUP_LIST;
	private static InterestGroupInfo OWNERITEM_GROUP_INFO;
	private static InterestGroupInfo RECENT_GROUP_INFO;
	/**
	 * Sizes are converted through the shared layout when the instance is created.
	 */
	private final int SHOWBODY_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540.0F);
	private final int SHOWBODY_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(923.0F);
	private final int HOME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540.0F);
	AxisFormInterface m_Interface = null;
	InterestType m_type = InterestType.Home;
	Context m_context = null;
	axButton m_btnTodayHelp = null;
	axButton m_btnbtnGoalHelp = null;
	ListView m_listHome = null;
	ArrayList m_pArrFormList = new ArrayList<>();
	private ArrayList m_pArrFormHeight = new ArrayList<>();
	ListView m_listInterest = null;
	axButton m_btGroupCombo = null;
	axButton m_btHRecent = null;
	axButton m_btHOwnerItem = null;
	axButton m_btConditionSearch = null;
	private axLabel m_lableInter = null;
	private axLabel m_lablePossState = null;
	private axLabel m_lableCondState = null;
	axLabel m_lableTodayPre = null;
	axLabel m_lableGoal = null;
	private boolean m_bGroupCodeListDelete = false;
	private String m_strRequestedGroupCode = null;
	private int m_nRequestedGroupCodeIndex = 0;
	private String m_strPaid = null;
	String TAG = InterestView.class.getName();
	private OnObjectEventListener m_objectListener = new OnObjectEventListener() {

		@Override
		public void onObjectEvent(Object sender, int nEvent, Object param) {
		}
	};

	private static boolean m_bInitGroupCodeList = false;

	/**
	 * Fills the group named by m_strRequestedGroupCode; an unknown code returns without sending
	 * any further request.
	 */
	private void dispatchCodeTR(byte[] szData, int nLen, boolean bLast){

		axLog.d(TAG, "@@ dispatchCodeTR");
		try{
			InterestGroupInfo item = getGroupInfo(m_strRequestedGroupCode);

			if(item == null)
				return;

			//cell data reset
			if(item.m_hashCellData == null)
				item.m_hashCellData = new HashMap();
			else
				item.m_hashCellData.clear();

			//code list reset
			if(item.m_arrCodeList == null)
				item.m_arrCodeList = new ArrayList();
			else
				item.m_arrCodeList.clear();

			//rts code list
			if(item.m_arrRTSCodeList == null)
				item.m_arrRTSCodeList  = new ArrayList();
			else
				item.m_arrRTSCodeList.clear();

			//update data parsing
			if(m_type == InterestType.Home){
				// While the flag is false, Home responses are part of the all-groups walk started
				// in dispatchGroupTR.
				if( m_bInitGroupCodeList )
					dispatchHomeTr(szData, item);
				else
				{
					dispatchHomeInterestCodeList(szData, item);
				}
			}else
				dispatchInterestTr(szData, item);

			//update list
			if(bLast){
				if(m_type == InterestType.Interest){
					// View.post runs the update on the UI thread, because this handler is not
					// assumed to run there.
					m_listInterest.post(new Runnable() {

						@Override
						public void run() {
							updateListView(item);
						}
					});
				}else if(m_type == InterestType.Home){
					m_listHome.post(new Runnable() {

						@Override
						public void run() {
							updateListView(item);
						}
					});
				}
			}
			else //not last packet: request the next group, then the selected tab's list
			{
				{
					// Each non-final response requests the next group with 152, so the whole group
					// list loads one request at a time. The index stops at size - 1, and the step
					// after the last group switches to the selected tab's request.
					if( m_nRequestedGroupCodeIndex < GROUP_LIST.size() - 1 )
					{
						m_nRequestedGroupCodeIndex++;
						String strRequestGroupCode = (String)GROUP_LIST.get(m_nRequestedGroupCodeIndex);	
						requestCodeListTR(strRequestGroupCode, 152);
					}
					else
					{
						// Set before the tab request, so later Home responses are parsed by
						// dispatchHomeTr instead of the code-list loader.
						m_bInitGroupCodeList = true;
						String TabId_H = popData("HOME_INTEREST_TAB");

						axLog.d(TAG, "@@ dispatchCodeTR m_bInitGroupCodeList22 :  " + m_bInitGroupCodeList);
						axLog.d(TAG, "@@ dispatchCodeTR TabId_H :  " + TabId_H);
						axLog.d(TAG, "@@ dispatchCodeTR m_type :  " + m_type);

						// Tabs "0" and "1", or the Interest view, load the current group. Tabs "2"
						// and "3" apply only on Home, and any other tab id requests nothing.
						if( TabId_H.equals("0") ||  TabId_H.equals("1") || m_type == InterestType.Interest ){
							requestCodeListTR(CURRENT_GROUPCODE, 150);	
						}else if( TabId_H.equals("2") && m_type == InterestType.Home ){
							axLog.d(TAG, "@@ dispatchCodeTR requestOwner :  " + m_bInitGroupCodeList);
							requestOwnItemListTR(CURRENT_POSS_GROUPCODE, 32);
						}else if( TabId_H.equals("3") && m_type == InterestType.Home ){
							axLog.d(TAG, "@@ dispatchCodeTR requestCondition :  " + m_bInitGroupCodeList);
							requestCondtionListTR(CURRENT_CONDITION_GROUPCODE, 33);
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void dispatchConditionListTR(byte[] szData){

		// Same reset as dispatchCodeTR, then the list is refreshed directly on the calling thread.
		InterestGroupInfo item = getGroupInfo(m_strRequestedGroupCode);

		if(item == null)
			return;

		//cell data reset
		if(item.m_hashCellData == null)
			item.m_hashCellData = new HashMap();
		else
			item.m_hashCellData.clear();

		//code list reset
		if(item.m_arrCodeList == null)
			item.m_arrCodeList = new ArrayList();
		else
			item.m_arrCodeList.clear();

		//rts code list
		if(item.m_arrRTSCodeList == null)
			item.m_arrRTSCodeList  = new ArrayList();
		else
			item.m_arrRTSCodeList.clear();


		//header, then one fixed-size record per item
		int offset = 0;

		String rspn = DataUtils.getSubByteToString(szData, offset, 20).trim();
		offset += 20;
		m_strPaid = DataUtils.getSubByteToString(szData, offset, 1).trim();
		offset += 1;

		String crfn = DataUtils.getSubByteToString(szData, offset, 3).trim();
		offset += 3;
		String nwyn= DataUtils.getSubByteToString(szData, offset, 1).trim();
		offset += 1;
		String cnt = DataUtils.getSubByteToString(szData, offset, 4).trim();		
		offset += 4;

		// Header is 29 bytes (20+1+3+1+4). Each record is 158 bytes, so record i starts at 29 +
		// 158*i; the second record starts at 187. cnt must trim to an integer or parseInt throws,
		// and nothing here catches it.
		for (int iLoop = 0 ; iLoop < Integer.parseInt(cnt) ; iLoop++)
		{


			InterestCellInfo subItem = new InterestCellInfo();
			subItem.m_strPaid = m_strPaid;

			String _strRTSCode = DataUtils.getSubByteToString(szData, offset, 12);
			_strRTSCode = _strRTSCode.trim();
			if(_strRTSCode!= null && _strRTSCode.length()  > 0){
				item.m_arrRTSCodeList.add(_strRTSCode); //rts코드 추가
				subItem.m_strRTSCode = _strRTSCode;
			}
			offset += 12;


			String _strCode = DataUtils.getSubByteToString(szData, offset, 12);
			_strCode = _strCode.trim();
			if(_strCode != null && _strCode.length()  > 0){		
				item.m_arrCodeList.add(_strCode);
				subItem.m_strCode = _strCode;
			}
			offset += 12;

			String _strCodeName = DataUtils.getSubByteToString(szData, offset, 40);
			_strCodeName = _strCodeName.trim();
			if(_strCodeName!= null && _strCodeName.length()  > 0)
				subItem.m_strCodeName = _strCodeName;
			offset += 40;

			//masked entries get a numbered RTS key so they stay distinct
			if(_strCodeName.equals("*****"))
			{
				item.m_arrRTSCodeList.add(_strCodeName + (iLoop + 1));
				subItem.m_strRTSCode = _strCodeName + (iLoop + 1);
			}

			String _strCurrent = DataUtils.getSubByteToString(szData, offset, 9);
			_strCurrent = _strCurrent.trim();
			if(_strCurrent != null && _strCurrent .length()  > 0)
				subItem.m_strCurrent = _strCurrent;
			offset += 9;

			String _strVolume = DataUtils.getSubByteToString(szData, offset, 12);
			_strVolume = _strVolume .trim();
			if(_strVolume != null && _strVolume .length()  > 0)
				subItem.m_strVolume = _strVolume;
			offset += 12;

			String _strStart = DataUtils.getSubByteToString(szData, offset, 9);
			_strStart =_strStart.trim();
			if(_strStart != null && _strStart.length()  > 0)
				subItem.m_strStart = _strStart;
			offset += 9;

			String _strHigh = DataUtils.getSubByteToString(szData, offset, 9);
			_strHigh =_strHigh.trim();
			if(_strHigh != null && _strHigh .length()  > 0)
				subItem.m_strHigh = _strHigh;
			offset += 9;

			String _strLow = DataUtils.getSubByteToString(szData, offset, 9);
			_strLow =_strLow.trim();
			if(_strLow != null && _strLow.length()  > 0)
				subItem.m_strLow = _strLow;
			offset += 9;

			String _strLastPrice = DataUtils.getSubByteToString(szData, offset, 9);
			_strLastPrice = _strLastPrice.trim();
			if(_strLastPrice != null && _strLastPrice.length()  > 0)
				subItem.m_strLastPrice = _strLastPrice;
			offset += 9;

			String _strUpper = DataUtils.getSubByteToString(szData, offset, 9);
			_strUpper = _strUpper.trim();
			if(_strUpper!= null && _strUpper.length()  > 0)
				subItem.m_strUpper = _strUpper;
			offset += 9;

			String _strLower = DataUtils.getSubByteToString(szData, offset, 9);
			_strLower = _strLower.trim();
			if(_strLower != null && _strLower.length()  > 0)		
				subItem.m_strLower = _strLower;
			offset += 9;

			String _strValue = DataUtils.getSubByteToString(szData, offset, 7);
			_strValue = _strValue.trim();
			if(_strValue!= null && _strValue.length()  > 0)
				subItem.m_strValue = _strValue;
			offset += 7;

			String _strRate = DataUtils.getSubByteToString(szData, offset, 7);
			_strRate = _strRate.trim();
			if(_strRate != null && _strRate.length()  > 0)
				subItem.m_strRate = _strRate;
			offset += 7;

			String _strJgub = DataUtils.getSubByteToString(szData, offset, 1);
			_strJgub = _strJgub.trim();
			if(_strJgub != null &&_strJgub .length()  > 0)
				subItem.m_strJgub = _strJgub;
			offset += 1;

			String _strSflag = DataUtils.getSubByteToString(szData, offset, 1);
			_strSflag = _strSflag.trim();
			if(_strSflag != null && _strSflag.length()  > 0)
				subItem.m_strSflag = _strSflag;
			offset += 1;

			String _strGree = DataUtils.getSubByteToString(szData, offset, 1);
			_strGree = _strGree.trim();
			// gree, stab and atta are single bytes parsed as integers; any non-blank, non-digit
			// byte throws NumberFormatException.
			if (_strGree != null && _strGree .length()  > 0)
				subItem.m_strGree = Integer.valueOf(_strGree);
			offset += 1;

			String _strStab = DataUtils.getSubByteToString(szData, offset, 1);
			_strStab = _strStab.trim();
			if(_strStab != null && _strStab .length()  > 0)
				subItem.m_strStab = Integer.valueOf(_strStab);
			offset += 1;

			String _strAtta = DataUtils.getSubByteToString(szData, offset, 1);
			_strAtta = _strAtta.trim();
			if(_strAtta != null && _strAtta.length()  > 0)
				subItem.m_strAtta = Integer.valueOf(_strAtta);
			offset += 1;


			// Keyed by RTS code. A duplicate code replaces the earlier cell, but both copies stay
			// in m_arrRTSCodeList.
			item.m_hashCellData.put(subItem.m_strRTSCode, subItem);
		}

		updateListView(item);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////

	private void dispatchGroupTR(byte[] szData, int nLen){

		axLog.d(TAG, "@@ InterestView dispatchGroupTR");

		try{

			//group index reset
			if(GROUP_INFO== null)
				GROUP_INFO = new HashMap();
			else
				GROUP_INFO.clear();

			//recent group
			if(RECENT_GROUP_INFO == null)
			{
				RECENT_GROUP_INFO = new InterestGroupInfo();
				RECENT_GROUP_INFO.m_strGroupCode = "RC";
				RECENT_GROUP_INFO.m_strGroupName = "\ucd5c\uadfc\uc870\ud68c";
				RECENT_GROUP_INFO.m_strSeqn = "00";
				RECENT_GROUP_INFO.m_nCodeCount = 0;
			}
			
			//보유종목 group
			if(OWNERITEM_GROUP_INFO == null)
			{
				OWNERITEM_GROUP_INFO = new InterestGroupInfo();
				OWNERITEM_GROUP_INFO.m_strGroupCode = "OW";
				OWNERITEM_GROUP_INFO.m_strGroupName = "\ubcf4\uc720\uc885\ubaa9";
				OWNERITEM_GROUP_INFO.m_strSeqn = "00";
				OWNERITEM_GROUP_INFO.m_nCodeCount = 30; 
			}

			//조건검색 group
			if(CONDITIONSEARCH_GROUP_INFO == null)
			{
				CONDITIONSEARCH_GROUP_INFO = new InterestGroupInfo();
				CONDITIONSEARCH_GROUP_INFO.m_strGroupCode = "CD";
				CONDITIONSEARCH_GROUP_INFO.m_strGroupName = "\uc870\uac74\uac80\uc0c9";
				CONDITIONSEARCH_GROUP_INFO.m_strSeqn = "00";
				CONDITIONSEARCH_GROUP_INFO.m_nCodeCount = 30;
			}

			if(GROUP_LIST == null)
			{
				GROUP_LIST = new ArrayList();
				axLog.d(TAG, "@@ InterestView GROUP_LIST neew");
			}
			else
				GROUP_LIST.clear();


			//buffer is null or empty
			if(szData== null || szData.length < 1){
				return;
			}

			int offset = 0;

			String hold = DataUtils.getSubByteToString(szData, offset, 1).trim();
			offset += 1;
			// The first byte must be "1" and the count must be non-zero, otherwise the throw ends
			// parsing in the catch below.
			if(hold==null || !hold.equals("1")){
				throw new Exception();
			}

			String count = DataUtils.getSubByteToString(szData, offset, 4).trim();
			offset += 4;
			int nCount = Integer.parseInt(count);
			if(nCount == 0)
				throw new Exception();

			axLog.d(TAG, "@@ GROUP_LIST count :  " + nCount);
			boolean bFind = false;
			// Each group record is 28 bytes (2+2+20+4), so group i starts at 5 + 28*i.
			for(int i = 0; i < nCount; i++){
				InterestGroupInfo item = new InterestGroupInfo();
				// Code and seqn are not trimmed, so padded codes are stored and compared with
				// their padding.
				item.m_strGroupCode = DataUtils.getSubByteToString(szData, offset, 2);
				offset += 2;
				item.m_strSeqn = DataUtils.getSubByteToString(szData, offset, 2);
				offset += 2;
				item.m_strGroupName = DataUtils.getSubByteToString(szData, offset, 20).trim();
				offset += 20;
				String strGroupCodeCount =  DataUtils.getSubByteToString(szData, offset, 4).trim();
				offset += 4;

				// A count field that fails the number check falls back to 0.
				if (ObjectUtils.isFloat(strGroupCodeCount))
				{
					item.m_nCodeCount = Integer.parseInt(strGroupCodeCount);
				}
				else
				{
					item.m_nCodeCount = 0;

				}

				////////////////////////////////////////////////
				if(ObjectUtils.isStringExist(CURRENT_GROUPCODE ))
				{
					if(CURRENT_GROUPCODE .equals(item.m_strGroupCode ))
					{
						bFind = true;
					}
				}



				// A duplicate group code keeps only the last record in the map, but the code
				// appears twice in the list and is requested twice.
				GROUP_INFO.put(item.m_strGroupCode, item);
				GROUP_LIST.add(item.m_strGroupCode);
			}

			// no group information: nothing to request
			if ( GROUP_LIST.size() == 0 ) 
				return; 

			// The previous selection is kept only if it is still among the received groups;
			// otherwise the first group is selected.
			if(ObjectUtils.isEmpty(CURRENT_GROUPCODE ) ||
					!bFind)
				CURRENT_GROUPCODE = (String )GROUP_LIST.get(0);

			if(m_type == InterestType.Interest)
			{
				setGroupName(((InterestGroupInfo)GROUP_INFO.get(CURRENT_GROUPCODE)).m_strGroupName.trim());
			}

			if(m_btGroupCombo != null)
			{
				if( m_type == InterestType.Home)
				{
					m_lableInter.lu_settext("(" + ((InterestGroupInfo)GROUP_INFO.get(CURRENT_GROUPCODE)).m_strGroupName.trim() + ")");
				}
			}

			if(m_btnTodayHelp != null)
				m_btnTodayHelp.lu_setvisible(false);
			if(m_btnbtnGoalHelp != null)
				m_btnbtnGoalHelp.lu_setvisible(false);


			// load the code lists of all groups, starting from the first
			m_nRequestedGroupCodeIndex  = 0;
			m_bInitGroupCodeList = false;
			String strRequestGroupCode = (String)GROUP_LIST.get(m_nRequestedGroupCodeIndex);	
			requestCodeListTR(strRequestGroupCode, 152);


		}catch(Exception e){
			e.printStackTrace();
		}
	}

	///////////////////////////////////////////////////////////
	// builds the header form item and binds its controls
	private void createStickyFormItem(){

		final String strScript = "AI022000";
		final String strMargin = "0";
		final String strHeight = "125";
		// The three strings are parallel tab-separated lists; szScript and szMargin are indexed by
		// szHeight's length, so all three need the same number of fields.
		String[] szScript = strScript.split("\t");
		String[] szHeight = strHeight.split("\t");
		String[] szMargin = strMargin.split("\t");

		for(int i = 0; i < szHeight.length; i++) {

			m_pArrFormHeight.add(szHeight[i]);

			FormItem item = new FormItem(m_context, m_Interface.m_FormInterface, szScript[i],
					HOME_WIDTH,
					(int)AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(szHeight[i])));

			ListItemInfo listItem = new ListItemInfo();
			listItem.type = ListItemInfo.ItemType.Form;
			listItem.setView(item);
			m_pArrFormList.add(listItem);

			// The margin value is the index of the item to flag as action bar, applied only once
			// that item exists. With "0", the first item is flagged right after it is added.
			if(Integer.parseInt(szMargin[i]) < m_pArrFormList.size())
			{
				((ListItemInfo)m_pArrFormList.get(Integer.parseInt(szMargin[i]))).bActionBar = true;
			}
		}
		
		
		
		// All controls are looked up under the first form item's view key.
		AxisForm m_labelForm = (AxisForm)m_Interface.m_FormInterface.getObject("lbType");
		m_btGroupCombo =(axButton)getFormObjectByViewKey(m_labelForm, ((FormItem)((ListItemInfo)m_pArrFormList.get(0))
				.getView()).getViewKey(), "btGroup");
		
		
		m_btHRecent = (axButton)getFormObjectByViewKey(m_labelForm, ((FormItem)((ListItemInfo)m_pArrFormList.get(0))
				.getView()).getViewKey(), "btRecent");
		m_btHOwnerItem = (axButton)getFormObjectByViewKey(m_labelForm, ((FormItem)((ListItemInfo)m_pArrFormList.get(0))
				.getView()).getViewKey(), "btItem");
		
		m_btConditionSearch = (axButton)getFormObjectByViewKey(m_labelForm, ((FormItem)((ListItemInfo)m_pArrFormList.get(0))
				.getView()).getViewKey(), "btSearch");
		
		
		
		m_lableInter = (axLabel)getFormObjectByViewKey(m_labelForm, ((FormItem)((ListItemInfo)m_pArrFormList.get(0))
				.getView()).getViewKey(), "interState");
		
		
		
		
		
		m_lablePossState = (axLabel)getFormObjectByViewKey(m_labelForm, ((FormItem)((ListItemInfo)m_pArrFormList.get(0))
				.getView()).getViewKey(), "possState");
		
		
		m_lableCondState = (axLabel)getFormObjectByViewKey(m_labelForm, ((FormItem)((ListItemInfo)m_pArrFormList.get(0))
				.getView()).getViewKey(), "condState");
		
		
		m_lableTodayPre= (axLabel)getFormObjectByViewKey(m_labelForm, ((FormItem)((ListItemInfo)m_pArrFormList.get(0))
				.getView()).getViewKey(), "todayPredic");
		
		
		m_lableGoal= (axLabel)getFormObjectByViewKey(m_labelForm, ((FormItem)((ListItemInfo)m_pArrFormList.get(0))
				.getView()).getViewKey(), "goal");
		
		m_btnTodayHelp= (axButton)getFormObjectByViewKey(m_labelForm, ((FormItem)((ListItemInfo)m_pArrFormList.get(0))
					.getView()).getViewKey(), "btHelpToday");
		
		
		m_btnbtnGoalHelp= (axButton)getFormObjectByViewKey(m_labelForm, ((FormItem)((ListItemInfo)m_pArrFormList.get(0))
				.getView()).getViewKey(), "btnGoalHelp");
		
		m_btHRecent.setOnObjectEventListener(m_objectListener);
		m_btGroupCombo.setOnObjectEventListener(m_objectListener);
		m_btHOwnerItem.setOnObjectEventListener(m_objectListener);
		m_btConditionSearch.setOnObjectEventListener(m_objectListener);
		//초기화
		m_Interface.m_FormInterface.runScript("requestOwnListTR", "");

	}


	final void createBodyShowPopUp(){
		Message message = new Message();
		message.what = 132;
		evArgs args = new evArgs();
		// m_countObj must match the length of m_obj.
		args.m_countObj = 8;
		args.m_obj = new Object[8];
		args.m_obj[0] = "AI170100";
		args.m_obj[1] = 1;
		args.m_obj[2] = 0;
		args.m_obj[3] = 1;
		args.m_obj[4] = 0;
		args.m_obj[5] = 0;
		args.m_obj[6] = SHOWBODY_WIDTH;
		args.m_obj[7] = SHOWBODY_HEIGHT;
		message.obj = args;

		m_Interface.m_FormInterface.OnMessage(message);
	}

	final void closeForm(){
		Message message = new Message();
		message.what = 129;
		m_Interface.m_FormInterface.OnMessage(message);
	}

	final void delCodeToSelectedGroup(String strGroupCode, String strCode){

		// Side effect: the given group becomes the current group.
		CURRENT_GROUPCODE = strGroupCode;
		InterestGroupInfo item = (InterestGroupInfo)GROUP_INFO.get(CURRENT_GROUPCODE);
		ArrayList pArrCode = item.m_arrCodeList;

		ArrayList pArrTemp = new ArrayList();
		// Every entry whose trimmed value matches is dropped from the group's own list in place,
		// and pArrTemp collects only the rest.
		for(int i = 0; i < pArrCode.size(); i++){
			String del = ((String)pArrCode.get(i)).trim();
			if( del.equals(strCode.trim()) )
			{
				// step back so the element shifted into this slot is not skipped
				if(pArrCode.remove(strCode))
					i--;
			}
			else{
				pArrTemp.add(pArrCode.get(i));
			}
		}

		//temp
		String[] szTemp = new String[pArrTemp.size()];
		for(int i = 0; i < pArrTemp.size(); i++){
			szTemp[i] = (String)pArrTemp.get(i);
		}

		// Set before the request is sent, so it is already true when the response is handled.
		m_bGroupCodeListDelete = true;
		requestGroupCodeUpdateTR(szTemp);
	}

}
