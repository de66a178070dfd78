// Stand-in for Play Billing's subscription offer: b holds its pricing phases (g2.e_2) in a.
package g2;

import java.util.List;

public final class g {
    public static final class PricingPhases {
        public final List<Object> a;

        public PricingPhases(List<Object> phases) {
            this.a = phases;
        }
    }

    public final PricingPhases b;

    public g(List<Object> phases) {
        this.b = new PricingPhases(phases);
    }
}
