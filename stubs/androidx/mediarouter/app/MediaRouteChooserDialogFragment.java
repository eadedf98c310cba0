package androidx.mediarouter.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.mediarouter's MediaRouteChooserDialogFragment: a dialog listing the TVs
 * that match the route selector; choosing one selects its route and closes the dialog.
 */
public class MediaRouteChooserDialogFragment extends DialogFragment {
    private MediaRouteSelector selector;

    public void setRouteSelector(MediaRouteSelector selector) {
        this.selector = selector;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<MediaRouter.RouteInfo> routes = new ArrayList<>();
        for (MediaRouter.RouteInfo route : MediaRouter.getInstance(getActivity()).getRoutes()) {
            if (route.matchesSelector(selector)) {
                routes.add(route);
            }
        }
        String[] names = new String[routes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = routes.get(i).getName();
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("Cast to")
                .setItems(names, (dialog, which) -> routes.get(which).select())
                .create();
    }
}
