/*
 * Declares storage of ownership periods: insert one and get its row id, or load the periods that
 * belong to one result.
 */
package com.zenviro.probivauto.data.dao;

import com.zenviro.probivauto.data.data_model.OwnerShipPeriod;

import io.reactivex.Single;

import java.util.List;

public interface OwnerShipPeriodDao {

    long insert(OwnerShipPeriod ownerShipPeriod);

    Single<List<OwnerShipPeriod>> getOwnerShip(long resultId);

}
