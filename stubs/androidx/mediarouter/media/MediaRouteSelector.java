package androidx.mediarouter.media;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for androidx.mediarouter's MediaRouteSelector: the control categories a route must offer one of. */
public final class MediaRouteSelector {
    private final List<String> controlCategories;

    MediaRouteSelector(List<String> controlCategories) {
        this.controlCategories = controlCategories;
    }

    public List<String> getControlCategories() {
        return controlCategories;
    }

    /** Stand-in for MediaRouteSelector.Builder. */
    public static final class Builder {
        private final List<String> controlCategories = new ArrayList<>();

        public Builder addControlCategory(String category) {
            controlCategories.add(category);
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(new ArrayList<>(controlCategories));
        }
    }
}
