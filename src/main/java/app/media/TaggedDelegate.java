/*
 * Bundles many unrelated helpers behind one final class: each instance keeps an int kind and two
 * untyped slots, primary and secondary, and every method casts those slots to the types its own
 * role needs. The constructor chosen decides which role works, so calling a method meant for a
 * different role fails with a ClassCastException. Roles here include serializing metadata entries
 * through a reused byte buffer, caching pre/post animation info per key, sending billing events,
 * wrapping a MediaCodec with loudness registration, reading MPEG-TS program association sections,
 * releasing pooled cache entries, setting React view props and building linear gradient shaders.
 * Only get() switches on kind at call time; the other methods rely purely on the slot types.
 */
package app.media;

import eventlog.EventLogger;

import codec.FrameRenderedListener;

import extractor.BitReader;

import inject.ContextHolder;

import provision.Reporter;

import support.ProducerFactory;

import runtime.TransportRegistry;

import wiring.Sink;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;

import com.facebook.imageutils.BitmapUtil;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.Y_2;
import com.facebook.react.uimanager.a0_2;
import com.facebook.react.uimanager.b0_2;
import com.facebook.react.uimanager.n0_2;
import com.facebook.soloader.A_2;
import com.facebook.soloader.u_2;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.play_billing.S1_2;
import com.google.android.gms.internal.play_billing.U1_2;
import com.google.android.gms.internal.play_billing.Y1_2;
import com.google.android.gms.internal.play_billing.c2_2;
import com.google.android.gms.internal.play_billing.i2_2;
import com.google.android.gms.internal.play_billing.j2_2;
import com.google.android.gms.internal.play_billing.m2_2;
import com.google.android.gms.internal.play_billing.n2_2;
import com.google.android.gms.internal.play_billing.p0_2;

import okio.Okio;
import okio.Source;

import mediautil.TransportPacket;
import mediautil.PacketSink;

import recovery.ErrorReporter;
import recovery.ErrorSink;

import imagepool.BitmapPool;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import audio.LoudnessTracker;

import collection.ObjectArrayList;
import collection.Sentinel;
import collection.SparseRefMap;

import mpegts.ChannelHandler;
import mpegts.Recoverer;
import mpegts.StreamState;

import gradients.GradientSpec;
import gradients.LinearStop;

import adapter.Flushable;

import recycler.CacheKey;
import recycler.CacheEntryHolder;

/**
 * kind is fixed at construction, while primary and secondary are public and can be swapped by any
 * holder, so the casts inside each method are the only check on which role is in use.
 */
public final class TaggedDelegate implements Reporter, references.Releaser, Sink, Y_2, ErrorSink, Recoverer, GradientSpec, Flushable {
    // Selects which of the merged roles this instance serves.
    public final int kind;
    /**
     * First role slot: for example a MediaCodec for kind 20, a SparseRefMap for kind 21, a
     * BitReader for kind 17, a HashMap for kind 13.
     */
    public Object primary;
    /**
     * Second role slot; for kind 13 it starts null and is filled on the first snapshot() call, and
     * for kind 2 it holds the only value (primary stays null).
     */
    public Object secondary;

    /**
     * Stores both slots exactly as given, with no type checks; roles such as releaseReference
     * expect a cache.Entry here as primary and a cache.Pool as secondary.
     */
    public TaggedDelegate(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Needs the kind 6 slots: a ByteArrayOutputStream in primary wrapped by the DataOutputStream
     * in secondary. Layout is scheme bytes, a zero byte, value bytes, a zero byte, then 8-byte
     * duration, 8-byte id and the raw data; for scheme "ab", value "c" and 3 data bytes that is
     * 2+1+1+1+8+8+3 = 24 bytes.
     */
    public final byte[] serialize(metadata.Entry entry) {
        DataOutputStream dataOutputStream = (DataOutputStream) this.secondary;
        ByteArrayOutputStream byteArrayOutputStream = (ByteArrayOutputStream) this.primary;
        // Clears bytes left by the previous entry while keeping the buffer's capacity, so each
        // result holds only this entry.
        byteArrayOutputStream.reset();
        try {
            // writeBytes keeps only the low 8 bits of each char, so characters above 255 are not
            // kept whole.
            dataOutputStream.writeBytes(entry.scheme);
            dataOutputStream.writeByte(0);
            dataOutputStream.writeBytes(entry.value);
            dataOutputStream.writeByte(0);
            dataOutputStream.writeLong(entry.duration);
            dataOutputStream.writeLong(entry.id);
            dataOutputStream.write(entry.data);
            dataOutputStream.flush();
            // toByteArray returns a fresh array, so later calls that reuse the buffer don't change
            // bytes already returned.
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Kind 13: copies the primary HashMap into an unmodifiable map on the first call and caches it
     * in secondary. This method never clears that cache, so later changes to primary show up only
     * after secondary is set back to null.
     */
    public final synchronized Map snapshot() {
        if (this.secondary == null) {
            this.secondary = Collections.unmodifiableMap(new HashMap((HashMap) this.primary));
        }
        return (Map) this.secondary;
    }

    /**
     * Kind 21: returns the pre-info (flag 4) or post-info (flag 8) stored for the key and clears
     * that bit. Example: flags 12, take 4 gives preInfo and leaves 8, so the entry stays; then
     * take 8 gives postInfo, leaves 0, and the entry is removed and recycled. A missing key, a
     * null holder or an unset bit returns null.
     */
    public final itemanim.Callback takeCallback(CacheKey cacheKey, int flag) {
        SparseRefMap sparseRefMap = (SparseRefMap) this.primary;
        int index = sparseRefMap.indexOfKey(cacheKey);
        if (index >= 0) {
            CacheEntryHolder cacheEntryHolder = (CacheEntryHolder) sparseRefMap.valueAt(index);
            if (cacheEntryHolder == null) {
                return null;
            }
            int flags = cacheEntryHolder.flags;
            if ((flags & flag) != 0) {
                // Clears only the requested bit; other bits such as 1 (cleared by clearPending)
                // are kept in the holder.
                int remaining = (~flag) & flags;
                cacheEntryHolder.flags = remaining;
                // Flag 4 selects the pre-layout info, flag 8 the post-layout info.
                itemanim.Callback callback;
                if (flag == 4) {
                    callback = cacheEntryHolder.preInfo;
                } else {
                    if (flag != 8) {
                        throw new IllegalArgumentException("Must provide flag PRE or POST");
                    }
                    callback = cacheEntryHolder.postInfo;
                }
                // 12 is 4 | 8: once neither pre nor post info remains, the entry is dropped even
                // if bit 1 is still set.
                if ((remaining & 12) == 0) {
                    sparseRefMap.removeAt(index);
                    // The holder is wiped before going back to the shared pool, so a reused holder
                    // starts with no flags and holds no stale callbacks.
                    cacheEntryHolder.flags = 0;
                    cacheEntryHolder.preInfo = null;
                    cacheEntryHolder.postInfo = null;
                    CacheEntryHolder.pool.release(cacheEntryHolder);
                }
                return callback;
            }
        }
        return null;
    }

    /**
     * Clears bit 1 (-2 is ~1) and leaves the pre/post bits and the entry itself in place; an
     * unknown key is ignored.
     */
    public final void clearPending(CacheKey cacheKey) {
        CacheEntryHolder cacheEntryHolder = (CacheEntryHolder) ((SparseRefMap) this.primary).get(cacheKey);
        if (cacheEntryHolder == null) {
            return;
        }
        cacheEntryHolder.flags &= -2;
    }

    /**
     * Kind 21: drops the key from both the ObjectArrayList in secondary and the SparseRefMap in
     * primary, then recycles its holder. The list scan goes from the end and stops at the first
     * match, so only one occurrence is marked.
     */
    public final void removeEntry(CacheKey cacheKey) {
        ObjectArrayList objectArrayList = (ObjectArrayList) this.secondary;
        int end = objectArrayList.size();
        while (true) {
            // i runs from size-1 down to 0; an empty list exits at once.
            int i = end - 1;
            if (i < 0) {
                break;
            }
            // Matches by identity, not equals, so an equal but distinct key is not removed from
            // the list.
            if (cacheKey == objectArrayList.valueAt(i)) {
                Object current = objectArrayList.values[i];
                Object deleted = Sentinel.DELETED;
                if (current != deleted) {
                    // Marks the slot DELETED and sets garbage rather than shifting elements, so
                    // compaction is left to the list; a slot already DELETED is left unchanged.
                    objectArrayList.values[i] = deleted;
                    objectArrayList.garbage = true;
                }
                break;
            } else {
                end--;
            }
        }
        // The map removal runs even when the list held no match, and a key with no holder is
        // simply skipped.
        CacheEntryHolder cacheEntryHolder = (CacheEntryHolder) ((SparseRefMap) this.primary).remove(cacheKey);
        if (cacheEntryHolder != null) {
            cacheEntryHolder.flags = 0;
            cacheEntryHolder.preInfo = null;
            cacheEntryHolder.postInfo = null;
            CacheEntryHolder.pool.release(cacheEntryHolder);
        }
    }

    /**
     * Resolves the attribute against the theme of the context in primary, following references
     * (the true argument) down to the final value. If the attribute is not in the theme, data
     * keeps the new TypedValue's default of 0.
     */
    public final int resolveThemeData(int attribute) {
        TypedValue typedValue = new TypedValue();
        ((themes.ThemedContext) this.primary).getTheme().resolveAttribute(attribute, typedValue, true);
        return typedValue.data;
    }

    /**
     * Kind 14: takes copies of both synchronized maps, each under its own lock, so the loops below
     * run with neither lock held and callbacks cannot deadlock against writers.
     */
    public final void notifyResult(boolean all, Status status) {
        HashMap hashMap;
        synchronized (this.primary) {
            hashMap = new HashMap((Map) this.primary);
        }
        HashMap hashMap2;
        synchronized (this.secondary) {
            hashMap2 = new HashMap((Map) this.secondary);
        }
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            if (all || ((Boolean) entry.getValue()).booleanValue()) {
                throw new ClassCastException();
            }
        }
        // Every callback key in secondary receives the status wrapped in a ResultWrapper when all
        // is true; otherwise only keys whose Boolean value is true receive it. A null value here
        // would throw on unboxing.
        for (Map.Entry entry2 : (Set<Map.Entry>) hashMap2.entrySet()) {
            if (all || ((Boolean) entry2.getValue()).booleanValue()) {
                ((tasks.Callback) entry2.getKey()).reportError(new apierrors.ResultWrapper(status));
            }
        }
    }

    /**
     * Kind 11: builds one event from the client info in primary plus the setup info and passes it
     * to the EventLogger in secondary. A null argument sends nothing, and any Throwable from
     * building or logging is logged under "BillingLogger" and swallowed, so callers never see a
     * failure.
     */
    public final void logSetupEvent(S1_2 setupInfo) {
        if (setupInfo == null) {
            return;
        }
        try {
            i2_2 builder = j2_2.t();
            c2_2 clientInfo = (c2_2) this.primary;
            builder.e(clientInfo);
            builder.d();
            j2_2.n((j2_2) builder.q, setupInfo);
            ((EventLogger) this.secondary).log((j2_2) builder.b());
        } catch (Throwable th) {
            p0_2.g("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Follows the same pattern as logSetupEvent but attaches request info; null is skipped.
     */
    public final void logRequestEvent(U1_2 requestInfo) {
        if (requestInfo == null) {
            return;
        }
        try {
            i2_2 builder = j2_2.t();
            c2_2 clientInfo = (c2_2) this.primary;
            builder.e(clientInfo);
            builder.d();
            j2_2.o((j2_2) builder.q, requestInfo);
            ((EventLogger) this.secondary).log((j2_2) builder.b());
        } catch (Throwable th) {
            p0_2.g("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Unlike the setup and request variants there is no null check, so a null result info goes
     * into the builder and any failure that causes ends in the catch below.
     */
    public final void logResultEvent(Y1_2 resultInfo) {
        try {
            i2_2 builder = j2_2.t();
            c2_2 clientInfo = (c2_2) this.primary;
            builder.e(clientInfo);
            builder.d();
            j2_2.p((j2_2) builder.q, resultInfo);
            ((EventLogger) this.secondary).log((j2_2) builder.b());
        } catch (Throwable th) {
            p0_2.g("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Attaches state info with no null check; failures are logged and swallowed like the other log
     * methods.
     */
    public final void logStateEvent(m2_2 stateInfo) {
        try {
            i2_2 builder = j2_2.t();
            c2_2 clientInfo = (c2_2) this.primary;
            builder.e(clientInfo);
            builder.d();
            j2_2.r((j2_2) builder.q, stateInfo);
            ((EventLogger) this.secondary).log((j2_2) builder.b());
        } catch (Throwable th) {
            p0_2.g("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Attaches stats info; null is skipped and failures are swallowed.
     */
    public final void logStatsEvent(n2_2 statsInfo) {
        if (statsInfo == null) {
            return;
        }
        try {
            i2_2 builder = j2_2.t();
            c2_2 clientInfo = (c2_2) this.primary;
            builder.e(clientInfo);
            builder.d();
            j2_2.s((j2_2) builder.q, statsInfo);
            ((EventLogger) this.secondary).log((j2_2) builder.b());
        } catch (Throwable th) {
            p0_2.g("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Kind 20: stop() runs only on API 30 to 32 (R up to, but not including, TIRAMISU); on other
     * levels the codec is released without stopping. Example: on API 31 the codec is stopped and
     * then released; on API 35 with a tracker it is unregistered from the tracker and then
     * released.
     */
    @Override
    public final void stopAndRelease() {
        LoudnessTracker loudnessTracker = (LoudnessTracker) this.secondary;
        MediaCodec mediaCodec = (MediaCodec) this.primary;
        int sdk;
        try {
            sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.R && sdk < Build.VERSION_CODES.TIRAMISU) {
                mediaCodec.stop();
            }
        } catch (Throwable th) {
            // On the failing path the same unregister-and-release runs before the error is
            // rethrown, so a failed stop() does not leave the codec allocated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && loudnessTracker != null) {
                loudnessTracker.removeCodec(mediaCodec);
            }
            mediaCodec.release();
            throw th;
        }
        // Unregistering mirrors the constructor, which registers only on API 35+ with a non-null
        // tracker.
        if (sdk >= Build.VERSION_CODES.VANILLA_ICE_CREAM && loudnessTracker != null) {
            loudnessTracker.removeCodec(mediaCodec);
        }
        mediaCodec.release();
    }

    @Override
    public final void parseTransportPacket(TransportPacket transportPacket) {
        StreamState streamState = (StreamState) this.secondary;
        SparseArray sparseArray = streamState.readers;
        BitReader bitReader = (BitReader) this.primary;
        // Parsing goes on only when the first byte is 0 and the next byte has its top bit set; the
        // second read happens only if the first passes.
        if (transportPacket.readUnsignedByte() != 0 || (transportPacket.readUnsignedByte() & 128) == 0) {
            return;
        }
        // Skips the remaining 6 header bytes so the packet is positioned at the first 4-byte
        // program entry.
        transportPacket.skipBytes(6);
        // Integer division drops trailing bytes: 14 bytes left gives 3 entries and the last 2
        // bytes are not read as an entry.
        int count = transportPacket.bytesLeft() / 4;
        for (int i = 0; i < count; i++) {
            transportPacket.readBytes(bitReader.data, 0, 4);
            // The same 4-byte array is refilled for each entry, so the reader must be rewound
            // before decoding it.
            bitReader.setPosition(0);
            // Each entry is a 16-bit program number, 3 skipped bits and a 13-bit PID.
            int programNumber = bitReader.readBits(16);
            bitReader.skipBits(3);
            // Entries with program number 0 are consumed without registering anything.
            if (programNumber == 0) {
                bitReader.skipBits(13);
            } else {
                int pid = bitReader.readBits(13);
                // A PID that already has a reader is left alone, so remainingTables counts each
                // new PID once.
                if (sparseArray.get(pid) == null) {
                    sparseArray.put(pid, new ChannelHandler(new sections.SectionHandler(streamState, pid)));
                    streamState.remainingTables++;
                }
            }
        }
        // Removes the handler for PID 0 unless mode is 2.
        if (streamState.mode != 2) {
            sparseArray.remove(0);
        }
    }

    @Override
    public final void ignoreCallback(PacketSink packetSink, extractor.Options options, tracking.Cursor cursor) {
    }

    /**
     * Drops one client from the cache entry in primary, all under the pool in secondary. When the
     * count reaches 0 and the entry is not orphaned, it is put into exclusiveEntries under its
     * key. The nested blocks re-enter the same monitor.
     */
    @Override
    public final void releaseReference(Object obj) {
        cache.Pool pool = (cache.Pool) this.secondary;
        cache.Entry entry = (cache.Entry) this.primary;
        references.Reference toClose;
        synchronized (pool) {
            synchronized (pool) {
                // A release with no clients left fails this check before the count can go
                // negative.
                preconditions.Preconditions.checkState(entry.clientCount > 0);
                entry.clientCount--;
            }
            synchronized (pool) {
                if (!entry.orphan && entry.clientCount == 0) {
                    pool.exclusiveEntries.put(entry.key, entry);
                }
            }
            // The reference to close is chosen while the lock is held, but closing it, updating
            // params and evicting run after the lock is released, so they don't run under the
            // pool's monitor.
            toClose = pool.referenceToClose(entry);
        }
        references.Reference.closeSafely(toClose);
        pool.updateParams();
        pool.evictEntries();
    }

    /**
     * Offset is always 0; the crypto info comes from the payload.
     */
    @Override
    public final void queueSecureInput(int index, decoder.Payload payload, long timeUs, int flags) {
        ((MediaCodec) this.primary).queueSecureInputBuffer(index, 0, payload.cryptoInfo, timeUs, flags);
    }

    @Override
    public void applyParameters(Bundle bundle) {
        ((MediaCodec) this.primary).setParameters(bundle);
    }

    @Override
    public void flush() {
        ((MediaCodec) this.primary).flush();
    }

    /**
     * Input is always queued from offset 0 with the given size.
     */
    @Override
    public void queueInput(int index, int size, long timeUs, int flags) {
        ((MediaCodec) this.primary).queueInputBuffer(index, 0, size, timeUs, flags);
    }

    /**
     * Builds a new object on each call. Kind 8 makes a ContextTransport from the held context and
     * a freshly fetched ProducerFactory. Every other kind builds a Pipeline that fetches its
     * dependency from the primary Provider right away but receives the secondary Provider itself,
     * unfetched.
     */
    @Override
    public final Object get() {
        switch (this.kind) {
            case 8:
                Context context = (Context) ((ContextHolder) this.primary).value;
                return new scheduling.ContextTransport(context, (ProducerFactory) ((cache.CachedProvider) this.secondary).get());
            default:
                return new pipeline.Pipeline(new stats.Tracker(), new imagepool.PoolStats(), pipeline.Factory.DEFAULT, (pipeline.Dependency) ((Provider) this.primary).get(), (Provider) this.secondary);
        }
    }

    /**
     * false returns the buffer to the codec without rendering it.
     */
    @Override
    public void releaseOutput(int index) {
        ((MediaCodec) this.primary).releaseOutputBuffer(index, false);
    }

    /**
     * The codec callback wraps both this delegate and the listener; events are delivered on the
     * given handler.
     */
    @Override
    public void setFrameListener(FrameRenderedListener frameRenderedListener, Handler handler) {
        ((MediaCodec) this.primary).setOnFrameRenderedListener(new adapter.FrameCallback(this, frameRenderedListener, 1), handler);
    }

    /**
     * Only checks that the view, command name and arguments are non-null, throwing if any is null;
     * the command itself has no effect.
     */
    @Override
    public final void j(View view, String commandName, ReadableArray readableArray) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(commandName, "commandName");
        Intrinsics.checkNotNullParameter(readableArray, "args");
    }

    @Override
    public MediaFormat outputFormat() {
        return ((MediaCodec) this.primary).getOutputFormat();
    }

    @Override
    public void detachSurface() {
        ((MediaCodec) this.primary).detachOutputSurface();
    }

    /**
     * Reports false, meaning nothing recovered, when the base APK path from the application info
     * exists; otherwise it throws. It never returns true.
     */
    @Override
    public final boolean recoverBaseApk(UnsatisfiedLinkError unsatisfiedLinkError, A_2[] sources) {
        String sourceDir = ((Context) this.primary).getApplicationInfo().sourceDir;
        if (new File(sourceDir).exists()) {
            Log.w("soloader.recovery.CheckBaseApkExists", "Base apk exists: " + sourceDir);
            return false;
        }
        // The message names the missing path, then the ErrorReporter in secondary appends its own
        // details before the message is wrapped around the original link error.
        StringBuilder message = new StringBuilder("Base apk does not exist: ").append(sourceDir).append(". ");
        ((ErrorReporter) this.secondary).appendDetails(message);
        throw new u_2(message.toString(), unsatisfiedLinkError);
    }

    /**
     * A timeout of 0 makes the call non-blocking; when no input buffer is free it returns
     * MediaCodec.INFO_TRY_AGAIN_LATER instead of waiting.
     */
    @Override
    public int dequeueInputIndex() {
        return ((MediaCodec) this.primary).dequeueInputBuffer(0L);
    }

    @Override
    public int dequeueOutputIndex(MediaCodec.BufferInfo bufferInfo) {
        int dequeueOutputBuffer;
        // The output buffers changed; keep polling.
        do {
            // Timeout 0: INFO_TRY_AGAIN_LATER and INFO_OUTPUT_FORMAT_CHANGED go back to the
            // caller; only INFO_OUTPUT_BUFFERS_CHANGED is polled past.
            dequeueOutputBuffer = ((MediaCodec) this.primary).dequeueOutputBuffer(bufferInfo, 0L);
        } while (dequeueOutputBuffer == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED);
        return dequeueOutputBuffer;
    }

    /**
     * Renders the buffer at the given timestamp in nanoseconds rather than dropping it.
     */
    @Override
    public void releaseOutputAt(long renderTimeNs, int index) {
        ((MediaCodec) this.primary).releaseOutputBuffer(index, renderTimeNs);
    }

    @Override
    public void setScalingMode(int mode) {
        ((MediaCodec) this.primary).setVideoScalingMode(mode);
    }

    @Override
    public ByteBuffer getInputBuffer(int index) {
        return ((MediaCodec) this.primary).getInputBuffer(index);
    }

    @Override
    public void setOutputSurface(Surface surface) {
        ((MediaCodec) this.primary).setOutputSurface(surface);
    }

    @Override
    public ByteBuffer getOutputBuffer(int index) {
        return ((MediaCodec) this.primary).getOutputBuffer(index);
    }

    /**
     * Kind 9: finds the setter for propName in the map built from the view manager class; an
     * unknown prop is ignored without error. With no index the setter is called as (view, value);
     * with an index, as (view, index, value) for grouped setters.
     */
    @Override
    public final void v(View view, String propName, Object value) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(propName, "propName");
        a0_2 setters = (a0_2) this.secondary;
        ViewManager viewManager = (ViewManager) this.primary;
        n0_2 propSetter = (n0_2) setters.a.get(propName);
        if (propSetter != null) {
            String setterName = propSetter.a;
            Integer index = propSetter.d;
            try {
                if (index == null) {
                    // The argument array comes from n0_2.e and is nulled after the call so it does
                    // not keep the view or value.
                    Object[] args = (Object[]) n0_2.e.get();
                    args[0] = view;
                    args[1] = propSetter.a(view.getContext(), value);
                    propSetter.c.invoke(viewManager, args);
                    Arrays.fill(args, null);
                    return;
                }
                // Grouped setters use the three-slot array from n0_2.f, also nulled after a
                // successful call.
                Object[] groupArgs = (Object[]) n0_2.f.get();
                groupArgs[0] = view;
                groupArgs[1] = index;
                groupArgs[2] = propSetter.a(view.getContext(), value);
                propSetter.c.invoke(viewManager, groupArgs);
                Arrays.fill(groupArgs, null);
            } catch (Throwable th) {
                log.Logger.error(ViewManager.class, "Error while updating prop " + setterName, th);
                throw new JSApplicationIllegalArgumentException("Error while updating property '" + setterName + "' of a view managed by: " + viewManager.getName(), th);
            }
        }
    }

    /**
     * Turns the gradient in primary and the stops in secondary into a LinearGradient that spans a
     * width by height box. An angle gradient uses its angle directly; a direction gradient derives
     * one from the box's aspect ratio. Points use screen coordinates, with y growing downward.
     */
    @Override
    public final Shader createGradient(float width, float height) {
        shapes.Gradient gradient = (shapes.Gradient) this.primary;
        double degrees;
        if (gradient instanceof LinearStop) {
            degrees = ((LinearStop) gradient).angle;
        } else {
            if (!(gradient instanceof gradients.AngleStop)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            gradients.Angle direction = ((gradients.AngleStop) gradient).direction;
            double w = width;
            double h = height;
            // For a 100 by 100 box the four directions give 45, 135, 315 and 225 degrees in
            // ordinal order; for other boxes atan of the side ratio shifts them.
            switch (direction.ordinal()) {
                case 0:
                    degrees = 90 - Math.toDegrees(Math.atan(w / h));
                    break;
                case 1:
                    degrees = Math.toDegrees(Math.atan(w / h)) + 90;
                    break;
                case 2:
                    degrees = Math.toDegrees(Math.atan(w / h)) + 270;
                    break;
                case 3:
                    degrees = Math.toDegrees(Math.atan(h / w)) + 180;
                    break;
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            }
        }
        double fullTurn = 360;
        // % keeps the sign of degrees, so -30 first gives -30 and then 330 after the correction
        // below; results lie in [0, 360).
        double normalized = degrees % fullTurn;
        if (normalized < 0.0d) {
            normalized += fullTurn;
        }
        kotlin.Pair<float[], float[]> pointPair;
        // The four right angles use exact points along the box edges, which also avoids the tan of
        // 0 or 90 degrees in the general branch: 0 runs bottom to top, 90 left to right, 180 top
        // to bottom and 270 right to left.
        if (normalized == 0.0d) {
            pointPair = new kotlin.Pair<>(new float[]{0.0f, height}, new float[]{0.0f, 0.0f});
        } else if (normalized == 90.0d) {
            pointPair = new kotlin.Pair<>(new float[]{0.0f, 0.0f}, new float[]{width, 0.0f});
        } else if (normalized == 180.0d) {
            pointPair = new kotlin.Pair<>(new float[]{0.0f, 0.0f}, new float[]{0.0f, height});
        } else if (normalized == 270.0d) {
            pointPair = new kotlin.Pair<>(new float[]{width, 0.0f}, new float[]{0.0f, 0.0f});
        } else {
            // Project the corner the angle points to onto the gradient line through the centre.
            float slope = (float) Math.tan(Math.toRadians(90 - normalized));
            float perpendicularSlope = -1 / slope;
            float halfHeight = height / 2;
            float halfWidth = width / 2;
            float cornerX;
            float cornerY;
            // The quadrant picks which corner the angle points toward, as centre-relative
            // coordinates with y up.
            if (normalized < 90.0d) {
                cornerX = halfWidth;
                cornerY = halfHeight;
            } else if (normalized < 180.0d) {
                cornerX = halfWidth;
                cornerY = -halfHeight;
            } else if (normalized < 270.0d) {
                cornerX = -halfWidth;
                cornerY = -halfHeight;
            } else {
                cornerX = -halfWidth;
                cornerY = halfHeight;
            }
            float intercept = cornerY - (perpendicularSlope * cornerX);
            float dx = intercept / (slope - perpendicularSlope);
            float dy = (perpendicularSlope * dx) + intercept;
            // dy is subtracted for the end point because the centre-relative y axis points up
            // while screen y points down.
            float[] end = {halfWidth + dx, halfHeight - dy};
            float[] start = {halfWidth - dx, halfHeight + dy};
            pointPair = new kotlin.Pair<>(start, end);
        }
        float[] startPoint = pointPair.getFirst();
        float[] endPoint = pointPair.getSecond();
        float spanX = endPoint[0] - startPoint[0];
        float spanY = endPoint[1] - startPoint[1];
        // The start-to-end length, 141.42 for the 45-degree example, is what the stops are
        // resolved against.
        float length = (float) Math.sqrt((spanY * spanY) + (spanX * spanX));
        ArrayList resolved = stops.ListUtils.resolve((ArrayList) this.secondary, length);
        int[] colors = new int[resolved.size()];
        float[] positions = new float[resolved.size()];
        int size = resolved.size();
        int index = 0;
        int slot = 0;
        while (index < size) {
            Object next = resolved.get(index);
            index++;
            int nextSlot = slot + 1;
            // slot would turn negative only after an int overflow.
            if (slot < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            gradients.ColorStop colorStop = (gradients.ColorStop) next;
            Integer color = colorStop.color;
            Float position = colorStop.position;
            // A stop that lacks a color or a position leaves its slot at 0 in both arrays.
            if (color != null && position != null) {
                colors[slot] = color.intValue();
                positions[slot] = position.floatValue();
            }
            slot = nextSlot;
        }
        // CLAMP repeats the end colors beyond the start and end points.
        return new LinearGradient(startPoint[0], startPoint[1], endPoint[0], endPoint[1], colors, positions, Shader.TileMode.CLAMP);
    }

    /**
     * Kind 21: stores post-info for the key, taking a holder from the pool if the key has none,
     * and sets bit 8. An earlier post-info for the key is replaced, and takeCallback(key, 8)
     * returns it.
     */
    public final void putCallback(CacheKey cacheKey, itemanim.Callback callback) {
        SparseRefMap sparseRefMap = (SparseRefMap) this.primary;
        CacheEntryHolder cacheEntryHolder = (CacheEntryHolder) sparseRefMap.get(cacheKey);
        if (cacheEntryHolder == null) {
            cacheEntryHolder = CacheEntryHolder.obtain();
            sparseRefMap.put(cacheKey, cacheEntryHolder);
        }
        cacheEntryHolder.postInfo = callback;
        cacheEntryHolder.flags |= 8;
    }

    /**
     * Kind 0: asks the pool in primary for a bitmap of the byte size the config needs, then checks
     * that its allocation covers width x height x bytes-per-pixel before reshaping it. Example:
     * 100 by 50 with 4 bytes per pixel needs 20000 bytes; a smaller allocation throws "Check
     * failed.".
     */
    public final references.Reference obtainBitmap(int width, int height, Bitmap.Config config) {
        Intrinsics.checkNotNullParameter(config, "bitmapConfig");
        int sizeInByteForBitmap = BitmapUtil.getSizeInByteForBitmap(width, height, config);
        BitmapPool bitmapPool = (BitmapPool) this.primary;
        Bitmap bitmap = (Bitmap) bitmapPool.get(sizeInByteForBitmap);
        if (bitmap.getAllocationByteCount() >= BitmapUtil.getPixelSizeForBitmapConfig(config) * (width * height)) {
            bitmap.reconfigure(width, height, config);
            // The reference is bound to the pool and to the leak handler of the ReferenceFactory
            // in secondary.
            references.Reference reference = references.Reference.of(bitmap, bitmapPool, (leaks.Factory) ((support.ReferenceFactory) this.secondary).leakHandler);
            Intrinsics.checkNotNullExpressionValue(reference, "create(...)");
            return reference;
        }
        throw new IllegalStateException("Check failed.");
    }

    public final void postToHandler(observers.Observer observer) {
        synchronized (observer) {
        }
        // With a null handler in primary nothing is posted and the observer is not notified.
        Handler handler = (Handler) this.primary;
        if (handler != null) {
            handler.post(new runnables.PostTask(this, observer, 1));
        }
    }

    /**
     * Argument order is swapped: the first goes to secondary and the second to primary.
     */
    public TaggedDelegate(Object secondary, Object primary, int kind, boolean swapped) {
        // The boolean is never read; it only gives this constructor a signature distinct from the
        // (primary, kind, secondary) one.
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Kind 11: sets up the billing event logger that the log methods use, with the client info as
     * primary.
     */
    public TaggedDelegate(Context context, c2_2 clientInfo) {
        this.kind = 11;
        EventLogger eventLogger = new EventLogger();
        try {
            TransportRegistry.initialize(context);
            TransportRegistry registry = TransportRegistry.getInstance();
            destinations.Target target = destinations.Target.DEFAULT;
            ProducerFactory factory = registry.newFactory(target);
            encodings.Encoding encoding = new encodings.Encoding("proto");
            transforms.Transformer transformer = new transforms.Transformer(11);
            Set supportedEncodings = (Set) factory.supportedEncodings;
            // The factory must accept the "proto" encoding; otherwise the IllegalArgumentException
            // below is caught like any other setup failure.
            if (!supportedEncodings.contains(encoding)) {
                throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.", encoding, supportedEncodings));
            }
            eventLogger.transport = new ProducerFactory((runtime.Backend) factory.backend, encoding, transformer, (TransportRegistry) factory.registry);
        } catch (Throwable e) {
            // Any failure in transport setup marks the logger disabled instead of failing
            // construction, so the log methods still have a logger to call.
            eventLogger.disabled = true;
        }
        this.secondary = eventLogger;
        this.primary = clientInfo;
    }

    public TaggedDelegate(BitmapPool bitmapPool, support.ReferenceFactory referenceFactory) {
        this.kind = 0;
        // Only the reference factory is null-checked; a null pool fails later, in obtainBitmap.
        Intrinsics.checkNotNullParameter(referenceFactory, "closeableReferenceFactory");
        this.primary = bitmapPool;
        this.secondary = referenceFactory;
    }

    /**
     * Kind 20: wraps the codec and, on API 35+ with a tracker, registers it for loudness control.
     */
    public TaggedDelegate(MediaCodec mediaCodec, LoudnessTracker loudnessTracker) {
        this.kind = 20;
        this.primary = mediaCodec;
        this.secondary = loudnessTracker;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM || loudnessTracker == null) {
            return;
        }
        LoudnessCodecController loudnessCodecController = (LoudnessCodecController) loudnessTracker.controller;
        // The codec is recorded in the tracker's set when there is no controller, or when the
        // controller accepts it; the check fails if the codec was already in the set. A codec the
        // controller rejects is not recorded.
        if (loudnessCodecController == null || loudnessCodecController.addMediaCodec(mediaCodec)) {
            mediautil.Asserts.checkState(((HashSet) loudnessTracker.codecs).add(mediaCodec));
        }
    }

    public TaggedDelegate(ViewManager viewManager) {
        this.kind = 9;
        this.primary = viewManager;
        // The setter map is built once from the manager's class and reused by every v call on this
        // instance.
        this.secondary = b0_2.c(viewManager.getClass());
    }

    /**
     * Kinds 6, 13, 14, 15 and 21 get the slot contents their methods expect; kind 13 leaves
     * secondary null so snapshot fills it lazily. Any other kind gets the same immutable empty
     * list in both slots.
     */
    public TaggedDelegate(int kind) {
        this.kind = kind;
        switch (kind) {
            case 6:
                // 512 is only the initial capacity; the stream grows for larger entries.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(512);
                this.primary = byteArrayOutputStream;
                this.secondary = new DataOutputStream(byteArrayOutputStream);
                return;
            case 13:
                this.primary = new HashMap();
                return;
            case 14:
                this.primary = Collections.synchronizedMap(new WeakHashMap());
                this.secondary = Collections.synchronizedMap(new WeakHashMap());
                return;
            case 15:
                this.primary = new SparseIntArray();
                this.secondary = stats.Registry.INSTANCE;
                return;
            case 21:
                this.primary = new SparseRefMap(0);
                this.secondary = new ObjectArrayList();
                return;
            default:
                List list = Collections.EMPTY_LIST;
                this.secondary = list;
                this.primary = list;
                return;
        }
    }

    /**
     * Kind 2: only the sink is held, and primary stays null.
     */
    public TaggedDelegate(codec.Sink sink) {
        this.kind = 2;
        this.secondary = sink;
    }

    public TaggedDelegate(Source source, int[] table) {
        this.kind = 12;
        // The raw source is wrapped in a buffered source; the int table is kept as given.
        this.primary = Okio.buffer(source);
        this.secondary = table;
    }

    public TaggedDelegate(StreamState dest) {
        this.kind = 17;
        this.secondary = dest;
        // The 4-byte reader matches the size of one program entry in parseTransportPacket.
        this.primary = new BitReader(4, new byte[4]);
    }
}
