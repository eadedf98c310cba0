/*
 * Hosts the Flutter UI and links it to native features through method channels set up when the
 * engine is configured. D-pad and enter keys can be forwarded to Dart as named key events over the
 * remote channel. Cast work goes through a CastController that is created with the engine, paused
 * and resumed with the activity, and torn down in cleanUpFlutterEngine. castManager and
 * remoteChannel are null before configuration and after cleanup, so every use checks them first.
 */
package tech.galmeto.anyvideo;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import app.cast.CastChannelHandler;
import app.cast.CastController;
import app.cast.CastSessionCallbacks;
import app.cast.CommandHandler;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.internal.Preconditions;

import common.AppContextHolder;

import handlers.PlatformCallHandler;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;

public final class MainActivity extends FlutterFragmentActivity {
	public CastController castManager = null;
	public MethodChannel remoteChannel = null;
	/**
	 * While false, every key event takes the default dispatch path.
	 */
	public boolean remoteControlEnabled = false;

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		if (!this.remoteControlEnabled) {
			return super.dispatchKeyEvent(event);
		}

		String key;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP: {
				key = "up";
				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				key = "down";
				break;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				key = "left";
				break;
			}
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				key = "right";
				break;
			}
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_NUMPAD_ENTER:
			case KeyEvent.KEYCODE_ENTER:
			{
				key = "select";
				break;
			}
			case KeyEvent.KEYCODE_MENU: {
				key = "menu";
				break;
			}
			default: key = null;
		}

		// Keys outside the mapping above keep their normal handling.
		if (key == null) {
			return super.dispatchKeyEvent(event);
		}

		// Only key-down events are sent. A mapped key's ACTION_UP still returns true below, so the
		// rest of the view tree never sees it.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Keys in this list are sent once per press, not on auto-repeat
			if (!Arrays.asList(new String[]{}).contains(key)
				|| event.getRepeatCount() == 0
			) {
				MethodChannel channel = this.remoteChannel;
				if (channel != null) {
					// No result callback is given, so any Dart reply is ignored.
					channel.invokeMethod("key", key, null);
				}
			}
		}

		return true;
	}

	@Override
	public final void configureFlutterEngine(FlutterEngine flutterEngine) {
		super.configureFlutterEngine(flutterEngine);

		BinaryMessenger binaryMessenger = flutterEngine.getDartExecutor().getBinaryMessenger();
		Context applicationContext = getApplicationContext();
		AppContextHolder contextHolder = new AppContextHolder(applicationContext, 12);

		// Platform channels shared with the Dart side
		new MethodChannel(binaryMessenger, "tech.galmeto.anyvideo/credentials").setMethodCallHandler(new PlatformCallHandler(contextHolder, 3));

		// Kept in a field so dispatchKeyEvent can push key events to Dart on this channel.
		MethodChannel remoteChannel = new MethodChannel(binaryMessenger, "tech.galmeto.anyvideo/remote");
		remoteChannel.setMethodCallHandler(new CastChannelHandler(this, 0));

		this.remoteChannel = remoteChannel;

		new MethodChannel(binaryMessenger, "tech.galmeto.anyvideo/player").setMethodCallHandler(new PlatformCallHandler(this, 4));

		new MethodChannel(binaryMessenger, "tech.galmeto.anyvideo/device").setMethodCallHandler(new CastChannelHandler(this, 1));

		// Created last, after the channels above are registered. onResume and onPause act on it
		// only once it exists.
		this.castManager = new CastController(this, binaryMessenger);
	}

	@Override
	public final void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
		this.remoteControlEnabled = false;
		CastController castManager = this.castManager;
		if (castManager != null) {
			// Pending cast calls are failed before the controller's handler queue, listeners and
			// channels are dropped below.
			castManager.failPending("CAST_CANCELLED", "Casting setup was closed.");
			castManager.released = true;
			// A null token removes every queued callback and message, including statusRunnable and
			// any TimeoutTask posted by the device chooser.
			castManager.mainHandler.removeCallbacksAndMessages(null);
			castManager.setRemoteMediaClient(null);

			CastContext castContext = castManager.castContext;
			if (castContext != null) {
				Preconditions.checkMainThread();
				SessionManager sessionManager = castContext.getSessionManager();
				if (sessionManager != null) {
					Preconditions.checkMainThread();
					CastSessionCallbacks callback = castManager.sessionListener;
					if (callback != null) {
						sessionManager.removeSessionManagerListener(callback, CastSession.class);
					}
				}
			}

			CastContext castContext2 = castManager.castContext;
			if (castContext2 != null) {
				Preconditions.checkMainThread();
				CommandHandler castStateListener = castManager.castStateListener;
				if (castStateListener != null) {
					castContext2.removeCastStateListener(castStateListener);
				}
			}

			castManager.controlChannel.setMethodCallHandler(null);
			castManager.eventChannel.setStreamHandler(null);
			castManager.statusListener = null;
			castManager.executor.shutdown();
		}

		this.castManager = null;

		MethodChannel remoteChannel = this.remoteChannel;
		if (remoteChannel != null) {
			remoteChannel.setMethodCallHandler(null);
		}

		this.remoteChannel = null;
	}

	/**
	 * Searches depth-first, in child order, for the first FlutterView and requests focus on it.
	 * Other views are never focused, and true is returned even if the request is refused. Returns
	 * false when no FlutterView is under root.
	 */
	public static boolean focusFirstFocusable(View root) {
		if (root instanceof FlutterView) {
			root.requestFocus();
			return true;
		}

		if (root instanceof ViewGroup viewGroup) {
			int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
				View childAt = viewGroup.getChildAt(i);
                if (focusFirstFocusable(childAt)) {
                    return true;
                }
			}
		}

		return false;
	}

	public final boolean isPlayServicesAvailable() {
		// TV devices report no Play services without asking.
		if (this.isTelevision()) {
			return false;
		}
		try {
			// 0 is the success result, so any other status or any thrown error gives false.
			return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(this, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0;
		} catch (Throwable e) {
			return false;
		}
	}

	public final boolean isTelevision() {
		Object mode = this.getSystemService("uimode");
		UiModeManager manager = mode instanceof UiModeManager ? (UiModeManager) mode : null;
		// && binds tighter than ||, so the null check guards only the UI-mode test. Either system
		// feature alone also makes the device count as a TV.
		return manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
			|| this.getPackageManager().hasSystemFeature("android.software.leanback")
			|| this.getPackageManager().hasSystemFeature("android.hardware.type.television");
	}

	@Override
	public final void onPause() {
		CastController castManager = this.castManager;
		if (castManager != null) {
			// Stops status polling while the activity is not in the foreground.
			castManager.reconnectEnabled = false;
			castManager.mainHandler.removeCallbacks(castManager.statusRunnable);
		}

		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();

		CastController castManager = this.castManager;
		if (castManager != null) {
			castManager.reconnectEnabled = true;
			// Removing before posting leaves exactly one pending statusRunnable, which runs on a
			// later pass of the main loop.
			castManager.mainHandler.removeCallbacks(castManager.statusRunnable);
			castManager.mainHandler.post(castManager.statusRunnable);
		}
	}
}
