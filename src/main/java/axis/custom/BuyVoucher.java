/*
 * Builds a fixed-width request from an item code, method and gubn that arrive as script events,
 * sends it as the PIBOGJNO transaction, and starts a voucher purchase when the reply succeeds.
 * onRecv gathers the fields and calls requestTR_PIBOGJNO. The reply comes back through onRecv and
 * dispatchTR, and dispatchTR_PIBOGJNO decodes it. The billing code saved at request time is reused
 * when the reply arrives, so each reply must follow its own request.
 */
package axis.custom;

import android.content.Context;
import android.os.Message;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.io.UnsupportedEncodingException;

import kr.co.cyvero.aichart.main.MainActivity;

public class BuyVoucher implements piAxisFormListener {

	/**
	 * Set by the constructor; requestTR and runScriptMethod send their messages through its
	 * m_FormInterface.
	 */
	private AxisFormInterface m_Interface = null;
	private static final String TR_PIBOGJNO = "PIBOGJNO";
	/**
	 * Filled from bytes 1–9 of each reply and cleared before each request.
	 */
	private String m_strVoucherBillingJuno="";
	private String m_strVoucherBillingCode="";
	private String m_strItemCode="";
	private String m_strUUID="";
	private String m_strMethod="";
	private String m_strGubn="";
	private static final byte TRKEY_PIBOGJNO = 0x01;
	
	public static void clear(){}
	/**
	 * Registers this object as the listener and subscribes to three listener names, so it must be
	 * built before any message is expected.
	 */
	public BuyVoucher(Context Context, AxisFormInterface _Interface) {

		m_Interface = _Interface;
		m_Interface.m_Listener = this;
		m_Interface.setListener("FMEVENT_LISTENER");
		m_Interface.setListener("STREAM_LISTENER");
		m_Interface.setListener("RUNMETHOD_LISTENER");
		
	}
	
/**
 * Pads with spaces or truncates to nLength, e.g. ("AB", 4) gives "AB  " and ("ABCDE", 3) gives
 * "ABC".
 */
private String ConvertStringToNString(String strString, int nLength) {
	
	StringBuffer strResult = new StringBuffer();
	for ( int x = 0; x < nLength; x++) {
		if ( strString.length() <= x) {
			strResult.append(' ');
		}
		else {		
			strResult.append(strString.charAt(x));
		}
		
	}
	
	return strResult.toString();
}
	private void dispatchTR(byte[] byBuffer, int nBufferLen, int nKey) {
		
		// Only key 0x01 is handled; replies with any other key are ignored.
		switch(nKey) {
		case TRKEY_PIBOGJNO:
			this.dispatchTR_PIBOGJNO(byBuffer, nBufferLen);
			
		}
		
	}

	
	// Response layout: error code (1), order number (9), error message (80)
	private void dispatchTR_PIBOGJNO(byte[] byBuffer, int nbufferLen) {
		
		try {
			
			if ( byBuffer != null && byBuffer.length >= 1) {
				
				String strErrorCode = "";
				String strErrorMessage = "";
				
				// A reply shorter than 90 bytes leaves the message null, and one shorter than 10
				// bytes leaves the order number null.
				strErrorCode = getSubByteToString(byBuffer, 0, 1);
				m_strVoucherBillingJuno = getSubByteToString(byBuffer, 1, 9);
				strErrorMessage = getSubByteToString(byBuffer, 10, 80);
				
				// Only error code "0" starts the purchase, using the billing code stored by
				// requestTR_PIBOGJNO.
				if (strErrorCode.trim().equals("0")){
					
					onBuyingVoucher(m_strVoucherBillingCode,m_strVoucherBillingJuno);
				}
				else
				{
					if( strErrorMessage !=null&&strErrorMessage.trim().length() > 0)
					{
					}

					
				}
			}
			
		}catch (Exception ex) {
			
			// Any exception, such as a null field being trimmed, is printed and not rethrown.
			ex.printStackTrace();
		}
		
	}
	
	private String getSubByteToString(byte[] byBuffer, int nOffset, int nLength) {
		
		String strResult = null;
		
		// Returns null when the range runs past the end, e.g. a 50-byte buffer with offset 10 and
		// length 80, or when nLength is below 1.
		if (byBuffer.length < nOffset+nLength || nLength < 1) {
			return strResult;
		}
		byte[] bySub = new byte[nLength];
		for(int i =nOffset; i< nOffset + nLength; i++) {
			bySub[i-nOffset] = byBuffer[i];
		}
		try {
			
			strResult = new String(bySub,"MS949");

			}
			
		catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();

		}
			return strResult;
	}
	
	private void onBuyingVoucher(String strVoucherBillingCode,String strVoucherBillingJuno)
	{
		// Joins the trimmed order number, the user and the device UUID with underscores, e.g.
		// "123_user_uuid".
		String strPayload =  String.format("%s_%s_%s", strVoucherBillingJuno.trim(), axLogin.sharedService().m_user, MainActivity.getMainInterface().getDeviceUUID());
		MainActivity.getMainInterface().getVoucherBilling().setDeveloperPayload(strPayload);
		MainActivity.getMainInterface().buyingVoucher(strVoucherBillingCode);
		
	}
	
	@Override
	public void onRecv(int nMessage, Message msg) {

		switch( nMessage ) {
		case 1:
			// For case 1, arg1 carries the buffer length and arg2 carries the transaction key.
			dispatchTR((byte[]) msg.obj, msg.arg1, msg.arg2);
			break;		
		case 4:
			AxisEvents.evArgs e = (AxisEvents.evArgs) msg.obj;
			
			// Each event sets one field, and the check below runs after every event.
			if ( e.m_obj[0].equals("getItemCode") ) {
				m_strItemCode = (String) e.m_obj[1];
			} else if ( e.m_obj[0].equals("getMethod")) {
				m_strMethod = (String) e.m_obj[1];
			}
			else if ( e.m_obj[0].equals("getGubn")) {
				m_strGubn = (String) e.m_obj[1];
			}
			
			// Sends only when the item code and method are set and gubn is still empty.
			if ( m_strItemCode.equals("") == false && m_strMethod.equals("") == false  &&m_strGubn.equals("") ) {

					requestTR_PIBOGJNO();
			}

			break;
		case 2:
			break;
		case 3:
			break;
			
		}
	}
	public void requestTR(int nKey, String strTR, byte[] byBuffer, int nOffset )
	{
		Message msg = new Message();
		msg.what = 134;
		AxisEvents.evArgs e = new AxisEvents.evArgs();
		e.m_countObj = 6;
		e.m_obj = new Object[6]; 
		// Slot 0 is left null; slots 1–5 carry the key, the TR name, the buffer, its length and
		// the offset.
		e.m_obj[1] = nKey;
		e.m_obj[2] = strTR;
		e.m_obj[3] = byBuffer;
		e.m_obj[4] = byBuffer.length;
		e.m_obj[5] = nOffset;
		msg.obj = e;
		m_Interface.m_FormInterface.OnMessage(msg);

	}
	public void requestTR_PIBOGJNO() {
		
		m_strVoucherBillingCode="";
		m_strVoucherBillingJuno="";
		StringBuffer sbReq = new StringBuffer();
		
		if ( m_strItemCode != null && m_strItemCode.trim().length() > 0) {
			// Fields are passed to ObjectUtils with widths 16, 1, 1 and 36, in that order.
			sbReq.append(ObjectUtils.convertStringToNString(m_strItemCode.trim(), 16, true));
			m_strVoucherBillingCode= m_strItemCode.trim();
		}
		
		else {
			sbReq.append(ObjectUtils.convertStringToNString("", 16, true));
			m_strVoucherBillingCode = "";
		}
		
		sbReq.append(ObjectUtils.convertStringToNString(m_strMethod, 1, true));
		sbReq.append(ObjectUtils.convertStringToNString(m_strGubn.trim(), 1, true));

		m_strUUID = MainActivity.getMainInterface().getDeviceUUID();
		
		sbReq.append(ObjectUtils.convertStringToNString(m_strUUID, 36, true));
		// Encoded with the platform default charset, while replies are decoded as MS949.
		byte[] byReq = sbReq.toString().getBytes();
		requestTR(TRKEY_PIBOGJNO, TR_PIBOGJNO, byReq, 0);	
		
		// The item code and method are cleared so the next request needs fresh events; gubn is
		// kept.
		m_strItemCode = "";
		m_strMethod = "";
	}
	
	public void runScriptMethod(int type, String strMethod, String param)
	{
		// Uses what 135 and packs the type, method name and parameter into three slots.
		Message msg = new Message();
		msg.what = 135;
		AxisEvents.evArgs e = new AxisEvents.evArgs();
		e.m_countObj = 3;
		e.m_obj = new Object[3]; 
		e.m_obj[0] = type;
		e.m_obj[1] = strMethod;
		e.m_obj[2] = param;
		msg.obj = e;
		m_Interface.m_FormInterface.OnMessage(msg);
	}

}
