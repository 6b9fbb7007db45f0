/*
 * Shows the result screen full screen with no title bar, and fills its result ImageView with a
 * random entry of Utils.Images each time the activity is created.
 */
package com.quaverix.fingerboodstar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.Random;

public class SecondActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both window calls come before setContentView, because Android refuses
		// requestWindowFeature once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_second);

		// One of the result pictures, chosen at random on each opening.
		ImageView result = (ImageView) findViewById(R.id.result);
		result.setImageResource(Utils.Images[new Random().nextInt(Utils.Images.length)]);
	}
}
