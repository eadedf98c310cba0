/*
 * Lets callers register and unregister FragmentOnAttachListener callbacks on an implementing
 * object.
 */
package app.compat;

import androidx.fragment.app.FragmentOnAttachListener;

public interface FragmentListenerHost {

	void addFragmentListener(FragmentOnAttachListener listener);

	void removeFragmentListener(FragmentOnAttachListener listener);
}
