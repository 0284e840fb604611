package com.zenviro.probivauto.model;

import java.util.List;

/**
 * The data part of a dtp query: the list of accidents, stored as given.
 */
public class DtpData {
    private List<Accident> accident;

    /**
     * Returns the stored list itself, not a copy. It is null until a value has been set.
     */
    public List<Accident> getAccident() {
        return accident;
    }
}
