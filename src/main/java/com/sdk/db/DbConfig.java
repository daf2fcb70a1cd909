/*
 * Holds the Android context, database file name and schema version that TransferDatabase uses to
 * open its SQLite database; the version has no setter, so it stays 1.
 */
package com.sdk.db;

import android.content.Context;

public final class DbConfig {
	private Context context = null;
	private String name = "bmobPro.db"; // db name
	private int version = 1; // db version

	public final Context getContext() {
		return context;
	}

	public final void setContext(Context context) {
		this.context = context;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getVersion() {
		return version;
	}
}
