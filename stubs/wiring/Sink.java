// Stand-in for the injection library's provider interface.
package wiring;

public interface Sink {
    Object get();
}
