// Stand-in for React Native's feature flags (plain values).
package E3;

/**
 * Both flags are settable fields defaulting to true, not read from React Native's feature-flag
 * provider.
 */
public final class c_2 {
    public boolean fontScaleChangesUpdatingLayout = true;
    public boolean skipActivityIdentityAssertion = true;

    public boolean enableFontScaleChangesUpdatingLayout() {
        return fontScaleChangesUpdatingLayout;
    }

    public boolean skipActivityIdentityAssertionOnHostPause() {
        return skipActivityIdentityAssertion;
    }
}
