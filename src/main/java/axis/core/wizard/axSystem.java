/*
 * Exposes host services to form scripts through lu_ methods, most of them thin delegations.
 * Repository reads, writes and deletes, windows and navigation go to the owning axWizard; history
 * and code lookups go to m_piCode; settings storage goes to m_piCloud; dialogs, toasts and speech
 * go to Android. Strings are encrypted with a lazily fetched axEncrypt and carried as Base64
 * without line breaks. The same transform backs a token-keyed string store, which sits next to a
 * plain object store.
 */
package axis.core.wizard;

import static axis.core.define.piAxisWizard.OnWizardEventListener.whatORNT;
import static axis.core.define.piAxisWizard.OnWizardEventListener.whatPREV;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.widget.Toast;

import axis.common.AxisLanguage;
import axis.common.util.axMisc;
import axis.core.define.piAxisCloud;
import axis.core.view.axEncrypt;
import axis.form.define.piAxisCode;

import java.util.HashMap;

public class axSystem {
    /**
     * The constructor leaves this null and nothing in this class sets it. While it is null the
     * history calls do nothing and the code lookups return "" or 0.
     */
    public piAxisCode m_piCode;
    /**
     * Also starts null. While unset, loads return the caller's default (null for lu_loadCloudData)
     * and saves are dropped.
     */
    public piAxisCloud m_piCloud;
    /**
     * m_pops maps a token to the Base64 form of its encrypted value, or to "" unchanged; m_popsObj
     * keeps objects as given. free() sets both to null, so no push or pop may follow it.
     */
    private HashMap m_pops, m_popsObj;
    private axEncrypt m_axEncrypt;
    private axWizard m_wizard;
    /**
     * These are static, so the engine, its ready flag and the pending text are shared by every
     * axSystem. Only the listener of the instance that created the engine runs.
     */
    static TextToSpeech m_tts;
    static boolean m_ttsReady;
    /**
     * Holds only the latest text requested before init, because each early lu_runTTS call
     * overwrites it.
     */
    static String m_ttsPending;

    /**
     * Text requested before the engine has started is held and spoken once init succeeds.
     */
    private TextToSpeech.OnInitListener onInitListener =
            new TextToSpeech.OnInitListener() {
                public void onInit(int status) {
                    // On a failed init m_ttsReady stays false, so later requests keep replacing
                    // the pending text and nothing is spoken.
                    if (status == TextToSpeech.SUCCESS) {
                        m_ttsReady = true;
                        if (m_ttsPending != null) {
                            sayTTS_FLUSH(m_ttsPending);
                            m_ttsPending = null;
                        }
                    }
                }
            };

    public axSystem(axWizard wizard) {
        m_piCode = null;
        m_piCloud = null;
        m_axEncrypt = null;
        m_wizard = wizard;
        m_pops = new HashMap();
        m_popsObj = new HashMap();
    }

    private void StopTTS() {
        if (m_tts != null) {
            m_tts.stop();
        }
    }
    private boolean isTTS() {
        if (m_tts != null) {
            return m_tts.isSpeaking();
        } else
            return false;
    }
    private void sayTTS_FLUSH(String str) {
        if (m_tts != null) {
            m_tts.speak(str, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    public void free() {
        m_pops.clear();
        m_pops = null;
        m_popsObj.clear();
        m_popsObj = null;
    }

    public void lu_addHistory(String text) {
        if (m_piCode != null)
            m_piCode.addHistory(text);
    }

    public void lu_addHistoryWithType(int type, String text, int length) {
        if (m_piCode != null)
            m_piCode.addHistoryWithType(type, text, length);
    }

    public void lu_clearHistory(int type) {
        if (m_piCode != null)
            m_piCode.clearHistory(type);
    }

    /**
     * Kind -2 places the window at left/top with the given size; any other kind uses only width
     * and height at 0,0. Example: left 10, top 20, width 100, height 50 gives Rect(10, 20, 110,
     * 70) for -2, else Rect(0, 0, 100, 50).
     */
    public void lu_createWindow(String path, long window, long kind, long rect, long left, long top, long width, long height) {
        Rect r;

        if (kind == -2)
            r = new Rect((int) left, (int) top, (int) (left + width), (int) (top + height));
        else
            r = new Rect(0, 0, (int) width, (int) height);

        m_wizard.createWorks((int) window, (int) kind, (int) rect, path, r);
    }

    /**
     * Reverses lu_encString: it Base64-decodes, then decrypts into a buffer 4 bytes shorter,
     * matching the 4 extra bytes encryption adds, so a 12-byte payload yields 8 bytes. Math.max
     * keeps the size at 0 for payloads under 4 bytes. If axdecrypt returns 0 or less, the decoded
     * bytes themselves become the text.
     */
    public String lu_decString(String src) {
        if (m_axEncrypt == null)
            m_axEncrypt = axEncrypt.getInstance();

        if (src.length() <= 0) {
            return new String("");
        }

        byte datain[];
        byte dataout[];
        int i;

        datain = Base64.decode(src, Base64.NO_WRAP);
        dataout = new byte[Math.max(0, datain.length - 4)];

        i = m_axEncrypt.axdecrypt(datain, datain.length, dataout);
        if (i > 0)
            return new String(dataout);
        else
            return new String(datain);
    }

    public void lu_delHistory(int type, String text) {
        if (m_piCode != null)
            m_piCode.delHistory(type, text);
    }

    /**
     * The number passed along rises with the arguments given: 1 with a path, 2 with group and
     * name, 3 adding a value, with unused slots null. The first argument is true here and false in
     * the Default variants.
     */
    public void lu_deleteFile(String path) {
        m_wizard.deleteRepositoryForUser(true, 1, path, null, null);
    }

    public void lu_deleteFileDefault(String path) {
        m_wizard.deleteRepositoryForUser(false, 1, path, null, null);
    }

    /**
     * The ForUser variants pass the user id and the same numbered arguments to setLayerParam
     * instead of deleteRepositoryForUser.
     */
    public void lu_deleteFileForUser(String userid, String path) {
        m_wizard.setLayerParam(userid, 1, path, null, null);
    }

    public void lu_deleteGroup(String group, String name) {
        m_wizard.deleteRepositoryForUser(true, 2, group, name, null);
    }

    public void lu_deleteGroupDefault(String group, String name) {
        m_wizard.deleteRepositoryForUser(false, 2, group, name, null);
    }

    public void lu_deleteGroupForUser(String userid, String group, String name) {
        m_wizard.setLayerParam(userid, 2, group, name, null);
    }

    public void lu_deleteValue(String group, String name, String value) {
        m_wizard.deleteRepositoryForUser(true, 3, group, name, value);
    }

    public void lu_deleteValueDefault(String group, String name, String value) {
        m_wizard.deleteRepositoryForUser(false, 3, group, name, value);
    }

    public void lu_deleteValueForUser(String userid, String group, String name, String value) {
        m_wizard.setLayerParam(userid, 3, group, name, value);
    }

    /**
     * Encrypts into a buffer 4 bytes longer than the text, so a 5-byte message becomes 9 bytes and
     * 12 Base64 characters. If axencrypt returns 0 or less, the plain bytes are encoded instead,
     * so the result is Base64 either way; empty input returns "".
     */
    public String lu_encString(String msg) {
        if (m_axEncrypt == null)
            m_axEncrypt = axEncrypt.getInstance();

        if (msg.length() <= 0) {
            return new String("");
        }

        byte datain[] = msg.getBytes();
        byte dataout[] = new byte[datain.length + 4];
        int i;
        String outp;

        i = m_axEncrypt.axencrypt(datain, datain.length, dataout);
        if (i > 0)
            outp = Base64.encodeToString(dataout, Base64.NO_WRAP);
        else
            outp = Base64.encodeToString(datain, Base64.NO_WRAP);
        return outp;
    }

    public String lu_getAccount(String query) {
        return m_wizard.getVariable(query);
    }

    public String lu_getCodeName(String src) {
        if (m_piCode != null)
            return m_piCode.getCodeName(src);
        else
            return "";
    }

    public int lu_getCodeType(String src) {
        if (m_piCode != null)
            return m_piCode.getCodeType(src);
        else
            return 0;
    }

    public String lu_getFullCode(String impcode) {
        if (m_piCode != null)
            return m_piCode.getFullCode(impcode);
        else
            return "";
    }

    public String lu_getHistory(int type, boolean impsort) {
        if (m_piCode != null)
            return m_piCode.getHistory(type, impsort);
        else
            return "";
    }

    public int lu_getMetrics(int idx) {
        return m_wizard.getLayoutSize(idx);
    }

    /**
     * lu_getValue passes true and lu_getValueDefault passes false to getRepositoryValueForUser.
     * lu_getValueForUser calls getRepositoryValue with an explicit user id.
     */
    public String lu_getValue(String group, String name, String value) {
        return m_wizard.getRepositoryValueForUser(true, group, name, value);
    }

    public String lu_getValueDefault(String group, String name, String value) {
        return m_wizard.getRepositoryValueForUser(false, group, name, value);
    }

    public String lu_getValueForUser(String userid, String group, String name, String value) {
        return m_wizard.getRepositoryValue(userid, group, name, value);
    }

    /**
     * Posts whatPREV to the wizard instead of switching forms here.
     */
    public void lu_goPreviousForm() {
        m_wizard.postMessage(whatPREV, null, 0, 0);
    }

    /**
     * With no cloud interface the caller's default comes back unchanged; the float, int and string
     * loaders behave the same way.
     */
    public boolean lu_loadCloudBool(String name, boolean defval) {
        if (m_piCloud != null)
            return m_piCloud.loadBool(name, defval);
        else
            return defval;
    }

    public String lu_loadCloudData(String name) {
        if (m_piCloud != null)
            return m_piCloud.loadData(name);
        else
            return null;
    }

    public float lu_loadCloudFloat(String name, float defval) {
        if (m_piCloud != null)
            return m_piCloud.loadFloat(name, defval);
        else
            return defval;
    }

    public int lu_loadCloudInt(String name, int defval) {
        if (m_piCloud != null)
            return m_piCloud.loadInt(name, defval);
        else
            return defval;
    }

    public String lu_loadCloudString(String name, String defval) {
        if (m_piCloud != null)
            return m_piCloud.loadString(name, defval);
        else
            return defval;
    }

    /**
     * The title argument becomes the dialog message and okbtn becomes its title. The single button
     * always reads OK and only dismisses the dialog.
     */
    public void lu_messageBox(String title, String okbtn) {
        AlertDialog.Builder ab = new AlertDialog.Builder(m_wizard.getContext());
        ab.setIcon(android.R.drawable.ic_dialog_alert);
        if (okbtn.length() <= 0)
            okbtn = "";
        ab.setTitle(okbtn);
        ab.setMessage(title);

        ab.setPositiveButton("OK", new OkClickListener());
        ab.show();
    }

    /**
     * A null token empties the whole string store. A known token is decrypted as in lu_decString;
     * unlike lu_popObj the entry stays stored, so popping twice returns the same value. Unknown
     * tokens give null, and an empty stored value comes back as is.
     */
    public String lu_pop(String token) {
        if (m_axEncrypt == null)
            m_axEncrypt = axEncrypt.getInstance();
        if (token == null) {
            m_pops.clear();
            return null;
        }

        String in = (String) m_pops.get(token);
        String out = null;
        byte[] datain;
        byte[] dataout;
        if (in == null)
            return null;
        if (in.length() <= 0)
            return in;

        datain = Base64.decode(in, Base64.NO_WRAP);
        dataout = new byte[Math.max(0, datain.length - 4)];
        int i;
        i = m_axEncrypt.axdecrypt(datain, datain.length, dataout);
        if (i > 0)
            out = new String(dataout);
        else
            out = new String(datain);

        // wipe the plain and encrypted bytes from memory
        axMisc.fillMemory(datain, 0, datain.length, (byte) 0x20);
        // The result String holds its own copy of the bytes, so filling both arrays with spaces
        // afterwards leaves it intact.
        axMisc.fillMemory(dataout, 0, dataout.length, (byte) 0x20);

        return out;
    }

    /**
     * One-shot: the object is removed as it is returned, so a second pop gives null. A null token
     * empties the object store.
     */
    public Object lu_popObj(String token) {
        Object obj;

        if (token == null) {
            m_popsObj.clear();
            return null;
        }

        obj = m_popsObj.get(token);
        m_popsObj.remove(token);
        return obj;
    }

    /**
     * An empty value is stored as is, matching lu_pop's shortcut for empty entries; otherwise it
     * is encrypted and Base64-encoded as in lu_encString. A later push under the same token
     * replaces the earlier one.
     */
    public void lu_push(String token, String value) {
        if (m_axEncrypt == null)
            m_axEncrypt = axEncrypt.getInstance();
        if (value.length() <= 0)
            m_pops.put(token, value);
        else {
            String out;
            byte[] datain = value.getBytes();
            byte[] dataout = new byte[datain.length + 4];
            int i;
            i = m_axEncrypt.axencrypt(datain, datain.length, dataout);
            if (i > 0)
                out = Base64.encodeToString(dataout, Base64.NO_WRAP);
            else
                out = Base64.encodeToString(datain, Base64.NO_WRAP);

            // wipe the plain and encrypted bytes from memory
            axMisc.fillMemory(datain, 0, datain.length, (byte) 0x20);
            axMisc.fillMemory(dataout, 0, dataout.length, (byte) 0x20);
            m_pops.put(token, out);
        }
    }
    public void lu_pushObj(String token, Object obj) {
        m_popsObj.put(token, obj);
    }

    /**
     * The first call creates the shared engine. Until init reports success, the text is parked in
     * m_ttsPending and spoken later by the listener. Once the engine is ready, any speech in
     * progress is stopped and the new text plays instead.
     */
    public void lu_runTTS(String str) {
        if (m_tts == null) {
            m_tts = new TextToSpeech(m_wizard.getContext(), onInitListener);
        }

        if (!m_ttsReady) {
            m_ttsPending = str;
            return;
        }

        if (isTTS()) {
            StopTTS();
        }

        sayTTS_FLUSH(str);
    }

    public void lu_saveCloudBool(String name, boolean value) {
        if (m_piCloud != null)
            m_piCloud.saveBool(name, value);
    }
    public void lu_saveCloudData(String fname, String ext, String data) {
        if (m_piCloud != null)
            m_piCloud.saveData(fname, ext, data);
    }
    public void lu_saveCloudFloat(String name, float value) {
        if (m_piCloud != null)
            m_piCloud.saveFloat(name, value);
    }
    public void lu_saveCloudInt(String name, int value) {
        if (m_piCloud != null)
            m_piCloud.saveInt(name, value);
    }
    public void lu_saveCloudString(String name, String value) {
        if (m_piCloud != null)
            m_piCloud.saveString(name, value);
    }

    public void lu_setOrientation(int degree) {
        m_wizard.postMessage(whatORNT, null, degree, 0);
    }

    /**
     * Passes true here and false in lu_setValueDefault; lu_setValueForUser uses
     * setRepositoryForUser with a user id.
     */
    public void lu_setValue(String group, String name, String path, String buf) {
        m_wizard.setRepository(true, group, name, path, buf);
    }

    public void lu_setValueDefault(String group, String name, String path, String buf) {
        m_wizard.setRepository(false, group, name, path, buf);
    }

    public void lu_setValueForUser(String userid, String group, String name, String path, String buf) {
        m_wizard.setRepositoryForUser(userid, group, name, path, buf);
    }

    public void lu_toast(String text) {
        Toast.makeText(m_wizard.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The id argument is not used; only str is translated.
     */
    public String lu_translate(String str, String id) {
        return AxisLanguage.translate(str);
    }

    public void lu_trigger(String path, String eventid, String source) {
        m_wizard.notifyWorksOfPath(path, eventid, source);
    }

    private class OkClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
//class axSystem
