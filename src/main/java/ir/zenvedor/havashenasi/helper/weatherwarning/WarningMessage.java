/*
 * Holds one warning for one address: its type, title, message lines, measured value, level and
 * icon, all held in final fields set at construction. clone gives a shallow copy, so the message
 * list is shared with the original.
 */
package ir.zenvedor.havashenasi.helper.weatherwarning;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Message shown in a weather warning notification
 */
public final class WarningMessage implements Cloneable, Serializable {
    private final WarningType messageType;
    private final long addressId;
    private final String addressName;

    private final String title;
    private final List<String> message;
    private final Object value;

    private final int level;
    private final int msgIcon;

    @Override
    public Object clone() {
        try {
            // Object.clone cannot throw CloneNotSupportedException here because the class
            // implements Cloneable; any throwable is still passed on unchecked through rethrow.
            return super.clone();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public WarningMessage(
            WarningType messageType,
            long addressId,
            String addressName,
            String title,
            List<String> message,
            Object value,
            int level,
            int msgIcon
    ) {
        this.messageType = messageType;
        this.addressId = addressId;
        this.addressName = addressName;
        this.title = title;
        this.message = message;
        this.value = value;
        this.level = level;
        this.msgIcon = msgIcon;
    }

    /**
     * Bit 128 of mask marks msgIcon as omitted, giving -1 in place of the passed value. Other bits
     * and the marker are ignored.
     */
    public /* synthetic */ WarningMessage(WarningType messageType, long addressId, String addressName, String title, List message, Object value, int level, int msgIcon, int mask, DefaultConstructorMarker marker) {
        this(messageType, addressId, addressName, title, message, value, level, (mask & 128) != 0 ? -1 : msgIcon);
    }

    /**
     * Equality looks only at addressId, messageType and value. value is compared with areEqual, so
     * two null values match; title, text, level and icon are not compared.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WarningMessage)) return false;

        WarningMessage that = (WarningMessage) o;

        if (addressId != that.addressId) return false;
        if (messageType != that.messageType) return false;
        return Intrinsics.areEqual(value, that.value);
    }

    public long getAddressId() {
        return addressId;
    }

    public String getAddressName() {
        return addressName;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns the first line of the message list; Kotlin's first throws NoSuchElementException
     * when the list is empty.
     */
    public String getMessage() {
        return CollectionsKt.first(message);
    }

    public List<String> getMessageList() {
        return message;
    }

    public WarningType getMessageType() {
        return messageType;
    }

    public int getMsgIcon() {
        return msgIcon;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A null or empty address name gives the bare title; otherwise address "Home" and title "UV"
     * give "Home - UV".
     */
    public String getTitleWithAddressName() {
        return TextUtils.isEmpty(addressName) ? title : addressName + " - " + title;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Combines the fields equals compares (type, address id and value) with the usual
     * multiply-by-31 scheme, so equal messages hash alike.
     */
    public int hashCode() {
        int result = messageType.hashCode();
        result = 31 * result + Long.hashCode(addressId);
        return 31 * result + (value == null ? 0 : value.hashCode());
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
