/*
 * Holds eighteen result drawable resource IDs in a fixed order in a public static array, where
 * index 0 holds result_1 and index 17 holds result_18.
 */
package com.quaverix.fingerboodstar;

public class Utils {
	public static int[] Images = 
		{
			R.drawable.result_1,
		    R.drawable.result_2,
		    R.drawable.result_3,
		    R.drawable.result_4,
		    R.drawable.result_5,
		    R.drawable.result_6,
		    R.drawable.result_7,
		    R.drawable.result_8,
		    R.drawable.result_9,
		    R.drawable.result_10,
		    R.drawable.result_11,
		    R.drawable.result_12,
		    R.drawable.result_13,
		    R.drawable.result_14,
		    R.drawable.result_15,
		    R.drawable.result_16,
		    R.drawable.result_17,
		    R.drawable.result_18
		};
}
