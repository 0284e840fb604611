/*
 * Connects the UI to ResultRepository by turning each request into an RxJava chain that runs on a
 * fresh background thread and delivers its outcome on the main thread. Each public method starts
 * its request and at once returns a LiveData field that the callback fills later. Network lookups
 * route input by length: 17 characters go to the VIN variant and 8 or 9 characters to the plate
 * variant. Other lengths post a validation message instead. Every failure writes to the shared
 * mError stream, and the OSAGO lookup chains two requests, reading an id from the first JSON reply
 * to fetch the second.
 */
package com.zenviro.probivauto.ui.result;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zenviro.probivauto.data.data_model.OwnerShipPeriod;
import com.zenviro.probivauto.data.data_model.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one MutableLiveData per kind of result and hands it out as read-only LiveData. The same
 * instance is returned on every call, so an observer attached once also sees the results of
 * requests started by later calls.
 */
public class ResultViewModel extends AndroidViewModel {

    /**
     * Built once in the constructor; every database and network access in this class goes through
     * it.
     */
    private ResultRepository repository;

    /**
     * The string fields from mJson to mJsonPhoto hold raw reply text and are set only inside
     * observer callbacks. Those callbacks run on the main thread because each chain ends with
     * observeOn(AndroidSchedulers.mainThread()), and LiveData.setValue throws if called from any
     * other thread.
     */
    private MutableLiveData<String> mJson;
    private MutableLiveData<String> mJsonTo;
    private MutableLiveData<String> mJsonDtp;
    private MutableLiveData<String> mJsonAds;
    /**
     * Holds the reply of the second OSAGO request only; the first reply is used just to extract
     * the id and is never stored.
     */
    private MutableLiveData<String> mJsonOsagoFinal;
    private MutableLiveData<String> mJsonPhoto;
    /**
     * Shared by all requests and never cleared or reset anywhere in this class, so after one
     * non-empty message is stored the guards in every onError keep later failures from showing for
     * the rest of the ViewModel's life.
     */
    private MutableLiveData<String> mError;
    /**
     * Receives the row id returned by insertResult.
     */
    private MutableLiveData<Long> mID;
    /**
     * Shared by both checkResultInDb overloads.
     */
    private MutableLiveData<Result> mResult;
    private MutableLiveData<Boolean> mComplete;
    private MutableLiveData<List<OwnerShipPeriod>> ownerShipPeriod;

    /**
     * All holders are created empty up front, so every method returns a non-null LiveData whose
     * getValue() stays null until its first callback fires.
     */
    public ResultViewModel(Application application) {
        super(application);

        repository = new ResultRepository(application);
        this.mJson = new MutableLiveData<>();
        this.mJsonTo = new MutableLiveData<>();
        this.mJsonDtp = new MutableLiveData<>();
        this.mJsonAds = new MutableLiveData<>();
        this.mJsonOsagoFinal = new MutableLiveData<>();
        this.mJsonPhoto = new MutableLiveData<>();
        this.mError = new MutableLiveData<>();
        this.mID = new MutableLiveData<>();
        this.mResult = new MutableLiveData<>();
        this.mComplete = new MutableLiveData<>();
        this.ownerShipPeriod = new MutableLiveData<>();
    }

    /**
     * Looks up a saved Result by the given string. Unlike the network methods, there is no length
     * check here, so the string goes straight to the repository.
     */
    public LiveData<Result> checkResultInDb(String vin_Gos) {
        // Schedulers.newThread() starts a new thread for each subscription, so every call to any
        // method in this class gets its own worker thread.
        repository.getResult(vin_Gos)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        mResult.setValue(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, whatever its cause, reaches observers as a null Result, so
                        // they must treat null as "nothing loaded" rather than as an error
                        // message.
                        mResult.setValue(null);
                    }
                });
        return mResult;
    }

    /**
     * Writes to the same mResult as the String overload. If both lookups are pending, whichever
     * finishes last decides the value observers end up with.
     */
    public LiveData<Result> checkResultInDb(long id) {
        repository.getResult(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        mResult.setValue(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mResult.setValue(null);
                    }
                });
        return mResult;
    }

    /**
     * On success the new id is delivered through mID. On failure mID is left unchanged and only
     * the database error message is posted.
     */
    public LiveData<Long> insertIntoDB(Result result) {
        repository.insertResult(result)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Long>() {
                    @Override
                    public void onSuccess(Long idResult) {
                        mID.setValue(idResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null or empty string both count as "no error yet"; any other value
                        // makes this callback return without touching mError.
                        if (mError.getValue() != null && !mError.getValue().isEmpty())
                            return;
                        mError.setValue("Ошибка при обращении к базе данных");
                    }
                });
        return mID;
    }

    /**
     * Returns nothing; the outcome is visible only through mComplete becoming true or through a
     * message in mError.
     */
    public void insertOwnerShipPeriod(OwnerShipPeriod period) {
        repository.insertOwnerShipPeriod(period)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        mComplete.setValue(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mError.getValue() != null && !mError.getValue().isEmpty())
                            return;
                        mError.setValue("Ошибка при обращении к базе данных");
                    }
                });
    }

    /**
     * Reads the periods stored for result_id. A null value signals a failed read, while an empty
     * list would still arrive through onSuccess.
     */
    public LiveData<List<OwnerShipPeriod>> getOwnerShipPeriods(long result_id) {
        repository.getOwnerShipPeriods(result_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<OwnerShipPeriod>>() {
                    @Override
                    public void onSuccess(List<OwnerShipPeriod> periods) {
                        ownerShipPeriod.setValue(periods);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Null rather than an empty list, so observers can tell a failed read from
                        // a result that has no periods.
                        ownerShipPeriod.setValue(null);
                    }
                });
        return ownerShipPeriod;
    }

    /**
     * Calling length() on a null s throws NullPointerException, so s must be non-null. For
     * example, a 17-character input calls searchVin, a 9-character input calls searchGos, and a
     * 12-character input starts no request and only posts the invalid-number message. The returned
     * mJson is the same object in all three cases.
     */
    public LiveData<String> searchInfo(String s) {
        // Exactly 17 characters selects the VIN route.
        if (s.length() == 17) {
            repository.searchVin(s)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<String>() {
                        @Override
                        public void onSuccess(String json) {
                            mJson.setValue(json);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The Throwable is discarded; observers get only the fixed message,
                            // which is identical for every failed network request in this class.
                            if (mError.getValue() != null && !mError.getValue().isEmpty())
                                return;
                            mError.setValue("Ошибка отправки данных");
                        }
                    });
        } else if (s.length() > 7 && s.length() < 10) {
            // Lengths strictly between 7 and 10, that is 8 or 9, select the plate route.
            repository.searchGos(s)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // This s is the reply parameter, which shadows the method's input of
                            // the same name.
                            mJson.setValue(s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mError.getValue() != null && !mError.getValue().isEmpty())
                                return;
                            mError.setValue("Ошибка отправки данных");
                        }
                    });
        } else {
            // The validation message is set synchronously on the calling thread, so this method
            // must be called from the main thread for setValue to succeed.
            if (mError.getValue() != null && !mError.getValue().isEmpty()) return mJson;
            mError.setValue("Некорректный госномер");
        }
        return mJson;
    }

    /**
     * Uses the same length routing as searchInfo and delivers replies into mJsonTo.
     */
    public LiveData<String> getTo(String vin_Gos) {
        if (vin_Gos.length() == 17) {
            repository.getTO_VIN(vin_Gos)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<String>() {
                        @Override
                        public void onSuccess(String json) {
                            mJsonTo.setValue(json);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mError.getValue() != null && !mError.getValue().isEmpty())
                                return;
                            mError.setValue("Ошибка отправки данных");
                        }
                    });
        } else if (vin_Gos.length() > 7 && vin_Gos.length() < 10) {
            repository.getTO_Gos(vin_Gos)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<String>() {
                        @Override
                        public void onSuccess(String json) {
                            mJsonTo.setValue(json);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mError.getValue() != null && !mError.getValue().isEmpty())
                                return;
                            mError.setValue("Ошибка отправки данных");
                        }
                    });
        } else {
            if (mError.getValue() != null && !mError.getValue().isEmpty()) return mJsonTo;
            mError.setValue("Некорректный госномер");
        }
        return mJsonTo;
    }

    /**
     * Only a 17-character input starts a request. Any other length returns mJsonDtp unchanged and
     * posts no message, so observers receive nothing.
     */
    public LiveData<String> getDtp(String vin_Gos) {
        if (vin_Gos.length() == 17) {
            repository.getDTP_VIN(vin_Gos)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<String>() {
                        @Override
                        public void onSuccess(String json) {
                            mJsonDtp.setValue(json);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mError.getValue() != null && !mError.getValue().isEmpty())
                                return;
                            mError.setValue("Ошибка отправки данных");
                        }
                    });
        }
        return mJsonDtp;
    }

    /**
     * Uses the same three-way length routing as searchInfo, filling mJsonPhoto.
     */
    public LiveData<String> getPhoto(String vin_Gos) {
        if (vin_Gos.length() == 17) {
            repository.getPhoto_VIN(vin_Gos)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<String>() {
                        @Override
                        public void onSuccess(String json) {
                            mJsonPhoto.setValue(json);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mError.getValue() != null && !mError.getValue().isEmpty())
                                return;
                            mError.setValue("Ошибка отправки данных");
                        }
                    });
        } else if (vin_Gos.length() > 7 && vin_Gos.length() < 10) {
            repository.getPhoto_Gos(vin_Gos)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<String>() {
                        @Override
                        public void onSuccess(String json) {
                            mJsonPhoto.setValue(json);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mError.getValue() != null && !mError.getValue().isEmpty())
                                return;
                            mError.setValue("Ошибка отправки данных");
                        }
                    });
        } else {
            if (mError.getValue() != null && !mError.getValue().isEmpty()) return mJsonPhoto;
            mError.setValue("Некорректный госномер");
        }
        return mJsonPhoto;
    }

    /**
     * Both branches pass the first reply to toOsagoFinal instead of storing it, so observers of
     * the returned LiveData only ever see the second-stage reply. The LiveData that toOsagoFinal
     * returns is ignored here because it is the same mJsonOsagoFinal.
     */
    public LiveData<String> getOsago(String vin_Gos) {
        if (vin_Gos.length() == 17) {
            repository.getOSAGO_VIN(vin_Gos)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<String>() {
                        @Override
                        public void onSuccess(String json) {
                            toOsagoFinal(json);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mError.getValue() != null && !mError.getValue().isEmpty())
                                return;
                            mError.setValue("Ошибка отправки данных");
                        }
                    });
        } else if (vin_Gos.length() > 7 && vin_Gos.length() < 10) {
            repository.getOSAGO_Gos(vin_Gos)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<String>() {
                        @Override
                        public void onSuccess(String json) {
                            toOsagoFinal(json);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mError.getValue() != null && !mError.getValue().isEmpty())
                                return;
                            mError.setValue("Ошибка отправки данных");
                        }
                    });
        } else {
            if (mError.getValue() != null && !mError.getValue().isEmpty()) return mJsonOsagoFinal;
            mError.setValue("Некорректный госномер");
        }
        return mJsonOsagoFinal;
    }

    /**
     * Runs as the second stage of getOsago. For example, a first reply of {"id": 42} gives the
     * string "42", which is passed to getOSAGO_FINAL, and its reply lands in mJsonOsagoFinal. An
     * empty reply is skipped without any message, leaving mJsonOsagoFinal as it was.
     */
    private LiveData<String> toOsagoFinal(String json) {
        if (!json.isEmpty()) {
            try {
                JSONObject object = new JSONObject(json);
                // getInt throws JSONException when "id" is missing or cannot be read as an int,
                // which sends control to the catch below; String.valueOf then turns 42 into "42".
                String id = String.valueOf(object.getInt("id"));
                repository.getOSAGO_FINAL(id)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableSingleObserver<String>() {
                            @Override
                            public void onSuccess(String s) {
                                mJsonOsagoFinal.setValue(s);
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mError.getValue() != null && !mError.getValue().isEmpty())
                                    return;
                                mError.setValue("Ошибка отправки данных");
                            }
                        });
            } catch (JSONException e) {
                // A malformed first reply posts the same message as a network failure, so
                // observers cannot tell the two apart.
                if (mError.getValue() != null && !mError.getValue().isEmpty()) return mJsonOsagoFinal;
                mError.setValue("Ошибка отправки данных");
            }
        }
        return mJsonOsagoFinal;
    }

    /**
     * Uses the same length routing as searchInfo and delivers replies into mJsonAds.
     */
    public LiveData<String> getAds(String vin_Gos) {
        if (vin_Gos.length() == 17) {
            repository.getAds_VIN(vin_Gos)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<String>() {
                        @Override
                        public void onSuccess(String json) {
                            mJsonAds.setValue(json);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mError.getValue() != null && !mError.getValue().isEmpty())
                                return;
                            mError.setValue("Ошибка отправки данных");
                        }
                    });
        } else if (vin_Gos.length() > 7 && vin_Gos.length() < 10) {
            repository.getAds_Gos(vin_Gos)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<String>() {
                        @Override
                        public void onSuccess(String json) {
                            mJsonAds.setValue(json);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mError.getValue() != null && !mError.getValue().isEmpty())
                                return;
                            mError.setValue("Ошибка отправки данных");
                        }
                    });
        } else {
            if (mError.getValue() != null && !mError.getValue().isEmpty()) return mJsonAds;
            mError.setValue("Некорректный госномер");
        }
        return mJsonAds;
    }

    /**
     * This is a single error stream shared by every request in this ViewModel. Its messages do not
     * say which lookup produced them, and only the first error is posted.
     */
    public LiveData<String> getError() {
        return mError;
    }
}
