/*
 * Function object with two roles chosen by kind. Kind 0 receives a Cast context for a controller:
 * on first delivery it stores the context, registers the session and state listeners, and picks up
 * an existing session. It then forwards the context to the wrapped function. Any other kind
 * receives an Attempt for a JavaScript prompt and confirms or cancels the prompt from it.
 */
package app.cast;

import android.webkit.JsPromptResult;

import bridge.Attempt;
import bridge.PromptBridge;

import calls.ErrorRelay;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class Dispatcher implements Function1 {
    public final int kind;
    public final Object target;
    public final Object argument;

    public Dispatcher(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object object) {
        switch(this.kind) {
            case 0: {
                CastContext castContext = (CastContext)object;
                CastController castController = (CastController)this.target;
                // After release the context is dropped and the wrapped function is never called.
                if(castController.released) {
                    return Unit.INSTANCE;
                }
                // The first Cast context received is kept and wired up with the controller's listeners
                if(castController.castContext == null) {
                    castController.castContext = castContext;
                    Preconditions.checkMainThread();
                    CastSessionCallbacks sessionCallbacks = castController.sessionListener;
                    SessionManager sessionManager = castContext.getSessionManager();
                    sessionManager.addSessionManagerListener(sessionCallbacks, CastSession.class);
                    Preconditions.checkMainThread();
                    CommandHandler commandHandler = castController.castStateListener;
                    Preconditions.checkNotNull(commandHandler);
                    castContext.addCastStateListener(commandHandler);
                    Preconditions.checkMainThread();
                    CastSession session = sessionManager.getCurrentCastSession();
                    if(session != null) {
                        Preconditions.checkMainThread();
                        // An existing session's media client is attached even when it is not
                        // connected.
                        castController.setRemoteMediaClient(session.getRemoteMediaClient());
                        // The status runnable is queued only for a connected session and only when
                        // reconnection is enabled.
                        if(session.isConnected() && castController.reconnectEnabled) {
                            castController.mainHandler.post(castController.statusRunnable);
                        }
                    }
                }
                Intrinsics.checkNotNull(castContext);
                ((Function1)this.argument).invoke(castContext);
                return Unit.INSTANCE;
            }
            default: {
                Attempt attempt = (Attempt)object;
                PromptBridge prompt = (PromptBridge)this.target;
                // A failed attempt must carry an error; it is reported and the prompt is cancelled
                // so the page is not left waiting.
                if(attempt.failed) {
                    ErrorRelay relay = prompt.host.errors;
                    Throwable throwable = attempt.error;
                    Objects.requireNonNull(throwable);
                    relay.report(throwable);
                    ((JsPromptResult)this.argument).cancel();
                }
                else {
                    String s = (String)attempt.value;
                    JsPromptResult jsPromptResult = (JsPromptResult)this.argument;
                    // A successful attempt with a null value also cancels rather than confirming
                    // with an empty answer.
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
