/*
 * The contract screens use to drive the wizard, plus the numeric codes for commands and listener
 * messages. navigateAxis takes a command group (wi_RUN or wi_WIZARD) and a destination code, and
 * destination values are unique only within a group: 2 is loginUSER under wi_RUN but setFDC under
 * wi_WIZARD. Implementations forward messages to an OnWizardEventListener, whose what codes form
 * their own numbering.
 */
package axis.core.define;

import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;

public interface piAxisWizard {
	/**
	 * The two command groups navigateAxis switches on; AxisWizard returns null for any other
	 * group.
	 */
	public final static int wi_RUN = 1;
	public final static int wi_WIZARD = 2;	 
						 
	public final static int eventDEV = 4;	
	
	/**
	 * wi_RUN destinations; the values are not in declaration order, e.g. closeAXIS 4 falls between
	 * loginPASS 3 and loginAXISx 5, and AxisWizard has no case for loginDONE.
	 */
	public final static int loginAXIS = 1;	
	public final static int loginUSER = 2;	
	public final static int loginPASS = 3;	
	public final static int loginAXISx = 5;	
	public final static int loginASSET = 6;	
							       			
	public final static int closeAXIS = 4;
	
	public final static int closeASSET = 7;
	public final static int loginTR = 9;		
	public final static int loginDONE = 8;	
	
	public final static int trON = 1;		
	public final static int rtsON = 2;		
	
	/**
	 * wi_WIZARD destinations; AxisWizard's switch has no case for getCA or getFDC, so navigateAxis
	 * returns null for them.
	 */
	public final static int getCA = 6;
	public final static int getFDC = 1;	
	
	public final static int setFDC = 2;
	public final static int setPAL = 3;
	public final static int pushData	= 9;	
	public final static int popData	= 10;	
	public final static int getDESC	= 8;	
	
	/**
	 * AxisWizard stores iParam2 as the wizard's trace flags for this code.
	 */
	public final static int setTRACE = 153;	
	
	public final static int setRTS = 11;		
	
	/**
	 * setROOT, setCode, setDevID, setCloud and setMain pass their value in lParam1; getRcvTime
	 * returns the last receive time.
	 */
	public final static int setROOT   = 16;
	public final static int setCode   = 17;
	public final static int setDevID  = 18;
	public final static int setCloud  = 19;
	public final static int setMain = 20;
	public final static int getRcvTime = 21;
	public final static int hasPOPUP = 12;
	
	public final static int setFONT = 5;
	public final static int setSKEY = 7;
	
	public final static int portraitWizard = 0;
	public final static int landscapeWizard = 1;
	
	
	public static final int fdcVISIBLE = 16; 
	public static final int fdcRECT = 32;	 

	public final static int fmtBuild = 	 1;
	public final static int fmtCustom = 2;
	
	public final static int fdcFALSE	=  0;	
	public final static int fdcTRUE = 1;	
	/**
	 * evValue shares the value 32 with fdcRECT; only navigateAxis's destination switch treats it
	 * as a command.
	 */
	public final static int evValue = 32;	
	
	public final static int ssMASTER 	=  0;
	
	public boolean attachForm(int wid, String pid, int info);
	public void closePopup(int wid);
	public void closeView(int wid);
	public boolean createLandscapeWizard(ViewGroup parent, Rect rect);
	public int createPopup(int kind, int code, int opt, String strId, Rect rect);
	public int createView(int kind, int opt, String strId, Rect rect);
	public int createView(Rect rect);
	public int createView(Rect rect, ViewGroup parent);
	public boolean createWizard(ViewGroup mainLayout, Rect rect);
	public boolean deleteLandscapeWizard();
	public boolean deleteWizard();
	/**
	 * Parameter names differ in AxisWizard: code is nDest, wizard is lParam1 (the payload), opt1
	 * is iParam1 and opt2 is iParam2, which most destinations use as the channel.
	 */
	public Object navigateAxis(int cmdType, int code, Object wizard, int opt1, int opt2);
	/**
	 * The first argument is the source id, passed on as source; code becomes fx.
	 */
	public boolean sendPacket(String wid, int code, byte[] data, int offset, int length, int opt);
	public void setOnWizardEventListener(OnWizardEventListener onWizard);
	public void setWizardLayout(int layout);
	public void trigger(int event, String param, String value);
	
	/**
	 * Receives wizard messages; when delivered through AxisWizard.onWizard a listener can answer
	 * by setting message.obj, while the queued path clears it.
	 */
	public interface OnWizardEventListener {
		public final static int ERR_TOAST = 0;	
		public final static int ERR_MSGBOX = 1;
		
		public final static int whatOPEN = 1;
		public final static int whatCLOSE = 2;
		public final static int whatRUN = 3;
		public final static int whatAXIS = 4;
		public final static int whatERROR = 5;
		public final static int whatSTAT = 6;
		public final static int whatEXIT = 7;
		public final static int whatTRX = 16;
		public final static int whatPUSH = 17;
		public final static int whatNICK = 19;
		public final static int whatNOTICE = 18;
		
		public final static int whatARM = 20;
		public final static int whatDLG = 21;
		
		public final static int whatTIMEOUT = 22;
		public final static int whatNETDOWN = 23;	
		public final static int whatNETUP = 24;		

		
		/**
		 * WT_HIDE and WT_SHOW reuse the values 0 and 1 of ERR_TOAST and ERR_MSGBOX, so the
		 * surrounding what code decides which meaning applies.
		 */
		public final static int WT_HIDE = 0;
		public final static int WT_SHOW = 1;
		
		public final static int whatNEW = 32;
		public final static int whatREN = 33;
		public final static int whatPREV = 34;
		public final static int whatORNT = 35;
		
		public static final int whatWAIT = 64;
		public static final int whatLOGINWAIT = 65;
		
		public final static int whatSKEY = 80;
		
		public void OnWizard(Message message);
	}
}
