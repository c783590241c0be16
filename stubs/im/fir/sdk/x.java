// Stand-in for the FIR update-check SDK: quietly closes streams and connections.
package im.fir.sdk;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;

final class x {
    static void a(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    static void a(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }
}
