// Stand-in for React Native's delayed reset of the double-tap-R reload recognizer.
package com.facebook.react.devsupport;

import J0.K_2;

public final class d_2 implements Runnable {
    public final int kind;
    public final Object recognizer;

    public d_2(int kind, Object recognizer) {
        this.kind = kind;
        this.recognizer = recognizer;
    }

    @Override
    public void run() {
        ((K_2) recognizer).b = false;
    }
}
