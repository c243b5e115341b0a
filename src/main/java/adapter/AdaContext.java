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

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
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
			new int[] { 0x3098, 2, EGL10.EGL_NONE });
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
	private int wtf;
	private int utf;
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
		this.listener = null;
		this.seManager = null;
		this.sensor = null;
		this.info = new int[3];
		AdaManager adaManager = application.getAdaManager(this);
		this.application = application;
		this.adaManager = adaManager;
		this.seManager = ((SensorManager)
		application.getSystemService("sensor"));
		this.sensor = seManager.getDefaultSensor(1);//accelerometer
		this.listener = new SensorEventListener()
		{public void onAccuracyChanged(Sensor param1,
		int param2) { }
		public void onSensorChanged(SensorEvent param1) {
		adaManager.gravityChanged(param1.values[0],
		param1.values[1], param1.values[2]); } };
		this.seManager.registerListener(this.listener,
		this.sensor, 1);//SENSOR_DELAY_GAME
		this.holder = this.getHolder();
		this.holder.addCallback(this);
		this.setFocusableInTouchMode(true);
		this.setFocusable(true);
	}

	/**
	 * Sleeps only for a positive duration, so a late frame whose remaining time is negative
	 * continues at once; interruption is swallowed.
	 */
	private void delay(long p) {
		try {
			if (p > 0) Thread.sleep(p);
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
			0x3040, 4, // EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT
			EGL10.EGL_SURFACE_TYPE, 4, // EGL_WINDOW_BIT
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
	private void waitSurfaceEvent(int p) {
		try {
			synchronized (surfaceLock) {
				this.surfaceEvent = p;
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
		// t1 is the frame budget in ms, e.g. 30 fps gives 1000/30 = 33.
		int t1 = 1000 / adaManager.getFramePerSecond();
		long tn = System.currentTimeMillis();//frame start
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
		long tu = System.currentTimeMillis();
		adaManager.updateFrame();//update start
		utf = (int) (System.currentTimeMillis() - tu);//updatetime
		// t2 is how far the previous frame overran the budget. With wtf 40 and t1 33, t2 is 7, so
		// paint is told the frame is late and the swap is skipped; with wtf 20, t2 is -13 and the
		// frame is drawn and swapped normally.
		long t2 = wtf - t1;//wastetime
		if (drawable && eyeable &&//can be rendered
		skipPaint == 0) {
			adaManager.paintFrame(adagl, t2 <= 0 ? false : true);
			if (skipSwap == 0) {
				if (!adagl.isBufferRender() &&
				t2 < 1) { context.swap(); }
			} else { skipSwap--; }
		}
		// Clamps the overrun into 0..t1 for the sleep. With t1 33 and this frame's wtf 20, an
		// on-time frame sleeps 13 ms, while a late one with t2 7 sleeps 6 ms.
		t2 = Math.max(0, Math.min(t2, t1));
		wtf = (int) (System.currentTimeMillis() - tn);
		// fps comes only from frames that were not late and excludes the sleep, e.g. wtf 25 gives
		// 40.
		if (wtf > 0 && t2 < 1) fps = 1000 / wtf;//fc
		// A frame with a skipped paint does not sleep, so skipped frames run back to back until
		// the counter reaches zero.
		if (skipPaint == 0) {
			delay(t1 - wtf - t2);
		} else { skipPaint--; }
	}

	public Object getProperty(String key) {
		return null;
	}

	public int[] getRunInfo() {
		info[0] = wtf;//waste time
		info[1] = utf;//update time
		info[2] = fps;//fc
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
		int p1 = ((int) event.getX());
		int p2 = ((int) event.getY());
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				adaManager.pointerPressed(p1, p2); break;
			case MotionEvent.ACTION_UP :
				adaManager.pointerReleased(p1, p2); break;
			case MotionEvent.ACTION_MOVE :
				adaManager.pointerDragged(p1, p2); break;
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
