/*
 * Gives the result screens one place to reach both the local database and the server. Database
 * work goes through the result and ownership-period DAOs. Each server lookup wraps one
 * ServerRestClient call in a Single that blocks on the subscribing thread and emits the response
 * body as a string. None of these Singles picks a scheduler, so callers choose the thread with
 * subscribeOn, and every subscription repeats the request or insert.
 */
package com.zenviro.probivauto.ui.result;

import android.app.Application;

import com.zenviro.probivauto.data.DataBaseConnector;
import com.zenviro.probivauto.data.dao.OwnerShipPeriodDao;
import com.zenviro.probivauto.data.dao.ResultDao;
import com.zenviro.probivauto.data.data_model.OwnerShipPeriod;
import com.zenviro.probivauto.data.data_model.Result;
import com.zenviro.probivauto.utils.ServerRestClient;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposables;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

public class ResultRepository {
    ServerRestClient restClient;
    private ResultDao resultDao;
    private OwnerShipPeriodDao ownerShipPeriodDao;

    /**
     * Both DAOs come from the database instance that getDatabase returns for this application, and
     * each repository creates its own rest client.
     */
    public ResultRepository(Application application) {
        DataBaseConnector db = DataBaseConnector.getDatabase(application);
        this.restClient = ServerRestClient.newInstance();
        this.resultDao = db.resultDao();
        this.ownerShipPeriodDao = db.ownerShipPeriodDao();
    }

    /**
     * The DAO insert runs when the Single is subscribed, and the long it returns is emitted
     * unchanged.
     */
    public Single<Long> insertResult(Result result) {
        return new Single<Long>() {
            @Override
            protected void subscribeActual(SingleObserver<? super Long> observer) {
                // Disposables.empty() gives a disposable that stops nothing, so disposing does not
                // interrupt the insert; onSubscribe must still come before any terminal signal.
                observer.onSubscribe(Disposables.empty());
                // Exceptions from the insert, such as a constraint failure, go to onError.
                try {
                    observer.onSuccess(resultDao.insert(result));
                } catch (RuntimeException e) {
                    observer.onError(e);
                }
            }
        };
    }

    /**
     * Like insertResult, this blocks on the subscribing thread and completes only if the insert
     * does not throw; otherwise the exception goes to onError.
     */
    public Completable insertOwnerShipPeriod(OwnerShipPeriod ownerShipPeriod) {
        return new Completable() {
            @Override
            protected void subscribeActual(CompletableObserver observer) {
                observer.onSubscribe(Disposables.empty());
                try {
                    ownerShipPeriodDao.insert(ownerShipPeriod);
                } catch (RuntimeException e) {
                    observer.onError(e);
                    // Returning here skips onComplete, so the observer gets exactly one terminal
                    // signal.
                    return;
                }
                observer.onComplete();
            }
        };
    }

    /**
     * Delegates to the DAO, which builds the Single itself; this overload looks up by the numeric
     * id.
     */
    public Single<Result> getResult(long id) {
        return resultDao.getResult(id);
    }

    /**
     * String overload; what counts as a match is defined by the DAO query, not here.
     */
    public Single<Result> getResult(String value) {
        return resultDao.getResult(value);
    }

    /**
     * The status code is not checked, so the body text is emitted for any HTTP status. string()
     * reads the whole body and closes it, and an IOException from either the call or the read goes
     * to onError.
     */
    public Single<String> searchVin(String vin) {
        return new Single<String>() {
            @Override
            protected void subscribeActual(SingleObserver<? super String> observer) {
                observer.onSubscribe(Disposables.empty());
                try {
                    Response response = restClient.getFromVin(vin);
                    observer.onSuccess(response.body().string());
                } catch (IOException e) {
                    observer.onError(e);
                }

            }
        };
    }

    /**
     * Same shape as searchVin, but it passes the number to getFromGos.
     */
    public Single<String> searchGos(String govNum) {
        return new Single<String>() {
            @Override
            protected void subscribeActual(SingleObserver<? super String> observer) {
                observer.onSubscribe(Disposables.empty());
                try {
                    Response response = restClient.getFromGos(govNum);
                    observer.onSuccess(response.body().string());
                } catch (IOException e) {
                    observer.onError(e);
                }

            }
        };
    }

    /**
     * Only IOException becomes onError here; any other exception is not passed to the observer as
     * an error signal.
     */
    public Single<String> getTO_Gos(String govNum) {
        return new Single<String>() {
            @Override
            protected void subscribeActual(SingleObserver<? super String> observer) {
                observer.onSubscribe(Disposables.empty());
                try {
                    Response response = restClient.getTO_Gos(govNum);
                    observer.onSuccess(response.body().string());
                } catch (IOException e) {
                    observer.onError(e);
                }

            }
        };
    }

    /**
     * Counterpart of getTO_Gos that passes a vin string to getTO_VIN and emits the body in the
     * same way.
     */
    public Single<String> getTO_VIN(String vin) {
        return new Single<String>() {
            @Override
            protected void subscribeActual(SingleObserver<? super String> observer) {
                observer.onSubscribe(Disposables.empty());
                try {
                    Response response = restClient.getTO_VIN(vin);
                    observer.onSuccess(response.body().string());
                } catch (IOException e) {
                    observer.onError(e);
                }

            }
        };
    }

    /**
     * Blocks on the subscribing thread for getDTP_VIN and emits its body text unchanged.
     */
    public Single<String> getDTP_VIN(String vin) {
        return new Single<String>() {
            @Override
            protected void subscribeActual(SingleObserver<? super String> observer) {
                observer.onSubscribe(Disposables.empty());
                try {
                    Response response = restClient.getDTP_VIN(vin);
                    observer.onSuccess(response.body().string());
                } catch (IOException e) {
                    observer.onError(e);
                }

            }
        };
    }

    /**
     * Emits the getPhoto_VIN body as a string; the caller does any parsing of it.
     */
    public Single<String> getPhoto_VIN(String vin) {
        return new Single<String>() {
            @Override
            protected void subscribeActual(SingleObserver<? super String> observer) {
                observer.onSubscribe(Disposables.empty());
                try {
                    Response response = restClient.getPhoto_VIN(vin);
                    observer.onSuccess(response.body().string());
                } catch (IOException e) {
                    observer.onError(e);
                }

            }
        };
    }

    /**
     * Same as getPhoto_VIN, but keyed by the gos string.
     */
    public Single<String> getPhoto_Gos(String gos) {
        return new Single<String>() {
            @Override
            protected void subscribeActual(SingleObserver<? super String> observer) {
                observer.onSubscribe(Disposables.empty());
                try {
                    Response response = restClient.getPhoto_Gos(gos);
                    observer.onSuccess(response.body().string());
                } catch (IOException e) {
                    observer.onError(e);
                }

            }
        };
    }

    /**
     * Blocks for getOSAGO_VIN and emits the raw body text; a read failure goes to onError.
     */
    public Single<String> getOSAGO_VIN(String vin) {
        return new Single<String>() {
            @Override
            protected void subscribeActual(SingleObserver<? super String> observer) {
                observer.onSubscribe(Disposables.empty());
                try {
                    Response response = restClient.getOSAGO_VIN(vin);
                    observer.onSuccess(response.body().string());
                } catch (IOException e) {
                    observer.onError(e);
                }

            }
        };
    }

    /**
     * Same as getOSAGO_VIN, but it calls getOSAGO_Gos with the gos string.
     */
    public Single<String> getOSAGO_Gos(String gos) {
        return new Single<String>() {
            @Override
            protected void subscribeActual(SingleObserver<? super String> observer) {
                observer.onSubscribe(Disposables.empty());
                try {
                    Response response = restClient.getOSAGO_Gos(gos);
                    observer.onSuccess(response.body().string());
                } catch (IOException e) {
                    observer.onError(e);
                }

            }
        };
    }

    /**
     * Keyed by an id string rather than a vin or number; the value is passed unchanged to
     * getOSAGO_FINAL.
     */
    public Single<String> getOSAGO_FINAL(String id) {
        return new Single<String>() {
            @Override
            protected void subscribeActual(SingleObserver<? super String> observer) {
                observer.onSubscribe(Disposables.empty());
                try {
                    Response response;
                    response = restClient.getOSAGO_FINAL(id);
                    observer.onSuccess(response.body().string());
                } catch (IOException e) {
                    observer.onError(e);
                }

            }
        };
    }

    /**
     * Emits the getAds_VIN body text; each subscription sends a new request.
     */
    public Single<String> getAds_VIN(String vin) {
        return new Single<String>() {
            @Override
            protected void subscribeActual(SingleObserver<? super String> observer) {
                observer.onSubscribe(Disposables.empty());
                try {
                    Response response;
                    response = restClient.getAds_VIN(vin);
                    observer.onSuccess(response.body().string());
                } catch (IOException e) {
                    observer.onError(e);
                }

            }
        };
    }

    /**
     * Same as getAds_VIN, but keyed by the gos string.
     */
    public Single<String> getAds_Gos(String gos) {
        return new Single<String>() {
            @Override
            protected void subscribeActual(SingleObserver<? super String> observer) {
                observer.onSubscribe(Disposables.empty());
                try {
                    Response response;
                    response = restClient.getAds_Gos(gos);
                    observer.onSuccess(response.body().string());
                } catch (IOException e) {
                    observer.onError(e);
                }

            }
        };
    }

    /**
     * Returns the DAO's Single for the periods that match result_id, as its getOwnerShip query
     * defines them.
     */
    public Single<List<OwnerShipPeriod>> getOwnerShipPeriods(long result_id){
        return ownerShipPeriodDao.getOwnerShip(result_id);
    }
}
