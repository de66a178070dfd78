// Stand-in for the posted notification: tells the observer the source changed.
package runnables;

import observers.Observer;

public final class PostTask implements Runnable {
    private final Object source;
    private final Observer observer;

    // kind is 1 for TaggedDelegate.postToHandler, the only user.
    public PostTask(Object source, Observer observer, int kind) {
        this.source = source;
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.onChanged(source);
    }
}
