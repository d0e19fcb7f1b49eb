/*
 * Builds the server URLs once, at class load, along with the loopj RequestParams sent with them;
 * the helpers only fill parameter maps and send nothing.
 */
package com.sollevik.dxjjsp.app.constans;

import com.loopj.android.http.RequestParams;

/**
 * The hospital server's URLs and request parameters. The base URL is the system property
 * dxjjsp.server.
 */
public class HttpConstants {
	/**
	 * Read only once, when the class loads, so the property must be set before this class is first
	 * used; the base must end in "/" because each path is appended directly.
	 */
	public static final String SERVER = System.getProperty("dxjjsp.server", "http://localhost:8080/");
	public static final String contactus = SERVER + "contactus";
	public static final String selhospital = SERVER + "selhospital";
	public static final String catedoctorname = SERVER + "catedoctorname";
	public static final String Add_Client = SERVER + "Add_Client";

	/**
	 * "hospital" and "Hospital" are separate keys that differ only in case, and both are sent.
	 */
	public static RequestParams Add_Client(String username, String sex, String age, String disease, String time, String tel, String hospital, String bases, String Hospital, String suit) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("sex", sex);
		params.put("age", age);
		params.put("disease", disease);
		params.put("time", time);
		params.put("tel", tel);
		params.put("hospital", hospital);
		params.put("bases", bases);
		params.put("Hospital", Hospital);
		params.put("suit", suit);
		return params;
	}

	public static RequestParams hospitalParams(String diseaseType, String city) {
		// Starts from the diseaseParams map and adds the city under "Title", so a hospital query
		// carries both keys.
		RequestParams params = diseaseParams(diseaseType);
		params.put("Title", city);
		return params;
	}

	public static RequestParams diseaseParams(String diseaseType) {
		RequestParams params = new RequestParams();
		params.put("diseaseType", diseaseType);
		return params;
	}
}
