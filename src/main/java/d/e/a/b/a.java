package d.e.a.b;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.zalvitor.taxidriver.moje.orderapp.R;

/** View binding of layout activity_common_signin_and_profile (generated-style; short names as the activity calls them). */
public final class a {
    private final LinearLayout rootView;
    /** The header hidden on the help/terms screen. */
    public final View c;
    public final Toolbar d;

    private a(LinearLayout rootView) {
        this.rootView = rootView;
        c = rootView.findViewById(R.id.header);
        d = rootView.findViewById(R.id.toolbar);
    }

    /** inflate */
    public static a c(LayoutInflater inflater) {
        return new a((LinearLayout) inflater.inflate(R.layout.activity_common_signin_and_profile, null, false));
    }

    /** getRoot */
    public LinearLayout b() {
        return rootView;
    }
}
