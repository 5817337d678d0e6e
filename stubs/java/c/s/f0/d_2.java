// Stands for androidx.navigation.ui.AppBarConfiguration and its Builder under the short names the app calls.
package c.s.f0;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.ui.AppBarConfiguration;
import java.util.Set;

public class d_2 {
    public final AppBarConfiguration configuration;

    d_2(AppBarConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class a {
        private final AppBarConfiguration.Builder builder;

        public a(Set<Integer> topLevelDestinationIds) {
            builder = new AppBarConfiguration.Builder(topLevelDestinationIds);
        }

        /** setOpenableLayout / setDrawerLayout */
        public a b(DrawerLayout drawer) {
            builder.setOpenableLayout(drawer);
            return this;
        }

        /** build */
        public d_2 a() {
            return new d_2(builder.build());
        }
    }
}
