package com.vallarel.sirklet.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Conversions between arrays and lists of ids.
 */
public class ArrayManipulator {

	/**
	 * Each string must hold an int, or this throws NumberFormatException.
	 */
	public static int[] parseArrayTo_int(String[] arr) {
		int[] r = new int[arr.length];
		for (int i = 0; i < arr.length; i++) {
			r[i] = Integer.parseInt(arr[i]);
		}
		return r;
	}

	public static <T> ArrayList<T> asArrayList(T[] arr) {
		return new ArrayList<T>(Arrays.asList(arr));
	}
}
