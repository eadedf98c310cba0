package app.cast;

import android.os.Parcel;
import android.os.RemoteException;
import android.webkit.JsPromptResult;

import bridge.Attempt;
import bridge.PromptBridge;

import calls.ErrorRelay;

import castapi.CastGateway;
import castapi.RemoteCastApi;
import castapi.SessionRegistry;
import castapi.StateListenerBinder;
import castapi.TvSession;

import com.google.android.gms.internal.cast.E_2;

import core.NoValue;

import functions.UnaryFunction;

import guards.Guard;

import java.util.Objects;

import runtime.Checks;

public final class Dispatcher implements UnaryFunction {
    public final int kind;
    public final Object target;
    public final Object argument;

    public Dispatcher(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object apply(Object object) {
        switch(this.kind) {
            case 0: {
                CastGateway gateway = (CastGateway)object;
                CastController castController = (CastController)this.target;
                if(castController.released) {
                    return NoValue.INSTANCE;
                }
                // The first gateway received is kept and wired up with the controller's listeners
                if(castController.castSession == null) {
                    castController.castSession = gateway;
                    Guard.onMainThread();
                    CastSessionCallbacks sessionCallbacks = castController.eventCallback;
                    SessionRegistry sessions = gateway.sessions;
                    sessions.addListener(sessionCallbacks);
                    Guard.onMainThread();
                    CommandHandler commandHandler = castController.sessionCallback;
                    Guard.notNull(commandHandler);
                    try {
                        com.google.android.gms.internal.cast.a_2 remote = sessions.remote;
                        StateListenerBinder binder = new StateListenerBinder(commandHandler);
                        Parcel parcel = remote.P();
                        E_2.c(parcel, binder);
                        remote.r0(parcel, 4);
                    }
                    catch(RemoteException e) {
                        SessionRegistry.LOG.log(e, "Unable to call %s on %s.", new Object[]{"addCastStateListener", RemoteCastApi.class.getSimpleName()});
                    }
                    Guard.onMainThread();
                    TvSession session = sessions.currentSession();
                    if(session != null) {
                        Guard.onMainThread();
                        castController.setRemoteMediaClient(session.mediaClient);
                        if(session.isActive() && castController.reconnectEnabled) {
                            castController.mainHandler.post(castController.statusRunnable);
                        }
                    }
                }
                Checks.checkValue(gateway);
                ((UnaryFunction)this.argument).apply(gateway);
                return NoValue.INSTANCE;
            }
            default: {
                Attempt attempt = (Attempt)object;
                PromptBridge prompt = (PromptBridge)this.target;
                if(attempt.failed) {
                    ErrorRelay relay = prompt.host.errors;
                    Throwable throwable = attempt.error;
                    Objects.requireNonNull(throwable);
                    relay.report(throwable);
                }
                else {
                    String s = (String)attempt.value;
                    JsPromptResult jsPromptResult = (JsPromptResult)this.argument;
                    if(s != null) {
                        jsPromptResult.confirm(s);
                    }
                    else {
                        jsPromptResult.cancel();
                    }
                }
                return null;
            }
        }
    }
}
