/*
 * Drives a ControlBar from its SeekBar. While the user touches or drags, the input and bar segment
 * views switch to one set of drawables, and on release they switch to another set. Every progress
 * change moves the thumb. This class notifies the change listener only when tracking stops.
 */
package app.chart.dropdown;

import android.widget.SeekBar;

/**
 * 슬라이더 변경 리스너
 * 슬라이더 값 변경 시 처리
 */
class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * 컨트롤 바
     */
    final ControlBar owner;

    /**
     * 생성자
     * @param owner 컨트롤 바 인스턴스
     */
    SliderChangeListener(ControlBar owner) {
        this.owner = owner;
    }

    /**
     * 진행 변경 이벤트 처리
     * @param seekBar 슬라이더
     * @param progress 진행 값
     * @param fromUser 사용자 입력 여부
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        ControlBar bar = this.owner;
        // Events from any SeekBar other than the bar's own are ignored.
        if (!seekBar.equals(bar.seekBar)) return;

        // Update UI when user drags
        if (fromUser) {
            // fromUser is false for programmatic progress changes, so those move the thumb without
            // switching images.
            bar.inputView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control_input_en"));
            bar.leftYView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control_bar_left_o"));
            bar.centerYView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control_bar_center_o"));
            bar.centerView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control_bar_center"));
            bar.rightView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control_bar_right"));
        }

        // Update thumb position
        bar.moveThumb(progress);
    }

    /**
     * 추적 시작 이벤트 처리
     * @param seekBar 슬라이더
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        ControlBar bar = this.owner;
        if (seekBar.equals(bar.seekBar)) {

            // This is the same image set a user drag applies, so touching the bar without moving
            // it still shows it.
            bar.inputView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control_input_en"));
            bar.leftYView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control_bar_left_o"));
            bar.centerYView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control_bar_center_o"));
            bar.centerView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control_bar_center"));
            bar.rightView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control_bar_right"));
        }
    }

    /**
     * 추적 종료 이벤트 처리
     * @param seekBar 슬라이더
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        ControlBar bar = this.owner;
        if (seekBar.equals(bar.seekBar)) {

            bar.inputView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control input"));
            bar.leftYView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control_bar_left_y"));
            bar.centerYView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control_bar_center_y"));
            bar.centerView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control_bar_center"));
            bar.rightView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control_bar_right"));

            // Reapplies the final progress so the thumb matches the released position before the
            // listener runs.
            bar.moveThumb(seekBar.getProgress());

            if(bar.changeListener!=null){
                // The callback receives bar.position, not the progress value.
                bar.changeListener.onButtonClick(bar.position);
            }

        }
    }
}
