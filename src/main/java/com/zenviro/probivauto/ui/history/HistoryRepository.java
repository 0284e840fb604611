/*
 * Gives HistoryViewModel the stored search results. It takes the ResultDao from the app's
 * DataBaseConnector and returns the DAO's query as a Single without changing it.
 */
package com.zenviro.probivauto.ui.history;

import android.app.Application;

import com.zenviro.probivauto.data.DataBaseConnector;
import com.zenviro.probivauto.data.dao.ResultDao;
import com.zenviro.probivauto.data.data_model.Result;

import io.reactivex.Single;

import java.util.List;

public class HistoryRepository {
    private ResultDao resultDao;

    public HistoryRepository(Application application) {
        // Built with the application, so the database is not tied to an activity.
        DataBaseConnector db = DataBaseConnector.getDatabase(application);
        resultDao = db.resultDao();
    }

    public Single<List<Result>> getAllResults(){
        return resultDao.getAllResults();
    }
}
