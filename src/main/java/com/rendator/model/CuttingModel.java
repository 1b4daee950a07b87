/*
 * Plain public-field record of an id, a cutting name string and a checked flag, with no
 * constructor or methods.
 */
package com.rendator.model;

public class CuttingModel {
   public int id;
   public String sea_food_cutting;
   public boolean isCheck;
}
