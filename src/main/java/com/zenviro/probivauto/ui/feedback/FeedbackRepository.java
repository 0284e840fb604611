package com.zenviro.probivauto.ui.feedback;

import com.zenviro.probivauto.model.Profile;
import com.zenviro.probivauto.utils.ServerRestClient;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.io.IOException;

public class FeedbackRepository{
    private ServerRestClient restClient;

    public FeedbackRepository() {
        this.restClient = ServerRestClient.newInstance();
    }

    /**
     * The request runs only when the Single is subscribed, and runs again on every subscription.
     */
    public Single<Boolean> sendFeedback(final String email,final String message){
        return new Single<Boolean>() {
            @Override
            protected void subscribeActual(SingleObserver<? super Boolean> observer) {
                    // Only IOException is routed to onError; any other exception from postFeedback
                    // escapes subscribeActual.
                    try {
                        restClient.postFeedback(email,message,Profile.getUUID());
                        observer.onSuccess(true);
                    } catch (IOException e) {
                        observer.onError(e);
                    }
            }
        };
    }
}
