package valmeMex.valmeMex.notifications;

import java.util.Locale;

public class FirebaseTopicGenerator {
    /** Type and GUID, in the characters FCM accepts. */
    public static String convertAppGuidToTopic(String appGuid, NotificationType type) {
        return (type.name() + "_" + appGuid).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.~%-]", "");
    }
}
