package axis.agent.define;

import android.os.Message;

/**
 * Agent event callback. The what* constants name the event kinds passed to
 * ConnectionHandler.sendMessage.
 */
public interface piAxisAgent$OnAgentEventListener {
    void OnAgent(Message m);

    int whatOPEN = 1;
    int whatCLOSE = 2;
    int whatRUN = 3;
    int whatSTAT = 6;
    int whatAXIS = 4;
    /**
     * WT_* and ERR_* reuse 0 and 1, so read them within their own event.
     */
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
