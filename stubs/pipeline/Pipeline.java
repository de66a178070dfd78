// Stand-in for the image pipeline a provider builds: it keeps the parts it is built from.
package pipeline;

import imagepool.PoolStats;
import javax.inject.Provider;
import stats.Tracker;

public final class Pipeline {
    public final Tracker tracker;
    public final PoolStats poolStats;
    public final Factory factory;
    public final Dependency dependency;
    public final Provider<?> source;

    public Pipeline(Tracker tracker, PoolStats poolStats, Factory factory, Dependency dependency, Provider<?> source) {
        this.tracker = tracker;
        this.poolStats = poolStats;
        this.factory = factory;
        this.dependency = dependency;
        this.source = source;
    }
}
