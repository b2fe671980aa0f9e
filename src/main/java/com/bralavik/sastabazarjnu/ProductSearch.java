package com.bralavik.sastabazarjnu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;

/**
 * The product search screen. As the shopper types into searchText, the
 * ProductSearchCustomAutoCompleteTextChangedListener replaces myAdapter with the matches.
 */
public class ProductSearch extends Activity {
	AutoCompleteTextView searchText;
	AutocompleteCustomArrayAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_search);

		searchText = findViewById(R.id.searchText);
		// The listener notifies this adapter before replacing it, so it is set from the start.
		myAdapter = new AutocompleteCustomArrayAdapter(this, new MyObject[0]);
		searchText.setAdapter(myAdapter);
		searchText.addTextChangedListener(new ProductSearchCustomAutoCompleteTextChangedListener(this));
	}
}
