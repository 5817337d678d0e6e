/*
 * Tests PushService by calling its Firebase callbacks directly: q is the message callback and
 * takes r0 messages built in the test, and s is the token callback. A push whose data has action
 * LOGOUT ends the session. A push without it leaves the session alone. A new push token replaces
 * the session token and is also posted to the test server.
 */
package com.zalvitor.taxidriver.orderapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.firebase.messaging.r0;
import com.zalvitor.taxidriver.orderapp.service.PushService;
import com.zalvitor.taxidriver.orderapp.utils.SessionUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class PushTest extends AppTestBase {
    @Test
    public void logoutActionEndsTheSession() {
        SessionUtils.saveToken("token-jana");
        PushService service = Robolectric.buildService(PushService.class).create().get();
        // The data has no "action" key and the push has a notification body; the session token
        // stays.
        service.q(new r0("server", Collections.singletonMap("other", "x"), "Your driver is here"));
        assertEquals("token-jana", SessionUtils.getToken());
        // action LOGOUT is enough on its own: there is no notification body, yet the token is
        // cleared.
        service.q(new r0("server", Collections.singletonMap("action", "LOGOUT"), null));
        assertNull(SessionUtils.getToken());
    }

    @Test
    public void newTokenIsSavedAndSentToTheServer() {
        PushService service = Robolectric.buildService(PushService.class).create().get();
        service.s("token-new");
        assertEquals("token-new", SessionUtils.getToken());
        // The token reaches the server only later, so the test polls until server.state records
        // one entry in pushTokens.
        waitFor(() -> server.state.getAsJsonArray("pushTokens").size() == 1);
        assertEquals("token-new", server.state.getAsJsonArray("pushTokens").get(0).getAsString());
    }
}
