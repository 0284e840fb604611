/*
 * Wraps the blocking feedback POST, sent through ServerRestClient together with Profile's UUID, in
 * an RxJava Single. The Single emits true for a successful HTTP response and an error otherwise.
 * Nothing is sent until subscription, and the request runs on the subscriber's thread;
 * FeedbackViewModel chooses a new thread.
 */
package com.zenviro.probivauto.ui.feedback;

import com.zenviro.probivauto.model.Profile;
import com.zenviro.probivauto.utils.ServerRestClient;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposables;

import java.io.IOException;

import okhttp3.Response;

public class FeedbackRepository{
    private ServerRestClient restClient;

    public FeedbackRepository() {
        // Each repository creates its own client.
        this.restClient = ServerRestClient.newInstance();
    }

    public Single<Boolean> sendFeedback(final String email,final String message){
        return new Single<Boolean>() {
            @Override
            protected void subscribeActual(SingleObserver<? super Boolean> observer) {
                    // The empty disposable means disposing the subscription cannot cancel a
                    // request already in flight.
                    observer.onSubscribe(Disposables.empty());
                    // An IOException or an error status is routed to onError; any other exception
                    // from postFeedback escapes subscribeActual.
                    try (Response response = restClient.postFeedback(email,message,Profile.getUUID())) {
                        // Only a 2xx status counts as success; a 500, for example, becomes an
                        // IOException with the message "HTTP 500". The try-with-resources closes
                        // the response on every path.
                        if (response.isSuccessful())
                            observer.onSuccess(true);
                        else
                            observer.onError(new IOException("HTTP " + response.code()));
                    } catch (IOException e) {
                        observer.onError(e);
                    }
            }
        };
    }
}
