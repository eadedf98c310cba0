package app.compat;

import androidx.fragment.app.U_2;

public interface FragmentListenerHost {

	void addFragmentListener(U_2 listener);

	void removeFragmentListener(U_2 listener);
}
