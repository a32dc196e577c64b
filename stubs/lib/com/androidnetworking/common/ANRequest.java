// Stand-in for Fast Android Networking's ANRequest and its builders (not served here): does the real
// HTTP with java.net.HttpURLConnection on background threads and calls the listener back on the main
// thread: a parsed object (the parser factory set at start), a JSONObject, or a file downloaded into
// the given folder. An HTTP error or a failed connection reaches onError with its status (0 when
// there was no answer) and a body. Requests dropped by their tag deliver nothing.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.ParserFactory;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONObject;

public class ANRequest {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "ANRequest");
        thread.setDaemon(true);
        return thread;
    });
    private static final Set<ANRequest> RUNNING = ConcurrentHashMap.newKeySet();
    private static volatile ParserFactory parserFactory;

    private final String method;
    private final String url;
    private final Object tag;
    private final Map<String, String> headers;
    private final String dirPath;
    private final String fileName;
    private volatile boolean cancelled;

    private ANRequest(Builder<?> builder) {
        method = builder.method;
        url = builder.url;
        tag = builder.tag;
        headers = builder.headers;
        dirPath = builder.dirPath;
        fileName = builder.fileName;
    }

    public static void setParserFactory(ParserFactory factory) {
        parserFactory = factory;
    }

    /** Drops the running requests with this tag: their listeners are not called. */
    public static void cancel(Object tag) {
        for (ANRequest request : RUNNING) {
            if (tag != null && tag.equals(request.tag)) request.cancelled = true;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void getAsObject(Class<T> type, ParsedRequestListener<T> listener) {
        run(() -> {
            T parsed = (T) parserFactory.parse(new String(fetch(), StandardCharsets.UTF_8), type);
            return () -> listener.onResponse(parsed);
        }, listener::onError);
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        run(() -> {
            JSONObject json = new JSONObject(new String(fetch(), StandardCharsets.UTF_8));
            return () -> listener.onResponse(json);
        }, listener::onError);
    }

    public void startDownload(DownloadListener listener) {
        run(() -> {
            byte[] body = fetch();
            File dir = new File(dirPath);
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                out.write(body);
            }
            return listener::onDownloadComplete;
        }, listener::onError);
    }

    private interface Work {
        Runnable call() throws Exception;
    }

    private interface ErrorListener {
        void onError(ANError error);
    }

    /** Runs work in the background and hands its result, or its failure, to the main thread. */
    private void run(Work work, ErrorListener onError) {
        RUNNING.add(this);
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            Runnable result;
            try {
                result = work.call();
            } catch (ANError error) {
                result = () -> onError.onError(error);
            } catch (Exception e) {
                result = () -> onError.onError(new ANError(0, String.valueOf(e)));
            }
            Runnable delivery = result;
            main.post(() -> {
                RUNNING.remove(this);
                if (!cancelled) delivery.run();
            });
        });
    }

    /** The body of a 2xx answer; any other answer is an ANError with its status and body. */
    private byte[] fetch() throws IOException, ANError {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            headers.forEach(connection::setRequestProperty);
            // A POST in this stub always goes out with an empty body, because its builder takes
            // only a tag and headers; Fast Android Networking's PostRequestBuilder can also add
            // body parameters, a JSON object or a string body.
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.getOutputStream().close();
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                InputStream error = connection.getErrorStream();
                throw new ANError(code, error == null ? "" : new String(read(error), StandardCharsets.UTF_8));
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    @SuppressWarnings("unchecked")
    static class Builder<T extends Builder> {
        private final String method;
        private final String url;
        private final String dirPath;
        private final String fileName;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private Object tag;

        Builder(String method, String url, String dirPath, String fileName) {
            this.method = method;
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public T setTag(Object tag) {
            this.tag = tag;
            return (T) this;
        }

        /** Requests run as they come; the priority is taken and not used. */
        public T setPriority(Priority priority) {
            return (T) this;
        }

        public T addHeaders(String key, String value) {
            headers.put(key, value);
            return (T) this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    public static class GetRequestBuilder<T extends GetRequestBuilder> extends Builder<T> {
        public GetRequestBuilder(String url) {
            super("GET", url, null, null);
        }
    }

    public static class PostRequestBuilder<T extends PostRequestBuilder> extends Builder<T> {
        public PostRequestBuilder(String url) {
            super("POST", url, null, null);
        }
    }

    public static class DownloadBuilder<T extends DownloadBuilder> extends Builder<T> {
        public DownloadBuilder(String url, String dirPath, String fileName) {
            super("GET", url, dirPath, fileName);
        }
    }
}
