package com.sollevik.dxjjsp;

/**
 * Holds the app's custom permission name strings as constants.
 */
public final class Manifest { 

	// Permission
	public static final class permission {
		
		// This app has permission to register and receive message
		public static final String JPUSH_MESSAGE = "com.sollevik.dxjjsp.permission.JPUSH_MESSAGE"; 
	}
	
   
    
}
