/*
 * Singleton store of download progress in the SQLite table download_db, where each row holds one
 * thread's downloaded length for an app, with the app's download path and file size. Every public
 * instance method is synchronized and opens and closes the database itself, so calls from
 * different threads run one at a time. FileDownloader inserts a fresh set of rows when a download
 * starts, updates single rows through saveThreadProgress, and reads them back to resume. The
 * remaining queries aggregate the rows per app or list them.
 */
package app.com.hsgame.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import app.com.hsgame.download.db.DatabaseHelper;
import app.vsg3.com.hsgame.VelveRixApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileService {
	private static final String TAG = "FileService";
	private DatabaseHelper dbHelper;
	public static String rootDir = Environment.getExternalStorageDirectory()
			.getPath() + "/velveRix";

	/**
	 * volatile, so the double-checked getInstance never hands out a partly constructed object.
	 */
	private static volatile FileService instance;

	public static FileService getInstance() {
		FileService temp = instance;
		if (temp == null) {// 第一次检查
			synchronized (FileService.class) {
				temp = instance;
				if (temp == null) {// 第二次检查：当多线程同时执行getInstance方法时，前面的检查可能都返回了null，这样
									// 就需要在同步代码块中再次检查instance是否被实例化了
					instance = temp = new FileService();
				}
			}
		}
		return temp;
	}

	/**
	 * Maps thread id to downloaded length for appId, and returns an empty map when there are no
	 * rows.
	 */
	public synchronized Map<Integer, Integer> getThreadProgress(String appId) {
		log("getData");
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db
				.rawQuery(
						"select threadid, downlength from download_db where appid=?",
						new String[] { String.valueOf(appId) });
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		while (cursor.moveToNext()) {
			data.put(cursor.getInt(0), cursor.getInt(1));
		}
		cursor.close();
		db.close();
		return data;
	}

	//老方法!!
	public synchronized int getDownloadedSize(String appId) {
		log("queryDownloadSize");
		int size = 0;
		Map<Integer, Integer> map = new ConcurrentHashMap<Integer, Integer>();
		// 缓存各线程已经下载的长度
		Map<Integer, Integer> logdata = getThreadProgress(appId);
		if (logdata.size() > 0) {
			for (Map.Entry<Integer, Integer> entry : logdata.entrySet()) {
				map.put(entry.getKey(), entry.getValue());
			}
			log("老方法map:"+map);
		}
		// Sums ids 1 through n, where n is the row count, so it relies on the ids running
		// consecutively from 1.
		for (int i = 0; i < map.size(); i++) {
			size += map.get((i + 1));
		}
		return size;
	}

	//老方法
	public synchronized int getFileSize(String appId) {
		log("queryFileSize");
		Cursor cursor = null;
		int size = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			cursor = db.rawQuery("select filesize from download_db where appid=?",
					new String[] { String.valueOf(appId) });
			// Each row of an app carries the same filesize from saveDownloadInfo, so the last row
			// read is returned, or 0 when there are none.
			while (cursor != null && cursor.moveToNext()) {
				size = cursor.getInt(0);
				log("老方法size:"+size);
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			this.deleteDownloadInfo(appId);// 出现错误，删除所有下载记录
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return size;
	}

	/**
	 * 保存下载信息
	 * 
	 * @param map
	 *            各线程已经下载的长度
	 */
	public synchronized boolean saveDownloadInfo(String appId,
			String downPath, Map<Integer, Integer> map, int filesize) {
		boolean flag = true;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// All inserts share one transaction: if a constraint is violated, false is returned and
		// none of the rows are kept. This method only inserts, so download() deletes the old rows
		// first.
		db.beginTransaction();
		try {
			for (Map.Entry<Integer, Integer> entry : map.entrySet()) {

				db.execSQL(
						"insert into download_db(appid, downpath, threadid, downlength, filesize) values(?,?,?,?,?)",
						new Object[] { appId, downPath, entry.getKey(),
								entry.getValue(), filesize });

			}
			db.setTransactionSuccessful();
		} catch (SQLiteConstraintException e) {
			e.printStackTrace();
			flag = false;
		} finally {
			db.endTransaction();
			db.close();
		}

		return flag;
	}

	/**
	 * 更新数据
	 * 
	 * @param threadId
	 *            线程id
	 * @param pos
	 *            已经下载的长度
	 */
	public synchronized void updateThreadProgress(String appId, int threadId,
			int pos) {
		// If no row matches appId and threadId, nothing changes.
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		db.execSQL(
				"update download_db set downlength=? where appid=? and threadid=?",
				new Object[] { pos, appId, threadId });

		db.close();
	}

	/**
	 * 通过appId删除下载数据
	 * 
	 * @param appId
	 *            应用id
	 */
	public synchronized void deleteDownloadInfo(String appId) {
		log("delete");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.execSQL("delete from download_db where appid=?",
					new Object[] { appId });
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * 获得所有的下载任务
	 * 
	 * @return map string:appId float:进度
	 */
	public synchronized Map<String, Float> getDownloadProgressMap() {
		Map<String, Float> map = new HashMap<String, Float>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Each app's progress is its summed lengths divided by the filesize of one of its rows.
		// Columns are read by index, so the alias does not matter. A filesize of 0 gives Infinity
		// or NaN.
		String sql = "select appid, sum(downlength) , filesize as sum from download_db group by appid ";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				map.put(cursor.getString(0),
						cursor.getInt(1) / (float) cursor.getInt(2));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		log("已下载:"+map);
		return map;
	}

	/**
	 * 获得所有的下载路径
	 */
	public synchronized List<String> getDownloadPaths() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns one entry per row, so an app with several threads appears several times.
		String sql = "select downpath from download_db";
		Cursor cursor = null;
		List<String> downPaths = new ArrayList<String>();
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				downPaths.add(cursor.getString(0));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return downPaths;
	}

	/**
	 * 获得所有的下载id
	 */
	public synchronized List<String> getDownloadAppIds() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns one entry per row, so ids repeat once per thread.
		String sql = "select appid from download_db";
		Cursor cursor = null;
		List<String> appIds = new ArrayList<String>();
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				appIds.add(cursor.getString(0));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return appIds;
	}

	/**
	 * 获得下载文件
	 */
	public static File getDownloadFile(String dirPath, String appId,
			String downPath) {
		// Example: dir, app id 7 and name x.apk give the file dir/7_x.apk.
		File file = new File(dirPath, appId + "_" + downPath);
		return file;
	}

	private void log(String i) {
		Log.i(TAG, i);
	}

	private FileService() {
		// The helper is built from the application context, so getInstance needs no Context from
		// its caller.
		dbHelper = new DatabaseHelper(VelveRixApplication.getAppContext());
	}

	

}
