/*
 * Bean pairing an error flag with a DtpData value and a requestDate string, each with a plain
 * getter and setter; error reads false and the others null until set.
 */
package com.zenviro.probivauto.model;

public class ResultDtp {
    private boolean error;
    private DtpData dtpData;
    private String requestDate;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public DtpData getDtpData() {
        return dtpData;
    }

    public void setDtpData(DtpData dtpData) {
        this.dtpData = dtpData;
    }
}
