// Stand-in for the image pipeline's default factory.
package pipeline;

public final class Factory {
    public static final Factory DEFAULT = new Factory();
}
