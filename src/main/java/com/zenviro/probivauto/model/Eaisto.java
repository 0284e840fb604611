/*
 * Mutable bean for one record held in ResultForEaisto's list, with a plain getter and setter for
 * each of eleven private fields and no checks, conversion or derived values.
 */
package com.zenviro.probivauto.model;

public class Eaisto {
    /**
     * vin, num and gosnumber are kept exactly as given; nothing here normalises case or spacing.
     */
    private String vin;
    private String num;
    private String gosnumber;
    private String rama;
    /**
     * date and dateexpire are plain ints, so their encoding is whatever the code that fills them
     * uses; both read 0 until set.
     */
    private int date;
    private int dateexpire;
    private String kuzov;
    private String docname;
    /**
     * markamodel and marka are stored separately; setting one never updates the other.
     */
    private String markamodel;
    private String marka;
    /**
     * year is an int and reads 0 when unset, while the String fields read null.
     */
    private int year;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getGosnumber() {
        return gosnumber;
    }

    public void setGosnumber(String gosnumber) {
        this.gosnumber = gosnumber;
    }

    public String getRama() {
        return rama;
    }

    public void setRama(String rama) {
        this.rama = rama;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getDateexpire() {
        return dateexpire;
    }

    public void setDateexpire(int dateexpire) {
        this.dateexpire = dateexpire;
    }

    public String getKuzov() {
        return kuzov;
    }

    public void setKuzov(String kuzov) {
        this.kuzov = kuzov;
    }

    public String getDocname() {
        return docname;
    }

    public void setDocname(String docname) {
        this.docname = docname;
    }

    public String getMarkamodel() {
        return markamodel;
    }

    public void setMarkamodel(String markamodel) {
        this.markamodel = markamodel;
    }

    public String getMarka() {
        return marka;
    }

    public void setMarka(String marka) {
        this.marka = marka;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
