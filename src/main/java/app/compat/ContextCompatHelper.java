package app.compat;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;

public abstract class ContextCompatHelper {

	public static ComponentName startForegroundServiceCompat(Context context, Intent service) {
		return context.startForegroundService(service);
	}

	/**
	 * Registers a broadcast receiver. A receiver that is not exported and has no permission is
	 * guarded by the app's own dynamic permission instead.
	 */
	public static Intent registerReceiverCompat(
		Context context,
		BroadcastReceiver receiver,
		IntentFilter filter,
		String permission,
		Handler scheduler,
		int rcvFlags
	) {
		if ((rcvFlags & Context.RECEIVER_NOT_EXPORTED) != 0
			&& permission == null
		) {
			String dynamicPermission = context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

			if (context.checkSelfPermission(dynamicPermission) != PackageManager.PERMISSION_GRANTED) {
				throw new RuntimeException(
					"Permission " + dynamicPermission + " is required by your application to receive broadcasts, please add it to your manifest"
				);
			}
			return context.registerReceiver(receiver, filter, dynamicPermission, scheduler);
		}
		else {
			// Only RECEIVER_VISIBLE_TO_INSTANT_APPS is passed on
			return context.registerReceiver(receiver, filter, permission, scheduler, rcvFlags & Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
		}
	}
}
