/*
 * Maps pager positions 0 to 2 to two onboarding pages followed by the packages screen, creating a
 * fresh fragment on each request through the page classes' newInstance factories; the behavior
 * flag passes straight to the base adapter.
 */
package com.zenviro.probivauto.ui.onboarding;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenviro.probivauto.ui.packages.FragmentPackages;

/*
    Adapter for the onboarding ViewPager.
    It defines instances of fragments in ViewPager.
 */

public class OnBoardingPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Must match the number of cases in getItem, since the pager asks for every position from 0 to
     * this count minus 1.
     */
    private final int PAGE_COUNT = 3;

    public OnBoardingPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return OnBoardingPage1Fragment.newInstance();
            case 1:
                return OnBoardingPage2Fragment.newInstance();
            case 2:
                return FragmentPackages.newInstance();
            default:
                throw new RuntimeException("The page with index: " + position + " is not defined in adapter");
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
