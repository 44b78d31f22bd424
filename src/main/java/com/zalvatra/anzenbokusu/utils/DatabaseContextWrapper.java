/*
 * Redirects database opens to one fixed file path given at construction. getDatabasePath resolves
 * to that file, first making its parent folders and an empty file if they are absent, and both
 * openOrCreateDatabase overloads open whatever getDatabasePath returns. The requested name matters
 * only when the file still does not exist after the attempt to create it; then the platform's
 * default location for that name is used.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

import unnamed.Logger;

public class DatabaseContextWrapper extends ContextWrapper {
    private String databasePath;
    private Context originalContext;

    public DatabaseContextWrapper(Context context, String databasePath) {
        // The wrapped base is the application context, so the wrapper's base never refers to an
        // activity that was passed in.
        super(context.getApplicationContext());

        this.originalContext = context;
        this.databasePath = databasePath;
    }

    @Override
    public File getDatabasePath(String name) {
        // 获取保存路径
        File dbFile = new File(databasePath);
        // 判断保存路径是否存在
        if (!dbFile.getParentFile().exists()) {
            //在不存在的情况下去创建路径
            boolean flag = dbFile.getParentFile().mkdirs();
            Logger.log("mk db dirs is : " + flag);
        }
        // 数据库文件是否创建成功
        boolean isFileCreateSuccess = false;
        // 判断文件是否存在，不存在则创建该文件
        if (!dbFile.exists()) {
            try {
                isFileCreateSuccess = dbFile.createNewFile();// 创建文件
                Logger.log("create db File is : " + isFileCreateSuccess);

            } catch (IOException e) {
                Logger.error(e.toString());
            }
        }
        // Falls back to the normal path for name when the fixed file could not be made, for
        // example when mkdirs or createNewFile failed or threw.
        if (dbFile.exists()) {
            return dbFile;
        } else {
            return super.getDatabasePath(name);
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // mode is not handed on to SQLiteDatabase. The file comes from getDatabasePath above, so
        // name is only used on its fallback path.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // Neither mode nor errorHandler reaches SQLiteDatabase, so this overload opens the
        // database exactly like the three-argument one.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }
}
