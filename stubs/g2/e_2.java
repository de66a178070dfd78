// Stand-in for Play Billing's pricing phase: a is its id.
package g2;

public final class e_2 {
    public final String a;

    public e_2(String id) {
        this.a = id;
    }
}
