// Stand-in for a library's small runnable; kind 23 is React Native's activity-delegate init: it
// makes the host delegate over the application's host, starts the main surface and shows it.
package androidx.fragment.app;

import android.app.Activity;
import android.view.View;

import com.facebook.react.ReactApplication;
import com.facebook.react.runtime.ReactHostImpl;

public final class v_2 implements Runnable {
    public final int kind;
    public final Object target;

    public v_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        D7.e_2 delegate = (D7.e_2) target;
        Activity activity = (Activity) delegate.b;
        ReactHostImpl host = (ReactHostImpl) ((ReactApplication) activity.getApplication()).getReactHost();
        g2.C_2 hostDelegate = new g2.C_2();
        hostDelegate.b = activity;
        hostDelegate.e = host;
        hostDelegate.d = new J0.K_2();
        j4.A_2 surface = host.createSurface(activity, (String) delegate.mainComponentName);
        surface.start();
        hostDelegate.f = surface;
        delegate.e = hostDelegate;
        activity.setContentView((View) surface.c.get());
    }
}
