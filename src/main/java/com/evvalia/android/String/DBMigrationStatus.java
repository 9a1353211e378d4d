/*
 * Integer codes for the stages of a database migration: ready, two step ends, a failure code per
 * step, a 900-range pair around a database file upload, and completion at 1000.
 */
package com.evvalia.android.String;

public class DBMigrationStatus {

    public static final int DB_MIGRATION_READY = 0;
    public static final int DB_MIGRATION_FIRST_STEP_END = 1;
    public static final int DB_MIGRATION_SECOND_STEP_END = 2;
    public static final int DB_MIGRATION_FIRST_STEP_FAIL = 101;
    public static final int DB_MIGRATION_SECOND_STEP_FAIL = 102;
    public static final int DB_MIGRATION_UPLOAD_DB_FILE = 900;
    /**
     * The upload sub-states reuse 0 to 3 and 9, which overlap the ready and step-end codes above,
     * so a value only means something once its scale is known.
     */
    public static final int DB_MIGRATION_UPLOAD_DB_FILE_STATE_0 = 0; //실행시작
    public static final int DB_MIGRATION_UPLOAD_DB_FILE_STATE_1 = 1; //서버전송중
    public static final int DB_MIGRATION_UPLOAD_DB_FILE_STATE_2 = 2; //서버전송결과 성공
    public static final int DB_MIGRATION_UPLOAD_DB_FILE_STATE_3 = 3; //서버전송결과 실패
    public static final int DB_MIGRATION_UPLOAD_DB_FILE_STATE_9 = 9; //서버전송결과 실패(클라이언트)
    public static final int DB_MIGRATION_UPLOAD_DB_FILE_COMPLETE = 901;
    public static final int DB_MIGRATION_COMPLETE = 1000;
}
