/*
 * Puts the given service in the foreground under notification id 1 with a bare notification whose
 * priority field is set to -2 by reflection. It does this only when
 * VersionManager.isLaterThanJellybeanMR2() returns false, and otherwise does nothing.
 */
package ming.util;

import android.app.Notification;
import android.app.Service;

import java.lang.reflect.Field;

/**
 * ServiceUtilsSelteRix
 *
 */

public class ServiceUtils {
	
	/**
	 *  用于低优先级的服务使其运行在高优先级
	 *  
	 */
	public static void makeServiceForground(Service service) {
		if (!VersionManager.isLaterThanJellybeanMR2()) {
			Notification notification = new Notification();
			try
			{  
			     // getField finds only a public field; where it is absent the exception is printed
			     // and the notification is still posted with its default priority.
			     Field fs = notification.getClass().getField("priority");  
			     fs.setInt(notification, -2);  
			}catch(Exception e) {  
			     e.printStackTrace();  
			}
			notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
			service.startForeground(1, notification);
		}
	}

}
