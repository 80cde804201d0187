/*
 * Holds one titled update-log entry. The static parser reads a resource's update logs from a JSON
 * array stored in its extra meta under updateLogs, where each element is an object with a title
 * and an items array of strings.
 */
package miui.mihome.resourcebrowser.activity;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.model.Resource;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateLog {
	private String mTitle;
	private List<String> mItems;

	protected UpdateLog() {
		this.mItems = new ArrayList<String>();
	}

	public String getTitle() {
		return this.mTitle;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<String> getItems() {
		return this.mItems;
	}

	/**
	 * Returns null for a null resource, absent meta or any parse failure, including a non-object
	 * element or a missing items array, so callers get all logs or none; an empty array yields an
	 * empty list.
	 */
	public static List<UpdateLog> parseUpdateLogs(Resource resource) {

		List<UpdateLog> logs = null;

		if (resource != null) {
			String str = resource.getExtraMeta("updateLogs");

			if (str != null) {
				try {
					logs = new ArrayList<UpdateLog>();
					JSONArray jArray = new JSONArray(str);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jolog = jArray.optJSONObject(i);
						UpdateLog ulog = new UpdateLog();
						ulog.mTitle = jolog.optString("title");
						JSONArray items = jolog.optJSONArray("items");
						for (int j = 0; j < items.length(); j++) {
							ulog.mItems.add(items.optString(j));
						}
						logs.add(ulog);
					}
				} catch (Exception localException) {
					logs = null;
				}
			}

		}

		return logs;
	}
}
