// Stands for androidx.navigation.ui.NavigationUI under the short name the app calls; the real class does the work.
package c.s.f0;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.ui.NavigationUI;
import c.s.i;

public class e_2 {
    /** setupActionBarWithNavController with a drawer */
    public static void e(AppCompatActivity activity, i nav, DrawerLayout drawer) {
        NavigationUI.setupActionBarWithNavController(activity, nav.controller, drawer);
    }

    /** setupActionBarWithNavController */
    public static void d(AppCompatActivity activity, i nav) {
        NavigationUI.setupActionBarWithNavController(activity, nav.controller);
    }

    /** setupWithNavController for a toolbar */
    public static void h(Toolbar toolbar, i nav, d_2 config) {
        NavigationUI.setupWithNavController(toolbar, nav.controller, config.configuration);
    }
}
