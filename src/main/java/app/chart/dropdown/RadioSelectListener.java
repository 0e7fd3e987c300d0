package app.chart.dropdown;

/**
 * 라디오 선택 리스너 인터페이스
 * 항목 선택 시 콜백 처리
 */
public interface RadioSelectListener {

    /**
     * 항목 선택 시 콜백
     * @param item 선택된 라디오 항목
     */
    void onItemSelected(RadioItemView item);

}
