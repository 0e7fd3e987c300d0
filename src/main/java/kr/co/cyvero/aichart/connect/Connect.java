/*
 * Runs the client's staged startup sequence against the server. A step counter in m_status picks
 * what connectProcess does. The host calls OnRecv with event 2 both to run a step's request (nMain
 * 0) and to deliver a reply (a TR key in nMain and its bytes in msg.obj). The steps cover the
 * version check, asset download, device-key check, login, push connect, in-app purchase list and
 * finish. Each dispatch method cuts fixed-width fields out of the reply, stores the results,
 * advances the step and re-enters connectProcess. reConnect and startConnect reset the sequence,
 * and m_strUUID carries the device key from the key file or the server into login and in-app
 * requests.
 */
package kr.co.cyvero.aichart.connect;

import android.content.Context;
import android.os.Environment;
import android.os.Message;

import axis.core.define.piAxisWizard;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import app.market.quote.TextUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.main.MainInterface;
import kr.co.cyvero.aichart.main.MainInterface.piAxisConnect;
import kr.co.cyvero.aichart.main.MainInterface.piAxisMain;
import kr.co.cyvero.aichart.user.UserSetting;

/**
 * Every outgoing request goes through m_pMainInterface.connect with a numeric code, and every
 * reply or connection event comes back through OnRecv.
 */
public class Connect implements piAxisConnect {
	public final static String CHECKKEY_TR     = "PIAOUUID";
	public final static String LOGON_TR = "AILOGON"; 
	public final static String ORDER_TR = "PIWORDER"; 
	public final static String NOTICE_TR = "PIAOMPOP"; 		// 공시 송수신 TR
    public final static String RECOVERY_ACCOUNT = "PIWORSTR"; 

	// 시스템 버전 카테고리 구분 및 버전 TR
	public final static String VERSION_TR = "PIWOMVER"; 		// 최신버전 조회 TR
	public final static String VERSION_CLASSIFY = "aic";		// 버전 카테고리 구분

	/**
	 * Values of nMain that connectProcess matches to route a reply's bytes to the right parser.
	 */
	public final static int TRKEY_VERSION   = 1;
	public final static int TRKEY_CHECKKEY  = 2;
	public final static int TRKEY_NOTICE    = 4;
	public final static int TRKEY_ORDER    = 5;
	
	public final static int VERSION_CHECK_HIGH = 1;
	public final static int VERSION_CHECK_NORMAL = 0;
	public final static int VERSION_CHECK_LOW = -1;
	/**
	 * Compared with the first character of the decoded version reply.
	 */
	public final static String VERSION_ERROR = "0";
	public final static String VERSION_SUCC = "1";

	/**
	 * reConnect increments the counter before comparing with ">", so three retries reopen the
	 * server and the fourth gives up. At that point the count is 4, which is greater than 3.
	 */
	private static int RECONNECT_MAX_COUNT = 3;
	private int m_nReconnectCount = 0;
	/**
	 * While true, reConnect does nothing; startConnect and OnRecv event 4 clear it.
	 */
	private boolean m_bReconnectUser = false;
	private boolean m_bDupConnection = false;
	
	private ConnectStatus m_status;
	/**
	 * Filled from the key file in requestCheckKey, from the check-key reply, or from user info on
	 * OnRecv event 6; used as the login id and as the fallback in-app user.
	 */
	private String m_strUUID = "";
	
	private Context m_pContext = null;
	private MainInterface.piAxisMain m_pMainInterface = null;
	private piAxisWizard m_pWizard = null;
	
	public Connect(Context pContext, piAxisMain pMainInterface, piAxisWizard pWizard) {
		m_pContext = pContext;
		m_pMainInterface = pMainInterface;
		m_pWizard = pWizard;
		
		// Gives a fresh ConnectStatus whose isFirstConnect is true, so the first full run takes
		// the first-connect branches.
		initialize();
	}
	
	/**
	 * Copies every character except chDel, and null yields an empty string. For example,
	 * "03.01.08" with '.' becomes "030108".
	 */
	private String DeleteChar(String strText, char chDel) {
		if (strText != null) {
			StringBuffer strBufTemp = new StringBuffer();

			for (int i = 0; i<strText.length(); i++) {
				if (strText.charAt(i) != chDel) {
					strBufTemp.append(strText.charAt(i));
				}
			}
			
			return strBufTemp.toString();
		} else {
			return "";
		}
	}
	
	/**
	 * Clamps both bounds into the array and keeps to >= from, so an out-of-range slice returns
	 * fewer bytes or an empty string instead of throwing. For example, with length 10, start 8 and
	 * end 20, only bytes 8 and 9 are used. Bytes are decoded as MS949 when bToEUC is set,
	 * otherwise with the platform default charset.
	 */
	private String GetString(byte[] byte_Data, int start, int end, boolean bToEUC) throws UnsupportedEncodingException {
		int from = Math.max(0, Math.min(start, byte_Data.length));
		int to = Math.max(from, Math.min(end, byte_Data.length));
		byte[] temp = new byte[to - from];
		
		for (int i = 0; i < temp.length; i++) {
			temp[i] = byte_Data[from + i];
		}
		
		if (bToEUC == true) {
			return new String(temp, "MS949");
		} else {
			return new String(temp);
		}
	}
	
	/**
	 * True only when device value 35 is non-null and not blank after trimming.
	 */
	private boolean IsPhoneNumber() {
		String phoneNumber = m_pMainInterface.getDevice(35);
		
		if (phoneNumber != null) {
			phoneNumber = phoneNumber.trim();
		}
		
		if (phoneNumber != null && phoneNumber.length() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Splits on the literal strChar, appends the pieces to strList and returns how many it added.
	 * For "03.01.08" it adds "03", then "01", then the trailing "08" and returns 3. A trailing
	 * delimiter adds no empty piece, so "a." gives 1. Text with no delimiter is added whole,
	 * giving 1.
	 */
	private int ParsingCharString(String strTemp, ArrayList strList, String strChar) {
		int nReturnCnt = 0;
		
		int nCharPos = strTemp.indexOf(strChar);
		
		if(nCharPos < 0) {
			strList.add(strTemp);
			nReturnCnt++;
		} else {
			String strBufTemp  = strTemp;

			while(nCharPos >= 0) {
				strList.add(strBufTemp.substring(0, nCharPos));
				strBufTemp = strBufTemp.substring(nCharPos + 1);
				
				nCharPos = strBufTemp.indexOf(strChar);
				
				if(nCharPos < 0 && strBufTemp.length() > 0) {
					strList.add(strBufTemp.substring(0, strBufTemp.length()));
					nReturnCnt++;
				}
				
				nReturnCnt++;
			}
		}
		
		return nReturnCnt;
	}
	
	/**
	 * Empty input gives 0. A leading '.' gets a "0" prepended and a leading '+' is stripped before
	 * Double.parseDouble, which throws NumberFormatException on non-numeric text. For example,
	 * "030108" gives 30108.0.
	 */
	private double StringToDouble(String str) {
		if (str.length() <= 0)
			return 0;

		char cSign = str.charAt(0);

		if (cSign == '.') {
			str = "0" + str;
		}

		if (cSign == '+') {
			str = str.substring(1);
		}

		return Double.parseDouble(str);
	}
	
	/**
	 * Subtype 3 marks the end of the asset download: it closes the asset connection and returns
	 * false. Any other subtype returns true so step 3 keeps waiting.
	 */
	private boolean checkASSETDownload(int nSubType) {
		if (nSubType == 3) {
			resourceDisconnectAsset();

			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Cases that end with break fall to the shared setNextStep at the bottom. Cases that return
	 * either wait for a reply or advance and re-enter themselves.
	 */
	private void connectProcess(int nMain, Message msg) {
		axLog.d("connect", "connectProcess[" + m_status.getCurrentStep() + "][" + nMain + "][" + msg + "][" + m_status.isFirstConnect + "]");
		switch (m_status.getCurrentStep()) {
			// In step 0 only a notice reply is handled. Otherwise startConnect reopens the server
			// connection and the trailing setNextStep moves the sequence on.
			case 0:
				System.out.println("ddong connect step : ConnectStatusStepStart");
				if (nMain > 0) {
					switch (nMain) {
						case TRKEY_NOTICE:
							dispatchNotice((byte[]) msg.obj);
							break;
					}
					return;
				}
				startConnect();
				break;

			// Sends the version request, or parses its reply; dispatchVersion decides whether the
			// step advances.
			case 1:
				if (nMain > 0) {
					switch (nMain) {
						case TRKEY_VERSION:
							dispatchVersion((byte[]) msg.obj);
							break;
					}
				} else {
					requestVersion();
				}
				return;

			// Opens the asset connection; breaking advances to step 3, where download progress
			// arrives.
			case 2:
				System.out.println("ddong connect step : ConnectStatusStepASSET");
				resourceConnectAsset();
				break;

			case 3:
				System.out.println("ddong connect step : ConnectStatusStepASSETDownload");
				System.out.println("ddong ConnectStatusStepASSETDownload nSubType=" + nMain);
				// asset 받기 끝날 때까지 다음 step 진행 안함
				if (!checkASSETDownload(nMain)) {
					MainActivity.getMainInterface().reloadCodeList();
					m_status.setNextStep();
					connectProcess(0, null);
				}
				return;

			case 4:
				System.out.println("ddong connect step : ConnectStatusStepCHECKKEY");
				System.out.println("ddong ConnectStatusStepCHECKKEY : " + nMain);
				// Sends the key check, or parses its reply; dispatchCheckKey advances and
				// re-enters on acceptance.
				if (nMain > 0) {
					switch (nMain) {
						case TRKEY_CHECKKEY:
							dispatchCheckKey((byte[]) msg.obj);
							break;
					}
				} else {
					requestCheckKey();
				}
				return;

			// OnRecv event 6 jumps straight here with setCurrentStep(5). Breaking advances to step
			// 6.
			case 5:
				System.out.println("ddong connect step : ConnectStatusStepLOGIN");
				requestLogin();
				break;

			case 6:
				// Only the first connect opens the push connection (code 9) and waits. Later runs
				// skip directly to step 7.
				if (m_status.isFirstConnect) {
					System.out.println("ddong connect step : ConnectStatusStepPUSH");
					m_pMainInterface.connect(9, m_pMainInterface.getIP(57), m_pMainInterface.getPort(57), null);
				} else {
					System.out.println("ddong skipPush");
					m_status.setNextStep();
					connectProcess(0, null);
				}
				return;

			case 7:
                axLog.d("connect", "ConnectStatusStepStartGoogleInApp");

				// The in-app list request does not hold the sequence; step 8 runs immediately.
				onStepStartGoogleInApp();	
				m_status.setNextStep();
				connectProcess(0, null);
				return;
						
			case 8:
				axLog.d("connect", "ConnectStatusStepSendPurchaseList[" + m_status.getCurrentStep() + "]");
				// onSendPurchaseList moves the step itself, either to wait at 9 or past it.
				onSendPurchaseList();
				return;
				
			case 9:
				axLog.d("connect", "ConnectStatusStepPurchaseList[" + m_status.getCurrentStep() + "]");

				// On first connect the purchase reply completes the wait and the sequence proceeds
				// to step 10. On later connects the data is handed over and the step stays.
				if (m_status.isFirstConnect) 
				{
					onPurchaseList((byte[])msg.obj);
					m_status.setNextStep();
					connectProcess(0, null);
				}else {
					onPurchaseList((byte[])msg.obj);
				}
				return;
			
			case 10:
				System.out.println("ddong connect step : ConnectStatusStepEnd");
				// Reports completion with code 16 on the first connect and 17 afterwards, and
				// requests notices only the first time. It then clears isFirstConnect so later
				// runs take the reconnect branches, and zeroes the retry counter.
				m_status.initStep();
				m_pMainInterface.connect(m_status.isFirstConnect ? 16 : 17, "", 0, msg);
				if (m_status.isFirstConnect) {
					requestNotice();
				}
				m_status.isFirstConnect = false;
				m_nReconnectCount = 0;
				initUserPaidKey();// 회원 접속후 일 단위로 유료 사용 제어
				
				return;
		}

		// Shared advance for every case that ends with break.
		m_status.setNextStep();
	}
	
	/**
	 * Reply layout in bytes: UUID 0-35, device key 36-55, accept flag 56, free flag 57, paid flag
	 * 58. At least 59 bytes are required; shorter or null input only sends code 22.
	 */
	private void dispatchCheckKey(byte[] buffer) {
		System.out.println("ddong dispatchCheckKey[" + (buffer == null ? 0 : buffer.length) + "]");
		if (buffer == null || buffer.length < 19 * 3 + 2) {
			System.out.println("ddong dispatchCheckKey size error -> reConnect afer 1seconds");
			MainActivity.getMainInterface().connect(22, "", 0, null);
			
			return;
		}
		
		try {
			String dispatchCheckKey = GetString(buffer, 0, buffer.length, true);
			String strUUID = GetString(buffer, 0*3, 12*3, true).trim();
			String strDeviceKey = GetString(buffer, 12*3, 18*3 + 2, true).trim();
			String strAcceptFlag = GetString(buffer, 18*3 + 2, 18*3 + 3, true);
			String strFree = GetString(buffer, 18*3+3, 18*3+4, true);
			String strPaidFlag =GetString(buffer, 18*3+4, 18*3+5, true);
			
			
			System.out.println("dispatchCheckKey[" + strUUID + "][" + strDeviceKey + "][" + strAcceptFlag + "]");
			System.out.println("dispatchCheckKey[" + strFree + "][" + strPaidFlag + "]");
			
				
			// Stores the UUID and device key through getUserInfo codes 25 and 32, and keeps the
			// paid flag in user settings.
			MainActivity.getMainInterface().getUserInfo(25, 51, strUUID); // 수신 받은 UUID 설정
			MainActivity.getMainInterface().getUserInfo(32, 51, strDeviceKey); // 수신 받은 디바이스키 설정
			UserSetting.setValue("USER_INFO", "USER_PAID_TYPE", strPaidFlag);
			m_strUUID = strUUID;
			
				
			// "1" means approved. Without a phone number the view switches to 1 and the step stays
			// at 4; otherwise the step advances.
			if (strAcceptFlag.equals("1")) {
				System.out.println("ddong dispatchCheckKey-1");
				// 승인 완료
				if (IsPhoneNumber() == false) {
					MainActivity.getMainInterface().changeView(1);
					return;
				}
				
				m_status.setNextStep();
			} else if (strAcceptFlag.equals("3")) {
				System.out.println("ddong dispatchCheckKey-3");
				// 단말기 변경
				writeUUIDtoFile(strUUID);

				if (IsPhoneNumber() == false) {
					MainActivity.getMainInterface().changeView(1);
					return;
				}

				m_status.setNextStep();
			} else if (strAcceptFlag.equals("B")) {
				// 회원탈퇴
				String strData = "";
				// For "B", bytes from 57 onward are decoded with the default charset and passed as
				// the withdrawal date. The UUID is saved, view 5 is shown and the sequence stops
				// at this step.
				if(buffer.length > 18*3+3) {
	                strData = GetString(buffer, 18*3+3, buffer.length, false);
	                MainActivity.getMainInterface().setPushData("WITHDRAWDATE", strData);
				}
				
				writeUUIDtoFile(strUUID);
				MainActivity.getMainInterface().changeView(5);
				
                return;
			} else if (strAcceptFlag.equals("e")) {
				return;
			} else if (strAcceptFlag.equals("0")) {
				// "0" means a new key was issued. It is saved and the step advances with no
				// phone-number check. Any other flag, including "e", returns without advancing.
				System.out.println("ddong dispatchCheckKey-new");
				// 신규키 생성
				writeUUIDtoFile(strUUID);

				m_status.setNextStep();
			} else {
				return;
			}

			// Runs the login step right away with nMain 0.
			connectProcess(0, null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Byte fields: title 0-119, document ID 120-127, date/time 128-133. The type at 134 and the
	 * contents at 135-254 are read only when the buffer is longer than 134 bytes. The fields are
	 * forwarded as one comma-joined string with code 20, and only when title, ID and date/time are
	 * all non-empty.
	 */
	private void dispatchNotice(byte[] buffer) {
		if (buffer != null && buffer.length >= 1) {
			String strTitle = "", strDocID = "", strDateTime = "", strNoticeType = "", strContents = "";
			axLog.d("connect", "dispatchNotice[" + buffer.length + "]");
			try {
				strTitle = GetString(buffer, 0*3, 40*3, true).trim();
				strDocID = GetString(buffer, 40*3, 42*3+2, true).trim();
				strDateTime = GetString(buffer, 42*3+2, 44*3+2, true).trim();
				if (buffer.length > 44*3+2) { 
					strNoticeType = GetString(buffer, 44*3+2, 44*3+3, true).trim();
					strContents = GetString(buffer, 44*3+3, 84*3+3, true).trim();
				} else {
					strNoticeType = "";
					strContents = "";
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			axLog.d("connect", "dispatchNotice[" + strTitle + "][" + strDocID + "]");
			if (strTitle.equals("") == false && strDocID.equals("") == false && strDateTime.equals("") == false) {
				m_pMainInterface.connect(20, strTitle + "," + strDocID + "," + strDateTime + "," + strNoticeType + "," + strContents, 0, null);
			}
		}
	}

	private void dispatchVersion(byte[] byte_Data) {
		String strVersion = "", strValue = "";
	
		try {
			// The payload must be exactly 273 bytes. After decoding, the character fields are:
			// flag 0, version 1-16, store link 17-144, extra info 145-272.
			if (byte_Data == null || byte_Data.length != 91 * 3) {
				System.out.println("ddong dispatchVersion size error -> reConnect afer 1seconds");
				m_pMainInterface.connect(22, "", 0, null);
				
				return;
			}

			System.out.println("ddong dispatchVersion[" + byte_Data.length + "]");
			String strReceiveData = GetString(byte_Data, 0, byte_Data.length, true);
			String strSuccState = strReceiveData.substring(0, 0+1).trim();
			
			System.out.println("ddong dispatchVERSION-strSuccState[" + strSuccState + "]");
			// Stores a default store link first; a successful reply then overwrites it with the
			// link it carries.
			m_pMainInterface.getUserInfo(33, 51,  "market://details?id=kr.co.cyvero.aichart");
			
			if (strSuccState.equals(VERSION_SUCC)) {
				strVersion = strReceiveData.substring(1, 1+16).trim();
				strValue = DeleteChar(strVersion, '.');
				
				// android market link
				String strMarketLink = strReceiveData.substring(17, 17+128).trim();
				
				m_pMainInterface.getUserInfo(33, 51, strMarketLink);
				
				String strExtraInfo = strReceiveData.substring(145, 145+128).trim();
				System.out.println("ddong dispatchVERSION[" + strSuccState + "][" + strVersion + "][" + strMarketLink + "][" + strExtraInfo + "]");

				m_pMainInterface.setRecvVersion(strVersion);

				// Compares the built-in version with the server's version with dots removed. For
				// "03.01.09", 30108 is less than 30109, so the update branch runs. For "03.01.08"
				// the values are equal and the sequence continues to step 2.
				if (StringToDouble("030108") >= StringToDouble(strValue)) {
					// 앱 버전이 서버 버전 이상이면 다음 step 진행
					m_status.setNextStep();
					connectProcess(0, null);
					return;
				}

				ArrayList<String> strList = new ArrayList<String>();
				int nCount = ParsingCharString(strVersion, strList, ".");
				String strBildType = "", strBuildNumber = "";
				
				// A newer server version that still starts "03.01" reports 64 and leaves the step
				// at 1. Any other newer version stops the sequence and reports 65, and a failed
				// reply reports 66.
				if (nCount > 0) {
					strBildType = strList.get(0).toString();
					strBuildNumber = strList.get(1).toString();
				}
				
				// 현재 버전보다 높았을 경우					
				if (strBildType.equals("03") && strBuildNumber.equals("01")) {
					m_pMainInterface.versionCheck(64);
				} else {
					stopConnect();
					m_pMainInterface.versionCheck(65);
				}
			} else {
				System.out.println("ddong dispatchVERSION-error");
				// 에러 버전
				stopConnect();
				m_pMainInterface.versionCheck(66);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}	
	// 회원 접속후 일 단위로 유료 사용 제어
	private void initUserPaidKey(){
		String strCurrentDate = MainActivity.getMainInterface().getDate().substring(0, 8);		
		String strConsumeDate = UserSetting.getValue("CONSMUE", "KEY_CONSUME_DATE");
		
		if(strConsumeDate == null || strConsumeDate.equals("")){
			//Nothing
		}else if(strCurrentDate.equals(UserSetting.getValue("CONSMUE", "KEY_CONSUME_DATE").substring(0, 8))){
			return;
		}
		UserSetting.setValue("CONSMUE", "KEY_CONSUME_COUNT", "0");
		UserSetting.setValue("CONSMUE", "KEY_CONSUME_ITEM", "0");
	}
	
	private void initialize() {
		m_status = new ConnectStatus();
		m_status.isFirstConnect = true;
	}
	/**
	 * Forwards the purchase bytes only when a user is known. On first connect that means a
	 * non-blank login user; on later connects it means a non-blank device UUID.
	 */
	private void onPurchaseList(byte[] data) {
		boolean bCost = false;
		if (m_status.isFirstConnect) {
			if (axLogin.sharedService().m_user == null || axLogin.sharedService().m_user.trim().length() < 1) {				
				bCost = false;
			} else {
				bCost = true;
			}
		} else {
			if (MainActivity.getMainInterface().getDeviceUUID() == null || MainActivity.getMainInterface().getDeviceUUID().trim().length() < 1) {
				bCost = false;			
			} else {
				bCost = true;				
			}
		}
		
		if (bCost) {
			MainActivity.getMainInterface().dispatchPurchaseDataList(data);
		}
	}
	
    private void onSendPurchaseList() {
    	// Without a login user nothing changes and the step stays at 8.
    	if (axLogin.sharedService().m_user != null && axLogin.sharedService().m_user.trim().length() > 0) {
			// A false result means no reply will come, so the step moves past 8 and also past 9 if
			// it landed there, then the next step runs. A true result moves to 9 to await the
			// reply.
			if (!MainActivity.getMainInterface().requestPurchaseDataList(m_pWizard)) {
				m_status.setNextStep();

				if (m_status.getCurrentStep() == 9) {
					m_status.setNextStep();
				}

				connectProcess(0, null);
				axLog.d("connect", "!MainActivity.getMainInterface().getListener().requestPurchaseDataList(m_pWizard) false");

				return;
			}else {
				m_status.setNextStep();
				axLog.d("connect", "!MainActivity.getMainInterface().getListener().requestPurchaseDataList(m_pWizard) true");
			}
    	}
    }	
	
	private void onStepStartGoogleInApp() {
		onStartGoogleInApp();
	}
	
	/**
	 * Closes and resets the sequence, then counts the attempt. Past the limit it sets the block
	 * flag and reports code 18 instead of reconnecting; otherwise it reopens the server and
	 * advances.
	 */
	private void reConnect() {
		if (m_bReconnectUser) {
			return;
		}
		
		serverDisconnectAxis();
		m_status.initStep();

		m_nReconnectCount++;

		if (m_nReconnectCount > RECONNECT_MAX_COUNT) {
			m_bReconnectUser = true;
			m_nReconnectCount = 0;

			m_pMainInterface.connect(18, "", 0, null);
			
			return;
		}

		serverConnectAxis();
		m_status.setNextStep();
	}
	
	private void resourceConnectAsset() {
		m_pMainInterface.connect(3, m_pMainInterface.getIP(54), m_pMainInterface.getPort(54), null);
	}
	
	private void resourceDisconnectAsset() {
		m_pMainInterface.close(4, m_pMainInterface.getIP(54), m_pMainInterface.getPort(54));
	}
	
	private void serverDisconnectAxis() {
		m_bDupConnection = false;
		m_pMainInterface.close(2, MainInterface.serverHost("203.0.113.10"), 15221);
	}
	
	/**
	 * Clears the retry block and closes before connecting, so each start begins from a new server
	 * session.
	 */
	private void startConnect() {
		m_bReconnectUser = false;

		serverDisconnectAxis();
		m_status.initStep();
		serverConnectAxis();
	}
	
	private void stopConnect() {
		m_status.initStep();
	}
	
	/**
	 * Overwrites deviceKey.txt under external storage with the UUID encoded as KSC5601, which is
	 * the same path requestCheckKey reads. I/O errors are only printed.
	 */
	private void writeUUIDtoFile(String strUUID) {
		System.out.println("ddong writeUUIDtoFile[" + m_strUUID + "]");
		File dir = Environment.getExternalStorageDirectory();
		File myFile = new File(dir, "/kr.co.cyvero.StockTalk/deviceKey.txt");
		
		try {
			FileOutputStream fOut = new FileOutputStream(myFile);
			fOut.write(strUUID.getBytes("KSC5601"));
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException FNFE) {
			FNFE.printStackTrace();
		} catch (IOException IOE) {
			IOE.printStackTrace();
		}
	}

	@Override
	public void OnRecv(int nConnectEvent, int nMain, Message msg) {
		switch (nConnectEvent) {
			case 1:
				initialize();
				break;
				
			case 2:
				connectProcess(nMain, msg);
				break;
		
			case 3:
				reConnect();
				break;
			
			case 4:
				m_bReconnectUser = false;
				reConnect();
				break;
				
			case 5:
				serverDisconnectAxis();
				break;

			case 6:
				m_strUUID = m_pMainInterface.getUserInfo(25, 52, "");

                System.out.println( "ddong checkkey - ci_createkey : " + m_strUUID );
				m_status.setCurrentStep(5);
				connectProcess(0, null);
				break;
		}
	}
	
	//Google Inapp 
	public void onStartGoogleInApp() {
		if (axLogin.sharedService().m_user == null || axLogin.sharedService().m_user.trim().length() < 1) 
		{
			axLogin.sharedService().m_user = m_strUUID;
		}
		if (axLogin.sharedService().m_user != null && axLogin.sharedService().m_user.trim().length() > 0)
		{
			MainActivity.getMainInterface().requestInAppPurchaseList();	
		}
	}

	/**
	 * Reads the first line of the key file as euc-kr. After trimming it must be exactly 36
	 * characters; otherwise the file is deleted and view 1 is shown. A missing file also shows
	 * view 1 without sending anything.
	 */
	public void requestCheckKey() {
		System.out.println( " ddong requestcheckkey" );
		m_strUUID = "";
		String readLine = null;
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kr.co.cyvero.StockTalk/deviceKey.txt";
		File file = new File(path);

		if(true == file.exists()){
			FileInputStream stream = null;
			try {
				stream = new FileInputStream(path);
				BufferedReader br = new BufferedReader(new InputStreamReader(stream,"euc-kr"));
				readLine = br.readLine();
				br.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (stream != null) try { stream.close(); } catch (IOException e) { e.printStackTrace(); }
			}

			System.out.println( "ddong requestCheckKey-file[" +  readLine + "]" );

			if(readLine != null)
			{
				readLine.trim().length();
			}
				
			System.out.println("ddong requestCheckKey-strUUID[" + readLine + "]");
			if (readLine != null && readLine.trim().length() > 0) {
				m_strUUID = readLine.trim();
			}

			if (m_strUUID.length() != 36) {
				System.out.println( "ddong remove Key file" );
				file.delete();
				MainActivity.getMainInterface().changeView(1);
				
				return;
			} else {
				System.out.println("ddong requestCheckKey=[" + m_strUUID + "]");
				// The request packs three fields sized with TextUtil.fixLength: app class 8, UUID
				// 36 and the phone value 12. It is sent with code 6.
				String strBuffer  = TextUtil.fixLength(VERSION_CLASSIFY, 8)
						                        + TextUtil.fixLength(m_strUUID, 36)
						                        + TextUtil.fixLength(MainActivity.getMainInterface().getDevice(35), 12);

				System.out.println("@@ requestCheckKey[" + strBuffer + "][" + m_strUUID + "]");
				MainActivity.getMainInterface().connect(6, strBuffer, strBuffer.length(), null);
			}
		
			return;
		} else {
			System.out.println("ddong requestCheckKey-not file" );
			MainActivity.getMainInterface().changeView(1);
		}
	}

	/**
	 * The login record carries the UUID as id, an empty password, option G11, the app class,
	 * device values 35 to 38, the app version code and the push key. Its bytes are sent with code
	 * 7.
	 */
	public void requestLogin() {
		LoginTRstruct login = new LoginTRstruct();
		
        login.setId( m_strUUID );
        login.setPassword( "" );
        login.setOptn( "G11" );
        login.setAppName( VERSION_CLASSIFY );
		
        login.setPhoneFlag(m_pMainInterface.getDevice( 35 ) );
        login.setMapAddress(m_pMainInterface.getDevice( 36 ) );
        
        login.setDeviceID( m_pMainInterface.getDevice( 37 ) );        
        login.setFiller( m_pMainInterface.getAppVersionCode() );
        login.setEmail( m_pMainInterface.getDevice( 38 ) );

        login.setPushkey(m_pMainInterface.getPushKey());
        byte[] sendData = login.getByte(); 
        
		System.out.println("ddong requestLogin pushkey=["+ m_pMainInterface.getPushKey()+"]");
		System.out.println("ddong requestLogin : " + new String( sendData ) );
		m_pMainInterface.connect(7, new String(sendData), sendData.length, null);
	}


	@Override
	public void requestNotice() {
		// The notice reply returns with TRKEY_NOTICE and is parsed in the step-0 branch of
		// connectProcess.
		m_pMainInterface.connect(19, " ", 1, null);
	}

	public void requestVersion() {
		StringBuffer strBufTemp = new StringBuffer();

		// Sends the app class padded to 3 and the built-in version padded to 16 with code 5. The
		// reply is checked against the same built-in version in dispatchVersion.
		strBufTemp.append(ObjectUtils.convertStringToNString(VERSION_CLASSIFY, 3, true));
		strBufTemp.append(ObjectUtils.convertStringToNString("030108", 16, true));
		
		m_pMainInterface.connect(5, strBufTemp.toString(), strBufTemp.length(), null);
	}

	@Override
	public void resetReconnectCnt() {
		m_nReconnectCount = 0;
	}

	public void serverConnectAxis() {
		// m_bDupConnection is set on open and cleared in serverDisconnectAxis.
		m_bDupConnection = true;
		m_pMainInterface.connect(1, MainInterface.serverHost("203.0.113.10"), 15221,  null);
	}

	@Override
	public void setNextStep() {
		m_status.setNextStep();
	}
}
