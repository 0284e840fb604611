/*
 * Wraps two blocking ServerRestClient calls in RxJava Singles that do nothing until subscribed,
 * and then run on the subscribing thread; StartViewModel subscribes them on a new thread. Both
 * calls send the UUID held in Profile.
 */
package com.zenviro.probivauto.ui.start;

import com.android.billingclient.api.Purchase;
import com.zenviro.probivauto.model.Profile;
import com.zenviro.probivauto.utils.ServerRestClient;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.io.IOException;

import okhttp3.Response;

public class StartRepository {
    ServerRestClient restClient;

    public StartRepository() {
        restClient = ServerRestClient.newInstance();
    }

    public Single<String> getInfo() {
        return new Single<String>() {
            @Override
            protected void subscribeActual(SingleObserver<? super String> observer) {
                String jsonString;
                try {
                    // Reads the whole body as a string; an IOException from the call or from the
                    // read goes to onError.
                    jsonString = restClient.getFromApinomer("/info", Profile.getUUID()).body().string();
                    observer.onSuccess(jsonString);
                } catch (IOException e) {
                    observer.onError(e);
                }
            }
        };
    }

    public Single<Response> postSubs(Purchase purchase) {
        return new Single<Response>() {
            @Override
            protected void subscribeActual(SingleObserver<? super Response> observer) {
                try {
                    // Hands on the okhttp Response without reading its body.
                    observer.onSuccess(restClient.postSubs(purchase, Profile.getUUID()));
                } catch (IOException e) {
                    observer.onError(e);
                }
            }
        };
    }
}
