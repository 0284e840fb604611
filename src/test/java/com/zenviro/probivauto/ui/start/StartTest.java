package com.zenviro.probivauto.ui.start;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.zenviro.probivauto.AppTestBase;
import com.zenviro.probivauto.DefaultApplication;
import com.zenviro.probivauto.R;
import com.zenviro.probivauto.model.Profile;
import com.zenviro.probivauto.ui.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

public class StartTest extends AppTestBase {

    @Test
    public void appStartKeepsStoredUuidAndRestoresEmail() {
        SharedPreferences settings = context().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The first application start must already have stored a non-empty uuid under
        // settings/uuid, the same value Profile holds.
        String first = settings.getString("uuid", "");
        assertEquals(first, Profile.getUUID());
        assertEquals(false, first.isEmpty());

        // commit writes synchronously, so onCreate, run again by hand on the next line, reads the
        // new values.
        settings.edit().putString("uuid", "kept-uuid").putString("email", "me@mail.ru").commit();
        ((DefaultApplication) context()).onCreate();
        assertEquals("kept-uuid", Profile.getUUID());
        assertEquals("me@mail.ru", Profile.getEmail());
    }

    @Test
    public void withoutPurchaseOpensMainAndLogsFirstOpenOnce() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        assertTrue(start.isFinishing());

        // A second StartActivity in the same process must not log first_open again, so the count
        // stays at 1.
        Robolectric.buildActivity(StartActivity.class).setup();
        long firstOpens = ShadowLog.getLogsForTag("AppLog").stream().filter(l -> l.msg.equals("first_open")).count();
        assertEquals(1, firstOpens);
    }

    @Test
    public void purchaseIsPostedAndProfileLoadedBeforeMain() throws Exception {
        // The server counts posts over its whole life, so the test compares the difference rather
        // than the total.
        int postsBefore = server.subsPosts();
        // The product must be in the stubbed catalogue, or the hook throws. From here on the store
        // owns an unacknowledged purchase of it.
        BillingClient.addTestPurchase("com.appsearch1.subs1month");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);

        // Exactly one subs POST, so the purchase is not sent twice on the way to MainActivity.
        assertEquals(1, server.subsPosts() - postsBefore);
        // Reads the server's own record for this uuid. Profile must hold that id and subscription
        // date.
        JSONObject info = serverInfo(Profile.getUUID());
        assertEquals(info.getInt("id"), Profile.getUserId());
        assertEquals(1, Profile.getIsSub());
        assertEquals(info.getString("subscribe"), Profile.getSub());
        Intent next = nextStarted(start);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Builds MainActivity from the very intent StartActivity sent, so whatever that intent
        // carries reaches it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Подписка до " + info.getString("subscribe"),
                ((TextView) main.findViewById(R.id.subscribe_info)).getText().toString());
    }

    /**
     * The uuid is URL-encoded for the query, and the JSON body is decoded as UTF-8.
     */
    private static JSONObject serverInfo(String uuid) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "info?uuid=" + URLEncoder.encode(uuid, "UTF-8")).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), UTF_8));
        }
    }
}
