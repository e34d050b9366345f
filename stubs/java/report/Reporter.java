/*
 * Stand-in for report.Reporter (reporting service the statistics SDK's AIReceiver calls on each
 * upload broadcast): there is no such service here, so nothing is reported.
 */
package report;

import android.content.Context;

public class Reporter {

    public static void report(Context context) {
    }
}
