/*
 * Builds a Notification from a Notification.Builder through an implementation chosen once by API
 * level: up to API 15 it calls the older getNotification(), and on later levels it calls build().
 */
package ixtavex.compat.android.app;

import android.app.Notification;
import android.os.Build;

@SuppressWarnings("deprecation")
public class MiuiNotificationBuilderCompat {

	interface NotificationBuilderCompat {
		Notification build(Notification.Builder b);
	}

	static class NotificationBuilderCompat15 implements NotificationBuilderCompat {
		@Override
		public Notification build(Notification.Builder b) {
			return b.getNotification();
		}
	}

	static class NotificationBuilderDefaultCompat implements NotificationBuilderCompat {
		@Override
		public Notification build(Notification.Builder b) {
			return b.build();
		}
	}

	public static Notification build(Notification.Builder b) {
		return IMPL.build(b);
	}

	/**
	 * Assigned in the static block at class initialization, so it is set before any call to build
	 * can run.
	 */
	static NotificationBuilderCompat IMPL;
	static {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			IMPL = new NotificationBuilderCompat15();
		} else {
			IMPL = new NotificationBuilderDefaultCompat();
		}
	}

}
