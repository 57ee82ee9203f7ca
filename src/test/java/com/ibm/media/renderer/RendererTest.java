/*
 * Checks the renderer classes through their manager and one at a time. The Swing manager puts
 * video and text panels in a layout and gives audio renderers to a sound manager, which passes
 * mute and volume on to what it holds. Each renderer keeps and converts its own sample buffer.
 * Audio tests run against the in-memory mixer in TestMixerProvider, whose static byte count lets a
 * test see what reached the line.
 */
package com.ibm.media.renderer;

import static org.junit.Assert.*;

import com.ibm.media.renderer.javasound.AudioRenderer;
import com.ibm.media.renderer.swing.IRendererLayoutManager;
import com.ibm.media.renderer.swing.RendererMgrSwing;
import com.ibm.media.renderer.swing.TextRenderer;
import com.ibm.media.renderer.swing.VideoRenderer;
import com.ibm.media.renderer.swing.VideoRendererByte;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextPane;

import org.junit.Test;

public class RendererTest {

    /**
     * The codes the manager is asked for; the assertions below pair them with the video, text and
     * audio renderer classes.
     */
    static final int UNCV = 1970168694, TEXT = 1952807028, UNCA = 1970168673;

    /** An audio renderer that records what its manager hands it. */
    static class Sound implements IAudioRenderer {
        /**
         * The tests compare this list with exact sequences, so the order of calls matters.
         */
        List<String> calls = new ArrayList<>();
        public int getMediaType() { return UNCA; }
        public void run() { }
        public void stop() { calls.add("stop"); }
        public void pause() { }
        public void setAudioFormat(int freq, int chan) { }
        public byte[] getSampleBuffer() { return null; }
        public void renderSample(int num) { }
        public void mute(boolean muteState) { calls.add("mute " + muteState); }
        public void setVolume(float vol) { calls.add("volume " + vol); }
    }

    @Test
    public void managerHandsRenderersToLayoutAndSound() {
        List<JPanel> shown = new ArrayList<>();
        List<IAudioRenderer> unregistered = new ArrayList<>();
        // Records each renderer the manager unregisters, then still calls the real removal so the
        // sound manager keeps working.
        SoundRendererManager sound = new SoundRendererManager() {
            public void removeRenderer(IAudioRenderer rend) { unregistered.add(rend); super.removeRenderer(rend); }
        };
        RendererMgrSwing manager = new RendererMgrSwing(new IRendererLayoutManager() {
            public void addNewRenderer(JPanel rend) { shown.add(rend); }
            public void removeRenderer(JPanel rend) { shown.remove(rend); }
        }, sound);

        IRenderer video = manager.getNewRenderer(UNCV);
        IRenderer text = manager.getNewRenderer(TEXT);
        IRenderer audio = manager.getNewRenderer(UNCA);
        IAudioRenderer audio2 = manager.getNewAudioRenderer();
        assertTrue(video instanceof VideoRenderer);
        assertTrue(text instanceof TextRenderer);
        assertTrue(audio instanceof AudioRenderer);
        assertTrue(audio2 instanceof AudioRenderer);
        // Only the panel renderers reach the layout, in the order they were created; both audio
        // renderers go to the sound manager instead.
        assertEquals(List.of(video, text), shown);
        // An unknown code gives null rather than a renderer.
        assertNull(manager.getNewRenderer(0x78787878));

        manager.removeRenderer(video);
        manager.removeRenderer(audio);
        manager.removeRenderer(audio2);
        assertEquals(List.of(text), shown);
        // Removing video leaves only text shown, and each audio renderer reaches the sound
        // manager's removeRenderer in the order it was removed.
        assertEquals(List.of(audio, audio2), unregistered);
    }

    @Test
    public void soundManagerMutesAndSetsVolumeOfItsRenderers() {
        SoundRendererManager sound = new SoundRendererManager();
        Sound first = new Sound(), second = new Sound();
        sound.addNewRenderer(first);
        sound.addNewRenderer(second);
        sound.mute(true);
        // Mute reaches both renderers, but volume is set after second is removed, so it reaches
        // only first.
        sound.removeRenderer(second);
        sound.setVolume(0.5f);
        assertEquals(List.of("mute true", "volume 0.5"), first.calls);
        assertEquals(List.of("mute true"), second.calls);
    }

    @Test
    public void audioRendererWorksWithoutASoundLine() {
        AudioRenderer audio = new AudioRenderer();
        // Six channels is more than the test mixer's lines take, so no line can open; the test
        // passes if no call throws, and the buffer may then be null.
        audio.setAudioFormat(8000, 6);
        audio.run();
        byte[] buffer = audio.getSampleBuffer();
        if (buffer != null)
            audio.renderSample(Math.min(buffer.length, 160));
        audio.mute(true);
        audio.setVolume(0.3f);
        audio.pause();
        audio.stop();
    }

    @Test(timeout = 10000)
    public void audioRendererPlaysAgainAfterItStopped() {
        AudioRenderer audio = new AudioRenderer();
        audio.setAudioFormat(8000, 1);
        // The count is static and shared by every test, so this test compares against its value
        // before starting.
        int before = TestMixerProvider.written;
        audio.run();
        audio.renderSample(160);
        // A zero-length sample writes nothing; whatever state stop leaves the line in, the second
        // run must let writes through again, giving before + 160 + 160.
        audio.renderSample(0);
        audio.stop();
        audio.run();
        audio.renderSample(160);
        assertEquals(before + 320, TestMixerProvider.written);
    }

    @Test
    public void videoRenderersKeepAndConvertPixels() {
        VideoRenderer video = new VideoRenderer();
        video.setFrameSize(2, 1);
        assertEquals(2, video.getImageSize().width);
        int[] pixels = video.getSampleBuffer();
        pixels[0] = 0xff102030;
        pixels[1] = 0x80405060;
        // With no alpha set, rendering leaves the pixels as written.
        video.renderSample();
        assertArrayEquals(new int[] {0xff102030, 0x80405060}, video.getSampleBuffer());
        // Setting alpha replaces the top byte of every pixel on the next render, so 0xff102030
        // becomes 0x20102030, and the renderer no longer reports itself opaque.
        video.setAlphaValue(0x20);
        assertFalse(video.isOpaque());
        video.renderSample();
        assertArrayEquals(new int[] {0x20102030, 0x20405060}, video.getSampleBuffer());

        VideoRendererByte bytes = new VideoRendererByte();
        bytes.setFrameSize(2, 1);
        byte[] samples = bytes.getSampleBuffer();
        System.arraycopy(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, 0, samples, 0, 8);
        bytes.renderSample();
        // Rendering swaps the first and third byte of every four-byte pixel: 1,2,3,4 becomes
        // 3,2,1,4.
        assertArrayEquals(new byte[] {3, 2, 1, 4, 7, 6, 5, 8}, bytes.getSampleBuffer());
    }

    @Test
    public void textRendererShowsLinesWithinItsBounds() {
        TextRenderer text = new TextRenderer();
        text.setTextBounds(2, 10);
        // The preferred width must exceed the ten given as the text bound.
        assertTrue(text.getPreferedSize().width > 10);
        String[] lines = text.getSampleBuffer();
        assertEquals(2, lines.length);
        lines[0] = " first ";
        lines[1] = "second";
        // Lines are trimmed and each ends in a newline; asking for five shows only the two the
        // buffer holds, while asking for one shows just the first.
        text.renderSample(5);
        assertEquals("first\nsecond\n", ((JTextPane) text.getComponent(0)).getText());
        text.renderSample(1);
        assertEquals("first\n", ((JTextPane) text.getComponent(0)).getText());
    }
}
