// Stand-in for Play Billing's Purchase: a() lists the purchased product ids.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class Purchase {
    private final List<String> products;

    public Purchase(List<String> products) {
        this.products = new ArrayList<>(products);
    }

    public List<String> a() {
        return products;
    }
}
