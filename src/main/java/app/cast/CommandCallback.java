package app.cast;

import android.net.Uri;

import calls.MethodCall;

import castapi.BaseSession;
import castapi.CastGateway;
import castapi.SessionRegistry;
import castapi.TvSession;

import collections.Iterables;
import collections.Lists;

import com.google.android.gms.common.api.internal.BasePendingResult;

import core.NoValue;

import functions.UnaryFunction;

import guards.Guard;

import java.util.Map;

import mediacontrol.MediaClient;
import mediacontrol.MediaCommand;

import app.keys.LongKey;

import replies.ReplyChannel;

import runtime.Checks;

public final class CommandCallback implements UnaryFunction {
    public final CastController caster;
    public final ReplyChannel callback;
    public final MethodCall message;
    public final int requestId;

    public CommandCallback(MethodCall methodCall, int requestId, CastController castController, ReplyChannel replyChannel) {
        this.message = methodCall;
        this.requestId = requestId;
        this.caster = castController;
        this.callback = replyChannel;
    }

    @Override
    public final Object apply(Object object) {
        CastGateway gateway = (CastGateway)object;
        Checks.checkParameter(gateway, "value");
        // A newer start request has superseded this one
        if(Checks.equal(((String)this.message.method), "start") && this.requestId != this.caster.attemptCount) {
            this.callback.error("CAST_CANCELLED", "Casting was cancelled.", null);
            return NoValue.INSTANCE;
        }
        String s = (String)this.message.method;
        try {
            if(s != null) {
                SessionRegistry sessions = gateway.sessions;
                Object arguments = this.message.arguments;
                switch(s) {
                    case "pause": 
                    case "play": 
                    case "seek": {
                        BasePendingResult result;
                        Guard.onMainThread();
                        TvSession session = sessions.currentSession();
                        MediaClient client;
                        if(session != null) {
                            Guard.onMainThread();
                            client = session.mediaClient;
                        }
                        else {
                            client = null;
                        }
                        if(client == null) {
                            this.callback.error("NOT_CONNECTED", "Connect to a TV first.", null);
                            return NoValue.INSTANCE;
                        }
                        MediaCommand command;
                        if(s.equals("play")) {
                            Guard.onMainThread();
                            if(!client.canControl()) {
                                result = MediaClient.notAvailable();
                            }
                            else {
                                command = new MediaCommand(client, 4);
                                MediaClient.submit(command);
                                result = command;
                            }
                        }
                        else if(!s.equals("pause")) {
                            Number number = arguments instanceof Number ? ((Number)arguments) : null;
                            long position = number == null ? 0L : number.longValue();
                            if(position < 0L) {
                                position = 0L;
                            }
                            result = client.seek(new LongKey(position));
                        }
                        else {
                            Guard.onMainThread();
                            if(!client.canControl()) {
                                result = MediaClient.notAvailable();
                            }
                            else {
                                command = new MediaCommand(client, 3);
                                MediaClient.submit(command);
                                result = command;
                            }
                        }
                        result.M(new CastResultCallback(this.caster, this.callback, 1));
                        return NoValue.INSTANCE;
                    }
                    case "start": {
                        Map map = arguments instanceof Map ? ((Map)arguments) : null;
                        if(map == null) {
                            throw new IllegalArgumentException();
                        }
                        Object urlValue = map.get("url");
                        String url = urlValue instanceof String ? ((String)urlValue) : null;
                        Uri uri = Uri.parse(url == null ? "" : url);
                        // Only https addresses with a host and without user info are cast
                        if(Checks.equal(uri.getScheme(), "https")) {
                            String host = uri.getHost();
                            if(host != null && host.length() != 0) {
                                String userInfo = uri.getUserInfo();
                                if((userInfo == null || userInfo.length() == 0) && Iterables.contains(Lists.of(new String[]{}), map.get("kind"))) {
                                    this.caster.failPending("CAST_CANCELLED", "The previous casting request was replaced.");
                                    this.caster.pendingCallback = this.callback;
                                    this.caster.loadArguments = map;
                                    this.caster.mainHandler.postDelayed(this.caster.timeoutRunnable, 45000L);
                                    Guard.onMainThread();
                                    BaseSession current = sessions.currentSession();
                                    if(current != null && current.isActive()) {
                                        this.caster.loadMedia();
                                        return NoValue.INSTANCE;
                                    }
                                    this.caster.showDevicePicker();
                                    return NoValue.INSTANCE;
                                }
                            }
                        }
                        this.callback.error("UNSUPPORTED_MEDIA", "Choose a direct video stream to cast this movie.", null);
                        return NoValue.INSTANCE;
                    }
                    case "showPicker": {
                        this.caster.showDevicePicker();
                        this.callback.success(null);
                        return NoValue.INSTANCE;
                    }
                    case "stop": {
                        Guard.onMainThread();
                        sessions.endSession(true);
                        this.callback.success(null);
                        this.caster.sendStatus();
                        return NoValue.INSTANCE;
                    }
                    case "getState": {
                        this.callback.success(this.caster.buildStatus());
                        return NoValue.INSTANCE;
                    }
                    default: {
                        this.callback.notImplemented();
                        return NoValue.INSTANCE;
                    }
                }
            }
            this.callback.notImplemented();
        }
        catch(Exception unused_ex) {
            if(this.caster.pendingCallback == this.callback) {
                this.caster.failPending("CAST_FAILED", "Could not start casting. Please try again.");
            }
            else {
                this.callback.error("CAST_FAILED", "Could not control the TV. Please try again.", null);
            }
        }
        return NoValue.INSTANCE;
    }
}
