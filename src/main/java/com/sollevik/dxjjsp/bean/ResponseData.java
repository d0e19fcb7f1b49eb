/*
 * Gson fills each field by key name; resultcode stays text such as "200", and a key missing from
 * the reply leaves its field null.
 */
package com.sollevik.dxjjsp.bean;

/**
 * A server reply: {"resultcode", "resultmsg", "resultvalue"}.
 */
public class ResponseData {
	private String resultcode;
	private String resultmsg;
	private Resultvalue resultvalue;

	public String getResultcode() {
		return resultcode;
	}

	public String getResultmsg() {
		return resultmsg;
	}

	public Resultvalue getResultvalue() {
		return resultvalue;
	}
}
