/*
 * Has no setters; Gson fills phone and about from JSON keys of the same names.
 */
package com.sollevik.dxjjsp.bean;

/**
 * The hospital's phone and its "about" web page.
 */
public class Contactus {
	private String phone;
	private String about;

	public String getPhone() {
		return phone;
	}

	public String getAbout() {
		return about;
	}
}
