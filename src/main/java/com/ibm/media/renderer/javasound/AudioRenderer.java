/*
 * Plays 16-bit signed little-endian PCM through a Java Sound SourceDataLine. setAudioFormat builds
 * the format, opens a line, allocates a sample buffer as large as the line's own buffer and
 * applies the stored volume; callers then fill getSampleBuffer() and pass the byte count to
 * renderSample. run, pause and stop move renderState among Stopped, Running and Paused; stop
 * closes the line and run reopens it with the saved format and buffer size. Mute and volume are
 * merged by updateSoundState into one MASTER_GAIN setting in decibels, and any setup failure is
 * logged and leaves lineout null, which makes rendering drop its samples.
 */
package com.ibm.media.renderer.javasound;

import com.ibm.media.renderer.IAudioRenderer;
import com.ibm.media.types.MediaType;
import com.ibm.media.util.Util;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * Default implementation of {@link IAudioRenderer} using Java Sound.
 */
public class AudioRenderer implements LineListener, IAudioRenderer {
	private static final boolean _trace = false;
	private static final boolean _trace_data = false;
	private static final boolean LOG_ERRORS = true;

	private static final AudioFormat.Encoding AudioEncoding = AudioFormat.Encoding.PCM_SIGNED;
	private static final int AudioSampleSizeInBits = 16;
	private static final boolean AudioIsBigEndian = false;
	private static final int SamplesPerFrame = 1;

	/**
	 * Equals 20 / ln 10, about 8.686, so multiplying by ln(vol) gives 20 * log10(vol) decibels;
	 * for example a volume of 0.5 becomes about -6.02 dB.
	 */
	private static final double VolumeToGainConversionConstant = (20.0 / Math.log(10.0));

	// States.
	private static final int Stopped = 0;
	private static final int Running = 1;
	private static final int Paused = 2;

	private SourceDataLine lineout = null;
	private int lineBufferSize = 0;
	private AudioFormat audioFormat = null;
	private byte[] sampleBuffer = null;

	private int renderState = Stopped;
	private boolean isMuted = false;
	private float streamVolume = 1.0f;

	/**
	 * Construct the default audio renderer.
	 */
	public AudioRenderer() {
		Util.printMsg(_trace, "AudioRenderer.AudioRenderer()");
	}

	/**
	 * {@inheritDoc}
	 */
	public int getMediaType() {
		// Media type code for audio.
		return MediaType.Audio_Uncompressed;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setAudioFormat(final int freq, final int chan) {
		Util.printMsg(_trace, "AudioRenderer.setAudioFormat() freq = " + freq + ", chan = " + chan);
		try {
			// Stop playing (if playing).
			this.stop();

			// Close the previous line (if any).
			if (this.lineout != null) {
				this.lineout.close();
			}

			// Create audio format.
			final int bytesPerFrame = (chan * AudioRenderer.AudioSampleSizeInBits * AudioRenderer.SamplesPerFrame) / 8;
			final float framesPerSec = ((float) freq) / ((float) AudioRenderer.SamplesPerFrame);
			this.audioFormat = new AudioFormat(AudioRenderer.AudioEncoding, freq, AudioRenderer.AudioSampleSizeInBits, chan, bytesPerFrame, framesPerSec, AudioRenderer.AudioIsBigEndian);

			// Open line for output.
			Util.printMsg(_trace, "AudioRenderer.setAudioFormat() AudioSystem.getLine");
			final DataLine.Info info = new DataLine.Info(SourceDataLine.class, this.audioFormat);
			this.lineout = (SourceDataLine) AudioSystem.getLine(info);

			Util.printMsg(_trace, "AudioRenderer.setAudioFormat() Add line listener");
			this.lineout.addLineListener(this);

			Util.printMsg(_trace, "AudioRenderer.setAudioFormat() Open line");
			this.lineout.open(this.audioFormat);

			Util.printMsg(_trace, "AudioRenderer.setAudioFormat() Get line buffer size");
			this.lineBufferSize = this.lineout.getBufferSize();
			// Only used in the trace message below; it divides the line buffer size in bytes by
			// the sample rate.
			final int delayMsecs = 1000 * this.lineBufferSize / freq;
			Util.printMsg(_trace, "AudioRenderer.setAudioFormat() lineBufferSize = " + this.lineBufferSize + ", delayMsecs = " + delayMsecs);

			// Create internal buffer.
			this.sampleBuffer = new byte[this.lineBufferSize];

			// Update sound state.
			this.updateSoundState();

		} catch (LineUnavailableException e) {
			Util.printMsg(LOG_ERRORS, "AudioRenderer.setAudioFormat() LineUnavailableException" + e);
			// Logs every format the system can play, to help diagnose the rejected format.
			AudioRenderer.PrintSupportedFormats();
			this.lineout = null;
		} catch (SecurityException e) {
			Util.printMsg(LOG_ERRORS, "AudioRenderer.setAudioFormat() SecurityException" + e);
			this.lineout = null;
		} catch (IllegalArgumentException e) {
			Util.printMsg(LOG_ERRORS, "AudioRenderer.setAudioFormat() IllegalArgumentException" + e);
			AudioRenderer.PrintSupportedFormats();
			this.lineout = null;
		} catch (Exception e) {
			Util.printMsg(LOG_ERRORS, "AudioRenderer.setAudioFormat() Error setting audio format" + e);
			this.lineout = null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public byte[] getSampleBuffer() {
		Util.printMsg(_trace, "AudioRenderer.getSampleBuffer() size = " + (this.sampleBuffer == null ? 0 : this.sampleBuffer.length));
		return (this.sampleBuffer);
	}

	/**
	 * {@inheritDoc}
	 */
	public void renderSample(final int num) {
		// Samples passed while stopped or paused, or when no line could be opened, are discarded
		// rather than queued.
		if (this.renderState != AudioRenderer.Running) {
			return;
		}
		if (this.lineout == null) {
			return;
		}
		if (_trace && num >= 2)
			Util.printMsg(_trace, "AudioRenderer.sampleBufferUpdated() num = " + num + ", data = " + Util.byteToHex(this.sampleBuffer[0]) + " " + Util.byteToHex(this.sampleBuffer[1]) + "   " + Util.byteToHex(this.sampleBuffer[2]) + " " + Util.byteToHex(this.sampleBuffer[3]) + "   "
					+ Util.byteToHex(this.sampleBuffer[4]) + " " + Util.byteToHex(this.sampleBuffer[5]) + "   " + Util.byteToHex(this.sampleBuffer[6]) + " " + Util.byteToHex(this.sampleBuffer[7]) + " ... " + Util.byteToHex(this.sampleBuffer[num - 2]) + " "
					+ Util.byteToHex(this.sampleBuffer[num - 1]));
		// Write entire buffer to line.
		for (int off = 0; off < num;) {
			// write may accept fewer bytes than asked, so the loop advances off by the count
			// accepted until all num bytes have gone to the line.
			final int actuallyWritten = this.lineout.write(this.sampleBuffer, off, num - off);
			off += actuallyWritten;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public final void run() {
		Util.printMsg(_trace, "AudioRenderer.run() ENTER");
		// Calling run while already running does nothing.
		if (this.renderState != AudioRenderer.Running) {
			// Reopen the line that stop() closed.
			if (this.lineout != null && !this.lineout.isOpen()) {
				try {
					// Reopens with the saved lineBufferSize so the existing sampleBuffer still
					// matches the line's buffer.
					this.lineout.open(this.audioFormat, this.lineBufferSize);
				} catch (LineUnavailableException e) {
					Util.printMsg(LOG_ERRORS, "AudioRenderer.run() LineUnavailableException" + e);
					// The state below still becomes Running, but with lineout null renderSample
					// drops all data.
					this.lineout = null;
				}
			}
			if (this.lineout != null) {
				Util.printMsg(_trace, "AudioRenderer.run() lineout.start()");
				this.lineout.start();
			}
			this.renderState = AudioRenderer.Running;
		}
		Util.printMsg(_trace, "AudioRenderer.run() EXIT");
	}

	/**
	 * {@inheritDoc}
	 */
	public final void stop() {
		Util.printMsg(_trace, "AudioRenderer.stop() ENTER");
		// Works from Running or Paused; flush discards queued audio and close releases the line,
		// which run must then reopen.
		if (this.renderState != AudioRenderer.Stopped) {
			if (this.lineout != null) {
				Util.printMsg(_trace, "AudioRenderer.stop() lineout.stop() + lineout.flush()");
				this.lineout.stop();
				this.lineout.flush();
				this.lineout.close();
			}
			this.renderState = AudioRenderer.Stopped;
		}
		Util.printMsg(_trace, "AudioRenderer.stop() EXIT");
	}

	/**
	 * {@inheritDoc}
	 */
	public final void pause() {
		Util.printMsg(_trace, "AudioRenderer.pause() ENTER");
		// Only a running renderer can pause; the line stays open with its queued data kept, so run
		// just restarts it without reopening.
		if (this.renderState == AudioRenderer.Running) {

			if (this.lineout != null) {
				Util.printMsg(_trace, "AudioRenderer.stop() lineout.stop()");
				this.lineout.stop();
			}
			this.renderState = AudioRenderer.Paused;
		}
		Util.printMsg(_trace, "AudioRenderer.pause() EXIT");
	}

	/**
	 * {@inheritDoc}
	 */
	public void mute(final boolean muteState) {
		Util.printMsg(_trace, "AudioRenderer.mute(" + muteState + ")");
		this.isMuted = muteState;
		this.updateSoundState();
	}

	/**
	 * {@inheritDoc}
	 */
	public final void setVolume(final float volume) {
		Util.printMsg(_trace, "AudioRenderer.setVolume()");
		this.streamVolume = volume;
		this.updateSoundState();
	}

	/**
	 * Applies the current muted state and volume to the output line.
	 */
	public void updateSoundState() {
		// Muting sends 0, which setInternalVolume raises to the lowest supported gain, so the
		// stored streamVolume survives and returns on unmute.
		final float vol = this.isMuted ? 0.0f : this.streamVolume;
		this.setInternalVolume(vol);
	}

	/**
	 * Sets the gain of the output line from the given linear volume.
	 * 
	 * @param vol
	 *            the linear volume
	 */
	public void setInternalVolume(float vol) {
		Util.printMsg(_trace, "AudioRenderer.setInternalVolume(" + vol + ")");

		if (this.lineout != null) {
			try {
				// Lines without a MASTER_GAIN control ignore both volume and mute.
				if (this.lineout.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
					final FloatControl gainControl = (FloatControl) this.lineout.getControl(FloatControl.Type.MASTER_GAIN);
					final float minGain = gainControl.getMinimum();
					// Converts the minimum gain back to a linear volume; with a minimum of -80 dB
					// this is exp(-80 / 8.686), about 0.0001. Clamping vol to it keeps Math.log
					// away from zero, where it would give negative infinity.
					float minVolume = (float) Math.exp(minGain / VolumeToGainConversionConstant);
					if (vol < minVolume) {
						vol = minVolume;
					}
					float gainInDb = (float) (AudioRenderer.VolumeToGainConversionConstant * Math.log(vol));
					// Guards against rounding in the conversion leaving the gain just below the
					// control's minimum, which setValue would reject.
					if (gainInDb < minGain) {
						gainInDb = minGain;
					}
					gainControl.setValue(gainInDb);
				}
			} catch (Exception e) {
				Util.printMsg(LOG_ERRORS, "AudioRenderer.setInternalVolume() error" + e);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void update(final LineEvent event) {
		// Line events are only traced; they do not change renderState.
		final LineEvent.Type eventType = event.getType();
		if (eventType == LineEvent.Type.START) {
			Util.printMsg(_trace, "AudioRenderer.update() event=START");
		} else if (eventType == LineEvent.Type.STOP) {
			Util.printMsg(_trace, "AudioRenderer.update() event=STOP");
		} else if (eventType == LineEvent.Type.OPEN) {
			Util.printMsg(_trace, "AudioRenderer.update() event=OPEN");
		} else if (eventType == LineEvent.Type.CLOSE) {
			Util.printMsg(_trace, "AudioRenderer.update() event=CLOSE");
		}
	}

	/**
	 * Print all audio formats that are supported.
	 */
	public static void PrintSupportedFormats() {
		// Candidate rates and channel counts checked by the second loop below.
		final int[] SampFreqList = { 8000, 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000 };
		final int[] NumChansList = { 1, 2 };

		System.out.println("");
		// First lists the default format of each source line the system reports.
		final Line.Info[] formatList = AudioSystem.getSourceLineInfo(new Line.Info(SourceDataLine.class));
		System.out.println("Number of supported source line formats = " + formatList.length);

		for (int n = 0; n < formatList.length; n++) {
			try {
				// A line that cannot be obtained prints its stack trace and the loop goes on with
				// the next.
				final SourceDataLine line = (SourceDataLine) AudioSystem.getLine(formatList[n]);
				final AudioFormat format = line.getFormat();
				System.out.println("  " + format.toString());
				System.out.println("    encoding    = " + format.getEncoding().toString());
				System.out.println("    sample rate = " + format.getSampleRate());
				System.out.println("    channels    = " + format.getChannels());
				System.out.println("    sample size = " + format.getSampleSizeInBits());
				System.out.println("    frame rate  = " + format.getFrameRate());
			} catch (LineUnavailableException e) {
				e.printStackTrace();
			}
		}

		System.out.println("Supported audio formats:");
		for (int freqNum = 0; freqNum < SampFreqList.length; freqNum++) {
			final int freq = SampFreqList[freqNum];
			for (int chanNum = 0; chanNum < NumChansList.length; chanNum++) {
				final int chan = NumChansList[chanNum];
				final int bytesPerFrame = (chan * AudioRenderer.AudioSampleSizeInBits * AudioRenderer.SamplesPerFrame) / 8;
				final float framesPerSec = ((float) freq) / ((float) AudioRenderer.SamplesPerFrame);
				// Builds each format with the same encoding, sample size, frame layout and byte
				// order as setAudioFormat, so only combinations that method could open are
				// printed.
				final AudioFormat audioFormat = new AudioFormat(AudioRenderer.AudioEncoding, freq, AudioRenderer.AudioSampleSizeInBits, chan, bytesPerFrame, framesPerSec, AudioRenderer.AudioIsBigEndian);
				final DataLine.Info info = new DataLine.Info(SourceDataLine.class, audioFormat);
				if (AudioSystem.isLineSupported(info)) {
					System.out.println("  " + audioFormat.toString());
				}
			}
		}
	}
}
