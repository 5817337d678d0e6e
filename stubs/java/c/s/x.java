// Stands for androidx.navigation.Navigation under the short name the app calls; the real class does the work.
package c.s;

import android.app.Activity;
import androidx.navigation.Navigation;

public class x {
    /** findNavController */
    public static i b(Activity activity, int viewId) {
        return new i(Navigation.findNavController(activity, viewId));
    }
}
