package app.chart.dropdown;

/**
 * 값 변경 리스너 인터페이스
 * 값 변경 시 콜백 처리
 */
public interface ValueChangeListener {

    /**
     * 값 선택 시 콜백
     * @param value 변경된 값
     */
    void onValueSelected(int value);
}
