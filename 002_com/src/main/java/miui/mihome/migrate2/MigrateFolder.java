/*
 * Reads one launcher row describing a folder: its _id and its display title. A null or empty title
 * is replaced with a string from this app's resources. A title in one source launcher's
 * "@string/...++++label" form is cut to the text after the separator. A title of the form
 * "pkg:string/name" is looked up in that installed package's resources. Lookup failures keep the
 * title as it was, and the row is still accepted.
 */
package miui.mihome.migrate2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;

import miui.mihome.migrate.HomeMigrateDataManager;

public class MigrateFolder extends MigrateType {
	public long folderId;
	public String title;

	@Override
	protected boolean readFields(Context context, Cursor cursor) {
		try {
			final int idIndex = cursor.getColumnIndexOrThrow("_id");
			final int titleIndex = cursor.getColumnIndexOrThrow("title");
			folderId = cursor.getLong(idIndex);
			title = cursor.getString(titleIndex);
			if (title == null || title.equals("")) {
				title = context.getResources().getString(2131493985);
			}
			// Huawei titles carry a resource reference; the label follows the "++++" separator
			if ("com.huawei.android.launcher.settings".equals(HomeMigrateDataManager.sDefaultHomeAuthority) && title.startsWith("@string/")) {
				int pos = title.indexOf("++++");
				// For example, "@string/games++++Games" becomes "Games".
				title = title.substring(pos + "++++".length());
			}
			// titles of the form "<package>:string/<name>" are resolved from that package's resources
			if (title.contains(":string/")) {
				String[] ss = title.split(":string/");
				// Exactly one separator is required: "com.example:string/app_name" splits into
				// package com.example and key app_name.
				if (ss != null && ss.length == 2) {
					String pack = ss[0];
					String key = ss[1];
					try {
						Resources rr = context.getPackageManager().getResourcesForApplication(pack);
						int id = rr.getIdentifier(key, "string", pack);
						// getIdentifier returns 0 for an unknown name, which leaves the title
						// unchanged.
						if (id != 0) {
							title = rr.getString(id);
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public String toString() {
		return "MigrateFolder: folderId = " + folderId + ", title = " + title + ", " + super.toString();
	}
}
