package valmeMex.valmeMex;

import android.app.Application;
import android.content.Context;

import valmeMex.valmeMex.notifications.FirebaseTopicSubscriber;

/** Keeps the application context for the helpers that take none; subscribes to the default topics. */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        FirebaseTopicSubscriber.getInstance().subscribeToDefaultTopics(this);
    }

    public static Context getContext() {
        return context;
    }
}
