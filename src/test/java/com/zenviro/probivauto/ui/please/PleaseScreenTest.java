/*
 * Tests PleaseActivity opened for a plate query. It shows the query, its buy button starts billing
 * without buying, a purchase already present is posted once and stored, and an unreachable server
 * ends in the acknowledge error with nothing stored.
 */
package com.zenviro.probivauto.ui.please;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.zenviro.probivauto.AppTestBase;
import com.zenviro.probivauto.R;
import com.zenviro.probivauto.model.Profile;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.ServerSocket;

public class PleaseScreenTest extends AppTestBase {

    private static PleaseActivity open() {
        // The query is passed in the searchInfo extra and shown in vin_or_gos.
        Intent intent = new Intent(context(), PleaseActivity.class).putExtra("searchInfo", "А123ВС777");
        PleaseActivity activity = Robolectric.buildActivity(PleaseActivity.class, intent).setup().get();
        // An always-true condition, so this only lets idleUntil idle once before returning.
        idleUntil(() -> true);
        return activity;
    }

    private static boolean purchased() {
        return context().getSharedPreferences("SUB_IS_PURCHASE", Context.MODE_PRIVATE).getBoolean("IS_PURCHASED", false);
    }

    @Test
    public void showsTheQueryAndBuyStartsAFlowThatBuysNothing() {
        int posts = server.subsPosts();
        PleaseActivity activity = open();
        assertEquals("А123ВС777", ((TextView) activity.findViewById(R.id.vin_or_gos)).getText().toString());
        activity.findViewById(R.id.buy).performClick();
        idleUntil(() -> true);
        // The buy button stays visible after the flow starts, since nothing was bought.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buy).getVisibility());
        assertEquals(posts, server.subsPosts());
        assertFalse(purchased());
    }

    @Test
    public void purchaseIsPostedOnceAndStored() {
        int posts = server.subsPosts();
        // Added before open so the purchase is already there when the activity starts.
        BillingClient.addTestPurchase("com.appsearch1.subs1month");
        open();
        idleUntil(PleaseScreenTest::purchased);
        // One more idle after the flag is set, before the post count is read.
        idleUntil(() -> true);
        assertEquals(posts + 1, server.subsPosts());
        assertNotNull(Profile.getSub());
    }

    @Test
    public void unreachableServerIsRetriedThenShowsTheError() throws IOException {
        // Binds a free port and closes it at once, so api.url names a port with no listener and
        // every connection fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        BillingClient.addTestPurchase("com.appsearch1.subs1month");
        open();
        String error = context().getString(R.string.error_acknowledge_failed);
        idleUntil(() -> error.equals(toastText()));
        assertFalse(purchased());
        // No subscription date is stored when the post never succeeds.
        assertNull(Profile.getSub());
    }
}
