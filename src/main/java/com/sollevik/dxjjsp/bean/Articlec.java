/*
 * Has no setter; Gson fills title from a "title" JSON key.
 */
package com.sollevik.dxjjsp.bean;

/**
 * A hospital.
 */
public class Articlec {
	private String title;

	public String getTitle() {
		return title;
	}
}
