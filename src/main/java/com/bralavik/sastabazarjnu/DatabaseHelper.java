/*
 * Creates the five local tables in shop.db the first time the database is opened; the tests open
 * it through getWritableDatabase and fill these tables with the rows that the product search reads
 * back.
 */
package com.bralavik.sastabazarjnu;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local tables. Their rows come from the shop's server sync.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "shop.db";
	/**
	 * onCreate runs only when shop.db does not exist yet, so a changed CREATE statement reaches an
	 * existing install only if this number rises and onUpgrade acts on it.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No table declares a key or constraint, so duplicate rows are all kept.
		db.execSQL("CREATE TABLE as_retailer_bralavik_product (product_id TEXT, store_id TEXT, product_name TEXT, sku TEXT, selling_price REAL)");
		db.execSQL("CREATE TABLE as_retailer_product (retailer_product_id INTEGER, product_name TEXT, sku TEXT, mrp REAL, selling_price REAL, free_product TEXT)");
		// offer_from and offer_to are text; the tests store them as yyyy-MM-dd, the same form as
		// CommonFunction.today.
		db.execSQL("CREATE TABLE as_offer (offer_id INTEGER, offer_name TEXT, product_id TEXT, product_sku TEXT, offer_type TEXT, product_mrp REAL, product_selling_price REAL, free_product TEXT, OfferText TEXT, offer_from TEXT, offer_to TEXT)");
		db.execSQL("CREATE TABLE as_retailer_as_chemist (product_id TEXT, product_name TEXT, sku TEXT, selling_price REAL)");
		db.execSQL("CREATE TABLE as_retailer_as_grocery (product_id TEXT, product_name TEXT, sku TEXT, selling_price REAL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
