/*
 * Opens the app's SQLite file EVERSTAR_DB at schema version 1 through Android's SQLiteOpenHelper,
 * and declares its table names and CREATE statements as constants. A caller gets a helper either
 * from getInstance, which shares one helper, or from newInstance, which builds a fresh one on each
 * call. SQLiteOpenHelper then calls onCreate on a file with no schema, and onUpgrade when the
 * stored version is below the one passed in. onCreate builds twelve tables. onUpgrade drops and
 * rebuilds most of them, then calls ExamUtil.clearResourceFiles.
 */
package com.tellenix.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tellenix.exam.ExamUtil;

/**
 * 数据库助手类
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String TABLE_DATABASE_TEST = "DataBaseTest"; // 保存题库信息
    public static final String TABLE_MEM_CUR_INDEX = "MemCurIndex"; // 保存每个题库的ID,以及当前做过的题目的信息,及做至第几章第多少道
    public static final String TABLE_MY_RANKING = "MyRanking"; // 保存我做过的各种题库的信息:在某个考试中获得了多少分,在哪一天做的
    public static final String TABLE_USER_INFO = "UserInfo"; // 保存用户信息
    public static final String TABLE_DATABASE_VERSION = "DataBaseVersion"; // 保存数据库版本信息
    public static final String TABLE_MY_FAVORITE = "MyFavorite"; // 保存我的收藏
    public static final String TABLE_MY_NOTE = "MyNote"; // 保存我的笔记信息
    public static final String TABLE_MY_WRONG_SET = "MyWrongSet"; // 保存我的错题集
    public static final String TABLE_TEST_NUMBER = "TestNumber"; // 保存用户做过题的序号
    public static final String TABLE_USER_INFO_UPLOAD = "UserInfoUpload"; // 保存用户试卷答题信息的上传标志
    public static final String TABLE_TEST_SCHEDULE_UPLOAD = "TestScheduleUpload"; // 保存用户试卷答题信息
    public static final String TABLE_TEST_NET_RANK = "TestNetRank"; // 保存用户试卷排行榜
    public static final String TABLE_LEARN_TIME = "LearnTime"; // 保存学习时间

    /**
     * Lazily set by getInstance. It keeps the Context from the first call, and later calls return
     * it no matter which context they pass.
     */
    private static DatabaseHelper sInstance;
    private static DatabaseHelper sSecondInstance;

    private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private DatabaseHelper(Context context) {
        this(context, "EVERSTAR_DB", null, 1);
    }

    // 每次返回新实例
    public static DatabaseHelper newInstance(Context context) {
        // Each call gives a separate helper on the same EVERSTAR_DB file, and each helper opens
        // and holds its own connection.
        return new DatabaseHelper(context);
    }

    // 单例
    public static DatabaseHelper getInstance(Context context) {
        // The first check skips the lock once the helper exists. The second check, inside the
        // lock, stops two threads that both saw null from building two helpers.
        if (sInstance == null) {
            synchronized (DatabaseHelper.class) {
                if (sInstance == null) {
                    sInstance = new DatabaseHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs once, when the file has no schema yet. MemCurIndex, MyRanking and UserInfo use a plain
     * create table, which fails if the table already exists; the others use if not exists.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 修炼排行
        db.execSQL(SQL_CREATE_MEM_CUR_INDEX);
        db.execSQL(SQL_CREATE_MY_RANKING);

        // 用户信息
        db.execSQL(SQL_CREATE_USER_INFO);

        // 数据库版本信息
        db.execSQL(SQL_CREATE_DATABASE_VERSION);

        // 我的收藏
        db.execSQL(SQL_CREATE_MY_FAVORITE);

        // 我的笔记
        db.execSQL(SQL_CREATE_MY_NOTE);

        // 我的错题集
        db.execSQL(SQL_CREATE_MY_WRONG_SET);

        // 用户做过题的序号
        db.execSQL(SQL_CREATE_TEST_NUMBER);

        // 用户试卷答题信息上传的标志
        db.execSQL(SQL_CREATE_USER_INFO_UPLOAD);

        // 用户试卷答题信息
        db.execSQL(SQL_CREATE_TEST_SCHEDULE_UPLOAD);

        // 用户试卷答题排行榜信息
        db.execSQL(SQL_CREATE_TEST_NET_RANK);

        // 用户答题学时
        db.execSQL(SQL_CREATE_LEARN_TIME);
    }

    /**
     * Called when the version given to the constructor, fixed at 1 here, is above the one stored
     * in the file. Rows in the dropped tables are lost. UserInfo is neither dropped nor recreated,
     * so its rows stay.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drops must come before the creates below, because MemCurIndex and MyRanking are
        // created without if not exists and would fail on a table that is still there.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATABASE_TEST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEM_CUR_INDEX);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_RANKING);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATABASE_VERSION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_FAVORITE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_NOTE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_WRONG_SET);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEST_NUMBER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_INFO_UPLOAD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEST_SCHEDULE_UPLOAD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEST_NET_RANK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LEARN_TIME);

        db.execSQL(SQL_CREATE_MEM_CUR_INDEX);
        db.execSQL(SQL_CREATE_MY_RANKING);
        db.execSQL(SQL_CREATE_DATABASE_VERSION);
        db.execSQL(SQL_CREATE_MY_FAVORITE);
        db.execSQL(SQL_CREATE_MY_NOTE);
        db.execSQL(SQL_CREATE_MY_WRONG_SET);
        db.execSQL(SQL_CREATE_TEST_NUMBER);
        db.execSQL(SQL_CREATE_USER_INFO_UPLOAD);
        db.execSQL(SQL_CREATE_TEST_SCHEDULE_UPLOAD);
        db.execSQL(SQL_CREATE_TEST_NET_RANK);
        db.execSQL(SQL_CREATE_LEARN_TIME);

        // Reached only after every drop and create above has succeeded; an exception thrown by
        // execSQL leaves it uncalled.
        ExamUtil.clearResourceFiles();
    }

    /**
     * One row per DataBaseType, because that integer is the primary key. Credit and CreditTime
     * come in seven numbered pairs. Every other column is text, so numbers written here are read
     * back as strings.
     */
    public static final String SQL_CREATE_MEM_CUR_INDEX = "create table MemCurIndex (DataBaseType integer  primary key,DataBaseTypeName text,  CurTestIndex text, CurPracticeIndex text, CreditOne text, CreditTimeOne text, CreditTwo text, CreditTimeTwo text, CreditThree text, CreditTimeThree text, CreditFour text, CreditTimeFour text, CreditFive text, CreditTimeFive text, CreditSix text, CreditTimeSix text, CreditSeven text, CreditTimeSeven text, NetWorkingRanking text,LearningProgress text, ElapseTime text, CreditPosition text, lastCredit text, heapTime text, evenCredit text, "
            + "MemBackup_2 text, MemBackup_3 text,  MemBackup_4 text,  MemBackup_5 text, MemBackup_6 text);";

    /**
     * ID autoincrements, so many rows can share one DataBaseType. Here DataBaseType is text, not
     * the integer it is in MemCurIndex.
     */
    private static final String SQL_CREATE_MY_RANKING = "create table MyRanking (ID integer primary key autoincrement,DataBaseType text not null,  Credit text, DoTestTime text);";

    /**
     * UserName is not null, so an insert without it fails.
     */
    private static final String SQL_CREATE_USER_INFO = "create table UserInfo (UserId integer primary key autoincrement,UserName text not null, PassWord text, VIPLevel text);";

    public static final String SQL_CREATE_DATABASE_VERSION = "create table if not exists DataBaseVersion (ID integer primary key autoincrement, DBVersion text);";
    public static final String SQL_CREATE_MY_FAVORITE = "create table if not exists MyFavorite (QuestionId integer primary key, MainTestItem int);";
    /**
     * SQLite has no long type. By its affinity rules this declared type gets NUMERIC affinity,
     * which stores whole numbers as integers.
     */
    public static final String SQL_CREATE_MY_NOTE = "create table if not exists MyNote (QuestionId integer  primary key, MainTestItem integer, MyNote text, TimeDate long, Favorite integer);";
    public static final String SQL_CREATE_MY_WRONG_SET = "create table if not exists MyWrongSet (QuestionId integer primary key, MainTestItem int);";
    /**
     * Keyed on DataBaseType, so there is one TestNumberList and one AllTestNum per type.
     */
    public static final String SQL_CREATE_TEST_NUMBER = "create table if not exists TestNumber (DataBaseType integer  primary key, TestNumberList text, AllTestNum int);";

    /**
     * Keyed on QuestionId together with InfoTable. One question can have one row per InfoTable
     * value, and inserting the same pair again breaks the key.
     */
    public static final String SQL_CREATE_USER_INFO_UPLOAD = "create table if not exists UserInfoUpload (QuestionId integer, InfoTable integer, OperFlag integer, MyNote text, primary key (QuestionId, InfoTable));";
    /**
     * The key is QuestionId with SubQuestionId only. DataBaseType is stored but plays no part in
     * uniqueness, so question 5, sub-question 1 has one row whatever its type.
     */
    public static final String SQL_CREATE_TEST_SCHEDULE_UPLOAD = "create table if not exists TestScheduleUpload (DataBaseType integer, QuestionId integer, SubQuestionId integer, MyTestAnswer text, MyPraticeAnswer text, primary key (QuestionId, SubQuestionId));";
    public static final String SQL_CREATE_TEST_NET_RANK = "create table if not exists TestNetRank (InfoTable integer primary key, TestNumberList text);";
    /**
     * The autoincrement ID lets each session add a new row rather than replace an older one.
     */
    public static final String SQL_CREATE_LEARN_TIME = "create table if not exists LearnTime (ID integer primary key autoincrement, LoginTime long, ExitTime long, ExerciseTime long, ListenTime long, ExerciseID text, ListenID text);";
}
