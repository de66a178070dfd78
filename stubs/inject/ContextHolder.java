// Stand-in for the injection library's instance factory: it holds one given value.
package inject;

public final class ContextHolder {
    public final Object value;

    public ContextHolder(Object value) {
        this.value = value;
    }
}
