/*
 * Sends one status update, then posts itself to the controller's main handler to run again one
 * second later. The loop ends by itself once reconnecting is off, the controller is released, or
 * no connected Cast session remains. The status is sent before this check, so one last update
 * still goes out on the run that stops the loop.
 */
package runnables;

import app.cast.CastController;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

/**
 * The status heartbeat (kind 3): pushes status, then runs again a second later while reconnecting
 * is enabled, the controller is not released and a Cast session is connected.
 */
public final class StatusRunnable implements Runnable {
    public final CastController caster;
    public final int kind;

    public StatusRunnable(CastController castController, int kind) {
        this.kind = kind;
        this.caster = castController;
    }

    @Override
    public final void run() {
        CastController castController = this.caster;
        castController.sendStatus();
        CastContext context = castController.castContext;
        // A null castContext counts as having no session, so the loop stops instead of throwing.
        CastSession session = context == null ? null : context.getSessionManager().getCurrentCastSession();
        if (castController.reconnectEnabled && !castController.released && session != null && session.isConnected()) {
            castController.mainHandler.postDelayed(this, 1000L);
        }
    }
}
