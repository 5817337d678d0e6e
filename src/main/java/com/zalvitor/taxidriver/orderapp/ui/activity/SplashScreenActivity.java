/*
 * Entry screen that decides where the app goes once login answers. onCreate fetches a token only
 * when none is saved, sets up the splash navigation host and calls OrderApi.login, whose response
 * handleLoginResponse checks step by step before routing on the returned action. START opens
 * ActivityMain, GET_USER_DATA and REGISTER_USER navigate to other destinations, and MESSAGE shows
 * the server message. Null or invalid responses, a missing first item or action, and unknown
 * actions end without navigation.
 */
package com.zalvitor.taxidriver.orderapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.zalvitor.taxidriver.moje.orderapp.R;
import com.zalvitor.taxidriver.orderapp.api.ApiResponse;
import com.zalvitor.taxidriver.orderapp.api.OrderApi;
import com.zalvitor.taxidriver.orderapp.service.PushService;
import com.zalvitor.taxidriver.orderapp.utils.ErrorLogger;
import com.zalvitor.taxidriver.orderapp.utils.SessionUtils;

import d.f.a.b_2;

public class SplashScreenActivity extends BaseActivity {

    private NavController navController;

    public void navigateToSplash() {
        navController.navigate(R.id.navigation_splash);
    }
    public void navigateToPermission() {
        navController.navigate(R.id.nav_action_splash_to_permission);
    }

    @Override
    public void onBackPressed() {
        // Back always closes this activity instead of stepping back through the splash navigation
        // stack.
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fetch starts only when no token is saved; the token is saved later from a task
        // callback, so login below does not wait for it.
        if (TextUtils.isEmpty(SessionUtils.getToken())) {
            PushService.fetchFcmToken();
        }

        setLayoutNoLimits();
        setContentView(R.layout.activity_splash);
        navController = Navigation.findNavController(this, R.id.nav_host_fragment_splash);
        // Login starts at once and its response arrives later through handleLoginResponse, so
        // navController must already be set by this point.
        OrderApi.login(this::handleLoginResponse, this::onRequestError);
    }
    public void handleLoginResponse(ApiResponse response) {
        if (response == null) {
            ErrorLogger.getInstance().log("handleLoginResponse null response");
            return;
        }
        if (!response.isValid()) {
            b_2.c("wrong response");
            return;
        }
        // Each missing piece ends the method early with a log line instead of throwing.
        if (response.getFirst() == null) {
            ErrorLogger.getInstance().log("handleLoginResponse null first response");
            return;
        }
        // Success only decides which line is written; the routing below depends on the action
        // alone, even for an unsuccessful response.
        if (response.getFirst().isSuccess()) {
            b_2.a("response action: " + response.getFirst().getAction());
        } else {
            b_2.c("response: " + response);
        }
        if (response.getFirst().getAction() == null) {
            ErrorLogger.getInstance().log("handleLoginResponse null action");
            return;
        }
        String actionLog = "handleLoginResponse: " + response.getFirst().getAction();
        switch (response.getFirst().getAction()) {
            // START, GET_USER_DATA and REGISTER_USER finish this activity after leaving it;
            // MESSAGE and UNKNOWN keep it open with no navigation.
            case START:
                Intent intent = new Intent(this, ActivityMain.class);
                startActivity(intent);
                finish();
                break;
            case MESSAGE:
                showMessage(response.getMessage());
                break;
            case GET_USER_DATA:
                navController.navigate(R.id.nav_activity_create_profile);
                finish();
                break;
            case REGISTER_USER:
                navController.navigate(R.id.startSignin);
                finish();
                break;
            case UNKNOWN:
                b_2.c("unknown action: " + response.getFirstRaw().getActionName());
                break;
            default:
                b_2.c("unhandled action: " + response.getFirst().getAction());
                break;
        }
    }
}
