package app.chart.dropdown;

/**
 * 설정 행 콜백 인터페이스
 * 행 클릭 및 초기화 버튼 콜백
 */
public interface SettingRowCallback {

    /**
     * 행 클릭 시 콜백
     * @param index 클릭된 행 인덱스
     */
    void onRowClicked(int index);

    /**
     * 초기화 버튼 클릭 시 콜백
     * @param index 행 인덱스
     */
    void onValueChanged(int index);
}
