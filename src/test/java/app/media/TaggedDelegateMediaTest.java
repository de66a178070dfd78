/*
 * Tests TaggedDelegate in three roles, chosen by its constructor: a MediaCodec adapter registered
 * with a loudness tracker, a PAT section parser that adds one table reader per program PID, and a
 * linear-gradient builder. The codec test uses Robolectric's shadow codec and codec list. The PAT
 * and gradient tests read the results from the stream state or, through reflection, from the
 * shader's fields.
 */
package app.media;

import static org.junit.Assert.*;

import android.graphics.*;
import android.media.*;
import android.os.Bundle;
import android.view.Surface;
import audio.LoudnessTracker;
import gradients.*;
import java.util.ArrayList;
import java.util.List;
import mediautil.TransportPacket;
import mpegts.ChannelHandler;
import mpegts.StreamState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TaggedDelegateMediaTest {
    @Test
    public void codecAdapterRunsCodecAndLeavesLoudnessTracker() throws Exception {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
        // The shadow decoder uses 64-byte buffers and copies each input buffer unchanged to its
        // output.
        ShadowMediaCodec.addDecoder("copy", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in)));
        // Listing the codec is what lets createByCodecName find it.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("copy").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build()).build());
        MediaCodec codec = MediaCodec.createByCodecName("copy");
        // Configured with a surface, so the setOutputSurface and detachSurface calls below have
        // one to replace.
        codec.configure(format, new Surface(new SurfaceTexture(1)), null, 0);
        codec.start();
        LoudnessTracker tracker = new LoudnessTracker(LoudnessCodecController.create(1));
        TaggedDelegate adapter = new TaggedDelegate(codec, tracker);
        // Building the adapter is enough to register the codec with the tracker.
        assertTrue(tracker.codecs.contains(codec));
        int in = adapter.dequeueInputIndex();
        adapter.getInputBuffer(in).put(new byte[] {4, 5, 6});
        adapter.queueInput(in, 3, 70, 0);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // The first output dequeue reports the format change before any data.
        assertEquals(MediaCodec.INFO_OUTPUT_FORMAT_CHANGED, adapter.dequeueOutputIndex(info));
        assertEquals(44100, adapter.outputFormat().getInteger(MediaFormat.KEY_SAMPLE_RATE));
        int out = adapter.dequeueOutputIndex(info);
        // The input timestamp of 70 µs comes through to the output.
        assertEquals(70, info.presentationTimeUs);
        // Offset plus 2 is the third input byte, 6, copied as it was.
        assertEquals(6, adapter.getOutputBuffer(out).get(info.offset + 2));
        adapter.releaseOutput(out);
        adapter.setOutputSurface(new Surface(new SurfaceTexture(2)));
        adapter.detachSurface();
        adapter.queueSecureInput(adapter.dequeueInputIndex(), new decoder.Payload(), 80, 0);
        in = adapter.dequeueInputIndex();
        adapter.queueInput(in, 0, 90, 0);
        // Releases the next output with render time 5; the assertion after it shows it carries the
        // 90 µs timestamp of the last input.
        adapter.releaseOutputAt(5, adapter.dequeueOutputIndex(info));
        assertEquals(90, info.presentationTimeUs);
        adapter.applyParameters(new Bundle());
        adapter.setScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        adapter.flush();
        List<Object> frames = new ArrayList<>();
        // A null handler is passed; the listener gets the adapter, not the codec, as its source.
        adapter.setFrameListener((source, timeUs, nanos) -> frames.add(source), null);
        ((MediaCodec.OnFrameRenderedListener) ReflectionHelpers.getField(codec, "mOnFrameRenderedListener")).onFrameRendered(codec, 33, 1);
        assertEquals(List.of(adapter), frames);
        adapter.stopAndRelease();
        // Stopping and releasing through the adapter also removes the codec from the tracker.
        assertTrue(tracker.codecs.isEmpty());
        // The platform controller let the codec go, so it takes it again.
        assertTrue(((LoudnessCodecController) tracker.controller).addMediaCodec(codec));
    }

    private static StreamState readPat(int mode, int tableId) {
        // Reader 0 starts as a "pat" marker, so the tests can see whether parsing removes it.
        StreamState state = new StreamState(mode);
        state.readers.put(0, "pat");
        // Header, then programs 0 (network PID 0x10), 1 and 2 (both PID 0x100) and 3 (PID 0x101).
        byte[] section = {(byte) tableId, (byte) 0xb0, 0x1d, 0, 1, (byte) 0xc1, 0, 0,
                0, 0, (byte) 0xe0, 0x10, 0, 1, (byte) 0xe1, 0, 0, 2, (byte) 0xe1, 0, 0, 3, (byte) 0xe1, 1};
        new TaggedDelegate(state).parseTransportPacket(new TransportPacket(section));
        return state;
    }

    @Test
    public void patAddsOneTableReaderPerProgramPid() {
        // Programs 1 and 2 share PID 0x100 and program 0 is the network entry, so two distinct
        // PIDs give two readers and two remaining tables. The size of 2 shows that the PAT reader
        // at 0 was removed in mode 0.
        StreamState state = readPat(0, 0);
        assertEquals(2, state.remainingTables);
        assertEquals(2, state.readers.size());
        assertEquals(0x100, ((ChannelHandler) state.readers.get(0x100)).handler.pid);
        assertEquals(0x101, ((ChannelHandler) state.readers.get(0x101)).handler.pid);
        // In HLS mode the PAT reader stays; a section of another table is skipped.
        assertEquals("pat", readPat(2, 0).readers.get(0));
        // Table id 2 is not a PAT, so the section adds no tables.
        assertEquals(0, readPat(0, 2).remainingTables);
    }

    private static LinearGradient shader(Object direction, float width, float height, ColorStop... stops) {
        // Builds the gradient with the given stops and reads it back as the shader.
        return (LinearGradient) new TaggedDelegate(direction, 0, new ArrayList(List.of(stops))).createGradient(width, height);
    }

    private static float[] line(Object direction, float width, float height) {
        LinearGradient shader = shader(direction, width, height, new ColorStop(Color.RED, null), new ColorStop(Color.BLUE, null));
        float[] points = new float[4];
        for (int i = 0; i < 4; i++) {
            // The start and end points are read from the shader's private fields in the order x0,
            // y0, x1, y1.
            points[i] = ReflectionHelpers.getField(shader, new String[] {"mX0", "mY0", "mX1", "mY1"}[i]);
        }
        return points;
    }

    @Test
    public void gradientRunsToCornerWithStopsOnItsLength() {
        // On a 100×100 box, "to top right" runs from the bottom-left corner (0,100) to the
        // top-right corner (100,0).
        assertArrayEquals(new float[] {0, 100, 100, 0}, line(new AngleStop(Angle.TO_TOP_RIGHT), 100, 100), 1e-4f);
        // The line is 141.42 px long; a stop without a color keeps color and position 0.
        LinearGradient shader = shader(new AngleStop(Angle.TO_TOP_RIGHT), 100, 100, new ColorStop(Color.RED, null),
                new ColorStop(null, 20f), new ColorStop(Color.GREEN, 70.71f), new ColorStop(Color.BLUE, null));
        // Green at 70.71 px on the 141.42 px line gives 0.5, and the last stop, which has no
        // position, lands at 1.
        assertArrayEquals(new float[] {0, 0, 0.5f, 1}, ReflectionHelpers.getField(shader, "mPositions"), 1e-4f);
        long[] colors = ReflectionHelpers.getField(shader, "mColorLongs");
        assertEquals(0, Color.toArgb(colors[1]));
        assertEquals(Color.GREEN, Color.toArgb(colors[2]));
    }

    @Test
    public void gradientRightAnglesAndOtherCorners() {
        // At 0° the line runs from the bottom edge up, at 90° left to right, and at 540°, which
        // wraps to 180°, top to bottom. At -90° it runs right to left. Each line keeps x or y at 0
        // instead of centring on the box.
        assertArrayEquals(new float[] {0, 50, 0, 0}, line(new LinearStop(0), 100, 50), 0);
        assertArrayEquals(new float[] {0, 0, 100, 0}, line(new LinearStop(90), 100, 50), 0);
        assertArrayEquals(new float[] {0, 0, 0, 50}, line(new LinearStop(540), 100, 50), 0);
        assertArrayEquals(new float[] {100, 0, 0, 0}, line(new LinearStop(-90), 100, 50), 0);
        // On a 100×100 box, "to bottom left" runs from (100,0) to (0,100).
        assertArrayEquals(new float[] {100, 0, 0, 100}, line(new AngleStop(Angle.TO_BOTTOM_LEFT), 100, 100), 1e-4f);
        // A gradient subclass the builder does not know ends in NoWhenBranchMatchedException.
        assertThrows(kotlin.NoWhenBranchMatchedException.class, () -> line(new shapes.Gradient() {}, 1, 1));
    }
}
