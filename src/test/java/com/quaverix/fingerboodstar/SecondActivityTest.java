/*
 * Checks the result screen against Utils.Images. One launch must show a picture from that array,
 * and every id in the array must be a loadable drawable whose name starts with result_, with 18
 * distinct names in all.
 */
package com.quaverix.fingerboodstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

	@Test
	public void theResultScreenShowsOneOfTheResultPictures() {
		SecondActivity result = Robolectric.buildActivity(SecondActivity.class).setup().get();
		// Gets the resource id recorded for the shown drawable, which is then matched by value
		// against the array.
		int shown = shadowOf(((ImageView) result.findViewById(R.id.result)).getDrawable()).getCreatedFromResId();
		assertTrue(Arrays.stream(Utils.Images).anyMatch(id -> id == shown));
	}

	@Test
	public void eachIdOfUtilsImagesNamesItsOwnResultDrawable() {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		HashSet<String> names = new HashSet<String>();
		for (int id : Utils.Images) {
			assertEquals("drawable", resources.getResourceTypeName(id));
			assertTrue(resources.getResourceEntryName(id).startsWith("result_"));
			assertTrue(resources.getDrawable(id, null) != null);
			names.add(resources.getResourceEntryName(id));
		}
		// Names are collected in a set, so repeated ids lower the count and fewer than 18 distinct
		// names fails.
		assertEquals(18, names.size());
	}
}
