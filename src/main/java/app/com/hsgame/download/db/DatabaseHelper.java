/*
 * Manages an SQLite file named download.db and its five tables: download progress rows, saved bus
 * line info, two tables of named start, end or searched points with coordinates and times, and a
 * wide table of bus line and station fields. Table and column names are public constants so
 * callers can build queries that match the schema. onCreate builds every table with IF NOT EXISTS,
 * and onUpgrade reuses it after dropping only the download table, so the other tables keep their
 * rows across that upgrade. getDatabasePath opens the file, which can run either callback first.
 */
package app.com.hsgame.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "download.db";
    /**
     * When the version stored in the file is lower than this, the framework calls onUpgrade with
     * this value as newVersion, and onUpgrade only acts when the two are equal.
     */
    private static final int DATABASE_VERSION = 2;



    /**
     * The columns of this table (appid, downpath, threadid, downlength, filesize) are written as
     * literals in onCreate and have no constants, so queries must spell them the same way.
     */
    public static final String DOWNLOAD_TABLE = "download_db";

    /**
     * The constants that follow, up to the next table name, are columns of this table.
     */
    public static final String SEARCH_REALTIME_BUSLINES_TABLE = "search_realtime_buslines";
    public static final String BUSLINE_LINE_ID_DIR = "busline_lineIdDir";
    public static final String BUSLINE_INFO = "buslineinfo";
    public static final String BUSLINE_INSERT_TIME = "bulineinfo_insert_time";
    public static final String BUSLINE_TYPE = "buslinetype";

    public static final String ROUPLA_TABLE = "roupla_db";
    public static final String ROUPLA_START = "roupla_start";
    public static final String ROUPLA_END = "roupla_end";
    public static final String ROUPLA_TIME = "roupla_time";
    public static final String ROUPLA_START_LAT = "roupla_stlat";
    public static final String ROUPLA_START_LON = "roupla_stlon";
    public static final String ROUPLA_END_LAT = "roupla_enlat";
    public static final String ROUPLA_END_LON = "roupla_enlon";

    public static final String ROUPLA_SEARCH_TABLE = "roupla_search_db";
    public static final String ROUPLA_SEARCH_NAME = "roupla_search_name";
    public static final String ROUPLA_SEARCH_ADDRESS = "roupla_search_address";
    public static final String ROUPLA_SEARCH_LAT = "roupla_search_lat";
    public static final String ROUPLA_SEARCH_LON= "roupla_search_lon";
    public static final String ROUPLA_SEARCH_TIME= "roupla_search_time";

    public static final String BUSHOME_TABLE = "bushome_db";
    public static final String BUSHOME_LINE_ID_DIR = "bushome_lineiddir";
    public static final String BUSHOME_LINE_ID = "bushome_lineid";
    public static final String BUSHOME_LINE_NAME = "bushome_linename";
    public static final String BUSHOME_STATION_ID = "bushome_stationid";
    public static final String BUSHOME_STATION_NAME = "bushome_stationname";
    public static final String BUSHOME_STATION_START = "bushome_stationstart";
    public static final String BUSHOME_STATION_END = "bushome_stationend";
    public static final String BUSHOME_FARE = "bushome_fare";
    public static final String BUSHOME_START_TIME = "bushome_statime";
    public static final String BUSHOME_END_TIME = "bushome_endtime";
    public static final String BUSHOME_HAS_WIFI = "bushome_hasvifi";
    public static final String BUSHOME_DIRECTION = "bushome_direction";
    public static final String BUSHOME_TIME = "bushome_time";


    /**
     * Assigned only in onCreate, so it stays null when the file already existed and onCreate did
     * not run in this process.
     */
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {

        // Passing null as the cursor factory gives default cursors; the file is not opened here
        // but on the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        // IF NOT EXISTS matters because onUpgrade calls this method again while every table but
        // the download one still exists; a plain CREATE TABLE would throw there.
        database.execSQL("CREATE TABLE IF NOT EXISTS "
                + DOWNLOAD_TABLE
                + "  (id integer primary key autoincrement," +
                " appid text ," +
                "downpath varchar(100), threadid INTEGER, downlength INTEGER,filesize INTEGER)");

        // Apart from the id, every column in this and the following tables is varchar or text, so
        // coordinates, fares and times are stored and compared as strings.
        database.execSQL("CREATE TABLE IF NOT EXISTS "
                + SEARCH_REALTIME_BUSLINES_TABLE
                + "  (id integer primary key autoincrement,"
                + " "+BUSLINE_LINE_ID_DIR+" varchar(100) ,"
                + ""+BUSLINE_INFO+" text ,"
                + ""+BUSLINE_INSERT_TIME+" varchar(100), "
                + ""+BUSLINE_TYPE+" varchar(100))");

        database.execSQL("CREATE TABLE IF NOT EXISTS "
                + ROUPLA_TABLE
                + "  (id integer primary key autoincrement,"
                + " "+ROUPLA_START+" varchar(100) ,"
                + ""+ROUPLA_END+" varchar(100) ,"
                + ""+ROUPLA_START_LAT+" varchar(100) ,"
                + ""+ROUPLA_START_LON+" varchar(100) ,"
                + ""+ROUPLA_END_LAT+" varchar(100) ,"
                + ""+ROUPLA_END_LON+" varchar(100) ,"
                + ""+ROUPLA_TIME+" varchar(100))");


        database.execSQL("CREATE TABLE IF NOT EXISTS "
                + ROUPLA_SEARCH_TABLE
                + "  (id integer primary key autoincrement,"
                + " "+ROUPLA_SEARCH_NAME+" varchar(100) ,"
                + ""+ROUPLA_SEARCH_ADDRESS+" varchar(100) ,"
                + ""+ROUPLA_SEARCH_LAT+" varchar(100) ,"
                + ""+ROUPLA_SEARCH_LON+" varchar(100) ,"
                + ""+ROUPLA_SEARCH_TIME+" varchar(100))");


        database.execSQL("CREATE TABLE IF NOT EXISTS "
                + BUSHOME_TABLE
                + "  (id integer primary key autoincrement,"
                + " "+BUSHOME_LINE_ID_DIR+" varchar(100) ,"
                + ""+BUSHOME_LINE_ID+" varchar(100) ,"
                + ""+BUSHOME_LINE_NAME+" varchar(100) ,"
                + ""+BUSHOME_STATION_ID+" varchar(100) ,"
                + ""+BUSHOME_STATION_NAME+" varchar(100) ,"
                + ""+BUSHOME_STATION_START+" varchar(100) ,"
                + ""+BUSHOME_STATION_END+" varchar(100) ,"
                + ""+BUSHOME_FARE+" varchar(100) ,"
                + ""+BUSHOME_START_TIME+" varchar(100) ,"
                + ""+BUSHOME_END_TIME+" varchar(100) ,"
                + ""+BUSHOME_HAS_WIFI+" varchar(100) ,"
                + ""+BUSHOME_DIRECTION+" varchar(100) ,"
                + ""+BUSHOME_TIME+" varchar(100))");




        this.database = database;
    }
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Example: a file at version 1 opened with version 2 gives newVersion 2, so the download
        // table and its progress rows are dropped and rebuilt, while the other tables keep their
        // data and any missing ones are created. Any other newVersion leaves the schema unchanged.
        if (newVersion == DATABASE_VERSION) {
            database.execSQL("DROP TABLE IF EXISTS " + DOWNLOAD_TABLE);
            onCreate(database);
        }
    }

    public String getDatabasePath() {
        // getReadableDatabase opens or creates the file, so this call can trigger onCreate or
        // onUpgrade before the path is returned.
        return getReadableDatabase().getPath();
    }

}
