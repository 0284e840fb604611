/*
 * ViewPager subclass that adds no behavior; both constructors pass straight to the superclass.
 */
package com.zenviro.probivauto.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class OnBoardingViewPager extends ViewPager {

    public OnBoardingViewPager(Context context) {
        super(context);
    }

    public OnBoardingViewPager(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
