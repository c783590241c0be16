// Stand-in for the FIR update-check SDK: a JSON request body that writes itself out.
package im.fir.sdk;

import java.io.IOException;

interface ad {
    void a(ac writer) throws IOException;
}
