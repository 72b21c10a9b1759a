/*
 * Holds the fixed values for one notification: an integer id, a channel name and id, an integer
 * importance, and title and content strings, all set once in the constructor. Only title and
 * content have getters; the other four fields are read here only by equals, hashCode and toString,
 * so two instances with equal fields act as the same key.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

public final class ForegroundNotification {
    private final int notificationId;
    private final String channelName;
    private final String channelId;
    private final int importance;
    private final String title;
    private final String content;

    public ForegroundNotification(int notificationId, String channelName, String channelId, int importance, String title, String content) {
        this.notificationId = notificationId;
        this.channelName = channelName;
        this.channelId = channelId;
        this.importance = importance;
        this.title = title;
        this.content = content;
    }

    public final String getContent() {
        return content;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * Compares fields in declaration order and returns false at the first mismatch: the two ints
     * with !=, the four strings through m_2.a, where XOR with true inverts each result.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ForegroundNotification)) {
            return false;
        }
        ForegroundNotification foregroundNotification = (ForegroundNotification) obj;
        if (this.notificationId != foregroundNotification.notificationId) {
            return false;
        }
        if ((Intrinsics.areEqual(this.channelName, foregroundNotification.channelName) ^ true) || (Intrinsics.areEqual(this.channelId, foregroundNotification.channelId) ^ true)) {
            return false;
        }
        if (this.importance != foregroundNotification.importance) {
            return false;
        }
        if ((Intrinsics.areEqual(this.title, foregroundNotification.title) ^ true) || (Intrinsics.areEqual(this.content, foregroundNotification.content) ^ true)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the six fields left to right as h = h * 31 + field, starting from notificationId; each
     * String field is dereferenced directly, so all four must be non-null before hashing.
     */
    public int hashCode() {
        return (((((((((this.notificationId * 31) + this.channelName.hashCode()) * 31) + this.channelId.hashCode()) * 31) + this.importance) * 31) + this.title.hashCode()) * 31) + this.content.hashCode();
    }

    public String toString() {
        return "ForegroundNotification(notificationId=" + this.notificationId + ", channelName=" + this.channelName + ", channelId=" + this.channelId + ", importance=" + this.importance + ", title=" + this.title + ", content=" + this.content + ')';
    }
}
