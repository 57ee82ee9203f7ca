package com.ibm.media.renderer.swing;

import com.ibm.media.renderer.IVideoRenderer;
import com.ibm.media.types.ColorFormat;
import com.ibm.media.types.MediaType;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

import javax.swing.JPanel;

/**
 * Video Renderer panel that draws integer ARGB samples
 * through a <code>MemoryImageSource</code>.
 **/

public class VideoRenderer extends JPanel implements IVideoRenderer {

    private static final long serialVersionUID = 1L;
    //
    private static final boolean LogInfo = true;
    private static final boolean LogSamples = false;

    // ... use one single, statically available default toolkit:
    private static Toolkit toolkit = null;

    // ... the desired dimension for rendering:
    @SuppressWarnings("unused")
    private int imageWidth = 0;
    @SuppressWarnings("unused")
    private int imageHeight = 0;
    private Dimension imageSize = null;
    // ... the integer RGB color samples are stored
    // in a simple int buffer-array:
    private int[] sampleBuffer = null;
    private MemoryImageSource memImageSrc = null;
    private Image image = null;
    // ... alpha replacement:
    private boolean replaceAlphaValue = false;
    private int alphaValueMask = 0xffffffff;


    /**
     * One default toolkit is shared by all instances and fetched on first construction.
     */
    public VideoRenderer() {

        if (toolkit == null) {
            toolkit = Toolkit.getDefaultToolkit();
        }
    }

    public int getMediaType() {
        return MediaType.Video_Uncompressed;
    }

    public Dimension getImageSize() {
        if (LogInfo) System.out.println("VideoRenderer.getImageSize() imageWidth = " + imageWidth);
        return new Dimension(imageWidth, imageHeight);
    }

    public int getColorFormat() {
        return ColorFormat.BGRA;
    }

    /**
     * Must precede getSampleBuffer and renderSample. Each call allocates a new buffer, so callers
     * must fetch it again after a resize. Pixels are row-major with a scan length equal to the
     * width.
     */
    public void setFrameSize(int wid, int hgt) {
        if (LogInfo) System.out.println("VideoRenderer.setFrameSize(" + wid + "," + hgt + ")");
        imageWidth = wid;
        imageHeight = hgt;
        imageSize = new Dimension(wid, hgt);
        //
        // ... prepare an AWT image for quick image changes:
        sampleBuffer = new int[imageWidth * imageHeight];
        memImageSrc =
                new MemoryImageSource(imageWidth, imageHeight,
                        sampleBuffer, 0, imageWidth);
        image = toolkit.createImage(memImageSrc);
        // Animated mode lets newPixels() push each new frame to the image's consumers. Full-buffer
        // updates mark every frame as complete.
        memImageSrc.setAnimated(true);
        memImageSrc.setFullBufferUpdates(true);
        //
        setSize(imageSize);
    }

    public int[] getSampleBuffer() {
        return sampleBuffer;
    }

    /**
     * Callers write the frame into the sample buffer first, and this call then publishes it and
     * requests a repaint.
     */
    public void renderSample() {
        if (replaceAlphaValue) {
            // apply the requested alpha value to every pixel:
            int numPixels = imageWidth * imageHeight;
            int iPix;
            for (iPix = 0; iPix < numPixels; iPix++) {
                //
                // ... this keeps the RGB bytes and replaces the alpha byte:
                sampleBuffer[iPix] = (sampleBuffer[iPix] & 0x00ffffff) | (alphaValueMask & 0xff000000);
            }
        }
        memImageSrc.newPixels();
        //
        repaint();
    }

    public final void setAlphaValue(int alp) {
        replaceAlphaValue = true;
        // Only the low byte of alp is used, so 0x1C0 gives the mask 0xC0ffffff.
        alphaValueMask = 0x00ffffff | ((0x000000ff & alp) << 24);
    }

    public final void clearAlphaValue() {
        replaceAlphaValue = false;
        alphaValueMask = 0xffffffff;
    }

    /**
     * While true, Swing skips painting whatever lies behind this panel.
     */
    public boolean isOpaque() {
        // NOTE: not opaque while the alpha channel is replaced,
        // so that the background shows through:
        return !replaceAlphaValue;
    }

    /**
     * This method does nothing.
     */
    public final void run() {
    }

    public final void stop() {

    }

    public final void pause() {

    }

    public String toString() {
        return "Video";
    }

    /**
     * Paints this component.
     *
     * @param g the graphics object to paint on.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        //
        if (image != null) {
            //
            g.drawImage(image, 0, 0, getWidth(), getHeight(), //
                    0, 0, imageWidth, imageHeight, this);
        }
    }

}
