/*
 * Plain holder of two public long counts, one for offers and one for combo offers.
 */
package com.rendator.model.realtimeModel;

public class NumberOfferAndComboOffer {
	public long number_combo_offer;
	public long number_offer;
}
