/*
 * Base for configuration classes that read settings from a compiled XML resource into static
 * fields. parse walks the document with XmlPullParser and, for each tag inside a Main element
 * whose first attribute is named value, calls parameter with the tag name and that value.
 * parameter sets the static flags it recognises, and subclasses override it to add more names.
 */
package com.belritix.smartmansions.app;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.belritix.smartmansions.utils.FileLog;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BConfig {
	
	/**
	 * Log tag for parse errors; it stays null unless something assigns BConfig.TAG_APP itself.
	 */
	public static String	TAG_APP			= null;
	
	/**
	 * Default for DEBUG until an XML Debug entry replaces it.
	 */
	public static boolean DEBUG						= true;
	public static boolean MENU_DEBUG				= false;
	public static boolean NO_FIRST_USE			= false;
	public static boolean TOAST_DEBUG				= false;

	
	protected void parse(Resources a_Ressources, int a_Id) {
		XmlResourceParser	xml 				= a_Ressources.getXml(a_Id);
		// True only between a Main start tag and its end tag; tags outside that range are skipped.
		boolean				bProcess			= false;

		try {

			for (int eventType = xml.getEventType(); eventType != XmlPullParser.END_DOCUMENT;
				 eventType = xml.next()) {

				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
					case XmlPullParser.END_DOCUMENT: {
						break;
					}

					case XmlPullParser.START_TAG: {
						// Parse Config Block
						if (xml.getName().equalsIgnoreCase("Main")) {
							bProcess = true;
						}

						// Parse Parameters
						else if (xml.getAttributeCount() > 0) {
							if (bProcess == true) {
								// Only attribute 0 is checked: <Debug value="false"/> calls
								// parameter("Debug","false"), but <Debug x="1" value="false"/> is
								// skipped.
								if (xml.getAttributeName(0).equals("value")) {
									parameter(xml.getName(), xml.getAttributeValue(0));
								}
							}
						}
						break;
					}

					case XmlPullParser.END_TAG: {
						if (xml.getName().equalsIgnoreCase("Main")) {
							bProcess = false;
						}
						break;
					}
				}
			}
		} catch (IOException e) 
		{
			if(AppConfig.DEBUG) FileLog.e(TAG_APP, "BConfig ", e);
		} catch (XmlPullParserException ee) 
		{ 
			if(AppConfig.DEBUG) FileLog.e(TAG_APP, "BConfig ", ee);

		} finally {
			// Closing in finally releases the parser on success and on every error path.
			xml.close();
		}

	}

	
	/**
	 * Names are compared ignoring case; unknown names are ignored. Boolean.parseBoolean yields
	 * true only for "true" in any case, so "yes" or "1" sets the flag to false.
	 */
	public void parameter(String a_Name, String a_Value) {
		// Debug
		if (a_Name.equalsIgnoreCase("Debug")) {
			DEBUG = Boolean.parseBoolean(a_Value);
			}
		// Menu Debug
		else if (a_Name.equalsIgnoreCase("MenuDebug")) {
			MENU_DEBUG = Boolean.parseBoolean(a_Value);
			}
		else if (a_Name.equalsIgnoreCase("NoFirstUse")) {
			NO_FIRST_USE = Boolean.parseBoolean(a_Value);
			}
		}
 
	
	/**
	 * Prefixes the action with the package name and a dot, for example package a.b and action SYNC
	 * give "a.b.SYNC".
	 */
	public static String getAction(Context a_Context, String a_Action) {
		StringBuilder	tmp = new StringBuilder();
		
		tmp.append(a_Context.getPackageName()).append('.').append(a_Action);
		return (tmp.toString());
	}
	
}
