package com.bralavik.sastabazarjnu;

/**
 * One search suggestion, as the listener builds it from a retailer product, an offer or a
 * catalog row.
 */
public class MyObject {
	public String product_name;
	public String product_sku;
	public String product_id;
	public String product_mrp;
	public String product_selling_price;
	public String offer_type;
	public String free_product;

	public MyObject(String product_name, String product_sku, String product_id, String product_mrp, String product_selling_price, String offer_type, String free_product) {
		this.product_name = product_name;
		this.product_sku = product_sku;
		this.product_id = product_id;
		this.product_mrp = product_mrp;
		this.product_selling_price = product_selling_price;
		this.offer_type = offer_type;
		this.free_product = free_product;
	}

	/**
	 * The search field shows this text when the suggestion is chosen.
	 */
	@Override
	public String toString() {
		return product_name;
	}
}
