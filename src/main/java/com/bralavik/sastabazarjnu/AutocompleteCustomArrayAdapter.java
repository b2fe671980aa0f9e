package com.bralavik.sastabazarjnu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

/**
 * Drop-down rows of the ProductSearch field: name, MRP, selling price and free product.
 */
public class AutocompleteCustomArrayAdapter extends ArrayAdapter<MyObject> {

	public AutocompleteCustomArrayAdapter(ProductSearch mainActivity, MyObject[] data) {
		super(mainActivity, R.layout.list_view_row_item, R.id.product_name, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		MyObject objectItem = getItem(position);
		((TextView) view.findViewById(R.id.product_mrp)).setText(objectItem.product_mrp);
		((TextView) view.findViewById(R.id.product_selling_price)).setText(objectItem.product_selling_price);
		((TextView) view.findViewById(R.id.free_product)).setText(objectItem.free_product);
		return view;
	}

	/**
	 * The listener has already matched the typed text anywhere in the name, so every item is
	 * shown as it is, in its order.
	 */
	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				results.count = getCount();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				notifyDataSetChanged();
			}
		};
	}
}
