/*
 * Runs on every global layout of a ComboEditText's window and measures the soft keyboard as root
 * view height minus visible frame height. While the editor is focused, it reports changes of that
 * gap as focused with the height, or as unfocused with 0. lastLayoutHeight remembers the last
 * reported state, so repeated layouts with the same gap send nothing.
 */
package app.chart.dropdown;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ComboEditText editor;

    KeyboardLayoutListener(ComboEditText editor) {
        this.editor = editor;
    }

    public void onGlobalLayout() {
        Rect frame = new Rect();
        ((Activity)this.editor.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        if(this.editor.lastLayoutHeight == 0) {
            // Seeded once with the root height, the value stored for the hidden state.
            this.editor.lastLayoutHeight = this.editor.getRootView().getHeight();
        }

        // Only a positive gap is stored, so keyboardHeight keeps its last open value after the
        // keyboard hides.
        if(this.editor.getRootView().getHeight() - frame.height() > 0) {
            this.editor.keyboardHeight = this.editor.getRootView().getHeight() - frame.height();
        }

        if(this.editor.focusListener == null) {
            return;
        }

        if(!this.editor.focused) {
            return;
        }

        int hiddenHeight = this.editor.getRootView().getHeight() - frame.height();
        // Example: root 1920 and visible frame 1200 give a gap of 720. After the first report,
        // lastLayoutHeight is 720, so later layouts with the same gap return here.
        if(this.editor.lastLayoutHeight == hiddenHeight) {
            return;
        }

        // A visible frame smaller than the root view means the soft keyboard is showing
        if(this.editor.getRootView().getHeight() > frame.height()) {
            this.editor.focusListener.onFocusChanged(this.editor.itemIndex, true, this.editor.keyboardHeight);
            this.editor.lastLayoutHeight = this.editor.keyboardHeight;
        } else {
            if(this.editor.getRootView().getHeight() > frame.height()) {
                return;
            }

            this.editor.focusListener.onFocusChanged(this.editor.itemIndex, false, 0);
            this.editor.lastLayoutHeight = this.editor.getRootView().getHeight();
        }

    }
}
