package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for androidx.fragment's FragmentActivity: an activity with a support fragment manager. */
public class FragmentActivity extends Activity {
    private final FragmentManager fragmentManager = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragmentManager.stateSaved = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragmentManager.stateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragmentManager.stateSaved = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragmentManager.stateSaved = true;
    }
}
