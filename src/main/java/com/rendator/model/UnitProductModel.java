/*
 * Holds one record linking a unit to a product, with ids, an int main_unit, two float amounts,
 * timestamps kept as plain strings, and the unit's name and description. It is filled either
 * through the setters after the empty constructor or all at once by the ten-argument one, and no
 * accessor checks or converts a value. It is Serializable with no declared serialVersionUID, so
 * Java derives one from the class shape and any field change alters it.
 */
package com.rendator.model;

import java.io.Serializable;

public class UnitProductModel implements Serializable {

	private int id;
	private int unit_id;
	private int product_id;
	private int main_unit;
	private float scaleUnit;
	private float number_unit;
	private String created_at;
	private String updated_at;
	private String nameUnit;
	private String desUnit;
	/**
	 * Leaves every field at its default: ints and floats 0, strings null.
	 */
	public UnitProductModel() {

	}

	public String getCreated_at() {
		return created_at;
	}

	public String getDesUnit() {
		return desUnit;
	}

	public int getId() {
		return id;
	}

	public int getMain_unit() {
		return main_unit;
	}

	public String getNameUnit() {
		return nameUnit;
	}

	public float getNumber_unit() {
		return number_unit;
	}

	public int getProduct_id() {
		return product_id;
	}

	public float getScaleUnit() {
		return scaleUnit;
	}

	public int getUnit_id() {
		return unit_id;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setDesUnit(String desUnit) {
		this.desUnit = desUnit;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMain_unit(int main_unit) {
		this.main_unit = main_unit;
	}

	public void setNameUnit(String nameUnit) {
		this.nameUnit = nameUnit;
	}

	public void setNumber_unit(float number_unit) {
		this.number_unit = number_unit;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public void setScaleUnit(float scaleUnit) {
		this.scaleUnit = scaleUnit;
	}

	public void setUnit_id(int unit_id) {
		this.unit_id = unit_id;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	/**
	 * Arguments are taken in field order, and the first four are all int, so a swapped unit_id and
	 * product_id still compiles; for example (1, 2, 3, 0, ...) sets id 1, unit_id 2, product_id 3
	 * and main_unit 0.
	 */
	public UnitProductModel(int id, int unit_id, int product_id, int main_unit,
			float scaleUnit, float number_unit, String created_at,
			String updated_at, String nameUnit, String desUnit) {
		super();
		this.id = id;
		this.unit_id = unit_id;
		this.product_id = product_id;
		this.main_unit = main_unit;
		this.scaleUnit = scaleUnit;
		this.number_unit = number_unit;
		this.created_at = created_at;
		this.updated_at = updated_at;
		this.nameUnit = nameUnit;
		this.desUnit = desUnit;
	}

}
