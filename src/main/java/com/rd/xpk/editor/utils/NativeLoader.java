/*
 * Loads the three native libraries once, in a fixed order, and records that they are loaded.
 */
package com.rd.xpk.editor.utils;

public class NativeLoader {
	private static boolean loaded = false;

	/**
	 * 是否加载了native库
	 */
	public static boolean isLibraryLoaded() {
		return loaded;
	}

	public static void loadLibrary() {
		if (!loaded) {
			System.loadLibrary("RdBase");
			System.loadLibrary("RdVECore");
			System.loadLibrary("RdVECoreImpl");
			// Set only after all three loads return, so a failed load leaves it false.
			loaded = true;
		}
	}
}
