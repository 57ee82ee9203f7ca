/*
 * A Swing panel renderer for uncompressed video whose samples sit in a byte array with four bytes
 * per pixel. setFrameSize must be called first: it records the size and takes the byte array
 * behind a raster made by the shared static color model. The caller then fills that array through
 * getSampleBuffer and calls renderSample, which reorders the bytes in place and requests a
 * repaint.
 */
package com.ibm.media.renderer.swing;

import com.ibm.media.renderer.IRenderer;
import com.ibm.media.types.ColorFormat;
import com.ibm.media.types.MediaType;
import com.ibm.media.util.Util;

import java.awt.Dimension;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.MemoryImageSource;
import java.awt.image.WritableRaster;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

/**
 * Video Renderer panel that keeps its samples
 * in a byte array with four bytes per pixel.
 **/

public class VideoRendererByte extends JPanel implements IRenderer {

    private static final long serialVersionUID = 1L;
    //
    private static final boolean TryBufferedImage = true;
    private static final boolean LogInfo = false;

    private static Logger logger = Logger.getLogger("com.ibm.media.renderer.VideoRenderer");

    // the desired dimension for rendering:
    private int imageWidth;
    private int imageHeight;
    private Dimension imageSize;
    // ... the color samples, four bytes per pixel:
    private byte[] sampleBuffer;
    private MemoryImageSource memImageSrc;
    // color model for 8-bit samples with alpha:
    private static ColorSpace colorSpace = ColorSpace.getInstance(ColorSpace.CS_sRGB);
    //
    private static int numBits[] = {8, 8, 8, 8};
    //
    private static ColorModel colorModel =
            new ComponentColorModel(colorSpace, numBits, true, false,
                    Transparency.OPAQUE, DataBuffer.TYPE_BYTE);



    public VideoRendererByte() {
        //
        logger.setLevel(Level.WARNING);
    }

    public int getMediaType() {
        return MediaType.Video_Uncompressed;
    }

    public Dimension getImageSize() {
        Util.printMsg(LogInfo, "VideoRenderer.getImageSize() imageWidth = " + imageWidth);
        // Returns the Dimension built in setFrameSize, so this is null until that method has run.
        return imageSize;
    }

    public int getColorFormat() {
        Util.printMsg(LogInfo, "VideoRenderer.getColorFormat()");
        //
        return ColorFormat.BGRA;
    }

    public void setFrameSize(int wid, int hgt) {
        Util.printMsg(LogInfo, "VideoRenderer.setFrameSize(" + wid + "," + hgt + ")");
        imageWidth = wid;
        imageHeight = hgt;
        imageSize = new Dimension(imageWidth, imageHeight);
        //
        // ... use the byte data of a compatible raster as sample buffer:
        WritableRaster rast =
                colorModel.createCompatibleWritableRaster(imageWidth,
                        imageHeight);
        // getData hands back the raster's own backing array, not a copy, so writes into
        // sampleBuffer land directly in the raster. With four 8-bit components the length is 4 *
        // width * height; for example, 320 x 240 gives 307200 bytes.
        sampleBuffer = ((DataBufferByte) rast.getDataBuffer()).getData();
        // Sizes the panel to the frame in pixels.
        setSize(imageSize);
    }

    public byte[] getSampleBuffer() {
        Util.printMsg(LogInfo, "VideoRenderer.getSampleBuffer()");
        return sampleBuffer;
    }

    public void renderSample() {
        // swap the first and third byte of each pixel (RGB <-> BGR):
        //
        byte swapByte;
        // Before setFrameSize the buffer is null and this loop throws NullPointerException. For
        // pixel n = 1 the loop swaps bytes 4 and 6 and leaves bytes 5 and 7 alone. Because the
        // swap is its own inverse, calling renderSample twice on the same data restores the
        // original byte order.
        for (int n = 0; n < imageWidth * imageHeight; n++) {
            swapByte = sampleBuffer[4 * n + 0];
            sampleBuffer[4 * n + 0] = sampleBuffer[4 * n + 2];
            sampleBuffer[4 * n + 2] = swapByte;
        }
        //
        repaint();
    }

    public boolean isOpaque() {
        return true;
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
}
