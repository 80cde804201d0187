/*
 * Reads a folder row from a launcher cursor: _id becomes folderId and the title is turned into
 * text for display.
 */
package miui.mihome.migrate.item;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;

import com.miui.selterix.R;

public class MigrateFolder extends MigrateItem {

	public long folderId;
	public String title;
	
	@Override
	protected boolean readFromCursor(Context context, Cursor c) {
		try {
			int idIndex = c.getColumnIndexOrThrow("_id");
			int titleIndex = c.getColumnIndexOrThrow("title");
			folderId = c.getLong(idIndex);
            title = c.getString(titleIndex);
			// A null or empty title falls back to this app's folder_name string.
			if ((title == null) || title.equals("")){
				title= context.getResources().getString(R.string.folder_name);
			}
			// A "pkg:string/key" title is looked up in that package's resources; if the package is
			// missing or the id is 0, the raw reference is kept.
			if(title.contains(":string/")){
				String[] split =title.split(":string/");
				if(split != null && split.length == 2){
					String pkg = split[0];
					String key = split[1];
					try {
						Resources resourceForApplication = context.getPackageManager().getResourcesForApplication(pkg);
						int resourceId = resourceForApplication.getIdentifier(key, "string", pkg);
						if (resourceId != 0) {
							title = resourceForApplication.getString(resourceId);
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException exception) {
                    }
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If a required column is missing, false is returned, so fromCursor drops the item.
			return false;
		}
		return true;
	}

	public String toString() {
		return "MigrateFolder: folderId = " + folderId + ", title = " + title + ", " + super.toString();
	}
}
