// Stand-in for Fast Android Networking's AndroidNetworking (not served here): the entry point that
// starts request builders, takes the parser factory and drops requests by tag. The HTTP work is done
// by com.androidnetworking.common.ANRequest.
package com.androidnetworking;

import android.content.Context;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.ParserFactory;

public final class AndroidNetworking {

    private AndroidNetworking() {
    }

    /** Requests need nothing set up beyond the parser factory. */
    public static void initialize(Context context) {
    }

    /** The parser used by ANRequest.getAsObject. */
    public static void setParserFactory(ParserFactory parserFactory) {
        ANRequest.setParserFactory(parserFactory);
    }

    // Raw return types: Kotlin callers can take them as e.g. GetRequestBuilder<out GetRequestBuilder<*>>.
    @SuppressWarnings("rawtypes")
    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    @SuppressWarnings("rawtypes")
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    @SuppressWarnings("rawtypes")
    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }

    /** Drops the requests with this tag that have not delivered their result: their listeners are not called. */
    public static void forceCancel(Object tag) {
        ANRequest.cancel(tag);
    }
}
