/*
 * A test screen for the ReYun SDK. onCreate turns on debug mode, registers this activity as the
 * click listener of each button and initialises the SDK with the application context and a fixed
 * key. onClick maps each button id to one SDK call made with null or fixed arguments.
 */
package com.example.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.zenravio.s80.cc.R;
import com.reyun.common.ReYunConst;
import com.reyun.sdk.ReYun;

public class MainActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initialisation so debug mode is already on when initWithKeyAndChannelId runs.
		ReYunConst.DebugMode = true;
		setContentView(R.layout.activity_main);
        findViewById(R.id.exit).setOnClickListener(this);

        findViewById(R.id.login).setOnClickListener(this);

        findViewById(R.id.register).setOnClickListener(this);

        findViewById(R.id.payment).setOnClickListener(this);

        findViewById(R.id.event).setOnClickListener(this);

        findViewById(R.id.quest).setOnClickListener(this);

        findViewById(R.id.economy).setOnClickListener(this);
        ReYun.initWithKeyAndChannelId(getApplicationContext(),"test"); //初始化
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole process once the activity is destroyed, so nothing of the app keeps
		// running.
		System.exit(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View view) {
		// Each case matches one button registered in onCreate; the first also shuts the SDK down
		// and closes the activity.
		switch (view.getId()) {
		case R.id.exit:
		    ReYun.exitSdk();
			finish();
			break;

		case R.id.login:
		    ReYun.setLoginWithAccountID(null, 10, null, null, null, null);
			break;

		case R.id.register:
		    ReYun.setRegisterWithAccountID(null, null, null, null, null, null);
			break;

		case R.id.quest:
		    ReYun.setQuest(null, null, null);
			break;

		case R.id.payment:
		    ReYun.setPayment(null, null, null, 0, 0, null, 0, 0);
			break;

		case R.id.economy:
		    ReYun.setEconomy(null, 10, 200);
			break;

		case R.id.event:
		    ReYun.setEvent(null, null);
			break;
		}
	}
}
