package axis.custom.define;

import android.os.Message;

/**
 * A screen controller as the form engine sees it. nCmd: 1 TR reply (obj bytes, arg1 length, arg2
 * key), 2 push (evArgs), 3 form event, 4 script method (evArgs {name, arg}), 5 close, 6 timer,
 * 7 notice.
 */
public interface piAxisFormListener
{
	public void onRecv(int nCmd, Message pMsg);
}
