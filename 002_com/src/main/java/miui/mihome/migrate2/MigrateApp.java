/*
 * Reads one launcher row describing an app shortcut into package name, class name and parsed
 * intent. readFields accepts the row when the intent's component has a package and its action is
 * MAIN or VIEW. Otherwise, for one specific source launcher, it takes the component from the
 * intent's data string. Any failure, including a missing intent column, returns false so
 * MigrateType.fromCursor drops the row.
 */
package miui.mihome.migrate2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.xiaomi.common.library.utils.IntentUtils;

import miui.mihome.migrate.HomeMigrateDataManager;

public class MigrateApp extends MigrateType {
	public String packageName;
	public String className;
	public Intent intent;

	@Override
	protected boolean readFields(Context context, Cursor cursor) {
		try {
			int intentIndex = cursor.getColumnIndexOrThrow("intent");
			String intentStr = cursor.getString(intentIndex);
			intent = IntentUtils.parseIntent(intentStr);
			if (intent != null && intent.getComponent() != null && intent.getComponent().getPackageName() != null && intent.getAction() != null
					&& (intent.getAction().equals(Intent.ACTION_MAIN) || intent.getAction().equals(Intent.ACTION_VIEW))) {
				packageName = intent.getComponent().getPackageName();
				className = intent.getComponent().getClassName();
				return true;
			} else if (intent != null && "com.bbk.launcher2".equals(HomeMigrateDataManager.sDefaultHomePackage) && intent.getData() != null) {
				// the BBK launcher keeps the flattened component name in the intent data
				ComponentName cn = ComponentName.unflattenFromString(intent.getData().toString());
				// unflattenFromString returns null for a string without a slash; the exception
				// that follows is caught below and the row is rejected.
				packageName = cn.getPackageName();
				className = cn.getClassName();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public String toString() {
		return "MigrateApp: packageName = " + packageName + ",    className = " + className + ",    intent =" + intent + super.toString();
	}
}
