package androidx.fragment.app;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for androidx.fragment's FragmentManager: the fragments of one activity, by tag. */
public class FragmentManager {
    final FragmentActivity activity;
    final Map<String, Fragment> fragments = new HashMap<>();
    boolean stateSaved;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /** True once the activity saved its state or stopped, until it starts again. */
    public boolean isStateSaved() {
        return stateSaved;
    }

    public Fragment findFragmentByTag(String tag) {
        return fragments.get(tag);
    }
}
