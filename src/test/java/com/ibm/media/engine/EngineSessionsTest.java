/*
 * Exercises the sessions and data path of StreamingEngine end to end. Before each test an
 * application input registered as "src" gets a 2x1 BGRA video stream and a text stream. Each test
 * then builds one output path: Swing rendering, recording to a file, application output, RTP to
 * the application, RTSP input by URI or from an RTP session, or the echo canceller. It feeds the
 * streams with putData and checks what arrives at the far end. Failed calls are checked through
 * StreamingEngineTest.assertError, and the engine is deleted after each test so the next
 * getInstance builds a new one.
 */
package com.ibm.media.engine;

import static com.ibm.media.engine.StreamingEngineTest.assertError;
import static org.junit.Assert.*;

import com.ibm.media.exceptions.*;
import com.ibm.media.renderer.swing.IRendererLayoutManager;
import com.ibm.media.renderer.swing.RendererMgrSwing;
import com.ibm.media.renderer.swing.TextRenderer;
import com.ibm.media.renderer.swing.VideoRenderer;
import com.ibm.media.types.ColorFormat;
import com.ibm.media.types.ConfigAudioUncomp;
import com.ibm.media.types.ConfigVideoUncomp;
import com.ibm.media.types.IConfigVideoUncomp;
import com.ibm.media.types.IMediaConfig;
import com.ibm.media.types.MediaType;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 11-15 and 17: sessions and the data path of the stand-in engine. */
public class EngineSessionsTest {

    /**
     * Set afresh by start before each test.
     */
    StreamingEngine engine;
    AppInputModuleConfig app;
    AppInputModuleStream video, text;

    /** What an application output or a non-blocking output stream receives. */
    static class Collector implements IAppOutputStreamUncomp, INonBlockingOutputStream {
        /**
         * events records putConfig and putData calls as text in call order; data keeps trimmed
         * copies of the bytes from putData or nonBlockingWrite.
         */
        List<String> events = new ArrayList<>();
        List<byte[]> data = new ArrayList<>();

        public boolean putConfig(int mediaType, IMediaConfig mediaConfig) {
            // The config is cast to IConfigVideoUncomp, so a Collector can only take configs of
            // uncompressed video.
            events.add("config " + mediaType + " " + ((IConfigVideoUncomp) mediaConfig).getWidth());
            return true;
        }

        public void putData(byte[] dat, int numBytes, long timeMs) {
            events.add("data " + numBytes + " at " + timeMs);
            data.add(Arrays.copyOf(dat, numBytes));
        }

        public int nonBlockingWrite(byte[] dat, int numBytes) {
            data.add(Arrays.copyOf(dat, numBytes));
            // Reports every byte as written.
            return numBytes;
        }
    }

    @Before
    public void start() {
        // The engine is loaded from the directory that StreamingEngineTest reads from engine.dir;
        // clearing the trace keeps errors of an earlier test from surfacing in assertError.
        engine = StreamingEngine.getInstance(StreamingEngineTest.ENGINE_DIR);
        ErrMgr.ClearErrorTrace();
        app = engine.getInputModuleManager().createNewAppInput();
        // A 2x1 BGRA frame holds two pixels of four bytes, which is why video data below comes in
        // 8-byte frames.
        video = app.addStream(MediaType.Video_Uncompressed, new ConfigVideoUncomp(2, 1, ColorFormat.BGRA));
        text = app.addStream(MediaType.Text_Uncompressed, null);
        // Sessions find this input by the name "src".
        engine.getInputRegistration().registerInputModule("src", app);
    }

    @After
    public void delete() {
        // Deleting the singleton lets the next test's getInstance create a new engine.
        StreamingEngine.delete();
    }

    /**
     * Casting each int to byte lets values above 127, such as 0xff, be written plainly.
     */
    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++)
            b[i] = (byte) values[i];
        return b;
    }

    @Test
    public void rendersAnInputIntoSwingRenderers() throws Exception {
        List<JPanel> shown = new ArrayList<>();
        // The layout manager keeps the renderer panels it is given, so the test can see what play
        // shows and stop removes.
        RendererMgrSwing renderers = new RendererMgrSwing(new IRendererLayoutManager() {
            public void addNewRenderer(JPanel rend) { shown.add(rend); }
            public void removeRenderer(JPanel rend) { shown.remove(rend); }
        }, null);
        // A third stream, AVC, which this session has no decoder for.
        app.addStream(MediaType.Video_AVC, null);
        RenderOutputModuleType render = engine.getOutputModuleManager().enableRenderOutput();
        RenderSession session = render.createRenderSessionRegInput(renderers, "src");
        // The session refers to its input module by the module's native pointer.
        assertEquals(app.getNativePointer(), session.getInputModuleConfig());
        assertEquals(3, session.getNumInputStreams());
        assertEquals(MediaType.Text_Uncompressed, session.getInputStreamConfig(1).getMediaType());
        assertTrue(session.renderInputStream(0));
        assertTrue(session.renderInputStream(1));
        assertFalse(session.renderInputStream(2));
        // Rendering stream 2 fails with SENotSupportedException naming the missing decoder.
        assertError(SENotSupportedException.class, "no decoder");
        session.setDelayMsecs(150);
        assertEquals(150, session.getDelayMsecs());

        assertTrue(session.play());
        // play adds one panel for each rendered stream, in stream order: video first, then text.
        assertEquals(2, shown.size());
        VideoRenderer frame = (VideoRenderer) shown.get(0);
        TextRenderer lines = (TextRenderer) shown.get(1);
        assertEquals(2, frame.getImageSize().width);
        video.putData(bytes(0x10, 0x20, 0x30, 0xff, 1, 2, 3, 4), 0, 8, 40);
        // Each four BGRA bytes become one int with the first byte lowest: 10 20 30 ff gives
        // 0xff302010, and 1 2 3 4 gives 0x04030201.
        assertArrayEquals(new int[] {0xff302010, 0x04030201}, frame.getSampleBuffer());
        byte[] image = Arrays.copyOf(bytes(0x10, 0x20, 0x30, 0xff), 64);
        image[63] = 0x7f;
        // A 4x4 image of 64 bytes resizes the frame; its last byte, 0x7f, is the alpha of pixel
        // 15, giving 0x7f000000.
        video.putVarSizeImage(image, 0, 64, 60, 4, 4);
        assertEquals(4, frame.getImageSize().height);
        assertEquals(0x7f000000, frame.getSampleBuffer()[15]);
        text.putData("hello\nworld".getBytes("UTF-8"), 0, 11, 80);
        // Each line of the text sample is shown with a trailing newline.
        assertEquals("hello\nworld\n", ((JTextPane) lines.getComponent(0)).getText());
        // Session time follows the newest sample time, 80 ms.
        assertEquals(80, session.getTimeMsecs());

        assertTrue(session.canPause());
        assertTrue(session.pause());
        video.putData(bytes(9, 9, 9, 9, 9, 9, 9, 9), 0, 8, 120);
        // While paused, the frame at 120 ms is not drawn, so the first pixel keeps its earlier
        // value.
        assertEquals(0xff302010, frame.getSampleBuffer()[0]);
        assertFalse(session.canSeek());
        assertFalse(session.seekMsecs(0));
        assertError(SENotSupportedException.class, "seek");
        // This input has no duration, so 0 is reported.
        assertEquals(0, session.getDurationMsecs());

        assertTrue(session.stop());
        // stop removes both panels again.
        assertTrue(shown.isEmpty());
        render.doneWithSession(session);
        // An unknown input name gives null and an SENotFoundException that names it.
        assertNull(render.createRenderSessionRegInput(renderers, "nobody"));
        assertError(SENotFoundException.class, "nobody");
    }

    @Test
    public void recordsChosenStreamsToAFile() throws Exception {
        FileOutputModuleType files = engine.getOutputModuleManager().enableFileOutput();
        // The default file type code and the three listed types; a code not in the list is
        // refused.
        assertEquals(778924084, files.getDefaultFileType());
        assertEquals(3, files.getFileTypeList().length);
        assertFalse(files.setDefaultFileType(0x78787878));
        assertError(SENotSupportedException.class, "file type");

        File out = new File("target/record-test.raw");
        RecordSession session = files.createRecordSessionRegInput(out.getPath(), "src");
        // Only stream 0, the video, is recorded.
        assertTrue(session.recordInputStream(0));
        assertFalse(session.suspend());
        // Suspending before start fails with SEWrongStateException.
        assertError(SEWrongStateException.class, "not recording");
        assertTrue(session.start());
        video.putData(bytes(1, 2), 0, 2, 100);
        text.putData(bytes('t'), 0, 1, 150);
        video.putData(bytes(3, 4), 0, 2, 200);
        assertTrue(session.suspend());
        video.putData(bytes(5, 6), 0, 2, 250);
        assertTrue(session.resume());
        video.putData(bytes(7, 8), 0, 2, 300);
        assertTrue(session.stop());
        // The file holds the raw video bytes only: 1 2 and 3 4 before the suspend and 7 8 after
        // the resume; 5 6 came while suspended and 't' is on a stream that is not recorded.
        assertArrayEquals(bytes(1, 2, 3, 4, 7, 8), Files.readAllBytes(out.toPath()));
        // 200 ms is the span from the first recorded time, 100, to the last, 300.
        assertEquals(200, session.getDurationMsecs());
        files.DoneWithSession(session);
    }

    @Test
    public void handsDataToAnApplicationOutput() throws Exception {
        RtspOutputModuleType rtsp = engine.getOutputModuleManager().enableRtspOutput();
        AppOutputModuleType outputs = engine.getOutputModuleManager().enableAppOutput();
        // Until startRtsp, the rtsp URL for "src" cannot be resolved, so no session is made.
        assertNull(outputs.createAppOutputSessionUrl("rtsp", "localhost", 554, "src"));
        assertError(SENotFoundException.class, "cannot resolve");
        assertTrue(rtsp.startRtsp());
        AppOutputSession session = outputs.createAppOutputSessionUrl("rtsp", "localhost", 554, "src");
        Collector out = new Collector();
        assertTrue(session.enableOutputOfInputStream(0, out));
        video.putData(bytes(1, 1, 1, 1, 1, 1, 1, 1), 0, 8, 10);
        // Data sent before start does not reach the output.
        assertTrue(out.events.isEmpty());
        assertTrue(session.start());
        video.putData(bytes(1, 2, 3, 4, 5, 6, 7, 8), 0, 8, 20);
        text.putData(bytes('x'), 0, 1, 30);
        assertTrue(session.stop());
        video.putData(bytes(1, 2, 3, 4, 5, 6, 7, 8), 0, 8, 40);
        // After start the config comes first and then the data at 20 ms; the text stream is not
        // enabled, and the data at 40 ms came after stop.
        assertEquals(Arrays.asList("config " + MediaType.Video_Uncompressed + " 2", "data 8 at 20"), out.events);
        assertEquals(0, session.getDurationMsecs());
        // The decryptor settings of stream 0 use a 16-byte key.
        assertEquals(16, session.getDecryptorSettings(0).getKeyLength());
        outputs.DoneWithSession(session);
    }

    @Test
    public void streamsRtpPacketsToTheApplication() throws Exception {
        RtspOutputModuleType rtsp = engine.getOutputModuleManager().enableRtspOutput();
        assertTrue(rtsp.setRtspPortNumber(8554));
        assertTrue(rtsp.setRtspOverHttpPortNumber(8080));
        assertEquals(8080, rtsp.getRtspOverHttpPortNumber());
        assertTrue(rtsp.startRtspOverHttp());
        // The method name is spelled stopRstpOverHttp in this API.
        rtsp.stopRstpOverHttp();

        // The audio stream is added before the session is made, so the session sees three streams:
        // video, text and audio, in that order.
        app.addStream(MediaType.Audio_MPEG4_AAC, null);
        IAppRtpRtcpSession session = rtsp.newAppRtpRtcpOutput("src");
        assertEquals(3, session.getNumStreams());
        IAppRtpRtcpStream stream = session.getStream(0);
        // The video stream is described with dynamic RTP payload type 96.
        assertTrue(stream.getSdpMediaDescString().startsWith("m=video 0 RTP/AVP 96\r\na=rtpmap:96 "));
        assertTrue(session.getStream(1).getSdpMediaDescString().startsWith("m=text "));
        assertTrue(session.getStream(2).getSdpMediaDescString().startsWith("m=audio "));
        Collector rtp = new Collector();
        stream.setRtpRtcpOutput(rtp, new Collector());
        // The RTCP input accepts all 8 bytes written to it.
        assertEquals(8, stream.getRtcpInput().nonBlockingWrite(new byte[8], 8));

        // This frame is sent before startStreaming, so it is not passed on.
        video.putData(bytes(1, 2, 3, 4, 5, 6, 7, 8), 0, 8, 1000);
        assertTrue(session.startStreaming());
        // The text stream added after the session was made is not part of it.
        app.addStream(MediaType.Text_Uncompressed, null).putData(bytes('x'), 0, 1, 1500);  // not in the session made before it
        video.putData(bytes(1, 2, 3, 4, 5, 6, 7, 8), 0, 8, 0x01020304);
        video.putData(bytes(9, 9), 0, 2, 2000);
        assertEquals(2, rtp.data.size());
        // A 12-byte RTP header: 0x80 (version 2), payload type 96, sequence number 0, the time in
        // ms as the 32-bit timestamp (0x01020304 here), an SSRC of 0, then the 8 payload bytes.
        assertArrayEquals(bytes(0x80, 96, 0, 0, 1, 2, 3, 4, 0, 0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8), rtp.data.get(0));
        // The sequence number rises to 1, and 2000 ms becomes the timestamp 0x000007d0.
        assertArrayEquals(bytes(0x80, 96, 0, 1, 0, 0, 0x07, 0xd0, 0, 0, 0, 0, 9, 9), rtp.data.get(1));
        assertTrue(session.stopStreaming());
        video.putData(bytes(9, 9), 0, 2, 3000);
        // After stopStreaming nothing more is sent.
        assertEquals(2, rtp.data.size());
        assertNull(rtsp.newAppRtpRtcpOutput("nobody"));
        assertError(SENotFoundException.class, "nobody");
    }

    @Test
    public void receivesAnRtspInputByUri() throws Exception {
        RtspOutputModuleType rtsp = engine.getOutputModuleManager().enableRtspOutput();
        rtsp.setRtspPortNumber(8554);
        InputModuleManager inputs = engine.getInputModuleManager();
        // Before startRtsp the URI cannot be found, and the error names it.
        assertNull(inputs.createNewRtspInput("rtsp://localhost:8554/src", 0, null, false));
        assertError(SENotFoundException.class, "rtsp://localhost:8554/src");
        rtsp.startRtsp();
        // A URI with the wrong port, 9999, is not found either.
        assertNull(inputs.createNewRtspInput("rtsp://localhost:9999/src", 0, null, false));
        assertError(SENotFoundException.class, "9999");

        RtspInputModuleConfig remote = inputs.createNewRtspInput("rtsp://localhost:8554/src", 0, null, false);
        remote.setBufferDelayMsecs(300);
        assertEquals(300, remote.getBufferDelayMsecs());
        PtpConfSession ptp = engine.getPtpConfManager().newSession(3, "conf");
        // The PTP session with id 3 is passed when making an RTSP input in PTP mode.
        assertNotNull(inputs.createNewRtspInputPtp("rtsp://localhost:8554/src", 0, null, ptp, 1));
        engine.getInputRegistration().registerInputModule("remote", remote);
        AppOutputSession session = engine.getOutputModuleManager().enableAppOutput().createAppOutputSessionRegInput("remote");
        Collector out = new Collector();
        session.enableOutputOfInputStream(0, out);
        session.start();
        // A stream added after the remote input was made is not carried by it.
        app.addStream(MediaType.Text_Uncompressed, null).putData(bytes('x'), 0, 1, 40);  // not carried by the input made before it
        video.putData(bytes(1, 2, 3, 4, 5, 6, 7, 8), 0, 8, 50);
        text.putData(bytes('a', 'b'), 0, 2, 60);
        // Only stream 0 is enabled, so only the video config and its data arrive.
        assertEquals(Arrays.asList("config " + MediaType.Video_Uncompressed + " 2", "data 8 at 50"), out.events);
        RtspInputStats stats = remote.getRtspInputStats();
        // Two packets arrived, the video and the text sample, and the count of 10 matches their
        // payloads: 8 + 2 bytes.
        assertEquals(10, stats.getNumBytesReceived());
        assertEquals(2, stats.getNumPacketsReceived());
    }

    @Test
    public void receivesRtpFromAnApplicationSession() throws Exception {
        RtspOutputModuleType rtsp = engine.getOutputModuleManager().enableRtspOutput();
        IAppRtpRtcpSession output = rtsp.newAppRtpRtcpOutput("src");
        // This input takes its packets straight from an application RTP session.
        RtspInputModuleConfig relay = engine.getInputModuleManager().createNewRtspInput(output);
        engine.getInputRegistration().registerInputModule("relay", relay);
        AppOutputSession session = engine.getOutputModuleManager().enableAppOutput().createAppOutputSessionRegInput("relay");
        Collector out = new Collector();
        // Only stream 1, the text, is enabled; text has no config, so only data shows up.
        session.enableOutputOfInputStream(1, out);
        session.start();
        text.putData(bytes('h', 'i'), 0, 2, 70);
        assertEquals(Arrays.asList("data 2 at 70"), out.events);
        RtspInputStats stats = relay.getRtspInputStats();
        // 14 bytes is one packet: a 12-byte RTP header as laid out in the RTP test plus 2 payload
        // bytes.
        assertEquals(14, stats.getNumBytesReceived());
        session.stop();
        text.putData(bytes('h', 'i'), 0, 2, 90);
        // After stop, the text at 90 ms adds no packet.
        assertEquals(1, stats.getNumPacketsReceived());

        // an application's own session: packets with a sequence gap, and a receiver report back
        Collector rtcpIn = new Collector();
        // setRtpRtcpOutput stores here the stream that the input reads RTP packets from, so the
        // test can write packets into it.
        INonBlockingOutputStream[] receivers = new INonBlockingOutputStream[1];
        IAppRtpRtcpSession own = new IAppRtpRtcpSession() {
            public int getNumStreams() { return 1; }
            public IAppRtpRtcpStream getStream(int idx) {
                return new IAppRtpRtcpStream() {
                    public String getSdpMediaDescString() { return "m=audio 0 RTP/AVP 96\r\n"; }
                    public void setRtpRtcpOutput(INonBlockingOutputStream rtp, INonBlockingOutputStream rtcp) { receivers[0] = rtp; }
                    public INonBlockingOutputStream getRtcpInput() { return rtcpIn; }
                };
            }
            public boolean startStreaming() { return true; }
            public boolean stopStreaming() { return true; }
        };
        RtspInputModuleConfig input = engine.getInputModuleManager().createNewRtspInput(own);
        // Sequence numbers 1 and then 4 leave out 2 and 3, which count as two lost packets; each
        // packet is 12 header bytes plus 1 payload byte.
        assertEquals(13, receivers[0].nonBlockingWrite(bytes(0x80, 96, 0, 1, 0, 0, 0, 5, 0, 0, 0, 0, 7), 13));
        assertEquals(13, receivers[0].nonBlockingWrite(bytes(0x80, 96, 0, 4, 0, 0, 0, 9, 0, 0, 0, 0, 7), 13));
        // A 2-byte packet is shorter than the header, so nothing is taken and a "bad packet" error
        // is left.
        assertEquals(0, receivers[0].nonBlockingWrite(bytes(0x80, 96), 2));
        assertError(SEInvalidParameterException.class, "bad packet");
        RtspInputStats ownStats = input.getRtspInputStats();
        // Only the two well-formed packets are counted.
        assertEquals(2, ownStats.getNumPacketsReceived());
        assertEquals(2, ownStats.getNumPacketsLost());
        ownStats.updateStats();
        // updateStats sends a receiver report to the session's RTCP input: 0x80, packet type 201,
        // and length 1, meaning (1 + 1) * 4 = 8 bytes, then SSRC 0.
        assertArrayEquals(bytes(0x80, 201, 0, 1, 0, 0, 0, 0), rtcpIn.data.get(0));
    }

    @Test
    public void reportsActiveSpeakerChanges() throws Exception {
        EchoCancellerSettings echo = engine.enableEchoCancellation();
        // Headphone mode starts off.
        assertFalse(echo.inHeadPhoneMode());
        assertTrue(echo.setHeadPhoneMode(true));
        assertTrue(echo.inHeadPhoneMode());
        List<Boolean> changes = new ArrayList<>();
        // The handler receives true when speaking starts and false when it stops.
        echo.setActiveSpeakerDetHandler(changes::add);
        // 8000 Hz mono; each 4-byte putData carries two 16-bit little-endian samples.
        AppInputModuleStream mic = app.addStream(MediaType.Audio_Uncompressed, new ConfigAudioUncomp(8000, 1));
        mic.putData(bytes(0x10, 0, 0xf0, 0xff), 0, 4, 0);       // 16 and -16: quiet
        mic.putData(bytes(0x10, 0, 0xd0, 0x07), 0, 4, 20);      // 2000: speaking
        mic.putData(bytes(0x18, 0xfc, 0, 0), 0, 4, 40);         // -1000: quiet
        mic.putData(bytes(0x17, 0xfc, 0, 0), 0, 4, 60);         // -1001: still speaking
        mic.putData(bytes(0xe8, 0x03, 0, 0), 0, 4, 80);         // 1000: quiet
        // A sample counts as speech when its magnitude is above 1000: 2000 and -1001 start speech,
        // while ±1000 and ±16 are quiet. Only changes are reported, so the first quiet frame gives
        // nothing.
        assertEquals(Arrays.asList(true, false, true, false), changes);
    }
}
