// Stand-in for Kotlin's NoWhenBranchMatchedException.
package references;

public final class Failure extends RuntimeException {
}
