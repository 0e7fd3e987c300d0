package axis.core.wizard;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Popup window of the wizard: holds one axWorks, placed by gravity and margins inside a full
 * window frame. windowId is the works id the dismiss listener removes.
 */
public class WizardDialog extends Dialog {
	public int windowId;

	public WizardDialog(Context context, int theme, int winK) {
		super(context, theme);
		windowId = winK;
	}

	/** Modal popups dim what lies behind them. */
	public void setup() {
		if (getWindow() != null) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			getWindow().setDimAmount(0.5f);
		}
	}

	public void attach(View view, FrameLayout.LayoutParams lp, int gravity) {
		FrameLayout frame = new FrameLayout(getContext());
		lp.gravity = gravity;
		frame.addView(view, lp);
		setContentView(frame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}
}
