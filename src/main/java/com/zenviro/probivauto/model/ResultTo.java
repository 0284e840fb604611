package com.zenviro.probivauto.model;

import java.util.List;

/**
 * Response of an inspection (TO) query: one ResultForEaisto per source.
 */
public class ResultTo {
    private List<ResultForEaisto> result;

    /**
     * Returns the stored list itself, not a copy. It is null until a value has been set.
     */
    public List<ResultForEaisto> getResult() {
        return result;
    }
}
