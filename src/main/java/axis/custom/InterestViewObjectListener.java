/*
 * Routes form events from the interest-list screen's controls to the InterestView it was built
 * with, which holds every control and all the state read here. Column buttons map to sort indexes.
 * The code-add form's search field and tabs call searchCode with a search type. The add button and
 * the group-list grid move codes into groups and close the form. The home tab buttons switch the
 * list mode, save the chosen tab and request fresh data. OnObject returns null on every path.
 */
package axis.custom;

import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;

import axis.common.util.axRepository;
import axis.custom.list.FormItem;
import axis.form.define.AxisForm;
import axis.form.define.AxisForm.OnObjectEventListener;

import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.main.MainActivity;

class InterestViewObjectListener implements OnObjectEventListener
{
	/**
	 * The owning view; every control compared in OnObject and every action taken is reached
	 * through it.
	 */
	private final InterestView interestView;

	InterestViewObjectListener(InterestView interestView)
	{
		this.interestView = interestView;
	}

	@Override
	public int createView(Rect rect, ViewGroup viewGroup) {
		return 0;
	}

	@Override
	public void closeView(int key, ViewGroup viewGroup) {

	}

	@Override
	public Object getObject(String id) {
		return null;
	}

	@Override
	public boolean attachForm(int proc, String formexpr) {
		return false;
	}

	/**
	 * Matches the event source by reference against the view's controls, so an object that is none
	 * of these fields falls through to return null; only some branches check msg.what, the rest
	 * act on any event from their control.
	 */
	@Override
	public Message OnObject(Message msg, Object object)
	{
		// The fifteen column buttons pass sort indexes 0 to 14 in the order listed here, so a new
		// column needs its own branch and an unused index.
		if( object == interestView.m_btnInterestName )
		{
			interestView.sortInterestData(0);
		}
		else if( object == interestView.m_btnInterestCurr )
		{
			interestView.sortInterestData(1);
		}
		else if( object == interestView.m_btnInterestRate )
		{
			interestView.sortInterestData(2);
		}
		else if( object == interestView.m_btnInterestVol )
		{
			interestView.sortInterestData(3);
		}
		else if( object == interestView.m_btnForeign )
		{
			interestView.sortInterestData(4);
		}
		else if( object == interestView.m_btnKG )
		{
			interestView.sortInterestData(5);
		}
		else if( object == interestView.m_btnTodayPredict )
		{
			interestView.sortInterestData(6);
		}
		else if( object == interestView.m_btnIntensity )
		{
			interestView.sortInterestData(7);
		}
		else if( object == interestView.m_btnVariation )
		{
			interestView.sortInterestData(8);
		}
		else if( object == interestView.m_btnValue )
		{
			interestView.sortInterestData(9);
		}
		else if( object == interestView.m_btnProfit )
		{
			interestView.sortInterestData(10);
		}
		else if( object == interestView.m_btnPBR )
		{
			interestView.sortInterestData(11);
		}
		else if( object == interestView.m_btnPER )
		{
			interestView.sortInterestData(12);
		}
		else if( object == interestView.m_btnROE )
		{
			interestView.sortInterestData(13);
		}
		else if( object == interestView.m_btnROA )
		{
			interestView.sortInterestData(14);
		}
		else if( object == interestView.m_etAddCodeSearch )
		{
			// Only events 103 and 104 from the search field start a search. Code-type tab 0
			// searches with type 1, tab 1 with type 2 and tab 3 with type 4; any other tab
			// leaves the input unused.
			if(( msg.what == AxisForm.EV_CHANGE ) || ( msg.what == AxisForm.EV_CHARCHANGE))
			{
				// Tabs 2 and 4 have no branch here; the tab handler below hides the search field
				// for them.
				if( interestView.m_tabAddCodeType.lu_getid() == 0 )
					interestView.searchCode(1, interestView.m_etAddCodeSearch.getData());
				else if( interestView.m_tabAddCodeType.lu_getid() == 1 )
					interestView.searchCode(2, interestView.m_etAddCodeSearch.getData());
				else if( interestView.m_tabAddCodeType.lu_getid() == 3 )
					interestView.searchCode(4, interestView.m_etAddCodeSearch.getData());
			}
		}
		else if( object == interestView.m_tabAddCodeType )
		{
			if( msg.what == AxisForm.EV_CLICK )
			{
				// Each tab click resizes the result grid, shows or hides the search field, voice
				// button and sub-type tab, then runs a fresh search, so switching tabs always
				// replaces the grid contents.
				long tabID = interestView.m_tabAddCodeType.lu_getid();

				// Tab 2 uses the history rect and searches type 3 with empty text, so any typed
				// input is ignored.
				if( tabID == 2 ) // 기록
				{
					interestView.m_gxAddCodeSearch.setRect(interestView.ADDCODE_RECT_GRIDHISTORY);

					interestView.m_etAddCodeSearch.lu_setvisible(false);
					interestView.m_btAddCodeVoice.lu_setvisible(false);
					interestView.m_tabSubType.lu_setvisible(false);

					interestView.searchCode(3, "");
				}
				else if( tabID == 4 ) // 기타
				{
					// Tab 4 resets the sub-type tab to 0 before showing it, so the type 5 search
					// issued here matches the sub-type on screen.
					interestView.m_gxAddCodeSearch.setRect(interestView.ADDCODE_RECT_GRIDOTHER);
					interestView.m_etAddCodeSearch.lu_setvisible(false);
					interestView.m_btAddCodeVoice.lu_setvisible(false);
					interestView.m_tabSubType.lu_setid(0);
					interestView.m_tabSubType.lu_setvisible(true);

					interestView.searchCode(5, "");
				}
				else
				{
					interestView.m_gxAddCodeSearch.setRect(interestView.ADDCODE_RECT_GRIDOTHER);
					interestView.m_etAddCodeSearch.lu_setvisible(true);
					interestView.m_btAddCodeVoice.lu_setvisible(true);
					interestView.m_tabSubType.lu_setvisible(false);

					// Tabs 0 and 1 and any id other than 2 and 4 rerun whatever text is already in
					// the field; e.g. switching from tab 0 to tab 3 repeats the same text as type
					// 4.
					if( tabID == 0 )
						interestView.searchCode(1, interestView.m_etAddCodeSearch.getData());
					else if( tabID == 1 )
						interestView.searchCode(2, interestView.m_etAddCodeSearch.getData());
					else
						interestView.searchCode(4, interestView.m_etAddCodeSearch.getData());
				}
			}
		}
		else if( object == interestView.m_tabSubType )
		{
			if( msg.what == AxisForm.EV_CLICK )
			{
				// Sub-types 0, 1 and 2 map to search types 5, 7 and 6, so sub-types 1 and 2 do not
				// follow the type order.
				long lSubType = interestView.m_tabSubType.lu_getid();
				if( lSubType == 0 ) {
					interestView.searchCode(5, "");
				}
				else if( lSubType == 1 ) {
					interestView.searchCode(7, "");
				}
				else if( lSubType == 2 ) {
					interestView.searchCode(6, "");
				}
			}
		}
		else if( object == interestView.m_btAddCodeVoice )
		{
			// 음성인식 아이콘이 터치되었을때, 음성인식 실행을 요청
			MainActivity.getMainInterface().runVoiceSearch( interestView.m_etAddCodeSearch );
		}
		else if( object == interestView.m_btAddCodeAdd )
		{
			if( msg.what == AxisForm.EV_CLICK )
			{
				axLog.d(interestView.TAG, "@@ click Add");
				// A non-null result is the message to show; returning here leaves the form open so
				// the selection can be changed.
				String sErrorMessage = interestView.checkCodesForAdding(interestView.m_gxAddCodeSearch);
				if( sErrorMessage != null )
				{
					interestView.m_Interface.m_FormInterface.runScript("showErrorMessage", sErrorMessage);
					return null;
				}

				InterestView pInterestView = null;
				boolean bEditView = false;
				// The first CodeEdit view in VIEW_LIST, if there is one, takes the picked codes
				// instead of the selected group.
				for( InterestView view : InterestView.VIEW_LIST )
				{
					if( view.m_type == InterestView.InterestType.CodeEdit )
					{
						pInterestView = view;
						bEditView = true;
						break;
					}
				}

				if( bEditView == true )
				{
					// When the edit view refuses the codes, returning before closeForm keeps the
					// add form open.
					if( pInterestView.addCodesToEditView(interestView.m_gxAddCodeSearch) == false )
						return null;
				}
				else
				{
					interestView.addCodesToSelectedGroup(interestView.m_gxAddCodeSearch);
				}
				interestView.closeForm();
			}
		}
		else if(object == interestView.m_grGroupList)
		{
			if( msg.what == AxisForm.EV_CLICK )
			{
				axLog.d("MH", "@@ initial GroupList click ");
				// Rows are 1-based against GROUP_LIST: row 1 reads GROUP_LIST.get(0). Only hits at
				// position 3 go further.
				long nGroupIndex = interestView.m_grGroupList.lu_getrow();

				if( interestView.m_grGroupList.lu_gethitPos() != 3 )
					return null;

				String selectedGroupCode = InterestView.GROUP_LIST.get((int)nGroupIndex-1);

				// In current-code mode the click adds or removes the code stored under
				// CURRENT_CODE in the clicked group instead of switching groups.
				if( interestView.m_bGroupListCurrent == true )
				{
					String currentCode = interestView.popData("CURRENT_CODE");

					// With no stored code there is nothing to add or remove, so the form just
					// closes.
					if (currentCode==null||currentCode.trim().length()<=0){
						interestView.closeForm();
						return null;
					}
					else if (InterestView.GROUP_INFO.get(selectedGroupCode).m_arrCodeList!=null&&interestView.m_grGroupList.getItemData( (int)nGroupIndex - 1 , 1 ).trim().equals("추가") &&InterestView.GROUP_INFO.get(selectedGroupCode).m_arrCodeList.size()>=30){
						interestView.m_Interface.m_FormInterface.runScript("showErrorMessage", "그룹당 최대 등록가능 종목수(30개) 초과");
						interestView.closeForm();
						return null;
					}
					else if (interestView.m_grGroupList.lu_getGridData(nGroupIndex, 2).trim().equals("삭제")==true)
					{
						// The delete and add paths return without closeForm, so the group list
						// stays open after them.
						interestView.delCodeToSelectedGroup(selectedGroupCode,currentCode);
						return null;
					}
					else
					{
						interestView.addCodeToSelectedGroup(selectedGroupCode,currentCode);
						return null;
					}
				}

				// The previous code is kept so CodeEdit views can save against the group they were
				// editing.
				String oldGroupCode = new String( InterestView.CURRENT_GROUPCODE );
				InterestView.CURRENT_GROUPCODE = selectedGroupCode;

				for( InterestView view : InterestView.VIEW_LIST )
				{
					// The view acting as this form's controller is skipped, so it neither saves
					// edits nor refreshes here.
					if( view == interestView.m_pFormController ) continue;
					if( view.m_type == InterestView.InterestType.CodeEdit )
					{
						// Restoring the old code around editCodesToSelectedGroup writes pending
						// edits to the group being left; the new code is put back before
						// refreshGroup so each view reloads the selected group.
						InterestView.CURRENT_GROUPCODE = oldGroupCode;
						view.editCodesToSelectedGroup(view.m_gxCodeEditCode);
						InterestView.CURRENT_GROUPCODE = selectedGroupCode;
					}
					view.refreshGroup();
				}

				axLog.d("MH", "@@ GroupList Close");
				interestView.closeForm();
			}
		}
		else if(object == interestView.m_btGroupCombo)
		{
				// Tab ids: this button selects "1", owned items "2", recent "0" and condition
				// search "3". Each stores the id through pushData, setCurrentTabID, the lbType
				// form's setTabId trigger and the repository key KEY_HOME_TAB, then requests that
				// tab's data.
				interestView.pushData("HOME_INTEREST_TAB","1");
				interestView.setCurrentTabID("1");
				interestView.triggerToFormObject((AxisForm)interestView.m_Interface.m_FormInterface.getObject("lbType"), ((FormItem)interestView.m_pArrFormList.get(0).getView()).getViewKey(),"setTabId","1");
				// Only when m_bSticked is set does the list jump to position 1.
				if (interestView.m_bSticked)
					interestView.m_listHome.setSelection(1);
				interestView.m_lableTodayPre.lu_settext("매수분석");
				interestView.m_lableGoal.lu_settext("매도분석");
				interestView.m_btnTodayHelp.lu_setvisible(false);
				interestView.m_btnbtnGoalHelp.lu_setvisible(false);
			axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY","HOME","KEY_HOME_TAB","1");
			interestView.requestCodeListTR(InterestView.CURRENT_GROUPCODE, InterestView.TRKEY_INTEREST_CODEINFO);
		}
		else if(object == interestView.m_btHOwnerItem)//자기소유시세
		{
			// Owned items and condition search are paged, so the page number is reset to "1" and
			// the next-page flag to "n" before their requests.
			interestView.m_strPageNum = "1";
			interestView.m_strNextPage = "n";
			interestView.pushData("HOME_INTEREST_TAB","2");
			interestView.setCurrentTabID("2");
			interestView.triggerToFormObject((AxisForm)interestView.m_Interface.m_FormInterface.getObject("lbType"), ((FormItem)interestView.m_pArrFormList.get(0).getView()).getViewKey(),"setTabId","2");
			if (interestView.m_bSticked)
				interestView.m_listHome.setSelection(1);
				// Only the label texts differ between the four tabs; both help buttons are hidden
				// in each.
				interestView.m_lableTodayPre.lu_settext("수익률");
				interestView.m_lableGoal.lu_settext("매도분석");
				interestView.m_btnTodayHelp.lu_setvisible(false);
				interestView.m_btnbtnGoalHelp.lu_setvisible(false);
			axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY","HOME","KEY_HOME_TAB","2");
			// Uses its own group code and TR key, whereas tabs "1" and "0" both request
			// CURRENT_GROUPCODE with the interest code-info key.
			interestView.requestOwnItemListTR(InterestView.CURRENT_POSS_GROUPCODE, InterestView.TRKEY_POSS_GROUPLIST);
		}
		else if(object == interestView.m_btHRecent)//최근
		{
			interestView.pushData("HOME_INTEREST_TAB","0");
			interestView.setCurrentTabID("0");
			interestView.triggerToFormObject((AxisForm)interestView.m_Interface.m_FormInterface.getObject("lbType"), ((FormItem)interestView.m_pArrFormList.get(0).getView()).getViewKey(),"setTabId","0");
			if (interestView.m_bSticked)
			{
				interestView.m_listHome.setSelection(1);
			}
			interestView.m_lableTodayPre.lu_settext("매수분석");
			interestView.m_lableGoal.lu_settext("매도분석");
			interestView.m_btnTodayHelp.lu_setvisible(false);
			interestView.m_btnbtnGoalHelp.lu_setvisible(false);
			axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY","HOME","KEY_HOME_TAB","0");
			interestView.requestCodeListTR(InterestView.CURRENT_GROUPCODE, InterestView.TRKEY_INTEREST_CODEINFO);
		}
		else if(object == interestView.m_btConditionSearch)//조건검색
		{
			interestView.m_strPageNum = "1";
			interestView.m_strNextPage = "n";
			interestView.pushData("HOME_INTEREST_TAB","3");
			interestView.setCurrentTabID("3");
			interestView.triggerToFormObject((AxisForm)interestView.m_Interface.m_FormInterface.getObject("lbType"), ((FormItem)interestView.m_pArrFormList.get(0).getView()).getViewKey(),"setTabId","3");
			if (interestView.m_bSticked)
				interestView.m_listHome.setSelection(1);

			interestView.m_lableTodayPre.lu_settext("추세신호");
			interestView.m_lableGoal.lu_settext("매수신호");
			interestView.m_btnTodayHelp.lu_setvisible(false);
			interestView.m_btnbtnGoalHelp.lu_setvisible(false);
			axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY","HOME","KEY_HOME_TAB","3");
			// Condition search likewise requests by its own group code and key.
			interestView.requestCondtionListTR(InterestView.CURRENT_CONDITION_GROUPCODE, InterestView.TRKEY_COND_GROUPLIST);
		}
		return null;
	}

	@Override
	public boolean getWait() {
		return false;
	}

}
