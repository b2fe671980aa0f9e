package com.bralavik.sastabazarjnu;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The store that is logged in, as its login saved it, and today's date in the form that the
 * offer tables use.
 */
public class CommonFunction {
	public static final String PREFS_NAME = "store";
	public static final String KEY_STORE_ID = "store_id";
	public static final String KEY_STORE_CATEGORY_ID = "store_category_id";

	public static String getStoreid(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_STORE_ID, "");
	}

	/**
	 * "1" is a chemist; any other category is a grocery.
	 */
	public static String getStoreCategoryid(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_STORE_CATEGORY_ID, "");
	}

	/**
	 * Today as "yyyy-MM-dd", which sorts as text in date order.
	 */
	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}
}
