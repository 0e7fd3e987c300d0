/*
 * Turns Handler messages into calls on the form layer. Each known code either runs a named form
 * script or starts the group code-list request; code 134 is passed through to the form whole. All
 * work sits in one try block whose empty catch drops any exception, so a failing message ends
 * silently. Returning false lets the Handler's own handleMessage run afterwards, and unknown codes
 * fall through untouched.
 */
package axis.custom;

import android.os.Handler;
import android.os.Message;

import axis.form.objects.axLabel;

class InterestViewHandlerCallback implements Handler.Callback{

	final InterestView interestView;

	InterestViewHandlerCallback(InterestView interestView){
		this.interestView = interestView;
	}

	public boolean handleMessage(Message msg) {
		try{
    		switch(msg.what){

    		case InterestView.HANDLER_NEXTNEWS:
				interestView.m_Interface.m_FormInterface.runScript("sendNextList", "");
				break;

    		case InterestView.HANDLER_CODEINFO:
				interestView.requestCodeListTR(InterestView.CURRENT_GROUPCODE, InterestView.TRKEY_INTEREST_CODEINFO);// 그룹 종목 조회 TR
				break;

    		// Brings the four chart labels above their sibling views before the script opens the
    		// list; a missing object or wrong type throws, so the script is skipped.
    		case InterestView.HANDLER_SHOWCHARTLIST:
    			((axLabel)interestView.m_Interface.m_FormInterface.getObject("lbChartList")).getView().bringToFront();
    			((axLabel)interestView.m_Interface.m_FormInterface.getObject("lbOMChart")).getView().bringToFront();
    			((axLabel)interestView.m_Interface.m_FormInterface.getObject("lbTMChart")).getView().bringToFront();
    			((axLabel)interestView.m_Interface.m_FormInterface.getObject("lbSMChart")).getView().bringToFront();
    			interestView.m_Interface.m_FormInterface.runScript("showChartList", "");
    			break;

    		case InterestView.HANDLER_SHOWMSG:
    			// msg.obj must be a String here; any other type throws ClassCastException, which
    			// the catch swallows.
    			interestView.m_Interface.m_FormInterface.runScript("showMessage", (String)msg.obj);
    			break;

    		case 134:
    			// Code 134 goes unchanged, Message and all, to the form's OnMessage.
    			interestView.m_Interface.m_FormInterface.OnMessage(msg);
    			break;

    		case InterestView.HANDLER_SENDNEWS:
    			interestView.m_Interface.m_FormInterface.runScript("sendNewsList", (String)msg.obj);
    			break;

    		case InterestView.HANDLER_SETGROUPNAME:
    			interestView.m_Interface.m_FormInterface.runScript("setGroupName", (String)msg.obj);
    			break;
    		}
			}catch(Exception e){}
		return false;
    }
}
