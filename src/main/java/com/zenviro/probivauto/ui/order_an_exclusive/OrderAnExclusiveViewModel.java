/*
 * An empty view model holding no state for the order-an-exclusive screen.
 */
package com.zenviro.probivauto.ui.order_an_exclusive;

import androidx.lifecycle.ViewModel;

public class OrderAnExclusiveViewModel extends ViewModel {

    public OrderAnExclusiveViewModel() {

    }

}
