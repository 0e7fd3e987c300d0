/*
 * Drives a terms-consent form: when OK is clicked it checks the phone number and three consent
 * boxes, then sends either a key-check request or, if the RECOVERY_ACC push flag is "Y", an
 * account-recovery request first. Requests go out through the form interface as evArgs messages
 * tagged with a TRKEY value. Stream replies are routed back by that same value to the two dispatch
 * methods. Replies may write the device UUID to a file in external storage, switch the main view
 * through the Handler, or show a popup. A free event clears every field, so nothing may be called
 * after it.
 */
package axis.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import axis.common.AxisEvents.evArgs;
import axis.common.AxisLayout;
import axis.common.util.axStorage;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.define.AxisForm;
import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.form.util.ObjectUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.main.MainInterface.piAxisMain;
import kr.co.cyvero.aichart.user.UserSetting;

public class AccessTermsView implements piAxisFormListener {
    //Handler MSG_
    private final static int HANDLE_MSG_CHANGE_MAIN_VIEW = 1;
    /**
     * Values for msg.what, which only the Handler built in initialize reads.
     */
    private final static int HANDLE_MSG_REQUEST_TR = 2;

    //TR 요청 종류 구분 Key
    private final static int TRKEY_CHECK_KEY = 1;
    /**
     * Tags sent with each request; onRecvSTREAM compares arg2 of stream messages against these to
     * pick the reply parser.
     */
    private final static int TRKEY_RECOVERY_ACCOUNT_KEY = 2;


    ////axForm
    private static final String OBJNAME_CHECK_USE = "ckUse";
    private static final String OBJNAME_CHECK_PRIVACY = "ckPrivacy";
    private static final String OBJNAME_CHECK_PHONE_NUM = "ckPhoneNum";
    private static final String OBJNAME_EDIT_PHONE = "etPhone";
    private static final String OBJNAME_BUTTON_OK = "btOk";
    private Context m_pContext = null;
    /**
     * Holds this same instance; it is cleared only by onRecvFREE.
     */
    private AccessTermsView m_pFormController = null;
    private AxisFormInterface m_pFormInterface = null;
    piAxisMain m_pMainInterface = null;
    private axCheck m_pUse = null;
    private axCheck m_pPrivacy = null;
    private axCheck m_pPhoneNum = null;
    private axEdit m_pPhone = null;
    ////

    ////member
    private Handler m_pHandler = null;


    //생성자
    public AccessTermsView(Context pContext, AxisFormInterface pInterface){
        // The listener must be set before initialize runs, and m_pMainInterface must be fetched
        // before it, because the Handler built there uses it.
        m_pContext = pContext;
        m_pFormController = this;
        m_pFormInterface = pInterface;
        m_pFormInterface.m_Listener = this;
        m_pFormInterface.setListener("FMEVENT_LISTENER");
        m_pFormInterface.setListener("STREAM_LISTENER");
        m_pFormInterface.setListener("RUNMETHOD_LISTENER");
        m_pFormInterface.setListener("PUSH_LISTENER");

        m_pMainInterface = MainActivity.getMainInterface();

        initialize();
    }

    //Listener events: 1 stream, 2 push, 3 form event, 4 run method, 5 free
    @Override
    public void onRecv(int nType, Message pMessage) {
        switch(nType){
            case 3:
                onRecvFMEVENT(pMessage);
                break;
            case 1:
                // For stream messages, obj holds the reply bytes, arg1 the length and arg2 the
                // TRKEY value that onRecvSTREAM switches on.
                onRecvSTREAM((byte[])pMessage.obj, pMessage.arg1, pMessage.arg2);
                break;
            case 4:
                onRecvRUNMETHOD(pMessage);
                break;
            case 2:
                onRecvPUSH(pMessage);
                break;
            case 5:
                onRecvFREE(pMessage);
                break;
        }
    }

    /**
     * Copies the bytes from nStart up to but not including nEnd, then decodes them as MS949 or the
     * platform default charset. For example, (0, 36) covers the first 36 bytes, and (56, 57)
     * covers the single byte at 56. It throws if nEnd is past the array or smaller than nStart.
     */
    private String GetString(byte[] pData, int nStart, int nEnd, boolean bEUCKR) throws UnsupportedEncodingException {
        byte[] pByte = new byte[nEnd - nStart];
        for(int i=0; i<pByte.length; i++){
            pByte[i] = pData[nStart + i];
        }
        if(bEUCKR){
            return new String(pByte, "MS949");
        }else{
            return new String(pByte);
        }
    }

    private void initialize(){
        // Each lookup is cast straight to its widget type, so a form object with another type or
        // name fails here.
        m_pUse = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_USE);
        m_pPrivacy = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_PRIVACY);
        m_pPhoneNum = (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_PHONE_NUM);
        m_pPhone = (axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_PHONE);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_BUTTON_OK, AxisForm.EV_CLICK);

        // A Handler made with no Looper binds to the Looper of the thread running the constructor,
        // so that thread must have one; queued messages then run on it.
        m_pHandler = new Handler(){
            @Override
            public void handleMessage(Message msg)
            {
                switch(msg.what){
                    case HANDLE_MSG_CHANGE_MAIN_VIEW:
                    {
                        // msg.obj must be a numeric string such as "2". Anything else throws
                        // NumberFormatException on the handler thread.
                        m_pMainInterface.changeView(Integer.parseInt((String)msg.obj));

                    }break;
                    case HANDLE_MSG_REQUEST_TR:
                    {
                        //계정 복구 요청
                        if(msg.arg1 == TRKEY_RECOVERY_ACCOUNT_KEY){
                            // The posted obj is the device UUID from onComplete, passed as the
                            // phone-number argument.
                            requestRecoveryAccount((String)msg.obj);
                        }
                        else if(msg.arg1 == TRKEY_CHECK_KEY){//체크 및 키 value 요청
                            requestCheckKey();
                        }
                    }break;
                }

                super.handleMessage(msg);
            }
        };

    }

    //TR 요청
    public void requestTR(int nKey, String szTRSvrCode, byte[] pData, int nLength){
        // Slot 0 of m_obj is left null. Slots 1 to 5 carry the key, server code, data, data byte
        // count and nLength, and every caller here passes 0 for nLength. pData must not be null
        // because its length is read.
        Message message = new Message();
        message.what = 134;
        evArgs args = new evArgs();
        args.m_countObj = 6;
        args.m_obj = new Object[6];
        args.m_obj[1] = nKey;
        args.m_obj[2] = szTRSvrCode;
        args.m_obj[3] = pData;
        args.m_obj[4] = pData.length;
        args.m_obj[5] = nLength;

        message.obj = args;
        m_pFormInterface.m_FormInterface.OnMessage(message);
    }

    private void dispatchCheckKeyTR(byte[] pData, int nLength){
        // A reply has at least 57 bytes: UUID in bytes 0-35, account id in 36-55, one status
        // character at 56, and optional extra bytes after that. A shorter or null reply skips
        // parsing and calls connect(22, ...).
        if(pData != null && pData.length >= 57){//정상 동작
            String szJunkData = null;
            try {
                szJunkData = GetString(pData, 0, pData.length, true);
                String stPIAuuid = GetString(pData, 0, 36, true).trim();
                String stPIAcnid = GetString(pData, 36, 56, true).trim();
                String stErrorNo = GetString(pData, 56, 57, true);

                if(pData.length > 57){
                    String pI232chkno = GetString(pData, 57, pData.length, true);
                }
                //요청이 성공한 경우 키, 암호화된 값이 internal Mapping Area에 set됨
                m_pMainInterface.getUserInfo(25, 51, stPIAuuid);//piauuid
                m_pMainInterface.getUserInfo(32, 51, stPIAcnid);//acnid

                // Outcomes by status: "1" notifies the connection and stops; "3" and "0" save the
                // UUID and switch to view "2", and "3" also notifies; "B" shows the failure popup;
                // "e" and any other value do nothing.
                if(stErrorNo.equals("1")){//존재하는 아이디 귀신계정
                    MainActivity.getConnect().OnRecv(6, 0, null);
                    return;
                }else if(stErrorNo.equals("3")){//존재하지 않는 전화번호
                    writeUUIDtoFile(stPIAuuid);
                    changeMainView("2");
                    MainActivity.getConnect().OnRecv(6, 0, null);
                }else if(stErrorNo.equals("e")){//SG10 기기 정보 비교중 예외 발생(안드로이드 장비 정상 처리 불가능)
                    return;
                }else{
                    if(stErrorNo.equals("0")){
                        writeUUIDtoFile(stPIAuuid);        //완료후 -> 디바이스 uuid를 파일에 write
                        changeMainView("2");
                    }
                    if(stErrorNo.equals("B")){//예외 처리 실패
                        showDialog("계정 복구에 실패하였습니다.");
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else{//귀신계정확인 동작 구현
            m_pMainInterface.connect(22, "", 0, null);
        }
    }

    private void dispatchRecoveryAccountTR(byte[] pData, int nLength){
        // Only the first byte is read. "0" queues a key-check through the Handler instead of
        // calling it directly. Any other byte, an empty reply or a null reply shows the failure
        // popup.
        if(pData != null && pData.length >= 1) {
            try {
                if (GetString(pData, 0, 1, true).equals("0")){
                    //DB상 전화번호 존재
                    Message pMessage = Message.obtain();
                    pMessage.what = HANDLE_MSG_REQUEST_TR;
                    pMessage.arg1 = TRKEY_CHECK_KEY;
                    m_pHandler.sendMessage(pMessage);
                }else {
                    //DB상 존재하지 않음.
                    showDialog("계정 복구에 실패하였습니다.");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else{
            showDialog("계정 복구에 실패하였습니다.");

        }
    }

    private boolean isPhoneNumber(String phoneNumber){
        // matches() must cover the whole string: "01", then one of 0,1,6,7,8,9, then 3 or 4
        // digits, then 4 digits, for 10 or 11 digits in all. "01012345678" passes; a number with
        // hyphens or spaces fails.
        return phoneNumber.matches("01[016789]\\d{3,4}\\d{4}");
    }

    private void setHintNumber(String _szPhoneNumber){
        String phoneNumber = _szPhoneNumber.trim();
        // Only a trimmed number of 9 or more characters is saved. A shorter one leaves the stored
        // value unchanged.
        if(phoneNumber.length() >= 9){
            UserSetting.setValue("USER_INFO", "KEY_USER_PHONE", phoneNumber.trim());
        }
    }

    private void onComplete(){
        setHintNumber(m_pPhone.lu_getdata());
        String pushData = MainActivity.getMainInterface().getPushData("RECOVERY_ACC");
        // Only the exact value "Y" takes the recovery path. The flag is cleared first, so one
        // recovery is queued per flag set.
        if(pushData!=null && pushData.trim().length() >0 && pushData.equals("Y")){
            MainActivity.getMainInterface().setPushData("RECOVERY_ACC","");
            Message message = Message.obtain();
            message.what = HANDLE_MSG_REQUEST_TR;
            message.arg1 = TRKEY_RECOVERY_ACCOUNT_KEY;
            message.obj = MainActivity.getMainInterface().getDeviceUUID();
            m_pHandler.sendMessage(message);
        }else{
            requestCheckKey();
        }
    }

    public void requestCheckKey(){
        // This is the same file that writeUUIDtoFile writes. Only its first line is read, as
        // EUC-KR, and a missing or unreadable file leaves the UUID empty.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/kr.co.cyvero.StockTalk/deviceKey.txt";
        File file = new File(path);
        String piauuid = null;
        if(file.exists()){
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(path);
                try {
                    BufferedReader reader = null;
                    reader = new BufferedReader(new InputStreamReader(fis, "euc-kr"));
                    piauuid = reader.readLine();
                    reader.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
                }
            }

            if(piauuid != null && piauuid.trim().length()>0){
                piauuid = piauuid.trim();
            }
        }

        // A null UUID becomes "" so the payload always has a UUID field. phoneno is not defaulted
        // and may reach the converter as null.
        if(piauuid != null){
            piauuid = piauuid.trim();
        }else{
            piauuid = "";
        }

        String phoneno = m_pMainInterface.getDevice(35);

        if(phoneno != null){
            phoneno = phoneno.trim();
        }

        // The request body is three fields passed through convertStringToNString with widths 8, 36
        // and 12, in this order, and then encoded with the platform default charset.
        StringBuffer buffer = new StringBuffer();
        buffer.append(ObjectUtils.convertStringToNString("aic", 8, true));
        buffer.append(ObjectUtils.convertStringToNString(piauuid, 36, true));
        buffer.append(ObjectUtils.convertStringToNString(phoneno, 12, true));

        requestTR(TRKEY_CHECK_KEY, "PIAOUUID", buffer.toString().getBytes(), 0);
    }

    public void requestRecoveryAccount(String phoneNumber){
        if(phoneNumber != null){
            phoneNumber = phoneNumber.trim();
        }else{
            phoneNumber = "";
        }
        StringBuffer buffer = new StringBuffer();
        // The recovery body has two fields, widths 3 and 36, sent under a different server code
        // from the key check.
        buffer.append(ObjectUtils.convertStringToNString("aic", 3, true));
        buffer.append(ObjectUtils.convertStringToNString(phoneNumber, 36, true));
        requestTR(TRKEY_RECOVERY_ACCOUNT_KEY, "PIWORSTR", buffer.toString().getBytes(),0);
    }

    private void onRecvFMEVENT(Message pMessage){
        evArgs args = (evArgs)pMessage.obj;
        // Events from any object other than the OK button are ignored. m_obj[0] is expected to be
        // the name of the source object.
        if(!args.m_obj[0].equals(OBJNAME_BUTTON_OK))return;
        switch(pMessage.arg1){
            case AxisForm.EV_CLICK:
            {
                // The script runs on every click, before validation, so it runs even when a popup
                // follows.
                m_pFormInterface.m_FormInterface.runScript("onRestoreView", "");
                String phoneNumber = m_pPhone.lu_getdata();
                if(phoneNumber != null){
                    phoneNumber = phoneNumber.trim();
                }
                String msg = "";
                // Checks run in a fixed order and only the first failure is shown: empty input,
                // then bad format, then the terms box, the privacy box and the phone-collection
                // box. Passing all of them calls onComplete and skips the popup.
                if(phoneNumber != null && phoneNumber.length() >= 1) {

                    if(phoneNumber.length() < 9 || isPhoneNumber(phoneNumber) == false){
                        msg = "유효한 전화번호가 아닙니다.\n(숫자만 입력 가능합니다.)\n다시 입력해 주십시요.";
                    }else{
                        if(m_pUse.lu_getchecked() == false) {
                            msg = "서비스 이용약관에 동의하셔야 합니다";
                        }else if(m_pPrivacy.lu_getchecked() == false){
                            msg = "개인정보 취급방침에 동의하셔야 합니다";
                        }else if(m_pPhoneNum.lu_getchecked() == false){
                            msg = "서비스 관리를 위한 전화번호 수집에 동의하셔야 합니다";
                        }else{
                            onComplete();
                            return;
                        }
                    }

                }else{
                    msg = "전화번호를 입력해주세요";
                }
                showDialog(msg);
            }break;
        }

    }

    private void showDialog(final String cause){
        Activity pActivity = axStorage.getActivity();
        // Does nothing if there is no activity or it is finishing. Otherwise the popup is built on
        // the UI thread.
        if(pActivity != null && pActivity.isFinishing() == false){
            pActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The message text is stored under NOTI_CHECK before the popup is created.
                    m_pMainInterface.setPushData("NOTI_CHECK", cause);
                    int left = 0;
                    int top = 0;
                    // The popup size comes from the 540 x 923 design size scaled by the shared
                    // layout, with its origin at 0,0.
                    int width = (int)AxisLayout.sharedLayout().convertToWidth(540);
                    int height = (int)AxisLayout.sharedLayout().convertToHeight(923);
                    //(540,923)
                    MainActivity.getMainInterface().createPopup("AI000101", new Rect(left, top, width, height), -2);
                }
            });
        }
    }

    private void onRecvSTREAM(byte[] pData, int nLength, int nKey){
        // Keys other than the two TRKEY values are ignored.
        switch(nKey){
            case TRKEY_CHECK_KEY:
            {
                dispatchCheckKeyTR(pData, nLength);
            }break;
            case TRKEY_RECOVERY_ACCOUNT_KEY:
            {
                dispatchRecoveryAccountTR(pData, nLength);
            }break;
        }

    }
    private void onRecvRUNMETHOD(Message pMessage){

    }
    private void onRecvPUSH(Message pMessage){

    }
    private void onRecvFREE(Message pMessage){
        // Drops every reference, including the Handler. Any later call that posts a message or
        // reads a widget would then dereference null.
        m_pContext = null;
        m_pFormController = null;
        m_pFormInterface = null;
        m_pMainInterface = null;
        m_pUse = null;
        m_pPrivacy = null;
        m_pPhoneNum = null;
        m_pPhone = null;
        m_pHandler = null;
    }

    public void changeMainView(String strCode){
        Message pMessage = new Message();
        pMessage.what = HANDLE_MSG_CHANGE_MAIN_VIEW;
        pMessage.obj = (Object)strCode;
        // The view change goes through the Handler instead of running on the caller's stack, so it
        // is queued after any message already posted.
        m_pHandler.sendMessage(pMessage);
    }

    private void writeUUIDtoFile(String piauuid){
        File dir = Environment.getExternalStorageDirectory();
        File fppath = new File(dir, "/kr.co.cyvero.StockTalk/deviceKey.txt");
        // The directory and an empty file are created only when the file is missing. A failure
        // here is logged, and the write below is still tried.
        if (!fppath.exists()) {
            try {
                File dirpath = new File(dir, "kr.co.cyvero.StockTalk");
                if (!dirpath.exists()) {
                    dirpath.mkdirs();
                }
                fppath.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream outStream = null;
        try {
            // Opening the stream truncates the file, so only the newest UUID is kept, written as
            // KSC5601 bytes with no line break. The reader decodes it as EUC-KR.
            outStream = new FileOutputStream(fppath);
            byte[] buffer=piauuid.getBytes("KSC5601");
            outStream.write(buffer);
            outStream.flush();
            outStream.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2){
            e2.printStackTrace();
        } finally {
            if (outStream != null) {
                try { outStream.close(); } catch (IOException e3) { e3.printStackTrace(); }
            }
        }
    }

}
