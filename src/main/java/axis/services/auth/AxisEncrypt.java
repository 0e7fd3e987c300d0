/*
 * Sets up an encrypted channel per integer key through a two-step key exchange, then encrypts and
 * decrypts with that channel. onEncrypt is called repeatedly: first it writes keyInit output into
 * buf, then it passes the peer's reply to keyFinal. encrypt and decrypt return null until that
 * key's channel is running. m_step is one field shared by all keys, and free must be the last call
 * because it sets the map to null.
 */
package axis.services.auth;

import android.util.SparseArray;

import axis.common.util.axMisc;
import axis.services.define.piAxisEncrypt;

import com.lumensoft.ks.KSClient;
import com.lumensoft.ks.KSException;

public class AxisEncrypt implements piAxisEncrypt {
    /**
     * encOPEN sends init data, encOK awaits the peer reply, and encRUN means the handshake is
     * done.
     */
    enum _encStep { encOPEN, encOK, encRUN};
    private _encStep m_step = _encStep.encOPEN;
    /**
     * Raw map from key to fmEnc; values are cast on each read.
     */
    private SparseArray m_kss = new SparseArray();
    /**
     * One client per key; m_run becomes true only after keyFinal returns 1.
     */
    public class fmEnc {
        public KSClient m_ks;
        public boolean m_run;
        public fmEnc() {
            m_run = false;
            m_ks = new KSClient();
        }
    };

    public AxisEncrypt() {
        m_kss.clear();
    }

    @Override
    public void free() {
        m_kss.clear();
        m_kss = null;
    }

    @Override
    public byte[] encrypt(byte[] data, int key) {
        fmEnc obj = (fmEnc) m_kss.get(key);
        // KSException is printed and null is returned.
        if(obj == null || obj.m_run == false) return null;
        try {
            return obj.m_ks.encrypt(data);
        } catch (KSException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public byte[] decrypt(byte[] enc, int key) {
        fmEnc obj = (fmEnc)m_kss.get(key);
        if(obj == null || obj.m_run == false) return null;
        try {
            return obj.m_ks.decrypt(enc);
        } catch (KSException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int onEncrypt(byte[] src, byte[] buf, int key) {
        int rc;
        fmEnc obj = (fmEnc) m_kss.get(key);
        // A new key gets a new object and restarts the shared step.
        if(obj == null) {
            obj = new fmEnc();
            m_step = _encStep.encOPEN;
        }
        // A null src during a handshake restarts it, sending fresh init data from the existing
        // object.
        if(m_step != _encStep.encOPEN && src == null) {
            m_step = _encStep.encOPEN;
        }
        switch(m_step) {
        case encOPEN:
            try {
                byte[] resData = obj.m_ks.keyInit();
                rc = resData.length;
                // buf must hold the whole init output.
                axMisc.copyMemory(buf, 0, resData, 0, resData.length);
                m_step = _encStep.encOK;
            } catch (KSException e) {
                e.printStackTrace();
                return 0;
            }
            break;
        // An already running channel returns -1 without touching the client.
        case encRUN:
            rc = -1;
            break;
        case encOK:
            try {
                // A result of 1 finishes the handshake and returns 0. A result of -100 resends
                // init data, returns its length and stays in encOK. Any other value returns 0
                // early, so a newly created object is not stored.
                rc = obj.m_ks.keyFinal(src);
                switch(rc) {
                case 1:
                    m_step = _encStep.encRUN;
                    rc = 0;
                    obj.m_run = true;
                    break;
                case -100:
                    int retlen;
                    byte[] retData;
                    retData = obj.m_ks.keyInit();
                    retlen = retData.length;
                    rc = retlen;
                    axMisc.copyMemory(buf, 0, retData, 0, retData.length);
                    break;
                default:
                    return 0;
                }
            } catch (KSException e) {
                e.printStackTrace();
                return 0;
            }
            break;
        default:
            rc = -1;
            break;
        }
        // Reached only on paths that did not return early, so later calls with this key find the
        // object.
        m_kss.put(key, obj);
        return rc;
    }

}
