// Stand-in for React Native's Assertions.assertCondition.
package com.facebook.react.uimanager;

public final class C_2 {
    public static void b(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }
}
