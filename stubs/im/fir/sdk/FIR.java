// Stand-in for the FIR update-check SDK: asks the update service for the latest version's JSON and reports it on the main thread.
package im.fir.sdk;

import android.os.Handler;
import android.os.Looper;

import com.drasalin.xiaoniu.util.ServerSetting;

import java.net.URLEncoder;

public class FIR {

    static final String LATEST_URL = "http://api.fir.im/apps/latest?api_token=";

    public static void checkForUpdateInFIR(final String apiToken, final VersionCheckCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callback::onStart);
        new Thread(() -> {
            try {
                final String json = u.a(ServerSetting.resolve(LATEST_URL + URLEncoder.encode(apiToken, "UTF-8")));
                main.post(() -> callback.onSuccess(json));
            } catch (final Exception e) {
                main.post(() -> callback.onFail(e));
            }
            main.post(callback::onFinish);
        }).start();
    }
}
