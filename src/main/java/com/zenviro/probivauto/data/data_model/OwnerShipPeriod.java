/*
 * Plain holder for one ownership period; Result.jsonToVin fills from, to and ownerType per JSON
 * entry, leaving id and result_id at zero.
 */
package com.zenviro.probivauto.data.data_model;

public class OwnerShipPeriod {

    public long id;

    /**
     * Set only by the four-argument constructor.
     */
    public long result_id;

    public String from;

    public String to;

    public String ownerType;

    public OwnerShipPeriod() {

    }

    public OwnerShipPeriod(String from, String to, String ownerType) {
        this.from = from;
        this.to = to;
        this.ownerType = ownerType;
    }

    public OwnerShipPeriod(long result_id, String from, String to, String ownerType) {
        this.result_id = result_id;
        this.from = from;
        this.to = to;
        this.ownerType = ownerType;
    }
}
