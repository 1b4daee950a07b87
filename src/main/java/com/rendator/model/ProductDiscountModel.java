/*
 * Describes one product entry tied to a promotion: ids, quantity, names, code, photo path, price
 * and unit data, plus a list of UnitProductModel entries. Six constructors of 10, 12, 13, 14, 15
 * and 16 arguments each set a wider set of fields, and every field the chosen constructor skips
 * stays null or 0. No constructor fills lsUnit, which stays null until setLsUnit runs. Accessors
 * only read and write fields, without checks.
 */
package com.rendator.model;

import java.util.ArrayList;

public class ProductDiscountModel {
	private int id;
	private int promotion_id;
	private int product_id;
	private int category_id;
	private String created_at;
	private String updated_at;
	private int quantity;
	private String product_name;
	private String product_code;
	private String product_photo;
	private String name;
	private String unit_weight;
	private int unit_id;
	/**
	 * Price is a float, so arithmetic on it is approximate; it stays 0.0f when one of the first
	 * three constructors is used.
	 */
	private float product_price;
	private String label;
	private int unit_product_id;
	/**
	 * No constructor sets this list, so it is null until setLsUnit is called.
	 */
	private ArrayList<UnitProductModel> lsUnit;

	/**
	 * Sets only the ten core fields. name, unit_weight, unit_id, product_price, unit_product_id,
	 * label and lsUnit keep their defaults.
	 */
	public ProductDiscountModel(int id, int promotion_id, int product_id,
			int category_id, String created_at, String updated_at,
			int quantity, String product_name, String product_code,
			String product_photo) {
		super();
		this.id = id;
		this.promotion_id = promotion_id;
		this.product_id = product_id;
		this.category_id = category_id;
		this.created_at = created_at;
		this.updated_at = updated_at;
		this.quantity = quantity;
		this.product_name = product_name;
		this.product_code = product_code;
		this.product_photo = product_photo;
	}

	/**
	 * Adds name and unit_weight to the core fields; unit_id, product_price, unit_product_id and
	 * label stay 0 or null.
	 */
	public ProductDiscountModel(int id, int promotion_id, int product_id,
			int category_id, String created_at, String updated_at,
			int quantity, String product_name, String product_code,
			String product_photo, String name, String unit_weight) {
		super();
		this.id = id;
		this.promotion_id = promotion_id;
		this.product_id = product_id;
		this.category_id = category_id;
		this.created_at = created_at;
		this.updated_at = updated_at;
		this.quantity = quantity;
		this.product_name = product_name;
		this.product_code = product_code;
		this.product_photo = product_photo;
		this.name = name;
		this.unit_weight = unit_weight;
	}

	/**
	 * Here unit_id follows product_photo directly with no price before it. The constructor is
	 * picked by argument count, so a call ending (…, photo, 3, n, w) lands here with product_price
	 * left at 0.0f.
	 */
	public ProductDiscountModel(int id, int promotion_id, int product_id,
			int category_id, String created_at, String updated_at,
			int quantity, String product_name, String product_code,
			String product_photo, int unit_id, String name, String unit_weight) {
		super();
		this.id = id;
		this.promotion_id = promotion_id;
		this.product_id = product_id;
		this.category_id = category_id;
		this.created_at = created_at;
		this.updated_at = updated_at;
		this.quantity = quantity;
		this.product_name = product_name;
		this.product_code = product_code;
		this.product_photo = product_photo;
		this.unit_id = unit_id;
		this.name = name;
		this.unit_weight = unit_weight;
	}

	/**
	 * The price comes before unit_id. An int passed as product_price silently widens to float,
	 * e.g. 5 becomes 5.0f.
	 */
	public ProductDiscountModel(int id, int promotion_id, int product_id,
			int category_id, String created_at, String updated_at,
			int quantity, String product_name, String product_code,
			String product_photo, float product_price, int unit_id,
			String name, String unit_weight) {
		super();
		this.id = id;
		this.promotion_id = promotion_id;
		this.product_id = product_id;
		this.category_id = category_id;
		this.created_at = created_at;
		this.updated_at = updated_at;
		this.quantity = quantity;
		this.product_name = product_name;
		this.product_code = product_code;
		this.product_photo = product_photo;
		this.product_price = product_price;
		this.unit_id = unit_id;
		this.name = name;
		this.unit_weight = unit_weight;
	}

	/**
	 * Adds unit_product_id as the last argument; label and lsUnit still stay null.
	 */
	public ProductDiscountModel(int id, int promotion_id, int product_id,
			int category_id, String created_at, String updated_at,
			int quantity, String product_name, String product_code,
			String product_photo, float product_price, int unit_id,
			String name, String unit_weight, int unit_product_id) {
		super();
		this.id = id;
		this.promotion_id = promotion_id;
		this.product_id = product_id;
		this.category_id = category_id;
		this.created_at = created_at;
		this.updated_at = updated_at;
		this.quantity = quantity;
		this.product_name = product_name;
		this.product_code = product_code;
		this.product_photo = product_photo;
		this.product_price = product_price;
		this.unit_id = unit_id;
		this.name = name;
		this.unit_weight = unit_weight;
		this.unit_product_id = unit_product_id;
	}

	/**
	 * The widest constructor sets every field except lsUnit.
	 */
	public ProductDiscountModel(int id, int promotion_id, int product_id,
			int category_id, String created_at, String updated_at,
			int quantity, String product_name, String product_code,
			String product_photo, float product_price, int unit_id,
			String name, String unit_weight, int unit_product_id, String label) {
		super();
		this.id = id;
		this.promotion_id = promotion_id;
		this.product_id = product_id;
		this.category_id = category_id;
		this.created_at = created_at;
		this.updated_at = updated_at;
		this.quantity = quantity;
		this.product_name = product_name;
		this.product_code = product_code;
		this.product_photo = product_photo;
		this.product_price = product_price;
		this.unit_id = unit_id;
		this.name = name;
		this.unit_weight = unit_weight;
		this.unit_product_id = unit_product_id;
		this.label = label;
	}

	public int getCategory_id() {
		return category_id;
	}

	public String getCreated_at() {
		return created_at;
	}

	public int getId() {
		return id;
	}

	/**
	 * Null unless the 16-argument constructor or setLabel supplied a value.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Returns null until setLsUnit is called; after that it returns the same list object, so edits
	 * through it change this model.
	 */
	public ArrayList<UnitProductModel> getLsUnit() {
		return lsUnit;
	}

	public String getName() {
		return name;
	}

	public String getProduct_code() {
		return product_code;
	}

	public int getProduct_id() {
		return product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_photo() {
		return product_photo;
	}

	/**
	 * Returns 0.0f for instances built with the 10-, 12- or 13-argument constructor unless
	 * setProduct_price was called later.
	 */
	public float getProduct_price() {
		return product_price;
	}

	public int getPromotion_id() {
		return promotion_id;
	}

	public int getQuantity() {
		return quantity;
	}

	public int getUnit_id() {
		return unit_id;
	}

	/**
	 * Returns 0 unless the 15- or 16-argument constructor or setUnit_product_id supplied a value.
	 */
	public int getUnit_product_id() {
		return unit_product_id;
	}

	public String getUnit_weight() {
		return unit_weight;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Stores the given list by reference, with no copy; passing null brings back the unset state.
	 */
	public void setLsUnit(ArrayList<UnitProductModel> lsUnit) {
		this.lsUnit = lsUnit;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public void setProduct_photo(String product_photo) {
		this.product_photo = product_photo;
	}

	public void setProduct_price(float product_price) {
		this.product_price = product_price;
	}

	public void setPromotion_id(int promotion_id) {
		this.promotion_id = promotion_id;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setUnit_id(int unit_id) {
		this.unit_id = unit_id;
	}

	public void setUnit_product_id(int unit_product_id) {
		this.unit_product_id = unit_product_id;
	}

	public void setUnit_weight(String unit_weight) {
		this.unit_weight = unit_weight;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

}
