// Stand-in for the Android Vimeo player's VimeoPlayerReadyListener (not served here): told when
// VimeoPlayerView.initialize has made the player ready, or that it could not be.
package com.ct7ct7ct7.androidvimeoplayer.listeners;

import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack;

public interface VimeoPlayerReadyListener {
    void onReady(String title, float duration, TextTrack[] textTrackArray);

    void onInitFailed();
}
