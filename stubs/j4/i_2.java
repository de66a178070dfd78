// Stand-in for React Native's stop-surface step: given the instance task, stops the surface.
package j4;

import com.facebook.react.runtime.ReactHostImpl;

public final class i_2 implements k4.g.Continuation {
    public final ReactHostImpl host;
    public final String action;
    public final A_2 surface;
    public final int kind;

    public i_2(ReactHostImpl host, String action, A_2 surface, int kind) {
        this.host = host;
        this.action = action;
        this.surface = surface;
        this.kind = kind;
    }

    @Override
    public Object then(k4.g task) {
        surface.a.running = false;
        return null;
    }
}
