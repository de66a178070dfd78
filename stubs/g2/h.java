// Stand-in for Play Billing's ProductDetails: h lists the subscription offers (g2.g).
package g2;

import java.util.List;

public final class h {
    public final List<Object> h;

    public h(List<Object> offers) {
        this.h = offers;
    }
}
