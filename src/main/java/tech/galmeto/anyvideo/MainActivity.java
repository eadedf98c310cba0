package tech.galmeto.anyvideo;

import Q2.l_2;
import Q2.m_2;
import Q2.u_2;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.session.q_2;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import c2.w_2;
import c2.x_2;

import app.cast.CastChannelHandler;
import app.cast.CastController;
import app.cast.CastSessionCallbacks;
import app.cast.CommandHandler;

import com.google.android.gms.internal.cast.E_2;

import common.AppContextHolder;

import handlers.PlatformCallHandler;

import i2.d_2;
import i2.e_2;

import java.util.Arrays;

import m2.r_2;

public final class MainActivity extends m_2 {
	public static final int UNSET_VALUE = 0;

	public CastController castManager = null;
	public q_2 remoteChannel = null;
	public boolean remoteControlEnabled = false;

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		if (!this.remoteControlEnabled) {
			return super.dispatchKeyEvent(event);
		}

		String key;
		switch (event.getKeyCode()) {
			case 19 /* DPAD_UP */ : {
				key = "";
				break;
			}
			case 20 /* DPAD_DOWN */ : {
				key = "down";
				break;
			}
			case 21 /* DPAD_LEFT */ : {
				key = "left";
				break;
			}
			case 22 /* DPAD_RIGHT */ : {
				key = "right";
				break;
			}
			case 23 /* DPAD_CENTER */ :
			case 160 /* NUMPAD_ENTER */ :
			case 66 /* ENTER */ :
			{
				key = "select";
				break;
			}
			case 82 /* MENU */ : {
				key = "menu";
				break;
			}
			default: key = null;
		}

		if (key == null) {
			return super.dispatchKeyEvent(event);
		}

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Keys in this list are sent once per press, not on auto-repeat
			if (!Arrays.asList(new String[]{}).contains(key)
				|| event.getRepeatCount() == 0
			) {
				q_2 channel = this.remoteChannel;
				if (channel != null) {
					channel.M("key", key, null);
				}
			}
		}

		return true;
	}

	@Override
	public final void f(R2.c_2 flutterEngine) {
        l_2 args = G;
        if (args == null || !args.l.g) {
            r2.a_2.G(flutterEngine);
        }

		A0.a_2 binaryMessenger = (A0.a_2) flutterEngine.c.p;
		Object shared = AppContextHolder.shared;
		Context applicationContext = getApplicationContext();
		AppContextHolder contextHolder = new AppContextHolder(applicationContext, 12);
		int channelConstant = q_2.o;

		// Platform channels shared with the Dart side
		new q_2(binaryMessenger, "tech.galmeto.anyvideo/credentials", 16).S(new PlatformCallHandler(contextHolder, 3));

		q_2 remoteChannel = new q_2(binaryMessenger, "tech.galmeto.anyvideo/remote", 16);
		remoteChannel.S(new CastChannelHandler(this, 0));

		this.remoteChannel = remoteChannel;

		new q_2(binaryMessenger, "tech.galmeto.anyvideo/player", 16).S(new PlatformCallHandler(flutterEngine, 4));

		new q_2(binaryMessenger, "tech.galmeto.anyvideo/device", 16).S(new CastChannelHandler(this, 1));

		this.castManager = new CastController(this, binaryMessenger);
	}

	@Override
	public final void o(R2.c_2 flutterEngine) {
		this.remoteControlEnabled = false;
		CastController castManager = this.castManager;
		if (castManager != null) {
			castManager.failPendingResult("CAST_CANCELLED", "Casting setup was closed.");
			castManager.released = true;
			castManager.mainHandler.removeCallbacksAndMessages(null);
			castManager.setRemoteMediaClient(null);

			c2.a_2 castContext = castManager.castSession;
			if (castContext != null) {
				r_2.b();
				c2.h_2 sessionManager = castContext.b;
				if (sessionManager != null) {
					r_2.b();
					CastSessionCallbacks callback = castManager.eventCallback;
					if (callback != null) {
						try {
							if (false) {
								throw (RemoteException) null;
							}
							com.google.android.gms.internal.cast.a_2 binder = sessionManager.a;
							x_2 listenerStub = new x_2(callback);
							Parcel parcel = binder.P();
							E_2.c(parcel, listenerStub);
							binder.r0(parcel, 3);
						}
						catch (RemoteException e) {
							Object[] logArgs = {"removeSessionManagerListener", w_2.class.getSimpleName()};
							c2.h_2.c.a(e, "Unable to call %s on %s.", logArgs);
						}
					}
				}
			}

			c2.a_2 castContext2 = castManager.castSession;
			if (castContext2 != null) {
				r_2.b();
				CommandHandler sessionCallback = castManager.sessionCallback;
				if (sessionCallback != null) {
					c2.h_2 sessionManager = castContext2.b;
					try {
						if (false) {
							throw (RemoteException) null;
						}
						com.google.android.gms.internal.cast.a_2 binder = sessionManager.a;
						c2.j_2 listenerStub = new c2.j_2(sessionCallback);
						Parcel parcel = binder.P();
						E_2.c(parcel, listenerStub);
						binder.r0(parcel, 5);
					}
					catch (RemoteException e) {
						Object[] logArgs = {"removeCastStateListener", w_2.class.getSimpleName()};
						c2.h_2.c.a(e, "Unable to call %s on %s.", logArgs);
					}
				}
			}

			castManager.controlChannel.S(null);
			castManager.eventChannel.T(null);
			castManager.statusListener = null;
			castManager.executor.shutdown();
		}

		this.castManager = null;

		q_2 remoteChannel = this.remoteChannel;
		if (remoteChannel != null) {
			remoteChannel.S(null);
		}

		this.remoteChannel = null;
	}

	public static boolean focusFirstFocusable(View root) {
		if (root instanceof u_2) {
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
		if (this.isTelevision()) {
			return false;
		}
		try {
			return d_2.d.b(this, e_2.a_3) == 0;
		} catch (Throwable e) {
			return false;
		}
	}

	public final boolean isTelevision() {
		Object mode = this.getSystemService("uimode");
		UiModeManager manager = mode instanceof UiModeManager ? (UiModeManager) mode : null;
		return manager != null && manager.getCurrentModeType() == 4
			|| this.getPackageManager().hasSystemFeature("android.software.leanback")
			|| this.getPackageManager().hasSystemFeature("android.hardware.type.television");
	}

	@Override
	public final void onPause() {
		CastController castManager = this.castManager;
		if (castManager != null) {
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
			castManager.mainHandler.removeCallbacks(castManager.statusRunnable);
			castManager.mainHandler.post(castManager.statusRunnable);
		}
	}
}
