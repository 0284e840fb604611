/*
 * Holds the start screen's LiveData and runs StartRepository's Singles on a new thread, delivering
 * results on the main thread, where setValue may be called. Each getProfileInfo call starts a new
 * fetch and returns the same mJson. postSubs replaces isSend, so getIsSend must be called after
 * postSubs to see that post's result.
 */
package com.zenviro.probivauto.ui.start;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.Purchase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Response;

public class StartViewModel extends ViewModel {

    private StartRepository repository;
    /**
     * Shared by every getProfileInfo call, so a new observer also receives the value left by an
     * earlier fetch.
     */
    private MutableLiveData<String> mJson = new MutableLiveData<>();
    private MutableLiveData<String> mError = new MutableLiveData<>();
    private MutableLiveData<Response> isSend = new MutableLiveData<>();

    public StartViewModel() {
        repository = new StartRepository();
    }

    public LiveData<String> getProfileInfo() {
        repository.getInfo().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        mJson.setValue(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures reach only mError; mJson keeps its old value, so observers of
                        // getProfileInfo receive nothing new.
                        mError.setValue("Ошибка получения данных");
                    }
                });

        return mJson;
    }

    public void postSubs(Purchase purchase) {
        // Each post gets its own LiveData, so an observer sees only this post's result.
        isSend = new MutableLiveData<>();
        repository.postSubs(purchase).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        isSend.setValue(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Null marks a failed post; StartActivity then opens MainActivity without
                        // loading the profile.
                        isSend.setValue(null);
                    }
                });
    }

    public LiveData<String> getError() {
        return mError;
    }

    public MutableLiveData<Response> getIsSend() {
        return isSend;
    }
}
