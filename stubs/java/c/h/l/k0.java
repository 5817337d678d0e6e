// Stands for androidx.core.view.WindowInsetsCompat under the short name the app calls.
package c.h.l;

import androidx.core.view.WindowInsetsCompat;

public class k0 {
    public final WindowInsetsCompat insets;

    public k0(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    /** getSystemWindowInsetTop */
    public int m() {
        return insets.getSystemWindowInsetTop();
    }

    /** getSystemWindowInsetBottom */
    public int j() {
        return insets.getSystemWindowInsetBottom();
    }

    /** consumeSystemWindowInsets */
    public k0 c() {
        return new k0(insets.consumeSystemWindowInsets());
    }
}
