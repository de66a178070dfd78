// Stand-in for the image pipeline's producer dependency, given to Pipeline by a provider.
package pipeline;

public class Dependency {
}
