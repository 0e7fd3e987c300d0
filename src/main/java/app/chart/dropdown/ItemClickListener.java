package app.chart.dropdown;

import android.view.View;

/**
 * Row tap in a LineWidthComboBox list.
 */
class ItemClickListener implements View.OnClickListener {
    final ComboItem item;

    ItemClickListener(ComboItem item) {
        this.item = item;
    }

    /**
     * Order: select first so the listener reads the new value and saves it, as a picked ComboBox
     * row does, then close the list. owner.listener must be set.
     */
    public void onClick(View view) {
        this.item.owner.selectIndex(this.item.index);
        this.item.owner.listener.onIndexChanged2(this.item.owner.value);
        this.item.owner.hide();
    }
}
