// Stand-in for the FIR update-check SDK: the update service answered with a status outside 2xx.
package im.fir.sdk;

final class v extends RuntimeException {
    v(String url, int code) {
        super(url + " answered HTTP " + code);
    }
}
