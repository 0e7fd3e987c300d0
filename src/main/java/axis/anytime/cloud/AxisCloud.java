/*
 * Keeps a per-user key/value store on the device and synchronizes it with a server over the socket
 * connection supplied by AxisAnyTimeMgr. Callers queue writes and sync requests as Message objects
 * on a synchronized list, and a single background MessageThread drains that list, so local saves
 * and the protocol steps triggered by responses run on that thread while results reach the
 * Activity through a Handler. A sync is a chain of request/response steps: a time request, an
 * optional init, a list of changed records, string and chunked file downloads, string and chunked
 * file uploads, and finally a rewrite of the local cloud.txt index. Each response arrives through
 * onReceiveTR, is dispatched on its first character and issues the next request, so the phases
 * share m_nCloudState, the transfer lists and the file chunk counters. setUserID must run before
 * saves or syncs are processed, because it sets the storage directory, loads the index and moves
 * the state out of CS_Empty.
 */
package axis.anytime.cloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.socket.AxisAnyTimeMgr;
import axis.anytime.socket.DataHeader;
import axis.anytime.util.AxisAnytTimeDebug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Callers and the superclass callbacks enqueue work, MessageThread processes the queue, and the
 * Handler built in the constructor delivers timer and completion events on the constructing
 * thread.
 */
@SuppressLint("SimpleDateFormat")
public class AxisCloud extends AxisAnyTimeMgr{

    /**
     * Implemented by the Activity passed to the constructor; the Handler casts to it only after an
     * instanceof check, so an Activity without it simply gets no callbacks.
     */
    public interface CloudEventListener
    {
        /**
         * Follows HM_CompleteCloud only; HM_Error has no branch in the Handler, so a failed run
         * raises no callback.
         */
        void OnCloudEndEvent();
        /**
         * Change is true when the server list has a record missing locally or with a later
         * timestamp than the stored one.
         */
        void OnCloudCheckEvent(boolean Change);
    }

    /**
     * Indices into the four-element record arrays in m_hashJson and m_hashAdjust: {time, sync
     * flag, type, data}. The three-element transfer arrays in the down and up lists reuse AI_Time
     * (0) for the record key instead.
     */
    public final static int AI_Time			= 0;
    public final static int AI_Sync			= 1;
    public final static int AI_Type			= 2;
    public final static int AI_Data			= 3;

    /**
     * Values placed in Message.arg1 for MessageThread; TM_SyncCloud through TM_ClientCloud are
     * also stored in m_nCloudState and select the branches taken by receiveTime and ReceiveTR.
     */
    public static final int TM_SyncCloud   = 1001;
    public static final int TM_CheckCloud  = 1002;
    public static final int TM_ServerCloud = 1003;
    public static final int TM_ClientCloud = 1004;
    public static final int TM_ReceiveTR   = 1005;
    public static final int TM_Disconnect  = 1006;
    public static final int TM_SetCloud    = 1007;

    /**
     * Values placed in Message.what for m_pCloudHandler. HM_Disconnect shares 1004 with
     * TM_ClientCloud, which is the value the TM_Disconnect branch posts to the Handler.
     */
    public static final int HM_AutoCloud = 1001;
    public static final int HM_CompleteCloud = 1002;
    public static final int HM_CheckServer = 1003;
    public static final int HM_Disconnect  = 1004;
    public static final int HM_Error  		= 1005;

    /**
     * State held while RequestSaveCloud writes queued entries; being different from CS_None, it
     * keeps a second save from starting.
     */
    public static final int CS_UserSave = 1000;

    /**
     * Stored at AI_Sync: SYNC_NO marks a record changed locally and not yet confirmed by a sync;
     * updateHash and removeAdjustNupdateJson set SYNC_OK.
     */
    public static final String SYNC_NO = "1";
    public static final String SYNC_OK = "0";

    /**
     * Stored at AI_Type and sent in list replies; file records keep their bytes on disk under the
     * key and only an info string at AI_Data.
     */
    public static final String TYPE_File    = "F";
    public static final String TYPE_String 	= "S";

    /**
     * CS_Empty means no user is set yet and CS_None means idle; CS_Sync to CS_Client equal the TM_
     * values that m_nCloudState actually holds.
     */
    public static final int CS_Sync     = 1001;
    public static final int CS_Check    = 1002;
    public static final int CS_Server   = 1003;
    public static final int CS_Client   = 1004;
    public static final int CS_Empty   = -1;
    public static final int CS_None    = 0;

    /**
     * Protocol separators: form feed (12) between fields of most messages and tab (9) inside the
     * time exchange; MSG_End, a line feed (10), ends each request.
     */
    public static final char MSG_cSplit    = (char)12;
    public static final char MSG_cSplitT   = (char)9;

    /**
     * The entry in cloud.txt holding the last server time; readCloudInfo moves it into
     * m_strLastUpdate and removes it from m_hashJson so it is never treated as a record.
     */
    public static final String KEY_Update  = "LASTUPDATE";
    public static final String CLOUDFILE = "cloud.txt";
    /**
     * Upload chunk size, 31744 bytes; a 70000-byte file goes up as 3 chunks of 31744, 31744 and
     * 6512 bytes.
     */
    public static final int sz_FilePacket = (1024 * 31);

    public static final String MSG_Gubn = String.format("%c",MSG_cSplit);
    public static final String MSG_End = String.format("%c",(char)10);
    public static final String MSG_GubnT = String.format("%c",MSG_cSplitT);

    /**
     * One queued write carried in Message.obj until RequestSaveCloud turns it into a record; a
     * non-null byte array makes it a file record.
     */
    class SetInfo
    {
        public String   m_strKey    = "";
        public String   m_strData   = "";
        public byte[]   m_byteData  = null;

        public SetInfo(String strKey,String strData,byte[] byteData)
        {
            // new String(null) throws NullPointerException, so a null key or value fails here on
            // the caller's thread before anything is queued.
            m_strKey = new String(strKey);
            m_strData = new String(strData);
            if (byteData != null){
                m_byteData = AxisAnyTimeFunction.AllocMemCopy(byteData, 0, byteData.length);
            }else{
                m_byteData = null;
            }
        }

    }

    /**
     * Local index mapping record key to String[4] {time, sync flag, type, data}; persisted to
     * cloud.txt and read directly by the getter methods.
     */
    private HashMap         m_hashJson          = null;
    /**
     * Pending uploads for the current sync, keyed like m_hashJson; built by receiveTime from
     * copies whose time is moved onto server time, and pruned by receiveList as server entries are
     * matched.
     */
    private HashMap         m_hashAdjust        = null;

    /**
     * Down lists hold {key, server time, data} arrays; data starts empty and is filled by the D
     * reply or the E header before updateHash copies the entries into m_hashJson.
     */
    private ArrayList       m_arrDownString     = null;			//	String 타입 -> Server에서 읽지 않은 데이터를 다운받음
    private ArrayList       m_arrDownFile       = null;			//	File 타입 -> Server에서 읽지 않은 데이터를 다운받음
    /**
     * Up lists hold {key, adjusted time, data} arrays built from the entries left in m_hashAdjust.
     */
    private ArrayList       m_arrUpString       = null;			//	String 타입 -> Client의 데이터를 Server에 쓰기
    private ArrayList       m_arrUpFile         = null;			//	File 타입 -> Client의 데이터를 Server에 쓰기

    private String          m_strUserID    		= "";
    /**
     * Timestamps are 17 characters, yyyyMMddHHmmss plus "000"; the 17-space default stands for no
     * previous sync.
     */
    private String         	m_strLastUpdate 	= "";
    /**
     * Time returned by the T reply; it becomes m_strLastUpdate only when updateCloud finishes a
     * full sync.
     */
    private String         	m_strServerTime 	= "";
    private String          m_strFileRootPath 	= "";

    /**
     * Server time minus device time in milliseconds, set by dateCalculateDiff and applied by
     * dateAdjust.
     */
    private long            m_lAdjustTimeInMillis = 0;

    /**
     * Open stream of the file being uploaded in chunks; kept between readFile calls and cleared
     * when its last chunk is read or a new run starts.
     */
    private FileInputStream      m_fInput    	= null;
    /**
     * Cursor shared by both chunked phases: index into m_arrDownFile or m_arrUpFile, total chunks
     * and 1-based current chunk; all three are reset to 0 between files and between phases.
     */
    private int             m_nFileIndex    	= 0;
    private int             m_nFileTotal    	= 0;
    private int             m_nFileCurr     	= 0;
    /**
     * Download bytes gathered so far for the current file, written to disk once its last chunk
     * arrives.
     */
    private byte[]			m_byteDown;

    /**
     * CS_Empty before setUserID, CS_None when idle, CS_UserSave during a local save, otherwise the
     * TM_ code of the running sync.
     */
    int             m_nCloudState	= 0;
    int				m_nRetryCount	= 0;

    /**
     * Auto-sync interval in milliseconds; values at or below CS_None (0) leave the timer off.
     */
    private int             m_nAutoCloud = 0;
    Activity m_pActivity 			= null;
    Handler  m_pCloudHandler 		= null;
    /**
     * Work queue shared by all threads; requests and saves are appended, while responses and
     * disconnects are inserted at index 0 so they are handled before queued work.
     */
    List m_arrMsgList 		= Collections.synchronizedList(new ArrayList());

    private MessageThread		m_pMsgThread  = new MessageThread();
    /**
     * Polls the queue and handles only its head entry per pass, sleeping 30 ms when the queue is
     * empty; each branch removes its message before acting except TM_SetCloud, whose messages
     * RequestSaveCloud removes.
     */
    class MessageThread extends Thread {
        private boolean m_bAlive = true;
        public MessageThread() {
            super();
            m_bAlive = true;
        }

        @Override
        public void run() {
            while(m_bAlive) {
                if(m_arrMsgList.size() > 0) {
                    Message msg = (Message)m_arrMsgList.get(0);
                    // A null entry is dropped so the head can advance.
                    if(msg == null) {
                        m_arrMsgList.remove(msg);
                        continue;
                    }
                    switch (msg.arg1) {
                        case TM_CheckCloud:
                        case TM_SyncCloud:
                        case TM_ServerCloud:
                        case TM_ClientCloud:
                        {
                            m_arrMsgList.remove(msg);
                            // Starting a sync resets the retry counter before RequestCloudTime
                            // increments it.
                            m_nRetryCount = 0;
                            RequestCloudTime(msg.arg1);
                        }
                        break;
                        case TM_ReceiveTR: {
                            m_arrMsgList.remove(msg);
                            ReceiveTR((DataHeader)msg.obj);
                        }
                        break;
                        case TM_Disconnect: {
                            m_arrMsgList.remove(msg);
                            // Acts only when a sync was in progress. The delayed message uses what
                            // = TM_ClientCloud (1004), which the Handler handles as HM_Disconnect,
                            // resending the time request for m_nCloudState after five seconds.
                            if(m_nCloudState != CS_None){
                                m_pCloudHandler.sendEmptyMessageDelayed(TM_ClientCloud,5000);
                            }
                        }
                        break;
                        case TM_SetCloud:{
                            // Left at the head of the queue: while a sync is running
                            // RequestSaveCloud returns without removing it, and the message is
                            // taken up again on the next pass.
                            RequestSaveCloud();
                        }break;
                    }
                    // Loops back without sleeping so queued work is drained back to back.
                    continue;
                }

                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        public void setAlive(boolean byteAlive) {
            this.m_bAlive = byteAlive;
        }
    }

    /**
     * The thread is started before the collections below are assigned; its loop reads only
     * m_arrMsgList, which is created during field initialization.
     */
    @SuppressLint("HandlerLeak")
    public AxisCloud(Activity pActivity) {
        super(2, "PIXOCLUD");
        m_pMsgThread.start();
        m_pActivity = pActivity;
        m_hashJson = new HashMap();
        m_hashAdjust = new HashMap();
        m_arrDownString = new ArrayList();
        m_arrDownFile = new ArrayList();
        m_arrUpString = new ArrayList();
        m_arrUpFile = new ArrayList();

        // Both start at CS_Empty: with no user, saves and auto-sync wait, and with no interval,
        // startAutoCloud schedules nothing.
        m_nCloudState = CS_Empty;
        m_nAutoCloud  = CS_Empty;

        // Handler() binds to the Looper of the thread running the constructor, so listener
        // callbacks and the HM_Disconnect resend run there rather than on MessageThread.
        m_pCloudHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // When the timer fires during a sync or before a user is set, it is only re-armed;
                // otherwise syncCloud cancels it and endCloud arms it again once the run ends.
                if(msg.what == HM_AutoCloud) {
                    if(m_nCloudState == CS_None) {
                        syncCloud();
                    }
                    else {
                        startAutoCloud(true);
                    }
                }
                else if(msg.what == HM_CompleteCloud) {
                    if(m_pActivity != null && m_pActivity instanceof CloudEventListener) {
                        ((CloudEventListener)m_pActivity).OnCloudEndEvent();
                    }
                }
                else if(msg.what == HM_CheckServer) {
                    if(m_pActivity != null && m_pActivity instanceof CloudEventListener) {
                        ((CloudEventListener)m_pActivity).OnCloudCheckEvent(msg.arg1 == 1);
                    }
                }
                else if(msg.what == HM_Disconnect) {
                    // Reached through the TM_Disconnect branch; restarts the current sync from its
                    // time request.
                    RequestCloudTime(m_nCloudState);
                }
            }
        };
    }

    /////////////////////////////////////////////////////////////////////////
    public void initCloud()
    {
    }


    //////////////////////////////////////////////////////////////////////////////////////
    public void setCloudServerIPwithPort(String strServerIP,int Port)	//	초기 서버설정
    {
        super.setServerIp(strServerIP,Port);
    }

    public void setAutoCloud(int nMinute)	//	자동 클라우드 수집설정
    {
        // Example: 5 minutes gives 300000 ms; 0 or a negative count leaves the timer off after
        // startAutoCloud cancels any pending one.
        m_nAutoCloud = nMinute*1000*60;
        startAutoCloud(true);
    }

    public void setUserID(String strUserID)	//	클라우드 수집을 위한 유저설정
    {
        // Order matters: checkDirectory sets the root path that readCloudInfo reads cloud.txt
        // from, and only then does the state leave CS_Empty so saves and timer-driven syncs can
        // run.
        m_strUserID = strUserID;
        checkDirectory();
        readCloudInfo();
        m_nCloudState = CS_None;
        startAutoCloud(true);
    }

    //// String Data 기반 함수
    public void			setCloudDataHash(HashMap hashList)			//	맵 기반 쓰기
    {
        // Each entry becomes its own TM_SetCloud message; keys and values must be Strings, and
        // RequestSaveCloud later handles all pending entries in one pass.
        for(Object k : hashList.keySet())
        {
            String	strKey  = (String) k;
            String	strData = (String)hashList.get(strKey);
            SetInfo pSet 	= new SetInfo(strKey, strData, null);

            Message msg = new Message();
            msg.arg1 = TM_SetCloud;
            msg.obj  = pSet;
            m_arrMsgList.add(msg);
        }
    }		//	길이 제한 없음

    public void			setCloudDataStringwithData(String strKey,String strData)	//	String 쓰기
    {
        // The write reaches m_hashJson and cloud.txt only when MessageThread runs
        // RequestSaveCloud.
        SetInfo pSet = new SetInfo(strKey, strData, null);

        Message msg = new Message();
        msg.arg1 = TM_SetCloud;
        msg.obj = pSet;
        m_arrMsgList.add(msg);
    }

    //// File Data 기반 함수
    public void			setCloudDataFilewithInfowithData(String strKey,String strData,byte[] byteData) //	File +  String정보 쓰기 A -> B ->A'로 갱신 될 경우 A를 참조하던 부분을 지키기 위해서 새로운 Key로 Data를 넣어 줘야함
    {
        // The bytes go to a file named by strKey under the user directory and strData is kept as
        // the record's data; a later write under the same key replaces that file.
        SetInfo pSet = new SetInfo(strKey, strData, byteData);
        Message msg = new Message();
        msg.arg1 = TM_SetCloud;
        msg.obj = pSet;
        m_arrMsgList.add(msg);
    }


    public String		getCloudDataStringwithDefaultData(String strKey,String strDefault)	//	String 가져오기
    {
        // Reads the in-memory index, which holds writes already saved by RequestSaveCloud and
        // records merged by the last sync; for a file record it returns the info string.
        Object pData = m_hashJson.get(strKey);
        if(pData != null)
        {
            return ((String[])pData)[AI_Data];
        }
        return strDefault;
    }							//	먼저 check cloud데이터 있는지 확인 후 사용

    public byte[]	getCloudDataFile(String strFile)			//	byte[]data 획득		//	파일이 있는 확인 후 사용
    {
        // The record only has to exist; the bytes come from the file named by strFile, and null is
        // returned when there is no record, the path leaves the user directory or the read fails.
        byte[]byteResult = null;
        Object pData = m_hashJson.get(strFile);
        if(pData != null)
        {
            String[] list = (String[])pData;
            byteResult = readFile(strFile,list[AI_Data],0);
        }
        return byteResult;
    }

    public HashMap getCloudDataHash(HashMap hashList) {
        // Fills and returns the caller's own map: each key gets the record's data, or an empty
        // string when no record exists.
        for(Object k : hashList.keySet()) {
            String strKey  = (String) k;
            String strData = "";

            Object pData = m_hashJson.get(strKey);
            if(pData != null)
            {
                strData = ((String[])pData)[AI_Data];
                hashList.put(strKey, strData);
            }
            else
            {
                hashList.put(strKey, strData);
            }
        }
          return hashList;
    }

    //	수집
    public void syncCloud()		//	메인 핸들에서 백업 요청시
    {
        // All four entry points go through startThreadCloud; the state passed decides what
        // receiveTime does with the server time: check, normal sync, full download or full upload.
        startThreadCloud(TM_SyncCloud);
    }
    public boolean checkCloud()	//	메인 핸들에서 백업갱신 확인
    {
        // False only when no user ID is set; the check result itself arrives later through
        // OnCloudCheckEvent.
        return startThreadCloud(TM_CheckCloud);
    }
    public void syncServerCloud()	//	강제 서버동기화
    {
        // When the time reply arrives, the local index and pending changes are dropped and the
        // full server list is requested.
        startThreadCloud(TM_ServerCloud);
    }

    public void syncClientCloud()	//	강제 클라이언트 동기화
    {
        // Marks every local record for upload and sends the init request before the list request.
        startThreadCloud(TM_ClientCloud);
    }

    //	해제
    public void release() {
        // Stops the message loop after its current pass; Handler messages stay scheduled and the
        // socket is left as it is.
        m_pMsgThread.setAlive(false);
    }

    //	콜백
    @Override
    public void			onReceiveTR(DataHeader pRecv)
    {
        // Responses go to the front of the queue so the next protocol step runs before any queued
        // requests or saves.
        Message msg = new Message();
        msg.arg1 = TM_ReceiveTR;
        msg.obj = pRecv;
        m_arrMsgList.add(0, msg);
    }

    @Override
    public void			onDisconnect()
    {
        // Also queued at the front, so the reconnect decision uses the state of the interrupted
        // run.
        Message msg = new Message();
        msg.arg1 = TM_Disconnect;
        m_arrMsgList.add(0, msg);
    }

    //	메세지 영역
    public static String	GetString(final byte[] byteBuffer,int nOffset,int nOffsetEnd,boolean byteMS949)
    {
        // Copies bytes from nOffset up to nOffsetEnd (exclusive) and decodes them as MS949 when
        // asked; if that charset is unsupported it falls back to the platform default.
        byte[] byteSet = new byte[nOffsetEnd -nOffset];
        for (int i = 0; i < byteSet.length; i++) {
            byteSet[i] = byteBuffer[i+nOffset];
        }

        if (byteMS949) {
            try {
                return new String(byteSet,"MS949");
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        return new String(byteSet);
    }

    public int			FindChar(final byte[] byteBuffer,int nOffset,char ctrl) {
        // Returns the index of the first byte equal to ctrl at or after nOffset, or -10 when
        // nOffset is negative or no match exists; the separators used are ASCII, so comparing a
        // byte with the char matches them.
        if (nOffset < 0) return -10;
        for(int i = nOffset; i < byteBuffer.length; i++) {
            if (byteBuffer[i] == ctrl) {
                return i;
            }
        }

        return -10;
    }

    public int			ParsingCharByteArray(final byte[] byteBuffer , final ArrayList pList, char ctlr) {
        // Splits on ctlr and decodes each field as MS949. Without any separator the whole buffer
        // is one field. Empty fields between adjacent separators are kept, but nothing is added
        // after a trailing separator. Example: "D\fk1\fv1" yields [D, k1, v1], and "L\fk\f" yields
        // [L, k].
        int nCount = 0;
        int nOffset = FindChar(byteBuffer, 0, ctlr);
        if(nOffset < 0) {
            String res = GetString(byteBuffer, 0, byteBuffer.length,true);
            pList.add(res);
            nCount += 1;
            return nCount;
        }
        int nOldOffset = 0;
        while(nOffset >= 0) {
            String res = GetString(byteBuffer, nOldOffset, nOffset,true);
            pList.add(res);
            nOldOffset = nOffset+1;
            nOffset = FindChar(byteBuffer, nOldOffset, ctlr);
            if(nOffset < 0 && (nOldOffset < byteBuffer.length)) {
                String res2 = GetString(byteBuffer, nOldOffset ,byteBuffer.length,true);
                if(res2.length() > 0) {
                    pList.add(res2);
                    nCount += 1;
                }
            }
            nCount += 1;
        }
        return nCount;
    }

    /**
     * Returns false without queuing when no user ID is set. Otherwise the pending auto-sync is
     * cancelled and endCloud re-arms it when the run finishes.
     */
    private boolean startThreadCloud(int nState)
    {
        if(m_strUserID.equals(""))
            return false;

        startAutoCloud(false);

        Message msg = new Message();
        msg.arg1 = nState;
        m_arrMsgList.add(msg);

        return true;
    }

    final void			startAutoCloud(boolean byteRequest)
    {
        // Always cancels first, so each call leaves at most one HM_AutoCloud pending.
        m_pCloudHandler.removeMessages(HM_AutoCloud);

        if(byteRequest && m_nAutoCloud > CS_None)
            m_pCloudHandler.sendEmptyMessageDelayed(HM_AutoCloud, m_nAutoCloud);
    }

    final void			RequestCloudTime(int nCloudState)	//	업데이트 시간을 서버로부터 동기화
    {
        // The state is stored before the user check, so even an empty user ID changes
        // m_nCloudState. The request is "T", a tab, the user ID and a line feed, and it is the
        // only request here that sets byteTflg.
        m_nCloudState = nCloudState;
        m_nRetryCount++;
        if(m_strUserID.equals(""))
            return;

        String sendValue = "T"+MSG_GubnT+
                m_strUserID+
                MSG_End;

        DataHeader sendOuter = new DataHeader();
        sendOuter.byteCtrl = 1;
        sendOuter.byteTflg = 1;

        byte []byteHeader = AxisAnyTimeFunction.ConvertStringToBytes(sendValue);
        sendOuter.byteData = byteHeader;
        sendTR(sendOuter);																	//	응답에 따라 적절한 CMD로 분기
    }


    private void		RequestCloudInit()	//	서버 최초 초기화 동기화
    {
        // Sent only for TM_ClientCloud after the time reply; its "I" reply leads to a list request
        // using the server time rather than m_strLastUpdate.
        if(m_strUserID.equals(""))
            return;

        String sendValue = "I"+MSG_Gubn+
                m_strUserID+
                MSG_End;
        DataHeader sendOuter = new DataHeader();
        sendOuter.byteCtrl = 1;
        byte []byteHeader = AxisAnyTimeFunction.ConvertStringToBytes(sendValue);
        sendOuter.byteData = byteHeader;
        sendTR(sendOuter);																	//	응답에 따라 적절한 CMD로 분기
    }

    private void		RequestCloudList(String strUpdate)	//	업데이트 최조 확인
    {
        // Sends "L", a form feed, strUpdate and a line feed; strUpdate is m_strLastUpdate, the
        // server time, or 17 spaces for TM_ServerCloud.
        String sendValue = "L"+MSG_Gubn+
                strUpdate+
                MSG_End;

        DataHeader sendOuter = new DataHeader();
        sendOuter.byteCtrl = 1;

        byte []byteHeader = AxisAnyTimeFunction.ConvertStringToBytes(sendValue);
        sendOuter.byteData = byteHeader;
        sendTR(sendOuter);																//	응답에 따라 적절한 CMD로 분기
    }

    private void		 RequestDownString()	//	docs 데이터 같은 스트링기반 데이터 다운받고
    {

        // With nothing to download as strings it moves straight to files. Otherwise one request
        // names every key: keys a and b give "D\fa\fb\n".
        int nCount = m_arrDownString.size();
        if(nCount < 1)
        {
            RequestDownFile();
            return;
        }
        StringBuffer pBuffer = new StringBuffer();
        pBuffer.append("D");
        for(int i = 0; i < nCount;i++)
        {
            String[] list = (String[])m_arrDownString.get(i);
            pBuffer.append(MSG_Gubn+list[AI_Time]);
        }
        pBuffer.append(MSG_End);

        DataHeader sendOuter = new DataHeader();
        sendOuter.byteCtrl = 1;

        byte []byteHeader = AxisAnyTimeFunction.ConvertStringToBytes(pBuffer.toString());
        sendOuter.byteData = byteHeader;
        sendTR(sendOuter);      // 응답에 따라 적절한 cmd로 분기
    }

    private void		 RequestDownFile()	//	File 데이터 타입 데이터 다운받고
    {
        // When every file is done the counters are reset for the upload phase and string uploads
        // begin. Otherwise it asks for chunk m_nFileCurr of m_nFileTotal for the current key; the
        // first request for a file sends 0 and 0, and the E reply supplies the real numbers.
        int nSize = m_arrDownFile.size();
        if(m_nFileIndex >= nSize)
        {
            m_nFileTotal = 0;
            m_nFileCurr  = 0;
            m_nFileIndex = 0;

            RequestUpString();
            return;
        }
        String[] list = (String[])m_arrDownFile.get(m_nFileIndex);
        String sendValue = "E" + MSG_Gubn +list[AI_Time]+MSG_Gubn+
                m_nFileCurr+MSG_Gubn+
                m_nFileTotal+MSG_End;
        DataHeader sendOuter = new DataHeader();
        sendOuter.byteCtrl = 1;
        byte []byteHeader = AxisAnyTimeFunction.ConvertStringToBytes(sendValue);
        sendOuter.byteData = byteHeader;
        sendTR(sendOuter);															//	응답에 따라 적절한 CMD로 분기
    }

    private void		 RequestUpString()				//	docs 데이터 같은 스트링기반 데이터 업로드
    {
        // Uploads all pending string records in one message of key, time and data triples encoded
        // as KSC5601; if that encoding is unavailable an empty payload is sent.
        int nSize = m_arrUpString.size();
        if(nSize < 1)
        {
            RequestUpFile();
            return;
        }

        StringBuffer pBuffer = new StringBuffer();
        pBuffer.append("U");
        for(int i = 0; i < nSize;i++)
        {
            String [] list = (String[])m_arrUpString.get(i);	//	{key, time, data}
            pBuffer.append(MSG_Gubn+list[0]+MSG_Gubn+list[1]+MSG_Gubn+list[2]);
        }
        pBuffer.append(MSG_End);

        byte []byteHeader = new byte[0];
        try {
            byteHeader = pBuffer.toString().getBytes("KSC5601");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        DataHeader sendOuter = new DataHeader();
        sendOuter.byteCtrl = 1;

        sendOuter.byteData = byteHeader;
        sendTR(sendOuter);															//	응답에 따라 적절한 CMD로 분기
    }

    private void		 RequestUpFile()				//	File 데이터 타입 데이터 업로드
    {
        // After the last file the counters and stream are cleared and updateCloud commits the run.
        int nSize = m_arrUpFile.size();
        if(m_nFileIndex >= nSize)
        {
            m_nFileTotal = 0;
            m_nFileCurr  = 0;
            m_nFileIndex = 0;
            m_fInput = null;

            updateCloud();
            return;
        }

        String[] list = (String[])m_arrUpFile.get(m_nFileIndex);	//	{key, time, data}
        // readFile runs before the header is built because the first call for a file sets
        // m_nFileTotal and sets m_nFileCurr to 1, and those values go into the header; a null
        // result ends the run with HM_Error. getFilePath builds the path from the key alone.
        byte[] byteData = readFile(list[0],list[1],sz_FilePacket);
        if(byteData == null)
        {
            endCloud(HM_Error, 0);	//	클라우드 에러 종료
            return;
        }

        // Header fields are key, time, data, chunk and total, each followed by a form feed, then
        // the raw chunk bytes and a line feed; the second of three chunks sends "...\f2\f3\f"
        // before its bytes.
        String strHeader =	"V"+MSG_Gubn+
                list[0]+MSG_Gubn+list[1]+MSG_Gubn+list[2]+MSG_Gubn+
                m_nFileCurr+MSG_Gubn+
                m_nFileTotal+MSG_Gubn;

        byte []byteHeader = new byte[0];
        try {
            byteHeader = strHeader.getBytes("KSC5601");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byteHeader = AxisAnyTimeFunction.MergeTwoBytes(byteHeader, byteData);
        byte[]byteEnd = AxisAnyTimeFunction.ConvertStringToBytes(MSG_End);
        byteHeader = AxisAnyTimeFunction.MergeTwoBytes(byteHeader, byteEnd);

        DataHeader sendOuter = new DataHeader();
        sendOuter.byteCtrl = 1;
        sendOuter.byteData = byteHeader;
        sendTR(sendOuter);															//	응답에 따라 적절한 CMD로 분기
    }

    private void		 receiveList_Check(ArrayList pList)
    {
        // Decides only whether the server has something new and never downloads. pList starts with
        // the "L" head, then triples of record key (strTime), type and server timestamp (strKey);
        // a record missing from m_hashJson or with a later server timestamp sets the flag.
        int nSize = pList.size();
        if(nSize < 1)
        {
            endCloud(HM_CheckServer, 0);	//	클라우드 종료
            return;
        }

        boolean byteCheck = false;
        int nRow = 1;
        // An incomplete trailing triple is ignored because the loop needs all three fields.
        while(nRow + 2 < pList.size())
        {
            String	strTime = (String) pList.get(nRow);
            String	strType = (String) pList.get(nRow+1);
            String	strKey  = (String) pList.get(nRow+2);

            Object pData = m_hashJson.get(strTime);
            if(pData == null)
            {
                byteCheck = true;
                break;
            }

            // Timestamps have a fixed width of 17 digits, so string order follows time order and a
            // positive compareTo means the server copy is newer.
            if(strKey.compareTo(((String[])pData)[AI_Time]) > 0)
            {
                byteCheck = true;
                break;
            }
            nRow += 3;
        }

        endCloud(HM_CheckServer, byteCheck ? 1 : 0);
    }

    private void		 receiveList(ArrayList pList)
    {
        // Rebuilds all four transfer lists from scratch for this run; the triple layout is the
        // same as in receiveList_Check: record key, type, server timestamp.
        int nSize = pList.size();
        if(nSize < 1)
        {
            endCloud(HM_Error, 0);	//	클라우드 에러 종료
            return;
        }
        m_arrDownString.clear();
        m_arrDownFile.clear();

        m_arrUpString.clear();
        m_arrUpFile.clear();
        int nRow = 1;
        while(nRow + 2 < pList.size())
        {
            String	strTime = (String) pList.get(nRow);
            String	strType = (String) pList.get(nRow+1);
            String	strKey  = (String) pList.get(nRow+2);
            Object pData = m_hashJson.get(strTime);
            if(pData == null)
            {
                // Unknown locally, so it is downloaded; the data slot is filled later by the D or
                // E reply.
                String[] list =new String[] {strTime,strKey,"" };
                if(strType.equals(TYPE_String))
                    m_arrDownString.add(list);
                else
                    m_arrDownFile.add(list);
            }
            else
            {
                // A server time greater than the local one means download. Equal means the record
                // is already in sync. Less means the local change stays in m_hashAdjust and is
                // uploaded. A pending local change is compared at its time moved onto server time.
                Object pAdjust = m_hashAdjust.get(strTime);
                int nTemp = strKey.compareTo(((String[])(pAdjust != null ? pAdjust : pData))[AI_Time]);
                if(nTemp  > 0 )		//	서버에서 최신정보를 가진 경우
                {
                    String[] list =new String[] {strTime,strKey,"" };
                    if(strType.equals(TYPE_String))
                        m_arrDownString.add(list);
                    else
                        m_arrDownFile.add(list);

                    // The server copy wins: any pending local change for this key is dropped
                    // without touching m_hashJson, which updateHash overwrites after the download.
                    removeAdjustNupdateJson(strTime,false);
                }
                else if(nTemp == 0)
                {
                    // Same timestamp: the server already has this change, so the record takes the
                    // adjusted time and is marked synced without an upload.
                    removeAdjustNupdateJson(strTime,true);
                }
            }
            nRow += 3;
        }

        // Whatever is still in m_hashAdjust, whether newer locally or not mentioned in the server
        // list, becomes an upload.
        for(String key : (Set<String>) m_hashAdjust.keySet())
        {
            Object pAdjust = m_hashAdjust.get(key);
            if(pAdjust instanceof String[])
            {
                String[] temp 	 = (String[])pAdjust;
                String[] adjust  = new String[] {key,temp[AI_Time], temp[AI_Data]};

                if(temp[AI_Type].equals(TYPE_String))
                    m_arrUpString.add(adjust);
                else
                    m_arrUpFile.add(adjust);
            }
        }

        for(int i = 0; i < m_arrDownString.size(); i++)
        {
            String[] checker = (String[])m_arrDownString.get(i);
        }

        for(int i = 0; i < m_arrDownFile.size(); i++)
        {
            String[] checker = (String[])m_arrDownFile.get(i);
        }

        for(int i = 0; i < m_arrUpString.size(); i++)
        {
            String[] checker = (String[])m_arrUpString.get(i);
        }

        for(int i = 0; i < m_arrUpFile.size(); i++)
        {
            String[] checker = (String[])m_arrUpFile.get(i);
        }


        // Starts the transfer chain: string download, file download, string upload, file upload,
        // then updateCloud.
        RequestDownString();
    }

    private void		 receiveTime(ArrayList pList)
    {
        // A reply without a time field ends the run with HM_Error. Otherwise the leftovers of any
        // earlier run (pending changes, an open upload stream, chunk counters) are cleared before
        // branching on m_nCloudState.
        if(pList.size() < 2)
        {
            endCloud(HM_Error, 0);	//	클라우드 에러 종료
            return;
        }

        m_hashAdjust.clear();
        closeInput();
        m_nFileIndex = 0;
        m_nFileTotal = 0;
        m_nFileCurr  = 0;
        m_strServerTime = (String) pList.get(1);			//	수집시간 저장
        if(m_nCloudState == TM_CheckCloud)
        {
            // A check compares against the stored index as it is, so no pending changes are
            // collected.
            RequestCloudList(m_strLastUpdate);
        }
        else if(m_nCloudState == TM_ServerCloud)
        {
            m_hashAdjust.clear();
            m_hashJson.clear();
            // A full server sync discards the local index and asks with 17 spaces, the same value
            // used when no update has been recorded.
            RequestCloudList("                 ");
        }
        else
        {
            Calendar cal = dateSet(m_strServerTime);
            // Example: if the server reads 12:00:10 while the device reads 12:00:00, the offset is
            // +10000 ms, and a local edit stamped 11:59:00 is compared and uploaded as 11:59:10.
            dateCalculateDiff(cal);

            for(String key : (Set<String>) m_hashJson.keySet()) {
                Object pData = m_hashJson.get(key);
                if(pData instanceof String[])
                {
                    String[] backup = (String[])pData;
                    if(backup[AI_Sync].equals(SYNC_NO)){		//	동기화되지 않은 데이터의 시간을 서버 시간 기준으로 보정
                        Calendar calTemp = dateSet(backup[AI_Time]);
                        String strTemp   = dateAdjust(calTemp);
                        // The shifted time goes into a clone, so m_hashJson keeps the device time
                        // until a sync commits.
                        backup = backup.clone();
                        backup[AI_Time]  = strTemp;
                    }
                    else if(m_nCloudState != TM_ClientCloud)
                        continue;

                    // Synced records reach this line only for TM_ClientCloud, unshifted, so that
                    // mode uploads every record the server does not hold as newer or equal.
                    m_hashAdjust.put(key, backup);
                }
            }
            showTheHash("receiveTime after");

            if(m_nCloudState == TM_ClientCloud)
                RequestCloudInit();
            else
                RequestCloudList(m_strLastUpdate);
        }
    }

    private void		receiveDownFile(byte[] byteBuffer)
    {
        // Parses the E reply from raw bytes because its payload is binary: five
        // form-feed-terminated header fields (head, key, data, chunk number, total), then chunk
        // bytes to the end of the buffer.
        int nPos = 0;
        ArrayList pList = new ArrayList();

        // Each header field is assembled in this 1024-byte buffer, so a field must fit in it.
        byte[] buffer = new byte[1024];
        int nIndex = 0;
        String strData = "";
        while(nPos < byteBuffer.length) {
            if(byteBuffer[nPos] == MSG_cSplit) {
                try {
                    strData = new String(AxisAnyTimeFunction.AllocMemCopy(buffer,0,nIndex),"MS949");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                pList.add(strData);
                nIndex = 0;
                if(pList.size() == 5) {
                    // Steps past the fifth separator so nPos points at the first payload byte.
                    nPos += 1;
                    break;
                }
            } else {
                buffer[nIndex] = byteBuffer[nPos];
                nIndex++;
            }
            nPos++;
        }

        // If the header takes up the whole buffer, there is no payload and the run ends with an
        // error.
        if(nPos >= byteBuffer.length) {
            endCloud(HM_Error, 0);
            return;
        }
        if(pList.size() < 5) {
            endCloud(HM_Error, 0);
            return;
        }

        String name = (String)pList.get(1);
        String[] list = (String[])m_arrDownFile.get(m_nFileIndex);
        // The reply must be for the file currently being fetched; any other key ends the run with
        // HM_Error.
        if(name.equals(list[AI_Time]) == false) {
            endCloud(HM_Error, 0);
            return;
        }

        list[2] = (String)pList.get(2);
        m_nFileCurr = Integer.parseInt((String)pList.get(3));
        m_nFileTotal= Integer.parseInt((String)pList.get(4));

        byte[] byteNew = AxisAnyTimeFunction.AllocMemCopy(byteBuffer,nPos,byteBuffer.length-nPos);
        // Chunk 1 starts a new buffer and later chunks are appended; replies 1/3, 2/3 and 3/3
        // build one array that is saved after the third.
        if(m_nFileCurr == 1) {
            m_byteDown = byteNew;
        } else {
            m_byteDown = AxisAnyTimeFunction.MergeTwoBytes(m_byteDown,byteNew);
        }

        // Before the last chunk the counter moves to the next chunk number, which RequestDownFile
        // asks for; on the last chunk the file is written under its key and the index moves to the
        // next file.
        if(m_nFileCurr < m_nFileTotal) {
            m_nFileCurr++;
        } else {
            saveFile(list[AI_Time],list[2],m_byteDown);
            m_byteDown = null;
            m_nFileIndex++;

            m_nFileTotal = 0;
            m_nFileCurr = 0;
        }
        RequestDownFile();
    }

    private void		receiveDownString(ArrayList pList)
    {
        // The reply holds key and data pairs after the head; each pair fills the data slot of the
        // matching download entry, and keys not in m_arrDownString are ignored.
        int nRow = 1;
        while(nRow + 1 < pList.size()) {
            String key  = (String)pList.get(nRow);
            String data = (String)pList.get(nRow+1);

            for(int i = 0; i < m_arrDownString.size(); i++) {
                String[] list = (String[])m_arrDownString.get(i);
                if(list[AI_Time].equals(key) == false) {
                    continue;
                }

                list[2] = data;
                break;
            }
            nRow+=2;
        }
        // Counters are reset so the file phase starts at its first entry.
        m_nFileTotal = 0;
        m_nFileCurr  = 0;
        m_nFileIndex = 0;

        RequestDownFile();
    }

    private void		 receiveUpString(ArrayList pList) {
        // The reply content is not examined; any U reply moves on to file uploads.
        RequestUpFile();
    }

    private void		 receiveUpFile(ArrayList pList) {
        // With a nonzero total, an acknowledged chunk advances the counter; after the last one the
        // index moves to the next file and the counters are reset so readFile recalculates them.
        if(m_nFileTotal != 0)
        {
            if(m_nFileCurr < m_nFileTotal)
            {
                m_nFileCurr++;
            }
            else
            {
                m_nFileIndex++;
                m_nFileTotal = 0;
                m_nFileCurr  = 0;
            }
        }
        RequestUpFile();
    }

    final void			ReceiveTR(DataHeader pRecv)		//	서버에 보냈던 동기화 요청에 대한 콜백
    {
        try {
            // The bytes are decoded only to check for emptiness and read the head character, while
            // parsing works on the raw bytes; an empty reply is ignored without ending the run.
            String strData = new String(pRecv.byteData,"MS949");
            AxisAnytTimeDebug.printHex("RECV", pRecv.byteData);
            if(strData.length() < 1)
                return;

            ArrayList pList = new ArrayList();
            // A reply flagged as an error ends the run whatever its head.
            if(pRecv.bError) {
                ParsingCharByteArray(pRecv.byteData, pList, MSG_cSplit);
                endCloud(HM_Error, 0);	//	클라우드 에러 종료
            } else {
                char cHead = strData.charAt(0);
                if(cHead == 'T') {
                    // Only the time reply is split on tabs; E keeps its raw bytes, and every other
                    // head is split on form feeds.
                    ParsingCharByteArray(pRecv.byteData, pList, MSG_cSplitT);
                    receiveTime(pList);
                } else if(cHead == 'E') {
                    receiveDownFile(pRecv.byteData);
                } else  {
                    ParsingCharByteArray(pRecv.byteData, pList, MSG_cSplit);
                    // Nothing in the init reply is used; it only leads to the list request from
                    // the server time.
                    if(cHead == 'I')
                        RequestCloudList(m_strServerTime);
                    else if(cHead == 'L') {
                        // Other heads match no branch and are ignored.
                        if(m_nCloudState == TM_CheckCloud)
                            receiveList_Check(pList);
                        else
                            receiveList(pList);
                    } else if(cHead == 'D') {
                        receiveDownString(pList);
                    } else if(cHead == 'U') {
                        receiveUpString(pList);
                    } else if(cHead == 'V') {
                        receiveUpFile(pList);
                    }
                }
            }

            pList.clear();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    private void checkDirectory()		//	지정된 경로가 없으면 폴더 생성
    {
        // Files live under /data/data/<package>/<user ID>/; mkdir creates only the last level, and
        // the trailing slash lets keys be appended directly.
        m_strFileRootPath = String.format("/data/data/%s/%s",m_pActivity.getPackageName(),m_strUserID);
        File ff = new File(m_strFileRootPath);
        if(!ff.exists())
            ff.mkdir();

        m_strFileRootPath += "/";
    }

    @SuppressLint("SimpleDateFormat")
    private String dateAdjust(Calendar calTime) {
        // Shifts the given Calendar in place by the server offset and formats it as yyyyMMddHHmmss
        // followed by "000", matching the 17-character timestamps.
        long lTime = calTime.getTimeInMillis();
        calTime.setTimeInMillis(lTime+m_lAdjustTimeInMillis);
        SimpleDateFormat formatterJS = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatterJS.format(calTime.getTime())+"000";
    }

    private void dateCalculateDiff(Calendar calSetTime) {
        // Positive when the server clock is ahead of the device.
        Calendar calDefTime = Calendar.getInstance();

        long defTime = calDefTime.getTimeInMillis();
        long setTime = calSetTime.getTimeInMillis();
        m_lAdjustTimeInMillis = setTime - defTime;
    }

    private Calendar dateSet(String strDate) {
        // Reads only the first 14 digits; seconds are the finest field set, so milliseconds keep
        // the value of the current time, and strings shorter than 14 characters give null.
        if(strDate != null && strDate.length() >= 14) {
            int nYear = Integer.parseInt(strDate.substring(0,4));
            int nMonth= Integer.parseInt(strDate.substring(4,6));
            int nDate = Integer.parseInt(strDate.substring(6,8));
            int nHour = Integer.parseInt(strDate.substring(8,10));
            int nMinute=Integer.parseInt(strDate.substring(10,12));
            int nSecond=Integer.parseInt(strDate.substring(12,14));
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, nYear);
            cal.set(Calendar.MONTH,nMonth-1);
            cal.set(Calendar.DAY_OF_MONTH, nDate);
            cal.set(Calendar.HOUR_OF_DAY, nHour);
            cal.set(Calendar.MINUTE, nMinute);
            cal.set(Calendar.SECOND, nSecond);
            return cal;
        }
        return null;
    }

    private void endCloud(int nHandle, int nData) {
        // Completion, check results and errors all end here: the state returns to idle, the
        // Handler gets nHandle and nData, auto-sync is re-armed and the superclass socket is
        // closed if one exists.
        m_nCloudState = CS_None;		//	처리 완료 처리
        m_nRetryCount = 0;				//	리트라이 횟수 리셋
        Message msg = new Message();
        msg.what = nHandle;
        msg.arg1 = nData;
        m_pCloudHandler.sendMessage(msg);
        startAutoCloud(true);			//	자동 요청 재설정

        if(m_pSocket != null)
            m_pSocket.close();
    }

    private String getCurrentTime() {
        // Device time, unshifted, in the same 17-character form; receiveTime later moves it onto
        // server time for upload.
        Calendar calDefTime = Calendar.getInstance();
        SimpleDateFormat formatterJS = new SimpleDateFormat("yyyyMMddHHmmss");
        String strTime = formatterJS.format(calDefTime.getTime());
        strTime += "000";
        return strTime;
    }

    private String getFilePath(String strKey,String strType) {
        // Returns root plus key, or null when the canonical path falls outside the user directory;
        // a key of "../other" resolves above it. strType is not part of the path, and before
        // setUserID the root is empty, so the current directory is used for the check.
        String strPath = m_strFileRootPath+strKey;
        try {
            String strRoot = new File(m_strFileRootPath.length() > 0 ? m_strFileRootPath : ".").getCanonicalPath();
            if(!strRoot.endsWith(File.separator)) {
                strRoot += File.separator;
            }
            String strFile = new File(strPath).getCanonicalPath();
            if(!strFile.startsWith(strRoot)) {
                return null;
            }
        } catch(IOException e) {
            e.printStackTrace();
            return null;
        }
        return strPath;
    }

    private void readCloudInfo()
    {
        // A missing or unreadable cloud.txt starts from an empty index and the 17-space last
        // update.
        byte[] streamDocument = readFile(m_strFileRootPath+CLOUDFILE,0);
        if(streamDocument == null)
        {
            m_strLastUpdate = "                 ";
            m_hashJson.clear();
        }
        else
        {
            try {
                String strJson = new String(streamDocument,"euc-kr");
                AxisCloudJsonParser.loadJsonToHash(strJson, m_hashJson);
                String strInfo = (String)m_hashJson.get(KEY_Update);
                if(strInfo != null)
                {
                    m_strLastUpdate = strInfo;
                    m_hashJson.remove(KEY_Update);
                }
                showTheHash("readCloudInfo");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With nFile > 0 the same m_fInput stays open across calls, and each call returns the next
     * chunk. A full read (nFile 0) opens its own stream and leaves m_fInput untouched.
     */
    private byte[] readFile(String strPath,int nFile) {	//	nFile > 0 이면 nFile 크기 단위로 나누어 읽음
        try {
            if(nFile == 0) {
                // A whole-file read opens its own stream and reads available() bytes in one call.
                FileInputStream input = new FileInputStream(new File(strPath));
                try {
                    byte[] byteStream = new byte[input.available()];
                    input.read(byteStream,0,byteStream.length);
                    return byteStream;
                } finally {
                    input.close();
                }
            }
            if(m_fInput == null) {
                File file = new File(strPath);
                m_fInput = new FileInputStream(file);
            }
            int sz = m_fInput.available();
            // First chunk of a file: the total is the size divided by nFile, rounded up, and
            // counting starts at 1.
            if(nFile > 0 && m_nFileTotal == 0) {
                m_nFileTotal = sz/nFile;
                if(sz%nFile != 0) {
                    m_nFileTotal++;
                }
                m_nFileCurr = 1;
            }
            byte[] byteStream;
            if(nFile > 0) {
                int nRead = Math.min(sz,nFile);
                byteStream = new byte[nRead];
                m_fInput.read(byteStream,0,nRead);
                // Before the last chunk the stream stays open for the next call; the last chunk
                // closes it and clears m_fInput.
                if(m_nFileCurr != m_nFileTotal) {
                    return byteStream;
                }
                m_fInput.close();
            } else {
                byteStream = new byte[sz];
                m_fInput.read(byteStream,0,sz);
                m_fInput.close();
            }
            m_fInput = null;
            return byteStream;
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        }
        // On failure a chunked read drops its stream so the next file starts fresh.
        if(nFile > 0) closeInput();
        return null;
    }

    private byte[] readFile(String strKey,String strType,int nFile) {
        String strPath = getFilePath(strKey,strType);
        if(strPath == null) {
            return null;
        }
        return readFile(strPath,nFile);
    }

    private void closeInput() {
        // Closes and forgets any partly read upload file.
        if(m_fInput != null) {
            try {
                m_fInput.close();
            } catch(IOException e) {
                e.printStackTrace();
            }
            m_fInput = null;
        }
    }

    private void removeAdjustNupdateJson(String strFileKey,boolean byteUpdate)
    {
        // Does nothing when there is no pending change for the key. Otherwise the pending copy is
        // removed, and with byteUpdate its adjusted time and the synced flag are written into the
        // existing m_hashJson record.
        if(m_hashAdjust.get(strFileKey) != null ){
            String[] adjust = (String[])m_hashAdjust.remove(strFileKey);
            if(byteUpdate)
            {
                ((String[])m_hashJson.get(strFileKey))[AI_Time] = adjust[AI_Time];
                ((String[])m_hashJson.get(strFileKey))[AI_Sync] = SYNC_OK;
            }
        }
    }


    private void saveCloudInfo() {
        // Writes the whole index plus KEY_Update with m_strLastUpdate as JSON encoded in KSC5601,
        // replacing cloud.txt.
        showTheHash("saveCloudInfo");
        String strJs = AxisCloudJsonParser.makeJsonFromHash(KEY_Update, m_strLastUpdate, m_hashJson);
        try {
            saveFile(m_strFileRootPath+CLOUDFILE, strJs.getBytes("KSC5601"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void saveFile(String strKey, String strData, byte[] byteStream) {
        // Keys whose path leaves the user directory are skipped without writing anything.
        String strPath = getFilePath(strKey,strData);
        if(strPath == null) {
            return;
        }
        saveFile(strPath, byteStream);
    }

    private void saveFile(String strKey, byte[] byteStream) {
        // Creates or overwrites the file; I/O errors are only printed.
        File file = new File(strKey);
        try {
            FileOutputStream output = new FileOutputStream(file);
            try {
                output.write(byteStream);
                output.flush();
            } finally {
                output.close();
            }
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    final void RequestSaveCloud()
    {
        // Runs only when idle: during a sync or another save it returns at once and the
        // TM_SetCloud messages stay queued.
        if(m_nCloudState != CS_None)
            return;

        m_nCloudState = CS_UserSave;

        // The scan runs back to front so that removing an entry does not skip the next one.
        // Messages of other types are left in place.
        for(int i = m_arrMsgList.size() - 1; i >= 0; i--) {
            Message msg = (Message)m_arrMsgList.get(i);
            if(msg == null)
                continue;

            if(msg.arg1 == TM_SetCloud){
                SetInfo pSet = (SetInfo)msg.obj;
                String[] list =new String[4];

                // Local changes are stamped with device time and marked SYNC_NO, so the next sync
                // uploads them after shifting the time.
                list[AI_Time] = getCurrentTime();
                list[AI_Sync] = SYNC_NO;

                list[AI_Type] =TYPE_String;
                list[AI_Data] =pSet.m_strData;

                if(pSet.m_byteData != null)
                {
                    list[AI_Type] =TYPE_File;
                    // File bytes are written to disk at once; the index holds only the info string
                    // and the type.
                    saveFile(pSet.m_strKey,pSet.m_strData, pSet.m_byteData);
                }
                m_hashJson.put(pSet.m_strKey,list);

                m_arrMsgList.remove(msg);
            }
        }

        // cloud.txt is rewritten once after all queued writes, then the state returns to idle.
        saveCloudInfo();
        m_nCloudState = CS_None;
    }

    private void updateHash(ArrayList pList,String strDst)
    {
        // Copies each {key, time, data} transfer entry into the index as synced; new keys get
        // strDst as their type, and existing records keep their type.
        for(int i=0;i<pList.size();i++) {
            String[] pUpdate = (String[])pList.get(i);
            String[] backup = (String[])m_hashJson.get(pUpdate[AI_Time]);
            if(backup == null)
            {
                backup = new String[] {pUpdate[1],SYNC_OK,strDst,pUpdate[2]};
                m_hashJson.put(pUpdate[AI_Time], backup);
            }
            else {
                backup[0] = pUpdate[1];
                backup[AI_Data] = pUpdate[2];
                backup[AI_Sync] = SYNC_OK;
            }
        }
    }

    private void updateCloud()
    {
        // Commits the run: the server time becomes the last update, all four lists are merged, the
        // index is saved and the Activity is told the sync completed.
        m_strLastUpdate = m_strServerTime;
        updateHash(m_arrDownString,TYPE_String);
        updateHash(m_arrDownFile, TYPE_File);
        updateHash(m_arrUpString, TYPE_String);
        updateHash(m_arrUpFile, TYPE_File);

        saveCloudInfo();
        endCloud(HM_CompleteCloud, 0);	//	클라우드 동기화 완료
    }

    /////////////////////////////////////////////////////////////////////////////
    private void showTheHash(String strTitle)
    {
    }
}
