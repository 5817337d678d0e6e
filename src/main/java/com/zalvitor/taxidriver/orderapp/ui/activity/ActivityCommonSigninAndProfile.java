/*
 * Hosts a navigation graph chosen by the caller through an int extra stored under
 * R.string.key_nav, with the toolbar wired to it as the action bar. onCreate must run before any
 * public method, because they all navigate with the NavController it sets up. The public methods
 * move to the help-term, create-profile and SMS-verification destinations, and a destination
 * listener hides one view while the help-term screen is shown.
 */
package com.zalvitor.taxidriver.orderapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import d.e.a.b.a;

import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonDescription;

public class ActivityCommonSigninAndProfile extends BaseActivity {
    private NavController navController;
    private a binding;

    public void showHelpTerm(GsonDescription description) {
        Bundle bundle = new Bundle();
        // The bundle carries the title under key_title and the whole description object under
        // key_data.
        bundle.putString(getString(R.string.key_title), description.title);
        bundle.putSerializable(getString(R.string.key_data), description);
        navController.navigate(R.id.nav_fragment_help_term, bundle);
    }
    public void openCreateProfile() {
        Bundle bundle = new Bundle();
        bundle.putInt(getString(R.string.key_nav), R.navigation.nav_graph_profile);
        navController.navigate(R.id.createProfile, bundle);
        // finish() runs straight after navigate, so this activity is removed and back does not
        // return to it.
        finish();
    }
    public void openSmsVerification(Bundle bundle) {
        navController.navigate(R.id.smsVerificationFragment, bundle);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = a.c(getLayoutInflater());
        setContentView(binding.b());

        setSupportActionBar(binding.d);

        navController = Navigation.findNavController(this, R.id.nav_host_fragment_signin_and_profile);
        Intent intent = getIntent();
        Bundle args = intent.getExtras();
        // The start intent must carry extras holding key_nav: with no extras, args is null and
        // getInt throws, and with the key missing getInt yields 0, which names no graph.
        navController.setGraph(args.getInt(getString(R.string.key_nav)));
        NavigationUI.setupActionBarWithNavController(this, navController);

        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
                // Only the help-term destination hides binding.c; every other destination sets it
                // visible again, so leaving help restores it.
                int visibility = destination.getId() == R.id.nav_fragment_help_term ? View.GONE : View.VISIBLE;
                binding.c.setVisibility(visibility);
            }
        });
    }
}
