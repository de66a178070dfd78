// Stand-in for React Native's ReactSurfaceView: the view a surface draws into.
package j4;

import android.content.Context;
import android.widget.FrameLayout;

public final class B_2 extends FrameLayout {
    public final A_2 surface;

    public B_2(Context context, A_2 surface) {
        super(context);
        this.surface = surface;
    }
}
