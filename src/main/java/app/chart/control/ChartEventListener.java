package app.chart.control;

// Listener for chart panel open/close events
public interface ChartEventListener {
    void onOpen();
    void onClose();
}
