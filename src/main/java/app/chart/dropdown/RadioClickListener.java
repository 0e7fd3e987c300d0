package app.chart.dropdown;

import android.view.View;

/**
 * 라디오 항목 클릭 리스너
 * 항목 클릭 시 선택 처리
 */
class RadioClickListener implements View.OnClickListener {

    /**
     * 라디오 항목 뷰
     */
    final RadioItemView owner;

    /**
     * 생성자
     * @param owner 라디오 항목 뷰 인스턴스
     */
    RadioClickListener(RadioItemView owner) {
        this.owner = owner;
    }

    /**
     * 클릭 이벤트 처리
     * @param v 클릭된 뷰
     */
    @Override
    public void onClick(View v) {
        RadioItemView radio = this.owner;
        // This listener never changes the checked state. With no RadioSelectListener set, the
        // click does nothing.
        if (radio.listener != null) {
            radio.listener.onItemSelected(radio);
        }
    }
}
