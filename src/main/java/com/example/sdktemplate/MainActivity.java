/*
 * A test screen that builds one button per entry of btnNames. Each click sends the action name at
 * the same index in actNames to Platform, with args at that index. Only the Pay slot is filled, so
 * the other actions receive null. Activity lifecycle events and activity results are forwarded to
 * Platform as named actions, and putAction only logs what comes back.
 */
package com.example.sdktemplate;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Arrays;

import platform.Actionable;
import platform.Platform;

public class MainActivity extends Activity implements Actionable 
{	
	Platform platform;
	String TAG = "SdkInvoker";
	String[] btnNames = new String[] { "初始化", "登录", "登出", "支付", "联系人"};
	String[] actNames = new String[] { "Initialize", "Login", "Logout", "Pay", "Contacts"};
	/**
	 * One slot per action, aligned by index with actNames; slots left null are passed to Platform
	 * as null argument arrays.
	 */
	Object[] args = new Object[5];
	
	public MainActivity(){
		// "Pay" 动作的参数
		args[3] = new Object[]{
			"YOUR_PAY_GAME_ID",
			"",
			"0",
			"1",
			"0100500000000001",
			"哔哩机器猫",
			"1005",
			"超能S5服",
			"release",
			"6",
			"1",
			"testuser0001",
			"appkey",
		};
	}
	
   @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	Log.i(TAG, "create...........");
        super.onCreate(savedInstanceState);
        LinearLayout panel = new LinearLayout(this);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
          
        params.topMargin = 10;
        setContentView(panel,params);
        for(int i=0;i<btnNames.length;i++)
        {
        	Button button = new Button(this);
    	    button.setText(btnNames[i]);
            // Copied into a final local so each listener keeps its own index rather than the
            // changing loop variable.
            final int idx = i;
            button.setOnClickListener(new View.OnClickListener() 
            {
				@Override
				public void onClick(View v) {
					if(("TryDead").equalsIgnoreCase(actNames[idx])) {
						// 故意触发异常
						int crash = 105/0;
					}
					platform.doAction(actNames[idx],(Object[])args[idx]);
				}
			});
            panel.addView(button);
        }
		try {
        		this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        		String agentClass = "com.sdk.agent.Agent_jugame";
        		Log.i(TAG,"agentClass:"+agentClass);
    			// Loading the agent class by name runs its static initializer; a missing class is
    			// caught below and only logged, so the screen still starts.
    			Class.forName(agentClass);
    			
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG,e.getMessage());
		}

    	platform = new Platform(this, this);
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (platform != null)
			platform.doAction("Result", new Object[] {requestCode, resultCode, data});
	}

	@Override
	public void onPause() {
		super.onPause();
		if (platform != null)
			platform.doAction("Pause", null);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (platform != null)
			platform.doAction("Resume", null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (platform != null)
			platform.doAction("Destroy", null);
	}

	/**
	 * Receives actions pushed back through Actionable; here they are only logged under the same
	 * tag.
	 */
	@Override
	public void putAction(Object[] args) {
		Log.i(TAG, Arrays.toString(args));
	}
}
