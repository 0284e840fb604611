/*
 * Wraps an error flag and a ResultForOffers holding the ListOffer entries; error reads false and
 * result null until set.
 */
package com.zenviro.probivauto.model;

public class Offer {
    private boolean error;
    private ResultForOffers result;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public ResultForOffers getResult() {
        return result;
    }

    public void setResult(ResultForOffers result) {
        this.result = result;
    }
}
