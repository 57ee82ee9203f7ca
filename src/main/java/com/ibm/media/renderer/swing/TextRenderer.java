package com.ibm.media.renderer.swing;

import com.ibm.media.renderer.IRenderer;
import com.ibm.media.types.MediaType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * Text Renderer class that places a <code>JTextPane</code> component in a <code>Panel</code>.
 * <p/>
 * It implements methods to render text buffers.
 **/

public class TextRenderer extends JPanel implements IRenderer {

    private static Logger logger = Logger.getLogger("com.ibm.media.renderer.LightTextRenderer");

    private static final long serialVersionUID = 1L;
    private static Toolkit toolkit = null;

    private static final int BorderSize = 2;

    private String fontFamily = "Monospaced";
    private int fontStyle = Font.PLAIN;
    private int fontSize = 12;
    private int lineSpacing = 4;
    // The following are derived from the available font,
    // the targeted render dimensions, etc.
    private int maxNumLines;
    private int maxLineLength;
    private String[] textBuffer;
    private int textNumLines;
    private int charWidth;
    private int charHeight;
    private int width;
    private int height;
    private Font javaFont;

    private JTextPane mainTextPane;

    public TextRenderer() {
        logger.setLevel(Level.WARNING);

        if (toolkit == null) {
            toolkit = Toolkit.getDefaultToolkit();
        }

        initialize();
    }

    private void initialize() {
        this.setLayout(new BorderLayout());
        this.setBackground(Color.white);
        this.add(getMainTextPane(), BorderLayout.CENTER);
    }

    public int getMediaType() {
        return MediaType.Text_Uncompressed;
    }

    public Dimension getPreferedSize() {
        return new Dimension(width, height);
    }

    /**
     * Must run before renderSample, since it allocates the line buffer and the font metrics that
     * size the panel. Example: 4 rows of 20 chars with charWidth 7 and charHeight 15 give width
     * 15+140+4 = 159 and height 5+4*19+4 = 85.
     */
    public void setTextBounds(int numRows, int numChars) {
        // this pair indicates the characters that can
        // be accommodated at maximum; the actual extent
        // is governed by the available font, which will be
        // set a following step:
        //
        logger.info("setTextBounds(" + numRows + "," + numChars + ")");
        maxNumLines = numRows;
        maxLineLength = numChars;
        //
        textBuffer = new String[numRows];
        //
        setFont();
        //
        // ... then compute width, height accordingly:
        width = 15 + (maxLineLength * charWidth);
        height = 5 + (maxNumLines * (charHeight + lineSpacing));
        logger.info("width, height is " + width + ", " + height);
        //
        // ... add the border on both sides:
        //
        width += 2 * BorderSize;
        height += 2 * BorderSize;
        logger.info("width, height is " + width + ", " + height);
        //
        this.setSize(width, height);
    }

    /**
     * Callers fill this array directly. Each setTextBounds call replaces it, so fetch it again
     * afterwards.
     */
    public String[] getSampleBuffer() {
        return textBuffer;
    }

    /**
     * siz counts filled lines from the start of the buffer, and values above maxNumLines are
     * clipped. Every line in that range must be non-null, because each one is trimmed.
     */
    public void renderSample(int siz) {
        textNumLines = siz;
        // clip to the number of allocated lines:
        if (textNumLines > maxNumLines) {
            textNumLines = maxNumLines;
        }
        //
        String text = "";
        for (int lineNum = 0; lineNum < textNumLines; lineNum++) {
            text = text + textBuffer[lineNum].trim() + "\n";
        }
        mainTextPane.setText(text);
    }

    private void setFont() {
        javaFont = new Font(fontFamily, fontStyle, fontSize);
        //
        FontRenderContext frc = new FontRenderContext(null, true, true);
        // The width of "W" serves as the cell width, which with the monospaced family matches
        // every glyph. Both bounds are truncated to int.
        Rectangle2D maxStringBound = javaFont.getStringBounds("W", frc);
        charWidth = (int) maxStringBound.getWidth();
        charHeight = (int) maxStringBound.getHeight();

        // Also applies the font to the panel itself.
        setFont(javaFont);
    }

    /**
     * run, stop and pause do nothing for text.
     */
    public final void run() {

    }

    public final void stop() {
    }

    public final void pause() {

    }

    public String toString() {
        return "Text";
    }

    /**
     * This method initializes mainTextPane
     *
     * @return javax.swing.JTextPane
     */
    private JTextPane getMainTextPane() {
        if (mainTextPane == null) {
            mainTextPane = new JTextPane();
            mainTextPane.setFont(javaFont);
            mainTextPane.setEditable(false);
            mainTextPane.setBackground(Color.WHITE);
            mainTextPane.setForeground(Color.BLACK);
        }
        return mainTextPane;
    }

}
