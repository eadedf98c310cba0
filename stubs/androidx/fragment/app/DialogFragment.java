package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Stand-in for androidx.fragment's DialogFragment: {@link #show} adds it under its tag and shows
 * its dialog; when the dialog is dismissed the fragment is removed.
 */
public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {
    private String tag;

    public void show(FragmentManager manager, String tag) {
        this.tag = tag;
        fragmentManager = manager;
        manager.fragments.put(tag, this);
        Dialog dialog = onCreateDialog(null);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragmentManager.fragments.remove(tag, this);
    }
}
