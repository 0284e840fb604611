/*
 * Turns the repository's Single into LiveData for the fragment. postSubs runs the request on a new
 * thread and delivers the result on the main thread, setting the response on success and null on
 * error, so observers treat null as failure. getIsSend returns null until postSubs has been called
 * once.
 */
package com.zenviro.probivauto.ui.packages;

import android.annotation.SuppressLint;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.Purchase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Response;

public class PackagesViewModel extends ViewModel {

    private PackageRepository repository;
    private MutableLiveData<Response> isSend;

    public PackagesViewModel() {
        repository = new PackageRepository();
    }

    @SuppressLint("CheckResult")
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
                        // The error itself is dropped; the fragment sees only null and decides
                        // whether to retry.
                        isSend.setValue(null);
                    }
                });
    }


    /**
     * Returns the LiveData of the most recent post, so it must be read after calling postSubs.
     */
    public LiveData<Response> getIsSend() {
        return isSend;
    }
}
