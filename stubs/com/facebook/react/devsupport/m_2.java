// Stand-in for React Native's release dev-support manager: dev support off.
package com.facebook.react.devsupport;

public final class m_2 extends B3.c_2 {
    public m_2() {
        super(false);
    }
}
