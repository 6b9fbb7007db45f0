package com.quaverix.fingerboodstar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Stack;

public class MainActivity extends Activity{

	ImageView ScanLine;
	ImageView PrintIcon;
	ImageView scanner;
	ImageView thermometer;
	ImageView info;
	Boolean check = false;
	Boolean checkStatus = true;
	int count = 0;
	int count1 = 0;
	private ProgressDialog dialog;
	int ms = 0;
	private MediaPlayer mediaPlayer;
	private Boolean myBoolean = true;
	private Boolean touch_check = true;
	SeekBar seek ;
	thread Functhread;				
	Stack<Integer> thermometerImages;			/// Stack content Image Resources for Thremometer ...
	int stackSize;			  /// To get the size of stack
	double counter;
	double checker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);

		thermometerImages = new Stack<Integer>();
		thermometerImages.add(R.drawable.ray_1);
		thermometerImages.add(R.drawable.ray_2);
		thermometerImages.add(R.drawable.ray_3);
		thermometerImages.add(R.drawable.ray_4);
		thermometerImages.add(R.drawable.ray_5);
		thermometerImages.add(R.drawable.ray_6);
		thermometerImages.add(R.drawable.ray_7);
		thermometerImages.add(R.drawable.ray_8);
		thermometerImages.add(R.drawable.ray_9);
		thermometerImages.add(R.drawable.ray_10);
		thermometerImages.add(R.drawable.ray_11);
		thermometerImages.add(R.drawable.ray_12);
		thermometerImages.add(R.drawable.ray_13);
		thermometerImages.add(R.drawable.ray_14);
		thermometerImages.add(R.drawable.ray_15);
		thermometerImages.add(R.drawable.ray_16);
		thermometerImages.add(R.drawable.ray_17);
		thermometerImages.add(R.drawable.ray_18);
		thermometerImages.add(R.drawable.ray_19);			

		stackSize = thermometerImages.size();
		Functhread = new thread(); 

		ScanLine = (ImageView) findViewById(R.id.scan_line);
		PrintIcon = (ImageView) findViewById(R.id.print_icon);

		scanner = (ImageView) findViewById(R.id.scanner);
		thermometer = (ImageView) findViewById(R.id.seekbarImg1);
		info = (ImageView) findViewById(R.id.info);

		info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				touch_check = false;
				info.setClickable(false);
				LayoutInflater lInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
				View inflatedView = lInflater.inflate(R.layout.popup, null);
				final PopupWindow popupWindow = new PopupWindow(inflatedView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				final Button dismissButton = (Button) inflatedView.findViewById(R.id.dismiss);
				TextView titleText = (TextView) inflatedView.findViewById(R.id.pop_up_gun);

				TextView scrollText = (TextView) inflatedView.findViewById(R.id.scroll_text);
				scrollText.setTextSize(10);
				scrollText.setTextColor(Color.WHITE);

				titleText.setText("How to Use");

				Read_File read =new Read_File(getBaseContext());
				scrollText.setText(read.LoadData("info.txt"));
				dismissButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						touch_check = true;
						info.setClickable(true);
						popupWindow.dismiss();
					}
				});
				popupWindow.showAtLocation(info, Gravity.CENTER, 0, 0);
			}
		});

		// Despite the name, run() is called directly on the UI thread; each call swaps the
		// thermometer background and reposts itself every 100 ms until killThread() is called.
		Functhread.run();

		final Animation moveAnimation = AnimationUtils.loadAnimation(this, R.anim.move_anim);

		moveAnimation.setAnimationListener(new AnimationListener() {

			public void onAnimationEnd(Animation animation) {
				Log.e("Animation End", "Animation End");

				// If the sound already finished, the completion listener has released the player
				// and nulled this field, so there is then nothing to stop.
				if(mediaPlayer != null)
					mediaPlayer.stop();

				// check is set true only by ACTION_UP, so reaching the end without a lift means
				// the finger stayed down for the whole sweep and the scan counts as complete.
				if(check == false)
				{
					checkStatus = true;
				}

				if(checkStatus == true)
				{
					scanner.setImageResource(R.drawable.box_green);
					Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
					v.vibrate(100);	
					
					// Stopping the cycle before setting ray_19 keeps the next posted frame from
					// overwriting the final full image.
					Functhread.killThread();	
					thermometer.setImageResource(R.drawable.ray_19);

					// Only a completed scan leads on to SecondActivity; a lifted finger leaves
					// this screen waiting for another touch.
					new WebTask().execute();			
				}
				counter = 0;
			}

			public void onAnimationRepeat(Animation animation) {

				Toast.makeText(getApplicationContext(), "Repeat Method",
						Toast.LENGTH_SHORT).show();

				Log.e("Repeat Method", "Repeat Method");
			}

			public void onAnimationStart(Animation animation) {
				count = 4;

				ms = 0;
				myBoolean = true;
				thermometer.setVisibility(View.VISIBLE);
			}
		});

		scanner.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// touch_check is false while the info popup is open, so touches are then passed on
				// unconsumed and no scan can start under the popup.
				if(touch_check == true)
				{
					scanner.setImageResource(R.drawable.box_green);
					PrintIcon.setVisibility(View.VISIBLE);
					ScanLine.bringToFront();

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						PrintIcon.setImageResource(R.drawable.green_thumb);
						playSound(R.raw.scanning);
	
						// Each press restarts the sweep; its end callback decides whether the scan
						// succeeded from the check and checkStatus values set below.
						ScanLine.startAnimation(moveAnimation);
				
						check = false;
						checkStatus = false;

						return true;
					case MotionEvent.ACTION_UP:

						Log.e("Action up", "Action up");
						// checkStatus is forced false so the test below always sets check true,
						// marking this scan as interrupted for onAnimationEnd.
						checkStatus = false;

						if(mediaPlayer != null)
							mediaPlayer.stop();
						myBoolean = false;
						count1 = 0;
						thermometer.setVisibility(View.INVISIBLE);
						scanner.setImageResource(R.drawable.box_red);
						PrintIcon.setImageResource(R.drawable.red_thumb);

						if(checkStatus == false)
						{
							check = true;
						}

						scanner.setImageResource(R.drawable.box_red);
						PrintIcon.setImageResource(R.drawable.red_thumb);
						// Clearing the animation may still deliver onAnimationEnd; check was set
						// true just before, so that callback does not count the scan as complete.
						ScanLine.clearAnimation();
						return true;

					default:
						break;
					}
					return true;
				}
				return false;
			}
		});
	}  
	
	
	/*
	 *  Resets the scanner and the print icon to their red state whenever the activity starts.
	 */

	@Override
	protected void onStart() {
		super.onStart();

		scanner.setImageResource(R.drawable.box_red);
		PrintIcon.setImageResource(R.drawable.red_thumb);
	}
	
	
	/*
	 * In this function sound is played using Media Player Properties.
	 * MediaPlayer.seekTo(0) : It means that the sound is always started from the beginning.
	 * When sound is completed then MediaPlayer would be stopped, released and set to NULL
	 */

	public void playSound(int sourceId) {

		try{

			// The previous, stopped player is released before MediaPlayer.create gives a prepared
			// one; create returns null on failure, and the empty catch then swallows the error.
			if(mediaPlayer != null)
				mediaPlayer.release();
			mediaPlayer = MediaPlayer.create(this, sourceId);
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
			// Releasing on completion means mediaPlayer is null after every full playback and
			// stays null if create failed.
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					
					mp.stop();
					mp.release();
					mediaPlayer = null;
				}
			});
		}
		catch(Exception e){}
	}
	
	
	
	/*
	 * This function is used to change background of thermometer by using Stack, run() method,
	 * killThread() method and increment the current index and display images from current index.
	 */
	
	public class thread extends Thread {

		/**
		 * Starts at 0 but is incremented before use, so the first frame shown is index 1 (ray_2);
		 * after ray_19 at index 18 it wraps to 0.
		 */
		int currentIndex = 0;
		boolean running = true;

		int updateInterval = 100;

		public void killThread() {
			running = false;
		}

		public void run() 
		{
			// Once running is false the chain of postDelayed calls ends and a stopped instance
			// never restarts; MainActivity builds a new one only in onCreate.
			if(running)
			{
				currentIndex++; 
				
				if(currentIndex == stackSize)
				{
					currentIndex = 0;
				}
	    	
				thermometer.setBackgroundResource(thermometerImages.get(currentIndex));
				thermometer.postDelayed(this, updateInterval);					
			}

		}
	}

	/*
	 * WebTask: This asynchronously shows a "Calculating" dialog box and then opens SecondActivity.
	 * onPreExecute(): This method is used to show "Calculating" dialog box.
	 * doInBackground(Void... arg0) :     sleeps for 1 second while the dialog is shown.
	 * onPostExecute(Void result) :       dismisses the dialog, starts SecondActivity and finishes this one.
	 */

	private class WebTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

            // ProgressDialog.show already displays the dialog, so the following show() call only
            // repeats that.
            dialog = ProgressDialog.show(MainActivity.this, "", "Calculating ...", true);
            dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Log.e("abc", "abc");
			dialog.dismiss();

			Intent intent = new Intent(getApplicationContext(), SecondActivity.class);

			startActivity(intent);
			// Finishing here removes this activity from the back stack, so Back from
			// SecondActivity skips the scanner screen.
			finish();
		}
	}
}
