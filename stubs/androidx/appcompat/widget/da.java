// Stand-in for androidx.appcompat.widget.da (the obfuscated AppCompatEditText of the AndroidX AppCompat
// library, not served): a plain android.widget.EditText. Used by axis.form.customs.AxRichEdit.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.EditText;

public class da extends EditText {
    public da(Context context) {
        super(context);
    }
}
