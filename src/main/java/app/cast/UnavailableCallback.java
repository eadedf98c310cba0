package app.cast;

import replies.ReplyChannel;

import tasks.FailureListener;

public final class UnavailableCallback implements FailureListener {
    public final ReplyChannel callback;

    public UnavailableCallback(ReplyChannel replyChannel) {
        this.callback = replyChannel;
    }

    @Override
    public void onFailure(Exception exception) {
        ReplyChannel replyChannel = this.callback;
        if(replyChannel != null) {
            replyChannel.error("CAST_UNAVAILABLE", "Google Cast is unavailable. Update Google Play services and try again.", null);
        }
    }
}
