/*
 * Seek-complete callback that stops the player it is registered on as soon as any seek finishes.
 */
package kr.co.cyvero.aichart.main;

import android.media.MediaPlayer;

class StopPlayerListener implements MediaPlayer.OnSeekCompleteListener {

    final MainActivity activity;

    StopPlayerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        mp.stop();
    }

}
