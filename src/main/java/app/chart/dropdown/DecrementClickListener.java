package app.chart.dropdown;

import android.view.View;

/**
 * 감소 클릭 리스너
 * 컨트롤 바 값 감소 처리
 */
class DecrementClickListener implements View.OnClickListener {

    /**
     * 컨트롤 바
     */
    final ControlBar owner;

    /**
     * 생성자
     * @param owner 컨트롤 바 인스턴스
     */
    DecrementClickListener(ControlBar owner) {
        this.owner = owner;
    }

    /**
     * 클릭 이벤트 처리
     * 값 감소 및 콜백 호출
     * @param v 클릭된 뷰
     */
    @Override
    public void onClick(View v) {
        ControlBar bar = this.owner;
        // Steps by one and stops at minValue. The callback still fires when nothing moved.
        if (bar.currentValue > bar.minValue) {
            bar.moveThumb(bar.currentValue - 1);
        }

        if (bar.changeListener != null) {
            // Sends the bar's position, not the new value.
            bar.changeListener.onButtonClick(bar.position);
        }
    }
}
