/*
 * Callback that receives the id of a clicked item. VipCallPreference holds one, set through
 * setListener.
 */
package com.miui.antispam.firewall;

interface OnItemClickListener {

    void onClick(long id);

}
