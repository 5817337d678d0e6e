// Stands for a Timber-like debug log under the short name the app calls; android.util.Log does the work.
package d.f.a;

import android.util.Log;

public class b_2 {
    private static final String TAG = "OrderApp";

    /** debug */
    public static void a(String message) {
        Log.d(TAG, message);
    }

    /** error */
    public static void c(String message) {
        Log.e(TAG, message);
    }
}
