// Stands for androidx.appcompat.app.AppCompatActivity under the short name the app calls; the real class does the work.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

public class f_2 extends AppCompatActivity {
    /** setSupportActionBar */
    public void p0(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** getSupportFragmentManager */
    public FragmentManager S() {
        return getSupportFragmentManager();
    }

    /** onSupportNavigateUp, overridable under its short name */
    public boolean n0() {
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onSupportNavigateUp() {
        return n0();
    }
}
