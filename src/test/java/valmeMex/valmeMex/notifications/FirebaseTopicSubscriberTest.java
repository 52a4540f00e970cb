/*
 * Tests FirebaseTopicSubscriber under Robolectric through the lines it writes to the app log. They
 * check that the default topics are subscribed at app start, that a refused topic is logged
 * without stopping the others, and that empty lists log nothing.
 */
package valmeMex.valmeMex.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import valmeMex.valmeMex.helpers.Logger;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTopicSubscriberTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Idles the main looper first, so callbacks posted to the main thread have run and logged
     * before the file is read.
     */
    private String appLog() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        return Files.readString(Paths.get(Logger.getPathToLogFile(app)));
    }

    @Test
    public void startSubscribesToDefaultTopicsOnceTokenIsKnown() throws Exception {
        String log = appLog();
        // The last topic is "ui_" followed by the app GUID, as FirebaseTopicGenerator builds it
        // from NotificationType.UI.
        for (String topic : new String[]{"all", "android", "whitelabel-test", "ui_00000000-0000-0000-0000-000000000000"}) {
            assertTrue(topic, log.contains("subscribed to firebase topic: " + topic + "\n"));
        }
    }

    @Test
    public void refusedTopicIsLoggedAndOthersGoOnAndEmptyDoesNothing() throws Exception {
        FirebaseTopicSubscriber subscriber = FirebaseTopicSubscriber.getInstance();
        // The space in "bad topic" makes the topic-name check throw IllegalArgumentException,
        // while news and sports on either side of it are still subscribed.
        subscriber.subscribeToTopics(app, Arrays.asList("news", "bad topic", "sports"));
        // Unsubscribing also treats each topic on its own: the bad one fails and news is removed.
        subscriber.unsubscribeFromTopics(app, Arrays.asList("bad topic", "news"));
        String log = appLog();
        assertTrue(log.contains("failed to subscribe to firebase topic: bad topic: java.lang.IllegalArgument"));
        assertTrue(log.contains("\nsubscribed to firebase topic: sports\n"));
        assertTrue(log.contains("failed to unsubscribe from firebase topic: bad topic: java.lang.IllegalArgument"));
        assertTrue(log.contains("\nunsubscribed from firebase topic: news\n"));

        // Comparing the whole log before and after shows that empty lists write nothing at all.
        subscriber.subscribeToTopics(app, Collections.emptyList());
        subscriber.unsubscribeFromTopics(app, Collections.emptyList());
        assertEquals(log, appLog());
    }
}
