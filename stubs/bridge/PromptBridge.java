package bridge;

import calls.ErrorRelay;

/** Stand-in for the web view plugin's bridge of a page's JavaScript prompts to Dart. */
public final class PromptBridge {

    /** The plugin that the bridge belongs to. */
    public static final class Host {
        public final ErrorRelay errors;

        public Host(ErrorRelay errors) {
            this.errors = errors;
        }
    }

    public final Host host;

    public PromptBridge(Host host) {
        this.host = host;
    }
}
