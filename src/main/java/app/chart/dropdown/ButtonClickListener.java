/*
 * Handles a tap on the button behind a combo's dropdown: it hides the dropdown, then reports the
 * combo's value to the listener, if one is set.
 */
package app.chart.dropdown;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final ItemLayout owner;
    
    ButtonClickListener(ItemLayout layout) {
        this.owner = layout;
    }
    
    @Override
    public void onClick(View v) {
        owner.combo.hide();
        if(owner.combo.listener != null){
            owner.combo.listener.onValueChanged2(owner.combo.value);
        }
      }
}
