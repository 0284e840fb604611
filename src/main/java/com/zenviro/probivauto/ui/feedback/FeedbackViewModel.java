/*
 * Holds the send state of the feedback screen. sendFeedback runs the repository request on a new
 * thread and writes the outcome to isSend on the main thread: true on success, false on failure.
 * The fragment observes isSend and sets it back to false after thanking the user.
 */
package com.zenviro.probivauto.ui.feedback;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class FeedbackViewModel extends ViewModel {

    private FeedbackRepository repository;
    private MutableLiveData<Boolean> isSend;

    public FeedbackViewModel(){
        repository = new FeedbackRepository();
        isSend = new MutableLiveData<>();
        // Starts false, so a new observer sees no success.
        isSend.setValue(false);
    }

    public void sendFeedback(String email,String message){
        // Each call sends a new request; nothing prevents two requests from running at once.
        repository.sendFeedback(email,message).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean b) {
                        // setValue is legal here because observeOn delivers on the main thread.
                        isSend.setValue(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure only sets false, which the fragment ignores, so no error is
                        // shown to the user.
                        isSend.setValue(false);
                    }
                });

    }

    /**
     * Returned as mutable so the fragment can reset the flag after consuming it.
     */
    public MutableLiveData<Boolean> getIsSend() {
        return isSend;
    }
}
