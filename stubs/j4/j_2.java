// Stand-in for React Native's host step that runs a surface step on the instance and records it.
package j4;

import com.facebook.react.runtime.ReactHostImpl;

public final class j_2 implements k4.g.Continuation {
    public final ReactHostImpl host;
    public final String action;
    public final i_2 step;
    public final int kind;

    public j_2(ReactHostImpl host, String action, i_2 step, int kind) {
        this.host = host;
        this.action = action;
        this.step = step;
        this.kind = kind;
    }

    @Override
    public Object then(k4.g task) {
        host.n.a(action, "Execute");
        return step.then(task);
    }
}
