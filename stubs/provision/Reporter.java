// Stand-in for Play Billing's event logger interface; the code overrides none of its methods.
package provision;

public interface Reporter {
}
