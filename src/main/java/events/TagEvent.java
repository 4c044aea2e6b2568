package events;

/**
 * Posted on EventBus when a push-tag job ends: whether it subscribed (or removed), whether it
 * worked, a message (the tags as JSON when they were asked for) and the tag it concerned.
 */
public class TagEvent {

    public final boolean isSubscribe;
    public final boolean isSuccess;
    public final String message;
    public final String tagName;

    public TagEvent(boolean isSubscribe, boolean isSuccess, String message, String tagName) {
        this.isSubscribe = isSubscribe;
        this.isSuccess = isSuccess;
        this.message = message;
        this.tagName = tagName;
    }
}
