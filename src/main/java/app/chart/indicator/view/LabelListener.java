package app.chart.indicator.view;

/**
 * Generic interface to notify external listeners of label updates.
 */

public interface LabelListener
{

    /**
     * Called when a label has changed.
     *
     * @param labelKey The label string.
     */
    void onLabelChanged(String labelKey);

}
