// Stand-in for com.lumensoft.ks.KSException of the Lumensoft KSClient library (not served):
// the error every KSClient call throws.
package com.lumensoft.ks;

public class KSException extends Exception {
    public KSException(String message, Throwable cause) {
        super(message, cause);
    }
}
