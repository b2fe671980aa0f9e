/*
 * Robolectric tests that seed the local tables and the saved store, start ProductSearch, type into
 * searchText and read back the adapter that the text listener has put on the field. Rows and
 * preferences are written before the activity starts and the text is set, because the search runs
 * on each text change. The assertions fix the expected rules: which tables are searched, the order
 * of the groups, which offers are current, and the offer type, prices and label of each
 * suggestion.
 */
package com.bralavik.sastabazarjnu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The tests rely on Robolectric giving each test a fresh application, so these tables start
	 * empty every time.
	 */
	private final SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();

	/**
	 * commit writes synchronously, so the store id and category are already saved when the search
	 * reads them.
	 */
	private void saveStore(String storeId, String categoryId) {
		app.getSharedPreferences(CommonFunction.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(CommonFunction.KEY_STORE_ID, storeId)
				.putString(CommonFunction.KEY_STORE_CATEGORY_ID, categoryId).commit();
	}

	private void insert(String table, String columns, Object... values) {
		// One placeholder per value, e.g. three values give "?,?,?"; the values are bound, so a
		// null such as Rice C's free product is stored as SQL NULL.
		String marks = String.join(",", Collections.nCopies(values.length, "?"));
		db.execSQL("INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")", values);
	}

	/**
	 * The names "Item 0", "Item 1"… do not contain "ric", so these rows raise the store's row
	 * count without adding suggestions.
	 */
	private void storeRows(String storeId, int count) {
		for (int i = 0; i < count; i++) {
			insert("as_retailer_bralavik_product", "product_id,store_id,product_name,sku,selling_price", "p" + i, storeId, "Item " + i, "sku" + i, 10.0);
		}
	}

	/**
	 * Every offer made here has MRP 60 and selling price 55, with an empty free product and offer
	 * text.
	 */
	private void offer(int id, String name, String type, String from, String to) {
		insert("as_offer", "offer_id,offer_name,product_id,product_sku,offer_type,product_mrp,product_selling_price,free_product,OfferText,offer_from,offer_to",
				id, name, "o" + id, "osku" + id, type, 60.0, 55.0, "", "", from, to);
	}

	/**
	 * setup runs create, start and resume, so onCreate has set the adapter and the text listener.
	 */
	private static ProductSearch start() {
		return Robolectric.buildActivity(ProductSearch.class).setup().get();
	}

	private static List<String> names(ProductSearch activity) {
		List<String> names = new ArrayList<>();
		// Reads whatever adapter is on the field now, since each search installs a new one.
		ListAdapter adapter = activity.searchText.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(adapter.getItem(i).toString());
		}
		return names;
	}

	/** offer_type, MRP, selling price and free product of each suggestion, in order. */
	private static List<String> details(ProductSearch activity, String text) {
		// setText calls the text watchers synchronously, so the new adapter is already in place on
		// the next line.
		activity.searchText.setText(text);
		List<String> details = new ArrayList<>();
		ListAdapter adapter = activity.searchText.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			MyObject item = (MyObject) adapter.getItem(i);
			details.add(item.product_name + "|" + item.offer_type + "|" + item.product_mrp + "|" + item.product_selling_price + "|" + item.free_product);
		}
		return details;
	}

	@Test
	public void storeWithHundredRowsListsRetailerProductsThenOffersThenStoreRows() {
		saveStore("S1", "2");
		// 99 filler rows plus "Rice Store" give store S1 exactly 100 rows, which is the count at
		// which its own rows are listed and the grocery table is not.
		storeRows("S1", 99);
		insert("as_retailer_bralavik_product", "product_id,store_id,product_name,sku,selling_price", "p99", "S1", "Rice Store", "sku99", 30.0);
		insert("as_retailer_product", "retailer_product_id,product_name,sku,mrp,selling_price", 1, "Rice Retail", "r1", 40.0, 40.0);
		offer(1, "Rice Offer", "1", CommonFunction.today(), CommonFunction.today());
		insert("as_retailer_as_grocery", "product_id,product_name,sku,selling_price", "g1", "Rice Grocery", "g1", 20.0);
		ProductSearch activity = start();
		// Added after the listener from onCreate, so it runs last on each change and its adapter
		// is the one read back; keeping a reference lets the test check its cursors.
		ProductSearchCustomAutoCompleteTextChangedListener listener = new ProductSearchCustomAutoCompleteTextChangedListener(activity);
		activity.searchText.addTextChangedListener(listener);

		activity.searchText.setText("ric");

		assertEquals(Arrays.asList("Rice Retail", "Rice Offer", "Rice Store"), names(activity));
		assertTrue(listener.storeProductCursor.isClosed() && listener.retailerProductCursor.isClosed() && listener.offerCursor.isClosed());
	}

	private ProductSearch chemistAndGroceryRows() {
		insert("as_retailer_as_chemist", "product_id,product_name,sku,selling_price", "c1", "Rice Chemist", "c1", 20.0);
		insert("as_retailer_as_grocery", "product_id,product_name,sku,selling_price", "g1", "Rice Grocery", "g1", 20.0);
		ProductSearch activity = start();
		activity.searchText.setText("ric");
		return activity;
	}

	@Test
	public void chemistStoreSearchesChemistTable() {
		saveStore("S1", "1");
		assertEquals(Arrays.asList("Rice Chemist"), names(chemistAndGroceryRows()));
	}

	@Test
	public void storeWithNothingSavedSearchesGroceryTable() {
		assertEquals(Arrays.asList("Rice Grocery"), names(chemistAndGroceryRows()));
	}

	@Test
	public void offersOutsideTodayAndStoresBelowHundredRowsAreLeftOut() {
		// Category "1" makes this a chemist store.
		saveStore("S1", "1");
		// 98 filler rows plus "Rice Store" make 99, one short of 100, so the store's rows are left
		// out and the chemist table is searched instead.
		storeRows("S1", 98);
		insert("as_retailer_bralavik_product", "product_id,store_id,product_name,sku,selling_price", "p98", "S1", "Rice Store", "sku98", 30.0);
		String yesterday = LocalDate.now().minusDays(1).toString();
		String tomorrow = LocalDate.now().plusDays(1).toString();
		// Only offer 2 has yesterday ≤ today ≤ tomorrow; offer 1 has ended and offer 3 has not
		// begun.
		offer(1, "Rice Ended", "1", yesterday, yesterday);
		offer(2, "Rice Today", "1", yesterday, tomorrow);
		offer(3, "Rice Coming", "1", tomorrow, tomorrow);

		assertEquals(Arrays.asList("Rice Today", "Rice Chemist"), names(chemistAndGroceryRows()));
	}

	/**
	 * Expected offer types: a free product with a discount gives 9 (A), a free product only gives
	 * 6 (B), a discount only gives 5 (C), neither gives 8 (D). The MRP is blank when it equals the
	 * selling price, and rows come in descending id order.
	 */
	@Test
	public void retailerRowsGetOfferTypeByFreeProductAndDiscountNewestFirst() {
		String columns = "retailer_product_id,product_name,sku,mrp,selling_price,free_product";
		insert("as_retailer_product", columns, 1, "Rice A", "a", 50.0, 45.0, "Bag");
		insert("as_retailer_product", columns, 2, "Rice B", "b", 45.0, 45.0, "Bag");
		insert("as_retailer_product", columns, 3, "Rice C", "c", 50.0, 45.0, null);
		insert("as_retailer_product", columns, 4, "Rice D", "d", 45.0, 45.0, null);

		assertEquals(Arrays.asList(
				"Rice D|8||Rs. 45.0|",
				"Rice C|5|Rs. 50.0|Rs. 45.0|",
				"Rice B|6||Rs. 45.0|Bag",
				"Rice A|9|Rs. 50.0|Rs. 45.0|Bag"), details(start(), "ric"));
	}

	@Test
	public void offersShowPricesByTypeAndTheirLabel() {
		String today = CommonFunction.today();
		offer(1, "Rice Price", "1", today, today);
		offer(2, "Rice Free", "2", today, today);
		// Leaves the product id, SKU and selling price null.
		insert("as_offer", "offer_id,offer_name,offer_type,product_mrp,free_product,OfferText,offer_from,offer_to", 3, "Rice Oil", "2", 70.0, "Oil", "", today, today);
		insert("as_offer", "offer_id,offer_name,offer_type,product_mrp,free_product,OfferText,offer_from,offer_to", 4, "Rice Text", "3", 80.0, "Oil", "Buy 1 get 1", today, today);

		assertEquals(Arrays.asList(
				"Rice Text|3||Rs. 80.0|Buy 1 get 1",
				"Rice Oil|2||Rs. 70.0|Oil",
				"Rice Free|2||Rs. 60.0|Free Product",
				"Rice Price|1|Rs. 60.0|Rs. 55.0|"), details(start(), "ric"));
	}

	@Test
	public void matchInsideAWordStaysInTheShownListAndItsRowShowsItsTexts() {
		// "Licorice" contains "ric" only inside the word, so it stays listed only because the
		// adapter's filter keeps every item.
		insert("as_retailer_product", "retailer_product_id,product_name,sku,mrp,selling_price,free_product", 1, "Licorice", "l", 50.0, 45.0, "Bag");
		ProductSearch activity = start();

		activity.searchText.setText("ric");
		// Idling every looper runs the field's filtering and its publishResults, which could drop
		// items if the filter removed them.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("Licorice"), names(activity));
		// getView fills the name through the parent adapter's text view and sets the other three
		// views from the item.
		View row = activity.searchText.getAdapter().getView(0, null, new FrameLayout(activity));
		List<String> texts = new ArrayList<>();
		for (int id : new int[] {R.id.product_name, R.id.product_mrp, R.id.product_selling_price, R.id.free_product}) {
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		assertEquals(Arrays.asList("Licorice", "Rs. 50.0", "Rs. 45.0", "Bag"), texts);
	}

	@Test
	public void everyChangeOfThreeOrMoreLettersSearchesAgain() {
		insert("as_retailer_as_grocery", "product_id,product_name,sku,selling_price", "g1", "Rice", "g1", 20.0);
		insert("as_retailer_as_grocery", "product_id,product_name,sku,selling_price", "g2", "Ricotta", "g2", 30.0);
		ProductSearch activity = start();
		ListAdapter first = activity.searchText.getAdapter();

		// Two letters do not search, so the adapter from onCreate stays.
		activity.searchText.setText("ri");
		assertSame(first, activity.searchText.getAdapter());
		activity.searchText.setText("ric");
		assertEquals(Arrays.asList("Rice", "Ricotta"), names(activity));
		activity.searchText.append("e");
		assertEquals(Arrays.asList("Rice"), names(activity));
		// Deleting the fourth character brings the text back to "ric", so both rows return.
		activity.searchText.getText().delete(3, 4);
		assertEquals(Arrays.asList("Rice", "Ricotta"), names(activity));
		activity.searchText.setText("xyz");
		assertEquals(0, activity.searchText.getAdapter().getCount());
	}
}
