// Stand-in for AppCompatEditText of the AndroidX AppCompat library (not served): a plain
// android.widget.EditText. Used by axis.form.customs.AxRichEdit.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.EditText;

public class AppCompatEditText extends EditText {
    public AppCompatEditText(Context context) {
        super(context);
    }
}
