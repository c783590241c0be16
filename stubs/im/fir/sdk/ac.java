// Stand-in for the FIR update-check SDK: the writer that a JSON request body is written to.
package im.fir.sdk;

import java.io.FilterWriter;
import java.io.Writer;

final class ac extends FilterWriter {
    ac(Writer out) {
        super(out);
    }
}
