package axis.core.wizard;

import axis.common.axCountDownTimer;

/*
 * custom wizard timer listener
 */
class ExpiryTimer extends axCountDownTimer {
	final axCustom owner;
	
	ExpiryTimer(axCustom handler, long millis, long interval, String key) {
		super(millis, interval, key);
		owner = handler;
	}

	@Override
	public void onFinish() {
		// The key holds the bind key as decimal text. It is removed from timers before
		// removeRequest runs.
		int bindKey = Integer.parseInt(getKey());
		owner.timers.remove(bindKey);
		owner.removeRequest(bindKey);
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}
}
