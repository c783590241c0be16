package com.drasalin.xiaoniu.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one setting that points the app at another server: the JVM system property "shop.server"
 * (for instance http://127.0.0.1:8080). Where it is set, every URL that the code names goes to
 * that address in place of its own scheme, host and port; where it is not, the URLs stand.
 */
public class ServerSetting {

    public static final String PROPERTY = "shop.server";
    private static final Pattern ORIGIN = Pattern.compile("^https?://[^/]+");

    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        if (url == null || server == null || server.isEmpty()) {
            return url;
        }
        Matcher m = ORIGIN.matcher(url);
        return m.find() ? server.replaceAll("/+$", "") + url.substring(m.end()) : url;
    }
}
