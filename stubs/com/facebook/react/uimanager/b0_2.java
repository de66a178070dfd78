// Stand-in for React Native's view manager property cache: c(class) finds a manager class's prop
// setters once and keeps them in a. A public method set<Name>(View, value) sets prop "<name>".
package com.facebook.react.uimanager;

import android.view.View;
import java.lang.reflect.Method;
import java.util.HashMap;

public final class b0_2 {
    public static final HashMap a = new HashMap();

    public static synchronized Object c(Class managerClass) {
        Object setters = a.get(managerClass);
        if (setters == null) {
            HashMap byName = new HashMap();
            for (Method method : managerClass.getMethods()) {
                String name = method.getName();
                Class[] types = method.getParameterTypes();
                if (name.length() > 3 && name.startsWith("set") && types.length == 2 && View.class.isAssignableFrom(types[0])) {
                    String prop = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                    byName.put(prop, new n0_2(prop, method, null));
                }
            }
            setters = new a0_2(byName);
            a.put(managerClass, setters);
        }
        return setters;
    }
}
