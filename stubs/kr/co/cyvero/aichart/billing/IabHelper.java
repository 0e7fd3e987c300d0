// Stand-in for the in-app billing helper that VoucherBilling hands out (Play Billing is not served). No
// purchase flow is ever started, so no activity result is its own.
package kr.co.cyvero.aichart.billing;

import android.content.Intent;

public class IabHelper {

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
