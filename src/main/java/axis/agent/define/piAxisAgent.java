/*
 * Contract for the backend agent: sending packets, creating and deleting the agent, a
 * navigateAgent dispatcher and a Message listener. The constants are the where and op codes for
 * that dispatcher and the Message what codes. Many values repeat across groups; for example, 1 is
 * getFDC, loginAXIS, trON and fdcTRUE. So an op has meaning only together with its where.
 */
package axis.agent.define;

import android.os.Message;

public interface piAxisAgent {
    boolean sendPacket(String userid, int cmd, byte[] bytes, int x, int y, int exflag);

    boolean sendPacket(int kind, String userid, int cmdFlags, byte[] bytes, int x, int y, int exflag);

    boolean createAgent();

    boolean deleteAgent();

    // where is one of getFDC,setFDC,loginAXIS
    Object navigateAgent(int where, int op, Object param, int x, int y);

    void setOnAgentEventListener(OnAgentEventListener listener);

    int wi_RUN    = 1;
    int wi_WIZARD = 2;
    int ssMASTER = 0;

    /**
     * These are the where codes. AxisAgent reads op under getFDC as a login or close action and
     * under setFDC as a setting.
     */
    int getFDC = 1;
    int setFDC = 2;
    int loginAXIS = 1;
    int loginAXISx = 5;
    int closeAXIS = 4;

    int loginUSER = 2;
    int loginPASS = 3;
    int loginASSET = 6;
    int loginDONE = 8;
    int loginTR = 9;

    int eventDEV = 4;
    int rtsON = 2;
    int trON = 1;
    int getDESC = 8;
    int getCA = 6;

    /**
     * Evaluates to 7, equal to setSKEY; AxisAgent handles it only under getFDC.
     */
    int closeASSET = loginASSET + 1;
    int setPAL = 3;
    int setFONT = 5;
    int setCode = 0x11;
    int setROOT = 0x10;
    int setSKEY = 0x07;
    int setDevID = 0x12;   // SET DEVICE IDENT
    int pushData = 9;
    int popData = 10;
    int setRTS = 11;
    int fdcRECT = 32;   //  set to rectangle view
    int fdcVISIBLE = 16;     // set visible
    int fdcTRUE = 1;     // set on
    int fdcFALSE = 0;     //  set off
    int hasPOPUP = 12;   // HAS POPUP RTS

    int setCloud = 19;     // SET CLOUD
    int setMain  = 20;     // SET MAINFLAG
    /**
     * Under setFDC, AxisAgent answers this op with the handler's lastReceiveTime instead of null.
     */
    int getRcvTime = 21;    // GET LAST RECEIVE TIME
    int evValue = 0x20;
    int setTRACE   = 0x99;     // enable packet trace

    interface OnAgentEventListener {
        void OnAgent(Message m);

        int whatOPEN = 1;
        int whatCLOSE = 2;
        int whatRUN = 3;
        int whatSTAT = 6;
        int whatAXIS = 4;
        int WT_HIDE = 0;
        int WT_SHOW = 1;
        int whatWAIT = 64;
        int whatLOGINWAIT = 65;

        int whatSKEY = 80;
        int whatTRX = 16;

        int ERR_TOAST = 0;
        int ERR_MSGBOX = 1;

        int whatDLG = 21;
        int whatERROR = 5;
        int whatEXIT = 7;
        int whatNOTICE = 18;
        int whatNICK = 19;
        int whatARM = 20;

        int whatTIMEOUT = 22;
        int whatNETDOWN = 23;
        int whatNETUP = 24;
        int whatPUSH = 17;
        int whatRTS = 36;
        int whatNEW = 32;
        int whatREN = 33;
        int whatPREV = 34;
        int whatORNT = 35;
    }
}
