/*
 * Lists the three subscription products, each pairing its store product id with a price;
 * getAllSkus reads the ids in declaration order.
 */
package com.zenviro.probivauto.purchases;

public enum SubscriptionType {

    HALF_YEAR("com.appsearch1.subs6month", 2190d), MONTH("com.appsearch1.subs1month", 990d), WEEK("com.appsearch1.subs1week", 390d);

    SubscriptionType(String sku, double price) {

        this.sku = sku;
        this.price = price;
    }

    public final String sku;
    public final double price;
}
