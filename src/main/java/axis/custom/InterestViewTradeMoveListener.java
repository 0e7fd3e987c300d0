/*
 * Reacts to a move click on a list row. A clicked code of type 4 brings up the view's preparation
 * message. Any other code starts the form's "Animation" script with the row data, then records the
 * code as SELECTED_CODE.
 */
package axis.custom;

import axis.custom.list.InterestSignSise.MoveClickListener;

import kr.co.cyvero.aichart.main.MainActivity;

class InterestViewTradeMoveListener implements MoveClickListener {

	final InterestView interestView;

	InterestViewTradeMoveListener(InterestView interestView){
		this.interestView = interestView;
	}

	public void onClickEvent(String strCode, String pData) {
		if( MainActivity.getMainInterface().getCodeList().getCodeType(strCode)==4 )
        	interestView.showPreparationMessage();
        else{
    		// pData reaches the script unchanged; the code itself goes only to the push data, set
    		// after the script.
    		interestView.m_Interface.m_FormInterface.runScript("Animation",pData);
    		MainActivity.getMainInterface().setPushData("SELECTED_CODE", strCode);
        }
	}

}
