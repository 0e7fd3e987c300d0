package axis.core.view;

import axis.common.axCountDownTimer;

/*
 * request timer of a form view: the key is "kind:key:name"
 */
class TimerTickListener extends axCountDownTimer {
	final axView owner;

	TimerTickListener(axView view, long millis, long interval, String key) {
		super(millis, interval, key);
		owner = view;
	}

	@Override
	public void onFinish() {
		// Removed from the view's timers before the view handles the expiry, like ExpiryTimer.
		if (owner.timers != null)
			owner.timers.remove(getKey());
		owner.onTimerExpired(getKey());
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}
}
