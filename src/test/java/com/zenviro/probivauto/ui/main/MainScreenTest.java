/*
 * Exercises MainActivity under Robolectric, with its state set up in shared preferences: input
 * length checks, paid and credit searches, drawer items, the rating prompt and stored search
 * errors. Each test reads its outcome from the Intent the activity starts, from the latest dialog,
 * from preferences the activity writes and from log lines under the AppLog tag. Preferences are
 * committed before the activity is built so that its startup sees them.
 */
package com.zenviro.probivauto.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.balysv.materialripple.MaterialRippleLayout;
import com.zenviro.probivauto.AppTestBase;
import com.zenviro.probivauto.R;
import com.zenviro.probivauto.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class MainScreenTest extends AppTestBase {
    private static final String VIN = "XTA210990Y2765432";
    /**
     * The dialog text expected for any query whose length is not accepted.
     */
    private static final String BAD_INPUT = "Вы ввели некорректный vin или госномер";

    private static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void type(MainActivity main, String text) {
        ((EditText) main.findViewById(R.id.vin)).setText(text);
    }

    /** MaterialRippleLayout hands its click listener to its child, which a tap reaches. */
    private static void tap(View item) {
        (item instanceof MaterialRippleLayout ? ((ViewGroup) item).getChildAt(0) : item).performClick();
    }

    /**
     * True if any message logged under the AppLog tag equals the event name exactly.
     */
    private static boolean logged(String event) {
        return ShadowLog.getLogsForTag("AppLog").stream().anyMatch(l -> l.msg.equals(event));
    }

    @Test
    public void inputCheckAcceptsPlatesOf8To9AndVinOf17() {
        // With PAY set, the search button starts the search at once, so each accepted length
        // yields an Intent.
        prefs("PAY_PREF").edit().putBoolean("PAY", true).commit();
        MainActivity main = main();
        // 19 characters long, so every prefix length tried (up to 18) exists.
        String chars = "X9FMXXEEBMCB12345AB";
        for (int length : new int[] {7, 8, 9, 10, 16, 17, 18}) {
            type(main, chars.substring(0, length));
            main.findViewById(R.id.start_search).performClick();
            Intent next = nextStarted(main);
            // Only 8 and 9 (plates) and 17 (VIN) pass; for example, 16 gives no Intent and the
            // bad-input dialog.
            boolean accepted = length == 8 || length == 9 || length == 17;
            assertEquals("length " + length, accepted, next != null);
            if (accepted) {
                assertEquals(chars.substring(0, length), next.getStringExtra("searchInfo"));
                // The vin extra is true only for the 17-character query.
                assertEquals(length == 17, next.getBooleanExtra("vin", false));
            } else {
                assertEquals(BAD_INPUT, toastText());
                // Dismisses the rejection dialog before the next length is typed.
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
    }

    @Test
    public void paidSearchWithoutPayLaunchesBillingAndBuysNothing() {
        // PAY is left unset here, so the click must go to billing instead of starting a search.
        MainActivity main = main();
        type(main, VIN);
        main.findViewById(R.id.start_search).performClick();
        idleUntil(() -> true);
        assertNull(nextStarted(main));
        assertFalse(prefs("PAY_PREF").getBoolean("PAY", false));
        assertTrue(logged("click_auto"));
    }

    @Test
    public void purchaseOfCheckRunsTheSearch() {
        MainActivity main = main();
        type(main, VIN);
        BillingClient.addTestPurchase("check.auto");
        // No click is made: once the purchase of check.auto is added, the activity starts the
        // search by itself, which this waits for.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = nextStarted(main);
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("search", next.getStringExtra("do"));
        assertEquals(VIN, next.getStringExtra("searchInfo"));
        assertTrue(next.getBooleanExtra("vin", false));
        assertTrue(prefs("PAY_PREF").getBoolean("PAY", false));
        assertTrue(logged("pay_auto"));
    }

    @Test
    public void creditSearchTakes15OrOpensBalance() {
        MainActivity main = main();
        type(main, "А123ВС777");
        // The balance is set after the activity is built and is read at click time; 15 is enough,
        // and the search drops it to 0.
        prefs("BALANCE_PREF").edit().putInt("BALANCE", 15).commit();
        main.findViewById(R.id.ads_search).performClick();
        Intent next = nextStarted(main);
        assertEquals("search", next.getStringExtra("do"));
        assertEquals("А123ВС777", next.getStringExtra("searchInfo"));
        assertFalse(next.getBooleanExtra("vin", true));
        assertEquals(0, prefs("BALANCE_PREF").getInt("BALANCE", -1));

        // 14 is one short, so the click opens the "credits" screen and the balance stays 14.
        prefs("BALANCE_PREF").edit().putInt("BALANCE", 14).commit();
        main.findViewById(R.id.ads_search).performClick();
        assertEquals("credits", nextStarted(main).getStringExtra("do"));
        assertEquals(14, prefs("BALANCE_PREF").getInt("BALANCE", -1));
        assertTrue(logged("click_ads_auto"));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity main = main();
        // Parallel arrays: ids[i] must open the screen named what[i].
        int[] ids = {R.id.history, R.id.balance, R.id.refunds, R.id.feedback};
        String[] what = {"history", "credits", "returns", "feedback"};
        for (int i = 0; i < ids.length; i++) {
            tap(main.findViewById(ids[i]));
            Intent next = nextStarted(main);
            assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(what[i], next.getStringExtra("do"));
        }
        // The sample-report button sets both the type and vin extras.
        main.findViewById(R.id.check_info).performClick();
        Intent sample = nextStarted(main);
        assertEquals("search", sample.getStringExtra("do"));
        assertTrue(sample.getBooleanExtra("type", false));
        assertTrue(sample.getBooleanExtra("vin", false));

        tap(main.findViewById(R.id.restore_purchases));
        // Restoring with no active subscription shows this dialog text.
        assertEquals("У вас нет активной подписки", toastText());
    }

    /** MainActivity created a given time after its first launch, with the rate prefs set. */
    private static MainActivity launchedAfter(long sinceFirst, long sinceLastPrompt, float rating) {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor edit = prefs("RAIT_PREF").edit().clear()
                .putLong("TIME_OF_ABSOLUTE_FIRST_LAUNCH", now - sinceFirst).putFloat("RAIT", rating);
        // A negative sinceLastPrompt leaves TIME_OF_LAST_PROMPT absent, since clear() removed it.
        if (sinceLastPrompt >= 0) {
            edit.putLong("TIME_OF_LAST_PROMPT", now - sinceLastPrompt);
        }
        edit.commit();
        // Clears the dialogs of earlier launches so that rateDialogBar sees only this launch's
        // dialog.
        ShadowDialog.reset();
        return main();
    }

    private static RatingBar rateDialogBar() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog is showing, so a dismissed or absent prompt counts as not shown.
        return dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.ratingBar) : null;
    }

    @Test
    public void ratePromptShowsAfterADayAndWeeklyUntilRated() {
        long day = DateUtils.DAY_IN_MILLIS;
        long minute = DateUtils.MINUTE_IN_MILLIS;
        // Exactly one day after the first launch the prompt shows; one minute less, it does not.
        launchedAfter(day, -1, 0f);
        assertTrue("a day after first launch", rateDialogBar() != null);
        // The prompt time is recorded as now, within a minute.
        assertTrue(prefs("RAIT_PREF").getLong("TIME_OF_LAST_PROMPT", 0) >= System.currentTimeMillis() - minute);
        launchedAfter(day - minute, -1, 0f);
        assertNull("before a day", rateDialogBar());
        // With the last prompt 7 days minus a minute ago, nothing shows; at exactly 7 days it
        // shows again; a stored rating of 4 stops it altogether.
        launchedAfter(30 * day, 7 * day - minute, 0f);
        assertNull("within 7 days of the last prompt", rateDialogBar());
        launchedAfter(30 * day, 7 * day, 0f);
        assertTrue("7 days after the last prompt", rateDialogBar() != null);
        launchedAfter(30 * day, -1, 4f);
        assertNull("rated", rateDialogBar());
    }

    @Test
    public void lowRatingShowsSorryDialogWithFeedbackLink() {
        MainActivity main = launchedAfter(2 * DateUtils.DAY_IN_MILLIS, -1, 0f);
        // A rating of 3 puts the feedback link in the same dialog that still holds the bar, and
        // the bar keeps 3.
        rateDialogBar().setRating(3f);
        TextView link = ShadowDialog.getLatestDialog().findViewById(R.id.feedback);
        assertEquals("Написать отзыв", link.getText().toString());
        assertEquals(3f, rateDialogBar().getRating(), 0f);
        link.performClick();
        assertEquals("feedback", nextStarted(main).getStringExtra("do"));
        // The chosen rating is stored under RAIT and logged as rating_3.
        assertEquals(3f, prefs("RAIT_PREF").getFloat("RAIT", 0f), 0f);
        assertTrue(logged("rating_3"));
    }

    @Test
    public void highRatingShowsHappyDialogWithStoreLink() {
        MainActivity main = launchedAfter(2 * DateUtils.DAY_IN_MILLIS, -1, 0f);
        // A rating of 4 gives the store link with its own label instead.
        rateDialogBar().setRating(4f);
        TextView link = ShadowDialog.getLatestDialog().findViewById(R.id.feedback);
        assertEquals("Поставить оценку", link.getText().toString());
        link.performClick();
        Intent store = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zenviro.probivauto", store.getDataString());
        assertTrue(logged("rating_4"));
    }

    @Test
    public void searchErrorsShowTheirDialogOnResume() {
        String[] texts = {"Ничего не найдено", "Видимо вы ввели некорректный номер или VIN"};
        // ERROR_TYPE 1 and 2 map to texts[0] and texts[1]; after showing the dialog, the activity
        // resets the type to 0 so it is not shown again.
        for (int type = 1; type <= 2; type++) {
            prefs("ERROR").edit().putInt("ERROR_TYPE", type).commit();
            main();
            assertEquals(texts[type - 1], toastText());
            assertEquals(0, prefs("ERROR").getInt("ERROR_TYPE", -1));
        }
    }
}
