// Stands for androidx.core.content.ContextCompat under the short name the app calls.
package c.h.e;

import android.content.Context;
import androidx.core.content.ContextCompat;

public class a {
    /** getColor */
    public static int d(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
