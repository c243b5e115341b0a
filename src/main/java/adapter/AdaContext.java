/*
 * Hosts a game engine on an Android GLSurfaceView. It owns its own EGL context, forwards
 * accelerometer, key and touch input to an AdaManager, and runs update and paint from
 * frameProcess. Surface callbacks do no GL work themselves: each posts an event code into
 * surfaceEvent and blocks on surfaceLock until the next frameProcess call handles it on the
 * calling thread and notifies. Painting needs the surface to be ready (drawable) and the view to
 * be visible (eyeable). The skipPaint and skipSwap counters suppress that many upcoming paints or
 * swaps.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

public class AdaContext extends GLSurfaceView
implements SurfaceHolder.Callback {
	/**
	 * Holds the EGL display, config, window surface and context so they can be created, rebound to
	 * a new window and torn down in order.
	 */
	private class GLContext {
		private EGL10 egl;
		private EGLDisplay display;
		private EGLConfig eglConfig;
		private EGLSurface surface;
		private EGLContext context;

		/**
		 * Initialises the default display and asks for a single config matching the attribute
		 * list, so configs[0] is the one match EGL returned; the context is created without
		 * sharing.
		 */
		public GLContext(int[] list) {
			this.egl = (EGL10) EGLContext.getEGL();
			this.display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			int[] version = new int[2];
			egl.eglInitialize(display, version);
			EGLConfig[] configs = new EGLConfig[1];
			int[] num_config = new int[1];
			egl.eglChooseConfig(display, list, configs,
			configs.length, num_config);
			this.eglConfig = configs[0];
			context = egl.eglCreateContext(display, 
			eglConfig, EGL10.EGL_NO_CONTEXT,
			new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE });
		}

		/**
		 * Any previous surface is unbound before it is destroyed. The new window surface is then
		 * made current on the calling thread, so later GLES20 calls from this thread draw into it.
		 */
		public GL createSurface(SurfaceHolder holder) {
			if (this.surface != null) {
				egl.eglMakeCurrent(display,
				EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
				EGL10.EGL_NO_CONTEXT);
				egl.eglDestroySurface(display, surface);
			}
			surface = egl.eglCreateWindowSurface(display,
			eglConfig, holder, null);
			egl.eglMakeCurrent(display, surface, surface,
			context); return context.getGL();
		}

		/**
		 * Tears down in reverse order of creation (surface, context, display), nulling each so a
		 * repeated call skips what is already gone.
		 */
		public void destroy() {
			if (surface != null) {
				egl.eglMakeCurrent(display,
				EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
				EGL10.EGL_NO_CONTEXT);
				egl.eglDestroySurface(display, surface);
				surface = null;
			}
			if (context != null) {
				egl.eglDestroyContext(display, context);
				context = null;
			}
			if (display != null) {
				egl.eglTerminate(display);
				display = null;
			}
		}

		public void swap() {
			egl.eglSwapBuffers(display, surface);
		}
	}

	/**
	 * Shared monitor for the surface callbacks and frameProcess; being static, it is one lock
	 * across all instances.
	 */
	private static final Object surfaceLock = new Object();
	private boolean eyeable;
	private boolean drawable;
	private boolean lastKeyDown;
	private int lastKeyCode;
	/**
	 * Pending surface event: 0 none, 1 created, 2 destroyed, 3 changed; waitSurfaceEvent sets it
	 * under surfaceLock and frameProcess clears it.
	 */
	private int surfaceEvent;
	/**
	 * Both skip counters are decremented once per frame until they reach zero.
	 */
	private int skipPaint;
	private int skipSwap;
	/**
	 * Milliseconds spent on the previous frame before sleeping; the next frame uses it to decide
	 * whether it is running late.
	 */
	private int frameTime;
	private int updateTime;
	private int fps;
	/**
	 * Reused on every getRunInfo call, so an earlier result is overwritten.
	 */
	private int[] info;
	private AdaApplication application;
	private AdaManager adaManager;
	private AdaEGL20 adagl;
	private GLContext context;
	private int screenW;
	private int screenH;
	private SurfaceHolder holder;
	private SensorEventListener listener;
	private SensorManager seManager;
	private Sensor sensor;
	

	/**
	 * Forwards raw x, y, z accelerometer readings to the manager at game rate. It also hooks the
	 * holder callbacks so the surface lifecycle reaches waitSurfaceEvent.
	 */
	public AdaContext(AdaApplication application) {
		super(application);
		this.info = new int[3];
		AdaManager adaManager = application.getAdaManager(this);
		this.application = application;
		this.adaManager = adaManager;
		this.seManager = (SensorManager)
		application.getSystemService(Context.SENSOR_SERVICE);
		this.sensor = seManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		this.listener = new SensorEventListener()
		{public void onAccuracyChanged(Sensor sensor,
		int accuracy) { }
		public void onSensorChanged(SensorEvent event) {
		adaManager.gravityChanged(event.values[0],
		event.values[1], event.values[2]); } };
		this.seManager.registerListener(this.listener,
		this.sensor, SensorManager.SENSOR_DELAY_GAME);
		this.holder = this.getHolder();
		this.holder.addCallback(this);
		this.setFocusableInTouchMode(true);
		this.setFocusable(true);
	}

	/**
	 * Sleeps only for a positive duration, so a late frame whose remaining time is negative
	 * continues at once; interruption is swallowed.
	 */
	private void delay(long millis) {
		try {
			if (millis > 0) Thread.sleep(millis);
		}
		catch (Exception e) { }
	}

	/**
	 * Releases the old AdaEGL20 through the manager, then builds a new one for the size stored by
	 * surfaceChanged.
	 */
	private void onSurfaceChanged() {
		System.out.println("onSurfaceChanged");
		if (adagl != null) {
			adaManager.destroyEGL(adagl);
		}
		adagl = new AdaEGL20(screenW, screenH);
	}

	/**
	 * Runs on the thread that calls frameProcess, so the context becomes current there and the
	 * GLES20 state set afterwards applies to it; failures are only printed.
	 */
	private void onSurfaceCreated() {
		System.out.println("onSurfaceCreated");
		try {
			context = new GLContext(new int[] {
			EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
			EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
			EGL10.EGL_STENCIL_SIZE, 1,
			EGL10.EGL_DEPTH_SIZE, 16,
			EGL10.EGL_NONE });
			context.createSurface(this.holder);
			GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
			GLES20.glEnable(GLES20.GL_DITHER);
			GLES20.glDepthFunc(GLES20.GL_LEQUAL);
			GLES20.glClearStencil(0);
		}
		catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Releases the renderer wrapper before the EGL context it depends on.
	 */
	private void onSurfaceDestroyed() {
		System.out.println("onSurfaceDestroyed");
		adaManager.destroyEGL(adagl);
		adagl = null; context.destroy();
	}//surface对象已经释放

	/**
	 * Records the event, then blocks the callback until frameProcess clears the event and calls
	 * notify, so Android does not continue with the surface until that GL work is done.
	 */
	private void waitSurfaceEvent(int event) {
		try {
			synchronized (surfaceLock) {
				this.surfaceEvent = event;
				surfaceLock.wait();
			}
		}
		catch (Exception e) { }
	}

	public void destroy() {
		seManager.unregisterListener(listener);
		adaManager.destroy();
	}

	public void exitApplication() {
		application.finish();
	}

	/**
	 * Paints and swaps immediately, outside the frame loop; unlike frameProcess it ignores the
	 * skip counters and buffer-render mode.
	 */
	public void forcePaint() {
		if (drawable && eyeable) {
			adaManager.paintFrame(adagl, false);
			context.swap();
		}
	}

	public void frameProcess() {
		// The frame budget in ms, e.g. 30 fps gives 1000/30 = 33.
		int frameBudget = 1000 / adaManager.getFramePerSecond();
		long frameStart = System.currentTimeMillis();
		if (surfaceEvent > 0) {
			switch (surfaceEvent) {
				case 1: { this.onSurfaceCreated(); break; }
				case 2: { this.onSurfaceDestroyed();
				drawable = false; break; }
				case 3: { this.onSurfaceChanged();
				drawable = true; break; }
			}
			synchronized (surfaceLock) {
				surfaceEvent = 0;
				surfaceLock.notify();
			}
		}
		long updateStart = System.currentTimeMillis();
		adaManager.updateFrame();
		updateTime = (int) (System.currentTimeMillis() - updateStart);
		// How far the previous frame overran the budget. With frameTime 40 and frameBudget 33, the
		// overrun is 7, so paint is told the frame is late and the swap is skipped; with frameTime
		// 20, it is -13 and the frame is drawn and swapped normally.
		long overrun = frameTime - frameBudget;
		if (drawable && eyeable &&//can be rendered
		skipPaint == 0) {
			adaManager.paintFrame(adagl, overrun > 0);
			if (skipSwap == 0) {
				if (!adagl.isBufferRender() &&
				overrun < 1) { context.swap(); }
			} else { skipSwap--; }
		}
		// Clamps the overrun into 0..frameBudget for the sleep. With frameBudget 33 and this frame's
		// frameTime 20, an on-time frame sleeps 13 ms, while a late one with overrun 7 sleeps 6 ms.
		overrun = Math.max(0, Math.min(overrun, frameBudget));
		frameTime = (int) (System.currentTimeMillis() - frameStart);
		// fps comes only from frames that were not late and excludes the sleep, e.g. frameTime 25
		// gives 40.
		if (frameTime > 0 && overrun < 1) fps = 1000 / frameTime;
		// A frame with a skipped paint does not sleep, so skipped frames run back to back until
		// the counter reaches zero.
		if (skipPaint == 0) {
			delay(frameBudget - frameTime - overrun);
		} else { skipPaint--; }
	}

	public Object getProperty(String key) {
		return null;
	}

	public int[] getRunInfo() {
		info[0] = frameTime;
		info[1] = updateTime;
		info[2] = fps;
		return info;
	}

	public int[] getScreenSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels }; 
	}

	public void hideNotify() {
		adaManager.hideNotify();
		eyeable = false;
	}

	/**
	 * Repeated down events for a held key are filtered out. Only the last key is tracked, so with
	 * A then B held, a repeat of A is forwarded as a new press.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (lastKeyCode == keyCode && lastKeyDown) {
			return super.onKeyDown(keyCode, event);
		} else {
			lastKeyCode = keyCode;
			lastKeyDown = true;
			adaManager.keyPressed(keyCode);
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Mirrors onKeyDown: a release is forwarded unless the last recorded state for this same key
	 * is already up.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (lastKeyCode == keyCode && !lastKeyDown) {
			return super.onKeyUp(keyCode, event);
		} else {
			lastKeyCode = keyCode;
			lastKeyDown = false;
			adaManager.keyReleased(keyCode);
			return super.onKeyUp(keyCode, event);
		}
	}

	/**
	 * Coordinates are truncated to ints; action values other than down, up and move are consumed
	 * but not forwarded.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				adaManager.pointerPressed(x, y); break;
			case MotionEvent.ACTION_UP :
				adaManager.pointerReleased(x, y); break;
			case MotionEvent.ACTION_MOVE :
				adaManager.pointerDragged(x, y); break;
		}
		return true;
	}

	public boolean platformRequest(String text) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
		Uri.parse(text));
		application.startActivity(intent);
		return true;
	}

	public void showNotify() {
		adaManager.showNotify();
		eyeable = true;
	}

	public void skipPaint(int skipPaint) {
		this.skipPaint = skipPaint;
	}

	public void skipSwap(int skipSwap) {
		this.skipSwap = skipSwap;
	}

	/**
	 * Stores the new size before posting event 3, so onSurfaceChanged builds AdaEGL20 with it.
	 */
	public void surfaceChanged(SurfaceHolder holder, 
	int format, int w, int h) {
		this.screenW = w; this.screenH = h;
		waitSurfaceEvent(3);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		waitSurfaceEvent(1);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		waitSurfaceEvent(2);
	}
}
