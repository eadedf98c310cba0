package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for the Cast SDK's CastContext, one per application: built from the options that the
 * manifest's OptionsProvider gives; a TV chosen among the routes that can run the options'
 * receiver application starts a session with it.
 */
public final class CastContext {
    private static final String OPTIONS_PROVIDER_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
    private static CastContext sharedInstance;

    private final Context context;
    private final CastOptions castOptions;
    private final SessionManager sessionManager = new SessionManager(this);
    private final List<CastStateListener> castStateListeners = new ArrayList<>();
    private final MediaRouteSelector selector;
    private int castState;

    private CastContext(Context context, CastOptions castOptions) {
        this.context = context;
        this.castOptions = castOptions;
        selector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(castOptions.getReceiverApplicationId()))
                .build();
        MediaRouter.getInstance(context).addCallback(selector, new MediaRouter.Callback() {
            @Override
            public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
                sessionManager.startSession(new CastDevice(route.getName()));
            }
        });
        castState = computeCastState();
    }

    /**
     * Reads the options on the executor and answers on the main thread; fails when the manifest
     * names no OptionsProvider or it cannot be made.
     */
    public static Task<CastContext> getSharedInstance(Context context, Executor executor) {
        Context application = context.getApplicationContext();
        Task<CastContext> task = new Task<>();
        synchronized (CastContext.class) {
            if (sharedInstance != null && sharedInstance.context == application) {
                task.setResult(sharedInstance);
                return task;
            }
        }
        executor.execute(() -> {
            try {
                ApplicationInfo info = application.getPackageManager()
                        .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
                String providerName = info.metaData == null ? null : info.metaData.getString(OPTIONS_PROVIDER_KEY);
                if (providerName == null) {
                    throw new IllegalStateException("The manifest names no " + OPTIONS_PROVIDER_KEY + ".");
                }
                OptionsProvider provider = (OptionsProvider) Class.forName(providerName).getDeclaredConstructor().newInstance();
                CastOptions options = provider.getCastOptions(application);
                new Handler(Looper.getMainLooper()).post(() -> {
                    synchronized (CastContext.class) {
                        if (sharedInstance == null || sharedInstance.context != application) {
                            sharedInstance = new CastContext(application, options);
                        }
                    }
                    task.setResult(sharedInstance);
                });
            } catch (Exception e) {
                task.setException(e);
            }
        });
        return task;
    }

    public CastOptions getCastOptions() {
        return castOptions;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public int getCastState() {
        return computeCastState();
    }

    /**
     * This stub accepts any thread and does not check for null, while the Cast SDK requires the
     * main thread and a non-null listener.
     */
    public void addCastStateListener(CastStateListener listener) {
        castStateListeners.add(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        castStateListeners.remove(listener);
    }

    /** Tells the cast-state listeners when the state has changed since they were last told. */
    void notifyCastState() {
        int state = computeCastState();
        if (state == castState) {
            return;
        }
        castState = state;
        for (CastStateListener listener : new ArrayList<>(castStateListeners)) {
            listener.onCastStateChanged(state);
        }
    }

    private int computeCastState() {
        CastSession session = sessionManager.getCurrentCastSession();
        if (session != null) {
            return session.isConnected() ? CastState.CONNECTED : CastState.CONNECTING;
        }
        for (MediaRouter.RouteInfo route : MediaRouter.getInstance(context).getRoutes()) {
            if (route.matchesSelector(selector)) {
                return CastState.NOT_CONNECTED;
            }
        }
        return CastState.NO_DEVICES_AVAILABLE;
    }
}
