/*
 * Keeps one account's CallLogEntry items in two lists, one checked and one unchecked, which follow
 * each entry's own checked flag. addItem files an entry by its current flag. setChecked sets the
 * flag, moves the entry to the matching list and re-sorts the checked list. collectOperations
 * gathers each entry's non-null provider operation, with checked entries before unchecked ones.
 */
package com.android.contacts.list;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class AccountFilterGroup {
	public final String mName;
	public final String accountType;
	public final String dataSet;
	public CallLogEntry selected;
	public ArrayList<CallLogEntry> checkedItems = Lists.newArrayList();
	public ArrayList<CallLogEntry> uncheckedItems = Lists.newArrayList();
	
	public AccountFilterGroup(ContentResolver contentResolver, String name, String accountType, String dataSet) {
		this.mName = name;
		this.accountType = accountType;
		this.dataSet = dataSet;
	}
	
	final void addItem(CallLogEntry entry) {
		if (entry.isChecked()) {
			this.checkedItems.add(entry);
		} else {
			this.uncheckedItems.add(entry);
		}
	}
	
	/**
	 * Walks only the list that holds entries in the opposite state and passes remove=false. The
	 * iterator's own remove takes each entry out; removing through the list while iterating would
	 * throw ConcurrentModificationException.
	 */
	public void setAllChecked(boolean checked) {
		Iterator<CallLogEntry> aim;
		if (checked) {
			aim = this.uncheckedItems.iterator();
		} else {
		    aim = this.checkedItems.iterator();
		}
		while (aim.hasNext()) {
			setChecked(aim.next(), checked, false);
			aim.remove();
		}
	}
	
	public void setChecked(CallLogEntry entry, boolean checked) {
		setChecked(entry, checked, true);
	}
	
	/**
	 * With remove false the entry is only appended, so the caller must already have taken it out
	 * of the other list.
	 */
	public void setChecked(CallLogEntry entry, boolean checked, boolean remove) {
		entry.setChecked(checked);
		if (checked) {
			if (remove) {
				this.uncheckedItems.remove(entry);
			}
			this.checkedItems.add(entry);
			Collections.sort(this.checkedItems, CustomContactListFilterActivity.ENTRY_COMPARATOR);
		} else {
			if (remove) {
				this.checkedItems.remove(entry);
			}
			this.uncheckedItems.add(entry);
		}
	}
	
	public void collectOperations(ArrayList<ContentProviderOperation> operations) {
		for (CallLogEntry entry : this.checkedItems) {
			ContentProviderOperation operation = entry.buildOperation();
			if (operation != null) {
				operations.add(operation);
			}
		}
		for (CallLogEntry entry : this.uncheckedItems) {
			ContentProviderOperation operation = entry.buildOperation();
			if (operation != null) {
				operations.add(operation);
			}
		}
	}
}
