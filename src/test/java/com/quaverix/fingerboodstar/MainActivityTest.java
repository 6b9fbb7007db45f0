/*
 * Drives the scanner screen through Robolectric as a user would. Before each test it reaches the
 * scanner from the start screen by picking a gender and pressing Next, then the tests touch the
 * scanner view and move the main looper's clock forward. Every MediaPlayer made during a test is
 * recorded in sounds by the create listener, so sound() reads the newest one and vibrated() reads
 * the vibrator's last duration. Any AsyncTask runs inline, so its work finishes inside the looper
 * step that starts it.
 */
package com.quaverix.fingerboodstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Built from the exact intent the start screen sent, so it receives whatever StartActivity put
	 * in that intent.
	 */
	private MainActivity scanner;
	private final List<ShadowMediaPlayer> sounds = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void openTheScannerFromTheStartScreen() throws Exception {
		// A device's decoder gives raw/scanning its 4 s; the sweep of anim/move_anim lasts 3 s.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
		// Runnable::run makes any AsyncTask's background work run at once on the calling thread,
		// so no extra waiting is needed for it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity start = Launch.launch();
		start.findViewById(R.id.male_pic).performClick();
		start.findViewById(R.id.next_button).performClick();
		// getNextStartedActivity gives the intent StartActivity sent on Next; setup() then takes
		// MainActivity through create and resume as a real start would.
		scanner = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
	}

	private boolean touch(int action) {
		// Every event uses time 0 and point (0, 0). The result says whether the scanner view
		// consumed the event, which the tests use to tell a refused touch from a handled one.
		return scanner.findViewById(R.id.scanner).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private static int drawn(Drawable drawable) {
		// Returns the drawable resource id Robolectric recorded for this drawable, so tests can
		// compare it with R.drawable constants.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private int shown(int id) {
		return drawn(((ImageView) scanner.findViewById(id)).getDrawable());
	}

	private static void idleFor(int ms) {
		// Runs the main looper's tasks that fall due within the next ms milliseconds and advances
		// its clock; this is how the tests let the sweep, the sound and any timers run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The player that playSound last made. */
	private ShadowMediaPlayer sound() {
		// Throws IndexOutOfBoundsException while sounds is empty, so call it only after a touch
		// has made a player.
		return sounds.get(sounds.size() - 1);
	}

	private long vibrated() {
		// Reads the length of the last vibration request; the tests expect 0 when none was made.
		return shadowOf((Vibrator) scanner.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds();
	}

	@Test
	public void infoShowsHowToUseAndNoScanStartsUntilItIsDismissed() throws Exception {
		scanner.findViewById(R.id.info).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals("How to Use", ((TextView) popup.getContentView().findViewById(R.id.pop_up_gun)).getText().toString());
		TextView text = (TextView) popup.getContentView().findViewById(R.id.scroll_text);
		// The path is relative to the working directory, so the test must run from the module
		// folder; the popup must show the asset text unchanged.
		assertEquals(new String(Files.readAllBytes(Paths.get("src/main/assets/info.txt")), "UTF-8"), text.getText().toString());
		assertEquals(Color.WHITE, text.getCurrentTextColor());
		// 10sp is converted with the scanner's own display metrics and compared within 0.01 px.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, scanner.getResources().getDisplayMetrics()), text.getTextSize(), 0.01);

		// While the popup is showing, the scanner refuses a touch: the box stays red and no player
		// is made.
		assertFalse(touch(MotionEvent.ACTION_DOWN));
		assertEquals(R.drawable.box_red, shown(R.id.scanner));
		assertTrue(sounds.isEmpty());

		popup.getContentView().findViewById(R.id.dismiss).performClick();
		assertFalse(popup.isShowing());
		assertTrue(touch(MotionEvent.ACTION_DOWN));
		assertEquals(R.drawable.box_green, shown(R.id.scanner));
	}

	@Test
	public void holdingToTheEndOfTheSweepOpensTheResult() {
		ImageView thermometer = (ImageView) scanner.findViewById(R.id.seekbarImg1);
		assertEquals(R.drawable.box_red, shown(R.id.scanner));
		assertEquals(R.drawable.red_thumb, shown(R.id.print_icon));
		int frame = drawn(thermometer.getBackground());
		// The thermometer's background changes frame within 100 ms before any touch, so its idle
		// animation runs on its own.
		idleFor(100);
		assertNotEquals(frame, drawn(thermometer.getBackground()));

		assertTrue(touch(MotionEvent.ACTION_DOWN));
		assertEquals(R.drawable.box_green, shown(R.id.scanner));
		assertEquals(R.drawable.green_thumb, shown(R.id.print_icon));
		assertEquals(State.STARTED, sound().getState());
		assertNotNull(scanner.findViewById(R.id.scan_line).getAnimation());

		// 3100 ms passes the 3 s sweep but not the 4 s sound, so the result opens at the sweep's
		// end without waiting for the sound.
		idleFor(3100);
		assertEquals(100, vibrated());
		assertEquals(R.drawable.ray_19, drawn(thermometer.getDrawable()));
		// The progress dialog was shown with this message and is already dismissed by the time the
		// result screen starts.
		assertEquals("Calculating ...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(SecondActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
		assertTrue(scanner.isFinishing());
	}

	@Test
	public void liftingBeforeTheEndStopsTheScanWithNoResult() {
		// Frames then wait for the clock, so the finger is lifted in the middle of the sweep.
		ShadowChoreographer.setPaused(true);
		touch(MotionEvent.ACTION_DOWN);
		// After 1000 ms the 3 s sweep is about a third done when the finger is lifted.
		idleFor(1000);
		assertTrue(touch(MotionEvent.ACTION_UP));
		assertEquals(R.drawable.box_red, shown(R.id.scanner));
		assertEquals(R.drawable.red_thumb, shown(R.id.print_icon));
		assertEquals(View.INVISIBLE, scanner.findViewById(R.id.seekbarImg1).getVisibility());
		ShadowMediaPlayer first = sound();
		assertEquals(State.STOPPED, first.getState());
		assertNull(scanner.findViewById(R.id.scan_line).getAnimation());

		// 5000 ms more passes both the 3 s sweep and the 4 s sound, so any timer left from the
		// lifted scan would have fired by now.
		idleFor(5000);
		assertNull(shadowOf(scanner).getNextStartedActivity());
		assertEquals(0, vibrated());
		assertFalse(scanner.isFinishing());

		touch(MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.box_green, shown(R.id.scanner));
		// A second press makes a new player rather than restarting the stopped one.
		assertNotSame(first, sound());
		assertEquals(State.STARTED, sound().getState());
	}

	@Test
	public void aSoundShorterThanTheSweepNeitherBreaksALiftNorTheResult() {
		// Here the sound lasts 1 s, so it has already ended at 2000 ms, before the lift, and the
		// lift must still be handled and turn the box red.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowChoreographer.setPaused(true);
		touch(MotionEvent.ACTION_DOWN);
		idleFor(2000);
		assertTrue(touch(MotionEvent.ACTION_UP));
		assertEquals(R.drawable.box_red, shown(R.id.scanner));

		// Robolectric gives a restarted sweep its frames only with the choreographer running.
		ShadowChoreographer.setPaused(false);
		touch(MotionEvent.ACTION_DOWN);
		idleFor(3100);
		// The result still opens when the sound finishes well before the sweep does.
		assertEquals(SecondActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
	}
}
