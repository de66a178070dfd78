// Stand-in for the list library's view holder, used as a key of the animation info store.
package recycler;

public class CacheKey {
}
