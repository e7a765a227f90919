/*
 * Holds the application's custom permission name as a string constant that code can refer to.
 */
package com.belritix.smartmensions.android.chichenitza;

/*
 * Permissions declared by the application.
 */
public final class Manifest
{
	

	public final static class permission
	{
		public final static String C2D_MESSAGE = "com.belritix.smartmensions.android.chichenitza.permission.C2D_MESSAGE";
	}
}
