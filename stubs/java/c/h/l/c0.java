// Stands for androidx.core.view.ViewCompat under the short name the app calls; the real class does the work.
package c.h.l;

import android.view.View;
import androidx.core.view.ViewCompat;

public class c0 {
    /** OnApplyWindowInsetsListener */
    public interface Listener {
        k0 a(View view, k0 insets);
    }

    /** setOnApplyWindowInsetsListener */
    public static void C0(View view, Listener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> listener.a(v, new k0(insets)).insets);
    }

    /** requestApplyInsets */
    public static void n0(View view) {
        ViewCompat.requestApplyInsets(view);
    }
}
