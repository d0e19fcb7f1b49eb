/*
 * Has no setter; Gson fills name from a "name" JSON key.
 */
package com.sollevik.dxjjsp.bean;

/**
 * A doctor.
 */
public class Categoryd {
	private String name;

	public String getName() {
		return name;
	}
}
