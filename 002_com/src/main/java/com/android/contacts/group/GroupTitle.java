package com.android.contacts.group;

import com.android.contacts.ContactsUtils;

public class GroupTitle implements Comparable<GroupTitle>{
    public final String mTitle;

    public GroupTitle(String title) {
        mTitle = title;
    }

    /**
     * Orders titles by their pinyin initials. Each result is cached in SmartGroup.sTitleCompareCache
     * under both titles joined together, prefixed with the length of the first title.
     */
    @Override
    public int compareTo(GroupTitle obj) {
        // The key depends on order, so comparing A to B and B to A are cached separately.
        String key = mTitle.length() + ":" + mTitle + obj.mTitle;
        int rst = 0;
        if (SmartGroup.sTitleCompareCache.containsKey(key)) {
            rst = SmartGroup.sTitleCompareCache.get(key);
        } else {
            rst = ContactsUtils.toPinyinInitials(this.mTitle).compareTo(ContactsUtils.toPinyinInitials(obj.mTitle));
            SmartGroup.sTitleCompareCache.put(key, rst);
        }
        return rst;
    }
}
