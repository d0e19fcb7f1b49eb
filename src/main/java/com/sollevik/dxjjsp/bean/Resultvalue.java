/*
 * Gson fills only the keys a reply carries and leaves the rest null; an empty resultvalue object,
 * as in ServerTest, makes all three getters return null.
 */
package com.sollevik.dxjjsp.bean;

import java.util.ArrayList;

/**
 * The lists and contact that a reply carries.
 */
public class Resultvalue {
	private ArrayList<Articlec> articlec;
	private ArrayList<Categoryd> categoryd;
	private Contactus contactus;

	public ArrayList<Articlec> getArticlec() {
		return articlec;
	}

	public ArrayList<Categoryd> getCategoryd() {
		return categoryd;
	}

	public Contactus getContactus() {
		return contactus;
	}
}
