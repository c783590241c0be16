// Stand-in for the FIR update-check SDK: the update service could not be reached or read.
package im.fir.sdk;

import java.io.IOException;

final class w extends RuntimeException {
    w(String url, IOException cause) {
        super(url + ": " + cause.getMessage(), cause);
    }
}
