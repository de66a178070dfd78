/*
 * Exercises the roles TaggedDelegate takes, chosen by its constructor arguments and kind number.
 * The roles are record serialization, a one-time map snapshot, a callback store with pooled
 * holders, theme lookup, failure fan-out to callbacks and billing event logging. Further roles are
 * cache reference release, providers, React prop setting, base APK checks, bitmap reuse and
 * handler posting. Each test builds its own instance and inspects its primary or secondary field,
 * or the objects it passes in.
 */
package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import cache.*;
import collection.*;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.soloader.u_2;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.play_billing.*;
import imagepool.BitmapPool;
import itemanim.Callback;
import java.io.File;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import recycler.*;
import references.Reference;
import runtime.TransportRegistry;

@RunWith(RobolectricTestRunner.class)
public class TaggedDelegateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void serializeWritesStringsLongsAndDataFreshEachCall() {
        TaggedDelegate td = new TaggedDelegate(6);
        td.serialize(new metadata.Entry("old", "x", 1, 1, new byte[9]));
        byte[] bytes = td.serialize(new metadata.Entry("ab", "c", 5, 258, new byte[] {7}));
        // Each string is written as its bytes plus a 0 terminator, and each long as 8 big-endian
        // bytes: 5 ends in 5, and 258 = 0x0102 ends in 1, 2. The data bytes follow. Nothing from
        // the first call's entry shows up.
        assertArrayEquals(new byte[] {'a', 'b', 0, 'c', 0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 1, 2, 7}, bytes);
    }

    @Test
    public void snapshotIsTakenOnce() {
        TaggedDelegate td = new TaggedDelegate(13);
        ((Map) td.primary).put("a", 1);
        td.snapshot();
        ((Map) td.primary).put("b", 2);
        // The second snapshot still equals the first, so "b", added afterwards, is missing.
        assertEquals(Map.of("a", 1), td.snapshot());
    }

    @Test
    public void animationInfoStoreTakesAndRemovesEntries() {
        TaggedDelegate td = new TaggedDelegate(21);
        SparseRefMap map = (SparseRefMap) td.primary;
        CacheKey key = new CacheKey();
        Callback post = new Callback();
        td.putCallback(key, post);
        CacheEntryHolder holder = (CacheEntryHolder) map.get(key);
        // Taking flag 8 returns the callback, and with no flags left the key's holder leaves the
        // map.
        assertSame(post, td.takeCallback(key, 8));
        assertNull(map.get(key));
        // The emptied holder was pooled and serves the next key.
        CacheKey other = new CacheKey();
        ObjectArrayList list = (ObjectArrayList) td.secondary;
        list.add(other);
        list.add(key);
        td.putCallback(other, post);
        // The holder emptied above is pooled and reused for the new key.
        assertSame(holder, map.get(other));
        td.removeEntry(other);
        assertNull(map.get(other));
        // Removing the entry also marks the key's list slot as deleted; valueAt(0) then skips it,
        // and size counts only the live key.
        assertSame(Sentinel.DELETED, list.values[0]);
        assertSame(key, list.valueAt(0));
        assertEquals(1, list.size());
    }

    @Test
    public void preAndPostFlagsAreTakenSeparately() {
        TaggedDelegate td = new TaggedDelegate(21);
        CacheKey key = new CacheKey();
        Callback pre = new Callback();
        td.putCallback(key, new Callback());
        CacheEntryHolder holder = (CacheEntryHolder) ((SparseRefMap) td.primary).get(key);
        holder.preInfo = pre;
        holder.flags |= 4 | 1;
        td.clearPending(key);
        // Flags 4|1 = 5; clearPending drops 1 and adds 8, giving 4|8 = 12.
        assertEquals(12, holder.flags);
        assertSame(pre, td.takeCallback(key, 4));
        // Flag 4 was cleared by the first take, so a second take finds nothing.
        assertNull(td.takeCallback(key, 4));
        // The holder stays because flag 8 is still set.
        assertSame(holder, ((SparseRefMap) td.primary).get(key));
        holder.flags |= 2;
        // Flag 2 is not one the store accepts for taking.
        assertThrows(IllegalArgumentException.class, () -> td.takeCallback(key, 2));
    }

    @Test
    public void resolveThemeDataReadsTheTheme() {
        TaggedDelegate td = new TaggedDelegate(new themes.ThemedContext(app, android.R.style.Theme_Material_Light), 0, null);
        // The Material Light theme's colorBackground resolves to 0xfffafafa.
        assertEquals(0xfffafafa, td.resolveThemeData(android.R.attr.colorBackground));
    }

    @Test
    public void notifyResultFailsPendingCallbacks() {
        TaggedDelegate td = new TaggedDelegate(14);
        List<Object> failed = new ArrayList<>();
        tasks.Callback marked = error -> failed.add(error.status);
        tasks.Callback unmarked = error -> failed.add("unmarked");
        ((Map) td.secondary).put(marked, true);
        ((Map) td.secondary).put(unmarked, false);
        Status status = new Status(8, "gone");
        td.notifyResult(false, status);
        // With false, only callbacks marked true receive the failure status.
        assertEquals(List.of(status), failed);
        td.notifyResult(true, status);
        // With true, both callbacks run, adding 2 to the 1 already there.
        assertEquals(3, failed.size());
    }

    @Test
    public void billingEventsGoThroughTransport() {
        TaggedDelegate td = new TaggedDelegate(app, new c2_2(new byte[] {9}));
        byte[] one = {1};
        td.logSetupEvent(new S1_2(one));
        td.logRequestEvent(new U1_2(one));
        td.logResultEvent(new Y1_2(one));
        td.logStateEvent(new m2_2(one));
        td.logStatsEvent(new n2_2(one));
        td.logRequestEvent(null);
        td.logResultEvent(null);
        List<byte[]> sent = TransportRegistry.getInstance().backend.sent;
        // The two null events send nothing, so five packets go out.
        assertEquals(5, sent.size());
        // In protobuf wire format, 0x0a is field 1 with a length prefix, here holding the c2_2
        // byte 9, and 0x12 is field 2 holding the event's byte 1.
        assertArrayEquals(new byte[] {0x0a, 1, 9, 0x12, 1, 1}, sent.get(0));
        for (int i = 1; i < 5; i++) {
            // The other event kinds go in fields 3 to 6, whose tags are 0x1a, 0x22, 0x2a and 0x32.
            assertEquals(0x12 + 8 * i, sent.get(i)[3]);
        }
        td = new TaggedDelegate(new ContextWrapper(null), new c2_2(one));
        // A context wrapping null gives a disabled logger, which sends nothing.
        assertTrue(((eventlog.EventLogger) td.secondary).disabled);
        td.logSetupEvent(new S1_2(one));
        assertEquals(5, sent.size());
    }

    @Test
    public void releaseReferenceReturnsEntryToCacheAndEvicts() {
        int[] max = {1};
        Pool pool = new Pool(() -> max[0]);
        BitmapPool bitmaps = new BitmapPool();
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ALPHA_8);
        Entry entry = new Entry("a", Reference.of(bitmap, bitmaps, null));
        entry.clientCount = 1;
        TaggedDelegate td = new TaggedDelegate(entry, 0, pool);
        // The one client releasing moves the entry into the exclusive entries.
        td.releaseReference(null);
        assertSame(entry, pool.exclusiveEntries.get("a"));
        // A second release, with no clients left, throws.
        assertThrows(IllegalStateException.class, () -> td.releaseReference(null));
        // At a limit of 0 the next release evicts and closes both.
        max[0] = 0;
        Entry other = new Entry("b", Reference.of(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8), bitmaps, null));
        other.clientCount = 1;
        new TaggedDelegate(other, 0, pool).releaseReference(null);
        // At a limit of 0, the next release evicts both entries.
        assertTrue(pool.exclusiveEntries.isEmpty());
        // A 2×2 ALPHA_8 bitmap is 4 bytes, so closing its reference returns it to the bitmap pool
        // under size 4.
        assertSame(bitmap, bitmaps.get(4));
    }

    @Test
    public void providersBuildFromTheirInputs() {
        support.ProducerFactory factory = new support.ProducerFactory(null, Set.of(), null);
        TaggedDelegate td = new TaggedDelegate(new inject.ContextHolder(app), 8, new CachedProvider(() -> factory));
        // Kind 8 builds a ContextTransport from the context holder and the CachedProvider's
        // factory.
        scheduling.ContextTransport transport = (scheduling.ContextTransport) td.get();
        assertSame(app, transport.context);
        assertSame(factory, transport.factory);
        pipeline.Dependency dependency = new pipeline.Dependency();
        javax.inject.Provider<Object> source = () -> null;
        // Kind 16 builds a Pipeline from the dependency provider and the source provider.
        pipeline.Pipeline built = (pipeline.Pipeline) new TaggedDelegate((javax.inject.Provider) () -> dependency, 16, source).get();
        assertSame(dependency, built.dependency);
        assertSame(source, built.source);
    }

    public static class AlphaManager extends ViewManager {
        @Override
        public String getName() {
            // This name appears in the wrapped error message asserted below.
            return "RCTAlpha";
        }

        public void setAlpha(View view, float alpha) {
            view.setAlpha(alpha);
        }

        public void setBroken(View view, boolean on) {
            // Always throws, to check that setter failures are wrapped.
            throw new IllegalStateException();
        }
    }

    @Test
    public void viewManagerSetsPropsAndWrapsFailures() {
        TaggedDelegate td = new TaggedDelegate(new AlphaManager());
        View view = new View(app);
        td.v(view, "alpha", 0.25d);
        // An unknown prop name is ignored without error.
        td.v(view, "unknown", 1d);
        assertEquals(0.25f, view.getAlpha(), 0f);
        // The setter's exception comes back as a JSApplicationIllegalArgumentException naming the
        // prop and the manager.
        Exception e = assertThrows(JSApplicationIllegalArgumentException.class, () -> td.v(view, "broken", true));
        assertEquals("Error while updating property 'broken' of a view managed by: RCTAlpha", e.getMessage());
        assertThrows(NullPointerException.class, () -> td.j(view, "focus", null));
    }

    @Test
    public void recoverBaseApkChecksTheApk() {
        TaggedDelegate td = new TaggedDelegate(app, 0, new recovery.ErrorReporter(app));
        UnsatisfiedLinkError error = new UnsatisfiedLinkError("libx.so");
        // With the real base APK in place, there is nothing to recover and it returns false.
        assertFalse(td.recoverBaseApk(error, null));
        String missing = new File(app.getCacheDir(), "gone/base.apk").getPath();
        app.getApplicationInfo().sourceDir = missing;
        u_2 thrown = assertThrows(u_2.class, () -> td.recoverBaseApk(error, null));
        // With sourceDir pointing at a missing file, it throws u_2, naming the path and keeping
        // the link error as its cause.
        assertTrue(thrown.getMessage().startsWith("Base apk does not exist: " + missing + ". Folder "));
        assertSame(error, thrown.getCause());
    }

    @Test
    public void obtainBitmapReusesPooledBitmap() {
        TaggedDelegate td = new TaggedDelegate(new BitmapPool(), new support.ReferenceFactory(null));
        Reference first = td.obtainBitmap(100, 50, Bitmap.Config.ARGB_8888);
        Bitmap bitmap = (Bitmap) first.value;
        assertEquals(100, bitmap.getWidth());
        first.close();
        // 100×50 ARGB_8888 is 20000 bytes and 50×50 RGB_565 is 5000, so the closed bitmap is
        // reused and reconfigured.
        Bitmap again = (Bitmap) td.obtainBitmap(50, 50, Bitmap.Config.RGB_565).value;
        assertSame(bitmap, again);
        assertEquals(Bitmap.Config.RGB_565, again.getConfig());
        // A pool that hands out a bitmap smaller than asked for.
        td.primary = new BitmapPool() {
            @Override
            public Object get(int size) {
                return bitmap;
            }
        };
        // 100×51 ARGB_8888 needs 20400 bytes, more than the 20000-byte bitmap the pool hands out.
        assertThrows(IllegalStateException.class, () -> td.obtainBitmap(100, 51, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void postToHandlerNotifiesOnHandlerThread() {
        TaggedDelegate td = new TaggedDelegate(new Handler(Looper.getMainLooper()), 0, null);
        List<Object> seen = new ArrayList<>();
        td.postToHandler(seen::add);
        // The post does not run at once; idling the main looper runs it, and the listener receives
        // the delegate.
        assertTrue(seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(td), seen);
    }
}
