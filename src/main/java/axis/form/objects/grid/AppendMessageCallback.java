/*
 * Handles message 1, which GridFormListener sends on a closeView event. It restores the script row
 * to the append view's row, relays out the grid, moves rows back and closes the append view.
 */
package axis.form.objects.grid;

import android.os.Handler;
import android.os.Message;

class AppendMessageCallback implements Handler.Callback {
    private final AxGridEx gridEx;

    AppendMessageCallback(AxGridEx gridEx) {
        this.gridEx = gridEx;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == 1)
        {
            gridEx.m_nScriptRow = gridEx.m_nAppendView_ScriptRow;
            gridEx.changeViewLayoutByAppend();


            gridEx.moveRowsByAppendView(gridEx.m_nAppendViewHeight, gridEx.m_rectAppend.bottom);
            if(gridEx.m_nAppendRow>=0)
            {
                gridEx.closeAppendView(false);
                if(gridEx.m_nScriptRow == gridEx.m_nAppendRow)
                {
                    gridEx.m_nAppendViewHeight = 0;
                    gridEx.m_nAppendRow = -1;
                }
            }
        }
        // Returning false lets the Handler's own handleMessage also see the message.
        return false;
    }
}
