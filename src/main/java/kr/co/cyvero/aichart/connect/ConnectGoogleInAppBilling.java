/*
 * Bridges Google Play purchase data, obtained through VoucherBilling, and a fixed-layout server
 * packet protocol. requestPurchaseDataList refreshes the cached purchase JSON list through
 * requestInAppPurchaseList, serializes it and sends it as "PIBOGPAY". dispatchPurchaseDataList
 * parses the server's reply and consumes each purchase whose record is marked "4". It looks up
 * tokens in the same cached list, so it finds them only after a request has filled that list.
 * requestTR separately wraps a TR into an Android Message for the form interface.
 */
package kr.co.cyvero.aichart.connect;

import android.os.Message;

import axis.core.define.piAxisWizard;
import axis.custom.define.AxisFormInterface;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.co.cyvero.aichart.billing.VoucherBilling;
import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.main.MainInterface.piAxisMain;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectGoogleInAppBilling  {
	
	/**
	 * Raw purchase JSON strings from VoucherBilling.getPurchases(); reset to null and refilled by
	 * requestInAppPurchaseList, and read by getPurchaseToken.
	 */
	private ArrayList m_arrPurchaseDataList = null;
	private piAxisMain m_pMainInterface = null;
	/**
	 * Collects the 26-byte records cut out of each server reply by dispatchPurchaseDataList.
	 */
	private ArrayList m_arrListData = new ArrayList();
	private AxisFormInterface m_Interface = null;
	/**
	 * Holds the last full code taken from a record marked "4".
	 */
	private String m_strFullCode = "";

	public ConnectGoogleInAppBilling() {
		m_pMainInterface  = MainActivity.getMainInterface();
	}
	

	/**
	 * Returns the purchaseToken of the first entry whose trimmed productId equals targetProductId.
	 * It returns "" when the list is null or nothing matches. It also returns "" when an entry
	 * fails to parse, because the JSONException ends the scan at that entry.
	 */
	private String getPurchaseToken(String targetProductId) {
		try
		{
			if (m_arrPurchaseDataList	==	null)	return "";
			
			StringBuffer _sb = new StringBuffer();	
			_sb.append(String.format("%04d", m_arrPurchaseDataList.size()));
			
			for(int i=0; i<m_arrPurchaseDataList.size(); i++ ){
				String sDatas = (String) m_arrPurchaseDataList.get(i);
				JSONObject data = new JSONObject(sDatas);
	        
			    String productId = data.getString("productId");
			    
			    if (productId !=null && productId.trim().equals(targetProductId) ) {
			            return data.getString("purchaseToken");
			    } 
				
			}
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Decodes iOffset bytes starting at iStart as MS949 text. It returns null when the range runs
	 * past the array or iOffset is below 1. For a 10-byte source with iStart 8 and iOffset 4, 12 >
	 * 10, so the result is null.
	 */
	private String getSubByteToString(byte 	source[], int iStart, int iOffset)
	{
    
		int iCount	=	source.length;
		if	(iCount	<	iStart+iOffset  ||  iOffset < 1)	return null;
			
	    byte[] tempData = new byte[iOffset];    
	    
	    for(int i=iStart; i<iStart+iOffset; i++)
	    {
	        tempData[i - iStart] = source[i];
	    }
	    
	    
		try 
		{

			return new String(tempData, "MS949");
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
			return null;
		}
	} 
	
	/**
	 * Reads a reply laid out as a 1-byte type, 80 reserved bytes, a 4-digit record count and then
	 * that many 26-byte records. Any exception, such as a non-numeric count or a record too short
	 * to cut, is caught at the end and stops all further processing.
	 */
	public void dispatchPurchaseDataList(byte[] byRcvData)
	{
		try
		{
			if	(byRcvData	==	null || byRcvData.length < 1)	return;
			
			int iPos = 0;
	
			
			String typeBuf	=	this.getSubByteToString(byRcvData, iPos, 1);
			iPos	+=	1;
			// 예약 영역 (80 byte)
			this.getSubByteToString(byRcvData, iPos, 80);
			iPos	+=	80;
			String sPIBOPurchaseList	=	this.getSubByteToString(byRcvData, iPos, 4);
			iPos	+=	4;
			// The count must parse as plain digits. With "0002", two records are read, at bytes 85
			// to 110 and 111 to 136.
			int iCount	=	Integer.parseInt(sPIBOPurchaseList);
			
			for(int iLoop=0; iLoop<iCount; iLoop++)
			{
				String buf	=	this.getSubByteToString(byRcvData, iPos, 26);
				iPos	+=	26;
				m_arrListData.add(buf);
			}
			
			if	(sPIBOPurchaseList	==	null	||	sPIBOPurchaseList.trim().length()	<	1)	return;
			
			for(int i=0; i<m_arrListData.size(); i++)
			{
				String sListData	=	(String) m_arrListData.get(i);
				sListData	=	sListData.trim();
				
				if	(sListData	==	null)	continue;
				
				// 주문구분 코드
				String sOrderDivideCode	=	sListData.substring(0,1);
				sOrderDivideCode	=	sOrderDivideCode.trim();
							
				if	(sOrderDivideCode	==	null	||	sOrderDivideCode.trim().length()	<	1)	continue;
				
				// After trimming, character 0 is the order code, characters 1 to 9 are the
				// purchase code and the rest is the full code. Only code "4" leads to a consume.
				if (sOrderDivideCode.trim().equals("4")) // 정상 구매일 경우만
				{
					// 구매코드
					String sPurchaseCode	=	sListData.substring(1, 10);
					sPurchaseCode	=	sPurchaseCode.trim();
					
					if	(sPurchaseCode	==	null	||	sPurchaseCode.trim().length()	<	1)	continue;
					
					// 풀코드
					String sFullCode	=sListData.substring(10);
					sFullCode	=	sFullCode.trim();
					
					if	(sFullCode	==	null	||	sFullCode.trim().length()	<	1)	continue;
					
					m_strFullCode	=	sFullCode;
					
					// The full code is used as the productId to look up. A record with no matching
					// cached purchase is skipped without consuming anything.
					String sPurchaseToken	=	getPurchaseToken(m_strFullCode);
					
					if	(sPurchaseToken	==	null	||	sPurchaseToken.trim().length()	<	1)	continue;
					
					VoucherBilling vb = m_pMainInterface.getVoucherBilling();				
					if (sFullCode.trim() != null) {
                        vb.ConsumePurchaseItem(sPurchaseToken);
					}
				}			
			}
			
			if	(typeBuf.trim().equals("0"))
			{
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Clears the cached purchase list and refills it from VoucherBilling. If the main interface
	 * has no VoucherBilling, the list stays null.
	 */
	public void requestInAppPurchaseList()
	{
		m_arrPurchaseDataList = null;

		if(m_pMainInterface == null) {
			// The main interface is fetched again here in case it was unavailable at construction.
			m_pMainInterface  = MainActivity.getMainInterface();
		}

		if(m_pMainInterface.getVoucherBilling() != null) {
			VoucherBilling vb = m_pMainInterface.getVoucherBilling();			
			m_arrPurchaseDataList = vb.getPurchases();

		    axLog.d("jjs", "m_arrPurchaseDataList:"+m_arrPurchaseDataList);
		}
	}
	
	/**
	 * Sends a 4-digit count followed by, per purchase, state, payload prefix, product ID, order
	 * ID, purchase time and token. Each value passes through ObjectUtils.convertStringToNString
	 * with lengths 1, 9, 16, 37, 12 and 1024. Returns false without sending when there are no
	 * purchases. Otherwise it returns true, even when a missing JSON key throws JSONException and
	 * nothing is sent.
	 */
	public boolean requestPurchaseDataList(piAxisWizard pIWiz)
	{
		try {
			requestInAppPurchaseList();
			
			if (m_arrPurchaseDataList == null)
				m_arrPurchaseDataList = new ArrayList();
			
			StringBuffer _sb = new StringBuffer();	
			_sb.append(String.format("%04d", m_arrPurchaseDataList.size()));
	
			if (m_arrPurchaseDataList.size() == 0) return false;
				
			// 모든 아이템
			
			for(int i=0; i< m_arrPurchaseDataList.size(); i++ ){
				String sDatas = (String) m_arrPurchaseDataList.get(i);
				JSONObject data = new JSONObject(sDatas);
				
				// Purchase State
				String purchaseState = data.getString("purchaseState");
				
			    // Shifts state codes up by one: 0 to 1, 1 to 2, 2 to 3. Any other value passes
			    // through unchanged.
			    if (purchaseState.equals("0")) {
					purchaseState = "1";
				} else if (purchaseState.equals("1")) {
					purchaseState = "2";
				} else if (purchaseState.equals("2")) {
					purchaseState = "3";
				}
			    
			    if	(purchaseState	==	null	||	purchaseState.trim().length()	<	1)
			    	purchaseState	=	ObjectUtils.convertStringToNString("", 1, true);
			    else
			    	purchaseState	=	ObjectUtils.convertStringToNString(purchaseState.trim(), 1, true);
				
			    _sb.append(purchaseState);

				// Developer Payload
			    String developerPayload = data.getString("developerPayload");
			    String temp_developerPayload = "";
			    
			    if (developerPayload != null && developerPayload.trim().length() > 0) {
			    	// Only the text before the first underscore is kept. "ABC123_xyz" becomes
			    	// "ABC123", while "_xyz" gives an empty first part and so a blank field.
			    	String[] temp_split = developerPayload.split("_");
			    	
			    	if	(temp_split	==	null	||	temp_split.length	<	1)
			    		developerPayload	=	ObjectUtils.convertStringToNString("", 9, true);
			    	else
			    	{
				    	temp_developerPayload = temp_split[0];
				    	
				    	if	(temp_developerPayload	==	null	||	temp_developerPayload.trim().length()	<	1)
				    			developerPayload	=	ObjectUtils.convertStringToNString("", 9, true);
				    	else
				    		developerPayload	=	ObjectUtils.convertStringToNString(temp_developerPayload.trim(), 9, true);
			    	}
			    }
			    else
			    	developerPayload	=	ObjectUtils.convertStringToNString("", 9, true);
			    
			    _sb.append(developerPayload);

			    	

			    // Product ID
			    String productId = data.getString("productId");
			    if	(productId	==	null	||	productId.trim().length()	<	1)
			    	productId	=	ObjectUtils.convertStringToNString("", 16, true);
			    else
			    	productId	=	ObjectUtils.convertStringToNString(productId.trim(), 16, true);
			    
			    _sb.append(productId);
			    
			   
			    
			    // Order ID			    
				String orderId = null;			    
				// orderId may be absent or JSON null; either case yields a blank length-37 field
				// instead of throwing.
				if (data.isNull("orderId") == false)
					orderId = data.getString("orderId");
				
				if(orderId != null && orderId.trim().length() > 0)
					orderId = ObjectUtils.convertStringToNString(orderId.trim(), 37, true);
				else
					orderId = ObjectUtils.convertStringToNString("", 37, true);
				
				_sb.append(orderId);
				
				
			    
			    // Purchase Time
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
			    String purchaseTime = data.getString("purchaseTime");
			    // purchaseTime is epoch milliseconds, formatted as yyMMddHHmmss in the device's
			    // default time zone. A non-numeric value throws NumberFormatException, which this
			    // method does not catch.
			    purchaseTime = sdf.format(new Date(Long.parseLong(purchaseTime)));
			    if	(purchaseTime	==	null	||	purchaseTime.trim().length()	<	1)
			    	purchaseTime	=	ObjectUtils.convertStringToNString("", 12, true);
			    else
			    	purchaseTime	=	ObjectUtils.convertStringToNString(purchaseTime.trim(), 12, true);
			    
			    _sb.append(purchaseTime);

			    // Purchase Token
			    String purchaseToken = data.getString("purchaseToken");
			    if	(purchaseToken	==	null	||	purchaseToken.trim().length()	<	1)
			    	purchaseToken	=	ObjectUtils.convertStringToNString("", 1024, true);
			    else
			    	purchaseToken	=	ObjectUtils.convertStringToNString(purchaseToken.trim(), 1024, true);
			    
				_sb.append(purchaseToken);
			}
			
			// getBytes() encodes with the platform default charset.
			byte[]	byName	=	_sb.toString().getBytes();
			
			if	(pIWiz	!=	null)
			{
				pIWiz.sendPacket("PIBOGPAY", 9, byName, byName.length, 0, 0);
			}
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return true;
	}


	/**
	 * Wraps a TR request in a Message with what 134 and forwards it to m_Interface's form
	 * interface. Slot 0 of the six argument slots stays null. Slot 4 carries the actual array
	 * length while slot 5 carries the caller's _iDataSize, so the two can differ.
	 */
	public void requestTR(int _id, String _strTRNumber, byte[] _byTRData, int _iDataSize) {
		Message _msg = new Message();

		_msg.what = 134;
		axis.common.AxisEvents.evArgs _args = new axis.common.AxisEvents.evArgs();

		_args.m_countObj = 6;
		_args.m_obj = new Object[_args.m_countObj];
		_args.m_obj[1] = _id;
		_args.m_obj[2] = _strTRNumber;
		_args.m_obj[3] = _byTRData;
		_args.m_obj[4] = _byTRData.length;
		_args.m_obj[5] = _iDataSize;

		_msg.obj = _args;
        
		m_Interface.m_FormInterface.OnMessage(_msg);
	}
}
