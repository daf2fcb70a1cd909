/*
 * Keeps upload, download, task and ping records in one SQLite database, with one instance per
 * database name handed out by getInstance. The constructor opens the file through an inner
 * SQLiteOpenHelper, which builds the four tables the first time. Upload rows are looked up by file
 * path, download rows by file name, and task and ping rows by task id. A ping row is stored with
 * state 0, is set to 1 by markPingsDone, and only then can deletePings remove it. Apart from
 * dropAllTables, the public methods that touch tables are synchronized on the instance, and each
 * insert method returns the new rowid, or -1 when the database is closed.
 */
package com.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.listener.ListenerHolder;
import com.transfer.core.task.NetTask;
import com.transfer.core.task.PingTask;
import com.e.c.protocol.message.AuthRequest;
import com.e.c.protocol.message.DownloadHandshake;
import com.e.c.protocol.message.DownloadRequest;
import com.e.c.protocol.message.EventInfo;
import com.e.c.protocol.message.TransferRecord;
import com.e.c.protocol.message.UploadFileRequest;
import com.sdk.util.CountCalculator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TransferDatabase {

	private SQLiteDatabase database;
	/**
	 * One entry per database name, so later getInstance calls reuse the database that is already
	 * open instead of opening the file again.
	 */
	private static HashMap<String, TransferDatabase> instances = new HashMap<String, TransferDatabase>();

	/**
	 * Synchronized on the class so that two threads cannot both miss the map and open the same
	 * file twice. Only the first caller's context is used; later callers get the cached instance
	 * and their context is dropped.
	 */
	public static synchronized TransferDatabase getInstance(Context context) {
		DbConfig config = new DbConfig();
		config.setContext(context);
		if (!"bmob".equals(""))
			config.setName("bmob");
		TransferDatabase instance = instances.get(config.getName());
		if (instance == null) {
			instance = new TransferDatabase(config);
			instances.put(config.getName(), instance);
		}
		return instance;
	}

	/**
	 * Stops early on a missing config or context, because the helper needs a context to find the
	 * database file.
	 */
	private TransferDatabase(DbConfig dbConfig) {
		if (dbConfig == null) {
			throw new RuntimeException("dbConfig is null");
		}
		if (dbConfig.getContext() == null) {
			throw new RuntimeException("android context is null");
		}

		if (database == null) {
			// The application context is used rather than the caller's, because the instance lives
			// on in the static map.
			Context context = dbConfig.getContext().getApplicationContext();
			// getWritableDatabase creates or opens the file and runs onCreate (or onUpgrade)
			// before it returns, so the tables exist once the constructor ends.
			database = new DatabaseHelper(context, dbConfig.getName(), dbConfig.getVersion(), null).getWritableDatabase();
		}
	}

	/**
	 * Not static, so that onUpgrade can assign the outer database field and call dropAllTables.
	 */
	final class DatabaseHelper extends SQLiteOpenHelper {
		private ListenerHolder.Listener listener;

		public DatabaseHelper(Context context, String name, int version, ListenerHolder.Listener listener) {
			super(context, name, null, version);
			this.listener = listener;
		}

		@Override
		public final void onCreate(SQLiteDatabase b) {
			// An upload row is found by upath; isuploaded stays 0 until markUploaded sets it to 1
			// and stores url and uextra1.
			b.execSQL("CREATE TABLE IF NOT EXISTS upload " + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "uname TEXT, usize INTEGER, upoint INTEGER, utype INTEGER, ubuffer TEXT, "
					+ "isuploaded TEXT, url TEXT, uextra1 TEXT, upath TEXT); ");
			// A download row is found by dname; dpoint is the stored offset and isdownloaded goes
			// from 0 to 1 when the download finishes.
			b.execSQL("CREATE TABLE IF NOT EXISTS download " + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "dname TEXT, dsize INTEGER, dpoint INTEGER, dtype INTEGER, dbuffer TEXT, "
					+ "isdownloaded INTEGER, dextra TEXT, dextra1 TEXT, dpath TEXT); ");
			// Each ping row holds one transfer result and is linked to its task by taskid; state
			// is 0 on insert and 1 once marked done.
			b.execSQL("CREATE TABLE IF NOT EXISTS ping " + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "taskid TEXT, ip TEXT, port INTEGER, nettype INTEGER, pversion INTEGER, ptype TEXT, pos TEXT, " + "est INTEGER, eet TEXT, rs TEXT, er TEXT, rt TEXT, state TEXT, eds TEXT)");
			// 创建event表
			b.execSQL("CREATE TABLE IF NOT EXISTS task " + "(taskid TEXT, edata TEXT, ef INTEGER, eftype INTEGER, state INTEGER, count INTEGER, reporttime TEXT); ");
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int v, int nv) {
			// With no listener (the only case the constructor creates), an upgrade drops every
			// table and keeps no rows from the earlier schema, then creates the tables again. It
			// runs inside the constructor, so it works on the database being opened.
			if (listener == null) {
				// The field must be set here because getWritableDatabase has not yet returned
				// inside the constructor, so dropAllTables would otherwise run on a null database.
				database = db;
				dropAllTables();
				onCreate(db);
			}
		}
	}

	public final void dropAllTables() {
		// sqlite_sequence belongs to the AUTOINCREMENT tables and SQLite refuses to drop it, so
		// the query leaves it out.
		Cursor cur = database.rawQuery("SELECT name FROM sqlite_master " + "WHERE type ='table' AND name != 'sqlite_sequence'", null);
		if (cur != null) {
			while (cur.moveToNext()) {
				database.execSQL("DROP TABLE " + cur.getString(0));
			}
		}
		if (cur != null)
			cur.close();
	}

	/**
	 * 上传相关
	 */
	public final synchronized int insertUpload(UploadFileRequest r, int bufferSize) {
		int id = -1;
		if (database.isOpen()) {
			ContentValues v = new ContentValues();
			v.put("uname", r.getFileName());
			v.put("usize", r.getFileSize());
			v.put("upath", r.getFilePath());
			v.put("utype", r.getFileType());
			v.put("ubuffer", bufferSize);
			v.put("isuploaded", 0);
			v.put("upoint", 0);
			database.insert("upload", null, v);
			// last_insert_rowid works per connection, so right after the insert it gives this
			// row's id. Selecting it FROM upload returns one copy for each row in the table, and
			// only the first copy is read.
			Cursor cursor = database.rawQuery("select last_insert_rowid() from upload", null);
			if (cursor.moveToFirst()) {
				id = cursor.getInt(0);
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return id;

	}

	public final synchronized boolean hasUpload(String uploadPath) {
		Cursor cursor = null;
		boolean result = false;
		try {
			// True when any row has this path, finished or not; the finally block closes the
			// cursor even if the query throws.
			result = (cursor = database.query("upload", null, "upath = ? ", new String[] { uploadPath }, null, null, null)).moveToFirst();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	public final synchronized boolean isUploaded(String uploadPath) {
		Cursor cursor = null;
		boolean result = false;
		// Only a row whose isuploaded is exactly 1 counts; when several rows share the path, the
		// first row returned decides.
		if ((cursor = database.query("upload", null, "upath = ? ", new String[] { uploadPath }, null, null, null)).moveToFirst()
				&& cursor.getInt(cursor.getColumnIndex("isuploaded")) == 1) {
			result = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	public final synchronized String getUploadName(String uploadPath) {
		Cursor cursor = null;
		String result = null;
		// The match also needs the file's current length. A row stored with usize 2048 is found
		// only while the file is still 2048 bytes long, so a changed file gives null; a missing
		// file has length 0.
		if ((cursor = database.query("upload", null, "upath = ? AND usize = ? ", new String[] { uploadPath, String.valueOf(new File(uploadPath).length()) }, null, null, null)).moveToFirst()) {
			result = cursor.getString(cursor.getColumnIndex("uname"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return result;
	}

	public final synchronized String getUploadUrl(String uploadPath) {
		Cursor cursor = null;
		String url = null;
		// Gives null when no row matches or when markUploaded has not yet run for the path.
		if ((cursor = database.query("upload", null, "upath = ? ", new String[] { uploadPath }, null, null, null)).moveToFirst()) {
			url = cursor.getString(cursor.getColumnIndex("url"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return url;
	}

	public final synchronized String getUploadExtra(String uploadPath) {
		Cursor cursor = null;
		String uextra1 = null;
		if ((cursor = database.query("upload", null, "upath = ? ", new String[] { uploadPath }, null, null, null)).moveToFirst()) {
			uextra1 = cursor.getString(cursor.getColumnIndex("uextra1"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return uextra1;
	}

	public final synchronized long getUploadSize(String uploadPath) {
		Cursor cursor = null;
		long usize = 0;
		// Gives 0 when no row has this path.
		if ((cursor = database.query("upload", null, "upath = ? ", new String[] { uploadPath }, null, null, null)).moveToFirst()) {
			usize = cursor.getLong(cursor.getColumnIndex("usize"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return usize;
	}

	public final synchronized void deleteUpload(String name) {
		// Rows are deleted by uname, not by path, so every upload row with that name is removed,
		// whatever its path.
		database.delete("upload", "uname = ? ", new String[] { name });
	}

	public final synchronized void markUploaded(String uploadPath, String url, String extra) {
		ContentValues cv = new ContentValues();
		cv.put("isuploaded", 1);
		cv.put("url", url);
		cv.put("uextra1", extra);
		// Updates every row with this path; when no row matches, nothing is written and no row is
		// created.
		database.update("upload", cv, "upath = ? ", new String[] { uploadPath });
	}

	/**
	 * download相关表操作
	 */

	public final synchronized int insertDownload(DownloadRequest r, DownloadHandshake handshake) {
		int id = -1;
		if (database.isOpen()) {
			ContentValues v = new ContentValues();
			v.put("dname", r.getFileName());
			// Size, type and buffer come from the handshake and only the name from the request;
			// dpath stays empty until setDownloadPath sets it.
			v.put("dsize", handshake.getFileSize());
			v.put("dtype", handshake.getFileType());
			v.put("dbuffer", handshake.getBufferSize());
			v.put("isdownloaded", 0);
			v.put("dpoint", 0);
			database.insert("download", null, v);
			// 获取id
			Cursor cursor = database.rawQuery("select last_insert_rowid() from download", null);
			if (cursor.moveToFirst()) {
				id = cursor.getInt(0);
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return id;
	}

	public final synchronized void setDownloadPath(String name, String path) {
		ContentValues v = new ContentValues();
		v.put("dpath", path);
		// Sets the path on every download row with this name.
		database.update("download", v, "dname = ? ", new String[] { name });
	}

	public final synchronized boolean hasDownload(String name) {
		Cursor cursor = null;
		boolean result = false;
		try {
			result = (cursor = database.query("download", null, "dname = ? ", new String[] { name }, null, null, null)).moveToFirst();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	public final synchronized int getDownloadState(String name) {
		Cursor cursor = null;
		// A result of 0 covers both a missing row and a download that is not finished.
		int disdownloaded = 0;
		if ((cursor = database.query("download", null, "dname = ? ", new String[] { name }, null, null, null)).moveToFirst()) {
			disdownloaded = cursor.getInt(cursor.getColumnIndex("isdownloaded"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return disdownloaded;
	}

	public final synchronized int getDownloadBuffer(String name) {
		Cursor cursor = null;
		int dbuffer = 0;
		if ((cursor = database.query("download", null, "dname = ? ", new String[] { name }, null, null, null)).moveToFirst()) {
			dbuffer = cursor.getInt(cursor.getColumnIndex("dbuffer"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return dbuffer;
	}

	public final synchronized String getDownloadPath(String name) {
		Cursor cursor = null;
		// A missing row gives "", while a row whose dpath was never set gives null from getString.
		String dpath = "";
		if ((cursor = database.query("download", null, "dname = ? ", new String[] { name }, null, null, null)).moveToFirst()) {
			dpath = cursor.getString(cursor.getColumnIndex("dpath"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return dpath;
	}

	public final synchronized int getDownloadPoint(String name) {
		Cursor cursor = null;
		int dpoint = 0;
		if ((cursor = database.query("download", null, "dname = ? ", new String[] { name }, null, null, null)).moveToFirst()) {
			// A finished download reports offset 0, as a missing row does; only an unfinished row
			// gives its stored dpoint.
			if (cursor.getInt(cursor.getColumnIndex("isdownloaded")) != 1) {
				dpoint = cursor.getInt(cursor.getColumnIndex("dpoint"));
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return dpoint;
	}

	public final synchronized void markDownloaded(String name) {
		ContentValues cv = new ContentValues();
		cv.put("isdownloaded", 1);
		database.update("download", cv, "dname = ? ", new String[] { name });
	}

	public final synchronized void clearDownloads() {
		// Clears the whole download table and keeps the upload, task and ping rows.
		database.delete("download", null, null);
	}

	/**
	 * 操作task表
	 * 
	 */

	public final synchronized int insertTask(NetTask task) {
		int id = -1;
		if (database.isOpen()) {
			ContentValues v = new ContentValues();
			v.put("taskid", task.getTaskId());
			// The task kind goes into state, the column that queryTasks compares with 1 and that
			// markTaskDone sets to 1.
			v.put("state", task.getKind());
			v.put("edata", task.getConfig().getDesc());
			v.put("reporttime", task.getConfig().getRunTime());

			String eftype = task.getConfig().getFileType();
			long ef = task.getConfig().getFlag();
			v.put("ef", ef);

			int count = CountCalculator.calculate(ef, eftype);
			v.put("count", count);
			// A null file type is stored as an empty string, so rows written here never have a
			// NULL eftype.
			if (eftype == null || eftype.equals("")) {
				v.put("eftype", "");
			} else {
				v.put("eftype", eftype);
			}
			database.insert("task", null, v);
			// 获取id
			Cursor cursor = database.rawQuery("select last_insert_rowid() from task", null);
			if (cursor.moveToFirst()) {
				id = cursor.getInt(0);
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return id;
	}

	public final synchronized List<PingTask> queryTasks(Context context, boolean onlyUndone, int limit) {
		List<PingTask> list = new ArrayList<PingTask>();
		if (database != null && database.isOpen()) {
			// Tasks marked done (state 1) are left out when onlyUndone is set; a negative limit reads
			// every row.
			Cursor cursor = onlyUndone
					? database.rawQuery("SELECT * from task WHERE state != ? LIMIT ?", new String[] { "1", String.valueOf(limit) })
					: database.rawQuery("SELECT * from task LIMIT ?", new String[] { String.valueOf(limit) });
			while (cursor.moveToNext()) {
				String edata = cursor.getString(cursor.getColumnIndex("edata"));
				String eftype = cursor.getString(cursor.getColumnIndex("eftype"));
				long ef = cursor.getLong(cursor.getColumnIndex("ef"));
				long reporttime = cursor.getLong(cursor.getColumnIndex("reporttime"));
				EventInfo eventInfo = new EventInfo(edata, ef, eftype, reporttime);
				long taskId = cursor.getLong(cursor.getColumnIndex("taskid"));

				int count = cursor.getInt(cursor.getColumnIndex("count"));

				int state = cursor.getInt(cursor.getColumnIndex("state"));
				// Each row becomes a PingTask built with the caller's context, in the order the
				// query returns the rows.
				list.add(new PingTask(context, taskId, state, count, eventInfo));
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return list;
	}

	public final synchronized void markTaskDone(long id, int state) {
		ContentValues cv = new ContentValues();
		// The argument is overwritten, so the stored state is always 1 and queryTasks with
		// onlyUndone then skips this task.
		state = 1;
		cv.put("state", state);
		database.update("task", cv, "taskid = ? ", new String[] { String.valueOf(id) });
	}

	public final synchronized void setTaskCount(long id, int count) {
		ContentValues cv = new ContentValues();
		cv.put("count", count);
		// Updates every task row with this id.
		database.update("task", cv, "taskid = ? ", new String[] { String.valueOf(id) });
	}

	public final synchronized void deleteTask(long id) {
		// Removes only the task row; its ping rows stay until deletePings removes them.
		database.delete("task", "taskid = ? ", new String[] { String.valueOf(id) });
	}

	/**
	 * 对上传结果进行操作
	 */
	public final synchronized int insertPing(long taskId, TransferRecord record) {
		int id = -1;
		if (database.isOpen()) {
			ContentValues v = new ContentValues();
			AuthRequest auth = record.getAuth();
			// Without auth data, the six connection columns stay NULL.
			if (auth != null) {
				v.put("ip", auth.getToken());
				v.put("port", auth.getType());
				v.put("nettype", auth.getHost());
				v.put("pversion", auth.getHash());
				v.put("ptype", auth.getPath());
				v.put("pos", auth.getTicket());
			}
			v.put("est", record.getStartTime());
			v.put("eet", record.getEndTime());
			v.put("rs", record.getStatus());
			v.put("er", record.getError());
			v.put("rt", record.getRate());
			v.put("eds", record.getDataSize());
			v.put("taskid", taskId);
			// Starts at 0 so that deletePings leaves the row alone until markPingsDone sets it to
			// 1.
			v.put("state", 0);
			database.insert("ping", null, v);
			Cursor cursor = database.rawQuery("select last_insert_rowid() from ping", null);
			if (cursor.moveToFirst()) {
				id = cursor.getInt(0);
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return id;
	}

	public final synchronized List<TransferRecord> queryPings(long taskId) {
		List<TransferRecord> list = new ArrayList<TransferRecord>();
		if (database != null) {
			// taskId is a long, so it is written into the SQL as a number. This check does not
			// test isOpen, unlike queryTasks.
			Cursor cursor = database.rawQuery("SELECT * from ping " + "WHERE taskid = " + taskId, null);
			while (cursor.moveToNext()) {
				String ip = cursor.getString(cursor.getColumnIndex("ip"));
				short port = cursor.getShort(cursor.getColumnIndex("port"));
				String nettype = cursor.getString(cursor.getColumnIndex("nettype"));
				String pversion = cursor.getString(cursor.getColumnIndex("pversion"));
				String ptype = cursor.getString(cursor.getColumnIndex("ptype"));
				String pos = cursor.getString(cursor.getColumnIndex("pos"));
				String est = cursor.getString(cursor.getColumnIndex("est"));
				String eet = cursor.getString(cursor.getColumnIndex("eet"));
				int rs = cursor.getInt(cursor.getColumnIndex("rs"));
				String er = cursor.getString(cursor.getColumnIndex("er"));
				int rt = cursor.getInt(cursor.getColumnIndex("rt"));
				long eds = cursor.getLong(cursor.getColumnIndex("eds"));

				// A row with NULL connection columns still gets an AuthRequest built from whatever
				// the cursor returns.
				AuthRequest auth = new AuthRequest(ip, port, nettype, ptype, pversion, pos);
				list.add(new TransferRecord(auth, est, eet, er, rs, rt, eds));
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return list;
	}

	public final synchronized void markPingsDone(long taskId, List<TransferRecord> pings) {
		// Running all the updates in one transaction commits them together rather than once per
		// row. setTransactionSuccessful must come before endTransaction, or the changes are rolled
		// back.
		database.beginTransaction();
		for (int i = 0; i < pings.size(); i++) {
			markPingDone(taskId, pings.get(i));
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	private synchronized void markPingDone(long taskId, TransferRecord ping) {
		ContentValues cv = new ContentValues();
		cv.put("state", 1);
		// Rows are matched by task id and start time, so two pings of the same task with the same
		// est are both marked.
		database.updateWithOnConflict("ping", cv, "taskid = ? AND est = ? ", new String[] { String.valueOf(taskId), ping.getStartTime() }, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public final synchronized void deletePings(long taskId) {
		// Only rows already marked done (state 1) are deleted, so pings stored after the last
		// markPingsDone remain for the next report.
		database.delete("ping", "taskid = ? AND state = ? ", new String[] { String.valueOf(taskId), "1" });
	}
}
