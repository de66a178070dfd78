// Stand-in for an observer told, on its handler's thread, that a source changed.
package observers;

public interface Observer {
    void onChanged(Object source);
}
