// Stand-in for the app's Google Play in-app billing client (Play Billing is not served). It answers unpaid: a
// purchase never completes and there are no purchases. Only test code may put purchases (JSON strings with
// productId, purchaseToken, purchaseState, developerPayload, orderId and purchaseTime) into
// s_arrPurchases.
package kr.co.cyvero.aichart.billing;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherBilling {

	static final ArrayList<String> s_arrPurchases = new ArrayList<String>();

	private IabHelper m_pIabHelper;
	private String m_strDeveloperPayload = "";

	public VoucherBilling(Context context) {
		m_pIabHelper = new IabHelper();
	}

	/** No store to buy from: the purchase never completes. */
	public void BuyVoucher(String strCode) {
	}

	public void DestroyVoucherBilling() {
		m_pIabHelper = null;
	}

	public IabHelper getIabHelper() {
		return m_pIabHelper;
	}

	public ArrayList getPurchases() {
		synchronized (s_arrPurchases) {
			return new ArrayList<String>(s_arrPurchases);
		}
	}

	/** Removes the purchase with this token, as a consumed purchase leaves the owned list. */
	public void ConsumePurchaseItem(String strPurchaseToken) {
		synchronized (s_arrPurchases) {
			for (int i = s_arrPurchases.size() - 1; i >= 0; i--) {
				try {
					if (new JSONObject(s_arrPurchases.get(i)).optString("purchaseToken").equals(strPurchaseToken)) {
						s_arrPurchases.remove(i);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setDeveloperPayload(String strPayload) {
		m_strDeveloperPayload = strPayload;
	}
}
