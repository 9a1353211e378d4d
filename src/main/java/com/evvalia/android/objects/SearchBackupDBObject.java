/*
 * Public idx and type strings; toString prints both.
 */
package com.evvalia.android.objects;

public class SearchBackupDBObject {
	public String idx;
	public String type;

	@Override
	public String toString() {
		return "idx = " + idx + ", type = " + type;
	}
}
