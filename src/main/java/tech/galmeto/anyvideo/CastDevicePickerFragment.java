/*
 * When the device chooser is dismissed, posts a TimeoutTask built with the activity's
 * CastController and 1 to that controller's main handler, to run 350 ms later. Nothing is posted
 * if the fragment has no activity, the activity is not MainActivity, or it has no controller yet.
 */
package tech.galmeto.anyvideo;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;
import androidx.mediarouter.app.MediaRouteChooserDialogFragment;

import app.cast.CastController;
import app.cast.TimeoutTask;

/**
 * Cast device chooser that schedules a cast controller task shortly after it is dismissed.
 */
public final class CastDevicePickerFragment extends MediaRouteChooserDialogFragment {

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        FragmentActivity fragmentActivity = getActivity();
        MainActivity activity = fragmentActivity instanceof MainActivity ? (MainActivity) fragmentActivity : null;
        CastController controller = activity != null ? activity.castManager : null;
        if (controller != null) {
            controller.mainHandler.postDelayed(new TimeoutTask(controller, 1), 350L);
        }
    }
}
