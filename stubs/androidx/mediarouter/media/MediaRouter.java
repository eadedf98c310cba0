package androidx.mediarouter.media;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.mediarouter's MediaRouter, one per application: the TVs seen on the
 * network (simulated: {@link #addRoute} makes one appear) and the callbacks told of a selected one.
 */
public final class MediaRouter {
    private static MediaRouter instance;

    private final Context context;
    private final List<RouteInfo> routes = new ArrayList<>();
    private final List<Pair<MediaRouteSelector, Callback>> callbacks = new ArrayList<>();

    private MediaRouter(Context context) {
        this.context = context;
    }

    /**
     * This stub accepts a call from any thread, while androidx MediaRouter throws unless it is
     * called on the main thread.
     */
    public static synchronized MediaRouter getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new MediaRouter(application);
        }
        return instance;
    }

    public List<RouteInfo> getRoutes() {
        return new ArrayList<>(routes);
    }

    /** Simulation: a TV that offers the given control category appears on the network. */
    public void addRoute(String name, String controlCategory) {
        routes.add(new RouteInfo(this, name, controlCategory));
    }

    public void addCallback(MediaRouteSelector selector, Callback callback) {
        // Adding the same callback twice keeps two entries here, so it is told twice; androidx
        // MediaRouter updates the existing registration instead.
        callbacks.add(new Pair<>(selector, callback));
    }

    /** Stand-in for MediaRouter.Callback. */
    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }
    }

    /** Stand-in for MediaRouter.RouteInfo: one TV. */
    public static final class RouteInfo {
        private final MediaRouter router;
        private final String name;
        private final String controlCategory;

        RouteInfo(MediaRouter router, String name, String controlCategory) {
            this.router = router;
            this.name = name;
            this.controlCategory = controlCategory;
        }

        public String getName() {
            return name;
        }

        public boolean matchesSelector(MediaRouteSelector selector) {
            return selector.getControlCategories().contains(controlCategory);
        }

        /** Tells each callback whose selector this route matches. */
        public void select() {
            for (Pair<MediaRouteSelector, Callback> entry : new ArrayList<>(router.callbacks)) {
                if (matchesSelector(entry.first)) {
                    entry.second.onRouteSelected(router, this);
                }
            }
        }
    }
}
