/*
 * Module entry whose entry type is fixed at 3. The caller supplies every other field, and each is
 * forwarded to the ModuleEntry constructor.
 */
package com.miui.yellowpage.base.model;

public class InstallPromptEntry extends ModuleEntry {

    public InstallPromptEntry(int moduleTplId, int moduleId, String title, String subTitle,String moduleIcon, String actionIcon,
                                Module$Action action, boolean isPrimary, boolean clickable, boolean isFirst) {
        super(3, moduleTplId, moduleId, title, subTitle, moduleIcon,
                actionIcon, action, isPrimary, clickable, isFirst);
    }
}
