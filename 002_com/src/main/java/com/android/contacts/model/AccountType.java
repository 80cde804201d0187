/*
 * Base for account types. It holds resource ids, the owning resource package and the registered
 * data kinds. Labels and icons are resolved from the resource package when one is set, or else
 * from the caller's context. Data kinds are kept both as a list and as a map keyed by MIME type.
 * addDataKind keeps the two collections in step and rejects null or repeated MIME types.
 * Subclasses override the capability and action methods, which default to editable, no group
 * editing, and null actions.
 */
package com.android.contacts.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 类型系统的基类，根据不同的帐号类型，储存类型的信息。
 */
public abstract class AccountType {

	public int iconRes;
	protected boolean initialized;
	public String accountType;
	public String resourcePackage;
	public String resourcePackageName;
	public String dataSet;
	/**
	 * Both collections hold the same DataKind objects. The list keeps insertion order until
	 * getDataKindsSorted sorts it in place.
	 */
	private ArrayList<DataKind> dataKinds;
	private HashMap<String, DataKind> dataKindsByMimeType;
	public int titleRes;
	/**
	 * A single comparator instance is shared by every account type.
	 */
	private static Comparator<DataKind> kindComparator = new DetailItem();

	/**
	 * initialized starts false, and icon and title ids start at 0 until a subclass sets them.
	 */
	public AccountType() {
		accountType = null;
		dataSet = null;
		dataKinds = Lists.newArrayList();
		dataKindsByMimeType = Maps.newHashMap();
	}

	public abstract boolean isGroupMembershipSupported();

	public abstract boolean isIconCacheable();

	public final boolean isInitialized() {
		return initialized;
	}

	public boolean isEditable() {
		return true;
	}

	public boolean isGroupMembershipEditable() {
		return false;
	}

	public String getViewGroupAction() {
		return null;
	}

	public String getEditContactAction() {
		return null;
	}

	public String getCreateContactAction() {
		return null;
	}

	public String getInviteContactAction() {
		return null;
	}

	public String getSyncAction() {
		return null;
	}

	public String getAuthority() {
		return null;
	}

	public CharSequence getDisplayLabel(Context context) {
		// When titleRes is -1, the label falls back to the raw accountType string, which may be
		// null.
		return resolveLabel(context, resourcePackage, titleRes, accountType);
	}

	protected int getDisplayLabelRes() {
		return -1;
	}

	protected int getGroupTitleRes() {
		return -1;
	}

	public AccountTypeKey getAccountTypeKey() {
		return AccountTypeKey.create(accountType, dataSet);
	}

	public List<String> getRequiredFieldNames() {
		return new ArrayList<String>();
	}

	public CharSequence getContactLabel(Context context) {
		// The base label id is -1, so an unoverridden type gets an empty string here rather than
		// null.
		return resolveLabel(context, resourcePackage, getDisplayLabelRes(), "");
	}

	public CharSequence getGroupLabel(Context context) {
		CharSequence charsequence = resolveLabel(context, resourcePackage,
				getGroupTitleRes(), null);
		// A null label means the group title id is -1 or the package has no such text. In that
		// case the generic updates-from-group string is used.
		if (charsequence == null)
			charsequence = context
					.getText(R.string.view_updates_from_group);
		return charsequence;
	}

	/**
	 * With an id and a package, text comes from that package. With only an id, it comes from the
	 * context. With -1, defaultLabel is returned as is, even when null.
	 */
	static CharSequence resolveLabel(Context context, String packageName, int resId, String defaultLabel) {
		CharSequence label;
		if (resId != -1 && packageName != null)
			label = context.getPackageManager().getText(packageName, resId, null);
		else if (resId != -1)
			label = context.getText(resId);
		else
			label = defaultLabel;
		return label;
	}

	public Drawable getIcon(Context context) {
		Drawable icon;
		// The source is chosen by titleRes and resourcePackage, and then iconRes is loaded from
		// it. The result is null whenever titleRes is -1.
		if (titleRes != -1 && resourcePackage != null)
			icon = context.getPackageManager().getDrawable(resourcePackage,
					iconRes, null);
		else if (titleRes != -1)
			icon = context.getResources().getDrawable(iconRes);
		else
			icon = null;
		return icon;
	}

	public ArrayList<DataKind> getDataKindsSorted() {
		// The list is sorted in place and returned itself, not a copy. Callers therefore see, and
		// can change, this type's stored kinds.
		Collections.sort(dataKinds, kindComparator);
		return dataKinds;
	}

	public DataKind getDataKind(String s) {
		return dataKindsByMimeType.get(s);
	}

	public DataKind addDataKind(DataKind datakind)
			throws AccountType$DefinitionException {
		// Both checks run before anything is stored, so a rejected kind leaves the list and the
		// map unchanged.
		if (datakind.mimeType == null)
			throw new AccountType$DefinitionException(
					"null is not a valid mime type");
		if (dataKindsByMimeType.get(datakind.mimeType) != null)
			throw new AccountType$DefinitionException("mime type '"
					+ datakind.mimeType + "' is already registered");
		// The kind's own package name is overwritten with this account type's.
		datakind.resourcePackageName = resourcePackageName;
		dataKinds.add(datakind);
		dataKindsByMimeType.put(datakind.mimeType, datakind);
		return datakind;
	}
}
