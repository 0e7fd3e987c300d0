/*
 * Runs a digital-signature certification handshake as a state machine kept in m_state, with one
 * shared instance handed out by sharedService. certifyId stores the user id. In caNO, onCertify
 * parses a tab-separated reply, runs a full certification with the given password and moves to
 * caOK (result cached) or caPWD (password retry). The next onCertify call in caOK switches to
 * caRUN, after which certify signs data by copying results out of the m_bytes buffer. Status and
 * error text goes to the static listener, which must be set before any reporting path runs;
 * certifyErr resets the state to caNO.
 */
package axis.services.auth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import axis.common.util.axMisc;
import axis.services.define.piAxisCertify;

public class AxisCertify implements piAxisCertify {
    /**
     * Static, so it is shared by every instance; each reporting path dereferences it without a
     * null check.
     */
    static OnCertifyEventListener m_onWizard;

    /**
     * caNO is the initial and reset state, caOK holds a finished result awaiting pickup, caRUN
     * enables certify, caPWD awaits a retry count, and caNOTCERT leads to the no-certificate
     * message.
     */
    enum cState {caNO, caOK, caRUN, caPWD, caNOTCERT};

    /**
     * The constructor overwrites this, so a direct new replaces the instance sharedService
     * returns.
     */
    private static AxisCertify g_certify = null;
    private Context m_context;
    private cState m_state;
    /**
     * 8 * 1024 = 8192 bytes, the size of the m_bytes result buffer.
     */
    private static final int L_DEST = 1024*8;

    private String m_user = null;
    private String m_pass = null;
    private String m_dn = null;
    private byte[] m_bytes = null;
    /**
     * Keeps the "key\t"-prefixed result built in caNO until the caOK call hands it back.
     */
    private byte[] arrTempByteData = null;

    public AxisCertify(Context context) {
        m_context = context;
        m_bytes = new byte[L_DEST];
        m_state = cState.caNO;
        g_certify = this;
    }

    /**
     * Only the first call's context is kept; later calls ignore their argument.
     */
    public static AxisCertify sharedService(Context context) {
        if(g_certify == null) {
            g_certify = new AxisCertify(context);
        }
        return g_certify;
    }

    @Override
    public void setOnCertifyEventListener(OnCertifyEventListener onWizard) {
        m_onWizard = onWizard;
    }

    @Override
    public void certifyId(byte[] id) {
        // Ignored while in caRUN, so the id cannot change during signing.
        if(m_state == cState.caRUN) return;
        // Reads bytes 0 to 11 and trims the padding, e.g. "user01      " becomes "user01".
        String tmp = axMisc.getString(id,0, 12);
        m_user = tmp.trim();
    }

    /**
     * Flag bits: at least one of bits 0 and 1 must be set, bit 2 adds the stored password, and bit
     * 1 picks full over simple. For example, flag 6 runs fullCertify with m_pass, while flag 4
     * returns 0 because 4 & 3 is 0.
     */
    @Override
    public int certify(byte[] cur, byte[] dst, int flag) {
        int len = 0;
        switch(m_state) {
            case caRUN:
                if((flag & 3) == 0) return 0;
                String passwd = "";
                if((flag & 4) != 0) {
                    passwd = m_pass;
                }
                if((flag & 2) != 0) {
                    len = fullCertify(cur, passwd);
                } else {
                    len = simpleCertify(cur, passwd);
                }
                // dst must have room for len bytes.
                if(len > 0) {
                    axMisc.copyMemory(dst, 0, m_bytes, 0, len);
                    return len;
                } else if(len == 0) {
                    // A zero length is treated as a wrong password and reported with code 3.
                    m_onWizard.OnCertify(3, "전자서명 비밀번호가 틀립니다", 0, 0);
                    return -1;
                } else return -1;
            case caNO: return 0;
            default: m_onWizard.OnCertify(2, "인증상태를 확인하십시오", 0, 0);
                break;
        }
        return -1;
    }

    @Override
    public byte[] onCertify(byte[] dst, int dstlen, String passwd, int fapp) {
        int rc;
        // A null dst resets to caNO only when fapp is 0; otherwise the state is left as it was.
        if(dst == null) {
            if(fapp == 0) {
                m_state = cState.caNO;
            }
            return null;
        }
        String tmp;
        byte[] ret;
        switch(m_state) {
            case caNO:
                // The reply is "<cmd>\t<dn>". "S<n>" sets the loop count n, while "E..." or a
                // nonzero number makes dn the error text; "S3\tcn=x" gives loopcnt 3. A
                // non-numeric cmd throws NumberFormatException, and an empty cmd throws on charAt.
                tmp = axMisc.getString(dst, 0, dstlen);
                int idx = tmp.indexOf('\t');
                if(idx == -1) return null;
                String cmd = tmp.substring(0, idx);
                m_dn = tmp.substring(idx+1);
                int loopcnt = -1;
                String pwdok = "";
                if(cmd.charAt(0) == 'S') {
                    loopcnt = Integer.parseInt(cmd.substring(1));
                } else if(cmd.charAt(0) == 'E') {
                    pwdok = m_dn;
                } else {
                    rc = Integer.parseInt(cmd);
                    if(rc != 0) {
                        pwdok = m_dn;
                    }
                }
                // Cuts the dn at the first NUL character before trimming it.
                idx = m_dn.indexOf(0);
                if(idx != -1) {
                    m_dn = m_dn.substring(0, idx);
                }
                m_dn = m_dn.trim();
                // The id is sent as "user(password)"; the password is kept in m_pass for certify
                // calls with flag bit 2.
                if(loopcnt <= 0 && pwdok.length() == 0) {
                    tmp = String.format("%s(%s)", m_user, passwd);
                    m_pass = passwd;
                    byte[] id = axMisc.getBytes(tmp);
                    rc = fullCertify(id, m_pass);
                    if(rc > 0) {
                        // The layout is 4 bytes of "key\t" followed by rc result bytes, so rc 100
                        // gives a 104-byte array.
                        ret = new byte[rc+4];
                        axMisc.copyMemory(ret, 0, axMisc.getBytes("key\t"), 0, 4);
                        axMisc.copyMemory(ret, 4, m_bytes, 0, rc);
                        m_state = cState.caOK;
                        arrTempByteData = ret;
                        return ret;
                    } else if(rc == 0) {
                        // Only the "pswd\t" marker is returned; the next onCertify call, now in
                        // caPWD, reads the retry count.
                        ret = new byte[5];
                        axMisc.copyMemory(ret, 0, axMisc.getBytes("pswd\t"), 0, 5);
                        m_state = cState.caPWD;
                        return ret;
                    } else if(rc >= 0) return null;
                } else {
                    // Each lower count reports one more status before the shared final message;
                    // for example, 3 sends three. A count of 20 sends only the final message, and
                    // any other count, including -1 when error text is set, returns null silently.
                    switch(loopcnt) {
                        case 20: break;
                        case 5:
                            m_onWizard.OnCertify(3, "신규발급", 0, fapp);
                            break;
                        case 4:
                            m_onWizard.OnCertify(3, "미등록", 0, fapp);
                            m_onWizard.OnCertify(3, "신규발급", 0, fapp);
                            break;
                        case 3:
                            m_onWizard.OnCertify(3, "만료", 0, fapp);
                            m_onWizard.OnCertify(3, "미등록", 0, fapp);
                            m_onWizard.OnCertify(3, "신규발급", 0, fapp);
                            break;
                        case 2:
                            m_onWizard.OnCertify(3, "정지", 0, fapp);
                            m_onWizard.OnCertify(3, "만료", 0, fapp);
                            m_onWizard.OnCertify(3, "미등록", 0, fapp);
                            m_onWizard.OnCertify(3, "신규발급", 0, fapp);
                            break;
                        case 1:
                            m_onWizard.OnCertify(3, "폐지", 0, fapp);
                            m_onWizard.OnCertify(3, "정지", 0, fapp);
                            m_onWizard.OnCertify(3, "만료", 0, fapp);
                            m_onWizard.OnCertify(3, "미등록", 0, fapp);
                            m_onWizard.OnCertify(3, "신규발급", 0, fapp);
                            break;
                        default:
                            return null;
                    }
                    m_onWizard.OnCertify(3, "비밀번호 5회 오류", 0, fapp);
                    return null;
                }
                // a negative result means no certificate is available
                break;
            // The second call after success enables certify and returns the same cached array.
            case caOK:
                m_state = cState.caRUN;
                return arrTempByteData;
            case caPWD:
                // The first byte is read as a decimal retry count, e.g. '2' gives 2. A non-digit
                // throws, and the state stays caPWD.
                rc = Integer.parseInt(axMisc.getString(dst, 0, 1));
                tmp = String.format("%d회 전자서명 비밀번호가 바르지 못합니다\n", rc);
                tmp += "전자서명 비밀번호를 확인하신후 재시도 하시기 바랍니다.\n\n";
                tmp += "[주의사항]\n";
                tmp += "고객님의 안전한 금융거래를 위해\n";
                tmp += "전자서명 비밀번호가 연속해서 5회 오류시 접속이 제한됩니다.\n\n";
                tmp += "문의사항은 가까운 영업점 또는 고객지원(콜)센터(☎ 1500-0000)로 연락주시기 바랍니다.";
                m_onWizard.OnCertify(3, tmp, 0, fapp);
                return null;
            // Falls through to the no-certificate message, which is shared with a negative caNO
            // result.
            case caNOTCERT:
                break;
            default: return null;
        }
        m_onWizard.OnCertify(3, "공인인증서가 없습니다.\n공인인증서를 발급해주시기 바랍니다.", 0, fapp);
        return null;
    }

    /**
     * OK only dismisses the dialog, while Cancel reports code 4 with a null message. m_context
     * must be able to host dialogs, and the call must run on the UI thread.
     */
    @Override
    public void certifyEx() {
        String msg = "공인인증 절차를 수행할 수 없습니다.\r\n공인인증을 사용하지 않고 진행을 계속하시겠습니까?";
        AlertDialog.Builder dlg = new AlertDialog.Builder(m_context);
        dlg.setIcon(android.R.drawable.ic_dialog_alert);
        dlg.setTitle("공인인증 미사용 동의 확인");
        dlg.setMessage(msg);
        dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        m_onWizard.OnCertify(4, null, 0, 0);
                        dialog.dismiss();
                    }
        }).show();
    }

    /**
     * msg is ignored; the method resets to caNO and returns true.
     */
    @Override
    public boolean certifyErr(String msg) {
        m_state = cState.caNO;
        return true;
    }

    public String getDn() {
        return m_dn;
    }


    /**
     * Callers treat a positive result as the length of data in m_bytes, 0 as a wrong password, and
     * a negative result as no certificate.
     */
    private int simpleCertify(byte[] cur, String passwd) {
        return -1;
    }

    private int fullCertify(byte[] cur, String passwd) {
        return -1;
    }

}
