package app.chart.dropdown;

/**
 * 확장 변경 리스너 인터페이스
 */
public interface ExpandChangeListener {

    /**
     * Called with the row index only when a row opens, never when it closes.
     */
    void onExpandChanged(int index);
}
