/*
 * Wraps the Eaisto list, storing and returning the same list reference; null until set.
 */
package com.zenviro.probivauto.model;

import java.util.List;

public class ResultForEaisto {
    private List<Eaisto> eaisto;

    public List<Eaisto> getEaisto() {
        return eaisto;
    }

    public void setEaisto(List<Eaisto> eaisto) {
        this.eaisto = eaisto;
    }
}
