/*
 * Single-line editor that saves its text when touched and can put that text back when editing ends
 * with the back key or editor action 1 (IME_ACTION_NONE), provided an EditCallback is set.
 * EditTouchListener saves the text on touch down, and KeyboardLayoutListener measures the soft
 * keyboard on each layout. Focus changes report the row index and the measured keyboard height to
 * a FocusListener. Each closing path clears focus and hides the keyboard.
 */
package app.chart.dropdown;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class ComboEditText extends EditText implements TextView.OnEditorActionListener {
    /**
     * Written by EditTouchListener on each touch down and copied back into the field on the
     * restoring paths.
     */
    String savedText = "";
    boolean focused = false;
    /**
     * Last positive gap between root view and visible frame, as measured by
     * KeyboardLayoutListener.
     */
    int keyboardHeight = 0;
    int lastLayoutHeight = 0;
    int itemIndex;
    public FocusListener focusListener;
    private EditCallback callback;
    private InputMethodManager inputManager;

    public ComboEditText(Context context) {
        super(context);
        // "input_method" is Context.INPUT_METHOD_SERVICE; the manager is used only to hide the
        // soft keyboard.
        this.inputManager = (InputMethodManager)this.getContext().getSystemService("input_method");
        this.setOnEditorActionListener(this);
        this.setOnTouchListener(new EditTouchListener(this));
        ViewTreeObserver observer = this.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
    }

    public void setItemIndex(int index) {
        this.itemIndex = index;
    }

    public void setEditCallback(EditCallback callback) {
        this.callback = callback;
    }

    public void setFocusListener(FocusListener listener) {
        this.focusListener = listener;
    }

    public boolean isFocusTracked() {
        return this.focused;
    }

    /**
     * Action 6 (IME_ACTION_DONE) calls onEditCancel and leaves the typed text in place. Any action
     * other than 6 or 1 returns before focus changes. Returning false lets the default
     * editor-action handling run as well.
     */
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if(actionId == 6) {
            if(this.callback != null) {
                this.callback.onEditCancel();
            }
        } else {
            if(actionId != 1) {
                return false;
            }

            if(this.callback != null) {
                this.setText(this.savedText);
            }
        }

        this.clearFocus();
        this.inputManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
        return false;
    }

    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        Rect frame = new Rect();
        ((Activity)this.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        if(this.focusListener == null) {
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
            return;
        }

        // On gaining focus it reports the last height KeyboardLayoutListener measured, which is
        // still 0 before the keyboard first opens. On losing focus it always reports 0.
        if(gainFocus) {
            this.focused = true;
            this.focusListener.onFocusChanged(this.itemIndex, true, this.keyboardHeight);
        } else {
            this.focused = false;
            this.focusListener.onFocusChanged(this.itemIndex, false, 0);
        }

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back key released: restore the saved text and close the keyboard
        if(keyCode == 4 && event.getAction() == 1) {
            // Saved text comes back only when a callback is set, but focus and the keyboard are
            // released either way.
            if(this.callback != null) {
                this.setText(this.savedText);
            }

            this.clearFocus();
            this.inputManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }

        return super.onKeyPreIme(keyCode, event);
    }
}
