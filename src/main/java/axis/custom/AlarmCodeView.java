/*
 * Drives an alarm-code list screen. It registers itself as the form's listener, sends TR requests
 * through the form interface, and turns the responses into rows of embedded cell forms. A list
 * request goes out with the user id. Its response is parsed in dispatchAlarmCodeTR, handed to the
 * Handler, and drawn by updateList, which closes the old cell views before building new ones.
 * Deleting a code first asks for confirmation, and the delete response clears the list and queues
 * a fresh list request. onRecv routes TR data, script calls and teardown, and teardown nulls the
 * fields, including the handler.
 */
package axis.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.list.FormItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.customs.AxListView;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import kr.co.cyvero.aichart.alarm.AlarmCodeList;
import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.user.UserSetting;

public class AlarmCodeView implements piAxisFormListener{
	
	/**
	 * Names of objects inside the host form; only the list name is looked up here.
	 */
	public static final String OBJNAME_LIST_LIST = "ctList", OBJNAME_BUTTON_ADD = "btAdd";
	/**
	 * Function names sent to each cell form through triggerToFormObject to load its code, gubn and
	 * option data.
	 */
	public static final String FUNCTION_UPDATEOPTION = "setOption", FUNCTION_SETSISE = "setSise", FUNCTION_SETGUBN = "setGubn";
	/**
	 * Delete and gubn-change requests share the PIAOPSET code; the leading flag character ("D",
	 * "R" or "S") in the body tells them apart.
	 */
	private static final String TR_ALARM_CODE = "PIAOPQRY", TR_PIAOPSET = "PIAOPSET";
	/**
	 * dispatchTR has cases only for the list and delete keys, so a reply under the gubn key is not
	 * acted on.
	 */
	private static final int TRKEY_ALARM_CODE = 0x01, TRKEY_ALARM_DELETE = 0x02, TRKEY_ALARM_GUBN = 0x03;
	private static final int HANDLER_KEY_DISPATCH_ALARM_CODE = 0x01, HANDLER_KEY_DISPATCH_ALARM_DELETE = 0x02, HANDLER_KEY_REQUEST_ALARM_CODE = 0x03;
	private final String CELL_FORMNAME = "AI080110";
	
	private Context m_pContext = null;
	private AxListView m_pList = null;
	private ListView m_plistAlarm = null;
	
	private AxisFormInterface m_pFormInterface = null;
	AlarmCodeList m_pCodeList = null;
	Handler m_pHandler = null;
	
	public AlarmCodeView(final Context context, final AxisFormInterface formInterface){
		
		m_pContext = context;
		m_pFormInterface = formInterface;
		
		m_pFormInterface.m_Listener = this;
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		
		// The list view is fetched once here; all later rendering goes through m_plistAlarm.
		m_pList = (AxListView)m_pFormInterface.m_FormInterface.getObject(OBJNAME_LIST_LIST);
		m_plistAlarm = (ListView)m_pList.getView();
		
		// A Handler built with no looper argument binds to the constructing thread's looper, so
		// list updates and new requests posted from TR callbacks run on that thread.
		m_pHandler = new Handler(){
			public void dispatchMessage(Message msg){
				switch (msg.what){
				case HANDLER_KEY_DISPATCH_ALARM_CODE:
					AlarmCodeList l = (AlarmCodeList)msg.obj;
					updateList(l);
					break;
				case HANDLER_KEY_DISPATCH_ALARM_DELETE://refresh
					// After a delete the list is emptied at once, and a new list request is queued
					// rather than called directly.
					m_pCodeList = null;
					updateList(m_pCodeList);
					// m_pHandler can be null after teardown (event 5), so the follow-up request is
					// only queued while it still exists.
					if(m_pHandler != null) m_pHandler.sendEmptyMessage(HANDLER_KEY_REQUEST_ALARM_CODE);
					break;
				case HANDLER_KEY_REQUEST_ALARM_CODE:
					requestAlarmCodeTR();
					break;
				}
			}
		};
	}

	private void dispatchAlarmCodeTR(final byte[] data, int tag){
		try{
			// Responses shorter than 80 bytes are dropped. For 80 to 83 bytes, the four-byte read
			// below returns null and the list is cleared.
			if(data == null || data.length < 1 || data.length < 80) return;
			// Bytes 80 to 83 hold a four-character code field; record data starts at byte 84.
			String subEC = getSubByteToString(data, 80, 4); //[80] 에러코드
			if(subEC == null || subEC.trim().length() < 1) {	//에러코드 없음
				m_pCodeList = null;
				Message m = new Message();
				m.what = HANDLER_KEY_DISPATCH_ALARM_CODE;
				m.obj = m_pCodeList;
				m_pHandler.sendMessage(m);
				return;
			}
			// A non-blank field that parses to a non-zero value builds the list from offset 84.
			// For example, "   2" trims and parses to 2, so records are read. A zero clears the
			// list, and a non-numeric field throws NumberFormatException, which is caught below,
			// so no message is sent.
			if(Integer.parseInt(subEC.trim()) != 0 && data.length > 80){
			
				m_pCodeList = null;
				m_pCodeList = new AlarmCodeList(data, 84);
				
				Message m = new Message();
				m.what = HANDLER_KEY_DISPATCH_ALARM_CODE;
				m.obj = m_pCodeList;
				m_pHandler.sendMessage(m);
			}else {
				m_pCodeList = null;
				Message m = new Message();
				m.what = HANDLER_KEY_DISPATCH_ALARM_CODE;
				m.obj = m_pCodeList;
				m_pHandler.sendMessage(m);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private void dispatchTR(final byte[] data, int tag, int trKey){
		
		switch (trKey) {
		case TRKEY_ALARM_CODE:
			dispatchAlarmCodeTR(data, tag);
			break;
		case TRKEY_ALARM_DELETE:
			// The delete response body is not read; any delete response starts the
			// clear-and-reload path in the handler.
			Message m = new Message();
			m.what = HANDLER_KEY_DISPATCH_ALARM_DELETE;
			m_pHandler.sendMessage(m);
			break;
		}
	}
	
	/**
	 * Closes the view of each Form cell held by the current adapter, so that embedded cell forms
	 * are released before the list is rebuilt or the screen closes.
	 */
	private void freeViewKey(){
		if(m_plistAlarm == null || m_plistAlarm.getAdapter() == null
				|| ((AxListAdapter)m_plistAlarm.getAdapter()).getList() == null)
			return;
		
		for(ListItemInfo info : (List<ListItemInfo>)((AxListAdapter)m_plistAlarm.getAdapter()).getList()){
			if(info.type == ListItemInfo.ItemType.Form){
				FormItem cell = (FormItem)info.getView();
				if(cell != null)
					m_pFormInterface.m_FormInterface.closeView(cell.getViewKey(), cell);
			}
		}
	}
	
	private String getSubByteToString(final byte[] src, final int offset, int length){

		int sLength = src.length;
		// Returns null when the range runs past the array or the length is below 1. For example,
		// offset 80 with length 4 needs 84 bytes, so an 83-byte array gets null.
		if(sLength < (offset + length) || length < 1) return null;
		
		byte[] build = new byte[length];
		
		for (int i = offset; i < (offset + length); i++){
			build[i - offset] = src[i];
		}
		
		try {
			// Bytes are decoded as MS949 and not trimmed; callers trim.
			return new String(build, "MS949");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/***
	 * 리스트 전체 갱신
	 */
	private void lu_refresh(){
		
		refresh();
	}
	
	/***
	 * 코드 삭제
	 * @param code
	 */
	final void requestAlarmCodeDeleteTR(final String code){
		
		// The body is a fixed layout: flag "D" (width 1), then user id (width 12), then code
		// (width 12), each formatted by convertStringToNString with that width.
		StringBuffer sbuf = new StringBuffer();

		sbuf.append(ObjectUtils.convertStringToNString("D", 1, true));
		
		String usrid = axLogin.sharedService().m_user;
		
		// A null or blank user id or code is sent as an empty width-12 field.
		if(usrid == null || usrid.trim().length() < 1){
			sbuf.append(ObjectUtils.convertStringToNString("", 12, true));
		}else{
			sbuf.append(ObjectUtils.convertStringToNString(usrid.trim(), 12, true));
		}

		if(code == null || code.trim().length() < 1){
			sbuf.append(ObjectUtils.convertStringToNString("", 12, true));
		}else{
			sbuf.append(ObjectUtils.convertStringToNString(code.trim(), 12, true));
		}
		
		// getBytes here uses the platform default charset.
		requestTR(TRKEY_ALARM_DELETE, TR_PIAOPSET, sbuf.toString().getBytes(), 0);
	}
	
	/***
	 * 코드 리스트요청
	 */
	final void requestAlarmCodeTR(){
		StringBuffer sbuf = new StringBuffer();
		// Unlike the delete request, the user id is passed here without trimming or a null check.
		sbuf.append(ObjectUtils.convertStringToNString(axLogin.sharedService().m_user, 12, true));
		
		requestTR(TRKEY_ALARM_CODE, TR_ALARM_CODE, sbuf.toString().getBytes(), 0);
	}
	
	/***
	 * 체결/시세 구분 변경
	 * @param gubn
	 */
	private void requestAlarmGubnTR(final String gubn){
		
		// gubn is "flag,code": flag "1" sends R and flag "0" sends S. Any other flag appends
		// nothing, so the user id starts at offset 0. Input without a comma makes tmpGubn[1] throw
		// ArrayIndexOutOfBoundsException.
		String[] tmpGubn = gubn.split(",");
		
		StringBuffer sbuf = new StringBuffer();
		
		if(tmpGubn[0].equals("1")){
			//시세
			sbuf.append(ObjectUtils.convertStringToNString("R", 1, true));
		}
		else if(tmpGubn[0].equals("0")){
			//체결
			sbuf.append(ObjectUtils.convertStringToNString("S", 1, true));
		}
			
		String usrid = axLogin.sharedService().m_user;
			
		
		if(usrid == null || usrid.trim().length() < 1){
			sbuf.append(ObjectUtils.convertStringToNString("", 12, true));
		}else{
			sbuf.append(ObjectUtils.convertStringToNString(usrid.trim(), 12, true));
		}
		
		if(tmpGubn[1] == null || tmpGubn[1].trim().length() < 1){
			sbuf.append(ObjectUtils.convertStringToNString("", 12, true));
		}else{
			sbuf.append(ObjectUtils.convertStringToNString(tmpGubn[1].trim(), 12, true));
		}
		
		requestTR(TRKEY_ALARM_GUBN, TR_PIAOPSET, sbuf.toString().getBytes(), 0);
	}
	
	private void showAddView(String code){
		
		//알람 수신 사용 여부
		String uws = UserSetting.getValue("ALRAM", "ALRAM_RECV");
		// Only a stored ALRAM_RECV value of "Y" opens the setting script; null or any other value
		// shows the alarm-receive view instead.
		if(uws != null && uws.equals("Y")){
			showSettingView(code);
		}else{
			MainActivity.getMainInterface().showAlarmRecvView();
		}
	}
	
	/**
	 * Calls the form script function showSettingView with the code as its argument.
	 */
	private void showSettingView(String code){
		//추가 스크립트 호출
		m_pFormInterface.m_FormInterface.runScript("showSettingView", code);
	}
	
	/***
	 * 화면UI객체에 메시지를 전달한다.
	 * @param form
	 * @param viewKey
	 * @param key
	 * @param value
	 */
	public static void triggerToFormObject(AxisForm form, int viewKey, String key, String value){
		// Code 135 with the args {viewKey, key, value} is delivered by a direct OnObjectEvent
		// call, not through a Handler.
		Message m = new Message();
		m.what = 135; //trigger request
		
		AxisEvents.evArgs arg = new AxisEvents.evArgs();
		arg.m_countObj = 3;
		arg.m_obj = new Object[arg.m_countObj];
		arg.m_obj[0] = viewKey;
		arg.m_obj[1] = key;
		arg.m_obj[2] = value;
		
		m.obj = arg;
		form.OnObjectEvent(m, form);
	}
	
	/***
	 * 리스트업데이트
	 * @param alarms
	 */
	final void updateList(AlarmCodeList alarms){
		
		// After teardown the list view is null, so queued updates stop here.
		if(m_plistAlarm == null) return;
		
		// With no adapter yet, one is created and installed first; if alarms is null, the list
		// stays empty.
		if(m_plistAlarm.getAdapter() == null){
			//값 없음
			
			AxListAdapter adapter = new AxListAdapter();
			m_plistAlarm.setAdapter(adapter);
			
			ArrayList<ListItemInfo> list = new ArrayList<ListItemInfo>();
			ArrayList<FormItem> forms = new ArrayList<FormItem>();
			
			if(alarms == null) return;
			
			//이전 폼 자원 해제
			freeViewKey();
			
			// Each alarm gets a new CELL_FORMNAME cell sized from 510 by 200 layout units, and its
			// row data is that alarm's getData1.
			for (int i = 0; i < alarms.size(); i++) {
				ListItemInfo item = new ListItemInfo();
				
				FormItem cell = new FormItem(m_pContext, m_pFormInterface.m_FormInterface, CELL_FORMNAME, 
						(int)AxisLayout.sharedLayout().convertToWidth(510), (int)AxisLayout.sharedLayout().convertToHeight(200));
				
				item.setView(cell);
				item.type = ListItemInfo.ItemType.Form;
				
				forms.add(cell);
				
				item.setData(new String[]{alarms.get(i).getData1()});
				
				list.add(item);
			}
			
			// Rows reach the adapter before the cells receive data. forms.get(i) matches
			// alarms.get(i) because both lists are filled in the same loop.
			adapter.updateList(list);
			
			//폼에 데이터 추가
			for(int i = 0; i < forms.size(); i++){
				
				// Triggers go through the LABEL0 form object and are addressed to each cell by its
				// view key.
				AxisForm form = (AxisForm)m_pFormInterface.m_FormInterface.getObject("LABEL0");
				triggerToFormObject(form, forms.get(i).getViewKey(), FUNCTION_SETSISE, alarms.get(i).getCode());
				triggerToFormObject(form, forms.get(i).getViewKey(), FUNCTION_SETGUBN, alarms.get(i).getGubn());
				triggerToFormObject(form, forms.get(i).getViewKey(), FUNCTION_UPDATEOPTION, alarms.get(i).getData());
			}
			
		}else{
			//값 있음
			AxListAdapter adapter = (AxListAdapter)m_plistAlarm.getAdapter();
			
			// A null list closes every Form cell and leaves an empty row list.
			if(alarms == null){
				//이전 폼 자원 해지
				for(ListItemInfo info : (List<ListItemInfo>)((AxListAdapter)m_plistAlarm.getAdapter()).getList()){
					if(info.type == ListItemInfo.ItemType.Form){
						FormItem cell = (FormItem)info.getView();
						m_pFormInterface.m_FormInterface.closeView(cell.getViewKey(), cell);
					}
				}
				
				adapter.updateList(new ArrayList<ListItemInfo>());
				
			}else{
				
				// Old cell views are closed before new ones are made, so each update replaces the
				// rows instead of appending to them.
				freeViewKey();
				
				ArrayList<ListItemInfo> list = new ArrayList<ListItemInfo>();
				ArrayList<FormItem> forms = new ArrayList<FormItem>();

				for (int i = 0; i < alarms.size(); i++) {
					ListItemInfo item = new ListItemInfo();
					
					FormItem cell = new FormItem(m_pContext, m_pFormInterface.m_FormInterface, CELL_FORMNAME, 
							(int)AxisLayout.sharedLayout().convertToWidth(510), (int)AxisLayout.sharedLayout().convertToHeight(200));
					
					item.setView(cell);
					item.type = ListItemInfo.ItemType.Form;
					
					forms.add(cell);
					
					item.setData(new String[]{alarms.get(i).getData1()});
					
					list.add(item);
				}
				
				adapter.updateList(list);
				
				//폼 데이터 추가
				for(int i = 0; i < forms.size(); i++){
					
					AxisForm form = (AxisForm)m_pFormInterface.m_FormInterface.getObject("LABEL0");
					triggerToFormObject(form, forms.get(i).getViewKey(), FUNCTION_SETSISE, alarms.get(i).getCode());
					triggerToFormObject(form, forms.get(i).getViewKey(), FUNCTION_SETGUBN, alarms.get(i).getGubn());
					triggerToFormObject(form, forms.get(i).getViewKey(), FUNCTION_UPDATEOPTION, alarms.get(i).getData());
				}
			}
		}
	}
	
	//체결/시세 종목 변경
	public void changeGubnData(String data){
		
		// The whole "flag,code" string is trimmed before it is split.
		requestAlarmGubnTR(data.trim());
	}
	
	//삭제버튼
	public void deleteCode(String code){
		
		// Trimmed once so that the dialog callback sends the same code the user confirmed.
		final String trimmed = code.trim();
		
		new AlertDialog.Builder(m_pContext)
		.setTitle("알림")
		.setMessage("삭제하시겠습니까?")
		.setPositiveButton("삭제", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The delete response later drives a full list reload through the handler.
				requestAlarmCodeDeleteTR(trimmed);
			}
		})
		.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	
	@Override
	public void onRecv(int iEvent, Message m) {
		
		switch (iEvent){
		
		case 1://tr수신
			// For TR data, m.obj holds the response bytes, arg1 the tag and arg2 the request key.
			dispatchTR((byte[])m.obj, m.arg1, m.arg2);
			break;
		case 4://외부함수실행
			// Script calls carry the function name in m_obj[0] and one argument in m_obj[1];
			// unknown names are ignored.
			AxisEvents.evArgs arg = (AxisEvents.evArgs)m.obj;
			
			if(arg.m_obj[0].equals("refresh"))
				lu_refresh();
			else if(arg.m_obj[0].equals("deleteCode"))
				deleteCode(String.valueOf(arg.m_obj[1]));
			else if(arg.m_obj[0].equals("changeGubnData"))
				changeGubnData(String.valueOf(arg.m_obj[1]));
			else if(arg.m_obj[0].equals("showAddView"))
				showAddView((String)arg.m_obj[1]);
			break;
			
		case 5://화면 메니저로 부터 종료처리
			
			// Views are closed before the fields are nulled, because freeViewKey needs
			// m_plistAlarm.
			freeViewKey();
			
			m_pContext = null;
			m_pList = null;
			m_plistAlarm = null;
			m_pCodeList = null;
			
			// After this, refresh throws a NullPointerException. Messages already queued still
			// run, but updateList returns early.
			m_pHandler = null;
			break;
		}
	}
	
	/***
	 * 알람코드 리스트 요청
	 */
	public void refresh(){
		
		// The request is queued on the handler's thread rather than sent directly.
		m_pHandler.sendEmptyMessage(HANDLER_KEY_REQUEST_ALARM_CODE);
	}
	
	public void requestTR(int trKey, String trCode, byte[] dat, int bToken){
		Message m = new Message();
		// Code 134 carries these args: slot 0 left null, 1 key, 2 TR code, 3 body, 4 body length,
		// 5 token. dat must not be null, since its length is read.
		m.what = 134; //tr request
		
		AxisEvents.evArgs arg = new AxisEvents.evArgs();
		arg.m_countObj = 6;
		arg.m_obj = new Object[arg.m_countObj];
		arg.m_obj[1] = trKey;
		arg.m_obj[2] = trCode; //trcode
		arg.m_obj[3] = dat; //send data
		arg.m_obj[4] = dat.length;
		arg.m_obj[5] = bToken; //btoken
		
		m.obj = arg;
		m_pFormInterface.m_FormInterface.OnMessage(m);
	}

}
