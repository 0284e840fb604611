/*
 * Tests the subscription packages screen with the test BillingClient. It checks prices shown in
 * roubles, buttons that buy nothing, a purchase posted once to the server and stored with an
 * expiry a month ahead, and a post that fails four times before an error dialog. pricesShown waits
 * for billing to fill in the prices and runs before the price and purchase checks.
 */
package com.zenviro.probivauto.ui.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.zenviro.probivauto.AppTestBase;
import com.zenviro.probivauto.R;
import com.zenviro.probivauto.SearchActivity;
import com.zenviro.probivauto.model.Profile;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Currency;
import java.util.concurrent.atomic.AtomicInteger;

public class PackagesScreenTest extends AppTestBase {

    private static SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class, searchIntent("packages")).setup().get();
    }

    /**
     * Reads the stored purchase flag, which is false while unset.
     */
    private static boolean purchased() {
        return context().getSharedPreferences("SUB_IS_PURCHASE", Context.MODE_PRIVATE).getBoolean("IS_PURCHASED", false);
    }

    private static String text(SearchActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String pricesShown(SearchActivity activity) {
        // The rouble symbol depends on the default locale, so expected strings are built with it
        // rather than written out.
        String rub = Currency.getInstance("RUB").getSymbol();
        // Waits until the monthly price shows 990, the sign that billing has delivered its prices.
        idleUntil(() -> text(activity, R.id.price_a_month).equals(activity.getString(R.string.price_after_trial, 990, rub)));
        return rub;
    }

    @Test
    public void billingReadyShowsRoublePricesAndButtonsBuyNothing() {
        SearchActivity activity = open();
        String rub = pricesShown(activity);
        assertEquals(activity.getString(R.string.price_half_a_year, 2190, rub), text(activity, R.id.price_halph_a_year));
        assertEquals(activity.getString(R.string.price_half_per_day, 12, rub), text(activity, R.id.price_per_day));
        int posts = server.subsPosts();
        // Each click must reach a listener (performClick returns true), yet with no purchase
        // added, nothing is posted.
        for (int id : new int[] {R.id.merchandise_leader_button, R.id.free_trial1, R.id.sub_per_year}) {
            assertTrue(activity.findViewById(id).performClick());
        }
        // Runs pending main-thread work so that any post would already be counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(posts, server.subsPosts());
        assertFalse(purchased());
    }

    @Test
    public void purchaseIsPostedOnceAndStored() {
        SearchActivity activity = open();
        pricesShown(activity);
        int posts = server.subsPosts();
        BillingClient.addTestPurchase("com.appsearch1.subs1month");
        idleUntil(PackagesScreenTest::purchased);
        assertEquals(posts + 1, server.subsPosts());
        // The expiry is one month from today in dd.MM.yyyy; for example, a purchase on 31 January
        // of a leap year gives 29.02, because plusMonths clamps to the month's last day.
        assertEquals(LocalDate.now().plusMonths(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), Profile.getSub());
    }

    @Test
    public void failedPostIsTriedFourTimesThenErrorDialog() throws IOException {
        // Port 0 picks a free port; the socket listens only on loopback and closes when the try
        // block ends.
        try (ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            AtomicInteger attempts = new AtomicInteger();
            // Accepts each connection, counts it and closes it at once; closing the socket makes
            // accept throw, which ends the thread.
            new Thread(() -> {
                try {
                    while (true) {
                        Socket connection = socket.accept();
                        attempts.incrementAndGet();
                        connection.close();
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            }).start();
            // Points api.url at this socket, so every post fails.
            System.setProperty("api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            // The purchase exists before the screen opens.
            BillingClient.addTestPurchase("com.appsearch1.subs6month");
            SearchActivity activity = open();
            idleUntil(() -> activity.getString(R.string.error_acknowledge_failed).equals(toastText()));
            // Exactly four attempts are made before the error dialog.
            assertEquals(4, attempts.get());
            assertFalse(purchased());
        }
    }
}
