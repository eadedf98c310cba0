package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for Flutter's FlutterView: a focusable view where Dart's UI would be drawn. */
public final class FlutterView extends FrameLayout {

    public FlutterView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
}
