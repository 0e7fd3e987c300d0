package axis.common;

import android.os.CountDownTimer;

/**
 * A CountDownTimer that carries the key of what it times.
 */
public abstract class axCountDownTimer extends CountDownTimer {
	private final String m_key;

	public axCountDownTimer(long millisInFuture, long countDownInterval, String key) {
		super(millisInFuture, countDownInterval);
		m_key = key;
	}

	public String getKey() {
		return m_key;
	}
}
