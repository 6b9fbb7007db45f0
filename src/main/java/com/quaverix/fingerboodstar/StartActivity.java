/*
 * Counts app launches in preferences and uses that count to decide when an interstitial ad is
 * shown, lets the user pick a gender image before moving on to MainActivity, and handles the back
 * key with a one-time rate prompt. onCreate increments the launch count before the ad listener
 * reads it, so the current launch is included. The rate prompt's state is a boolean in the
 * prefname preferences file: it starts true, and only the positive button sets it to false.
 */
package com.quaverix.fingerboodstar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class StartActivity extends Activity implements OnClickListener{

	private ImageView male;
	private ImageView female;
	private Button next;
	TextView select;
	private Typeface tf;
	public static String prefname ="my_data";
	public boolean check_first1 = true;
	public static String sign;

	Boolean next_flag = false;   //Used in OnClickListener of next button


	////////////////////////////////////////////////////////// INTERSTITIAL ADS ////////////////////////////////////////////

	public void increaseNumberOfOpenning() {
		// The launch count is kept in its own preferences file, separate from prefname, and commit
		// writes it synchronously.
		SharedPreferences sp = getSharedPreferences("OPENING_APP_COUNT", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Reading through getNumOfOpenningApp keeps the same key and default of 0, so the first
		// launch stores 1.
		int numOfOpenning = getNumOfOpenningApp();
		// increase the numOfOpenning by 1 and then save it back to preferences
		numOfOpenning = numOfOpenning + 1;
		editor.putInt("numOfOpenning", numOfOpenning);
		editor.commit();
	}

	public int getNumOfOpenningApp() {
		SharedPreferences sp = getSharedPreferences("OPENING_APP_COUNT", MODE_PRIVATE);
		// A missing key yields 0, so a fresh install starts from zero.
		int numOfOpenning = sp.getInt("numOfOpenning", 0);
		return numOfOpenning;
	}

	private InterstitialAd mInterstitialAd;
	private final String DEV_HASH = "YOUR_TEST_DEVICE_HASH";

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();
		
		// loadAd is asynchronous; its result arrives through the AdListener that onCreate
		// registers right after this call.
		mInterstitialAd.loadAd(adRequest);
	}

	///////////////////////////////////////////////////////////////// onCreate ////////////////////////////////////////////


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_start);

		// This runs before the ad is requested, so the check in onAdLoaded sees a count that
		// includes this launch.
		increaseNumberOfOpenning();

		////////////////////////////////////////////////////////// INTERSTITIAL ADS ////////////////////////////////////////////

		// Create the interstitial.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));

		// Create ad request.
		requestNewInterstitial();

		mInterstitialAd.setAdListener(new AdListener() {
	          
			@Override public void onAdClosed() {
			}

             @Override
	public void onAdLoaded() {                                                          //show interstitial ad
		// The ad shows only on even launch counts of 5 or more: the 6th, 8th and 10th launches
		// show it, while the 4th (below 5) and the 7th (odd) do not.
		if ( getNumOfOpenningApp() >= 5 && getNumOfOpenningApp() % 2 == 0 ){
			// The loaded state is checked again before show.
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
		}
	}
		});


		male = (ImageView) findViewById(R.id.male_pic);
		female = (ImageView) findViewById(R.id.female_pic);
		next = (Button) findViewById(R.id.next_button);
		select = (TextView) findViewById(R.id.select) ;
		tf=Typeface.createFromAsset(this.getAssets(),"DigitalDismay.otf");

		male.setOnClickListener(this);
		female.setOnClickListener(this);
		next.setOnClickListener(this);

	}

	/////////////////////////////////////////////////// MARKET LAUNCH AND CLICK LISTENER ////////////////////////////////////////////

	public void launchMarket(Context context, String myAppId) {
		try {
			// The market scheme is tried first; ActivityNotFoundException means no app handles it,
			// so the web store URL is tried next.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + myAppId)));
		} catch (ActivityNotFoundException exa) {
			// if Google Play is not installed,use the following code instead:
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ myAppId)));
			} catch (Exception ex) {
				// both market intent and http approach failed...
				Toast myMsg = Toast.makeText(this, "unable to find market app", Toast.LENGTH_SHORT);
				// This toast appears only when both the market intent and the web intent fail.
				myMsg.show();
			}
		}
	}

	/**
	 * launch app market view for the given context's package.
	 */
	public void launchMarket(Context context) {
		// Uses this app's own package name as the store id.
		launchMarket(context, context.getPackageName());
	}


	@Override
	public void onClick(View v) {
		// One listener serves all three views, so the branch is chosen by view id.
		int id = v.getId();

		switch(id)
		{
		case R.id.male_pic:
			// Either image choice sets next_flag, and nothing in the shown code clears it
			// afterwards.
			male.setImageResource(R.drawable.male2);
			female.setImageResource(R.drawable.female);
			next_flag = true;
			break;
		case R.id.female_pic:
			male.setImageResource(R.drawable.male);
			female.setImageResource(R.drawable.female2);
			next_flag = true;
			break;
		case R.id.next_button:

			if(next_flag){

				// StartActivity is not finished here, so it stays on the back stack below
				// MainActivity.
				startActivity(new Intent(StartActivity.this,MainActivity.class));
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Select Gender", Toast.LENGTH_SHORT).show();
			}

			break;
		}

	}

	/////////////////////////////////////////////////////////  RATE US /////////////////////////////////////////////////////////////////////

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			try {   		   
				// If reading the flag throws, it is treated as true and the rate prompt is shown.
				check_first1 = restoringPreferences1();
			} catch (Exception e) {
				check_first1 = true;
			}
			if(check_first1)
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(this);

				alert.setMessage(getResources().getString(R.string.ad_exit_rate_msg));

				alert.setPositiveButton(getResources().getString(R.string.ad_exit_rate_yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						launchMarket(StartActivity.this);
						// The flag is saved only on the positive button; cancel leaves it true, so
						// the prompt returns on the next back press.
						savingPreferences1();
						finish();
					}
				});	   

				alert.setNegativeButton(getResources().getString(R.string.ad_exit_rate_cancel),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						finish();

					}
				});


				// If the dialog is cancelled, no button runs, so the activity stays open.
				alert.setCancelable(true);
				alert.show();	  

			}
			else
				finish();

			// Returning true consumes the back key, so the default finish does not run; the
			// activity closes only through the dialog buttons or the else branch.
			return true;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}

	}

	public void savingPreferences1() {
		SharedPreferences pre = getSharedPreferences(prefname, MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		// Writing false here stops all later rate prompts.
		editor.putBoolean("check_first1", false);
		editor.commit();
	}

	public boolean restoringPreferences1() {

		SharedPreferences pre = getSharedPreferences(prefname, MODE_PRIVATE);
		// Defaults to true until savingPreferences1 has run.
		boolean check = pre.getBoolean("check_first1", true);
		return check;
	}
}
