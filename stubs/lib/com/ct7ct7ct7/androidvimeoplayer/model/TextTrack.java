// Stand-in for the Android Vimeo player's TextTrack (not served here): a caption track of a video,
// named only in VimeoPlayerReadyListener.
package com.ct7ct7ct7.androidvimeoplayer.model;

public class TextTrack {
}
