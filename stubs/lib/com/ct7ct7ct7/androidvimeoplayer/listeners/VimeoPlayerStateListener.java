// Stand-in for the Android Vimeo player's VimeoPlayerStateListener (not served here): told of
// VimeoPlayerView's playing / paused / ended state changes.
package com.ct7ct7ct7.androidvimeoplayer.listeners;

public interface VimeoPlayerStateListener {
    void onPlaying(float duration);

    void onPaused(float seconds);

    void onEnded(float duration);
}
