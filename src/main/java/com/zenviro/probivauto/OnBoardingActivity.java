/*
 * Hosts the onboarding ViewPager with its page indicator. The public showNextPage advances the
 * pager one page using a counter kept here, and the close button opens MainActivity.
 */
package com.zenviro.probivauto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenviro.probivauto.ui.main.MainActivity;
import com.zenviro.probivauto.ui.onboarding.OnBoardingPagerAdapter;
import com.zenviro.probivauto.ui.views.OnBoardingPageIndicator;

public class OnBoardingActivity extends AppCompatActivity {

    private OnBoardingPagerAdapter pagerAdapter;

    /**
     * Index last requested by showNextPage. It starts at the first page and is pre-incremented, so
     * the first call shows page 1.
     */
    private int page = 0;

    public static void newInstance(Context context) {
        Intent i = new Intent(context, OnBoardingActivity.class);
        context.startActivity(i);
    }

    private ViewPager viewPager;

    public void showNextPage() {
        viewPager.setCurrentItem(++page, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);

        viewPager = findViewById(R.id.onboarding_pager);
        // Only the visible page fragment is resumed; off-screen ones stop at the started state.
        pagerAdapter =
                new OnBoardingPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(pagerAdapter);

        OnBoardingPageIndicator indicator = findViewById(R.id.page_indicator);
        indicator.attachToPager(viewPager);

        // This activity is not finished here, so pressing back from MainActivity returns to
        // onboarding.
        findViewById(R.id.close_onboarding_button).setOnClickListener(
                view -> startActivity(new Intent(this, MainActivity.class)));
    }
}
