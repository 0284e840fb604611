/*
 * Declares storage of results: insert one and get its row id, look one up by request string or by
 * id, or list all of them.
 */
package com.zenviro.probivauto.data.dao;

import com.zenviro.probivauto.data.data_model.Result;

import io.reactivex.Single;

import java.util.List;

public interface ResultDao {

    long insert(Result result);

    Single<Result> getResult(String requestString);

    Single<Result> getResult(long id);

    Single<List<Result>> getAllResults();

}
