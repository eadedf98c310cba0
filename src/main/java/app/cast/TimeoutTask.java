/*
 * Delayed task for a controller's pending start request. Kind 0 always fails the pending request
 * with CAST_TIMEOUT. Any other kind fails it with "No TV was selected" only when no connection is
 * in progress and no session is connected, so a picker closed without a choice ends the request.
 */
package app.cast;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.common.internal.Preconditions;

public final class TimeoutTask implements Runnable {
    public final CastController caster;
    public final int kind;

    public TimeoutTask(CastController castController, int kind) {
        this.kind = kind;
        this.caster = castController;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                this.caster.failPending("CAST_TIMEOUT", "Could not connect to the TV. Check that both devices are on the same Wi-Fi.");
                return;
            }
            default: {
                CastController castController = this.caster;
                // A connection the controller is already making counts as a selection.
                if(castController.connecting) {
                    return;
                }
                CastContext castContext = castController.castContext;
                // The SDK reporting CONNECTING also means a device was chosen.
                if(castContext != null && castContext.getCastState() == CastState.CONNECTING) {
                    return;
                }
                CastContext current = castController.castContext;
                if(current != null) {
                    Preconditions.checkMainThread();
                    SessionManager sessionManager = current.getSessionManager();
                    if(sessionManager != null) {
                        Session session = sessionManager.getCurrentCastSession();
                        // An already connected session means the request can still succeed, so
                        // nothing is failed.
                        if(session != null && session.isConnected()) {
                            return;
                        }
                    }
                }
                // Reached with no context, no session manager or no connected session.
                castController.failPending("CAST_CANCELLED", "No TV was selected.");
            }
        }
    }
}
