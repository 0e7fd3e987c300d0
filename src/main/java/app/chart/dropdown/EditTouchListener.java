/*
 * On each touch down on a ComboEditText, it tells the focus listener to reset and saves the
 * current text for later restoring. It returns false so the editor still handles the touch itself,
 * taking focus and placing the cursor.
 */
package app.chart.dropdown;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class EditTouchListener implements View.OnTouchListener {
    final ComboEditText editor;

    EditTouchListener(ComboEditText editor) {
        this.editor = editor;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Action 0 is MotionEvent.ACTION_DOWN, so moves and releases never overwrite the saved
        // text.
        if(event.getAction() == 0) {
            Rect frame = new Rect();
            ((Activity)this.editor.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            if(this.editor.focusListener != null) {
                this.editor.focusListener.onReset();
            }

            // Remember the text so it can be restored when editing is cancelled
            this.editor.savedText = this.editor.getText().toString();
        }

        return false;
    }
}
