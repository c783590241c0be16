/*
 * Three static HTTP helpers built on HttpURLConnection, each opened through HttpInstrumentation
 * with an HTTP_FIR_SDK_VERSION header and a 10-second connect timeout. The one-argument a sends a
 * GET. The two-argument forms POST JSON, one from a string encoded as UTF-8 and one written by an
 * ad object through an ac writer. Each reads the response body line by line and checks that the
 * status is in the 2xx range, throwing v otherwise. Any IOException is rethrown as w with the URL,
 * and the connection always goes to x.a in finally.
 */
package im.fir.sdk;

import android.util.Log;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

final class u
{

    /**
     * 发送get请求
     *
     * @param requestUrl 路径
     */
    static String a(String requestUrl) {
        // Lines are joined without their line breaks, so a body "a\nb" returns "ab", and an empty
        // body returns "".
        String respStr = "";
        HttpURLConnection conn = null;
        try {
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            conn.setConnectTimeout(10000);
            conn.setRequestProperty("HTTP_FIR_SDK_VERSION", "1.3.7");
            conn.setRequestMethod("GET");
            InputStream inputStream = conn.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String tmpStr = "";
            while ((tmpStr = bufferedReader.readLine()) != null) {
                respStr += tmpStr;
            }
            x.a(inputStream);
            inputStreamReader.close();
            int code = conn.getResponseCode();
            // Integer division keeps the hundreds digit: 204/100 = 2 passes, while 302/100 = 3
            // throws v with the URL and code.
            if (code / 100 != 2) {
                throw new v(requestUrl, code);
            }
        } catch (IOException ex) {
            throw new w(requestUrl, ex);
        } finally {
            // Runs on every path, including when new URL throws and conn is still null.
            x.a(conn);
        }
        return respStr;
    }

    static String a(String urlStr, String s) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            conn.setDoOutput(true);
            // Chunked mode with 0 uses the default chunk length, so the body is streamed without
            // first computing a Content-Length.
            conn.setChunkedStreamingMode(0);
            conn.setConnectTimeout(10000);
            conn.addRequestProperty(
                    "Content-Type",
                    "application/json");
            conn.setRequestProperty("HTTP_FIR_SDK_VERSION", "1.3.7");
            conn.connect();

            OutputStream outputstream = null;
            try {
                // The JSON string is sent as UTF-8 bytes regardless of the platform default
                // charset.
                byte[] bytes = s.getBytes("UTF-8");
                outputstream = conn.getOutputStream();
                outputstream.write(bytes);
            } finally {
                x.a(outputstream);
            }

            String respText = "";
            // Unlike the GET helper, this one reads the status before the body.
            int code = conn.getResponseCode();
            InputStream inputStream = conn.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String tmpStr = "";
            while ((tmpStr = bufferedReader.readLine()) != null) {
                // The POST helpers keep a "\n" after each line, so a one-line body "ok" returns
                // "ok\n".
                respText += tmpStr + "\n";
            }
            if (code / 100 != 2) {
                throw new v(urlStr, code);
            }
            return respText;
        } catch (IOException ex) {
            throw new w(urlStr, ex);
        } finally {
            x.a(conn);
        }
    }

    static String a(String urlStr, ad content) {
        HttpURLConnection conn = null;
        try {
            URL url1 = new URL(urlStr);
            conn = (HttpURLConnection) HttpInstrumentation.openConnection( url1.openConnection());
            conn.setRequestProperty("HTTP_FIR_SDK_VERSION", "1.3.7");
            conn.setDoOutput(true);
            conn.setChunkedStreamingMode(0);
            conn.setConnectTimeout(10000);
            conn.addRequestProperty(
                    "Content-Type",
                    "application/json");
            conn.connect();

            OutputStream outputstream = null;
            try {
                outputstream = conn.getOutputStream();
                // content.a writes the request body into a writer wrapping the connection's output
                // stream. The writer is closed on success before the stream reaches x.a in
                // finally.
                ac writer = new ac(new OutputStreamWriter(outputstream));
                content.a(writer);
                writer.close();
            } finally {
                x.a(outputstream);
            }

            String respText = "";
            int code = conn.getResponseCode();
            InputStream inputStream = conn.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String tmpStr = "";
            while ((tmpStr = bufferedReader.readLine()) != null) {
                respText += tmpStr + "\n";
            }
            // The full response is logged at info level under the tag FIR before the status check,
            // so non-2xx bodies that are read are logged too.
            Log.i("FIR", "Rep:" + respText);
            if (code / 100 != 2) {
                throw new v(urlStr, code);
            }

            return respText;
        } catch (IOException ex) {
            throw new w(urlStr, ex);
        } finally {
            x.a(conn);
        }
    }

}
