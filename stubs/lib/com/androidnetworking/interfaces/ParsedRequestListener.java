// Stand-in for Fast Android Networking's ParsedRequestListener (not served here): receives the
// response body parsed into T by the parser factory, on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface ParsedRequestListener<T> {
    void onResponse(T response);

    void onError(ANError anError);
}
