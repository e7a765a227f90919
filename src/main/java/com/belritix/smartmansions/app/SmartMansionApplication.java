package com.belritix.smartmansions.app;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.belritix.smartmansions.data.TMansion;
import com.belritix.smartmansions.data.TMansionRoom;
import com.belritix.smartmansions.data.TMansionSubstop;
import com.belritix.smartmansions.database.MansionsDataProvider;
import com.belritix.smartmansions.database.MansionsDataProviderTable;
import com.belritix.smartmansions.instrumentation.GoogleAnalyticsConfiguration;
import com.belritix.smartmansions.instrumentation.GoogleAnalyticsImplementation;
import com.belritix.smartmansions.instrumentation.InstrumentationManager;
import com.belritix.smartmansions.musicplayer.AudioManager;
import com.belritix.smartmansions.utils.ApplicationStartupService;
import com.belritix.smartmansions.utils.AssetManagerUtil;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmansions.utils.TypefaceManager;
import com.belritix.smartmensions.android.chichenitza.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A class that extends android.app.Application class.
 * The application object is created before any activity, service or any other application component is created.
 * This class holds application level objects like; AudioManager to maintain/monitor one instance throughout application.
 * Holds object declarations and initializations.
 */
public class SmartMansionApplication extends Application {

	public static final int RESULT_ERROR = -1;
	public static final int RESULT_OK = 0;
	public static final String PATH_SEPERATOR = "/";
	public static final String SUBSTOP_SEPERATOR = ",";
	public static final String SUBSTOPS_TEXT = "SubStops";

	public static final String TAG_APP = "Application : ";

	// Context
	private Context mContext;

	// Manager to control the media playback
	private AudioManager mAudioManager;

	// Home path where the model/mansion data will be stored
	private String mContentStoragePath;

	// TODO Memory Optimization!! keep only the information required for main mansion list
	// Hashmap of TMansion data structure for a given mansion
	private HashMap<String, TMansion> mansionList;

	// List of Strings of all the mansions from resources
	private String[] mansionNameList;


	// Helper object for unzipping and extracting to proper path
	private AssetManagerUtil utils;

	private boolean mSplashTimeout = true;

	// Holds the Instrumentation reference for tracking
	private InstrumentationManager mInstrumentationManager;
	
	@Override
	public void onCreate() {
		super.onCreate();
		new AppConfig(this);
		
		mContext = getApplicationContext();
		if (AppConfig.FILE_DEBUG) {
			FileLog.open(Environment.getExternalStorageDirectory().toString()+"/Android/Data/" + mContext.getPackageName() + AppConfig.LOG_FILE_NAME, Log.VERBOSE, 5 * 1000 * 1000);
		}
		
		// open one time and it will apply till application dead.
		TypefaceManager.initialize(this, R.xml.fonts);

		initInstrumentation();

		// This must run before the unzip intent is built, because it sets mContentStoragePath,
		// which is passed to the service as "extra_data".
		initMansionData();

		if (AppConfig.APP_CONTENT_EMBEDDED) {
			// While the embedded content is being extracted, the splash flag stays false. Only a
			// RESULT_OK sets it back to true, so after a RESULT_ERROR isSplashTimeout keeps
			// returning false.
			mSplashTimeout = false;

			Intent l_UnzipAssets = new Intent(mContext, ApplicationStartupService.class);
			l_UnzipAssets.putExtra("extra_data", mContentStoragePath);
			// Passing null as the Handler means onReceiveResult is not posted to the main thread;
			// it runs on whatever thread sends the result, so updateMansionData can rebuild
			// mansionList off the UI thread.
			l_UnzipAssets.putExtra("result_receiver", new ResultReceiver(null) {

				public final static String TAG = "SmartMansionApplication Result Reciver ";

				@Override
				protected void onReceiveResult(int resultCode, Bundle resultData) {
					super.onReceiveResult(resultCode, resultData);

					switch (resultCode) {
					//TODO implement custom exceptions
					case RESULT_ERROR:
						if (AppConfig.DEBUG) {
							FileLog.d(TAG, "onError()");
						}

						break;
					case RESULT_OK:
						if (AppConfig.DEBUG) {
							FileLog.d(TAG, "onSuccess()");
						}

						// Rebuilds every position from the extracted databases. This replaces the
						// fallback objects that initMansionData put under the same name keys.
						updateMansionData();

						mSplashTimeout = true;

						break;
					default:
						break;
					}
				}
			});
			mContext.startService(l_UnzipAssets);
		}
	}

	/**
	 * This relies on TypefaceManager.initialize having already run in onCreate, before any view
	 * asks for a typeface.
	 */
	public static void setTypeFace(TextView a_View, String a_Typeface, int a_TextStyle) {
		if (AppConfig.DEBUG) {
			FileLog.d(TAG_APP, "setTypeFace with font :" + a_Typeface + " text style :" + a_TextStyle);
		}

		TypefaceManager.getInstance().setTypeface(a_View, a_Typeface, a_TextStyle);
	}

	/**
	 * a_Position indexes mansionNameList, so a position outside the array throws. A name with no
	 * map entry returns null.
	 */
	public TMansion getMansion(int a_Position) {

		String l_MansionName = mansionNameList[a_Position];

		if (AppConfig.DEBUG) {
			FileLog.d(TAG_APP, "getMansion for Mansion :" + l_MansionName);
		}

		return mansionList.get(l_MansionName);
	}

	public HashMap<String, TMansion> getMansionList() {

		if (AppConfig.DEBUG) {
			FileLog.d(TAG_APP, "getMansionList");
		}

		return mansionList;
	}

	public void initMansionData() {

		if (AppConfig.DEBUG) {
			FileLog.d(TAG_APP, "initMansionData :");
		}

		// The base path is external storage plus "/Android/Data/" plus the package name, e.g.
		// "<external>/Android/Data/<package>". Each mansion's content then lives under
		// "<base>/<mansion name>".
		mContentStoragePath = Environment.getExternalStorageDirectory().toString()+"/Android/Data/" + mContext.getPackageName();

		// Set the list of mansions from the resources
		mansionNameList = getResources().getStringArray(R.array.mansions_content_list);

		mansionList = new HashMap<String, TMansion>();		

		// Populate the local mansion information
		utils = new AssetManagerUtil(getApplicationContext());
		utils.setContentStoragePath(mContentStoragePath);

		for (int index = 0; index < mansionNameList.length; index++) {
			populateLocalMansionData(getContentStoragePath(), mansionNameList[index], index);
		}	
	}

	public void populateLocalMansionData(String a_Path, String a_MansionName, int a_MansionPosition) {

		if (AppConfig.DEBUG) {
			FileLog.d(TAG_APP, "populateLocalMansionData for :" + a_MansionName);
		}

		// Use the stored mansion content when it is available, otherwise fall back to the default mansion data.
		if (isMansionContentAvailable(a_MansionPosition)) {
			populateMansionData(getContentStoragePath(), mansionNameList[a_MansionPosition], a_MansionPosition, true);
		} else {
			// Fallback objects carry no room list. Positions 2 and 3 also carry no image paths.
			// Names beyond position 3 get no entry at all.
			switch (a_MansionPosition) {
			case 0:

				TMansion l_MansionObject0 = new TMansion();
				l_MansionObject0.setImagePath(new int[] {R.drawable.tour_one_exterior, R.drawable.tour_one_interior});
				l_MansionObject0.setIntroduction("ElmsIntroduction.txt");
				l_MansionObject0.setName(a_MansionName);

				mansionList.put(a_MansionName, l_MansionObject0);

				break;

			case 1:
				TMansion l_MansionObject1 = new TMansion();
				l_MansionObject1.setImagePath(new int[] {R.drawable.tour_one_exterior, R.drawable.tour_one_interior});
				l_MansionObject1.setIntroduction("ElmsIntroduction.txt");
				l_MansionObject1.setName(a_MansionName);

				mansionList.put(a_MansionName, l_MansionObject1);

				break;

			case 2:
				TMansion l_MansionObject2 = new TMansion();
				l_MansionObject2.setIntroduction("MarbleHouseIntroduction.txt");
				l_MansionObject2.setName(a_MansionName);

				mansionList.put(a_MansionName, l_MansionObject2);

				break;

			case 3:
				TMansion l_MansionObject3 = new TMansion();
				l_MansionObject3.setIntroduction("RosecliffIntroduction.txt");
				l_MansionObject3.setName(a_MansionName);

				mansionList.put(a_MansionName, l_MansionObject3);

				break;

			default:
				break;
			}				
		}
	}

	public void updateMansionData() { 

		for (int index = 0; index < mansionNameList.length; index++) {
			populateMansionData(getContentStoragePath(), mansionNameList[index], index, true);
		}	
	}

	public void populateMansionData(String a_Path, String a_MansionName, int a_MansionPosition, boolean a_FromDb) {

		if (AppConfig.DEBUG) {
			FileLog.d(TAG_APP, "populateMansionData for :" + a_MansionName + " from database file");
		}

		Cursor l_Cursor;

		String l_MansionAssetPath = a_Path + PATH_SEPERATOR + a_MansionName;

		switch (a_MansionPosition) {

		case 0:

			TMansion l_MansionObject0 = new TMansion();
			l_MansionObject0.setImagePath(new int[] {R.drawable.tour_one_exterior, R.drawable.tour_one_interior});
			l_MansionObject0.setIntroduction("ElmsIntroduction.txt");
			// The display name gets a "The " prefix, but the map key stays the raw name, so
			// getMansion lookups by mansionNameList still match.
			l_MansionObject0.setName("The " +a_MansionName);

			// create an array list with all the TMansionRoom objects in the Rooms table 
			ArrayList<TMansionRoom> l_MansionRoomList0 = new ArrayList<TMansionRoom>();

			// read data from database and file system for the given mansion
			MansionsDataProvider l_MansionsDataProvider = new MansionsDataProvider(getApplicationContext(), l_MansionAssetPath, "ChichenItza.sqlite");

			// Rooms are ordered by sequence. Each position opens its own database file: position 0
			// reads ChichenItza.sqlite, while position 1 reads demo.sqlite and also puts available
			// rooms first among rooms with the same sequence.
			l_Cursor = l_MansionsDataProvider.query(MansionsDataProviderTable.MansionRoomData.CONTENT_URI, null, null, null, "sequence ASC");

			while (l_Cursor != null && l_Cursor.moveToNext()) {		
				l_MansionRoomList0.add(populateRoomData(l_Cursor, l_MansionAssetPath, l_MansionsDataProvider));	
			}

			l_MansionObject0.setRoomList(l_MansionRoomList0);

			mansionList.put(a_MansionName, l_MansionObject0);

			// The cursor and database are closed only after every room has been read, because
			// populateRoomData also runs the substop queries through this same provider.
			if (l_Cursor != null) {
				l_Cursor.close();
			}

			if (l_MansionsDataProvider != null) {
				l_MansionsDataProvider.closeDatabase();
			}

			break;

		case 1:

			TMansion l_MansionObject1 = new TMansion();
			l_MansionObject1.setImagePath(new int[] {R.drawable.tour_one_exterior, R.drawable.tour_one_interior});
			l_MansionObject1.setIntroduction("ElmsIntroduction.txt");
			l_MansionObject1.setName("The " +a_MansionName);

			ArrayList<TMansionRoom> l_MansionRoomList1 = new ArrayList<TMansionRoom>();

			MansionsDataProvider l_MansionsDataProvider1 = new MansionsDataProvider(getApplicationContext(), l_MansionAssetPath, "demo.sqlite");

			l_Cursor = l_MansionsDataProvider1.query(MansionsDataProviderTable.MansionRoomData.CONTENT_URI, null, null, null, "sequence ASC,available DESC");

			while (l_Cursor != null && l_Cursor.moveToNext()) {
				TMansionRoom l_RoomObject = populateRoomData(l_Cursor, l_MansionAssetPath, l_MansionsDataProvider1);
				l_MansionRoomList1.add(l_RoomObject);		
			}

			l_MansionObject1.setRoomList(l_MansionRoomList1);

			mansionList.put(a_MansionName, l_MansionObject1);

			if (l_Cursor != null) {
				l_Cursor.close();
			}

			if (l_MansionsDataProvider1 != null) {
				l_MansionsDataProvider1.closeDatabase();
			}

			break;

		case 2:
			TMansion l_MansionObject2 = new TMansion();
			l_MansionObject2.setIntroduction("MarbleHouseIntroduction.txt");
			l_MansionObject2.setName(a_MansionName);

			mansionList.put(a_MansionName, l_MansionObject2);

			break;

		case 3:
			TMansion l_MansionObject3 = new TMansion();
			l_MansionObject3.setIntroduction("RosecliffIntroduction.txt");
			l_MansionObject3.setName(a_MansionName);

			mansionList.put(a_MansionName, l_MansionObject3);

			break;

		default:
			break;
		}
	}

	public String getContentStoragePath() {
		return mContentStoragePath;
	}

	public void setContentStoragePath(String a_ContentStoragePath) {
		this.mContentStoragePath = a_ContentStoragePath;
	}

	private boolean isMansionContentAvailable(int a_MansionPosition) {

		boolean l_IsAvailable = false;

		if (mansionNameList.length >= a_MansionPosition && utils != null) {
			l_IsAvailable = utils.exists(getContentStoragePath(), mansionNameList[a_MansionPosition]);
		}

		return l_IsAvailable;
	}

	/* Send email to the give address */
	public Intent sendEmail(String a_Address, String a_Text, String a_Subject) {

		try
		{
			final String l_Encoding = "UTF-8";

			final String l_EncodedSubject = URLEncoder.encode(a_Subject, l_Encoding);
			final String l_EncodedMessage = URLEncoder.encode(a_Text, l_Encoding);

			final String l_Uri = "mailto:" + a_Address + "?subject=" + l_EncodedSubject + "&body=" + l_EncodedMessage;

			if (AppConfig.DEBUG) {
				FileLog.d(TAG_APP, "Text passing to email intent :" + l_Uri);
			}

			Intent l_EmailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
			l_EmailIntent.setType("text/plain");
			l_EmailIntent.putExtra(Intent.EXTRA_SUBJECT, a_Subject);
			l_EmailIntent.putExtra(Intent.EXTRA_TEXT, a_Text);
			l_EmailIntent.setData(Uri.parse("mailto:" + a_Address));
			// The intent is returned for the caller to start. FLAG_ACTIVITY_NEW_TASK lets it be
			// launched from a non-Activity context such as this Application.
			l_EmailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			return l_EmailIntent;
		}
		catch (UnsupportedEncodingException a_Exception)
		{
			// UTF-8 is a charset every Java platform must support, so in practice this catch is
			// not reached.
			if (AppConfig.DEBUG) {
				FileLog.d(TAG_APP, "Exception while Uri creation :" + a_Exception);
			}
		}

		return null;
	}


	/**
	 * Shares the given text through a chooser of the installed clients.
	 * 
	 *  @param a_ShareMessage the string to be shared through other applications.
	 */
	public void shareTextFromApplication(String a_ShareMessage, String a_Title) {

		Intent l_ShareIntent = new Intent(android.content.Intent.ACTION_SEND);
		l_ShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		l_ShareIntent.setType("text/plain");		
		l_ShareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		l_ShareIntent.putExtra(Intent.EXTRA_SUBJECT, a_Title);
		l_ShareIntent.putExtra(Intent.EXTRA_TEXT, a_ShareMessage);

		try {
			// Started from this application context, so the chooser itself needs the new task flag.
			startActivity(Intent.createChooser(l_ShareIntent, a_Title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

			if (AppConfig.DEBUG) {
				FileLog.i(TAG_APP, "Finished sharing text...");
			}
		} catch (ActivityNotFoundException a_Exception) {
			// Shown when no installed activity can handle the share chooser.
			Toast.makeText(SmartMansionApplication.this, "There is no client installed to share ", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds an intent to share the image file at the given path.
	 * 
	 *  @param a_Path the path of the image that should be shared through other applications.
	 */
	public Intent shareFile(String a_Path, String a_ShareTittle, String a_ShareMessage) {

		Intent l_ShareIntent = null;

		File l_ShareFile = new File(a_Path);

		// If the file does not exist, no intent is built and the caller receives null.
		if (l_ShareFile.exists()) {

			l_ShareIntent = new Intent(android.content.Intent.ACTION_SEND);
			l_ShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			l_ShareIntent.setType("image/*");

			Uri l_LocalIageUri = Uri.fromFile(l_ShareFile);

			l_ShareIntent.putExtra(Intent.EXTRA_STREAM, l_LocalIageUri);
			l_ShareIntent.putExtra(Intent.EXTRA_TEXT, a_ShareMessage);
			l_ShareIntent.putExtra(Intent.EXTRA_TITLE, a_ShareMessage);
			l_ShareIntent.putExtra(Intent.EXTRA_SUBJECT, a_ShareMessage);

		}

		return l_ShareIntent;
	}

	/**
	 * Builds an intent to share several image resources at once.
	 * 
	 *  @param a_ResId the resource ids of the images that should be shared through other applications.
	 */
	public Intent shareFiles(int[] a_ResId, String a_ShareTittle, String a_ShareMessage) {

		Intent l_ShareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		l_ShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		l_ShareIntent.setType("image/*");

		ArrayList<Uri> l_ImageUris = new ArrayList<Uri>();

		for (int i = 0; i < a_ResId.length; i++) {
			l_ImageUris.add(getLocalBitmapUri(a_ResId[i]));
		}

		l_ShareIntent.putExtra(Intent.EXTRA_TEXT, a_ShareMessage);
		l_ShareIntent.putExtra(Intent.EXTRA_TITLE, a_ShareMessage);
		l_ShareIntent.putExtra(Intent.EXTRA_SUBJECT, a_ShareMessage);
		l_ShareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, l_ImageUris);
		return l_ShareIntent;
	}

	/**
	 * Builds an intent to share a single image resource.
	 * 
	 *  @param a_ResId the resource id of the image that should be shared through other applications.
	 */
	public Intent shareFile(int a_ResId, String a_ShareTittle, String a_ShareMessage) {

		Intent l_ShareIntent = new Intent(android.content.Intent.ACTION_SEND);
		l_ShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		l_ShareIntent.setType("image/*");

		try {

			Uri l_LocalIageUri = getLocalBitmapUri(a_ResId);

			l_ShareIntent.putExtra(Intent.EXTRA_STREAM, l_LocalIageUri);
			l_ShareIntent.putExtra(Intent.EXTRA_TITLE, a_ShareMessage);
			l_ShareIntent.putExtra(Intent.EXTRA_SUBJECT, a_ShareMessage);
			l_ShareIntent.putExtra(Intent.EXTRA_TEXT, a_ShareMessage);

		} catch (Exception exception) {
			exception.printStackTrace();
			// Any failure while building the image URI returns null instead of a partial intent.
			l_ShareIntent = null;
		}
		return l_ShareIntent;
	}

	/**
	 * This method returns the uri of the converted bitmap.
	 * 
	 * @param a_ResId the resource id of the image to be shared.
	 * 
	 * @return the url of the image
	 */
	public Uri getLocalBitmapUri(int a_ResId) {

		Bitmap bmp = BitmapFactory.decodeResource(getResources(), a_ResId);

		FileOutputStream out = null;
		Uri bmpUri = null;

		// The file name is keyed by resource id, so sharing the same resource again overwrites the
		// same PNG. The file is created under the content storage path, with parent folders made
		// as needed.
		final String l_LocalPath = getContentStoragePath() + "/" + "share_image_" + String.valueOf(a_ResId) + ".png";

		try {
			File file = new File(l_LocalPath);
			file.getParentFile().mkdirs();

			out = new FileOutputStream(file);

			// PNG is lossless, so the quality value 90 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 90, out);

			if (out !=null) {
				out.close();
			}

			bmpUri = Uri.fromFile(file);

		} catch (IOException e) {
			e.printStackTrace();
		}

		// The result is null when writing the file throws an IOException.
		return bmpUri;
	}

	/**
	 * If the given path is a directory, returns the path of its first file;
	 * otherwise returns the path unchanged.
	 * 
	 *  @param a_ImageUrl the image path or the directory holding the image.
	 */

	private String getImageUrlFromDirectory(String a_ImageUrl) {

		File l_File = new File(a_ImageUrl);

		if (l_File.isDirectory()) {

			// File.list gives no guaranteed order, so "first file" depends on the file system. It
			// returns null on an I/O error. An empty directory leaves the directory path
			// unchanged.
			String[] l_FileList = l_File.list();

			// Validates the file list and the length to be greater than zero to avoid exceptions.
			if (l_FileList != null && l_FileList.length > 0) {
				a_ImageUrl =  a_ImageUrl + PATH_SEPERATOR + l_FileList[0]; 
			}
		}

		return a_ImageUrl;
	}

	private TMansionRoom populateRoomData(Cursor a_Cursor, String a_MansionAssetPath, MansionsDataProvider a_MansionsDataProvider) {

		TMansionRoom l_RoomObject = new TMansionRoom();

		ArrayList<TMansionSubstop> l_SubstopsList = null;

		// Columns are read by position because the query passes a null projection, so this depends
		// on the Rooms table column order: 0 room number, 1 floor name (also the folder name), 2
		// title, 3 audio file, 4 image, 5 transcript, 6 substop ids, 7 floor number, 8 map, 10
		// substop text, 11 availability text. Column 9 is not read.
		String l_RoomNumber = a_Cursor.getString(0);

		l_RoomObject.setRoomNumber(l_RoomNumber);
		l_RoomObject.setFloorName(a_Cursor.getString(1));
		l_RoomObject.setFloorNumber(a_Cursor.getString(7));

		// For example, with floor "Ground" and audio "a.mp3" the room path is "<mansion
		// path>/Ground/" and the audio path is "<mansion path>/Ground/a.mp3".
		String l_RoomAssetPath = a_MansionAssetPath + PATH_SEPERATOR + a_Cursor.getString(1) + PATH_SEPERATOR;

		String l_AudioPath = l_RoomAssetPath + a_Cursor.getString(3);

		l_RoomObject.setAudioPath(l_AudioPath);

		String l_ImageUrl = l_RoomAssetPath + a_Cursor.getString(4);

		// String concatenation never yields null. A null column value therefore appears in the
		// path as the text "null".
		if (l_ImageUrl != null) {
			l_ImageUrl = getImageUrlFromDirectory(l_ImageUrl);
		}

		l_RoomObject.setImagePath(l_ImageUrl);

		String l_MapPath = l_RoomAssetPath + a_Cursor.getString(8);

		if (l_MapPath != null) {
			l_MapPath = getImageUrlFromDirectory(l_MapPath);
		}

		l_RoomObject.setMapPath(l_MapPath);
		l_RoomObject.setTranscript(a_Cursor.getString(5));
		l_RoomObject.setRoomTitle(a_Cursor.getString(2));
		l_RoomObject.setSubstopText(a_Cursor.getString(10));
		l_RoomObject.setRoomStopAvailableText(a_Cursor.getString(11));

		// When column 6 is null the room keeps a null substop list, not an empty one. Ids are
		// split on "," without trimming, so "2,3" queries stop numbers "2" and "3", each with
		// mainstop equal to this room number. A repeated id adds the same substops twice.
		String l_Substop = a_Cursor.getString(6);
		if (l_Substop != null) {

			l_SubstopsList = new ArrayList<TMansionSubstop>();
			// split the substop ids
			String[] l_SubstopIds = l_Substop.split(SUBSTOP_SEPERATOR);

			for (int index = 0; index < l_SubstopIds.length; index++) {

				// Querying the data base
				Cursor l_Cursor = a_MansionsDataProvider.query(MansionsDataProviderTable.MansionSubstopData.CONTENT_URI, null, "stopnumber=? and mainstop=?", new String[] {l_SubstopIds[index], l_RoomNumber}, null);

				// Iterating through the cursor object and adding all the contents into the list object one by one
				if (l_Cursor != null) {
					while (l_Cursor.moveToNext() && l_Cursor != null) {	
						l_SubstopsList.add(populateSubstopData(l_Cursor, l_RoomAssetPath, l_RoomNumber, a_MansionsDataProvider));
					}
					l_Cursor.close();
				}

			}
		}

		l_RoomObject.setSubstops(l_SubstopsList);

		return l_RoomObject;
	}

	private TMansionSubstop populateSubstopData(Cursor a_Cursor, String a_RoomAssetPath, String a_RoomNumber, MansionsDataProvider a_MansionsDataProvider) {

		TMansionSubstop l_SubstopObject = new TMansionSubstop();

		String l_SubstopAssetPath = a_RoomAssetPath + a_RoomNumber + PATH_SEPERATOR + SUBSTOPS_TEXT + PATH_SEPERATOR;

		String l_AudioPath = l_SubstopAssetPath + a_Cursor.getString(3);
		l_SubstopObject.setAudioPath(l_AudioPath);

		String l_ImageUrl = l_SubstopAssetPath + a_Cursor.getString(4);

		if (l_ImageUrl != null) {
			l_ImageUrl = getImageUrlFromDirectory(l_ImageUrl);
		}

		l_SubstopObject.setImagePath(l_ImageUrl);
		l_SubstopObject.setSubstopName(a_Cursor.getString(2));
		l_SubstopObject.setRoomStop(a_Cursor.getString(1));
		l_SubstopObject.setTranscript(a_Cursor.getString(5));
		l_SubstopObject.setSubstopNumber(a_Cursor.getString(0));
		l_SubstopObject.setMainstopText(a_Cursor.getString(6));

		return l_SubstopObject;
	}

	public AudioManager getAudioManager() {

		// Created lazily. After releaseAudioManager calls onDestroy and clears the field, the next
		// call creates a fresh instance.
		if (mAudioManager == null) {
			mAudioManager = new AudioManager(); 
		}

		return mAudioManager;
	}

	public void setAudioManager(AudioManager a_AudioManager) {
		mAudioManager = a_AudioManager;
	}

	public void releaseAudioManager() {
		if (mAudioManager != null) {
			mAudioManager.onDestroy();
			mAudioManager = null;
		}
	}

	public boolean isSplashTimeout() {
		return mSplashTimeout;
	}

	/*
	 * Instrumentation related tracking logic
	 */

	/**
	 * Returns the instrumentation manager reference
	 */
	public InstrumentationManager getInstrumentation() {
		return mInstrumentationManager;
	}

	/**
	 * Instrumentation initialisation
	 */
	private void initInstrumentation() {

		//Create the instrumentation manager here
		mInstrumentationManager = new InstrumentationManager(mContext);

		String key = AppConfig.APP_GOOGLE_ANALYTICS_TRACKER;
		// Tracking is configured only when a key is present. Otherwise the manager still exists,
		// but no driver is attached to it.
		if (!TextUtils.isEmpty(key)) {
			//add implementation
			GoogleAnalyticsImplementation driver = new GoogleAnalyticsImplementation();
			mInstrumentationManager.configure(driver);

			//set up the configuration with the tracking key and app context and pass it to the tracker
			mInstrumentationManager.initialise(new GoogleAnalyticsConfiguration(mContext, key), mContext);
		}
		else {
			//User friendly message for developer to let him know key is not set
			if (AppConfig.DEBUG)
				Log.d(TAG_APP, "tracker key is not set");
		}
	}
}
