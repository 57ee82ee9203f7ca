/*
 * Builds an application-fed input with an uncompressed BGRA video stream and a text stream,
 * registers it under a name, and opens a render session on it whose renderer panels go into a
 * Swing frame through a layout callback. Once playback starts, it lays out the frame on the event
 * thread, then pushes 100 generated frames and captions 100 ms apart before stopping and deleting
 * the engine.
 */
import com.ibm.media.engine.AppInputModuleConfig;
import com.ibm.media.engine.AppInputModuleStream;
import com.ibm.media.engine.RenderSession;
import com.ibm.media.engine.StreamingEngine;
import com.ibm.media.renderer.swing.IRendererLayoutManager;
import com.ibm.media.renderer.swing.RendererMgrSwing;
import com.ibm.media.types.ColorFormat;
import com.ibm.media.types.ConfigVideoUncomp;
import com.ibm.media.types.MediaType;

import java.awt.FlowLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Renders an application input (BGRA video and text) into a Swing window.
 * Run after the build: java -cp target/classes examples/RenderExample.java
 */
public class RenderExample {

    public static void main(String[] args) throws Exception {
        final int width = 160, height = 120;
        StreamingEngine engine = StreamingEngine.getInstance("target/engine");

        AppInputModuleConfig app = engine.getInputModuleManager().createNewAppInput();
        // Each BGRA frame handed to this stream must be width * height * 4 bytes, as the buffer
        // below is.
        AppInputModuleStream video = app.addStream(MediaType.Video_Uncompressed,
                                                   new ConfigVideoUncomp(width, height, ColorFormat.BGRA));
        AppInputModuleStream text = app.addStream(MediaType.Text_Uncompressed, null);
        // The name "example" must match the one passed to createRenderSessionRegInput, or the
        // session finds no input.
        engine.getInputRegistration().registerInputModule("example", app);

        JFrame frame = new JFrame("BlueStream render example");
        frame.setLayout(new FlowLayout());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The renderer manager calls back into these methods to place or drop each renderer panel,
        // so the frame needs no other wiring.
        RendererMgrSwing renderers = new RendererMgrSwing(new IRendererLayoutManager() {
            public void addNewRenderer(JPanel rend) {
                frame.add(rend);
            }

            public void removeRenderer(JPanel rend) {
                frame.remove(rend);
            }
        }, null);

        RenderSession session = engine.getOutputModuleManager().enableRenderOutput()
                                      .createRenderSessionRegInput(renderers, "example");
        session.renderInputStream(0);
        session.renderInputStream(1);
        session.play();
        // invokeAndWait blocks until the frame is packed and shown, so no data is pushed before
        // the window exists.
        SwingUtilities.invokeAndWait(() -> {
            // the renderers have taken their sizes from the session by now
            for (java.awt.Component rend : frame.getContentPane().getComponents())
                rend.setPreferredSize(rend.getSize());
            frame.pack();
            frame.setVisible(true);
        });

        // Four bytes per pixel: 160 * 120 * 4 = 76800 bytes, reused for every frame.
        byte[] pixels = new byte[width * height * 4];
        for (int n = 0; n < 100; n++) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // For x = 2, y = 1 the pixel starts at 4 * (160 + 2) = 648.
                    int i = 4 * (y * width + x);
                    pixels[i] = (byte) (x * 255 / width);          // blue
                    pixels[i + 1] = (byte) (y * 255 / height);     // green
                    // The byte cast keeps the low 8 bits, so red climbs 0 to 255 and wraps: n = 52
                    // gives 260, stored as 4.
                    pixels[i + 2] = (byte) (n * 5);                // red
                    pixels[i + 3] = (byte) 255;                    // alpha
                }
            }
            // Timestamps n * 100 match the 100 ms sleep, so frame and caption n share a time.
            video.putData(pixels, 0, pixels.length, n * 100);
            byte[] line = ("Frame " + n + "\nat " + (n * 100) + " ms").getBytes("UTF-8");
            text.putData(line, 0, line.length, n * 100);
            Thread.sleep(100);
        }
        session.stop();
        StreamingEngine.delete();
        // An explicit exit is needed because the visible Swing frame keeps the event thread, and
        // so the JVM, running.
        System.exit(0);
    }
}
