/*
 * Passes the metered decision to ConnectivityManager.isActiveNetworkMetered, which the platform
 * added in API 16.
 */
package ming.util;

import android.net.ConnectivityManager;

class ConnectivityManagerCompatJellyBean {
	
	public static boolean isActiveNetworkMetered(ConnectivityManager cm) {
		return cm.isActiveNetworkMetered();
	}

}
