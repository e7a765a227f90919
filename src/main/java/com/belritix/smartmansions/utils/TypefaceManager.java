/*
 * initialize builds the single instance and fills its name-to-file map by walking the xml once.
 * getInstance then returns that instance. setTypeface turns a name into a Typeface and caches it,
 * so each asset file is read at most once.
 */
package com.belritix.smartmansions.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.widget.TextView;

import com.belritix.smartmansions.app.AppConfig;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * Font names mapped to font files in the assets, read once from an xml resource of the form
 * <fonts><font name="futura" file="fonts/futura.ttf"/></fonts>. Each typeface is loaded on first
 * use and kept.
 */
public class TypefaceManager {

  public static final String TAG = "TypefaceManager";

  /**
   * Null until initialize runs, so getInstance returns null before that.
   */
  private static TypefaceManager sInstance;

  private final Context mContext;
  private final HashMap<String, String> mFontFiles = new HashMap<String, String>();
  private final HashMap<String, Typeface> mTypefaces = new HashMap<String, Typeface>();

  private TypefaceManager(Context a_Context) {
    mContext = a_Context;
  }

  public static void initialize(Context a_Context, int a_FontsXmlRes) {
    // A second initialize builds a new instance, dropping the previous name map and typeface
    // cache.
    sInstance = new TypefaceManager(a_Context.getApplicationContext());
    XmlResourceParser l_Parser = a_Context.getResources().getXml(a_FontsXmlRes);
    try {
      for (int l_Event = l_Parser.getEventType(); l_Event != XmlPullParser.END_DOCUMENT; l_Event = l_Parser.next()) {
        if (l_Event == XmlPullParser.START_TAG && "font".equals(l_Parser.getName())) {
          // A repeated name keeps the file from its last font tag.
          sInstance.mFontFiles.put(l_Parser.getAttributeValue(null, "name"), l_Parser.getAttributeValue(null, "file"));
        }
      }
    } catch (Exception a_Exception) {
      // A parse error keeps the entries read before it.
      if (AppConfig.DEBUG) FileLog.e(TAG, "fonts not read", a_Exception);
    } finally {
      l_Parser.close();
    }
  }

  public static TypefaceManager getInstance() {
    return sInstance;
  }

  /**
   * An unknown font name leaves the view's typeface family as it is and only applies the style.
   */
  public void setTypeface(TextView a_View, String a_FontName, int a_Style) {
    Typeface l_Typeface = mTypefaces.get(a_FontName);
    if (l_Typeface == null && mFontFiles.containsKey(a_FontName)) {
      l_Typeface = Typeface.createFromAsset(mContext.getAssets(), mFontFiles.get(a_FontName));
      mTypefaces.put(a_FontName, l_Typeface);
    }
    // The style applies in both cases, so an unknown name can still make text bold.
    a_View.setTypeface(l_Typeface != null ? l_Typeface : a_View.getTypeface(), a_Style);
  }
}
