// Small replacement for the afinal library: downloads a URL to a file on a worker thread and reports on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import com.drasalin.xiaoniu.util.ServerSetting;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

    private final Handler main = new Handler(Looper.getMainLooper());

    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(ServerSetting.resolve(url)).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code);
                }
                File file = new File(target);
                File part = new File(target + ".part");
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                }
                if (!part.renameTo(file)) {
                    throw new IOException("cannot write " + target);
                }
                // Only the end of the download is reported: unlike afinal, the stub never calls
                // onStart or onLoading, so no progress reaches the callback.
                main.post(() -> callBack.onSuccess(file));
            } catch (final Exception e) {
                main.post(() -> callBack.onFailure(e, String.valueOf(e.getMessage())));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }).start();
    }
}
