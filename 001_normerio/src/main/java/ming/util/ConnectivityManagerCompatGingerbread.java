/*
 * Decides whether the active network should count as metered from its connection type alone: Wi-Fi
 * is unmetered, while every other type, or no active network, is metered.
 */
package ming.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class ConnectivityManagerCompatGingerbread {
	
	@SuppressWarnings("deprecation")
	public static boolean isActiveNetworkMetered(ConnectivityManager cm) {
		NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return true; // err on side of caution
        }
        
        int type = info.getType();
        switch (type) {
        	case ConnectivityManager.TYPE_WIFI:
        		return false;
        	default:
        		return true;
        }
	}

}
