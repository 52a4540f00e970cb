package valmeMex.valmeMex.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

/** The install's notification token, kept in SharedPreferences, and the listeners waiting for it. */
public class FirebaseTokenContainer {
    private static FirebaseTokenContainer instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final List<OnReceiveTokenListener> waitingListeners = new ArrayList<>();

    public interface OnReceiveTokenListener {
        void withToken(String token);
    }

    private FirebaseTokenContainer(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("firebase_token", Context.MODE_PRIVATE);
    }

    /** One container per application context. */
    public static synchronized FirebaseTokenContainer getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FirebaseTokenContainer(context.getApplicationContext());
        }
        return instance;
    }

    /** Null until the token is known. */
    public String getToken() {
        return preferences.getString("token", null);
    }

    /** Calls back at once when the token is known, else when the first waiter's request answers. */
    public synchronized void waitForToken(OnReceiveTokenListener listener) {
        String token = getToken();
        if (token != null) {
            listener.withToken(token);
            return;
        }
        waitingListeners.add(listener);
        if (waitingListeners.size() == 1) {
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(this::setToken);
        }
    }

    private synchronized void setToken(String token) {
        preferences.edit().putString("token", token).apply();
        for (OnReceiveTokenListener listener : waitingListeners) {
            listener.withToken(token);
        }
        waitingListeners.clear();
    }
}
