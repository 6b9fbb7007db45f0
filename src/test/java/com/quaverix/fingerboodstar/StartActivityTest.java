/*
 * Checks the start screen as a launcher opens it. It covers the gender picker, which marks only
 * one gender at a time and needs a pick before Next opens the scanner. It also covers the opening
 * count kept in shared preferences and the interstitial ad that count triggers. Finally it covers
 * the back-key prompt to rate the app, whose answer decides whether the prompt returns and whether
 * the market app or the web store opens. Shown pictures are compared by the drawable resource id
 * Robolectric records.
 */
package com.quaverix.fingerboodstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	private static int shown(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launcherOpensTheGenderPicker() throws Exception {
		Activity start = Launch.launch();
		assertTrue(start instanceof StartActivity);
		assertEquals(R.drawable.male, shown(start, R.id.male_pic));
		assertEquals(R.drawable.female, shown(start, R.id.female_pic));
		assertEquals("Next", ((TextView) start.findViewById(R.id.next_button)).getText().toString());
	}

	@Test
	public void pickingAGenderThenNextOpensTheScanner() throws Exception {
		Activity start = Launch.launch();
		start.findViewById(R.id.male_pic).performClick();
		assertEquals(R.drawable.male2, shown(start, R.id.male_pic));
		assertEquals(R.drawable.female, shown(start, R.id.female_pic));
		// Picking the other gender puts male back to its plain picture and marks female, so only
		// one pick shows at a time.
		start.findViewById(R.id.female_pic).performClick();
		assertEquals(R.drawable.male, shown(start, R.id.male_pic));
		assertEquals(R.drawable.female2, shown(start, R.id.female_pic));
		start.findViewById(R.id.next_button).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void nextWithoutAPickOnlyAsksForOne() throws Exception {
		Activity start = Launch.launch();
		start.findViewById(R.id.next_button).performClick();
		// Next with no pick only shows this toast and starts nothing.
		assertEquals("Select Gender", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void everyStartIsCountedAndTheAdShowsOnEvenCountsFromSix() throws Exception {
		List<Integer> shownAt = new ArrayList<Integer>();
		// Shared preferences persist across launches within one test, so each of the 8 launches
		// raises numOfOpenning by exactly one.
		for (int opening = 1; opening <= 8; opening++) {
			// Clearing the log first means any matching line below belongs to this opening alone.
			ShadowLog.clear();
			Activity start = Launch.launch();
			// Lets the ad load that was posted to the main looper complete, so an ad due at this
			// count is shown before the logs are read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(opening, start.getSharedPreferences("OPENING_APP_COUNT", 0).getInt("numOfOpenning", 0));
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
				// Counts an opening only for an INFO line that names this app's ad unit id.
				if (item.type == Log.INFO && item.msg.contains(start.getString(R.string.ad_unit_id))) {
					shownAt.add(opening);
				}
			}
		}
		// Across the first eight openings the ad shows only at 6 and 8.
		assertEquals(List.of(6, 8), shownAt);
	}

	private static AlertDialog back(Activity start) {
		// The back key must be reported as handled. The returned dialog is the latest alert shown,
		// which is null if none has been shown since the last reset.
		assertTrue(start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Runs the work the click posted, such as finishing the activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backAsksToRateYesOpensTheMarketOnceAndForAll() throws Exception {
		Activity start = Launch.launch();
		AlertDialog dialog = back(start);
		assertEquals(start.getString(R.string.ad_exit_rate_msg), shadowOf(dialog).getMessage().toString());
		assertEquals(start.getString(R.string.ad_exit_rate_yes), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent market = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.quaverix.fingerboodstar", market.getDataString());
		assertTrue(start.isFinishing());
		// The default is true, so reading false shows that the Yes answer was saved.
		assertFalse(start.getSharedPreferences("my_data", 0).getBoolean("check_first1", true));

		// After the reset, a null from back() can only mean the second launch showed no prompt.
		ShadowAlertDialog.reset();
		Activity again = Launch.launch();
		// Once Yes has been chosen, back leaves at once with no prompt.
		assertNull(back(again));
		assertTrue(again.isFinishing());
	}

	@Test
	public void cancelLeavesAndThePromptComesBack() throws Exception {
		Activity start = Launch.launch();
		AlertDialog dialog = back(start);
		assertEquals(start.getString(R.string.ad_exit_rate_cancel), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		// Cancel leaves without opening anything and saves nothing, so the next launch asks again.
		assertNull(shadowOf(start).getNextStartedActivity());
		assertTrue(start.isFinishing());

		ShadowAlertDialog.reset();
		Activity again = Launch.launch();
		assertTrue(back(again).isShowing());
		assertFalse(again.isFinishing());
	}

	@Test
	public void withoutAMarketAppTheWebStoreOpensElseAToastSaysSo() throws Exception {
		// With checkActivities(true), Robolectric makes startActivity throw
		// ActivityNotFoundException for any intent no registered activity resolves. Nothing
		// answers the market link, so the toast appears and the screen still finishes.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Activity start = Launch.launch();
		press(back(start), AlertDialog.BUTTON_POSITIVE);
		assertEquals("unable to find market app", ShadowToast.getTextOfLatestToast());
		assertTrue(start.isFinishing());

		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.quaverix.fingerboodstar"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Registering a browser for the web store link lets launchMarket fall back to it; calling
		// launchMarket directly checks that path.
		shadowOf(start.getPackageManager()).addResolveInfoForIntent(web, browser);
		((StartActivity) start).launchMarket(start);
		assertEquals(web.getDataString(), shadowOf(start).getNextStartedActivity().getDataString());
	}
}
