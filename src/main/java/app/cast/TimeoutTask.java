package app.cast;

import castapi.BaseSession;
import castapi.CastGateway;
import castapi.SessionRegistry;

import guards.Guard;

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
                if(castController.connecting) {
                    return;
                }
                CastGateway gateway = castController.castSession;
                if(gateway != null && gateway.castState() == 3) {
                    return;
                }
                CastGateway current = castController.castSession;
                if(current != null) {
                    Guard.onMainThread();
                    SessionRegistry sessions = current.sessions;
                    if(sessions != null) {
                        BaseSession session = sessions.currentSession();
                        if(session != null && session.isActive()) {
                            return;
                        }
                    }
                }
                castController.failPending("CAST_CANCELLED", "No TV was selected.");
            }
        }
    }
}
