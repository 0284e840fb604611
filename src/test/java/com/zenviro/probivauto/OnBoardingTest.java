/*
 * Walks the onboarding pager from its first page to the packages page with each page's next
 * button, checking that the three step dots move along, then closes onboarding and expects
 * MainActivity to start.
 */
package com.zenviro.probivauto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.zenviro.probivauto.ui.main.MainActivity;
import com.zenviro.probivauto.ui.onboarding.OnBoardingPage1Fragment;
import com.zenviro.probivauto.ui.onboarding.OnBoardingPage2Fragment;
import com.zenviro.probivauto.ui.packages.FragmentPackages;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class OnBoardingTest extends AppTestBase {

    /** The page the user sees (the only resumed one), after the dot animations have ended. */
    private static Fragment page(OnBoardingActivity activity) {
        // Advancing the clock 300 ms lets the page change and dot animations finish; the first
        // resumed fragment is returned, or null when none is resumed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed()) {
                return fragment;
            }
        }
        return null;
    }

    /** The colour each dot shows. */
    private static int[] dots(OnBoardingActivity activity) {
        int[] colors = new int[3];
        int[] ids = {R.id.step_1, R.id.step_2, R.id.step_3};
        for (int i = 0; i < 3; i++) {
            // Each dot background must be a GradientDrawable; the default colour of its colour
            // state list is what the dot shows.
            colors[i] = ((GradientDrawable) activity.findViewById(ids[i]).getBackground()).getColor().getDefaultColor();
        }
        return colors;
    }

    @Test
    public void nextButtonsWalkThePagesAndCloseOpensMain() {
        SearchActivity host = Robolectric.buildActivity(SearchActivity.class).setup().get();
        OnBoardingActivity.newInstance(host);
        // Under Robolectric the host's start request is only recorded, so the onboarding activity
        // is built from that recorded intent.
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class, nextStarted(host)).setup().get();
        int on = context().getColor(R.color.page_on);
        int off = context().getColor(R.color.page_off);

        assertEquals(OnBoardingPage1Fragment.class, page(activity).getClass());
        // Expected pattern: the dot of the current page is on, the other two off.
        assertArrayEquals(new int[]{on, off, off}, dots(activity));
        // page() is called again for each click, so the tap reaches the page shown now and not a
        // stale one.
        page(activity).requireView().findViewById(R.id.next).performClick();
        assertEquals(OnBoardingPage2Fragment.class, page(activity).getClass());
        assertArrayEquals(new int[]{off, on, off}, dots(activity));
        page(activity).requireView().findViewById(R.id.next).performClick();
        assertEquals(FragmentPackages.class, page(activity).getClass());
        assertArrayEquals(new int[]{off, off, on}, dots(activity));

        activity.findViewById(R.id.close_onboarding_button).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
