/*
 * Copies a prebuilt SQLite database from the app assets into the app's databases directory and
 * imports its rows into the app's record store. refreshDataBaseAsync runs on an io thread and,
 * once per app version name, calls loadDesignsFromDb when the database file cannot be opened. That
 * method copies the asset through createDataBase, maps each table row to a PixelBean and saves
 * each one through DbUtils.saveRecord. checkDataBase acts as the existence test by trying a
 * read-only open.
 */
package com.dormetec.Dormetec.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DbHelper {
	/**
	 * A fixed absolute path; dbName is appended to it for every open, copy and delete.
	 */
	public static String dbDirPath = "/data/data/com.dormetec.Dormetec/databases/";

	private static String assetDbName = "gallery.db";// 数据库的名字 要拷贝的resource

	public static String dbName = "gallery.db";// 拷贝过去的数据库的名字

	/**
	 * Used as-is in the select below, so it must match the table's spelling inside the asset
	 * database.
	 */
	public static String tableName = "LOACLSTORAGE";

	/**
	 * Any exception, such as a missing file or one that is not a database, counts as absent; a
	 * successful handle is closed before returning true.
	 */
	public static boolean checkDataBase() {    
		SQLiteDatabase checkDb = null;    
		try {    
			String path = dbDirPath + dbName;    
			checkDb = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);    
		} catch (Exception e) {
			LogUtils.logInfo("DbHelper", "checkDataBase " + e.getMessage());
		}
		if (checkDb != null) {
			checkDb.close();
		}
		return checkDb != null ? true : false; 

	}

	/**
	 * Copies in 1024-byte chunks over whatever file is at the target path; errors are logged, not
	 * thrown, so the caller goes on to open the file.
	 */
	private static void copyDataBase2() {
		LogUtils.logDebug("DbHelper", "-------------------------------> copyDataBase()");
		OutputStream myOutput = null;    
		InputStream myInput = null;
		try {
			myInput = GlobalApplication.getInstance().getAssets().open(assetDbName);
			String outFileName = dbDirPath + dbName;    
			myOutput = new FileOutputStream(outFileName);    
			byte[] buffer = new byte[1024];    
			int length;    
			// read returns -1 at end of stream, so the loop stops at the first count that is not
			// positive.
			while ((length = myInput.read(buffer)) > 0) {    
				myOutput.write(buffer, 0, length);    
			}    
		} catch (Exception e) {
			LogUtils.logInfo("DbHelper", "read write " + e.getMessage());
		} finally {    
			try {
				myOutput.close();    
				myInput.close();
			} catch (Exception e) {
				LogUtils.logInfo("DbHelper", "close " + e.getMessage());
			}    
		}    

	}


	@SuppressLint("CheckResult")
	public static void refreshDataBaseAsync() {
		Observable.just(1)
				.map(new Function<Integer, Integer>() {
					@Override
					public Integer apply(Integer integer) throws Exception {
						String currentVersion = GlobalApplication.getInstance().getAppVersionName();

						String prepareVersion = AppPrefs.getPrepareDatabaseKey();
						// The stored key is the version name from the last run; example: going
						// from 1.2 to 1.3 with the file present updates the key and copies
						// nothing.
						if (!currentVersion.equals(prepareVersion)) {
							// The key is saved before the check, so this path runs once per
							// version name whatever the import's outcome.
							AppPrefs.setPrepareDatabaseKey(currentVersion);

							boolean dbExist = checkDataBase();
							if (!dbExist) {
								LogUtils.logDebug("DbHelper", "----------------------------》数据库不存在, 直接拷贝");
								loadDesignsFromDb(false);
							}
						}
						return integer;
					}
				})
				.subscribeOn(Schedulers.io())
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object o) throws Exception {
						LogUtils.logDebug("DbHelper", "正常完成");
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						LogUtils.logDebug("DbHelper", "错误 " + throwable.getMessage());
					}
				});
	}

	public static SQLiteDatabase createDataBase() {
		boolean dbExist = checkDataBase();
		LogUtils.logDebug("DbHelper", "==================================createDataBase    dbExist==" + dbExist);
		// Either way, copyDataBase2 runs afterwards, so each call rewrites the file from the
		// asset.
		if (dbExist) {
			LogUtils.logDebug("DbHelper", "=======================>数据库已存在，不需要建立数据库");
		} else {
			LogUtils.logDebug("DbHelper", "==================================>开始新建数据库");
			File dirFile = new File(dbDirPath);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			File outFile = new File(dbDirPath + dbName);
			if (outFile.exists()) {
				outFile.delete();
			}

		}
		copyDataBase2();
		// openOrCreateDatabase opens the copied file, or creates an empty database if no file is
		// there.
		return SQLiteDatabase.openOrCreateDatabase(new File(dbDirPath + dbName), null);
	}


	/**
	 * Maps the cursor's current row; the last four columns are read inside the try, so an
	 * exception there is logged and the bean keeps the fields set before it.
	 */
	public static PixelBean cursorToPixelBean(Cursor cursor) {
		PixelBean designInfo = new PixelBean();
		designInfo.setData(cursor.getBlob(cursor.getColumnIndex("DATA")));
		designInfo.setName(cursor.getString(cursor.getColumnIndex("NAME")));
		designInfo.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
		designInfo.setTag(cursor.getInt(cursor.getColumnIndex("TAG")));
		designInfo.setHeight(cursor.getInt(cursor.getColumnIndex("HEIGHT")));
		designInfo.setWidth(cursor.getInt(cursor.getColumnIndex("WIDTH")));
		designInfo.setSpeed(cursor.getInt(cursor.getColumnIndex("SPEED")));
		designInfo.setIsMulti(cursor.getInt(cursor.getColumnIndex("IS_MULTI")));
		designInfo.setRowCnt(cursor.getInt(cursor.getColumnIndex("MULTI_ROW_CNT")));
		designInfo.setColumnCnt(cursor.getInt(cursor.getColumnIndex("MULTI_COLUMN_CNT")));
		try {
			designInfo.setTime(cursor.getInt(cursor.getColumnIndex("TIME")));
			designInfo.setSandJson(cursor.getString(cursor.getColumnIndex("SAND_JSON")));
			designInfo.setTextString(cursor.getString(cursor.getColumnIndex("textString")));
			designInfo.setClassify(cursor.getInt(cursor.getColumnIndex("classify")));
		} catch (Exception e) {
			LogUtils.logInfo("DbHelper", "set 错误");
		}
		return designInfo;
	}


	public static void loadDesignsFromDb(boolean force) {
		boolean dbExist = checkDataBase();
		LogUtils.logDebug("DbHelper", "---------------------------------->如果不存在divoom.db"+"  dbExist=" + dbExist);
		// force re-imports even when the file already opens; otherwise the import runs only when
		// it is absent.
		if (!dbExist || force) {
			SQLiteDatabase sqLiteDatabase = DbHelper.createDataBase();

			String sql = "select * from "+tableName;
			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			// All rows are collected first, then saved; the cursor and database are closed only
			// after saving.
			ArrayList<Object> objList = new ArrayList<Object>();
			while (cursor.moveToNext()) {
				objList.add(DbHelper.cursorToPixelBean(cursor));
			}
			LogUtils.logDebug("DbHelper", "designs size "+objList.size());
			for (int i = 0; i < objList.size(); i++) {
				DbUtils.saveRecord("dibot_db", 20, objList.get(i));
			}
			LogUtils.logDebug("DbHelper", "CreateDBUtils save ");
			cursor.close();
			sqLiteDatabase.close();
		}
	}





}
