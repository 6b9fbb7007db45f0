package com.quaverix.fingerboodstar;

public class Utils {
	/**
	 * Raw resource IDs are fixed at one build; if resources are added or reordered these integers
	 * can point at other drawables.
	 */
	public static int[] Images = 
		{
			2130837614,
		    2130837624,
		    2130837625,
		    2130837626,
		    2130837627,
		    2130837628,
		    2130837629,
		    2130837630,
		    2130837631,
		    2130837615,
		    2130837616,
		    2130837617,
		    2130837618,
		    2130837619,
		    2130837620,
		    2130837621,
		    2130837622,
		    2130837623
		};
}
