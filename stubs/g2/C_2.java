// Stand-in for React Native's ReactDelegate (plain state): b the activity, c the old-architecture
// root view, d the reload recognizer, e the host, f the surface.
package g2;

public final class C_2 {
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
}
