/*
 * Creates and upgrades one SQLite database per signed-in user, named from the current user's id
 * plus _hdmsg.db, holding ten cache tables whose names and columns come from HDTablesDao.
 * getInstance hands out a single shared helper built on the application context. Because the file
 * name is fixed when that helper is built, closeDB has to run before a different user's database
 * can be opened; it closes the handle and clears the instance so the next getInstance builds a new
 * helper. A version change drops every table and recreates it empty instead of migrating rows.
 */
package com.hyphenate.kefusdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.hyphenate.kefusdk.chat.HDClient;
import com.hyphenate.kefusdk.db.HDTablesDao.EMCategoryTreeTable;
import com.hyphenate.kefusdk.db.HDTablesDao.EMLastSessionTable;
import com.hyphenate.kefusdk.db.HDTablesDao.EMOptions;
import com.hyphenate.kefusdk.db.HDTablesDao.EMSessionCategorySubTable;
import com.hyphenate.kefusdk.db.HDTablesDao.EMSessionCategoryTable;
import com.hyphenate.kefusdk.db.HDTablesDao.EMSessionTable;
import com.hyphenate.kefusdk.db.HDTablesDao.EMUserCustomInfo;
import com.hyphenate.kefusdk.db.HDTablesDao.EMUserTable;
import com.hyphenate.kefusdk.db.HDTablesDao.MessagesTable;
import com.hyphenate.kefusdk.db.HDTablesDao.PhraseTable;

public class DBOpenHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the next open run onUpgrade, which discards all stored rows. A
     * change to any CREATE statement or to a column name in HDTablesDao needs a raise here,
     * because existing files are only rebuilt on a version change.
     */
    private static final int DATABASE_VERSION = 30;
    /**
     * Shared helper built by getInstance and reset to null by closeDB, guarded by the class lock
     * that both static synchronized methods take.
     */
    private static DBOpenHelper instance;

    /**
     * Category tree rows are keyed by a text id. deleted and hasChildren are declared BIT, which
     * SQLite gives numeric affinity, so boolean values written as 0 or 1 are kept as integers.
     */
    private static final String CATEGORY_TREE_CREATE =
            "CREATE TABLE " + EMCategoryTreeTable.TABLE_NAME + " ("  +
                    EMCategoryTreeTable.COLUMN_NAME_ID + " TEXT PRIMARY KEY, " +
                    EMCategoryTreeTable.COLUMN_NAME_COLOR + " INTEGER, " +
                    EMCategoryTreeTable.COLUMN_NAME_CREATEDATETIME + " TEXT, " +
                    EMCategoryTreeTable.COLUMN_NAME_DELETED + " BIT, " +
                    EMCategoryTreeTable.COLUMN_NAME_HAS_CHILDREN + " BIT, " +
                    EMCategoryTreeTable.COLUMN_NAME_DESCRIPTION+ " TEXT, " +
                    EMCategoryTreeTable.COLUMN_NAME_LASTUPDATETIME + " TEXT, " +
                    EMCategoryTreeTable.COLUMN_NAME_NAME + " TEXT, " +
                    EMCategoryTreeTable.COLUMN_NAME_ROOT_NAME + " TEXT, " +
                    EMCategoryTreeTable.COLUMN_NAME_PARENTID + " INTEGER, " +
                    EMCategoryTreeTable.COLUMN_NAME_TENANTID + " INTEGER" + ");";

    /**
     * One row per option, keyed by a text id. The two timestamps are INTEGER here, unlike the TEXT
     * date columns of the category tree and phrase tables.
     */
    private static final String OPTIONS_TABLE_CREATE =
            "CREATE TABLE " + EMOptions.TABLE_NAME + " ("  +
                    EMOptions.COLUMN_NAME_ID + " TEXT PRIMARY KEY, " +
                    EMOptions.COLUMN_NAME_TENANTID + " INTEGER, " +
                    EMOptions.COLUMN_NAME_OPTIONNAME + " TEXT, " +
                    EMOptions.COLUMN_NAME_OPTIONVALUE + " TEXT, " +
                    EMOptions.COLUMN_NAME_CREATEDATETIME + " INTEGER, " +
                    EMOptions.COLUMN_NAME_LASTUPDATEDATETIME + " INTEGER" + ");";

    /**
     * The phrase id is INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so an insert
     * without an id gets the next free integer.
     */
    private static final String PHRASE_TABLE_CREATE =
            "CREATE TABLE " + PhraseTable.TABLE_NAME + " ("  +
                    PhraseTable.COLUMN_NAME_ID + " INTEGER PRIMARY KEY, " +
                    PhraseTable.COLUMN_NAME_TENANTID + " INTEGER, " +
                    PhraseTable.COLUMN_NAME_PARENTID + " INTEGER, " +
                    PhraseTable.COLUMN_NAME_AGENTUSERID + " TEXT, " +
                    PhraseTable.COLUMN_NAME_LEAF + " BIT, " +
                    PhraseTable.COLUMN_NAME_DELETED + " BIT, " +
                    PhraseTable.COLUMN_NAME_PHRASE + " TEXT, " +
                    PhraseTable.COLUMN_NAME_BRIEF + " TEXT, " +
                    PhraseTable.COLUMN_NAME_SEQ + " INTEGER, " +
                    PhraseTable.COLUMN_NAME_CREATEDATETIME + " TEXT, " +
                    PhraseTable.COLUMN_NAME_LASTUPDATETIME + " TEXT, " +
                    PhraseTable.COLUMN_NAME_HAS_CHILDREN + " BIT" + ");";

    /**
     * Holds per-user flags for whether the session category list was updated and whether it is
     * hidden, each 0 or 1 per the column docs in HDTablesDao.
     */
    private static final String USER_CUSTOME_INFO_CREATE =
            "CREATE TABLE " + EMUserCustomInfo.TABLE_NAME + " ("  +
                    EMUserCustomInfo.COLUMN_NAME_ID + "  TEXT PRIMARY KEY, " +
                    EMUserCustomInfo.COLUMN_NAME_CATEGORY_ISUPDATE + " INTEGER, " +
                    EMUserCustomInfo.COLUMN_NAME_CATEGORY_HIDDEN + " INTEGER" + ");";
    /**
     * EMSessionCategoryTable sql
     */
    private static final String SESSION_CATEGORY_TABLE_CREATE =
            "CREATE TABLE " + EMSessionCategoryTable.TABLE_NAME + " ("  +
                    EMSessionCategoryTable.COLUMN_NAME_SERVICESESSION_CATEGORYID+ " INTEGER PRIMARY KEY, " +
                    EMSessionCategoryTable.COLUMN_NAME_NAME + " TEXT, " +
                    EMSessionCategoryTable.COLUMN_NAME_TENANTID + " INTEGER" + ");";

    /**
     * EMSessionCategorySubTable sql
     */
    private static final String SESSION_CATEGORY_SUB_TABLE_CREATE =
            "CREATE TABLE " + EMSessionCategorySubTable.TABLE_NAME + " ("  +
                    EMSessionCategorySubTable.COLUMN_NAME_SERVICESESSION_SUBCATEGORYID + " INTEGER PRIMARY KEY, " +
                    EMSessionCategorySubTable.COLUMN_NAME_SERVICESESSION_CATEGORYID + " INTEGER, " +
                    EMSessionCategorySubTable.COLUMN_NAME_NAME + " TEXT, " +
                    EMSessionCategorySubTable.COLUMN_NAME_TENANTID + " INTEGER" + ");";

    /**
     * EMLastSessionTable sql
     */
    private static final String LAST_SESSION_TABLE_CREATE =
            "CREATE TABLE " + EMLastSessionTable.TABLE_NAME + " ("  +
                    EMLastSessionTable.COLUMN_NAME_SESSION_ID + " TEXT PRIMARY KEY, " +
                    EMLastSessionTable.COLUMN_NAME_START_SESSION_TIMESTAMP + " TEXT, " +
                    EMLastSessionTable.COLUMN_NAME_LAST_SEQ_ID + " TEXT" + ");";

    // Messages table create statement
    private static final String MESSAGE_TABLE_CREATE = "CREATE TABLE " + MessagesTable.TABLE_NAME + " ("
            + MessagesTable.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
            + MessagesTable.COLUMN_NAME_ACTIVE + " BIT, "
            + MessagesTable.COLUMN_NAME_BODY + " TEXT, "
            + MessagesTable.COLUMN_NAME_EXT + " TEXT, "
            + MessagesTable.COLUMN_NAME_CONTENTTYPE+ " TEXT, "
            + MessagesTable.COLUMN_NAME_CREATEDATETIME + " TEXT, "
            + MessagesTable.COLUMN_NAME_FROMUSER + " TEXT, "
            + MessagesTable.COLUMN_NAME_FROMUSER_USERTYPE + " TEXT, "
            + MessagesTable.COLUMN_NAME_GROUPID + " TEXT, "
            + MessagesTable.COLUMN_NAME_GROUPSEQID + " TEXT, "
            + MessagesTable.COLUMN_NAME_PARTICIPANT + " TEXT, "
            + MessagesTable.COLUMN_NAME_MESSAGE_TYPE+ " TEXT, "
            + MessagesTable.COLUMN_NAME_SESSION_SERVICEID+ " TEXT, "
            + MessagesTable.COLUMN_NAME_SESSION_SERVICESEQID+ " TEXT, "
            + MessagesTable.COLUMN_NAME_ISLISTENER + " INTEGER default 0,"
            + MessagesTable.COLUMN_NAME_TENANTID + " TEXT, "
            + MessagesTable.COLUMN_NAME_TIMESTAMP + " TEXT, "
            + MessagesTable.COLUMN_NAME_ISSERVERMSG + " INTEGER default 0, "
            + MessagesTable.COLUMN_NAME_STATUS + " TEXT, "
            + MessagesTable.COLUMN_NAME_DIRECT + " INTEGER default 0,"
            + MessagesTable.COLUMN_NAME_ISAGENTCHAT + " INTEGER default 0,"
            + MessagesTable.COLUMN_NAME_TOUSER + " TEXT);";

    // User table create statement
    private static final String USER_TABLE_CREATE = "CREATE TABLE " + EMUserTable.TABLE_NAME + " ("
            + EMUserTable.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
            + EMUserTable.COLUMN_NAME_ACTIVE + " BIT, "
            + EMUserTable.COLUMN_NAME_MOBILEPHONE + " TEXT, "
            + EMUserTable.COLUMN_NAME_NICENAME + " TEXT, "
            + EMUserTable.COLUMN_NAME_ONLINESTATE + " TEXT, "
            + EMUserTable.COLUMN_NAME_TENANTID + " TEXT, "
            + EMUserTable.COLUMN_NAME_USERTYPE + " TEXT, "
            + EMUserTable.COLUMN_NAME_TRUENAME + " TEXT, "
            + EMUserTable.COLUMN_NAME_PASSWORD + " TEXT, "
            + EMUserTable.COLUMN_NAME_ROLES + " TEXT, "
            + EMUserTable.COLUMN_NAME_STATUS + " TEXT, "
            + EMUserTable.COLUMN_NAME_MAXSERVICE_SESSIONCOUNT + " TEXT, "
            + EMUserTable.COLUMN_NAME_AGENT_NUMBER + " INTEGER, "
            + EMUserTable.COLUMN_NAME_WELCOME_MESSAGE + " TEXT, "
            + EMUserTable.COLUMN_NAME_CURRENT_ONLINESTATE + " TEXT, "
            + EMUserTable.COLUMN_NAME_INSTANCEID + " TEXT, "
            + EMUserTable.COLUMN_NAME_USERNAME + " TEXT" + ");";

    /**
     * Session rows are keyed by userId, so inserting a second session for the same user id fails
     * unless the caller replaces the row. hasUnReadMessage is TEXT while the unread count is an
     * INTEGER.
     */
    private static final String SESSION_TABLE_CREATE =
            "CREATE TABLE " + EMSessionTable.TABLE_NAME + " ("  +
                    EMSessionTable.COLUMN_NAME_USERID + " TEXT PRIMARY KEY, " +
                    EMSessionTable.COLUMN_NAME_ACTIVE + " BIT, " +
                    EMSessionTable.COLUMN_NAME_CHATGROUPID + " TEXT, "+
                    EMSessionTable.COLUMN_NAME_HASUNREADMESSAGE+ " TEXT, "+
                    EMSessionTable.COLUMN_NAME_ORIGINTYPE+ " TEXT, "+
                    EMSessionTable.COLUMN_NAME_NICENAME + " TEXT, "+
                    EMSessionTable.COLUMN_NAME_CREATEDATETIME+ " INTEGER, "+
                    EMSessionTable.COLUMN_NAME_LASTMSG_BODY+ " TEXT, "+
                    EMSessionTable.COLUMN_NAME_LASTMESSAGEID+ " TEXT, "+
                    EMSessionTable.COLUMN_NAME_SERVICESESSIONID+ " TEXT, "+
                    EMSessionTable.COLUMN_NAME_UNREADMESSAGE_COUNT+" INTEGER" + ");";

    /**
     * Builds the file name from the signed-in user's id, e.g. id 12345 gives 12345_hdmsg.db. The
     * constructor calls this, so a current user must be set before the first getInstance.
     */
    private static String getUserDatabaseName() {
        return HDClient.getInstance().getCurrentUser().getUserId() + "_hdmsg.db";
    }

    /**
     * Lazily builds the shared helper on the first call. Later calls return it and ignore their
     * context argument, even after the signed-in user changes, until closeDB clears it.
     */
    public static synchronized DBOpenHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the long-lived helper does not hold on to an
            // activity or service.
            instance = new DBOpenHelper(context.getApplicationContext());
        }
        return instance;
    }
    /**
     * Each helper resolves its database name once, here at construction, so the user it serves
     * cannot change afterwards.
     */
    public DBOpenHelper(Context context) {
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    /**
     * Runs only when the user's database file does not exist yet, creating all ten tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        onCreateDB(db);
    }

    /**
     * Shared by onCreate and onUpgrade so both paths produce the same schema. Each statement is a
     * plain CREATE TABLE, so this must only run when none of these tables exist.
     */
    private void onCreateDB(SQLiteDatabase db) {
        db.execSQL(USER_TABLE_CREATE);
        db.execSQL(SESSION_TABLE_CREATE);
        db.execSQL(MESSAGE_TABLE_CREATE);
        db.execSQL(LAST_SESSION_TABLE_CREATE);
        db.execSQL(SESSION_CATEGORY_TABLE_CREATE);
        db.execSQL(SESSION_CATEGORY_SUB_TABLE_CREATE);
        db.execSQL(USER_CUSTOME_INFO_CREATE);
        db.execSQL(CATEGORY_TREE_CREATE);
        db.execSQL(OPTIONS_TABLE_CREATE);
        db.execSQL(PHRASE_TABLE_CREATE);
    }

    /**
     * Rebuilds rather than migrates. oldVersion and newVersion are not consulted, so any version
     * change ends with empty tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables are dropped first because the CREATE statements carry no IF NOT EXISTS and would
        // fail on an existing table.
        dropTableDB(db);
        onCreateDB(db);
    }
    /**
     * IF EXISTS lets each drop pass over a table the file lacks, so the rebuild does not stop
     * partway.
     */
    private void dropTableDB(SQLiteDatabase db) {
        db.execSQL("drop table  if exists "+EMUserTable.TABLE_NAME);
        db.execSQL("drop table  if exists "+EMSessionTable.TABLE_NAME);
        db.execSQL("drop table  if exists "+MessagesTable.TABLE_NAME);
        db.execSQL("drop table  if exists "+EMLastSessionTable.TABLE_NAME);
        db.execSQL("drop table  if exists "+EMSessionCategoryTable.TABLE_NAME);
        db.execSQL("drop table  if exists "+EMSessionCategorySubTable.TABLE_NAME);
        db.execSQL("drop table  if exists "+EMUserCustomInfo.TABLE_NAME);
        db.execSQL("drop table  if exists "+EMCategoryTreeTable.TABLE_NAME);
        db.execSQL("drop table  if exists "+EMOptions.TABLE_NAME);
        db.execSQL("drop table  if exists "+PhraseTable.TABLE_NAME);
    }
    //close db
    synchronized public static void closeDB() {
        if (instance != null) {
            try {
                // getWritableDatabase returns the open handle, opening it first if needed. Any
                // failure there is printed, and the instance is still cleared.
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            }catch(Exception e) {
                e.printStackTrace();
            }
            // Clearing the field makes the next getInstance build a new helper, which reads the
            // current user id again.
            instance = null;
        }
    }
}
