/*
 * Keeps an ordered, editable list of quick-reply phrases for the owner's list adapter and persists
 * it in default shared preferences under keys tied to the current locale's language and country.
 * The constructor either seeds the list from a bundled raw resource and saves it, or rebuilds it
 * from the stored string. Each mutator that changes the list writes the whole list back, so the
 * preferences match memory after every edit.
 */
package com.android.mms.ui;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.miui.selterix.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

class FrequentPhraseStore {
	final PhraseListAdapter host;
	private final String separator = "\t";

	private final String countKey;
	private final String dataKey;
	private SharedPreferences prefs;
	private Vector<String> phrases;

	public FrequentPhraseStore(PhraseListAdapter owner) {
		prefs = PreferenceManager.getDefaultSharedPreferences(owner.mContext);
		this.host = owner;
		String language = Locale.getDefault().getLanguage();
		String country_info = Locale.getDefault().getCountry();
		// Keys differ per locale, e.g. language en and country US give
		// sms_phrase_data_count_en_US, so each locale keeps its own list.
		countKey = "sms_phrase_data_count_" + language + "_" + country_info;
		dataKey = "sms_phrase_data_" + language + "_" + country_info;

		String data = prefs.getString(dataKey, "");
		int count = prefs.getInt(countKey, -1);

		// A missing count (-1) marks the first run for this locale; otherwise the count is not
		// read again, as load relies only on the data string.
		if (count == -1) {
			loadDefaults();
			save();
		} else {
			load(data);
		}
	}

	public String getPhrase(int position) {
		if (position >= 0 && position < phrases.size()) {
			return phrases.get(position);
		}

		return null;
	}

	public void setPhrase(int position, String data) {
		if (position >= 0 && position < phrases.size()) {
			phrases.set(position, data);
			save();
		}
	}

	public void addPhrase(String data) {
		// New phrases go to the front, shifting every existing position up by one.
		phrases.add(0, data);
		save();
	}

	public void removePhrase(int position) {
		if (position >= 0 && position < phrases.size()) {
			phrases.remove(position);
			save();
		}
	}

	public int getCount() {
		return phrases.size();
	}

	// Stores all phrases as one tab-separated string plus their count.
	private void save() {
		StringBuilder sb = new StringBuilder();
		Iterator<String> it = phrases.iterator();
		while (it.hasNext()) {
			String data = it.next();
			sb.append(data);
			sb.append(separator);
		}

		if (sb.length() != 0) {
			// Drops the trailing tab, e.g. Hi and OK become Hi\tOK\t and then Hi\tOK; an empty
			// list has no tab to remove and is skipped.
			sb.delete(sb.lastIndexOf(separator), sb.length());
		}

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(dataKey, sb.toString());
		editor.putInt(countKey, phrases.size());
		editor.commit();
	}

	private void load(String data) {
		phrases = new Vector<String>();
		StringTokenizer tokenizer = new StringTokenizer(data, separator);
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			phrases.add(token);
		}
	}

	// Seeds the list from the bundled raw resource, one phrase per line.
	private void loadDefaults() {
		phrases = new Vector<String>();

		BufferedReader stream = null;
		try {

			stream = new BufferedReader(new InputStreamReader(host.mContext
					.getResources().openRawResource(
							R.raw.sms_frequently_used_phrase)));

			while (true) {
				String s = stream.readLine();
				if (s == null) {
					break;
				}

				phrases.add(s);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
