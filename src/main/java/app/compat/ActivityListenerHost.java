/*
 * Lets callers register and unregister Consumer listeners on an implementing object.
 */
package app.compat;

import androidx.core.util.Consumer;

public interface ActivityListenerHost {

	void addActivityListener(Consumer listener);

	void removeActivityListener(Consumer listener);
}
