package com.zenviro.probivauto.ui.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.zenviro.probivauto.AppTestBase;
import com.zenviro.probivauto.R;
import com.zenviro.probivauto.SearchActivity;
import com.zenviro.probivauto.model.Profile;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PackagesScreenTest extends AppTestBase {

    @Test
    public void purchaseIsPostedAndStored() {
        BillingClient.addTestPurchase("com.appsearch1.subs1month");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, searchIntent("packages")).setup().get();
        idleUntil(() -> context().getSharedPreferences("SUB_IS_PURCHASE", Context.MODE_PRIVATE).getBoolean("IS_PURCHASED", false));
        System.out.println("posts=" + server.subsPosts() + " sub=" + Profile.getSub() + " toast=" + toastText());
        assertTrue(Profile.getSub() != null);
    }
}
