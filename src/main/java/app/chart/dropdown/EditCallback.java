/*
 * Done and cancel hooks; ComboEditText restores saved text only when one is set.
 */
package app.chart.dropdown;

interface EditCallback {
    void onEditDone();

    void onEditCancel();
}
