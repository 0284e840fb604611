/*
 * Wraps the blocking REST post of a purchase in an RxJava Single. Nothing is sent until something
 * subscribes; each subscription then calls the client on the subscribing thread and emits the
 * response, or emits the IOException as an error.
 */
package com.zenviro.probivauto.ui.packages;

import com.android.billingclient.api.Purchase;
import com.zenviro.probivauto.model.Profile;
import com.zenviro.probivauto.utils.ServerRestClient;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.io.IOException;

import okhttp3.Response;

    public class PackageRepository {

    private ServerRestClient restClient;

    public PackageRepository() {
        restClient = ServerRestClient.newInstance();
    }

    public Single<Response> postSubs(Purchase purchase) {
        return new Single<Response>() {
            @Override
            protected void subscribeActual(SingleObserver<? super Response> observer) {
                try {
                    // The profile UUID is read at subscription time, not when the Single is built.
                    observer.onSuccess(restClient.postSubs(purchase, Profile.getUUID()));
                } catch (IOException e) {
                    observer.onError(e);
                }
            }
        };
    }
}
