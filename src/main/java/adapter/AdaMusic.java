/*
 * One player of 8-bit mono samples from a WavStream, played through an AudioTrack on its own
 * thread and rewound at the end when it loops. A paused player does not count as playing.
 */
package adapter;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Each play after a stop starts a new thread, and run creates that thread's AudioTrack and
 * releases it when its loop ends, so track is non-null only while a run is active.
 */
public class AdaMusic implements Runnable {
	public interface WavStream {
		void reset();

		int nextData();

		int playRate();

		int remain();

		void close();
	}

	private final WavStream stream;
	private final boolean loop;
	private Thread thread;
	private AudioTrack track;
	/**
	 * Set by play and cleared by stop, or by run itself when a non-looping stream runs out; run
	 * checks it once per buffer.
	 */
	private volatile boolean running;
	private volatile boolean paused;
	private volatile float volume = 1f;

	private AdaMusic(WavStream stream, boolean loop) {
		this.stream = stream;
		this.loop = loop;
	}

	public static AdaMusic createMusicPlayer(WavStream stream, boolean loop) {
		return new AdaMusic(stream, loop);
	}

	public static void removeMusicPlayer(AdaMusic player) {
		player.stop();
		player.stream.close();
	}

	// Resumes a paused player; otherwise starts again from the first sample.
	public synchronized void play() {
		if (running && paused) {
			paused = false;
			return;
		}
		stop();
		stream.reset();
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	public synchronized void stop() {
		running = false;
		paused = false;
		// Joining the current thread would never return, so a call from the player's own thread
		// only clears the flags.
		if (thread != null && thread != Thread.currentThread()) {
			try {
				thread.join();
			} catch (InterruptedException ex) {
			}
		}
		thread = null;
	}

	public void pause() {
		// Only a running player can become paused; pausing a stopped player leaves paused false,
		// so a later play starts it from the beginning.
		paused = running;
	}

	public boolean isPlaying() {
		return running && !paused;
	}

	public boolean isPaused() {
		return paused;
	}

	// 0 to 100.
	public void setVolume(int volume) {
		// For example, 50 gives 0.5f; a track created later picks this field up in run.
		this.volume = volume / 100f;
		// Reads track once into a local because run may set it to null at any moment.
		AudioTrack current = track;
		if (current != null) {
			current.setVolume(this.volume);
		}
	}

	@Override
	public void run() {
		int rate = stream.playRate();
		// The 1024-byte floor also keeps the buffer non-empty when getMinBufferSize returns one of
		// its negative error codes.
		int bufferSize = Math.max(AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_8BIT), 1024);
		track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_8BIT, bufferSize, AudioTrack.MODE_STREAM);
		track.setVolume(volume);
		track.play();
		byte[] buffer = new byte[bufferSize];
		while (running) {
			if (paused) {
				track.pause();
				while (paused && running) {
					sleep();
				}
				track.play();
				continue;
			}
			int count = 0;
			// Fills at most one buffer; a count of 0 means the stream has no samples left.
			while (count < buffer.length && stream.remain() > 0) {
				buffer[count++] = (byte) stream.nextData();
			}
			if (count > 0) {
				track.write(buffer, 0, count);
			} else if (loop) {
				stream.reset();
			} else {
				break;
			}
		}
		track.stop();
		track.release();
		track = null;
		// Also cleared here so that isPlaying turns false once a non-looping stream ends by
		// itself.
		running = false;
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException ex) {
		}
	}
}
