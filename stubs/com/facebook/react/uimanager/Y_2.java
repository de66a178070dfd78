// Stand-in for React Native's ViewManagerDelegate: sets a prop and receives a command.
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.bridge.ReadableArray;

public interface Y_2 {
    void v(View view, String propName, Object value);

    void j(View view, String commandName, ReadableArray args);
}
