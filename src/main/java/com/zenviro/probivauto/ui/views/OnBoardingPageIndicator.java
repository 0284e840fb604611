/*
 * Three-dot page indicator, inflated from view_onboarding_pager, that follows a ViewPager.
 * attachToPager must be called after the pager has an adapter. It registers a listener that, on
 * each page selection, animates the selected dot from the off color to the on color and the dot at
 * the previous index back. The first dot is lit at construction.
 */
package com.zenviro.probivauto.ui.views;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenviro.probivauto.R;

public class OnBoardingPageIndicator extends FrameLayout {

    private final int ANIMATION_DURATION = 250;
    /**
     * Holds three dots, indexed by pager position 0 to 2.
     */
    View[] steps;

    private PagerAdapter attachedAdapter;

    private ViewPager pager;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public OnBoardingPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.view_onboarding_pager, this);
        steps = new View[]{root.findViewById(R.id.step_1),
                root.findViewById(R.id.step_2),
                root.findViewById(R.id.step_3)};
        // Lights the first dot; there is no previous dot to dim.
        animateFadeInOut(null, 0);
    }

    public OnBoardingPageIndicator(Context context) {
        this(context, null);
    }

    public void attachToPager(ViewPager pager) {
        attachedAdapter = pager.getAdapter();
        // Throws when the pager has no adapter yet.
        if (attachedAdapter == null) {
            throw new IllegalStateException("Set adapter before call attachToPager() method");
        }
        this.pager = pager;
        this.pager.addOnPageChangeListener(onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The dot dimmed is always position - 1: selecting page 2 dims dot 1, and
                // selecting page 0 dims none.
                int previous = position - 1;
                Integer previousPosition = previous >= 0 ? previous : null;
                animateFadeInOut(previousPosition, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void animateFadeInOut(Integer previousPosition, Integer currentPosition) {
        int offColor = getResources().getColor(R.color.page_off);
        int onColor = getResources().getColor(R.color.page_on);

        if (previousPosition != null) {
            // mutate() gives this dot its own drawable state, so changing its color does not
            // change other views that share the same background.
            GradientDrawable background = (GradientDrawable) steps[previousPosition].getBackground().mutate();
            // ArgbEvaluator blends each color channel separately, going from the on color to the
            // off color over 250 ms.
            ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), onColor, offColor);
            valueAnimator.setDuration(ANIMATION_DURATION);
            valueAnimator.addUpdateListener(animation -> background.setColor((Integer) animation.getAnimatedValue()));
            valueAnimator.start();
        }

        if (currentPosition != null) {
            GradientDrawable background = (GradientDrawable) steps[currentPosition].getBackground().mutate();
            ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), offColor, onColor);
            valueAnimator.setDuration(ANIMATION_DURATION);
            valueAnimator.addUpdateListener(animation -> background.setColor((Integer) animation.getAnimatedValue()));
            valueAnimator.start();
        }
    }
}
