// Stands for androidx.appcompat.app.ActionBarDrawerToggle under the short name the app calls; the real class does the work.
package androidx.appcompat.app;

import android.app.Activity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class c_2 extends ActionBarDrawerToggle {
    public c_2(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openRes, int closeRes) {
        super(activity, drawer, toolbar, openRes, closeRes);
    }

    /** syncState */
    public void i() {
        syncState();
    }
}
