// Stand-in for xUtils 2 (com.lidroid.xutils.http.HttpHandler): one request run on its own thread
// (started by HttpUtils); cancel() stops it and nothing more is reported.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the request itself over HttpURLConnection, not through the Apache HttpClient task that
 * xUtils uses, and it never calls an onStart callback before the request begins.
 */
public class HttpHandler implements Runnable {
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"?([^\";]+)");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HttpRequest.HttpMethod method;
    private final String url;
    private final String target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final RequestCallBack callBack;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, String target,
            boolean autoResume, boolean autoRename, RequestCallBack callBack) {
        this.method = method;
        this.url = params == null ? url : params.appendTo(url);
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callBack = callBack;
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    @Override
    public void run() {
        try {
            final ResponseInfo info = new ResponseInfo(target == null ? fetchString() : fetchFile());
            post(new Runnable() {
                public void run() {
                    callBack.onSuccess(info);
                }
            });
        } catch (final Exception e) {
            post(new Runnable() {
                public void run() {
                    callBack.onFailure(e instanceof HttpException ? (HttpException) e : new HttpException(e.toString(), e),
                            e.getMessage());
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void post(final Runnable r) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (!cancelled) {
                    r.run();
                }
            }
        });
    }

    private int open(long offset) throws Exception {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod(method.name());
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        // A POST sends an empty body here, whereas xUtils sends the params' body parameters as the
        // request entity.
        if (method == HttpRequest.HttpMethod.POST) {
            connection.setDoOutput(true);
            connection.getOutputStream().close();
        }
        int code = connection.getResponseCode();
        if (code >= 300 && code != 416) {
            throw new HttpException(code + " " + connection.getResponseMessage(), null);
        }
        return code;
    }

    private String fetchString() throws Exception {
        open(0);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        copy(connection.getInputStream(), body, 0, -1);
        return body.toString("UTF-8");
    }

    private File fetchFile() throws Exception {
        File file = new File(target);
        file.getAbsoluteFile().getParentFile().mkdirs();
        long offset = autoResume && file.exists() ? file.length() : 0;
        int code = open(offset);
        if (code != 416) { // 416: the partial file is already whole
            boolean resumed = code == HttpURLConnection.HTTP_PARTIAL;
            long length = connection.getContentLength();
            OutputStream out = new FileOutputStream(file, resumed);
            try {
                copy(connection.getInputStream(), out, resumed ? offset : 0, length < 0 ? -1 : (resumed ? offset : 0) + length);
            } finally {
                out.close();
            }
        }
        if (autoRename) {
            String disposition = connection.getHeaderField("Content-Disposition");
            Matcher m = FILE_NAME.matcher(disposition == null ? "" : disposition);
            File named = m.find() ? new File(file.getAbsoluteFile().getParentFile(), new File(m.group(1)).getName()) : file;
            if (!named.equals(file) && file.renameTo(named)) {
                file = named;
            }
        }
        return file;
    }

    /** Copies the body, reporting the progress of a known total to the callback at each whole percent. */
    private void copy(InputStream in, OutputStream out, long current, final long total) throws IOException {
        byte[] buffer = new byte[8192];
        int percent = -1;
        try {
            for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                current += n;
                // Progress is posted each time the whole percent changes, whereas xUtils paces
                // onLoading by the callback's rate in milliseconds; a response with no known
                // length reports no progress here.
                if (total > 0 && current * 100 / total != percent) {
                    percent = (int) (current * 100 / total);
                    final long done = current;
                    post(new Runnable() {
                        public void run() {
                            callBack.onLoading(total, done, false);
                        }
                    });
                }
            }
        } finally {
            in.close();
        }
        if (cancelled) {
            throw new IOException("cancelled");
        }
    }
}
