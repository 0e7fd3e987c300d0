/*
 * Drives an alarm-settings form: it looks up the form's checkboxes, edits and outputs by name,
 * loads the user's saved settings from the server into them, and sends the edited settings back on
 * save. At construction it sends a PIAOPQRY query; that reply rebuilds m_pCodeList and posts a
 * message that sends a PIAOPSET "Q" lookup, whose reply m_pTRHandler parses by fixed byte offsets
 * into the controls. Saving, from the save button or a script call, sends a PIAOPSET "W" record of
 * fixed-width fields; a non-empty reply shows a completion dialog and closes the form with flag
 * "Y". Replies, script calls and object events all arrive through onRecv, while dialogs, the
 * follow-up lookup and the settings fill are posted to Handlers bound to the thread that built
 * this object. Edits and checkboxes are kept in step: typing ticks a group, unticking clears it,
 * and the catch3 group is usable only while catch1 or catch2 is ticked.
 */
package axis.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import axis.common.AxisEvents.evArgs;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.UnsupportedEncodingException;

import kr.co.cyvero.aichart.alarm.AlarmCodeList;
import kr.co.cyvero.aichart.code.CodeHistoryList;
import kr.co.cyvero.aichart.main.MainActivity;

public class AlarmSettingView implements piAxisFormListener {

    /**
     * Names passed to getObject in the constructor and compared against the event name in onRecv.
     * ckCatch8 is registered for clicks but never fetched into a field.
     */
    public static final String OBJNAME_CHECK_ALARM_TODAY = "ckAlarmToday";
    public static final String OBJNAME_CHECK_ALARM_GONGSI = "ckAlarmGongsi";
    public static final String OBJNAME_CHECK_ALARM_NEWS = "ckAlarmNews";

    public static final String OBJNAME_CHECK_CATCH1 = "ckCatch1";
    public static final String OBJNAME_EDIT_CATCH1 = "etCatch1";
    public static final String OBJNAME_OUTPUT_CATCH1 = "opCatch1";

    public static final String OBJNAME_CHECK_CATCH2 = "ckCatch2";
    public static final String OBJNAME_EDIT_CATCH2 = "etCatch2";
    public static final String OBJNAME_OUTPUT_CATCH2 = "opCatch2";

    public static final String OBJNAME_CHECK_CATCH3 = "ckCatch3";
    public static final String OBJNAME_EDIT_CATCH3 = "etCatch3";

    public static final String OBJNAME_CHECK_CATCH4 = "ckCatch4";
    public static final String OBJNAME_CHECK_CATCH5 = "ckCatch5";
    public static final String OBJNAME_CHECK_CATCH6 = "ckCatch6";
    public static final String OBJNAME_EDIT_CATCH6 = "etCatch6";
    public static final String OBJNAME_CHECK_CATCH7 = "ckCatch7";
    public static final String OBJNAME_EDIT_CATCH7 = "etCatch7";

    public static final String OBJNAME_CHECK_CATCH8 = "ckCatch8";
    public static final String OBJNAME_BUTTON_SAVE = "btSave";                      // 버튼-저장

    /**
     * PIAOPSET carries both the "Q" lookup and the "W" save, told apart only by the record's first
     * character; PIAOPQRY is the initial query built from the user id alone.
     */
    private static final String TR_PIAOPSET = "PIAOPSET";	// AI차트 설정 추가 TR코드
    private static final String TR_PIAOPQRY = "PIAOPQRY";	// AI차트 설정 조회 TR코드

    /**
     * Each request carries one of these keys, and the reply brings it back in msg.arg2 so
     * dispatchTR can pick the parser. The lookup and the save share one service name, so only the
     * key separates their replies.
     */
    private static final int TRKEY_ADD = 151;
    private static final int TRKEY_CODE_SEARCH = 152;
    private static final int TRKEY_ALARM_CODE = 153;

    /**
     * Used to build the dialogs and the toast; cleared when the form closes.
     */
    private Context m_pContext = null;

    /**
     * Form bridge whose m_FormInterface finds controls, registers events, runs form scripts and
     * accepts outgoing requests through OnMessage.
     */
    private AxisFormInterface m_pFormInterface = null;

    // UI
    axCheck m_ckAlarmToday = null;
    axCheck m_ckAlarmGongsi = null;
    axCheck m_ckAlarmNews = null;

    /**
     * Catch groups 1 and 2 pair a checkbox, a value edit and an output that shows the percent
     * difference from the previous price. Group 3 is shared by both: the save record writes it
     * once under catch1 and once under catch2.
     */
    axCheck m_ckCatch1 = null;
    axEdit	m_etCatch1 = null;
    axOutput m_opCatch1 = null;

    axCheck m_ckCatch2 = null;
    axEdit	m_etCatch2 = null;
    axOutput m_opCatch2 = null;

    axCheck m_ckCatch3 = null;
    axEdit	m_etCatch3 = null;

    axCheck m_ckCatch4 = null;
    axCheck m_ckCatch5 = null;

    axCheck m_ckCatch6 = null;
    axEdit	m_etCatch6 = null;

    axCheck m_ckCatch7 = null;
    axEdit	m_etCatch7 = null;

    private axButton m_btSave = null;

    // variables
    private Handler m_pHandler = null;

    /**
     * Current and previous price, set only by setSise from a script call. updateSise needs both to
     * be non-empty, but computes the rate from m_strJyga alone.
     */
    private String m_strCurr = "";
    private String m_strJyga = "";

    // 종목코드 리스트 (알림리스트)
    private AlarmCodeList m_pCodeList = null;

    // 종목검색
    private CodeHistoryList m_HistoryList = null;

    /**
     * Values of msg.what handled by m_pHandler; HANDLER_KEY_CLOSE also carries the close flag in
     * msg.obj.
     */
    private static final int HANDLER_KEY_CLOSE = 1;
    private static final int HANDLER_KEY_CHECK = 2;
    private static final int HANDLER_KEY_COMPLETE = 3;
    private static final int HANDLER_KEY_CODE_SEARCH = 4;

    /**
     * m_pHandler is created before lu_requestAlarmCodeTR at the end, so it already exists when
     * that reply's path posts to it.
     */
    public AlarmSettingView(Context ctx, AxisFormInterface formInterface) {

        m_pContext = ctx;
        m_pFormInterface = formInterface;

        // Sets this object as the form's listener, so its onRecv handles the form's callbacks.
        m_pFormInterface.m_Listener = this;
        m_pFormInterface.setListener("FMEVENT_LISTENER");
        m_pFormInterface.setListener("STREAM_LISTENER");
        m_pFormInterface.setListener("RUNMETHOD_LISTENER");

        // Each cast assumes the named object has the matching control type; the two outputs are
        // fetched after the save button.
        m_ckAlarmToday = (axCheck) m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_TODAY);
        m_ckAlarmGongsi = (axCheck) m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_GONGSI);
        m_ckAlarmNews = (axCheck) m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_NEWS);

        m_ckCatch1 = (axCheck) m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH1);
        m_etCatch1 = (axEdit) m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH1);

        m_ckCatch2 = (axCheck) m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH2);
        m_etCatch2 = (axEdit) m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH2);

        m_ckCatch3 = (axCheck) m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH3);
        m_etCatch3 = (axEdit) m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH3);

        m_ckCatch4 = (axCheck) m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH4);
        m_ckCatch5 = (axCheck) m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH5);

        m_ckCatch6 = (axCheck) m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH6);
        m_etCatch6 = (axEdit) m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH6);

        m_ckCatch7 = (axCheck) m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH7);
        m_etCatch7 = (axEdit) m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH7);

        m_btSave = (axButton) m_pFormInterface.m_FormInterface.getObject(OBJNAME_BUTTON_SAVE);

        m_opCatch1 = (axOutput) m_pFormInterface.m_FormInterface.getObject(OBJNAME_OUTPUT_CATCH1);
        m_opCatch2 = (axOutput) m_pFormInterface.m_FormInterface.getObject(OBJNAME_OUTPUT_CATCH2);

        // Only these objects raise events: clicks for checkboxes and the save button, character
        // changes for edits. The gongsi and news checkboxes are not registered, so they matter
        // only when read at save time.
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_TODAY, AxisForm.EV_CLICK);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH1, AxisForm.EV_CLICK);

        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH1, AxisForm.EV_CHARCHANGE);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH2, AxisForm.EV_CLICK);

        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH2, AxisForm.EV_CHARCHANGE);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH3, AxisForm.EV_CLICK);

        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH3, AxisForm.EV_CHARCHANGE);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH4, AxisForm.EV_CLICK);

        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH5, AxisForm.EV_CLICK);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH6, AxisForm.EV_CLICK);

        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH6, AxisForm.EV_CHARCHANGE);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH7, AxisForm.EV_CLICK);

        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH7, AxisForm.EV_CHARCHANGE);
        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH8, AxisForm.EV_CLICK);

        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_BUTTON_SAVE, AxisForm.EV_CLICK);

        // Source of the stock code that both the lookup and the save requests send, taken from
        // getHistoryLastCodeType(8).
        m_HistoryList = new CodeHistoryList(MainActivity.getMainInterface());

        // A no-argument Handler binds to the constructing thread's Looper. Close, dialog and
        // lookup work is therefore posted here instead of running inside the reply callback that
        // triggered it.
        m_pHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {

                switch (msg.what) {
                    case HANDLER_KEY_CLOSE:
                        closeForm((String)msg.obj);
                        break;
                    case HANDLER_KEY_CHECK:
                        showCheckView();
                        break;
                    case HANDLER_KEY_COMPLETE:
                        showCompleteView();
                        break;
                    case HANDLER_KEY_CODE_SEARCH:
                        lu_requestCodeSearchTR();
                        break;
                }
            }
        };
        // Starts the load chain: the query reply goes to dispatchAlarmCodeTR, which posts the
        // lookup request, and the lookup reply then fills the controls in m_pTRHandler.
        lu_requestAlarmCodeTR();
    }

    /**
     * Runs the form's close script with the flag: "Y" after a completed save, "N" after a cancel
     * or the limit notice.
     */
    final void closeForm(String flag) {
        m_pFormInterface.m_FormInterface.runScript("close", flag);
    }

    /**
     * Any non-null, non-empty reply to the save counts as success, and its content is never read.
     * An empty reply shows no dialog and leaves the form open.
     */
    private void dispatchAddTR(byte data[], int length) {
        try {
            if (data == null || data.length < 1) {
                return;
            }
            sendMessageComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the PIAOPQRY reply, which has an 80-byte header, a 4-character count at offset 80,
     * and entries after that. The list is replaced before any check, so once any reply arrives
     * m_pCodeList is non-null and onCheck takes the save path.
     */
    private void dispatchAlarmCodeTR(byte data[], int length) {
        try {
            m_pCodeList = new AlarmCodeList();

            if (data == null || data.length < 1) {
                return;
            }
            // 80바이트 헤더 (짧은 응답이면 여기서 예외로 빠짐)
            getSubByteToString(data, 0, 80).trim();

            // For example, "0003" parses to 3. A count that is not a number throws
            // NumberFormatException; the catch swallows it, and the lookup request below still
            // goes out.
            String strNumb = getSubByteToString(data, 80, 4).trim();
            int iNumb = Integer.parseInt(strNumb);
            // Unlike an exception, this return and the empty-data return above skip
            // sendMessageCodeSearch. With no saved codes, no lookup is sent and the controls keep
            // their form defaults.
            if (iNumb == 0) return;

            // 헤더(80) + 건수(4) 이후부터 목록
            if (data.length > 80) {
                // Entries start right after the count, at offset 84.
                m_pCodeList.set(data, 84);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after a normal parse and after a caught exception, so both chain on to the
        // lookup request through m_pHandler.
        sendMessageCodeSearch();
    }

    /**
     * Hands the PIAOPSET lookup reply to m_pTRHandler so the controls are filled on that handler's
     * thread. msg.what stays 0 because that handler reads only msg.obj.
     */
    private void dispatchCodeSearchTR(byte data[], int length) {
        Message msg = new Message();
        msg.obj = data;
        m_pTRHandler.sendMessage(msg);
    }

    /**
     * The key arrives in msg.arg2 from onRecv.
     */
    private void dispatchTR(byte[] data, int length, int key) {
        // Replies with any other key are dropped.
        switch (key) {
            case TRKEY_ADD:
                dispatchAddTR(data, length);
                break;
            case TRKEY_CODE_SEARCH:
                dispatchCodeSearchTR(data, length);
                break;
            case TRKEY_ALARM_CODE:
                dispatchAlarmCodeTR(data, length);
                break;
        }
    }

    /**
     * Copies length bytes starting at offset and decodes them as MS949. Returns null when the
     * slice would run past the end or length is under 1; with a 100-byte array, (95, 9) ends at
     * 104, which is past 100, so the result is null. Callers trim the result directly, so a null
     * becomes a NullPointerException inside their try block.
     */
    final String getSubByteToString(byte[] data, int offset, int length) {
        if (data.length < (offset + length)) {
            return null;
        }
        if (length < 1) {
            return null;
        }
        byte[] tmp = new byte[length];
        for (int i = offset; i < (offset + length); i++) {
            tmp[i - offset] = data[i];
        }
        try {
            return new String(tmp, "MS949");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * From offset 81 the lookup reply follows the same order and widths as the save record after
     * its user and code fields: today, gongsi and news flags; catch1 flag and 9-character value;
     * catch3 flag and value; catch2 flag and value; catch3 flag and value again; catch4, catch5,
     * catch6 flags; a 2-character catch6 value; catch7 flag and 2-character value. The last field
     * ends at offset 132.
     */
    private Handler m_pTRHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            try {
                byte[] data = (byte[])msg.obj;
                if (data == null || data.length < 1) {
                    return;
                }
                // A reply too short for the field being read makes trim throw, which ends the fill
                // at that field; controls set before it keep their new state. A full fill needs
                // 132 bytes.
                String val = getSubByteToString(data, 81, 1).trim();

                if (val != null && val.equals("1")) {
                    m_ckAlarmToday.lu_setchecked(true);
                } else {
                    m_ckAlarmToday.lu_setchecked(false);
                }
                val = getSubByteToString(data, 82, 1).trim();
                if (val != null && val.equals("1")) {
                    m_ckAlarmGongsi.lu_setchecked(true);
                } else {
                    m_ckAlarmGongsi.lu_setchecked(false);
                }
                val = getSubByteToString(data, 83, 1).trim();
                if (val != null && val.equals("1")) {
                    m_ckAlarmNews.lu_setchecked(true);
                } else {
                    m_ckAlarmNews.lu_setchecked(false);
                }
                // Ticking catch1 also enables the shared catch3 controls; leaving it unticked does
                // not disable them here.
                val = getSubByteToString(data, 84, 1).trim();
                if (val != null && val.equals("1")) {
                    m_ckCatch1.lu_setchecked(true);
                    m_ckCatch3.lu_setenable(true);
                    m_etCatch3.lu_setenable(true);
                } else {
                    m_ckCatch1.lu_setchecked(false);
                }
                // Values are trimmed of blanks, so "    10500" becomes "10500". An empty value or
                // "0" clears the edit and shows the rate output; otherwise the value is loaded and
                // the output is hidden.
                val = getSubByteToString(data, 85, 9).trim();
                if (val != null && val.length() > 0 && !val.equals("0")) {
                    m_etCatch1.lu_setdata(val);
                    m_opCatch1.lu_setvisible(false);
                } else {
                    m_etCatch1.lu_setdata("");
                    m_opCatch1.lu_setvisible(true);
                }

                val = getSubByteToString(data, 94, 1).trim();
                if (val != null && val.equals("1")) {
                    m_ckCatch3.lu_setchecked(true);
                } else {
                    m_ckCatch3.lu_setchecked(false);
                }
                val = getSubByteToString(data, 95, 9).trim();
                if (val != null && val.length() > 0 && !val.equals("0")) {
                    m_etCatch3.lu_setdata(val);
                } else {
                    m_etCatch3.lu_setdata("");
                }
                val = getSubByteToString(data, 104, 1).trim();
                if (val != null && val.equals("1")) {
                    m_ckCatch2.lu_setchecked(true);
                    m_ckCatch3.lu_setenable(true);
                    m_etCatch3.lu_setenable(true);
                } else {
                    m_ckCatch2.lu_setchecked(false);
                }
                val = getSubByteToString(data, 105, 9).trim();
                if (val != null && val.length() > 0 && !val.equals("0")) {
                    m_etCatch2.lu_setdata(val);
                    m_opCatch2.lu_setvisible(false);
                } else {
                    m_etCatch2.lu_setdata("");
                    m_opCatch2.lu_setvisible(true);
                }
                // Catch3 appears twice. The second copy ticks the checkbox only if the first copy
                // left it unticked, and fills the edit only if the first copy left it empty, so
                // either copy can restore it.
                val = getSubByteToString(data, 114, 1).trim();
                if (!m_ckCatch3.lu_getchecked()) {
                    if (val != null && val.equals("1")) {
                        m_ckCatch3.lu_setchecked(true);
                    } else {
                        m_ckCatch3.lu_setchecked(false);
                    }
                }
                val = getSubByteToString(data, 115, 9).trim();
                if (m_etCatch3.getData().length() == 0) {
                    if (val != null && val.length() > 0 && !val.equals("0")) {
                        m_etCatch3.lu_setdata(val);
                    } else {
                        m_etCatch3.lu_setdata("");
                    }
                }
                val = getSubByteToString(data, 124, 1).trim();
                if (val != null && val.equals("1")) {
                    m_ckCatch4.lu_setchecked(true);
                } else {
                    m_ckCatch4.lu_setchecked(false);
                }
                val = getSubByteToString(data, 125, 1).trim();
                if (val != null && val.equals("1")) {
                    m_ckCatch5.lu_setchecked(true);
                } else {
                    m_ckCatch5.lu_setchecked(false);
                }
                val = getSubByteToString(data, 126, 1).trim();
                if (val != null && val.equals("1")) {
                    m_ckCatch6.lu_setchecked(true);
                } else {
                    m_ckCatch6.lu_setchecked(false);
                }
                // The catch6 and catch7 values are 2 characters wide, matching their 2-character
                // fields in the save record.
                val = getSubByteToString(data, 127, 2).trim();
                if (val != null && val.length() > 0 && !val.equals("0")) {
                    m_etCatch6.lu_setdata(val);
                } else {
                    m_etCatch6.lu_setdata("");
                }
                val = getSubByteToString(data, 129, 1).trim();
                if (val != null && val.equals("1")) {
                    m_ckCatch7.lu_setchecked(true);
                } else {
                    m_ckCatch7.lu_setchecked(false);
                }
                val = getSubByteToString(data, 130, 2).trim();
                if (val != null && val.length() > 0 && !val.equals("0")) {
                    m_etCatch7.lu_setdata(val);
                } else {
                    m_etCatch7.lu_setdata("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds the save record: "W", the user id (12), "A" plus the history code (12), then flags
     * and values in a fixed order. Field widths add up to 76 characters. A value or catch3 field
     * carries data only when its own checkbox is ticked; otherwise it is sent as blanks.
     */
    private void lu_requestAddTR() {
        StringBuffer sbData = new StringBuffer();
        sbData.append(ObjectUtils.convertStringToNString("W", 1, true));
        String user = axLogin.sharedService().m_user;
        if (user != null && user.trim().length() > 0) {
            sbData.append(ObjectUtils.convertStringToNString(user.trim(), 12, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("", 12, true));
        }
        // The save prefixes the code with "A", so "123456" is sent as "A123456". The lookup in
        // lu_requestCodeSearchTR sends the same code without the prefix.
        String code = m_HistoryList.getHistoryLastCodeType(8);
        if (code != null && code.trim().length() > 0) {
            sbData.append(ObjectUtils.convertStringToNString("A" + code.trim(), 12, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("", 12, true));
        }
        if (m_ckAlarmToday != null && m_ckAlarmToday.lu_getchecked()) {
            sbData.append(ObjectUtils.convertStringToNString("1", 1, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("0", 1, true));
        }
        if (m_ckAlarmGongsi != null && m_ckAlarmGongsi.lu_getchecked()) {
            sbData.append(ObjectUtils.convertStringToNString("1", 1, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("0", 1, true));
        }
        if (m_ckAlarmNews != null && m_ckAlarmNews.lu_getchecked()) {
            sbData.append(ObjectUtils.convertStringToNString("1", 1, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("0", 1, true));
        }
        // catch1
        if (m_ckCatch1 != null && m_ckCatch1.lu_getchecked()) {
            sbData.append(ObjectUtils.convertStringToNString("1", 1, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("0", 1, true));
        }
        if (m_ckCatch1 != null && m_ckCatch1.lu_getchecked() && m_etCatch1 != null) {
            sbData.append(ObjectUtils.convertStringToNString(m_etCatch1.lu_getdata(), 9, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("", 9, true));
        }
        // Catch3 is written twice, once under catch1 and once under catch2, each only when that
        // group and catch3 are both ticked. m_pTRHandler reads both copies back.
        if (m_ckCatch1 != null && m_ckCatch1.lu_getchecked() && m_ckCatch3 != null && m_ckCatch3.lu_getchecked()) {
            sbData.append(ObjectUtils.convertStringToNString("1", 1, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("0", 1, true));
        }
        if (m_ckCatch1 != null && m_ckCatch1.lu_getchecked() && m_ckCatch3 != null && m_ckCatch3.lu_getchecked() && m_etCatch3 != null) {
            sbData.append(ObjectUtils.convertStringToNString(m_etCatch3.lu_getdata(), 9, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("", 9, true));
        }
        // catch2
        if (m_ckCatch2 != null && m_ckCatch2.lu_getchecked()) {
            sbData.append(ObjectUtils.convertStringToNString("1", 1, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("0", 1, true));
        }

        if (m_ckCatch2 != null && m_ckCatch2.lu_getchecked() && m_etCatch2 != null) {
            sbData.append(ObjectUtils.convertStringToNString(m_etCatch2.lu_getdata(), 9, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("", 9, true));
        }
        if (m_ckCatch2 != null && m_ckCatch2.lu_getchecked() && m_ckCatch3 != null && m_ckCatch3.lu_getchecked()) {
            sbData.append(ObjectUtils.convertStringToNString("1", 1, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("0", 1, true));
        }
        if (m_ckCatch2 != null && m_ckCatch2.lu_getchecked() && m_ckCatch3 != null && m_ckCatch3.lu_getchecked() && m_etCatch3 != null) {
            sbData.append(ObjectUtils.convertStringToNString(m_etCatch3.lu_getdata(), 9, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("", 9, true));
        }

        if (m_ckCatch4 != null && m_ckCatch4.lu_getchecked()) {
            sbData.append(ObjectUtils.convertStringToNString("1", 1, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("0", 1, true));
        }
        if (m_ckCatch5 != null && m_ckCatch5.lu_getchecked()) {
            sbData.append(ObjectUtils.convertStringToNString("1", 1, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("0", 1, true));
        }
        if (m_ckCatch6 != null && m_ckCatch6.lu_getchecked()) {
            sbData.append(ObjectUtils.convertStringToNString("1", 1, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("0", 1, true));
        }
        if (m_ckCatch6 != null && m_ckCatch6.lu_getchecked() && m_etCatch6 != null) {
            sbData.append(ObjectUtils.convertStringToNString(m_etCatch6.lu_getdata(), 2, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("", 2, true));
        }
        if (m_ckCatch7 != null && m_ckCatch7.lu_getchecked()) {
            sbData.append(ObjectUtils.convertStringToNString("1", 1, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("0", 1, true));
        }
        if (m_ckCatch7 != null && m_ckCatch7.lu_getchecked() && m_etCatch7 != null) {
            sbData.append(ObjectUtils.convertStringToNString(m_etCatch7.lu_getdata(), 2, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("", 2, true));
        }
        // getBytes uses the platform default charset, while replies are decoded as MS949.
        String strData = sbData.toString();
        requestTR(TRKEY_ADD, AlarmSettingView.TR_PIAOPSET, strData.getBytes(), 0);
    }

    /**
     * Initial query whose input is only the user id, padded to 12 characters; unlike the other
     * builders, the id is not trimmed first.
     */
    private void lu_requestAlarmCodeTR() {
        // IN DATA
        StringBuffer sbData = new StringBuffer();
        String user = axLogin.sharedService().m_user;
        sbData.append(ObjectUtils.convertStringToNString(user, 12, true));
        String strData = sbData.toString();

        requestTR(TRKEY_ALARM_CODE, AlarmSettingView.TR_PIAOPQRY, strData.getBytes(), 0);
    }

    /**
     * Lookup that shares PIAOPSET with the save and is told apart by the leading "Q". It is
     * reached from m_pHandler once the query reply has been handled.
     */
    final void lu_requestCodeSearchTR() {
        // IN DATA
        StringBuffer sbData = new StringBuffer();
        sbData.append(ObjectUtils.convertStringToNString("Q", 1, true));
        String user = axLogin.sharedService().m_user;
        if (user != null && user.trim().length() > 0) {
            sbData.append(ObjectUtils.convertStringToNString(user.trim(), 12, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("", 12, true));
        }
        String code = m_HistoryList.getHistoryLastCodeType(8);
        if (code != null && code.trim().length() > 0) {
            sbData.append(ObjectUtils.convertStringToNString(code.trim(), 12, true));
        } else {
            sbData.append(ObjectUtils.convertStringToNString("", 12, true));
        }
        String strData = sbData.toString();
        requestTR(AlarmSettingView.TRKEY_CODE_SEARCH, AlarmSettingView.TR_PIAOPSET, strData.getBytes(), 0);
    }

    /**
     * Save entry point for the save button and the onCheck script call. The onRestoreView script
     * runs first. If m_pCodeList is still null because the query reply has not arrived, or because
     * the form has closed, the limit notice is shown instead and the form closes with "N".
     */
    final void onCheck() {
        m_pFormInterface.m_FormInterface.runScript("onRestoreView", "");
        if (m_pCodeList != null) {
            lu_requestAddTR();
        } else {
            // 루틴 종료
            sendMessageCheck();
        }
    }

    /**
     * Asks the form script to refresh. Every object event except the save button calls this before
     * making its own updates.
     */
    private void onUpdateData() {
        m_pFormInterface.m_FormInterface.runScript("updateData", "");
    }

    /**
     * Posting through m_pHandler lets the dialog open after the current callback returns.
     */
    private void sendMessageCheck() {
        Message msg = new Message();
        msg.what = HANDLER_KEY_CHECK;
        m_pHandler.sendMessage(msg);
    }

    /**
     * msg.obj carries the flag that m_pHandler later passes to closeForm.
     */
    final void sendMessageClose(String strComp) {
        Message msg = new Message();
        msg.what = HANDLER_KEY_CLOSE;
        msg.obj = strComp;
        m_pHandler.sendMessage(msg);
    }

    private void sendMessageCodeSearch() {
        Message msg = new Message();
        msg.what = HANDLER_KEY_CODE_SEARCH;
        m_pHandler.sendMessage(msg);
    }

    private void sendMessageComplete() {
        Message msg = new Message();
        msg.what = HANDLER_KEY_COMPLETE;
        m_pHandler.sendMessage(msg);
    }
    /**
     * 현재/직전가 set
     **/
    private void setSise(String strData) {
        // Both prices are cleared first, so a malformed argument leaves them empty and updateSise
        // does nothing. For example, "12000,11800" sets current 12000 and previous 11800, while
        // "12000" alone has fewer than two parts and returns before any UI update.
        m_strCurr = "";
        m_strJyga = "";
        /**
         * 현재가, 직전가
         */
        if (strData == null || strData.trim().length() < 1) return;
        String strPrice[] = strData.split(",");
        if (strPrice == null || strPrice.length < 2) return;
        m_strCurr = strPrice[0];
        if (m_strCurr != null && m_strCurr.trim().length() > 0) {
            m_strCurr = m_strCurr.trim();
        }
        m_strJyga = strPrice[1];
        if (m_strJyga != null && m_strJyga.trim().length() > 0) {
            m_strJyga = m_strJyga.trim();
        }
        // Refreshes the rate outputs first, then the enable state of catch3.
        updateSise();
        updateCatch3();
    }

    /**
     * Shown when a save cannot run. It tells the user that at most 20 price alerts can be saved;
     * it is non-cancelable, so it closes only through its button, which sends "N".
     */
    final void showCheckView() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(m_pContext);
        dlg.setTitle("알림");
        dlg.setMessage("시세알림은 최대 20개까지 저장이 가능합니다.");
        dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sendMessageClose("N");
            }
        });
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * Shown after a non-empty save reply; its button closes the form with "Y".
     */
    final void showCompleteView() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(m_pContext);
        dlg.setTitle("알림");
        dlg.setMessage("설정 내용이 추가/변경되었습니다. 시세감시를 시작합니다.");
        dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sendMessageClose("Y");
            }
        });
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * Confirmation opened by the showSaveView script call: "저장" runs onCheck and "취소" closes with
     * "N". This dialog stays cancelable, so the back key dismisses it without doing either.
     */
    private void showSaveView() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(m_pContext);
        dlg.setTitle("알림");
        dlg.setMessage("저장하시겠습니까?");
        dlg.setPositiveButton("저장", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onCheck();
            }
        });
        dlg.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sendMessageClose("N");
            }
        });
        dlg.show();
    }

    private void showToastMessage(String strMessage) {
        Toast.makeText(m_pContext, strMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Raises an object event on another form synchronously. The evArgs holds the key and the two
     * strings, with what set to 135.
     */
    public static void triggerToFormObject(AxisForm form, int nKey, String obj0, String obj1)
    {
        Message e = new Message();
        e.what = 135;
        evArgs arg = new evArgs();
        arg.m_countObj = 3;
        arg.m_obj = new Object[3];
        arg.m_obj[0] = nKey;
        arg.m_obj[1] = obj0;
        arg.m_obj[2] = obj1;

        e.obj = arg;
        form.OnObjectEvent(e, form);
    }

    /**
     * Catch3 is usable only while catch1 or catch2 is ticked. When both are off it is disabled,
     * unticked and cleared, so old catch3 data is dropped. For example, unticking catch1 while
     * catch2 stays ticked leaves catch3 enabled and unchanged.
     */
    private void updateCatch3() {
        if (!m_ckCatch1.lu_getchecked() &&
                !m_ckCatch2.lu_getchecked()) {
            // 둘 다 해제된 경우 아래에서 비활성화
        } else {
            m_ckCatch3.lu_setenable(true);
            m_etCatch3.lu_setenable(true);
            return;
        }
        if (!m_ckCatch1.lu_getchecked() &&
                !m_ckCatch2.lu_getchecked()) {
            m_ckCatch3.lu_setenable(false);
            m_ckCatch3.lu_setchecked(false);
            m_etCatch3.lu_setenable(false);
            m_etCatch3.lu_setdata("");
        }
    }

    /**
     * update screen
     */
    private void updateSise() {
        // Nothing changes until setSise has stored both prices.
        if (m_strCurr == null || m_strCurr.trim().length() < 1) return;
        if (m_strJyga == null || m_strJyga.trim().length() < 1) return;
        // An entry that is empty or "0" clears the rate. A non-numeric entry makes parseDouble
        // throw out of this method.
        String strP = m_etCatch1.lu_getdata();
        if (strP.length() < 1 || strP.equals("0")) {
            m_opCatch1.lu_setdata("");
        } else {
            double currentPrice = Double.parseDouble(strP.trim());
            double jongaPrice = Double.parseDouble(m_strJyga.trim());
            // Percent change from the previous price: entering 10500 with a previous price of
            // 10000 gives 5.0, shown as "+5.00". Entering 9500 gives "-5.00", and an equal price
            // shows "0.00" without a sign, because only positive rates get the "+".
            double diffRate = ((currentPrice - jongaPrice) / jongaPrice) * 100;
            if (diffRate > 0) {
                m_opCatch1.lu_setdata(String.format("+%.02f", diffRate));
            } else {
                m_opCatch1.lu_setdata(String.format("%.02f", diffRate));
            }
        }
        String strP2 = m_etCatch2.lu_getdata();
        if (strP2.length() < 1 || strP2.equals("0")) {
            m_opCatch2.lu_setdata("");
        } else {
            double currentPrice = Double.parseDouble(strP2.trim());
            double jongaPrice = Double.parseDouble(m_strJyga.trim());
            double diffRate = ((currentPrice - jongaPrice) / jongaPrice) * 100;
            if (diffRate > 0) {
                m_opCatch2.lu_setdata(String.format("+%.02f", diffRate));
            } else {
                m_opCatch2.lu_setdata(String.format("%.02f", diffRate));
            }
        }
    }

    @Override
    public void onRecv(int respid, Message msg) {
        switch (respid) {
            case 1:
                // 스트림 (TR 응답)
                dispatchTR((byte[])msg.obj, msg.arg1, msg.arg2);
                break;
            case 5:
                // 화면 종료
                m_pContext = null;
                m_pFormInterface = null;
                m_ckAlarmToday = null;
                m_ckAlarmGongsi = null;
                m_ckAlarmNews = null;
                m_ckCatch1 = null;
                m_etCatch1 = null;
                m_opCatch1 = null;
                m_ckCatch2 = null;
                m_etCatch2 = null;
                m_opCatch2 = null;
                m_ckCatch3 = null;
                m_etCatch3 = null;
                m_ckCatch4 = null;
                m_ckCatch5 = null;
                m_ckCatch6 = null;
                m_etCatch6 = null;
                m_ckCatch7 = null;
                m_etCatch7 = null;
                m_btSave = null;
                m_pHandler = null;
                m_pCodeList = null;
                break;
            case 4:
                // 스크립트 메서드 호출
                evArgs arg = (evArgs)msg.obj;
                // m_obj[0] is the script method name; setSise also takes its price string from
                // m_obj[1].
                if (arg.m_obj[0].equals("showSaveView")) {
                    showSaveView();
                } else if (arg.m_obj[0].equals("onCheck")) {
                    onCheck();
                } else if (arg.m_obj[0].equals("setSise")) {
                    setSise((String)arg.m_obj[1]);
                }
                break;
            case 3:
                // 폼 오브젝트 이벤트
                evArgs args = (evArgs)msg.obj;
                // m_obj[0] names the object that raised the event; names not listed below are
                // ignored.
                if (args.m_obj[0].equals(OBJNAME_CHECK_ALARM_TODAY)) {
                    onUpdateData();
                } else if (args.m_obj[0].equals(OBJNAME_CHECK_CATCH1)) {
                    onUpdateData();
                    // Unticking a catch group clears its value and rate output, then updateCatch3
                    // re-checks the shared catch3 group.
                    if (!m_ckCatch1.lu_getchecked()) {
                        m_etCatch1.lu_setdata("");
                        m_opCatch1.lu_setdata("");
                    }
                    updateCatch3();
                } else if (args.m_obj[0].equals(OBJNAME_EDIT_CATCH1)) {
                    onUpdateData();
                    // Any text in the edit ticks its checkbox and an empty edit unticks it. The
                    // output is made visible again because a reload with a stored value hides it.
                    if (m_etCatch1.lu_getdata().length() > 0) {
                        m_ckCatch1.lu_setchecked(true);
                    } else {
                        m_ckCatch1.lu_setchecked(false);
                    }
                    if (m_opCatch1 != null) {
                        m_opCatch1.lu_setvisible(true);
                    }
                    updateSise();
                    updateCatch3();
                } else if (args.m_obj[0].equals(OBJNAME_CHECK_CATCH2)) {
                    onUpdateData();
                    if (!m_ckCatch2.lu_getchecked()) {
                        m_etCatch2.lu_setdata("");
                        m_opCatch2.lu_setdata("");
                    }
                    updateCatch3();
                } else if (args.m_obj[0].equals(OBJNAME_EDIT_CATCH2)) {
                    onUpdateData();
                    if (m_etCatch2.lu_getdata().length() > 0) {
                        m_ckCatch2.lu_setchecked(true);
                    } else {
                        m_ckCatch2.lu_setchecked(false);
                    }
                    if (m_opCatch2 != null) {
                        m_opCatch2.lu_setvisible(true);
                    }
                    updateSise();
                    updateCatch3();
                } else if (args.m_obj[0].equals(OBJNAME_CHECK_CATCH3)) {
                    onUpdateData();
                    // Unticking catch3 clears its value but leaves it enabled.
                    if (!m_ckCatch3.lu_getchecked()) {
                        m_etCatch3.lu_setdata("");
                    }
                } else if (args.m_obj[0].equals(OBJNAME_EDIT_CATCH3)) {
                    onUpdateData();
                    if (m_etCatch3.lu_getdata().length() > 0) {
                        m_ckCatch3.lu_setchecked(true);
                    } else {
                        m_ckCatch3.lu_setchecked(false);
                    }
                } else if (args.m_obj[0].equals(OBJNAME_CHECK_CATCH4)) {
                    onUpdateData();
                } else if (args.m_obj[0].equals(OBJNAME_CHECK_CATCH5)) {
                    onUpdateData();
                } else if (args.m_obj[0].equals(OBJNAME_CHECK_CATCH6)) {
                    onUpdateData();
                } else if (args.m_obj[0].equals(OBJNAME_EDIT_CATCH6)) {
                    onUpdateData();
                    if (m_etCatch6.lu_getdata().length() > 0) {
                        m_ckCatch6.lu_setchecked(true);
                    } else {
                        m_ckCatch6.lu_setchecked(false);
                    }
                } else if (args.m_obj[0].equals(OBJNAME_CHECK_CATCH7)) {
                    onUpdateData();
                } else if (args.m_obj[0].equals(OBJNAME_EDIT_CATCH7)) {
                    onUpdateData();
                    if (m_etCatch7.lu_getdata().length() > 0) {
                        m_ckCatch7.lu_setchecked(true);
                    } else {
                        m_ckCatch7.lu_setchecked(false);
                    }
                } else if (args.m_obj[0].equals(OBJNAME_CHECK_CATCH8)) {
                    // ckCatch8 has no field, so its click only triggers the script refresh.
                    onUpdateData();
                } else if (args.m_obj[0].equals(AlarmSettingView.OBJNAME_BUTTON_SAVE)) {
                    onCheck();
                }
                break;
        }
    }

    /**
     * Packs a request into evArgs and passes it to the form's OnMessage with what set to 134. Slot
     * 1 holds the key, slot 2 the service name, slot 3 the bytes, slot 4 the byte count and slot 5
     * len; slot 0 stays null. Each call in this class passes 0 for len.
     */
    public void requestTR(int key, String strService, byte[] data, int len) {
        Message e = new Message();
        e.what = 134;
        evArgs arg = new evArgs();
        arg.m_countObj = 6;
        arg.m_obj = new Object[6];
        arg.m_obj[1] = key;
        arg.m_obj[2] = strService;
        arg.m_obj[3] = data;
        arg.m_obj[4] = data.length;
        arg.m_obj[5] = len;

        e.obj = arg;
        m_pFormInterface.m_FormInterface.OnMessage(e);
    }
}
