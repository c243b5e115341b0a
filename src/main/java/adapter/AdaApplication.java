/*
 * The activity that hosts the game: it shows an AdaContext and runs the frame thread, which calls
 * beforeFrameProcess and then the context's frameProcess until the activity is destroyed.
 * Subclasses create the manager and answer the game's calls by name.
 */
package adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zenravio.s80.cc.R;

public abstract class AdaApplication extends Activity implements Runnable {
	public static AdaApplication instance;
	private AdaContext context;
	private Thread frameThread;
	private volatile boolean running;

	public abstract AdaManager getAdaManager(AdaContext context);

	public abstract void initMoudle();

	public abstract void beforeFrameProcess();

	public abstract boolean invokeFunction(String name, Object args, Object ret);

	// Asks for confirmation, then finishes.
	protected void exitConfirm() {
		new AlertDialog.Builder(this).setMessage(R.string.exit_confirm)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		initMoudle();
		context = new AdaContext(this);
		setContentView(context);
		running = true;
		frameThread = new Thread(this);
		frameThread.start();
	}

	@Override
	public void run() {
		while (running) {
			beforeFrameProcess();
			context.frameProcess();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		context.showNotify();
	}

	@Override
	protected void onPause() {
		super.onPause();
		context.hideNotify();
	}

	@Override
	protected void onDestroy() {
		running = false;
		try {
			frameThread.join();
		} catch (InterruptedException ex) {
		}
		context.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitConfirm();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
