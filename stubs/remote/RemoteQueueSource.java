package remote;

/** Stand-in for the Cast SDK's remote queue source; the queue listener ignores events made for it. */
public final class RemoteQueueSource {
}
