/*
 * Checks that ServiceHolder.getCache builds its RequestCache on the application context even when
 * given an activity, and hands the same cache instance to any later caller, whichever context it
 * passes.
 */
package app.instance;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cache.RequestCache;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ServiceHolderTest {

    @Test
    public void everyCallerSharesOneCacheMadeFromTheApplicationContext() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        RequestCache cache = ServiceHolder.getCache(activity);
        assertSame(app, cache.context);
        assertSame(cache, ServiceHolder.getCache(app));
    }
}
