package app.cast;

import calls.MethodCall;

import replies.ReplyChannel;

import handlers.ChannelMethodHandler;

import runtime.Checks;

public final class CommandHandler implements ChannelMethodHandler {
    public final CastController caster;

    public CommandHandler(CastController castController) {
        this.caster = castController;
    }

    @Override
    public void handle(MethodCall methodCall, ReplyChannel replyChannel) {
        CastController caster = this.caster;
        if (Checks.equal((String) methodCall.method, "cancelStart")) {
            caster.attemptCount++;
            caster.failPending("CAST_CANCELLED", "Casting was cancelled.");
            replyChannel.success(null);
            return;
        }
        String method = (String) methodCall.method;
        // Every start request gets a new id so that older ones can be recognized as cancelled
        int attempt;
        if (Checks.equal(method, "start")) {
            attempt = caster.attemptCount + 1;
            caster.attemptCount = attempt;
        } else {
            attempt = caster.attemptCount;
        }
        if (Checks.equal(method, "getState") && !caster.castSupport.isAvailable()) {
            replyChannel.success(caster.buildStatus());
            return;
        }
        caster.withCastContext(replyChannel, new CommandCallback(methodCall, attempt, caster, replyChannel));
    }
}
