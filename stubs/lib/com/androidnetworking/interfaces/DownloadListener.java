// Stand-in for Fast Android Networking's DownloadListener (not served here): told on the main
// thread once the downloaded body is completely written to its file, or of the failure.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}
