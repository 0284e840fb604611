/*
 * Checks that SearchActivity hosts the right fragment in its content area under the right top-bar
 * title, for each "do" intent value, for the drawer items and for a screen set through
 * replaceFragment, and that the back button finishes it.
 */
package com.zenviro.probivauto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenviro.probivauto.ui.FragmentBalance;
import com.zenviro.probivauto.ui.FragmentCheckForCredits;
import com.zenviro.probivauto.ui.FragmentCreditIsSuccessful;
import com.zenviro.probivauto.ui.feedback.FeedbackFragment;
import com.zenviro.probivauto.ui.history.HistoryFragment;
import com.zenviro.probivauto.ui.manage_subs.ManageSubsFragment;
import com.zenviro.probivauto.ui.order_an_exclusive.OrderAnExclusiveFragment;
import com.zenviro.probivauto.ui.packages.FragmentPackages;
import com.zenviro.probivauto.ui.refunds.RefundsFragment;
import com.zenviro.probivauto.ui.result.ResultFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchActivityTest extends AppTestBase {

    private static SearchActivity open(String what) {
        return Robolectric.buildActivity(SearchActivity.class, searchIntent(what)).setup().get();
    }

    /** Asserts the visible screen in the content area and the top-bar title. */
    private static void assertShows(SearchActivity activity, Class<?> screen, String title) {
        // Idling first lets pending fragment transactions commit before the content area is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // The expected title doubles as the failure message, so a failing row names itself.
        assertEquals(title, screen, shown.getClass());
        assertTrue(title, shown.isVisible());
        assertEquals(title, ((TextView) activity.findViewById(R.id.topbar_title)).getText().toString());
    }

    @Test
    public void eachDoValueHostsItsScreenUnderItsTitle() {
        // Each row is a "do" value, the fragment it should host and its title; the three balance
        // values share one title, so only the class tells them apart.
        Object[][] cases = {
                {"search", ResultFragment.class, "Результат поиска по номеру"},
                {"history", HistoryFragment.class, "История поиска"},
                {"balance_search", FragmentCheckForCredits.class, "Баланс профиля"},
                {"balance_second", FragmentCreditIsSuccessful.class, "Баланс профиля"},
                {"credits", FragmentBalance.class, "Баланс профиля"},
                {"packages", FragmentPackages.class, "Оформление подписки"},
                {"feedback", FeedbackFragment.class, "Обратная связь"},
                {"returns", RefundsFragment.class, "Возвраты"},
                {"manage_subs", ManageSubsFragment.class, "Управление подпиской"}};
        for (Object[] c : cases) {
            // A fresh activity for each row, so no row sees screens left by an earlier one.
            assertShows(open((String) c[0]), (Class<?>) c[1], (String) c[2]);
        }
        // The same "search" value with the vin extra set to true keeps ResultFragment but switches
        // to the VIN title.
        SearchActivity vin = Robolectric.buildActivity(SearchActivity.class,
                searchIntent("search").putExtra("vin", true)).setup().get();
        assertShows(vin, ResultFragment.class, "Результат поиска по VIN");
    }

    @Test
    public void drawerItemsReplaceTheScreenAndBackFinishes() {
        SearchActivity activity = open("manage_subs");
        // The version label is compared verbatim, so this expectation must change along with the
        // app's version text.
        assertEquals("Версия: 1.3.1 (8)", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        Object[][] items = {
                {R.id.history, HistoryFragment.class, "История поиска"},
                {R.id.balance, FragmentBalance.class, "Баланс профиля"},
                {R.id.refunds, RefundsFragment.class, "Возвраты"},
                {R.id.feedback, FeedbackFragment.class, "Обратная связь"}};
        // All four taps go to the same activity in order; it starts on manage_subs, which no item
        // opens, so each tap changes the screen.
        for (Object[] item : items) {
            View tapped = activity.findViewById((Integer) item[0]);
            // A ripple item hands its click listener to its child view, which the tap reaches.
            (tapped instanceof ViewGroup ? ((ViewGroup) tapped).getChildAt(0) : tapped).performClick();
            assertShows(activity, (Class<?>) item[1], (String) item[2]);
        }
        // Back is expected to finish the activity even after four replacements.
        activity.findViewById(R.id.buttonBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orderAnExclusiveScreenShowsItsLayout() {
        // A null "do" value; no row above hosts this screen, so it is put in directly through
        // replaceFragment.
        SearchActivity activity = open(null);
        activity.replaceFragment("Заказать эксклюзив", new OrderAnExclusiveFragment());
        assertShows(activity, OrderAnExclusiveFragment.class, "Заказать эксклюзив");
    }
}
