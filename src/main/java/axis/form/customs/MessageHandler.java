/*
 * Runs market depth steps chosen by message code, in the handler's thread; codes outside one to
 * five are ignored.
 */
package axis.form.customs;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler{
	
	final AxMarketDepth marketDepth;
	MessageHandler (AxMarketDepth marketDepth){
		this.marketDepth = marketDepth;
	}
	public void handleMessage(Message msg) {
		if ( msg.what == 1 )	// Get Objects
		{
			marketDepth.getObjects();
		}
		else if ( msg.what == 2 )	// make SubForm
		{
			marketDepth.makeSubForm();
		}
		else if ( msg.what == 3 )	// code change to SubForm
		{
			marketDepth.codeChangetoSubForm();
		}
		else if ( msg.what == 4 )	// closePopup
		{			
			marketDepth.closePopup();	
		}
		else if ( msg.what == 5 ) // showPopup, closed again after 3 seconds
		{
			marketDepth.makePopup(9);
			// The flag is set only after makePopup(9) returns.
			marketDepth.m_bPopupCreated = true;
			// Closing is queued on the view's m_pHandler as code 4.
			marketDepth.m_pHandler.sendEmptyMessageDelayed(4, 3000);
		}
	}
}
