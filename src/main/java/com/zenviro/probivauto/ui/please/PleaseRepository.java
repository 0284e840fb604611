/*
 * Wraps the subscription report request in an RxJava Single, so the view model chooses the threads
 * it runs on.
 */
package com.zenviro.probivauto.ui.please;

import com.android.billingclient.api.Purchase;
import com.zenviro.probivauto.model.Profile;
import com.zenviro.probivauto.utils.ServerRestClient;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.io.IOException;

import okhttp3.Response;

public class PleaseRepository {
    private ServerRestClient restClient;

    public PleaseRepository() {
        this.restClient = ServerRestClient.newInstance();
    }

    /**
     * The request runs synchronously on the subscribing thread and sends the purchase with the
     * UUID that Profile holds at that moment; each subscription sends it again, and an IOException
     * goes to onError.
     */
    public Single<Response> postSubs(Purchase purchase) {
        return new Single<Response>() {
            @Override
            protected void subscribeActual(SingleObserver<? super Response> observer) {
                try {
                    observer.onSuccess(restClient.postSubs(purchase, Profile.getUUID()));
                } catch (IOException e) {
                    observer.onError(e);
                }

            }
        };
    }
}
