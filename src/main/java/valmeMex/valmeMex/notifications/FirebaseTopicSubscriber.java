/*
 * Subscribes this device to Firebase Cloud Messaging topics, and unsubscribes it, once a messaging
 * token is available. A lazily created singleton holds two fixed topic lists, and
 * subscribeToDefaultTopics passes both of them to subscribeToTopics. Subscribing and unsubscribing
 * both defer their work to a FirebaseTokenContainer callback, then send one request per topic and
 * log each outcome.
 */
package valmeMex.valmeMex.notifications;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import valmeMex.valmeMex.helpers.Logger;
import valmeMex.valmeMex.storage.FirebaseTokenContainer;

public class FirebaseTopicSubscriber {
    private List<String> defaultTopics;
    private List<String> specificTopics;  // Contains a list of specific topics we want to send push notifications to. (Eg. Topics for 1 specific app)

    private static FirebaseTopicSubscriber instance;

    private FirebaseTopicSubscriber() {
        // Arrays.asList gives a fixed-size list, so unlike specificTopics this list cannot be
        // added to later.
        defaultTopics = Arrays.asList("all", "android");
        specificTopics = new ArrayList<>();

        specificTopics.add("whitelabel-test");
        specificTopics.add(FirebaseTopicGenerator.convertAppGuidToTopic("00000000-0000-0000-0000-000000000000", NotificationType.UI));

    }

    /**
     * The method is synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FirebaseTopicSubscriber getInstance() {
        if (instance == null) {
            instance = new FirebaseTopicSubscriber();
        }
        return instance;
    }

    public void subscribeToDefaultTopics(Context context) {
        subscribeToTopics(context, defaultTopics);
        subscribeToTopics(context, specificTopics);
    }

    public void subscribeToTopics(final Context context, final Collection<String> topics) {
        // An empty collection returns before any token listener is registered, so no empty
        // callback is queued.
        if (topics.size() == 0 ) {
            return;
        }

        // Requests wait until the container reports a token; only its arrival matters, because the
        // token value itself is not used.
        FirebaseTokenContainer.getInstance(context).waitForToken(new FirebaseTokenContainer.OnReceiveTokenListener() {
            @Override
            public void withToken(String token) {
                for (String topic : topics) {
                    try {
                        // subscribeToTopic returns a Task whose success or failure is logged
                        // later, while the catch logs exceptions thrown when the request starts,
                        // so one failing topic does not stop the loop.
                        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                                .addOnSuccessListener(unused -> Logger.logDebug("subscribed to firebase topic: " + topic))
                                .addOnFailureListener(failure -> Logger.logDebugException("failed to subscribe to firebase topic: " + topic, failure));
                    } catch (Exception ex) {
                        Logger.logDebugException("failed to subscribe to firebase topic: " + topic, ex);
                    }
                }
            }
        });
    }

    public void unsubscribeFromTopics(final Context context, final Collection<String> topics) {
        if (topics.size() == 0 ) {
            return;
        }

        FirebaseTokenContainer.getInstance(context).waitForToken(new FirebaseTokenContainer.OnReceiveTokenListener() {
            @Override
            public void withToken(String token) {
                // This mirrors subscribeToTopics but calls unsubscribeFromTopic, with the same
                // per-topic logging and error isolation.
                for (String topic: topics) {
                    try {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                                .addOnSuccessListener(unused -> Logger.logDebug("unsubscribed from firebase topic: " + topic))
                                .addOnFailureListener(failure -> Logger.logDebugException("failed to unsubscribe from firebase topic: " + topic, failure));
                    } catch (Exception ex) {
                        Logger.logDebugException("failed to unsubscribe from firebase topic: " + topic, ex);
                    }
                }
            }
        });
    }
}
