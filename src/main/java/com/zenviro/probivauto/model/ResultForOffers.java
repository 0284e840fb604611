/*
 * Holds the ListOffer entries that Offer.result carries; the same list reference is stored and
 * returned.
 */
package com.zenviro.probivauto.model;

import java.util.List;

public class ResultForOffers {

    private List<ListOffer> ListOffer;

    public void setListOffer(List<ListOffer> listOffer) {
        ListOffer = listOffer;
    }

    public List<ListOffer> getListOffer() {
        return ListOffer;
    }
}
