/*
 * Lets the popup's dismiss button reach its current owner; ColorBar implements it.
 */
package app.chart.dropdown;

import android.view.View;

interface ColorPopupCallback
{
    View.OnClickListener getClickListener();

    int getSelectedIndex();

    void onDismiss();
}
