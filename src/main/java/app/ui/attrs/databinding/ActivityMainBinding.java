/*
 * Holds typed references to the views of the activity_main layout, each looked up once by id when
 * the layout is inflated. inflate builds the layout with no parent, so the caller has to place
 * getRoot() in the window itself, for example with setContentView. Each included layout is wrapped
 * in an IncludeBinding that exposes only its root view.
 */
package app.ui.attrs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zalvitor.taxidriver.moje.orderapp.R;

/** View binding of layout activity_main (written as the generator would). */
public final class ActivityMainBinding {
    /**
     * The inflated top-level view. The cast in inflate requires the layout's root element to be a
     * DrawerLayout; any other root type throws ClassCastException there.
     */
    private final DrawerLayout rootView;
    public final CoordinatorLayout root;
    public final Toolbar toolbar;
    public final View statusBar;
    public final DrawerLayout drawerLayout;
    public final NavigationView navView;
    public final View bottomSheet;
    public final ProgressBar progressBar;
    public final View progressOverlay;
    public final IncludeBinding rideInfo;
    public final IncludeBinding infoInclude;
    public final IncludeBinding paymentInclude;

    /**
     * findViewById returns null for an id that is not in the inflated tree, so any public view
     * field can be null if the layout lacks that id.
     */
    private ActivityMainBinding(DrawerLayout rootView) {
        this.rootView = rootView;
        root = rootView.findViewById(R.id.root);
        toolbar = rootView.findViewById(R.id.toolbar);
        statusBar = rootView.findViewById(R.id.statusBar);
        drawerLayout = rootView.findViewById(R.id.drawerLayout);
        navView = rootView.findViewById(R.id.navView);
        bottomSheet = rootView.findViewById(R.id.bottomSheet);
        progressBar = rootView.findViewById(R.id.progressBar);
        progressOverlay = rootView.findViewById(R.id.progressOverlay);
        // The wrapper is created even when the lookup finds nothing, so rideInfo itself is never
        // null but its getRoot() can be.
        rideInfo = new IncludeBinding(rootView.findViewById(R.id.rideInfo));
        infoInclude = new IncludeBinding(rootView.findViewById(R.id.infoInclude));
        paymentInclude = new IncludeBinding(rootView.findViewById(R.id.paymentInclude));
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Because the parent is null, the root's XML layout_ attributes take effect only once it
        // is attached to a container.
        return new ActivityMainBinding((DrawerLayout) inflater.inflate(R.layout.activity_main, null, false));
    }

    public DrawerLayout getRoot() {
        return rootView;
    }

    /** Binding of an included layout. */
    public static final class IncludeBinding {
        private final View root;

        IncludeBinding(View root) {
            this.root = root;
        }

        public View getRoot() {
            return root;
        }
    }
}
