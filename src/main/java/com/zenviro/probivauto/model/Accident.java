package com.zenviro.probivauto.model;

/**
 * One road accident record of a dtp query. scheme is the URL of the accident scheme image.
 */
public class Accident {
    private String type;
    private String date;
    private String region;
    private String marka;
    private String model;
    private String scheme;

    /**
     * Every field is kept exactly as passed, null included. Dates stay strings, so no format is
     * checked or converted here.
     */
    public Accident(String type, String date, String region, String marka, String model, String scheme) {
        this.type = type;
        this.date = date;
        this.region = region;
        this.marka = marka;
        this.model = model;
        this.scheme = scheme;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getRegion() {
        return region;
    }

    public String getMarka() {
        return marka;
    }

    public String getModel() {
        return model;
    }
}
