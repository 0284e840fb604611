package com.zenviro.probivauto.model;

import java.util.List;

/**
 * Response of a photo query: the URLs of the car's photos.
 */
public class Images {
    private List<String> imageList;

    /**
     * Returns the stored list itself, not a copy. It is null until a value has been set.
     */
    public List<String> getImageList() {
        return imageList;
    }
}
