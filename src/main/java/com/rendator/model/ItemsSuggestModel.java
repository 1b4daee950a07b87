/*
 * Pairs a product name with a count, plus a public isData flag that only the second constructor
 * sets.
 */
package com.rendator.model;

public class ItemsSuggestModel {
   private  int numberCount;

    private String productName;
    public boolean isData;
    /**
     * isData stays false with this constructor; the three-argument form sets it explicitly.
     */
    public ItemsSuggestModel(int numberCount, String productName) {
        this.numberCount = numberCount;
        this.productName = productName;
    }
    public int getNumberCount() {
        return numberCount;
    }

    public String getProductName() {
        return productName;
    }

    public void setNumberCount(int numberCount) {
        this.numberCount = numberCount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public ItemsSuggestModel(int numberCount, String productName, boolean isData) {
        this.numberCount = numberCount;
        this.productName = productName;
        this.isData = isData;
    }
}
