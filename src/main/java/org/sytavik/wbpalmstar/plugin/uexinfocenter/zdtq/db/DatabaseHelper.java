/*
 * Opens or creates the SQLite file card.db through SQLiteOpenHelper and names the tables and
 * columns used by CardDao. On first open, onCreate builds three tables: card, which holds each
 * card's identity, display fields, geometry and shortcut index; card_image, for titled image
 * links; and card_content, for per-card text. Each table has an autoincrementing _id key plus
 * card_id, op_id and app_type text columns, but none makes that combination unique, so CardDao
 * counts matching rows before it inserts.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";
    /**
     * DB_NAME and DB_VERSION feed the one-argument constructor; SQLiteOpenHelper calls onUpgrade
     * only when a later open passes a higher version.
     */
    private static final String DB_NAME = "card.db";
    private static final int DB_VERSION = 1;

    public static final String KEY_ID = "_id";
    public static final String TABLE_CARD = "card";
    public static final String TABLE_CARD_IMAGE = "card_image";
    public static final String TABLE_CARD_CONTENT = "card_content";
    // card attributes
    public static final String KEY_OP_ID = "op_id";
    public static final String KEY_CARD_ID = "card_id";
    public static final String KEY_APP_TYPE = "app_type";
    public static final String KEY_NAME = "name";
    public static final String KEY_TITLE = "title";
    public static final String KEY_COUNT = "count";
    public static final String KEY_ICON_LOC = "icon_loc";
    public static final String KEY_ICON_LOC_STR = "icon_loc_str";
    public static final String KEY_ICON = "icon";
    public static final String KEY_IS_SHOW_APP_TYPE = "show_app_type";

    public static final String KEY_IS_DELETE_ALLOWED = "is_delete_allowed";
    public static final String KEY_CONTENT = "content";

    public static final String KEY_UI_STYLE = "ui_style";
    public static final String KEY_TEMPLATE = "template";
    public static final String KEY_VIEW_INDEX = "view_index";// 卡片位置索引
    // card_image attributes
    public static final String KEY_IMG_TITLE = "title";
    public static final String KEY_IMG_SRC = "src";
    public static final String KEY_IMG_LINK = "link";

    // card rect
    public static final String KEY_LEFT = "left";
    public static final String KEY_TOP = "top";
    public static final String KEY_RIGHT = "right";
    public static final String KEY_BOTTOM = "bottom";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_SHORTCUT_INDEX = "shortcut_index";
    public static final String KEY_START_PAGE = "startPage";
    public static final String KEY_WIDGET_APP_ID = "widget_app_id";
    public static final String KEY_APP_KEY = "app_key";
    public static final String KEY_STATUS = "status";
    public static final String KEY_PKG_URL = "pkg_url";

    /**
     * Lets callers pick the file name and version and pass a handler that SQLiteOpenHelper uses
     * when it finds the database corrupt.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, factory, version);
    }

    /**
     * Opens card.db at version 1, the same file and version that CardDao's static delete names
     * explicitly.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * SQLiteOpenHelper calls onCreate only when the database file is first created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
    }

    private void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS keeps the statement from failing if the table is already there.
        // shortcut_index defaults to -1, which CardDao treats as not a shortcut, so rows inserted
        // without it stay out of the shortcut list.
        String createCardSql = "CREATE TABLE IF NOT EXISTS " + TABLE_CARD + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_OP_ID + " TEXT, " + KEY_CARD_ID + " TEXT, "
                + KEY_APP_TYPE + " TEXT, " + KEY_NAME + " TEXT, "
                + KEY_TITLE + " TEXT, " + KEY_COUNT + " INT, "

                + KEY_ICON_LOC + " TEXT, " + KEY_ICON_LOC_STR + " TEXT, " +
                KEY_ICON + " TEXT, "
                + KEY_IS_SHOW_APP_TYPE + " INT, " + KEY_IS_DELETE_ALLOWED
                + " INT, " + KEY_CONTENT + " TEXT, "
                + KEY_UI_STYLE + " INT, " + KEY_TEMPLATE + " INT, "
                + KEY_VIEW_INDEX + " INT, " + KEY_STATUS + " INT, "

                + KEY_LEFT + " INT, " + KEY_TOP + " INT, " + KEY_RIGHT
                + " INT, " + KEY_BOTTOM + " INT, " + KEY_WIDTH + " INT, "
                + KEY_HEIGHT + " INT, " + KEY_SHORTCUT_INDEX + "  INT DEFAULT -1, " +
                KEY_START_PAGE + " TEXT, " + KEY_WIDGET_APP_ID + " TEXT, " +
                KEY_APP_KEY + " TEXT, " + KEY_PKG_URL + " TEXT);";
        // The SQL is printed only while Debug.isDebug is true.
        Debug.log(TAG, "createTable", "createCardSql", createCardSql);
        db.execSQL(createCardSql);
        // card_image repeats the three identity columns and adds a title, a source and a link for
        // each image.
        String createImgSql = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CARD_IMAGE + "(" + KEY_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_CARD_ID
                + " TEXT, " + KEY_OP_ID + " TEXT, " + KEY_APP_TYPE + " TEXT, "
                + KEY_IMG_TITLE + " TEXT, " + KEY_IMG_SRC + " TEXT, "
                + KEY_IMG_LINK + " TEXT);";
        Debug.log(TAG, "createTable", "createImgSql", createImgSql);
        db.execSQL(createImgSql);
        // card_content holds one text entry per row, and CardDao reads these entries by card_id,
        // op_id and app_type.
        String createContentSql = "CREATE TABLE IF NOT EXISTS "
                + TABLE_CARD_CONTENT + "(" + KEY_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_CARD_ID
                + " TEXT, " + KEY_OP_ID + " TEXT, " + KEY_APP_TYPE + " TEXT, "
                + KEY_CONTENT + " TEXT);";
        Debug.log(TAG, "createTable", "createContentSql", createContentSql);
        db.execSQL(createContentSql);
    }
}
