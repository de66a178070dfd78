// Stand-in for React Native's prop setter: the prop name (a), the manager method (c), the index
// for a setter serving a group of props (d), and a(context, value), which turns the value JS sent
// into the method's value type (numbers come as Double; null gives the type's default).
package com.facebook.react.uimanager;

import android.content.Context;
import java.lang.reflect.Method;

public final class n0_2 {
    public static final ThreadLocal e = ThreadLocal.withInitial(() -> new Object[2]);
    public static final ThreadLocal f = ThreadLocal.withInitial(() -> new Object[3]);

    public final String a;
    public final Method c;
    public final Integer d;

    n0_2(String name, Method method, Integer index) {
        a = name;
        c = method;
        d = index;
    }

    public Object a(Context context, Object value) {
        Class type = c.getParameterTypes()[c.getParameterCount() - 1];
        if (type == boolean.class) {
            return value != null && (Boolean) value;
        } else if (type == int.class) {
            return value == null ? 0 : ((Number) value).intValue();
        } else if (type == float.class) {
            return value == null ? 0f : ((Number) value).floatValue();
        } else if (type == double.class) {
            return value == null ? 0d : ((Number) value).doubleValue();
        } else if (type == Integer.class && value != null) {
            return ((Number) value).intValue();
        }
        return value;
    }
}
