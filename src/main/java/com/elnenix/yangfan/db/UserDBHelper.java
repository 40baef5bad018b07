/*
 * Manages the app's one SQLite file: it creates twelve tables on first open and, when the schema
 * version changes, either rebuilds everything or runs chained steps that add missing tables and
 * columns. getdatabase keeps one writable handle and reuses it. In upgradeDb, each step raises
 * oldVersion so every later step also runs. addTableColumns reads a table's stored CREATE text and
 * alters the table only for columns not already named there, so a step that runs again does not
 * fail on a duplicate column. Errors from these statements are logged, not rethrown.
 */
package com.elnenix.yangfan.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;

public class UserDBHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file and calls
     * onUpgrade when the stored one is lower, so a schema change needs this raised together with a
     * new step in upgradeDb.
     */
    private static final int DATABASE_VERSION = 7;
    private static final String DBNAME = "database.sqlite";

    private final int POINT_VERSION = 0;

    /**
     * Cached handle returned by getdatabase, shared by every caller of this helper instance.
     */
    private SQLiteDatabase myDataBase;

    public UserDBHelper(Context context) {
        super(context, DBNAME, null, DATABASE_VERSION);
    }

    public SQLiteDatabase getdatabase() {
        // The handle is fetched again when it was never set or has since been closed; otherwise
        // the same open instance is returned.
        if (myDataBase == null || !myDataBase.isOpen()) {
            myDataBase = getWritableDatabase();
        }
        return myDataBase;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createDb(db);
    }

    /**
     * Exceptions are caught per statement, so one failing CREATE is logged and the remaining
     * statements in createDb or an upgrade step still run.
     */
    private void createTable(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            KLog.e("创建" + sql + "出现异常", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade work runs only on a real version change.
        if (newVersion != oldVersion) {
            upgradeDb(db, oldVersion);
        }
    }

    /**
     * 可根据版本新增字段
     *
     * @param db
     * @param oldVersion
     */
    public void upgradeDb(SQLiteDatabase db, int oldVersion) {
        // A version of zero or below drops all twelve tables and recreates them from createDb, so
        // every stored row is lost.
        if (oldVersion <= 0) {
            dropAllTable(db);
            createDb(db);
        } else {
            // Each step ends by setting oldVersion to the next version, so the remaining blocks
            // run in order. For example, a file at version 4 skips the first three blocks, creates
            // t_redpacket, is raised to 5, runs the step for 5, is raised to 6, then adds
            // showTitleFlg.
            if (oldVersion <= 1) {
                TableColumn column1 = new TableColumn();
                column1.name = "actionType";
                column1.type = TableColumn.TYPE_INT;

                TableColumn column2 = new TableColumn();
                column2.name = "actionUrl";
                column2.type = TableColumn.TYPE_TEXT;

                TableColumn column3 = new TableColumn();
                column3.name = "topStyle";
                column3.type = TableColumn.TYPE_INT;

                TableColumn column4 = new TableColumn();
                column4.name = "columnSpecialId";
                column4.type = TableColumn.TYPE_TEXT;

                addTableColumns(db, "t_category", column1, column2, column3, column4);
                oldVersion = 2;
            }

            if (oldVersion <= 2) {
                // The same statement as in createDb, including childCount, so the later step that
                // adds childCount finds it already present and leaves the table unchanged.
                createTable(db, "CREATE TABLE IF NOT EXISTS t_download (id INTEGER PRIMARY KEY AUTOINCREMENT, playUrl TEXT, coverUrl TEXT, downloadUrl TEXT, localPath TEXT, name TEXT, mediaType INTEGER, contentId TEXT, status INTEGER default 0, allCount INTEGER, fileCount INTEGER, childCount INTEGER, createTime TEXT default (strftime('%s', 'now')))");
                oldVersion = 3;
            }

            if (oldVersion <= 3) {
                TableColumn plate = new TableColumn();
                plate.name = "plateId";
                plate.type = TableColumn.TYPE_TEXT;

                TableColumn desc = new TableColumn();
                desc.name = "description";
                desc.type = TableColumn.TYPE_TEXT;

                TableColumn moduleType = new TableColumn();
                moduleType.name = "moduleType";
                moduleType.type = TableColumn.TYPE_INT;

                TableColumn realtimeFlag = new TableColumn();
                realtimeFlag.name = "realtimeFlag";
                realtimeFlag.type = TableColumn.TYPE_INT;

                TableColumn level = new TableColumn();
                level.name = "level";
                level.type = TableColumn.TYPE_INT;

                addTableColumns(db, "t_category", plate, desc, moduleType, realtimeFlag, level);
                oldVersion = 4;
            }

            if (oldVersion <= 4) {
                createTable(db, "CREATE TABLE IF NOT EXISTS t_redpacket (id INTEGER PRIMARY KEY AUTOINCREMENT,redpacket_id TEXT,user_id TEXT,state INTEGER)");
                oldVersion = 5;
            }

            if (oldVersion <= 5) {
                // t_downloadchild is created here for older files, and the same statement is used
                // in createDb for new ones.
                createTable(db, "CREATE TABLE IF NOT EXISTS t_downloadchild (id INTEGER PRIMARY KEY AUTOINCREMENT, downloadUrl TEXT, localPath TEXT, parentId TEXT, allCount INTEGER, fileCount INTEGER, progress INTEGER, childindex INTEGER  default 0, status INTEGER default 0, createTime TEXT default (strftime('%s', 'now')))");

                TableColumn childCount = new TableColumn();
                childCount.name = "childCount";
                childCount.type = TableColumn.TYPE_INT;

                // childCount is added only to a t_download that lacks it. A t_download created by
                // the step for version 2 or by createDb already has it.
                addTableColumns(db, "t_download", childCount);

                TableColumn actionId = new TableColumn();
                actionId.name = "actionContentId";
                actionId.type = TableColumn.TYPE_TEXT;

                addTableColumns(db, "t_category", actionId);

                oldVersion = 6;
            }

            // This is the last step, so oldVersion is not raised after it. A new version needs its
            // own block after this one.
            if (oldVersion <= 6) {
                TableColumn showTitleFlg = new TableColumn();
                showTitleFlg.name = "showTitleFlg";
                showTitleFlg.type = TableColumn.TYPE_INT;

                addTableColumns(db, "t_category", showTitleFlg);
            }
        }
    }

    /**
     * 建表
     *
     * @param db
     */
    public void createDb(SQLiteDatabase db) {
        // 缓存表
        createTable(db, "CREATE TABLE IF NOT EXISTS t_cache (id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT,params TEXT,result TEXT,extinfo TEXT)");
        // 栏目表
        createTable(db, "CREATE TABLE IF NOT EXISTS t_category (id TEXT PRIMARY KEY,plateId TEXT,parentId TEXT,contentUrl TEXT,name TEXT,description TEXT,iconnormal TEXT,iconpress TEXT,display INTEGER,serversort TEXT,serverstyle TEXT,extinfo TEXT,isnew INTEGER,columnType INTEGER,moduleType INTEGER,sectionType INTEGER,sectionCategory INTEGER,iconType INTEGER,dataType INTEGER,realtimeFlag INTEGER,columnCategory TEXT,canSubscribeFlag INTEGER,defaultSubscribeFlag INTEGER,actionType INTEGER,actionUrl TEXT,topStyle INTEGER,columnSpecialId TEXT,actionContentId TEXT,govDisplayNum INTEGER,govShowCategory INTEGER,level INTEGER,showTitleFlg INTEGER)");
        // 浏览记录表
        createTable(db, "CREATE TABLE IF NOT EXISTS t_history (id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,contentid TEXT,contentobj TEXT,historytime TEXT)");
        // 设置表
        createTable(db, "CREATE TABLE IF NOT EXISTS t_setting (id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,userid TEXT,commonkey TEXT,commonvalue TEXT,sort INTEGER,extinfo TEXT)");
        // 动作表
        createTable(db, "CREATE TABLE IF NOT EXISTS t_action (id INTEGER PRIMARY KEY AUTOINCREMENT,actiontype TEXT,actiontext TEXT,actiondesc TEXT,createtime TEXT,uploadstatus INTEGER,extinfo TEXT)");
        // 订阅表
        createTable(db, "CREATE TABLE IF NOT EXISTS t_subscrip (id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,channelid TEXT,channelame TEXT,channellogo TEXT,channeltype INTEGER,sort INTEGER,hostusericon TEXT,summary TEXT)");
        // 消息通知记录表
        createTable(db, "CREATE TABLE IF NOT EXISTS t_notice (id TEXT PRIMARY KEY,operatetype INTEGER,msgbody TEXT,isactive TEXT,closed INTEGER)");
        // 用户选择记录表
        createTable(db, "CREATE TABLE IF NOT EXISTS t_userbehavior (id INTEGER PRIMARY KEY AUTOINCREMENT,date TEXT,type INTEGER,tag TEXT,status TEXT,describe TEXT)");
        // 点击历史表
        createTable(db, "CREATE TABLE IF NOT EXISTS t_clickhistory (id INTEGER PRIMARY KEY AUTOINCREMENT,contentId TEXT,updatetime BIGINT)");
        //下载
        createTable(db, "CREATE TABLE IF NOT EXISTS t_download (id INTEGER PRIMARY KEY AUTOINCREMENT, playUrl TEXT, coverUrl TEXT, downloadUrl TEXT, localPath TEXT, name TEXT, mediaType INTEGER, contentId TEXT, status INTEGER default 0, allCount INTEGER, fileCount INTEGER, childCount INTEGER, createTime TEXT default (strftime('%s', 'now')))");

        // 创建红包表
        createTable(db, "CREATE TABLE IF NOT EXISTS t_redpacket (id INTEGER PRIMARY KEY AUTOINCREMENT,redpacket_id TEXT,user_id TEXT,state INTEGER)");

        //下载子记录
        createTable(db, "CREATE TABLE IF NOT EXISTS t_downloadchild (id INTEGER PRIMARY KEY AUTOINCREMENT, downloadUrl TEXT, localPath TEXT, parentId TEXT, allCount INTEGER, fileCount INTEGER, progress INTEGER, childindex INTEGER  default 0, status INTEGER default 0, createTime TEXT default (strftime('%s', 'now')))");
    }

    /**
     * All drops share one try block, so if one statement throws, the tables after it in this list
     * are not dropped before createDb runs.
     */
    private void dropAllTable(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS t_cache");
            db.execSQL("DROP TABLE IF EXISTS t_category");
            db.execSQL("DROP TABLE IF EXISTS t_history");
            db.execSQL("DROP TABLE IF EXISTS t_setting");
            db.execSQL("DROP TABLE IF EXISTS t_action");
            db.execSQL("DROP TABLE IF EXISTS t_subscrip");
            db.execSQL("DROP TABLE IF EXISTS t_notice");
            db.execSQL("DROP TABLE IF EXISTS t_userbehavior");
            db.execSQL("DROP TABLE IF EXISTS t_clickhistory");
            db.execSQL("DROP TABLE IF EXISTS t_download");
            db.execSQL("DROP TABLE IF EXISTS t_redpacket");
            db.execSQL("DROP TABLE IF EXISTS t_downloadchild");
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
    }

    /**
     * The table name is put straight into the statement. A failure is logged and not passed to the
     * caller.
     */
    public void dropDb(SQLiteDatabase db, String tableName) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
    }

    /**
     * 拷贝数据库到sd卡上
     */
    public static void copyDBFormRomToSDCard() {
        // Static, so it uses the application context to find the file named DBNAME.
        CommonUtil.copyDBFromRom2SDCard(AppApplication.getApp().getApplicationContext(), DBNAME);
    }

    /**
     * 新增字段
     *
     * @param db
     * @param tableName
     * @param columns
     */
    private void addTableColumns(SQLiteDatabase db, String tableName, TableColumn... columns) {
        // A blank table name or an empty column list only logs and returns without touching the
        // database.
        if (TextUtils.isEmpty(tableName) || columns == null || columns.length == 0) {
            KLog.d("参数不合法");
            return;
        }
        // sqlite_master holds the CREATE statement text of each table. The column check below
        // reads that text instead of querying the table itself.
        String sql = "select sql from sqlite_master where type='table' AND name='" + tableName + "' ";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String tableDDL = cursor.getString(0);
                if (!CommonUtil.isEmpty(tableDDL)) {
                    // Lower-casing both the statement and each column name makes the check ignore
                    // case. It is a substring test on the whole text, so a name counts as present
                    // wherever it appears in the statement.
                    tableDDL = tableDDL.toLowerCase(); //小写

                    KLog.i("tableDDL:" + tableDDL);

                    for (TableColumn column : columns) {
                        if (!tableDDL.contains(column.name.toLowerCase())) {
                            KLog.d("新增字段 :" + column.name);
                            // The table and column names are bracket-quoted, and type is one of
                            // the TableColumn constants, for example ALTER TABLE [t_category] ADD
                            // COLUMN [level] INTEGER.
                            sql = "ALTER TABLE [" + tableName + "] ADD COLUMN [" + column.name + "] " + column.type;
                            // A DEFAULT clause is appended only when defaultVal is non-empty.
                            // Every column built in upgradeDb leaves it as "", so the new columns
                            // get no default.
                            if (!TextUtils.isEmpty(column.defaultVal)) {
                                sql += " DEFAULT '" + column.defaultVal + "'";
                            }
                            db.execSQL(sql);
                        }
                    }
                }

            }
        } catch (Exception e) {
            // An exception here stops the remaining columns in this call, and the upgrade goes on
            // with the next step.
            KLog.e("Exception", e);
        } finally {
            // The cursor is closed in finally, so it is released even when a query or ALTER
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Holds one column to add: its name, an SQL type string and an optional default. Only
     * addTableColumns reads these values.
     */
    private class TableColumn {
        public static final String TYPE_INT = "INTEGER";
        public static final String TYPE_TEXT = "TEXT";
        public static final String TYPE_TIMESTAMP = "TIMESTAMP";

        public String name = "";
        public String type = "";
        public String defaultVal = "";
    }
}
