package io.flutter.embedding.android;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for Flutter's FlutterFragmentActivity: makes a {@link FlutterEngine}, shows a
 * {@link FlutterView}, configures the engine on create and cleans it up on destroy.
 */
public class FlutterFragmentActivity extends FragmentActivity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine();
        setContentView(new FlutterView(this));
        configureFlutterEngine(flutterEngine);
    }

    @Override
    protected void onDestroy() {
        // The engine is never destroyed here, unlike Flutter's activity, which destroys the engine
        // it created when the activity goes away.
        cleanUpFlutterEngine(flutterEngine);
        super.onDestroy();
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /** No plugins are generated here, so there are none to register. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
    }
}
