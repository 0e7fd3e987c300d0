/*
 * A ComboBox whose show, hide and short-form setAnchor and setEntries overloads do nothing. The
 * inherited four- and five-argument versions stay available. createItem returns a bare
 * ComboBoxItem and ignores type, data and selectValue.
 */
package app.chart.dropdown;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class SimpleComboBox extends ComboBox {
    NullItemLayout itemLayout2;
    
    public SimpleComboBox(Context context) {
        super(context);
    }
    
    public void setAnchor(int anchorX, int anchorY) {}
    
    @Override
    public ComboBoxItem createItem(int type, String data, int selectValue) {
        return new ComboBoxItem(this, getContext());
    }
    
    public void setEntries(ArrayList items, FrameLayout container, int originX, int offset) {}
    
    @Override
    public void hide() {}
    
    @Override
    public void show() {}
    
}
