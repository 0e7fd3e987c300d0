/*
 * Edits a user's saved list of index codes on a form. The list-type script requests a picker list
 * and fills the grid. That reply triggers a load of the saved codes, which fill the opCode outputs
 * and the btJisu button texts on the flip view pages. Requests go out through the form's
 * OnMessage, replies come back through onRecv keyed by request id, and follow-up work is posted to
 * a Handler. The codes from each load reply act as the baseline that change checks, cancels and
 * page flips compare the outputs against.
 */
package axis.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import axis.common.AxisEvents.evArgs;
import axis.common.util.typeChange;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxFlipView;
import axis.form.objects.axButton;
import axis.form.objects.axGridEx;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.cyvero.aichart.code.CodeInfo;
import kr.co.cyvero.aichart.main.MainActivity;

/**
 * Construction looks up the ctFlip, gxJisuList and lbType controls and the opCode outputs right
 * away, so the form must already contain them when this object is created.
 */
public class AxJisuEditView implements piAxisFormListener {
	
	// variable declare...
	AxisFormInterface m_pFormInterface;
	private Context m_pContext;
	
	/**
	 * Picker grid holding code/name pairs, two pairs per row (columns 0-1 and 2-3).
	 */
	private axGridEx m_gxJisuList;
	/**
	 * Flip view whose page number (lu_getViewNumber) selects which code slots and buttons each
	 * method works on.
	 */
	private AxFlipView m_pFlipView;
	/**
	 * Set from the saveJisuList script argument and cleared by checkChanged; when true, a save
	 * reply closes the form instead of reloading.
	 */
	private boolean m_bCloseForm = false;
	/**
	 * Page shown before the last flip, so pageChange(false) can check the page the user just left.
	 */
	private int m_nBeforePage = 0;
	/**
	 * Stays null when the label text matches no known type; each switch on it then has no matching
	 * case.
	 */
	private JisuEditType m_pType;					// declare enumeration object
	/**
	 * One-character category sent in every list and edit request; set to "0", "1", "2" or "3" by
	 * setJisuEditType, and "3" is overwritten with "0" before the first request that sends it.
	 */
	private String m_strGubn;
	/**
	 * Outputs opCode1..opCodeN in order, so index i holds opCode(i+1); an entry can be null if
	 * getObject found no such control.
	 */
	private ArrayList m_arrOutput;
	private String m_strUserInfo = null;
	/**
	 * Baseline CodeInfo per slot from the last load reply, parallel to m_arrOutput (index i is
	 * opCode(i+1) and btJisu(i+1)); entries are null for codes getCodeInfo could not resolve.
	 */
	private ArrayList m_arrCodeInfoList;			// declare arraylist object
	/**
	 * Buttons in the order pageChange first met them; changeJisuButtonText indexes into this
	 * order, not by button number.
	 */
	private ArrayList m_arrJisuButton;				// declare arraylist object
	
	// const variable declare...
	private static final int HANDLER_KEY_JISULOAD = 1;
	/**
	 * Handler message keys: load saved codes, finish a tab switch, close the form.
	 */
	private static final int HANDLER_KEY_CHANGETAB = 2;
	private static final int HANDLER_KEY_CLOSE = 3;
	
	/**
	 * Request ids passed in requestTR and echoed back as arg2 of the reply, which is how
	 * dispatchTR chooses a branch.
	 */
	private static final int TRKEY_JISULIST = 1;
	private static final int TRKEY_JISULOAD = 2;
	private static final int TRKEY_JISUSAVE = 3;
	private static final int TRKEY_JISUSAVE_AND_CHANGE = 4;
	
	/**
	 * Label texts that setJisuEditType compares to choose the edit type.
	 */
	private static final String JISUTYPE_DOMESTIC = "JisuEditDomestic";
	private static final String JISUTYPE_ABROAD = "JisuEditAbroad";
	private static final String JISUTYPE_INDICATOR = "JisuEditIndicator";
	private static final String JISUTYPE_TODAY = "JisuEditToday";
	
	/**
	 * List request and edit request codes; the edit request both loads (first byte "0") and saves
	 * (first byte "1").
	 */
	private static final String TR_JISULIST = "PIKOJSLT";
	private static final String TR_JISUEDIT = "PIKOJSAD";
	
	/**
	 * Control names; output names are OUTPUT_NAME_CODE followed by a 1-based slot number.
	 */
	private static final String GRIDEX_JISU_LIST = "gxJisuList";
	private static final String LABEL_GUBN = "lbType";
	private static final String OUTPUT_NAME_CODE = "opCode";
	
	/**
	 * Number of opCode outputs gathered per type; the Today type reuses the domestic count.
	 */
	private static final int CODE_COUNT_DOMESTIC = 6;
	private static final int CODE_COUNT_ABROAD = 10;
	private static final int CODE_COUNT_INDICATOR = 8;
	/**
	 * Every edit request carries this many 12-character code fields, whatever the type.
	 */
	private static final int CODE_COUNT_MAX = 10;
	
	// variable declare...
	boolean m_bChangeSave = false;
	/**
	 * Snapshot of output texts taken by checkChanged; saveChangeCode sends it instead of the live
	 * outputs when m_bChangeSave is set, then replaces it with an empty list.
	 */
	private ArrayList m_arrCodeForTabChange;
	/**
	 * Built fresh inside saveChangeCode and dropped again once the request is sent.
	 */
	private StringBuffer m_strData = null;
	
	// 지수 편집 타입...
	enum JisuEditType {
		
		/**
		 * Each value matches one JISUTYPE_ label text and one m_strGubn value: 0, 1, 2 and 3 in
		 * declaration order.
		 */
		JisuEditDomestic,
		
		JisuEditAbroad,
		
		JisuEditIndicator,
		
		JisuEditToday
		
	}
	
	// constructor...
	public AxJisuEditView(Context context, AxisFormInterface form) {

		// m_pFormInterface 변수 선언...
		m_pFormInterface = form;
		m_pContext = context;
		
		// m_pFormInterface 객체에 리스너 모드 선언...
		m_pFormInterface.m_Listener = this;
		// Registered after m_Listener is set, so callbacks can reach onRecv.
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		
		// getControl 객체 변수 선언...
		m_gxJisuList = (axGridEx) m_pFormInterface.m_FormInterface.getObject(GRIDEX_JISU_LIST);
		
		// create ArrayList() Object
		m_arrJisuButton = new ArrayList();
		// All lists are created before setJisuEditType, which appends to m_arrOutput.
		m_arrCodeInfoList = new ArrayList();
		m_arrOutput = new ArrayList();
		m_arrCodeForTabChange = new ArrayList();
		
		// called method...
		setFlipComponent();
		// Runs after setFlipComponent and reads the label to choose the type and collect the
		// outputs.
		setJisuEditType();

	}

	// Handler
	private Handler m_pHandler = new Handler() {

		// A no-argument Handler uses the looper of the thread that constructs this object, so
		// loads, tab completion and close all run there, not in the reply callback.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case HANDLER_KEY_JISULOAD:
				loadJisu();
				break;
			case HANDLER_KEY_CHANGETAB:
				m_pFormInterface.m_FormInterface.runScript("selectTabComplete", "");
				break;
			case HANDLER_KEY_CLOSE:
				m_pFormInterface.m_FormInterface.runScript("close", "");
				break;
			}
		}
		
	};
	
	// 취소버튼 클릭시 리스트 복구 메소드...
	final void cancleChangeCode() {
		for(int i = 0; i < m_arrOutput.size(); i++) {
			// Puts each saved code back into its output. Every index of m_arrOutput must exist in
			// m_arrCodeInfoList, which a load reply with at least that many codes provides; a null
			// entry leaves its output unchanged.
			if(m_arrCodeInfoList.get(i) != null) ((axOutput) m_arrOutput.get(i)).lu_setdata(((CodeInfo) m_arrCodeInfoList.get(i)).strCode);
		}
	}
	
	// 변경 취소시 코드값과 버튼 텍스트 복구 메소드...
	private void cancleChangeList() {
		
		// Bounds here are 0-based with an exclusive end, and button numbers are i + 1. For
		// example, Abroad page 1 gives i = 2..5, so buttons btJisu3..btJisu6.
		int nStart = 0;
		int nEnd = 6;
		
		for(int i = 0; i < m_arrOutput.size(); i++) {
			
			// if condition adhere to...
			if(m_arrCodeInfoList.get(i) != null) {
				// textview setting data...
				((axOutput) m_arrOutput.get(i)).lu_setdata(((CodeInfo) (m_arrCodeInfoList.get(i))).strCode);
			}
		}
		
		switch(m_pType) {
		case JisuEditDomestic:
			
			// if condition adhere to...
			if(m_pFlipView.lu_getViewNumber() == 0) {
				// setting...
				nStart = 2;
				nEnd = 6;
			}
			else { 
				// setting...
				nStart = 0;
				nEnd = 0;
			}
			break;
			
		case JisuEditAbroad:
			
			// if condition adhere to...
			if(m_pFlipView.lu_getViewNumber() == 0) {
				// setting...
				nStart = 0;
				nEnd = 2;
			}
			else if(m_pFlipView.lu_getViewNumber() == 1) {
				// setting...
				nStart = 2;
				nEnd = 6;
			}
			else if(m_pFlipView.lu_getViewNumber() == 2) {
				// setting...
				nStart = 6;
				nEnd = 10;
			}
			else { 
				// setting...
				nStart = 0;
				nEnd = 0;
			}
			break;
			
		case JisuEditIndicator:
			
			// if condition adhere to...
			if(m_pFlipView.lu_getViewNumber() == 0) { 
				// setting..,
				nStart = 0;
				nEnd = 4;
			}
			else if(m_pFlipView.lu_getViewNumber() == 1) { 
				// setting..,
				nStart = 4;
				nEnd = 8;
			}
			else { 
				// setting..,
				nStart = 0;
				nEnd = 0;
			}
			break;
			
		case JisuEditToday:
			
			// if condition adhere to..,
			if(m_pFlipView.lu_getViewNumber() == 0) { 
				// setting..,
				nStart = 0;
				nEnd = 1;
			}
			else if(m_pFlipView.lu_getViewNumber() == 1) {
				// setting..,
				nStart = 1;
				nEnd = 2;
			}
			else {
				// setting..,
				nStart = 0;
				nEnd = 0;
			}
			break;	
		}
		
		// Don't operate for loop ~
		if(nEnd == 0) return;
		
		for(int i = nStart; i < nEnd; i++) {
			
			// if condition adhere to...
			if(m_arrCodeInfoList.get(i) != null) {
				// button setting data...
				getJisuButton(i + 1).lu_settext(((CodeInfo) m_arrCodeInfoList.get(i)).strCodeName);
			}
		}
	}
	
	// Looks up btJisu<nNo> on the current flip view page.
	private axButton getJisuButton(int nNo) {
		// Message 133 asks the flip view for a named control on the page given by arg1;
		// OnObjectEvent replaces msg.obj with the control, which is returned cast to axButton.
		Message msg = new Message();
		msg.what = 133;
		msg.obj = new StringBuffer().append("btJisu").append(String.valueOf(nNo)).toString();
		msg.arg1 = m_pFlipView.getCurrentViewKey();
		m_pFlipView.OnObjectEvent(msg, m_pFlipView);
		return (axButton) msg.obj;
	}
	
	// 버튼 텍스트 변경 처리...
	private void changeJisuButtonText(String strValue) {
		// if condition adhere to...
		if(strValue == null || strValue.length() < 1) return;
		
		// Input is "name\tindex". For "abc\t2", the third button in m_arrJisuButton gets the text
		// "abc"; a value without a tab is ignored.
		if(strValue.contains("\t")) {
			String strTmp[] = strValue.split("\t");
			((axButton)m_arrJisuButton.get(Integer.parseInt(strTmp[1]))).lu_settext(strTmp[0]);
		}
	}
	
	// 코드 변경 여부 검사 
	private void checkChanged() {
		
		// setting..,
		boolean bChanged = false;
		int nStart = 0;
		int nEnd = 6;
		// Cleared so a save started from this check is not treated as a closing save when its
		// reply arrives.
		m_bCloseForm = false;
		
		if(m_arrOutput.size() > 0) {
			// for() loop...
			for(int i = 0; i < m_arrOutput.size(); i++) {
				// if condition adhere to...
				if(m_arrCodeInfoList != null) m_arrCodeForTabChange.add(i,((axOutput) m_arrOutput.get(i)).getData());
			}
		}
		{
			// Bounds here are 1-based and inclusive, matching opCode and btJisu numbers. For
			// example, Indicator page 1 checks opCode5..opCode8 against list entries 4..7.
			switch(m_pType) {
			case JisuEditDomestic:
				
				// if condition adhere to...
				if(m_pFlipView.lu_getViewNumber() == 0) { 
					// setting..,
					nStart = 3;
					nEnd = 6;
				}
				else { 
					// setting..,
					nStart = 0;
					nEnd = 0;
				}
				break;
			
			case JisuEditAbroad:
				
				// if condition adhere to..,
				if(m_pFlipView.lu_getViewNumber() == 0) {
					// setting..,
					nStart = 1;
					nEnd = 2;
				}
				else if(m_pFlipView.lu_getViewNumber() == 1) { 
					// setting..,
					nStart = 3;
					nEnd = 6;
				}
				else if(m_pFlipView.lu_getViewNumber() == 2) { 
					// setting..,
					nStart = 7;
					nEnd = 10;
				}
				else { 
					// setting..,
					nStart = 0;
					nEnd = 0;
				}
				break;
			
			case JisuEditIndicator:
				
				// if condition adhere to..,
				if(m_pFlipView.lu_getViewNumber() == 0) { 
					// setting..,
					nStart = 1;
					nEnd = 4;
				}
				else if(m_pFlipView.lu_getViewNumber() == 1) {
					// setting..,
					nStart = 5;
					nEnd = 8;
				}
				else { 
					// setting..,
					nStart = 0;
					nEnd = 0;
				}
				break;
				
			case JisuEditToday:
				
				// if condition adhere to..,
				if(m_pFlipView.lu_getViewNumber() == 0) { 
					// setting..,
					nStart = 1;
					nEnd = 1;
				}
				else if(m_pFlipView.lu_getViewNumber() == 1) {
					// setting..,
					nStart = 2;
					nEnd = 2;
				}
				else {
					// setting..,
					nStart = 0;
					nEnd = 0;
				}
				break;
			}
			
			// variable declare...
			StringBuffer strName = null;
			axOutput output = null;
			
			for(int i = nStart; i <= nEnd; i++) { 
				strName = new StringBuffer(OUTPUT_NAME_CODE).append(String.valueOf(i));
				// setting...
				output = (axOutput) m_pFormInterface.m_FormInterface.getObject(strName.toString());
				// if condition adhere to...
				if(m_arrCodeInfoList.get(i - 1) != null && output != null) {
					// A slot counts as changed only if its output is non-blank and differs from
					// the saved code, so clearing an output never triggers the prompt.
					if(!output.getData().trim().equals("") && !output.getData().trim().equals(((CodeInfo) (m_arrCodeInfoList.get(i - 1))).strCode)) { 
						bChanged = true;
					}
				}
			}
		}
		
		if(bChanged == true) {
			AlertDialog.Builder alert_confirm = new AlertDialog.Builder(m_pContext);
			alert_confirm.setTitle("알림");
			alert_confirm.setMessage("변경된 내용을 저장하시겠습니까?");
			alert_confirm.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Makes saveChangeCode send the snapshot taken above; the reply for
					// TRKEY_JISUSAVE_AND_CHANGE then finishes the tab switch.
					m_bChangeSave = true;
					saveChangeCode(true);
				}
			});
			alert_confirm.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Declining restores the saved codes and finishes the tab switch right away,
					// without any request.
					cancleChangeCode();
					m_pFormInterface.m_FormInterface.runScript("selectTabComplete", "");
				}
			});
			alert_confirm.show();
		}
		else {
			// With nothing changed the tab switch completes at once.
			m_pFormInterface.m_FormInterface.runScript("selectTabComplete", "");
		}
		
	}
	
	/**
	 * Reply layout: a 4-byte count, then per entry a 12-byte code and a 40-byte name (52 bytes).
	 * Entry i starts at byte 4 + 52 * i; i = 3 starts at 160 and goes to row 1, columns 2 and 3.
	 * Any exception, including a trim on the null from a short buffer, is printed and ends parsing
	 * before the load is posted.
	 */
	private void dispatchJisuListTR(byte[] bytData, int dataLen) {
		
		// try -- catch
		try {
			// setting..,
			int nJisuCount = Integer.parseInt(getSubByteToString(bytData, 0, 4).trim());
			
			// gridex clear...
			m_gxJisuList.clear();
			
			int index = 0;
			// 데이터 읽기 위치 (4byte 건수 이후)
			int nOffset = 4;
			
			if(m_pType != JisuEditType.JisuEditToday) {
				for(int i = 0; i < nJisuCount; i++) {
					
					if(i % 2 == 0) {
						index = 0;
					}
					else {
						index = 2;
					}
					
					// A code of "1" is stored as "001".
					if(getSubByteToString(bytData, nOffset, 12).trim().equals("1")) {
						// gridex setting data...
						m_gxJisuList.setItemData("001", i / 2, index, false);
					}
					else {
						// gridex setting data...
						m_gxJisuList.setItemData(getSubByteToString(bytData, nOffset, 12).trim(), i / 2, index, false);
					}
					
					nOffset += 12;
					
					// gridex setting data...
					m_gxJisuList.setItemData(getSubByteToString(bytData, nOffset, 40).trim(), i / 2, index + 1, false);
					
					nOffset += 40;
				}
			}
			else {
				// The Today type ignores the entries and always shows the same four fixed rows,
				// though the count is still parsed and checked for oddness below.
				m_gxJisuList.setItemData("001", 0, 0, false);
				m_gxJisuList.setItemData("코스피지수", 0, 1, false);
				m_gxJisuList.setItemData("201", 1, 0, false);
				m_gxJisuList.setItemData("코스닥지수", 1, 1, false);
				m_gxJisuList.setItemData("101", 2, 0, false);
				m_gxJisuList.setItemData("코스피200", 2, 1, false);
				m_gxJisuList.setItemData("1009", 3, 0, false);
				m_gxJisuList.setItemData("선물최근월", 3, 1, false);
			}
			
			// gridex refresh..,
			m_gxJisuList.refresh();
			
			// With an odd count the final row holds only a left pair, so column 3 of the row given
			// by the grid's row count is hidden.
			if(nJisuCount % 2 == 1) {
				// setting..,
				int nRow = (int)m_gxJisuList.lu_getrows();
				// gridex setting data...
				m_gxJisuList.lu_setCellVisible(nRow, 3L, false);
			}
			
			// handler..,
			m_pHandler.sendEmptyMessage(HANDLER_KEY_JISULOAD);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reply layout: byte 0 is skipped, bytes 1-4 hold the count, and 12-byte codes start at byte
	 * 5, so code i sits at 5 + 12 * i (code 2 is bytes 29-40). The baseline list is rebuilt from
	 * scratch on each reply.
	 */
	private void dispatchJisuLoadTR(byte[] bytData, int dataLen) {
		m_arrCodeInfoList.clear();
		
		int nCount = 0;
		int startIndex = 5;
		
		nCount = typeChange.getInt(getSubByteToString(bytData, 1, 4).trim());
		
		CodeInfo[] codeInfo = new CodeInfo[nCount];
		
		for(int i = 0; i < nCount; i++) {
			
			if(getSubByteToString(bytData, startIndex, 12).trim().equals("1")) {
				// Codes are looked up through the main interface; a code of "1" is looked up as
				// "001".
				codeInfo[i] = MainActivity.getMainInterface().getCodeInfo(7, "001");
			}
			else {
				codeInfo[i] = MainActivity.getMainInterface().getCodeInfo(7, getSubByteToString(bytData, startIndex, 12).trim());
			}
			m_arrCodeInfoList.add(codeInfo[i]);
			
			if(codeInfo[i] != null) {
				// Null names become "" so later equals and contains calls work. The two long
				// market labels are shortened to the plain index names used on the buttons.
				if(((CodeInfo) (m_arrCodeInfoList.get(i))).strCodeName == null) ((CodeInfo) (m_arrCodeInfoList.get(i))).strCodeName = "";
				if(((CodeInfo) (m_arrCodeInfoList.get(i))).strCodeName.contains("KOSDAQ 코스닥지수")) ((CodeInfo) (m_arrCodeInfoList.get(i))).strCodeName = "코스닥지수";
				else if(((CodeInfo) (m_arrCodeInfoList.get(i))).strCodeName.contains("KOSPI 코스피지수")) ((CodeInfo) (m_arrCodeInfoList.get(i))).strCodeName = "코스피지수";
			}
			
			startIndex += 12;
		}
		
		for(int i = 0; i < codeInfo.length; i++) {
			if(codeInfo[i] == null) {
				// Codes past the number of outputs are kept in the baseline but shown nowhere;
				// unresolved codes blank their output.
				if(m_arrOutput.size() > i) ((axOutput) m_arrOutput.get(i)).setData("", true);
			}
			else {
				if(m_arrOutput.size() > i) ((axOutput) m_arrOutput.get(i)).setData(codeInfo[i].strCode, true);
			}
		}
		
		// bLoad = true only refreshes button texts for the current page and skips the change
		// check.
		pageChange(true);
	}
	
	/**
	 * dataLen is passed on but not read by either dispatch method.
	 */
	private void dispatchTR(byte[] bData, int dataLen, int nReqID) {
		
		switch(nReqID) {
		case TRKEY_JISULIST:
			// 지수 리스트 데이터 처리 메소드...
			dispatchJisuListTR(bData, dataLen);
			break;
		case TRKEY_JISULOAD:
			// 지수 데이터 값 처리 메소드...
			dispatchJisuLoadTR(bData, dataLen);
			break;
		case TRKEY_JISUSAVE:
			// 지수 저장 처리 메소드...
			String strErrorCode = getSubByteToString(bData, 0, 1);
			
			// A closing save closes the form whatever the result byte says; otherwise the list
			// reloads only when the byte is "1".
			if(m_bCloseForm == true) {
				m_pHandler.sendEmptyMessage(HANDLER_KEY_CLOSE);
			}
			else {
				if(m_bCloseForm == false && strErrorCode.equals("1")) {
					m_pHandler.sendEmptyMessage(HANDLER_KEY_JISULOAD);
				}
			}
			break;
		case TRKEY_JISUSAVE_AND_CHANGE:
			// 데이터 저장과 동시에 탭 변경 강제 처리... 
			m_pHandler.sendEmptyMessage(HANDLER_KEY_CHANGETAB);
		}
	}
	
	/**
	 * nEnd is a length, not an end index: (b, 4, 12) decodes bytes 4-15 as MS949. Returns null
	 * when the buffer is shorter than nStart + nEnd or the length is below 1, and also if MS949 is
	 * unsupported.
	 */
	private String getSubByteToString(byte[] b, int nStart, int nEnd) {
		
		// setting...
		String strResult = null;
		
		// if condition adhere to...
		if(b.length < nStart + nEnd || nEnd < 1) return null;
		
		byte[] bytbuf = new byte[nEnd];
		
		for(int i = nStart; i < nStart + nEnd; i++) {
			bytbuf[i - nStart] = b[i];
		}
		// try -- catch
		try {
			strResult = new String(bytbuf, "MS949");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// return value...
		return strResult;
	}
	
	// 지수값을 가져온다...
	final void loadJisu() {
		// 지수값 요청 TR...
		requestJisuLoadTR();
	}
	
	/**
	 * Refreshes the texts of the current page's buttons from the baseline. When bLoad is false it
	 * also checks the page just left for unsaved edits, then records the current page.
	 */
	private void pageChange(boolean bLoad) {
		
		// setting variable
		int nStart = 0;
		int nEnd = 6;
		boolean bChanged = false;
		
		// 플립뷰 페이지 변경시 버튼 텍스트를 코드값에 따라 변경 처리...
		Message msg = new Message();
		// One message is reused for every lookup; each pass resets obj to the name because
		// OnObjectEvent overwrote it with the button.
		msg.what = 133;
		
		{
			switch(m_pType) {
			case JisuEditDomestic:
				
				// if condition adhere to...
				if(m_pFlipView.lu_getViewNumber() == 0) { 
					// setting..,
					nStart = 3;
					nEnd = 6;
				}
				else { 
					// setting..,
					nStart = 0;
					nEnd = 0;
				}
				break;
				
			case JisuEditAbroad:
				
				// if condition adhere to...
				if(m_pFlipView.lu_getViewNumber() == 0) { 
					// setting..,
					nStart = 1;
					nEnd = 2;
				}
				else if(m_pFlipView.lu_getViewNumber() == 1) { 
					// setting..,
					nStart = 3;
					nEnd = 6;
				}
				else if(m_pFlipView.lu_getViewNumber() == 2) {
					// setting..,
					nStart = 7;
					nEnd = 10;
				}
				else {
					// setting..,
					nStart = 0;
					nEnd = 0;
				}
				break;
				
			case JisuEditIndicator:
				
				// if condition adhere to...
				if(m_pFlipView.lu_getViewNumber() == 0) { 
					// setting..,
					nStart = 1;
					nEnd = 4;
				}
				else if(m_pFlipView.lu_getViewNumber() == 1) {
					// setting..,
					nStart = 5;
					nEnd = 8;
				}
				else { 
					// setting..,
					nStart = 0;
					nEnd = 0;
				}
				break;
				
			case JisuEditToday:
				
				// if condition adhere to..,
				if(m_pFlipView.lu_getViewNumber() == 0) { 
					// setting..,
					nStart = 1;
					nEnd = 1;
				}
				else if(m_pFlipView.lu_getViewNumber() == 1) { 
					// setting..,
					nStart = 2;
					nEnd = 2;
				}
				else { 
					// setting..,
					nStart = 0;
					nEnd = 0;
				}
			}
			
			// variable declare...
			StringBuffer strName;
			axButton jisuBtn = null;
			
			for(int i = nStart; i <= nEnd; i++) {
				strName = new StringBuffer().append("btJisu").append(String.valueOf(i));
				// setting..,
				msg.obj = strName.toString();
				msg.arg1 = m_pFlipView.getCurrentViewKey();
				m_pFlipView.OnObjectEvent(msg, m_pFlipView);
				jisuBtn = (axButton) msg.obj;
				// if condition adhere to..,
				if(m_arrCodeInfoList.size() > i - 1 && m_arrCodeInfoList.get(i - 1) != null) {
					// Names left empty by dispatchJisuLoadTR keep the button's current text.
					if(!((CodeInfo) m_arrCodeInfoList.get(i - 1)).strCodeName.equals("")) {
						// button setting text...
						jisuBtn.lu_settext(((CodeInfo) m_arrCodeInfoList.get(i - 1)).strCodeName);
					}
				}
				// if condition adhere to...
				if(!m_arrJisuButton.contains(jisuBtn)) m_arrJisuButton.add(jisuBtn);
			}
		}
	
		// if condition adhere to...
		if(!bLoad) {
			// 이전 페이지의 코드 변경 여부 확인 (해당하지 않으면 현재 페이지 범위 사용)...
			switch(m_pType) {
			case JisuEditDomestic:
				
				// if condition adhere to...
				if(m_nBeforePage == 0) {
					// setting..,
					nStart = 3;
					nEnd = 6;
				}
				break;
			case JisuEditAbroad:
				
				// if condition adhere to...
				if(m_nBeforePage == 0) {
					// setting..,
					nStart = 1;
					nEnd = 2;
				}
				else if(m_nBeforePage == 1) {
					nStart = 3;
					nEnd = 6;
				}
				else if(m_nBeforePage == 2) {
					nStart = 7;
					nEnd = 10;
				}
				break;
			case JisuEditIndicator:
				
				// if condition adhere to...
				if(m_nBeforePage == 0) {
					// setting..,
					nStart = 1;
					nEnd = 4;
				}
				else if(m_nBeforePage == 1) {
					// setting..,
					nStart = 5;
					nEnd = 8;
				}
				break;
			case JisuEditToday:
				
				// if condition adhere to...
				if(m_nBeforePage == 0) { 
					// setting..,
					nStart = 1;
					nEnd = 1;
				}
				else if(m_nBeforePage == 1) {
					// setting..,
					nStart = 2;
					nEnd = 2;
				}
				else {
					// setting..,
					nStart = 0;
					nEnd = 0;
				}
				break;
			}
			
			// variable declare...
			StringBuffer strName = null;
			axOutput output = null;
			
			for(int i = nStart; i <= nEnd; i++) {
				strName = new StringBuffer(OUTPUT_NAME_CODE).append(String.valueOf(i));
				output = (axOutput) m_pFormInterface.m_FormInterface.getObject(strName.toString());
				if(m_arrCodeInfoList.get(i - 1) != null && output != null) {
					if(!output.getData().trim().equals("") && !output.getData().trim().equals(((CodeInfo) (m_arrCodeInfoList.get(i - 1))).strCode)) 
						bChanged = true;
				}
			}
			
			// if condition adhere to...
			if(bChanged == true) {
				AlertDialog.Builder alert_confirm = new AlertDialog.Builder(m_pContext);
				alert_confirm.setTitle("알림");
				alert_confirm.setMessage("변경된 내용을 저장하시겠습니까?");
				alert_confirm.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// specific function...
						saveChangeCode(false);
					}
				});
				alert_confirm.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// specific function...
						cancleChangeCode();
					}
				});
				alert_confirm.show();
			}
			
			// Set as soon as the dialog is shown, without waiting for an answer, so the next flip
			// checks this page.
			m_nBeforePage = m_pFlipView.lu_getViewNumber();
		}
	}
	
	private void requestJisuListTR(String strType) {
		
		// Type "3" is requested as "0".
		if(strType.equals("3")) strType = "0";
		
		String strData = String.valueOf(strType);
		strData = ObjectUtils.convertStringToNString(strData, 1, true);
		strData = new StringBuffer(strData).toString();
		
		// request TR...
		requestTR(TRKEY_JISULIST, TR_JISULIST, strData.getBytes(), 0);
	}
	
	private void requestJisuLoadTR() {
		
		String strUser = axLogin.sharedService().m_user;
		
		// Rewrites the field itself, so a Today view sends "0" in this and every later request.
		if(m_strGubn.equals("3")) m_strGubn = "0";
		
		StringBuffer strData = null;
		
		// 첫 바이트는 처리 구분 (0: 조회)
		String strLen = "0";
		// Fields in order: action "0" (load), category (1 char), user id (12 chars), then
		// CODE_COUNT_MAX blank 12-character code fields.
		strData = new StringBuffer(ObjectUtils.convertStringToNString(strLen, 1, true)).append(ObjectUtils.convertStringToNString(m_strGubn, 1, true)).append(ObjectUtils.convertStringToNString(strUser, 12, true));
		
		for(int i = 0; i < CODE_COUNT_MAX; i++) {
			strData.append(ObjectUtils.convertStringToNString("", 12, true));
		}
		
		// request TR...
		requestTR(TRKEY_JISULOAD, TR_JISUEDIT, strData.toString().getBytes(), 0);
	}
	
	private void requestTR(int nReqID, String strTRCode, byte[] bytStream, int dataLen) {
		// TR 요청 메소드...
		Message msg = new Message();
		// Message 134 hands the request to the form; slot 0 of the args is left null and slots 1-5
		// carry the id, TR code, bytes, byte count and dataLen.
		msg.what = 134;
		
		evArgs args = new evArgs();
		args.m_countObj = 6;
		args.m_obj = new Object[args.m_countObj];
		args.m_obj[1] = nReqID;
		args.m_obj[2] = strTRCode;
		args.m_obj[3] = bytStream;
		args.m_obj[4] = bytStream.length;
		args.m_obj[5] = dataLen;
		
		msg.obj = args;
		
		m_pFormInterface.m_FormInterface.OnMessage(msg);
	}

	// 지수값 저장 메소드...
	final void saveChangeCode(boolean bChangeTab) {

		// if condition adhere to...
		if(m_strGubn.equals("3")) m_strGubn = "0";
		
		// setting..,
		String strUser = axLogin.sharedService().m_user;
		
		m_strData = new StringBuffer();
		
		// 첫 바이트는 처리 구분 (1: 저장)
		m_strData.append(ObjectUtils.convertStringToNString("1", 1, true));
		m_strData.append(ObjectUtils.convertStringToNString(m_strGubn, 1, true));
		m_strData.append(ObjectUtils.convertStringToNString(strUser, 12, true));
		
		for(int i = 0; i < CODE_COUNT_MAX; i++) {
			// m_bChangeSave selects the snapshot from checkChanged; otherwise the live outputs are
			// sent. Slots beyond either list are filled with a single space padded to 12
			// characters.
			if(m_bChangeSave == true) {
				if(i < m_arrCodeForTabChange.size()) {
					m_strData.append(ObjectUtils.convertStringToNString(((String) m_arrCodeForTabChange.get(i)).toString(), 12, true));
				}
				else {
					m_strData.append(ObjectUtils.convertStringToNString(" ", 12, true));
				}
			}
			else {
				if(i < m_arrOutput.size()) {
					m_strData.append(ObjectUtils.convertStringToNString(((axOutput) m_arrOutput.get(i)).getData(), 12, true));
				}
				else {
					m_strData.append(ObjectUtils.convertStringToNString(" ", 12, true));
				}
			}
		}
		
		// The request id decides the reply branch: JISUSAVE_AND_CHANGE finishes a tab switch, and
		// JISUSAVE reloads or closes.
		if(bChangeTab) {
			// request TR...
			requestTR(TRKEY_JISUSAVE_AND_CHANGE, TR_JISUEDIT, m_strData.toString().getBytes(), 0);
		}
		else {
			// request TR...
			requestTR(TRKEY_JISUSAVE, TR_JISUEDIT, m_strData.toString().getBytes(), 0);
		}
		
		m_strData = null;
		// The snapshot and the flag are reset right after sending, so the next save uses the live
		// outputs unless checkChanged runs again.
		m_arrCodeForTabChange = new ArrayList();
		m_bChangeSave = false;
	}
	
	private void setFlipComponent() {
		// Must run before any method reads the flip view page.
		m_pFlipView = (AxFlipView) m_pFormInterface.m_FormInterface.getObject("ctFlip");
	}
	
	private void setJisuEditType() {
		
		// variable declare...
		String strType = ((axLabel) m_pFormInterface.m_FormInterface.getObject(LABEL_GUBN)).lu_gettext();
		StringBuffer strName = null;
		axOutput output = null;
		
		if(strType.equals(JISUTYPE_DOMESTIC)) {
			// setting..,
			m_pType = JisuEditType.JisuEditDomestic;
			m_strGubn = "0";
			
			for(int i = 0; i < CODE_COUNT_DOMESTIC; i++) {
				strName = new StringBuffer(OUTPUT_NAME_CODE).append(String.valueOf(i + 1));
				output = (axOutput) m_pFormInterface.m_FormInterface.getObject(strName.toString());
				m_arrOutput.add(output);
			}
		}
		else if(strType.equals(JISUTYPE_ABROAD)) {
			// setting..,
			m_pType = JisuEditType.JisuEditAbroad;
			m_strGubn = "1";
			
			for(int i = 0; i < CODE_COUNT_ABROAD; i++) {
				strName = new StringBuffer(OUTPUT_NAME_CODE).append(String.valueOf(i + 1));
				output = (axOutput) m_pFormInterface.m_FormInterface.getObject(strName.toString());
				m_arrOutput.add(output);
			}
		}
		else if(strType.equals(JISUTYPE_INDICATOR)) {
			// setting..,
			m_pType = JisuEditType.JisuEditIndicator;
			m_strGubn = "2";
			
			for(int i = 0; i < CODE_COUNT_INDICATOR; i++) {
				strName = new StringBuffer(OUTPUT_NAME_CODE).append(String.valueOf(i + 1));
				output = (axOutput) m_pFormInterface.m_FormInterface.getObject(strName.toString());
				m_arrOutput.add(output);
			}
		}
		else if(strType.equals(JISUTYPE_TODAY)) {
			// setting..,
			m_pType = JisuEditType.JisuEditToday;
			m_strGubn = "3";
			
			// Today collects six outputs, the same as the domestic type.
			for(int i = 0; i < CODE_COUNT_DOMESTIC; i++) {
				strName = new StringBuffer(OUTPUT_NAME_CODE).append(String.valueOf(i + 1));
				output = (axOutput) m_pFormInterface.m_FormInterface.getObject(strName.toString());
				m_arrOutput.add(output);
			}
		}
		else {
			// An unknown label leaves no outputs and an empty category.
			m_pType = null;
			m_strGubn = "";
		}
	}
	
	/**
	 * recvType 1 is a TR reply (obj bytes, arg1 length, arg2 request id), 4 is a script call whose
	 * evArgs m_obj[0] names the method, and 5 is form teardown; other types are ignored.
	 */
	@Override
	public void onRecv(int recvType, Message recvMessage) {
		
		// recvType에 따른 메세지 처리...
		switch(recvType) {
		case 1:
			// TR요청 응답 메세지 전달 처리 메소드...
			dispatchTR((byte [])recvMessage.obj, recvMessage.arg1, recvMessage.arg2);
			break;
		case 4:
			// 스크립트 메소드 호출 처리...
			doRunScriptMethod(((evArgs) recvMessage.obj).m_obj);
			break;
		case 5:
			// 폼이 소멸할때 사용자 객체 소멸...
			doClearUserObject();
			break;
		}
	}
	
	/**
	 * obj[0] is the method name and obj[1] its single argument where one is used; unknown names do
	 * nothing.
	 */
	private void doRunScriptMethod(Object[] obj) {
		
		// setting..,
		String strKey = (String) obj[0];
		
		if(strKey.equals("setListType")) {
			// 해당 리스트 타입별로 TR 요청 처리...
			requestJisuListTR((String)obj[1]);
		}
		else if(strKey.equals("pageChange")) {
			// 플립뷰 페이지 변경시 데이터 처리를 하는 메소드...
			pageChange(false);
		}
		else if(strKey.equals("changeJisuButtonText")) {
			// 버튼 텍스트 변경 처리...
			changeJisuButtonText((String) (obj[1]));
		}
		else if(strKey.equals("loadJisu")) {
			loadJisu();
		}
		else if(strKey.equals("saveJisuList")) {
			// Only the exact string "true" marks the save as closing the form when its reply
			// arrives.
			m_bCloseForm = ((String)(obj[1])).equals("true") ? true : false;
			saveChangeCode(false);
		}
		else if(strKey.equals("cancleChangeList")) {
			// 취소버튼 클릭시 리스트를 이전상태로 복구 처리...
			cancleChangeList();
		}
		else if(strKey.equals("checkChanged")) {
			checkChanged();
		}
	}
	
	/**
	 * Only the grid and form references are dropped; any request, script or handler message after
	 * this would go through the null form reference.
	 */
	private void doClearUserObject() {
		// 사용자 정의 객체 소멸 처리...
		m_gxJisuList = null;
		m_pFormInterface = null;
	}
}
