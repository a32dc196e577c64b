// Stand-in for the Android Vimeo player's VimeoPlayerView (not served here): a plain, empty view that
// loads and plays nothing. Only VideoDisplayVimeo uses it, and nothing creates that display.
package com.ct7ct7ct7.androidvimeoplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.lifecycle.LifecycleObserver;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener;
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerStateListener;
import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState;

public class VimeoPlayerView extends FrameLayout implements LifecycleObserver {

    public VimeoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addReadyListener(VimeoPlayerReadyListener listener) {
    }

    public void addStateListener(VimeoPlayerStateListener listener) {
    }

    public void initialize(boolean flag, int videoId) {
    }

    public void play() {
    }

    public void pause() {
    }

    public void seekTo(float seconds) {
    }

    /** Never playing. */
    public PlayerState getPlayerState() {
        return PlayerState.PAUSED;
    }

    public float getCurrentTimeSeconds() {
        return 0f;
    }
}
