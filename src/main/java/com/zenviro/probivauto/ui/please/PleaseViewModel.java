/*
 * Runs the subscription report off the main thread and publishes its outcome through LiveData that
 * PleaseActivity observes.
 */
package com.zenviro.probivauto.ui.please;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.Purchase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Response;

/**
 * Holds the result of the subscription report; null means a failed request.
 */
public class PleaseViewModel extends ViewModel {
    private PleaseRepository repository;
    /**
     * Replaced on each postSubs call and null before the first one, so getIsSend must be called
     * after postSubs.
     */
    private MutableLiveData<Response> isSend;

    public PleaseViewModel() {
        repository = new PleaseRepository();
    }


    public void postSubs(Purchase purchase) {
        // Each post gets its own LiveData, so an observer sees only this post's result.
        isSend = new MutableLiveData<>();
        repository.postSubs(purchase)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        isSend.setValue(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error itself is dropped, so observers see only null.
                        isSend.setValue(null);
                    }
                });
    }

    public LiveData<Response> getIsSend() {
        return isSend;
    }
}
