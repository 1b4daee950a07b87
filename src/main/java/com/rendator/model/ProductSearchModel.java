/*
 * Serializable search entry pairing an id, name and descriptions with a list of ProductModel
 * objects.
 */
package com.rendator.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductSearchModel implements Serializable {

    public int id;
    public String name;
    public String description;
    public String sub_category_names;

    public ArrayList<ProductModel> list_products;

}
