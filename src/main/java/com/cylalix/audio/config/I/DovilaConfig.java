/*
 * Activity subclass holding four private static fields; index starts at -1.
 */
package com.cylalix.audio.config.I;

import android.app.Activity;

public class DovilaConfig extends Activity{
	private static int index = -1;
	private static boolean enabled;
	private static int level;
	private static Class configClass;
}
