package com.belritix.smartmansions.database;

import android.net.Uri;
import android.provider.BaseColumns;

public class MansionsDataProviderTable {

	/**
	 * BaseColumns supplies _ID, which the create SQL makes an autoincrement integer key.
	 * DEFAULT_SORT_ORDER orders rows by the sequence column ascending.
	 */
	public static final class MansionRoomData implements BaseColumns {

		/**
		 * This name is also the last path segment of CONTENT_URI, so renaming it changes the URI
		 * that getTableName compares against.
		 */
		public final static String DATABASE_TABLE = "Main";

		/** The sort order for the rows in the data table by default */
		public static final String DEFAULT_SORT_ORDER = "sequence ASC";

		/** The sort order for the rows by sequence and availability */
		public static final String DEFAULT_AVAILABLE_SORT_ORDER = "sequence ASC,available DESC";

		/** The content:// style URL for this table */
		public static final Uri CONTENT_URI = Uri
				.parse("content://" + MansionsDataProvider.PROVIDER_AUTHORITIES
						+ "/" + MansionsDataProvider.PROVIDER_ID + "/"
						+ MansionRoomData.DATABASE_TABLE);

		/** The Room Number */
		public static final String ROOM_NUMBER = "roomnumber";

		/** The Room id */
		public static final String ROOM_ID = "roomnumber";

		/** The Floor Name */
		public static final String ROOM_FLOOR_NAME = "floorname";

		/** The Floor Number */
		public static final String ROOM_FLOOR_NUMBER = "floornumber";

		/** The Room Display Name */
		public static final String ROOM_DISPLAY_NAME = "stopname";

		/** The Room Image Path */
		public static final String ROOM_IMAGE_PATH = "imagepath";

		/** The Room Transcript */
		public static final String ROOM_TRANSCRIPT = "transcript";

		/** The Room Audio Path */
		public static final String ROOM_AUDIO_PATH = "audiopath";

		/** The Room Substops */
		public static final String ROOM_SUBSTOPS = "substops";

		/** The Room Map Path */
		public static final String ROOM_MAP_PATH = "map";

		/** The Room Sequence */
		public static final String ROOM_SEQUENCE = "sequence";

		/** The Room Substop Text */
		public static final String ROOM_SUBSTOP_TEXT = "substoptext";

		/** The Room Stop Availability */
		public static final String ROOM_STOP_AVAILABLE = "available";

		/** This is the default value of a Room status */
		public static final int STATUS_PENDING = 0;

		/** Ths is Create table SQL code */
		public static final String DATABASE_CREATE = "create table IF NOT EXISTS "
				+ DATABASE_TABLE
				+ " ("
				+ _ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ROOM_NUMBER
				+ " TEXT, "
				+ ROOM_FLOOR_NAME
				+ " TEXT, "
				+ ROOM_DISPLAY_NAME
				+ " TEXT, "
				+ ROOM_AUDIO_PATH
				+ " TEXT, "
				+ ROOM_IMAGE_PATH
				+ " TEXT, "
				+ ROOM_TRANSCRIPT
				+ " TEXT, "
				+ ROOM_SUBSTOPS
				+ " TEXT, "
				+ ROOM_FLOOR_NUMBER
				+ " INTEGER, "
				+ ROOM_MAP_PATH
				+ " TEXT, "
				+ ROOM_SEQUENCE
				+ " INTEGER, "
				+ ROOM_SUBSTOP_TEXT
				+ " TEXT, "
				+ ROOM_STOP_AVAILABLE
				+ " TEXT"
				+ ");";
		/**
		 * This is a projection to use when querying the data table to return
		 * all fields. It can be handy to use for testing.
		 */
		public static final String PROJECTION[] = { _ID, ROOM_NUMBER,
				ROOM_DISPLAY_NAME, ROOM_NUMBER, ROOM_FLOOR_NAME,
				ROOM_FLOOR_NUMBER, ROOM_SUBSTOPS, ROOM_TRANSCRIPT,
				ROOM_IMAGE_PATH, ROOM_AUDIO_PATH, ROOM_MAP_PATH,
				ROOM_SEQUENCE, ROOM_SUBSTOP_TEXT, ROOM_STOP_AVAILABLE };

		/**
		 * Cursor reads use these fixed positions, so they must follow the column order of the
		 * projection the cursor was built with.
		 */
		public static final int ID_COLUMN_INDEX = 0;
		public static final int ROOM_ID_COLUMN_INDEX = 0;
		public static final int ROOM_FLOOR_NAME_COLUMN_INDEX = 1;
		public static final int ROOM_DISPLAY_NAME_COLUMN_INDEX = 2;
		public static final int ROOM_AUDIO_PATH_COLUMN_INDEX = 3;
		public static final int ROOM_IMAGE_PATH_COLUMN_INDEX = 4;
		public static final int ROOM_TRANSCRIPT_COLUMN_INDEX = 5;
		public static final int ROOM_SUBSTOPS_COLUMN_INDEX = 6;
		public static final int ROOM_FLOOR_NUMBER_COLUMN_INDEX = 7;
		public static final int ROOM_MAP_PATH_COLUMN_INDEX = 8;
		public static final int ROOM_SEQUENCE_COLUMN_INDEX = 9;
		public static final int ROOM_SUBSTOP_TEXT_COLUMN_INDEX = 10;
		public static final int ROOM_STOP_AVAILABLE_COLUMN_INDEX = 11;

	}

	/**
	 * Substop rows refer to their room through the mainstop column, which is stored as TEXT, like
	 * roomnumber.
	 */
	public static final class MansionSubstopData implements BaseColumns {
		/**
		 * Also the last path segment of CONTENT_URI, e.g. .../mansions/Substops. getTableName maps
		 * that URI back to this name.
		 */
		public final static String DATABASE_TABLE = "Substops";

		/** The sort order for the rows in the data table by default */
		public static final String DEFAULT_SORT_ORDER = "";

		/** The content:// style URL for this table */
		public static final Uri CONTENT_URI = Uri
				.parse("content://" + MansionsDataProvider.PROVIDER_AUTHORITIES
						+ "/" + MansionsDataProvider.PROVIDER_ID + "/"
						+ MansionSubstopData.DATABASE_TABLE);

		/** The Room Number */
		public static final String SUBSTOP_ROOM_STOP_NUMBER = "mainstop";

		/** The Substop id */
		public static final String SUBSTOP_ID = "stopnumber";

		/** The Substop Display Name */
		public static final String SUBSTOP_DISPLAY_NAME = "stopname";

		/** The Substop Image Path */
		public static final String SUBSTOP_IMAGE_PATH = "imagepath";

		/** The Substop Transcript */
		public static final String SUBSTOP_TRANSCRIPT = "transcript";

		/** The Substop Audio Path */
		public static final String SUBSTOP_AUDIO_PATH = "audiopath";

		/** The Substop Main Stop Text */
		public static final String SUBSTOP_MAINSTOP_TEXT = "mainstoptext";

		/** This is the default value of a Substops status */
		public static final int STATUS_PENDING = 0;

		/** Ths is Create table SQL code */
		public static final String DATABASE_CREATE = "create table IF NOT EXISTS "
				+ DATABASE_TABLE
				+ " ("
				+ _ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ SUBSTOP_ID
				+ " TEXT, "
				+ SUBSTOP_ROOM_STOP_NUMBER
				+ " TEXT, "
				+ SUBSTOP_DISPLAY_NAME
				+ " TEXT, "
				+ SUBSTOP_AUDIO_PATH
				+ " TEXT, "
				+ SUBSTOP_IMAGE_PATH
				+ " TEXT, "
				+ SUBSTOP_TRANSCRIPT
				+ " TEXT, " + SUBSTOP_MAINSTOP_TEXT + " TEXT" + ");";

		/**
		 * This is a projection to use when querying the data table to return
		 * all fields. It can be handy to use for testing.
		 */
		public static final String PROJECTION[] = { _ID, SUBSTOP_ID,
				SUBSTOP_ROOM_STOP_NUMBER, SUBSTOP_DISPLAY_NAME,
				SUBSTOP_IMAGE_PATH, SUBSTOP_TRANSCRIPT, SUBSTOP_AUDIO_PATH,
				SUBSTOP_MAINSTOP_TEXT };

		/**
		 * Cursor reads use these fixed positions, so they must follow the column order of the
		 * projection used for the query.
		 */
		public static final int ID_COLUMN_INDEX = 0;
		public static final int SUBSTOP_ID_COLUMN_INDEX = 0;
		public static final int SUBSTOP_ROOM_STOP_NUMBER_COLUMN_INDEX = 1;
		public static final int SUBSTOP_DISPLAY_NAME_COLUMN_INDEX = 2;
		public static final int SUBSTOP_AUDIO_PATH_COLUMN_INDEX = 3;
		public static final int SUBSTOP_IMAGE_PATH_COLUMN_INDEX = 4;
		public static final int SUBSTOP_TRANSCRIPT_COLUMN_INDEX = 5;
		public static final int SUBSTOP_MAINSTOP_TEXT_COLUMN_INDEX = 6;

	}

}
