/*
 * Holds one order line made either from a product or from a combo offer, with an item count, a
 * chosen unit id, a float unit amount and a total price. Nothing is derived here: totalPrice keeps
 * whatever was passed or set, so a caller that changes numberItems or unitChoose must set the
 * total again itself.
 */
package com.rendator.model;

public class YourOrderModel {
	private ProductModel productModel;
	private ComboOfferModel comboOfferModel;
	private int numberItems;
	private int unitProductId;
	private float unitChoose;
	private float totalPrice;
	/**
	 * Filled only by the product constructor or setScreen.
	 */
	private int screen;

	/**
	 * Product form: comboOfferModel is left null.
	 */
	public YourOrderModel(ProductModel productModel, int numberItems,
			int unitProductId, float unitChoose, float totalPrice, int screen) {
		super();
		this.productModel = productModel;
		this.numberItems = numberItems;
		this.unitProductId = unitProductId;
		this.unitChoose = unitChoose;
		this.totalPrice = totalPrice;
		this.screen = screen;
	}

	public ComboOfferModel getComboOfferModel() {
		return comboOfferModel;
	}

	public int getNumberItems() {
		return numberItems;
	}

	public ProductModel getProductModel() {
		return productModel;
	}

	public int getScreen() {
		return screen;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public float getUnitChoose() {
		return unitChoose;
	}

	public int getUnitProductId() {
		return unitProductId;
	}

	public void setComboOfferModel(ComboOfferModel comboOfferModel) {
		this.comboOfferModel = comboOfferModel;
	}

	public void setNumberItems(int numberItems) {
		this.numberItems = numberItems;
	}

	public void setProductModel(ProductModel productModel) {
		this.productModel = productModel;
	}

	public void setScreen(int screen) {
		this.screen = screen;
	}

	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setUnitChoose(float unitChoose) {
		this.unitChoose = unitChoose;
	}

	public void setUnitProductId(int unitProductId) {
		this.unitProductId = unitProductId;
	}

	/**
	 * Combo form: productModel is left null and screen stays 0, as there is no screen parameter.
	 */
	public YourOrderModel(ComboOfferModel comboOfferModel, int numberItems,
			int unitProductId, float unitChoose, float totalPrice) {
		super();
		this.comboOfferModel = comboOfferModel;
		this.numberItems = numberItems;
		this.unitProductId = unitProductId;
		this.unitChoose = unitChoose;
		this.totalPrice = totalPrice;
	}

}
