/*
 * Shows one screen at a time in the content area under a top bar title, inside a side drawer whose
 * items swap in the history, balance, refunds or feedback screens. The "do" intent extra picks the
 * first screen, and the boolean "vin" extra only changes the title of the search result.
 * replaceFragment is the single path for swapping screens: it sets the title and pushes a back
 * stack entry. onBackPressed pops that entry, then either restores a title saved by setTopBarTitle
 * or finishes.
 */
package com.zenviro.probivauto;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenviro.probivauto.ui.FragmentBalance;
import com.zenviro.probivauto.ui.FragmentCheckForCredits;
import com.zenviro.probivauto.ui.FragmentCreditIsSuccessful;
import com.zenviro.probivauto.ui.feedback.FeedbackFragment;
import com.zenviro.probivauto.ui.history.HistoryFragment;
import com.zenviro.probivauto.ui.manage_subs.ManageSubsFragment;
import com.zenviro.probivauto.ui.packages.FragmentPackages;
import com.zenviro.probivauto.ui.refunds.RefundsFragment;
import com.zenviro.probivauto.ui.result.ResultFragment;
import com.balysv.materialripple.MaterialRippleLayout;

public class SearchActivity extends AppCompatActivity {
    private DrawerLayout mDrawerLayout;
    /**
     * Held only between beginTransaction and commit in replaceFragment; a new one is begun on
     * every call.
     */
    private FragmentTransaction transaction;
    /**
     * Title saved by setTopBarTitle. It stays null until that method is called, and onBackPressed
     * finishes the activity while it is null.
     */
    private String prevTitle = null;
    private MaterialRippleLayout restore_purchases, check_auto, history, refunds, feedback;
    private ImageButton drawerButton, buttonBack;
    private TextView subscribe_info;
    private TextView balance;
    private TextView topBarTitle;
    private TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        String fragmentName = getIntent().getStringExtra("do");
        boolean isVinSearch = getIntent().getBooleanExtra("vin",false);

        // The views must be looked up before the listeners below are attached to them.
        initialViews();

        restore_purchases.setOnClickListener(v -> {

        });
        // Finishing returns to the previous activity in the task.
        check_auto.setOnClickListener(v -> {   //кнопка проверить другой авто
            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
            finish();
        });
        history.setOnClickListener(v -> {   //кнопка история поиска
            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
            replaceFragment("История поиска", HistoryFragment.newInstance());
        });
        // The balance view is looked up here rather than in initialViews, so it is usable only
        // after this line.
        balance = findViewById(R.id.balance);
        balance.setOnClickListener(v -> {
            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
            replaceFragment("Баланс профиля", FragmentBalance.newInstance());
        });
        refunds.setOnClickListener(v -> {   //кнопка возвраты
            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
            replaceFragment("Возвраты", RefundsFragment.newInstance());
        });
        feedback.setOnClickListener(v -> {  //кнопка обратная связь
            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
            replaceFragment("Обратная связь", FeedbackFragment.newInstance());
        });
        drawerButton.setOnClickListener(v -> mDrawerLayout.openDrawer(GravityCompat.START));
        buttonBack.setOnClickListener(v -> onBackPressed());

        // A null or unmatched name adds no fragment, leaving the content area empty and the title
        // as laid out.
        if (fragmentName != null) {
            switch (fragmentName) {
                case "search":   //результаты поиска
                    ResultFragment fragment = ResultFragment.newInstance();
                    // Both branches show the same fragment; the VIN flag changes only the title.
                    if (isVinSearch) {
                        replaceFragment("Результат поиска по VIN", fragment);
                    } else {
                        replaceFragment("Результат поиска по номеру", fragment);
                    }
                    break;
                case "history":  //история поиска
                    replaceFragment("История поиска", HistoryFragment.newInstance());
                    break;
                case "balance_search":
                    replaceFragment("Баланс профиля", FragmentCheckForCredits.newInstance());
                    break;
                case "balance_second":
                    replaceFragment("Баланс профиля", FragmentCreditIsSuccessful.newInstance());
                    break;
                case "credits":
                    replaceFragment("Баланс профиля", FragmentBalance.newInstance());
                    break;
                case "packages":
                    replaceFragment("Оформление подписки", FragmentPackages.newInstance());
                    break;
                case "feedback":
                    replaceFragment("Обратная связь", FeedbackFragment.newInstance());
                    break;
                case "returns":
                    replaceFragment("Возвраты", RefundsFragment.newInstance());
                    break;
                case "manage_subs":
                    replaceFragment("Управление подпиской", ManageSubsFragment.newInstance());
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass pops the top back stack entry first. Because replaceFragment never sets
        // prevTitle, starting with "do" set to "history" and pressing back pops that screen.
        // prevTitle is still null, so the activity then finishes.
        super.onBackPressed();
        if (prevTitle != null) {
            topBarTitle.setText(prevTitle);
        } else {
            finish();
        }
    }

    /**
     * Keeps one level only. Two calls in a row overwrite the first saved title, so back restores
     * the title shown just before the latest call.
     */
    public void setTopBarTitle(String title) {
        prevTitle = topBarTitle.getText().toString();
        topBarTitle.setText(title);
    }

    /**
     * Sets the title without saving the old one in prevTitle.
     */
    public void replaceFragment(String title, Fragment fragment) {
        topBarTitle.setText(title);

        transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(R.id.content, fragment);
        // Each replacement becomes an unnamed back stack entry, so back undoes it instead of
        // leaving the activity at once.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void initialViews() {
        mDrawerLayout = findViewById(R.id.activity_search);
        restore_purchases = findViewById(R.id.restore_purchases);
        check_auto = findViewById(R.id.check_auto);
        drawerButton = findViewById(R.id.drawerButton);
        buttonBack = findViewById(R.id.buttonBack);
        history = findViewById(R.id.history);
        refunds = findViewById(R.id.refunds);
        feedback = findViewById(R.id.feedback);
        subscribe_info = findViewById(R.id.subscribe_info);
        topBarTitle = findViewById(R.id.topbar_title);
        version = findViewById(R.id.version);
        // With the BuildConfig values this shows "Версия: 1.3.1 (8)".
        version.setText(String.format("Версия: %s (%d)", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
    }
}
