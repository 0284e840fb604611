/*
 * Loads the search history for HistoryFragment. Each getHistory call runs the DAO query on a new
 * thread and publishes the list to mResults on the main thread. Every call returns the same
 * LiveData, and a failed query publishes null instead of an error.
 */
package com.zenviro.probivauto.ui.history;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zenviro.probivauto.data.data_model.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HistoryViewModel extends AndroidViewModel {
    private HistoryRepository repository;
    private MutableLiveData<List<Result>> mResults;

    public HistoryViewModel(Application application) {
        super(application);
        repository = new HistoryRepository(application);
        // There is no initial value, so observers receive nothing until the first query finishes.
        mResults = new MutableLiveData<>();
    }

    /**
     * Each call starts a new query and re-emits into the same LiveData.
     */
    public LiveData<List<Result>> getHistory(){
        repository.getAllResults().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Result>>() {
                    @Override
                    public void onSuccess(List<Result> history) {
                        mResults.setValue(history);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Observers must handle a null list, since a failure is reported this way.
                        mResults.setValue(null);
                    }
                });
        return mResults;
    }
}
