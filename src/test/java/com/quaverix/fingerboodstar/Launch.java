/*
 * Starts the app under Robolectric the way a home-screen launcher would, then prints the ids,
 * texts and drawables of the app's own views. The printout shows which screen opens first and what
 * it displays. Two of the other tests open the start screen through launch(), so it is the single
 * place that finds the launcher activity.
 */
package com.quaverix.fingerboodstar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the app in its host, Robolectric, as a launcher does, and
 * prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** Resolves the manifest's MAIN/LAUNCHER activity through the package manager, then creates and resumes it. */
	public static Activity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// If the manifest declares no MAIN/LAUNCHER activity, resolveActivity gives null and this
		// line throws a NullPointerException.
		ActivityInfo info = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
		intent.setClassName(info.packageName, info.name);
		// setup() takes the activity through create, start, resume and making it visible, so its
		// views are laid out and ready to click.
		return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		// Runs every task already posted to the main looper, so work the activity queued during
		// startup shows up in the printout.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Started " + activity.getComponentName().flattenToShortString() + ", the screen shows:");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// Only ids whose top byte is 0x7f are printed; a view without an id (View.NO_ID, -1) gives
		// 0xff and is skipped, but its children are still walked below.
		if (view.getId() >>> 24 == 0x7f) {
			String line = "  " + view.getResources().getResourceEntryName(view.getId());
			if (view instanceof TextView) {
				line += ": \"" + ((TextView) view).getText() + "\"";
			}
			if (view instanceof ImageView) {
				Drawable drawable = ((ImageView) view).getDrawable();
				// An ImageView with no drawable prints "nothing"; otherwise it prints the drawable
				// resource name Robolectric recorded when the drawable was made.
				line += ": " + (drawable == null ? "nothing" : "@drawable/"
						+ view.getResources().getResourceEntryName(shadowOf(drawable).getCreatedFromResId()));
			}
			System.out.println(line);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
