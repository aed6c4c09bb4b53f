// Stand-in for the request builder of the HTTP request library that the app uses under the
// shortened package com.c.a. It sends the form fields as given (the callers encode them
// themselves), off the main thread, and reports back on the main thread.
package com.c.a.c;

import android.os.Handler;
import android.os.Looper;

import com.c.a.b.a_2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class d {

    private final String url;
    private final StringBuilder form = new StringBuilder();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private String method = "GET";
    private int timeoutSeconds = 30;
    private int retries;
    private com.c.a.c.a_2 progressListener;
    private e stateListener;
    private com.c.a.d.d replyListener;

    private d(String url) {
        this.url = url;
    }

    public static d b(String url) {
        return new d(url);
    }

    public d a(String method) {
        this.method = method;
        return this;
    }

    public d a(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
        return this;
    }

    public d a(a_2 retryPolicy) {
        this.retries = retryPolicy.getRetries();
        return this;
    }

    public d a(String key, String value) {
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(key).append('=').append(value);
        return this;
    }

    public d a(com.c.a.c.a_2 progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    public d a(e stateListener) {
        this.stateListener = stateListener;
        return this;
    }

    public d a(com.c.a.d.d replyListener) {
        this.replyListener = replyListener;
        return this;
    }

    /** Starts the request. */
    public void c() {
        if (stateListener != null) {
            stateListener.a();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                IOException failure = null;
                for (int attempt = 0; attempt <= retries; attempt++) {
                    try {
                        final int[] status = new int[1];
                        final String body = send(status);
                        mainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                deliver(status[0], body);
                            }
                        });
                        return;
                    } catch (IOException e) {
                        failure = e;
                    }
                }
                final IOException error = failure;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stateListener != null) {
                            stateListener.a(error);
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    private String send(int[] status) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutSeconds * 1000);
            connection.setReadTimeout(timeoutSeconds * 1000);
            connection.setRequestMethod(method);
            if (!"GET".equals(method)) {
                byte[] data = form.toString().getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data);
                }
                if (progressListener != null) {
                    progressListener.a(null, data.length, data.length);
                }
            }
            status[0] = connection.getResponseCode();
            InputStream in = status[0] < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private void deliver(int status, String body) {
        if (replyListener == null) {
            return;
        }
        try {
            JSONObject reply = new JSONObject(body);
            if (status < 400) {
                replyListener.a(reply);
            } else {
                replyListener.b(reply);
            }
        } catch (JSONException e) {
            replyListener.a(e);
        }
    }

    private void finish() {
        if (stateListener != null) {
            stateListener.b();
        }
    }
}
