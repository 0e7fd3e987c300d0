package app.chart.dropdown;

/**
 * 아이템 콜백 인터페이스
 */
public interface ItemCallback {
    /**
     * position is the ControlBar's own position, sent after each step button click and when a
     * slider drag ends.
     */
    void onButtonClick(int position);
}
