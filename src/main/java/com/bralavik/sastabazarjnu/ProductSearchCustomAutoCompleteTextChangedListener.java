/*
 * Drives a product search box: each time the text changes to three or more characters, it queries
 * the local SQLite database for matching retailer products, for offers running today and for plain
 * catalog items, and turns each row into a MyObject. The database is opened once in the
 * constructor and reused for every keystroke. Rows are gathered in a fixed order into one array
 * sized to the sum of the three cursor counts: retailer products first, then offers, then catalog
 * items. The context must be a ProductSearch activity, because its myAdapter is replaced and set
 * on its searchText after each search.
 */
package com.bralavik.sastabazarjnu;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Must be attached to the search field of a ProductSearch activity, since onTextChanged casts its
 * context to that type before it can publish results.
 */
public class ProductSearchCustomAutoCompleteTextChangedListener implements TextWatcher {
    /**
     * Used both to open the database and to reach the activity; a context of another type makes
     * the cast after the search throw ClassCastException, which the general catch prints.
     */
    Context context;
	/**
	 * Holds only the MyObject built last; each row overwrites it just before it is stored in
	 * ObjectItemData, so no state carries from one row to the next.
	 */
	MyObject myObject;
    /**
     * Result of the latest search, handed to a new AutocompleteCustomArrayAdapter. It is reset to
     * an empty array at the start of every search, so a search with no matches in the category
     * branches clears the list.
     */
    MyObject ObjectItemData[] ;
    
	/**
	 * Writable handle opened in the constructor and shared by every query this listener runs.
	 */
	protected SQLiteDatabase db;

	protected Cursor cursor;
	protected Cursor cursor2;
	protected Cursor cursor5;
	protected Cursor offerCursor;
	/**
	 * Reopened on each search. categoryProductCursor is opened only in the two branches for
	 * smaller stores and is closed inside them, while the others are closed together after the
	 * branch.
	 */
	protected Cursor storeProductCursor, retailerProductCursor, categoryProductCursor;
    
	/**
	 * Parallel arrays: index i in each one describes the same result row. The 100-row branch
	 * rebuilds them on every search. The two category branches rebuild them only when at least one
	 * row matches, so after an empty search they still hold the previous rows while ObjectItemData
	 * is empty.
	 */
	String[] product_name;
	String[] product_id;
	String[] product_sku;
	String[] product_mrp;
	String[] product_selling_price;
	String[] offer_type;
	String[] free_product;
	

    /**
     * The helper and the writable database are created here, so the context must already allow
     * database access when the listener is constructed.
     */
    public ProductSearchCustomAutoCompleteTextChangedListener(Context context){
        this.context = context;
		
    	DatabaseHelper dbHandler = new DatabaseHelper(this.context);
    	db = dbHandler.getWritableDatabase();    	
    }

    @Override
    public void onTextChanged(CharSequence userInput, int start, int before, int count) {
    	// Every change that leaves more than two characters refreshes the list, deletions too, so
    	// backspacing from "rice" to "ric" shows the matches of "ric".
    	if(userInput.length() > 2) { 
    	// A failed query, a column that getColumnIndexOrThrow cannot find, or a failed cast is
    	// printed by the catches below. If that happens before the new adapter is built, the
    	// current list stays on screen.
    	try{  
    		
    		// Starts every search from zero results, so a branch that allocates nothing publishes
    		// an empty list rather than the last search's rows.
    		this.ObjectItemData	= new MyObject[0];		
    			
				// This count picks the source of plain catalog items. A store with 100 or more
				// distinct (product_name, sku) rows in as_retailer_bralavik_product is searched
				// in that table. Otherwise the chemist or grocery table is used.
				Cursor countStoreProduct = db.rawQuery("SELECT * FROM " + "as_retailer_bralavik_product" +" WHERE store_id = '" +CommonFunction.getStoreid(context.getApplicationContext())+"' GROUP BY product_name,sku",null);
				// The input is bound as an argument inside %...% so it matches anywhere in the
				// name, e.g. typing ric gives the pattern %ric%. Grouping by name and sku keeps
				// one row per pair. This cursor is queried on every search but read only in the
				// 100-row branch.
				storeProductCursor = db.rawQuery("SELECT * FROM " + "as_retailer_bralavik_product" +" WHERE product_name LIKE ? AND store_id = '" +CommonFunction.getStoreid(context.getApplicationContext())+"' GROUP BY product_name,sku", new String[]{"%" + userInput + "%"});
				// Queried in every branch. The newest retailer_product_id comes first, and these
				// rows always head the result list.
				retailerProductCursor = db.rawQuery("SELECT * FROM " + "as_retailer_product" +" WHERE product_name LIKE ? ORDER BY retailer_product_id DESC", new String[]{"%" + userInput + "%"});
				// Only offers with offer_from on or before today and offer_to on or after today
				// match. Both bounds are compared as text with CommonFunction.today(), so stored
				// dates and that value must share a format that sorts correctly as strings.
				// Grouping keeps one row per offer_name and product_sku, newest offer_id first.
				offerCursor = db.rawQuery("SELECT * FROM " + "as_offer" +" WHERE "+" offer_name LIKE ? AND offer_from <= '" +CommonFunction.today()+ "' AND offer_to >= '" +CommonFunction.today()+ "' GROUP BY offer_name,product_sku ORDER BY offer_id DESC", new String[]{"%" + userInput + "%"});
    			// Only the row count of countStoreProduct is used, to pick the branch; its rows
    			// are never read.
    			if(countStoreProduct.getCount() >= 100){
    				// Every array gets the same length, the three counts added. For example, 2
    				// retailer rows, 1 offer and 4 store rows give 7 slots, and the three loops
    				// fill indexes 0-1, then 2, then 3-6, so i ends exactly at the length.
    				product_name = new String[storeProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
    				product_id = new String[storeProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
    				product_sku = new String[storeProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
    				product_mrp = new String[storeProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
    				product_selling_price = new String[storeProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
    				offer_type = new String[storeProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
    				free_product = new String[storeProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
    	    		ObjectItemData	= new MyObject[storeProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
    	        	// A single index runs across all three loops, so the loop order fixes the
    	        	// order of rows in the list.
    	        	int i = 0;
    	        	
    	        	while (retailerProductCursor.moveToNext()){
    			   		product_name[i] = retailerProductCursor.getString(retailerProductCursor.getColumnIndexOrThrow("product_name"));
    			   		product_id[i] = retailerProductCursor.getString(retailerProductCursor.getColumnIndexOrThrow("retailer_product_id"));
    			   		product_sku[i] = retailerProductCursor.getString(retailerProductCursor.getColumnIndexOrThrow("sku"));
    			   		// The offer code of a retailer row comes from two tests: whether
    			   		// free_product is non-null, and whether selling_price is below mrp.
    			   		if(retailerProductCursor.getString(retailerProductCursor.getColumnIndexOrThrow("free_product")) != null){    			   			
    			   			// Example: mrp 50, selling_price 45 and a free item give code 9 with
    			   			// "Rs. 50.0" and "Rs. 45.0"; concatenating a double prints a whole
    			   			// price with a trailing .0.
    			   			if(retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("selling_price")) < retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("mrp"))){
    			   				offer_type[i] = "9";// With Free Product
    			   				product_mrp[i] = "Rs. " +retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("mrp"));
        			   			product_selling_price[i] = "Rs. " +retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("selling_price"));
        			   			free_product[i] = retailerProductCursor.getString(retailerProductCursor.getColumnIndexOrThrow("free_product"));
    			   			}else{
        			   			// Selling price equal to or above mrp: mrp is stored as an empty
        			   			// string, and only the selling price and the free item are filled.
        			   			offer_type[i] = "6";// Only Free Product
        			   			product_mrp[i] = "" ;
        			   			product_selling_price[i] = "Rs. " +retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("selling_price"));
        			   			free_product[i] = retailerProductCursor.getString(retailerProductCursor.getColumnIndexOrThrow("free_product"));
        			   		}
    			   		}else if(retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("selling_price")) < retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("mrp"))){
        			   		offer_type[i] = "5";// With out Free Product
    			   			product_mrp[i] = "Rs. " +retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("mrp"));
    			   			product_selling_price[i] = "Rs. " +retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("selling_price"));
    			   			free_product[i] = "" ;
        			   	}else{
    			   			offer_type[i] = "8";// none of Free Product and mrp less seliiing price
    			   			product_mrp[i] = "";
    			   			product_selling_price[i] = "Rs. " +retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("selling_price"));
    			   			free_product[i] = "" ;
    			   		}    			   		
    			   		
    			   		// MyObject takes sku before id, not in the order the arrays are filled;
    			   		// keep this argument order when changing any of these calls.
    			   		myObject = new MyObject(product_name[i], product_sku[i], product_id[i], product_mrp[i], product_selling_price[i], offer_type[i],free_product[i]);
    			   		ObjectItemData[i]	= myObject;
    			   		i++;
    			   	}
    			   	// Offer rows follow the retailer rows. Their name is the offer name, and their
    			   	// code is read straight from the offer_type column, not derived as for
    			   	// retailer rows.
    			   	while (offerCursor.moveToNext()){
    			   		product_name[i] = offerCursor.getString(offerCursor.getColumnIndexOrThrow("offer_name"));
    			   		product_id[i] = offerCursor.getString(offerCursor.getColumnIndexOrThrow("product_id"));
    			   		product_sku[i] = offerCursor.getString(offerCursor.getColumnIndexOrThrow("product_sku"));
    			   		offer_type[i] = offerCursor.getString(offerCursor.getColumnIndexOrThrow("offer_type"));
    			   		// Code 1 offers carry both a list price and a selling price; any other
    			   		// code is handled as a free-item offer.
    			   		if("1".equals(offer_type[i])){    			   			
    			   			product_mrp[i] = "Rs. " +offerCursor.getDouble(offerCursor.getColumnIndexOrThrow("product_mrp"));
    			   			product_selling_price[i] = "Rs. " +offerCursor.getDouble(offerCursor.getColumnIndexOrThrow("product_selling_price"));
    			   			free_product[i] = "" ;
    			   		}else{
    			   			// The free text is OfferText when that is not empty, else free_product
    			   			// when that is not empty, else the literal Free Product. For example,
    			   			// an empty OfferText with free_product Soap gives Soap. A null
    			   			// OfferText does not equal the empty string, so it is passed through
    			   			// as null.
    			   			free_product[i] = ("".equals(offerCursor.getString(offerCursor.getColumnIndexOrThrow("OfferText"))) ? ("".equals(offerCursor.getString(offerCursor.getColumnIndexOrThrow("free_product"))) ? "Free Product" : offerCursor.getString(offerCursor.getColumnIndexOrThrow("free_product"))) : offerCursor.getString(offerCursor.getColumnIndexOrThrow("OfferText")));// Free Product Name/Text
    	    			   		product_mrp[i] = "";
    			   			// For these offers the single price that is filled in is read from the
    			   			// product_mrp column, and mrp is left empty.
    			   			product_selling_price[i] = "Rs. " +offerCursor.getDouble(offerCursor.getColumnIndexOrThrow("product_mrp"));   			   			
    			   		}
    			   		myObject = new MyObject(product_name[i], product_sku[i], product_id[i], product_mrp[i], product_selling_price[i], offer_type[i],free_product[i]);
    			   		ObjectItemData[i]	= myObject;
    			   		i++;
    			   	}
    			   	// Store catalog rows come last. They carry code 0, an empty mrp and free item,
    			   	// and only a selling price.
    			   	while (storeProductCursor.moveToNext()){
    			   		product_name[i] = storeProductCursor.getString(storeProductCursor.getColumnIndexOrThrow("product_name"));
    			   		// The id comes from product_id here but from retailer_product_id for
    			   		// retailer rows, so the id in a MyObject depends on which table the row
    			   		// came from.
    			   		product_id[i] = storeProductCursor.getString(storeProductCursor.getColumnIndexOrThrow("product_id"));
    			   		product_sku[i] = storeProductCursor.getString(storeProductCursor.getColumnIndexOrThrow("sku"));
    			   		product_mrp[i] = "";
    			   		free_product[i] = "";
    			   		product_selling_price[i] = "Rs. " + storeProductCursor.getDouble(storeProductCursor.getColumnIndexOrThrow("selling_price"));
    			   		offer_type[i] = "0";
    			   		myObject = new MyObject(product_name[i], product_sku[i], product_id[i], product_mrp[i], product_selling_price[i], offer_type[i], free_product[i]);
    			   		ObjectItemData[i]	= myObject;
    			   		i++;
    			   	}
    				
    			}else if(CommonFunction.getStoreCategoryid(context.getApplicationContext()).equals("1")) { // FOR CHEMIST CATEGORY
					// Stores with fewer than 100 grouped rows and category id 1 use the chemist
					// table as the catalog source. If the category id is null, the equals call
					// throws NullPointerException, which is caught below.
					categoryProductCursor = db.rawQuery("SELECT * FROM " + "as_retailer_as_chemist" + " WHERE product_name LIKE ?", new String[]{"%" + userInput + "%"});
					// With no match in any source nothing is allocated, and ObjectItemData stays
					// the empty array set at the start, which clears the suggestions.
					if((categoryProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()) > 0){
						product_name = new String[categoryProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
						product_id = new String[categoryProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
						product_sku = new String[categoryProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
						product_mrp = new String[categoryProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
						product_selling_price = new String[categoryProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
						offer_type = new String[categoryProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
						free_product = new String[categoryProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
						ObjectItemData = new MyObject[categoryProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
						int i = 0;

						// Same fill order and offer codes as the 100-row branch; only the third
						// source differs.
						while (retailerProductCursor.moveToNext()) {
							product_name[i] = retailerProductCursor.getString(retailerProductCursor.getColumnIndexOrThrow("product_name"));
							product_id[i] = retailerProductCursor.getString(retailerProductCursor.getColumnIndexOrThrow("retailer_product_id"));
							product_sku[i] = retailerProductCursor.getString(retailerProductCursor.getColumnIndexOrThrow("sku"));
							if (retailerProductCursor.getString(retailerProductCursor.getColumnIndexOrThrow("free_product")) != null) {
								if (retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("selling_price")) < retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("mrp"))) {
									offer_type[i] = "9";// With Free Product
									product_mrp[i] = "Rs. " + retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("mrp"));
									product_selling_price[i] = "Rs. " + retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("selling_price"));
									free_product[i] = retailerProductCursor.getString(retailerProductCursor.getColumnIndexOrThrow("free_product"));
								} else {
									offer_type[i] = "6";// Only Free Product
									product_mrp[i] = "";
									product_selling_price[i] = "Rs. " + retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("selling_price"));
									free_product[i] = retailerProductCursor.getString(retailerProductCursor.getColumnIndexOrThrow("free_product"));
								}
							} else if (retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("selling_price")) < retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("mrp"))) {
								offer_type[i] = "5";// With out Free Product
								product_mrp[i] = "Rs. " + retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("mrp"));
								product_selling_price[i] = "Rs. " + retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("selling_price"));
								free_product[i] = "";
							} else {
								offer_type[i] = "8";// none of Free Product and mrp less seliiing price
								product_mrp[i] = "";
								product_selling_price[i] = "Rs. " + retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("selling_price"));
								free_product[i] = "";
							}

							myObject = new MyObject(product_name[i], product_sku[i], product_id[i], product_mrp[i], product_selling_price[i], offer_type[i], free_product[i]);
							ObjectItemData[i] = myObject;
							i++;
						}
						while (offerCursor.moveToNext()) {
							product_name[i] = offerCursor.getString(offerCursor.getColumnIndexOrThrow("offer_name"));
							product_id[i] = offerCursor.getString(offerCursor.getColumnIndexOrThrow("product_id"));
							product_sku[i] = offerCursor.getString(offerCursor.getColumnIndexOrThrow("product_sku"));
							offer_type[i] = offerCursor.getString(offerCursor.getColumnIndexOrThrow("offer_type"));
							if ("1".equals(offer_type[i])) {
								product_mrp[i] = "Rs. " + offerCursor.getDouble(offerCursor.getColumnIndexOrThrow("product_mrp"));
								product_selling_price[i] = "Rs. " + offerCursor.getDouble(offerCursor.getColumnIndexOrThrow("product_selling_price"));
								free_product[i] = "";
							} else {
								free_product[i] = ("".equals(offerCursor.getString(offerCursor.getColumnIndexOrThrow("OfferText"))) ? ("".equals(offerCursor.getString(offerCursor.getColumnIndexOrThrow("free_product"))) ? "Free Product" : offerCursor.getString(offerCursor.getColumnIndexOrThrow("free_product"))) : offerCursor.getString(offerCursor.getColumnIndexOrThrow("OfferText")));// Free Product Name/Text
								product_mrp[i] = "";
								product_selling_price[i] = "Rs. " + offerCursor.getDouble(offerCursor.getColumnIndexOrThrow("product_mrp"));
							}
							myObject = new MyObject(product_name[i], product_sku[i], product_id[i], product_mrp[i], product_selling_price[i], offer_type[i], free_product[i]);
							ObjectItemData[i] = myObject;
							i++;
						}
						// Chemist rows get code 0 exactly like store catalog rows, so the code
						// alone cannot tell the two sources apart.
						while (categoryProductCursor.moveToNext()) {
							product_name[i] = categoryProductCursor.getString(categoryProductCursor.getColumnIndexOrThrow("product_name"));
							product_id[i] = categoryProductCursor.getString(categoryProductCursor.getColumnIndexOrThrow("product_id"));
							product_sku[i] = categoryProductCursor.getString(categoryProductCursor.getColumnIndexOrThrow("sku"));
							product_mrp[i] = "";
							free_product[i] = "";
							product_selling_price[i] = "Rs. " + categoryProductCursor.getDouble(categoryProductCursor.getColumnIndexOrThrow("selling_price"));
							offer_type[i] = "0";
							myObject = new MyObject(product_name[i], product_sku[i], product_id[i], product_mrp[i], product_selling_price[i], offer_type[i], free_product[i]);
							ObjectItemData[i] = myObject;
							i++;
						}
					}
					// Closed inside the branch because this cursor is opened only here.
					categoryProductCursor.close();
				}else{
					// Any category id other than 1 uses the grocery table. Its handling otherwise
					// matches the chemist branch.
					categoryProductCursor = db.rawQuery("SELECT * FROM " + "as_retailer_as_grocery" + " WHERE product_name LIKE ?", new String[]{"%" + userInput + "%"});
					// An empty total again leaves ObjectItemData as the empty array from the start
					// of the search.
					if((categoryProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()) > 0){
						product_name = new String[categoryProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
						product_id = new String[categoryProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
						product_sku = new String[categoryProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
						product_mrp = new String[categoryProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
						product_selling_price = new String[categoryProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
						offer_type = new String[categoryProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
						free_product = new String[categoryProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
						ObjectItemData = new MyObject[categoryProductCursor.getCount() + retailerProductCursor.getCount() + offerCursor.getCount()];
						int i = 0;

						while (retailerProductCursor.moveToNext()) {
							product_name[i] = retailerProductCursor.getString(retailerProductCursor.getColumnIndexOrThrow("product_name"));
							product_id[i] = retailerProductCursor.getString(retailerProductCursor.getColumnIndexOrThrow("retailer_product_id"));
							product_sku[i] = retailerProductCursor.getString(retailerProductCursor.getColumnIndexOrThrow("sku"));
							if (retailerProductCursor.getString(retailerProductCursor.getColumnIndexOrThrow("free_product")) != null) {
								if (retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("selling_price")) < retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("mrp"))) {
									offer_type[i] = "9";// With Free Product
									product_mrp[i] = "Rs. " + retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("mrp"));
									product_selling_price[i] = "Rs. " + retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("selling_price"));
									free_product[i] = retailerProductCursor.getString(retailerProductCursor.getColumnIndexOrThrow("free_product"));
								} else {
									offer_type[i] = "6";// Only Free Product
									product_mrp[i] = "";
									product_selling_price[i] = "Rs. " + retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("selling_price"));
									free_product[i] = retailerProductCursor.getString(retailerProductCursor.getColumnIndexOrThrow("free_product"));
								}
							} else if (retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("selling_price")) < retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("mrp"))) {
								offer_type[i] = "5";// With out Free Product
								product_mrp[i] = "Rs. " + retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("mrp"));
								product_selling_price[i] = "Rs. " + retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("selling_price"));
								free_product[i] = "";
							} else {
								offer_type[i] = "8";// none of Free Product and mrp less seliiing price
								product_mrp[i] = "";
								product_selling_price[i] = "Rs. " + retailerProductCursor.getDouble(retailerProductCursor.getColumnIndexOrThrow("selling_price"));
								free_product[i] = "";
							}

							myObject = new MyObject(product_name[i], product_sku[i], product_id[i], product_mrp[i], product_selling_price[i], offer_type[i], free_product[i]);
							ObjectItemData[i] = myObject;
							i++;
						}
						while (offerCursor.moveToNext()) {
							product_name[i] = offerCursor.getString(offerCursor.getColumnIndexOrThrow("offer_name"));
							product_id[i] = offerCursor.getString(offerCursor.getColumnIndexOrThrow("product_id"));
							product_sku[i] = offerCursor.getString(offerCursor.getColumnIndexOrThrow("product_sku"));
							offer_type[i] = offerCursor.getString(offerCursor.getColumnIndexOrThrow("offer_type"));
							if ("1".equals(offer_type[i])) {
								product_mrp[i] = "Rs. " + offerCursor.getDouble(offerCursor.getColumnIndexOrThrow("product_mrp"));
								product_selling_price[i] = "Rs. " + offerCursor.getDouble(offerCursor.getColumnIndexOrThrow("product_selling_price"));
								free_product[i] = "";
							} else {
								free_product[i] = ("".equals(offerCursor.getString(offerCursor.getColumnIndexOrThrow("OfferText"))) ? ("".equals(offerCursor.getString(offerCursor.getColumnIndexOrThrow("free_product"))) ? "Free Product" : offerCursor.getString(offerCursor.getColumnIndexOrThrow("free_product"))) : offerCursor.getString(offerCursor.getColumnIndexOrThrow("OfferText")));// Free Product Name/Text
								product_mrp[i] = "";
								product_selling_price[i] = "Rs. " + offerCursor.getDouble(offerCursor.getColumnIndexOrThrow("product_mrp"));
							}
							myObject = new MyObject(product_name[i], product_sku[i], product_id[i], product_mrp[i], product_selling_price[i], offer_type[i], free_product[i]);
							ObjectItemData[i] = myObject;
							i++;
						}
						// The grocery rows are labelled code 0 like the other catalog sources and
						// fill the slots after the offers.
						while (categoryProductCursor.moveToNext()) {
							product_name[i] = categoryProductCursor.getString(categoryProductCursor.getColumnIndexOrThrow("product_name"));
							product_id[i] = categoryProductCursor.getString(categoryProductCursor.getColumnIndexOrThrow("product_id"));
							product_sku[i] = categoryProductCursor.getString(categoryProductCursor.getColumnIndexOrThrow("sku"));
							product_mrp[i] = "";
							product_selling_price[i] = "Rs. " + categoryProductCursor.getDouble(categoryProductCursor.getColumnIndexOrThrow("selling_price"));
							offer_type[i] = "0";
							free_product[i] = "";
							myObject = new MyObject(product_name[i], product_sku[i], product_id[i], product_mrp[i], product_selling_price[i], offer_type[i], free_product[i]);
							ObjectItemData[i] = myObject;
							i++;
						}
					}
					categoryProductCursor.close();
				}
			// These four cursors are opened before the branch, so they are closed once here for
			// all three paths.
			countStoreProduct.close();
			storeProductCursor.close();
			retailerProductCursor.close();
			offerCursor.close();
			// update data in our adapter
			ProductSearch mainActivity = (ProductSearch)context;
        	// The old adapter is notified first; the adapter built on the next line is the one the
        	// search field uses from then on.
        	mainActivity.myAdapter.notifyDataSetChanged();
        	// A new adapter is built on every search instead of changing the old one's data, so
        	// ObjectItemData must be fully filled before this line.
        	mainActivity.myAdapter = new AutocompleteCustomArrayAdapter(mainActivity, ObjectItemData);
        	// Setting the adapter on searchText is what makes the new rows appear as suggestions.
        	mainActivity.searchText.setAdapter(mainActivity.myAdapter);
    	}catch(NullPointerException e) {
            // Handled the same way as the general catch below: the trace is printed and no new
            // adapter is set.
            e.printStackTrace();
        }catch (Exception e) {
             e.printStackTrace();
         }
    	}
    }

    /**
     * Does nothing; TextWatcher requires it, and the search runs only in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Does nothing; onTextChanged already receives the new text, so no second pass is needed here.
     */
    @Override
    public void afterTextChanged(Editable s) {  
    }
}
