package androidx.fragment.app;

/** Stand-in for androidx.fragment's Fragment: one that its manager has added to an activity. */
public class Fragment {
    FragmentManager fragmentManager;

    public final FragmentActivity getActivity() {
        return fragmentManager == null ? null : fragmentManager.activity;
    }
}
