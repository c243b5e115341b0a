/*
 * Plays one background music track and one sound effect at a time, and keeps loaded players in a
 * size-limited cache keyed by resource path. Each SoundManager wraps an AdaMusic player fed by a
 * WavStream: resources under 256 KB are read into memory, and larger ones are streamed from the
 * resource and reopened to rewind. initCache must run before any play or preload call, because all
 * of them read cache. Stored volumes are applied as zero while muted, and release returns an
 * entry's tracked memory.
 */
package engine;

import adapter.AdaMusic;
import adapter.AdaResource;
import common.Paths;
import engine.detail.Releasable;
import engine.detail.SizedCache;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

public class SoundManager implements Releasable {//以字符串为键值
	private static SoundManager bgMusic;
	private static SoundManager effect;
	/**
	 * Clock stamp of the last effect start; together with effect it stops the same effect from
	 * starting twice within one stamp.
	 */
	private static int lastStamp;
	private static SizedCache cache;
	private String path;
	private static boolean muted;
	private AdaMusic player;
	private static int musicVolume = 100;
	private static int effectVolume = 100;
	private int size;
	/**
	 * 1 for music and 2 for effects; isReleasable uses it to pick which active slot to check.
	 */
	private int channel;

	public static String getWavName(int index) {
		return Paths.fileName(index, ".wav");
	}

	private SoundManager(String path, boolean loop, int chn) {
		try {
			InputStream in = AdaResource.getResourceContent(path);
			// Here available() serves as the resource length, and the stream is closed right after
			// measuring.
			size = in.available();
			in.close();
			
			// At 262,144 bytes or more the sound is streamed and charged as a fixed 256 KB; below
			// that it is held fully in memory and charged at its real size.
			if (size >= 256 * 1024) {
				this.player = AdaMusic.createMusicPlayer(new FileWavStream(
						path), loop);
				size = 256 * 1024;//文件音乐的内存大小
			} else {
				this.player = AdaMusic.createMusicPlayer(new MemoryWavStream(path),
						loop);
			}
			
			this.path = path;
			channel = chn;
			
			MemoryTracker.allocate(size);
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
			// Callers catch this and skip the sound, so a resource that fails to load plays
			// nothing.
			throw new RuntimeException("Don't load " + path);
		}
	}

	public static void initCache() {
		// The setting is in kilobytes, and 0 means 1024; for 1024 the cache is built with 524,288
		// and 1,048,576 bytes.
		int cacheSize = Settings.getInt("MusicMemory") == 0 ? 1024 : Settings
				.getInt("MusicMemory");
		cacheSize *= 1024;
		cache = new SizedCache(cacheSize / 2, cacheSize);
		MemoryTracker.register(cache);
	}

	public static void playEffect(String name) {
		int stamp = Clock.currentStamp();
		// Skipped only when the same name is requested again within the same stamp; a different
		// name or a new stamp starts it.
		if (lastStamp != stamp || effect == null || !effect.path.equals(name)) {
			lastStamp = stamp;
			SoundManager o = (SoundManager) cache.get(name);
			if (o == null) { // not exist
				try {
					o = new SoundManager(name, false, 2);
					cache.put(o);
				} catch (Exception ex) {
					return;
				}
			}
			stopEffect();
			effect = o;
			effect.player.play();
			// The volume is set after play, and it is 0 while muted.
			effect.player.setVolume(muted ? 0 : effectVolume);
		}
	}

	public static void preload(String name, boolean isMusic) {
		SoundManager o = (SoundManager) cache.get(name);
		if (o == null) {
			try {
				// Music loops and uses channel 1, while effects do not loop and use channel 2;
				// load failures are silently ignored.
				o = new SoundManager(name, isMusic, isMusic ? 1 : 2);
				cache.put(o);
			} catch (Exception ex) {
			}
		}
	}

	public static void setMuted(boolean value) {
		muted = value;
		// Re-applies the stored levels, so muting sends 0 to the players but keeps musicVolume and
		// effectVolume for unmuting.
		setMusicVolume(musicVolume);
		setEffectVolume(effectVolume);
	}

	public static void releaseAll() {
		if (bgMusic != null) {
			bgMusic.player.stop();
			bgMusic = null;
		}
		if (effect != null) {
			effect.player.stop();
			effect = null;
		}
		cache.clear();
	}

	public static void setMusicVolume(int i) {
		musicVolume = i;
		i = muted ? 0 : i;
		if (bgMusic != null) {
			bgMusic.player.setVolume(i);
		}
	}

	public static void playMusic(String name, boolean loop) {
		SoundManager o = (SoundManager) cache.get(name);
		if (o == null) {
			try {
				o = new SoundManager(name, loop, 1);
				cache.put(o);
			} catch (Exception ex) {
				return;
			}
		}
		// The loop flag matters only when the entry is created, so a cached player keeps the flag
		// it was built with. Asking for the current track does not restart it and only refreshes
		// its volume.
		if (o != bgMusic) {
			if (bgMusic != null) {
				bgMusic.player.stop();
			}
			bgMusic = o;
			bgMusic.player.play();
		}
		bgMusic.player.setVolume(muted ? 0 : musicVolume);
	}

	public static String getMusicPath() {
		return bgMusic != null ? bgMusic.path : null;
	}

	public static void setEffectVolume(int i) {
		effectVolume = i;
		i = muted ? 0 : i;
		if (effect != null) {
			effect.player.setVolume(i);
		}
	}

	public static void stopMusic() {
		if (bgMusic != null) {
			bgMusic.player.stop();
			bgMusic = null;
		}
	}

	public static void stopEffect() {
		if (effect != null) {
			effect.player.stop();
			effect = null;
		}
	}

	public static void pauseAll() {
		if (bgMusic != null && bgMusic.player.isPlaying()) {
			bgMusic.player.pause();
		}
		if (effect != null && effect.player.isPlaying()) {
			effect.player.pause();
		}
	}

	public static void resumeAll() {
		if (bgMusic != null && bgMusic.player.isPaused()) {
			bgMusic.player.play();
		}
		if (effect != null && effect.player.isPaused()) {
			effect.player.play();
		}
	}

	@Override
	public boolean equals(Object o) {
		// Compares against a path String, not another SoundManager; an argument of any other type
		// throws ClassCastException.
		String name = (String) o;
		return path.hashCode() == name.hashCode();
	}

	@Override
	public boolean isReleasable() {
		// An entry may be evicted unless it is the active player on its own channel.
		if (channel == 1) {
			return bgMusic != this;
		} else {
			return effect != this;
		}
	}

	@Override
	public int size() {
		return size;
	}

	private static class MemoryWavStream implements AdaMusic.WavStream {
		private ByteArrayInputStream buffer;
		private int playRate;
		private boolean failed;

		public MemoryWavStream(String path) throws Exception {
			DataInputStream in = new DataInputStream(
					AdaResource.getResourceContent(path));
			MemoryTracker.reserve(in.available() + 2048);
			// The first four bytes hold a big-endian int play rate, and the sample data follows.
			playRate = in.readInt();
			byte[] bytes = new byte[in.available()];
			in.readFully(bytes);
			buffer = new ByteArrayInputStream(bytes);
			// Marks the start of the sample data so that reset rewinds there; ByteArrayInputStream
			// ignores the read limit.
			buffer.mark(0);
			in.close();
		}

		@Override
		public void reset() {
			buffer.reset();
		}

		@Override
		public int nextData() {
			int result = 0;
			try {
				// Returns 0 after a failure; at the end of the data, read returns -1.
				if (buffer != null && !failed) {
					result = buffer.read();
				}
			} catch (Exception ex) {
				failed = true;
			}
			return result;
		}

		@Override
		public int playRate() {
			return playRate;
		}

		@Override
		public int remain() {
			int result = 0;
			try {
				if (buffer != null && !failed) {
					result = buffer.available();
				}
			} catch (Exception ex) {
				failed = true;
			}
			return result;
		}

		@Override
		public void close() {
		}
	}

	private static class FileWavStream implements AdaMusic.WavStream {
		private DataInputStream stream;
		private int playRate;
		private String path;
		private boolean failed;

		public FileWavStream(String p) throws Exception {
			path = p;
			reopen();
		}

		/**
		 * Rewinding closes and reopens the resource, then reads the 4-byte play rate header again,
		 * so the next read returns the first sample byte.
		 */
		private void reopen() throws Exception {
			if (stream != null) {
				stream.close();
			}
			stream = new DataInputStream(new BufferedInputStream(
					AdaResource.getResourceContent(path)));
			playRate = stream.readInt();
		}

		@Override
		public void reset() {
			try {
				reopen();
			} catch (Exception ex) {
				// After a failed reopen, nextData and remain return 0 from then on.
				failed = true;
			}
		}

		@Override
		public int nextData() {
			int result = 0;
			try {
				if (stream != null && !failed) {
					result = stream.read();
				}
			} catch (Exception ex) {
				failed = true;
			}
			return result;
		}

		@Override
		public int playRate() {
			return playRate;
		}

		@Override
		public int remain() {
			int result = 0;
			try {
				if (stream != null && !failed) {
					result = stream.available();
				}
			} catch (Exception ex) {
				failed = true;
			}
			return result;
		}

		@Override
		public void close() {
			try {
				if (stream != null) {
					stream.close();
					stream = null;
				}
			} catch (Exception ex) {
			}
		}
	}

	@Override
	public void release() {
		if (player != null) {
			AdaMusic.removeMusicPlayer(player);
			player = null;
		}

		// Size is zeroed so that a repeated release frees nothing more.
		MemoryTracker.free(size);
		size = 0;
	}
}
