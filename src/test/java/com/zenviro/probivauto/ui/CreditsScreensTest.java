/*
 * Drives the three credit screens through the balance stored under BALANCE in the BALANCE_PREF
 * preferences: a search costs 15 credits and starts MainActivity, a smaller balance shows the
 * TOO_FEW dialog and starts nothing, and a watched ad adds one credit.
 */
package com.zenviro.probivauto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.zenviro.probivauto.AppTestBase;
import com.zenviro.probivauto.R;
import com.zenviro.probivauto.SearchActivity;
import com.zenviro.probivauto.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CreditsScreensTest extends AppTestBase {
    private static final String TOO_FEW = "Видимо кредитов на аккаунте не достаточно, чтобы осуществить поиск";

    private static SharedPreferences prefs() {
        return context().getSharedPreferences("BALANCE_PREF", Context.MODE_PRIVATE);
    }

    private static SearchActivity open(String what, int balance) {
        // commit writes synchronously, so the balance is stored before the activity is built and
        // shows it.
        prefs().edit().putInt("BALANCE", balance).commit();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, searchIntent(what)).setup().get();
        // Waits until the balance label exists, then checks that it shows the seeded number.
        idleUntil(() -> activity.findViewById(R.id.balance_info) != null);
        assertEquals("Ваш баланс: " + balance + " кредит(-ов/-а)",
                ((TextView) activity.findViewById(R.id.balance_info)).getText().toString());
        return activity;
    }

    private static void click(SearchActivity activity, int id) {
        activity.findViewById(id).performClick();
        // The always-true condition idles the main looper once, so the work posted by the click
        // runs.
        idleUntil(() -> true);
    }

    private static void assertStarted(SearchActivity activity, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each check sees only activities
        // started since the previous one.
        Intent next = nextStarted(activity);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void balanceAdGivesACreditAndOpensTheSecondScreen() {
        SearchActivity activity = open("credits", 14);
        click(activity, R.id.search);
        assertEquals(TOO_FEW, toastText());
        assertNull(nextStarted(activity));

        // Watching the ad lifts 14 to 15, enough for a search, and opens a new SearchActivity with
        // "do" set to balance_second.
        click(activity, R.id.ads);
        assertEquals(15, prefs().getInt("BALANCE", 0));
        Intent second = nextStarted(activity);
        assertEquals("balance_second", second.getStringExtra("do"));
        assertEquals(SearchActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ads).getVisibility());
        // The search from the original screen now succeeds with 15 credits.
        click(activity, R.id.search);
        assertStarted(activity, MainActivity.class);
    }

    @Test
    public void checkForCreditsTakesFifteenThenRefusesWhenShort() {
        SearchActivity activity = open("balance_search", 16);
        click(activity, R.id.search);
        assertStarted(activity, MainActivity.class);
        // 16 minus the search's 15 leaves 1.
        assertEquals(1, prefs().getInt("BALANCE", 0));

        click(activity, R.id.search);
        assertEquals(TOO_FEW, toastText());
        assertNull(nextStarted(activity));
        // A refused search leaves the balance untouched.
        assertEquals(1, prefs().getInt("BALANCE", 0));
    }

    @Test
    public void creditIsSuccessfulAdAddsAnotherCredit() {
        SearchActivity activity = open("balance_second", 14);
        click(activity, R.id.search);
        assertEquals(TOO_FEW, toastText());
        assertNull(nextStarted(activity));

        // The next ad closes before its reward, so the balance stays at 14; the ad after it pays
        // out and reaches 15.
        RewardedAd.closeNextBeforeReward();
        click(activity, R.id.ads);
        assertEquals(14, prefs().getInt("BALANCE", 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ads).getVisibility());

        click(activity, R.id.ads);
        assertEquals(15, prefs().getInt("BALANCE", 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ads).getVisibility());
        click(activity, R.id.search);
        assertStarted(activity, MainActivity.class);
    }
}
