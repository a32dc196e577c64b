// Stand-in for the Android Vimeo player's PlayerState (not served here): the state reported by
// VimeoPlayerView.getPlayerState().
package com.ct7ct7ct7.androidvimeoplayer.model;

public enum PlayerState {
    PLAYING,
    PAUSED
}
