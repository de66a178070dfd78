// Stand-in for React Native's view manager prop setters of one class: a maps prop name to setter.
package com.facebook.react.uimanager;

import java.util.Map;

public final class a0_2 {
    public final Map a;

    a0_2(Map setters) {
        a = setters;
    }
}
