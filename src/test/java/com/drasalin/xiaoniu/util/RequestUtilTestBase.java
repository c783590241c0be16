package com.drasalin.xiaoniu.util;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drasalin.xiaoniu.server.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** RequestUtil against a fresh in-process stand-in shop server. */
public abstract class RequestUtilTestBase {

    RequestUtil util;
    private final AtomicReference<Object[]> answer = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        System.setProperty(ServerSetting.PROPERTY, ShopServer.start(0));
        util = new RequestUtil(RuntimeEnvironment.getApplication());
    }

    @After
    public void clearServer() {
        System.clearProperty(ServerSetting.PROPERTY);
    }

    /** Records one callback: its name and arguments. */
    void got(Object... args) {
        answer.set(args);
    }

    /** Idles the main looper until the callback came; answers its arguments. */
    Object[] await() throws InterruptedException {
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Object[] a = answer.getAndSet(null);
        assertNotNull("no answer", a);
        return a;
    }
}
