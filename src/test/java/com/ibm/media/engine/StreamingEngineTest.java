/*
 * Covers the StreamingEngine singleton and its managers. This includes module type lists, file
 * broadcasts under a VOD root, capture devices, application streams, input registration, encoder
 * and encryptor settings, PTP sessions, the error trace and the logger. Each test gets the engine
 * from the engine.dir directory and deletes it afterwards. Failing calls return null, false or 0
 * and leave an entry in ErrMgr's error trace; assertError turns that trace into its typed
 * exception, checks it and clears the trace. EngineSessionsTest reuses ENGINE_DIR and assertError.
 */
package com.ibm.media.engine;

import static org.junit.Assert.*;

import com.ibm.media.exceptions.*;
import com.ibm.media.types.CaptureType;
import com.ibm.media.types.ColorFormat;
import com.ibm.media.types.ConfigAudioUncomp;
import com.ibm.media.types.ConfigVideoUncomp;
import com.ibm.media.types.IConfigAudio;
import com.ibm.media.types.IConfigVideoUncomp;
import com.ibm.media.types.MediaType;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 4-10, 16, 18 and 19 on the stand-in engine that the build puts in engine.dir. */
public class StreamingEngineTest {

    /**
     * Read from the engine.dir system property; null when the property is not set.
     */
    static final String ENGINE_DIR = System.getProperty("engine.dir");
    /**
     * Type codes of the RTSP, capture and application input modules, as returned by
     * getInputModuleTypes.
     */
    static final int APPL = 0x6170706C, RTSP = 0x72747370, CAPT = 0x63617074;

    StreamingEngine engine;

    @Before
    public void start() {
        engine = StreamingEngine.getInstance(ENGINE_DIR);
        // Starts each test with an empty error trace.
        ErrMgr.ClearErrorTrace();
    }

    @After
    public void delete() {
        StreamingEngine.delete();
    }

    /** Asserts that the last failing call left the typed exception with the message. */
    static void assertError(Class<? extends StreamingEngineException> type, String message) {
        // checkForSEException throws when the trace holds an error; if it returns normally, the
        // expected failure left no trace and the test fails.
        try {
            StreamingEngineExceptionsUtil.checkForSEException();
            fail("no error trace");
        } catch (StreamingEngineException e) {
            // The class must match exactly, not merely be a subclass, and the message must contain
            // the given fragment.
            assertEquals(type, e.getClass());
            assertTrue(e.getMessage(), e.getMessage().contains(message));
            // Clearing keeps this error from being reported again by a later check.
            ErrMgr.ClearErrorTrace();
        }
    }

    @Test
    public void startsGetsAgainAndDeletesTheEngine() throws Exception {
        assertNotNull(engine);
        // While the engine exists, getInstance returns the same object.
        assertSame(engine, StreamingEngine.getInstance(ENGINE_DIR));
        // Starting the engine creates the log file vclite/bluestream.log under the user's home
        // directory.
        assertTrue(new File(System.getProperty("user.home"), "vclite/bluestream.log").exists());
        assertNotNull(engine.getInputModuleManager());
        StreamingEngine.delete();
        // After delete, a directory without an engine gives null.
        assertNull(StreamingEngine.getInstance("target/no-engine-here"));
        StreamingEngine fresh = StreamingEngine.getInstance(ENGINE_DIR);
        // A new getInstance after delete builds a different engine.
        assertNotSame(engine, fresh);
        assertNotNull(fresh.getOutputModuleManager());
    }

    @Test
    public void listsModuleTypesAndEnablesSingleUserInputs() throws Exception {
        InputModuleManager inputs = engine.getInputModuleManager();
        // Input module types are listed in this order: file, RTSP, capture, application.
        assertArrayEquals(new int[] {FileInputModuleType.TypeCode, RTSP, CAPT, APPL}, inputs.getInputModuleTypes());
        assertEquals("Capture input", inputs.getInputModuleType(CAPT).GetDescription());
        assertArrayEquals(new String[] {"rtsp"}, inputs.getInputModuleType(RTSP).GetPrototolList());
        // Enabling by type code returns the module type with that code.
        assertEquals(FileInputModuleType.TypeCode, inputs.enableSingleUserInput(FileInputModuleType.TypeCode).GetTypeCode());
        assertArrayEquals(new String[] {"file"}, inputs.enableSingleUserFileInput().GetPrototolList());
        assertEquals("RTSP input", inputs.enableSingleUserRtspInput().GetDescription());
        assertEquals(APPL, inputs.enableSingleUserInput(APPL).GetTypeCode());

        OutputModuleManager outputs = engine.getOutputModuleManager();
        // Four output module types are offered.
        assertEquals(4, outputs.getOutputModuleTypes().length);
        assertEquals("Render output", outputs.getOutputModuleType(0x72656E64).GetDescription());
        assertEquals("RTSP output", outputs.enableRtspOutput().GetDescription());

        // A code that no module type has gives null and SENotFoundException.
        assertNull(inputs.enableSingleUserInput(0x78787878));
        assertError(SENotFoundException.class, "no module type");
    }

    @Test
    public void broadcastsAFileUnderTheVodRoot() throws Exception {
        File root = new File("target/vod");
        root.mkdirs();
        // The clip only needs to exist; its single byte is never read here.
        Files.write(new File(root, "clip.mp4").toPath(), new byte[] {1});
        InputModuleManager inputs = engine.getInputModuleManager();
        FileInputModuleType files = inputs.enableSingleUserFileInput();
        assertTrue(files.setVodFilesRootDir(root.getPath()));
        // The root is returned as the same path string it was set to.
        assertEquals(root.getPath(), files.getVodFilesRootDir());
        assertTrue(Arrays.asList(files.listFileNameExtensions()).contains(".mp4"));

        // The broadcast names the file relative to the VOD root; looping starts off.
        FileInputModuleConfig broadcast = inputs.createNewFileBroadcast("clip.mp4");
        assertFalse(broadcast.loopingIsEnabled());
        broadcast.enableLooping(true);
        assertTrue(broadcast.loopingIsEnabled());

        // A file not under the root gives null and an error naming it.
        assertNull(inputs.createNewFileBroadcast("missing.mp4"));
        assertError(SENotFoundException.class, "missing.mp4");
        assertFalse(files.setVodFilesRootDir("target/no-such-dir"));
        assertError(SENotFoundException.class, "no-such-dir");
        // A rejected root leaves the previous root in place.
        assertEquals(root.getPath(), files.getVodFilesRootDir());
    }

    @Test
    public void configuresCaptureStreamsAndDevices() throws Exception {
        CaptureInputModuleConfig capture = engine.getInputModuleManager().createNewCaptureInput();
        // Capture stream types are listed in the order audio, video, window.
        assertArrayEquals(new int[] {CaptureType.Audio, CaptureType.Video, CaptureType.Window}, capture.getCaptureStreamTypes());

        AudioCapStreamConfig audio = (AudioCapStreamConfig) capture.addCaptureStream(CaptureType.Audio);
        // A new audio stream has no device until one is chosen.
        assertNull(audio.getAudioCaptureDevice());
        String[] mics = audio.listAudioCaptureDevices();
        // The device is chosen by one of the listed names, and the returned object is the one get
        // returns.
        AudioCaptureDevice mic = audio.setAudioCaptureDevice(mics[0]);
        assertSame(mic, audio.getAudioCaptureDevice());
        assertArrayEquals(new int[] {8000, 16000, 44100, 48000}, mic.getSupportedAudioCapSampFreqs());
        assertArrayEquals(new int[] {1, 2}, mic.getSupportedAudioNumChans());
        assertTrue(mic.setAudioCapFormat(16000, 2));
        assertEquals(16000, audio.getAudioCaptureDevice().getAudioCapSampFreq());
        assertEquals(2, audio.getAudioCaptureDevice().getAudioCapNumChans());
        // 11025 Hz is not in the supported list, so the call fails, names the rate, and leaves
        // 16000 in place.
        assertFalse(mic.setAudioCapFormat(11025, 1));
        assertError(SENotSupportedException.class, "11025");
        assertEquals(16000, mic.getAudioCapSampFreq());
        // The latency set is returned, here 40.
        assertEquals(40, mic.setAudioCapLatency(40));
        assertEquals(40, mic.getAudioCapLatency());
        audio.muteAudioCapture(true);
        assertTrue(audio.audioCaptureIsMuted());
        audio.setAudioCapVolume(0.25f);
        assertEquals(0.25f, audio.getAudioCapVolume(), 0f);
        audio.enableOutput(false);
        assertFalse(audio.outputIsEnabled());
        // An unknown device name gives null.
        assertNull(audio.setAudioCaptureDevice("No such microphone"));
        assertError(SENotFoundException.class, "No such microphone");

        VideoCapStreamConfig video = (VideoCapStreamConfig) capture.addCaptureStream(CaptureType.Video);
        VideoCaptureDevice camera = video.setVideoCaptureDevice(video.listVideoCaptureDevices()[0]);
        assertSame(camera, video.getVideoCaptureDevice());
        assertEquals(ColorFormat.BGRA, camera.getVideoCapColorFormat());
        // Sizes come as width, height pairs: 176x144, 320x240 and 640x480.
        assertArrayEquals(new int[] {176, 144, 320, 240, 640, 480}, camera.getSupportedVideoCapSizes());
        assertTrue(camera.setVideoCapSize(640, 480));
        assertEquals(480, video.getVideoCaptureDevice().getVideoCapHeight());
        assertFalse(camera.setVideoCapSize(100, 100));
        // 100x100 is not a listed pair, so it is refused and named in the error.
        assertError(SENotSupportedException.class, "100x100");
        assertTrue(camera.setVideoCapFrameRate(30));
        assertEquals(30, camera.getVideoCapFrameRate());
        // Only 30 fps is accepted here; 25 is refused.
        assertFalse(camera.setVideoCapFrameRate(25));
        assertError(SENotSupportedException.class, "25");

        WindowCapStreamConfig window = (WindowCapStreamConfig) capture.addCaptureStream(CaptureType.Window);
        assertTrue(window.doWindowCapture(true));
        window.SetFrameSize(800, 600);
        // The frame size set before noWindowCapture still shows in the stream's config below, with
        // height 600.
        window.noWindowCapture();
        assertTrue(engine.getInputRegistration().registerInputModule("desk", capture));
        AppOutputSession session = engine.getOutputModuleManager().enableAppOutput().createAppOutputSessionRegInput("desk");
        // The session's stream configs follow the capture settings: audio at 16000 Hz, video 640
        // wide, window 600 high.
        assertEquals(3, session.getNumInputStreams());
        assertEquals(16000, ((IConfigAudio) session.getInputStreamConfig(0).getMediaConfig()).getSampFreq());
        assertEquals(640, ((IConfigVideoUncomp) session.getInputStreamConfig(1).getMediaConfig()).getWidth());
        assertEquals(600, ((IConfigVideoUncomp) session.getInputStreamConfig(2).getMediaConfig()).getHeight());

        // An unknown capture stream type gives null.
        assertNull(capture.addCaptureStream(0x78787878));
        assertError(SENotSupportedException.class, "capture stream type");
    }

    @Test
    public void addsApplicationStreamsWithTheirConfigs() throws Exception {
        AppInputModuleConfig app = engine.getInputModuleManager().createNewAppInput();
        AppInputModuleStream video = app.addStream(MediaType.Video_Uncompressed, new ConfigVideoUncomp(64, 48, ColorFormat.BGRA));
        AppInputModuleStream sound = app.addStream(MediaType.Audio_Uncompressed, new ConfigAudioUncomp(16000, 1));
        AppInputModuleStream text = app.addStream(MediaType.Text_Uncompressed, null);
        app.enableMaxImageFrameDist(true);
        app.setMaxImageFrameDist(2.5);
        // The value set is read back as it was set.
        assertEquals(2.5, app.getMaxImageFrameDist(), 0.0);
        assertTrue(engine.getInputRegistration().registerInputModule("app", app));

        AppOutputSession session = engine.getOutputModuleManager().enableAppOutput().createAppOutputSessionRegInput("app");
        assertEquals(3, session.getNumInputStreams());
        SampleStreamConfig videoConfig = session.getInputStreamConfig(0);
        assertEquals(MediaType.Video_Uncompressed, videoConfig.getMediaType());
        IConfigVideoUncomp config = (IConfigVideoUncomp) videoConfig.getMediaConfig();
        assertEquals(64, config.getWidth());
        assertEquals(ColorFormat.BGRA, config.getColorFormat());
        assertEquals(1, ((IConfigAudio) session.getInputStreamConfig(1).getMediaConfig()).getNumChans());
        // Each stream config carries a bandwidth adaptation config.
        assertNotNull(videoConfig.getBwAdaptConfig());

        video.putData(new byte[64 * 48 * 4], 0, 64 * 48 * 4, 0);
        // A 32x16 image changes the size seen through the config object fetched earlier, so that
        // object follows the stream's current size.
        video.putVarSizeImage(new byte[32 * 16 * 4], 0, 32 * 16 * 4, 40, 32, 16);
        assertEquals(32, config.getWidth());
        assertEquals(16, config.getHeight());
        // Neither put left an error.
        StreamingEngineExceptionsUtil.checkForSEException();

        text.close();
        text.putData(new byte[] {'x'}, 0, 1, 80);
        // Putting data on a closed stream fails with SEWrongStateException, while the other
        // streams still accept data.
        assertError(SEWrongStateException.class, "closed");
        sound.putData(new byte[4], 0, 4, 80);
        StreamingEngineExceptionsUtil.checkForSEException();
    }

    @Test
    public void registersListsAndUnregistersInputs() throws Exception {
        InputRegistration registration = engine.getInputRegistration();
        AppInputModuleConfig first = engine.getInputModuleManager().createNewAppInput();
        CaptureInputModuleConfig second = engine.getInputModuleManager().createNewCaptureInput();
        assertTrue(registration.registerInputModule("first", first));
        // An InputModule built from a native pointer can be registered like the config object
        // itself.
        assertTrue(registration.registerInputModule("second", new InputModule(second.getNativePointer())));
        // Names are listed in registration order.
        assertArrayEquals(new String[] {"first", "second"}, registration.getRegisteredInputList());
        assertEquals(CAPT, new InputModule(second.getNativePointer()).GetInputModuleType());

        assertFalse(registration.registerInputModule("first", second));
        // A name that is already taken is refused, even for a different module.
        assertError(SEInvalidParameterException.class, "already registered");

        registration.unregisterInputModule("first");
        assertArrayEquals(new String[] {"second"}, registration.getRegisteredInputList());
        // Unregistering a name a second time fails with SENotFoundException.
        registration.unregisterInputModule("first");
        assertError(SENotFoundException.class, "not registered");
    }

    @Test
    public void configuresTheEncodersOfARegisteredInput() throws Exception {
        InputRelayManager relay = engine.getRelayManager();
        // Decoder and encoder types are listed in this order.
        assertArrayEquals(new int[] {MediaType.Video_AVC, MediaType.Video_MPEG4, MediaType.Audio_G711, MediaType.Video_JPEG},
                          relay.listDecoderTypes());
        assertArrayEquals(new int[] {MediaType.Audio_G711, MediaType.Video_AVC, MediaType.Video_MPEG4}, relay.listEncoderTypes());
        assertArrayEquals(new int[] {MediaType.Audio_G711}, relay.listAudioEncoderTypes());

        AppInputModuleConfig app = engine.getInputModuleManager().createNewAppInput();
        app.addStream(MediaType.Audio_Uncompressed, new ConfigAudioUncomp(8000, 1));
        app.addStream(MediaType.Video_Uncompressed, new ConfigVideoUncomp(64, 48, ColorFormat.BGRA));
        engine.getInputRegistration().registerInputModule("relay", app);
        RegInputEncConfig enc = relay.getRegInputEncConfig("relay");
        assertEquals(2, enc.getNumStreams());

        // Stream 0, uncompressed audio, gets a G711 encoder by default.
        CompressedStreamConfig audio = enc.getCompressedStreamConfig(0);
        assertEquals(MediaType.Audio_Uncompressed, audio.getUncompressedMediaType());
        assertEquals(MediaType.Audio_G711, audio.getEncoderMediaType());
        assertArrayEquals(new int[] {64}, ((AudioEncCapabilities) audio.getEncCapabilities()).getAvailEncBitRatesKbs());
        assertEquals(64, audio.getEncSettings().getBitRateKbs());
        // 64 kbps is the only rate offered, so 32 is refused with a return of 0.
        assertEquals(0, audio.getEncSettings().setBitRateKbs(32));
        assertError(SENotSupportedException.class, "32");

        CompressedStreamConfig video = enc.getCompressedStreamConfig(1);
        assertEquals(MediaType.Video_Uncompressed, video.getUncompressedSettings().getUncompressedMediaType());
        assertEquals(MediaType.Video_AVC, video.getEncoderMediaType());
        assertTrue(((VideoEncCapabilities) video.getEncCapabilities()).videoEncSupportsBframes());
        VideoEncSettings settings = (VideoEncSettings) video.getEncSettings();
        // setBitRateKbs returns the rate that was applied.
        assertEquals(512, settings.setBitRateKbs(512));
        settings.setKeyFrameIntMsecs(2000);
        settings.setKeyFrameInt(50);
        assertEquals(2, settings.setNumBframes(2));
        // A freshly fetched config also sees 512, so the setting is held for the registered input
        // and not only in this object.
        assertEquals(512, relay.getRegInputEncConfig("relay").getCompressedStreamConfig(1).getEncSettings().getBitRateKbs());
        assertEquals(2000, settings.getKeyFrameIntMsecs());
        assertEquals(50, settings.getKeyFrameInt());

        // After the switch to MPEG4, the settings object now reports 0 B frames and refuses to set
        // any.
        assertTrue(video.setEncoderMediaType(MediaType.Video_MPEG4, true));
        assertFalse(((VideoEncCapabilities) video.getEncCapabilities()).videoEncSupportsBframes());
        assertEquals(0, settings.getNumBframes());
        assertEquals(0, settings.setNumBframes(1));
        assertError(SENotSupportedException.class, "B frames");
        // An audio encoder cannot serve a video stream.
        assertFalse(video.setEncoderMediaType(MediaType.Audio_G711));
        assertError(SENotSupportedException.class, "no encoder");

        MediaEncryptorSettings crypt = video.getEncryptorSettings();
        // Keys are 16 bytes and salting keys 14 bytes; an 8-byte key is refused with a message
        // naming 16.
        assertEquals(16, crypt.getKeyLength());
        assertEquals(14, crypt.getSaltingKeyLength());
        crypt.setKey(new byte[16], 16);
        crypt.setSaltingKey(new byte[14], 14);
        StreamingEngineExceptionsUtil.checkForSEException();
        crypt.setKey(new byte[8], 8);
        assertError(SEInvalidParameterException.class, "16");

        // An unregistered input gives null.
        assertNull(relay.getRegInputEncConfig("nobody"));
        assertError(SENotFoundException.class, "nobody");
    }

    @Test
    public void opensAndDeletesPtpSessions() throws Exception {
        PtpConfManager ptp = engine.getPtpConfManager();
        // The PTP manager reports the RTSP output's port: 554 by default, then 8554 once it is
        // changed.
        assertEquals(554, ptp.getRtspPortNumber());
        assertTrue(engine.getOutputModuleManager().enableRtspOutput().setRtspPortNumber(8554));
        assertEquals(8554, ptp.getRtspPortNumber());
        PtpConfSession session = ptp.newSession(7, "conf");
        assertEquals(7, session.GetId());
        ptp.deleteSession(session);
        // deleteSession sets the session id to 0, and deleting the same session again fails.
        assertEquals(0, session.GetId());
        ptp.deleteSession(session);
        assertError(SENotFoundException.class, "no such session");
    }

    @Test
    public void errorTraceBecomesTheTypedException() throws Exception {
        // With an empty trace, checking neither throws nor has a root.
        StreamingEngineExceptionsUtil.checkForSEException();
        assertNull(ErrMgr.GetErrorTraceRoot());
        assertNull(engine.getOutputModuleManager().getOutputModuleType(0x78787878));
        assertNull(engine.getInputModuleManager().getInputModuleType(0x78787878));
        // Two failing calls leave two trace entries; the root is the first failure, from
        // OutputModuleManager, with code 2.
        ErrData root = ErrMgr.GetErrorTraceRoot();
        assertEquals(2, root.getErrorCode());
        assertEquals("OutputModuleManager", root.getErrClass());
        assertEquals(2, ErrMgr.GetErrorTrace().length);
        try {
            StreamingEngineExceptionsUtil.checkForSEException();
            fail();
        } catch (SENotFoundException e) {
            // The root cause names the first failing method, and the trace string holds the later
            // entry as Class::method.
            assertEquals("getOutputModuleType", e.getSERootCause().getErrMethod());
            assertTrue(e.getErrorTraceString().contains("InputModuleManager::getInputModuleType"));
        }
        // Checking does not clear the trace; only ClearErrorTrace does.
        assertNotNull(ErrMgr.GetErrorTraceRoot());
        ErrMgr.ClearErrorTrace();
        assertNull(ErrMgr.GetErrorTraceRoot());
        StreamingEngineExceptionsUtil.checkForSEException();
    }

    @Test
    public void logsToFileAndKeepsCategories() throws Exception {
        File log = new File("target/engine-test.log");
        // Deleting first leaves the file with only this test's lines.
        log.delete();
        assertTrue(SeLogger.logToFile(log.getPath()));
        SeLogger.log("first line");
        SeLogger.log("second line");
        // Each log call writes one line, which can be read right away.
        assertEquals(Arrays.asList("first line", "second line"), Files.readAllLines(log.toPath()));
        // A file in a missing directory cannot be opened, so the call fails with
        // SENotAvailableException naming it.
        assertFalse(SeLogger.logToFile("target/no-such-dir/x.log"));
        assertError(SENotAvailableException.class, "x.log");

        assertFalse(SeLogger.isEnabled(3, 4));
        SeLogger.enable(3, 4);
        assertTrue(SeLogger.isEnabled(3, 4));
        // Enabling the pair 3, 4 does not enable 3, 5.
        assertFalse(SeLogger.isEnabled(3, 5));
        SeLogger.disable(3, 4);
        assertFalse(SeLogger.isEnabled(3, 4));
        // Logging goes back to standard output, so later tests no longer write to the file.
        assertTrue(SeLogger.logToStdout());
    }
}
