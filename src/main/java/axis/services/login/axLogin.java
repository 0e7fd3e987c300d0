package axis.services.login;

import android.content.Context;

import axis.common.AxisStream;
import axis.common.util.axMisc;
import axis.services.define.AxisLedger;
import axis.services.define.AxisLogin;

/**
 * The signed-on user. The wizard makes the instance that the sign-on fills, and that instance is
 * the one sharedService hands out; a wizard made while another is signed on (PushActivity's) does
 * not take its place. Scripts reach it as LOGIN through the lu_ methods.
 */
public class axLogin implements AxisLogin {
    private static axLogin g_login = null;

    // User number from the sign-on record (sign), null while signed off
    public String m_user = null;
    private String m_name = "";
    private String m_term = "";
    private Context m_context = null;

    public axLogin() {
        if (g_login == null || g_login.m_user == null) {
            g_login = this;
        }
    }

    public static axLogin sharedService() {
        if (g_login == null) {
            g_login = new axLogin();
        }
        return g_login;
    }

    public void setContext(Context context) {
        m_context = context;
    }

    @Override
    public void setLogin(AxisStream.axSign sign) {
        if (sign == null) {
            m_user = null;
            m_name = "";
            m_term = "";
            return;
        }
        g_login = this;
        m_user = axMisc.getString(sign.sign, 0, sign.sign.length).trim();
        m_name = axMisc.getString(sign.name, 0, sign.name.length).trim();
        m_term = axMisc.getString(sign.termN, 0, sign.termN.length).trim();
    }

    // No ledger header is used.
    @Override
    public AxisLedger getLedger() {
        return null;
    }

    public String lu_getUser() {
        return m_user == null ? "" : m_user;
    }

    public String lu_getTerm() {
        return m_term;
    }

    public String lu_getName() {
        return m_name;
    }

    public String lu_getidNo() {
        return lu_getUser();
    }
}
