package androidx.fragment.app;

/** Stand-in for androidx.fragment's FragmentOnAttachListener, served only as an AAR. */
public interface FragmentOnAttachListener {
    void onAttachFragment(FragmentManager fragmentManager, Fragment fragment);
}
