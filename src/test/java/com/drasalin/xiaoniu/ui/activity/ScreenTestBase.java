package com.drasalin.xiaoniu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drasalin.xiaoniu.server.ShopServer;
import com.drasalin.xiaoniu.util.Constants;
import com.drasalin.xiaoniu.util.RequestUtil;
import com.drasalin.xiaoniu.util.ServerSetting;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Screens against a fresh in-process stand-in server. */
public abstract class ScreenTestBase {

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port. The base URL it returns reaches the app
        // through this property.
        System.setProperty(ServerSetting.PROPERTY, ShopServer.start(0));
        Constants.IS_SELLER = false; // the app's switches are static and would outlive a test
        Constants.IS_OPEN = false;
        Constants.ProductListIsShowGrid = false;
        Constants.ShopFocusIsShowDefault = true;
    }

    @After
    public void clearServer() {
        // Clearing the property keeps a later test from reaching this test's server.
        System.clearProperty(ServerSetting.PROPERTY);
    }

    /** Idles the main looper until COND holds (answers come from the server's threads). */
    static void idleUntil(BooleanSupplier cond) throws InterruptedException {
        // This runs up to 1000 rounds of 10 ms plus idling, about ten seconds. The assert after
        // turns a hang into a clear failure.
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", cond.getAsBoolean());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in as the app does; answers the login's state or why it was refused. */
    static String login(String mobile, String password) throws Exception {
        // If the callback ever hands back a null user, this waits out the full timeout.
        AtomicReference<String> got = new AtomicReference<>();
        new RequestUtil(RuntimeEnvironment.getApplication()).userLogin(
                "https://www.shop-service.example/users/mobile_sign_in.json", mobile, password, (user, desc) -> got.set(user));
        idleUntil(() -> got.get() != null);
        return got.get();
    }

    /** Tells the server, as the payment service does, that NO (an order, a payment or a recharge) was paid. */
    static void payNotice(String no) throws Exception {
        // This goes straight to the server over HTTP, not through the app.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(ServerSetting.PROPERTY)
                + "/api/v1/pay/notify?trade_status=TRADE_SUCCESS&out_trade_no=" + no).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        // The decor view lets the View overload look up ids in the whole window.
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Starts the activity that A started last, with its intent. */
    static <T extends Activity> T next(Activity a, Class<T> type) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Both that something was started and which class it was are checked; the message shows
        // the intent found.
        assertTrue("started " + i, i != null && type.getName().equals(i.getComponent().getClassName()));
        // Built with the very intent started, so its extras carry over.
        return Robolectric.buildActivity(type, i).setup().get();
    }
}
