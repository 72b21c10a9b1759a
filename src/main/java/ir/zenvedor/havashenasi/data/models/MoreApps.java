/*
 * Holds a single serializable string under the annotation name "moreapp"; it starts as an empty
 * string, and the setter passes each new value to m_2.f before storing it.
 */
package ir.zenvedor.havashenasi.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * A {@link Serializable} model holding the "more apps" value as a single string.
 */
public final class MoreApps implements Serializable {

    /**
     * The SerializedName annotation carries the key "moreapp", which differs from the field name.
     */
    @SerializedName("moreapp")
    private String moreApps = "";

    /**
     * Gets the more apps value as a single string.
     *
     * @return The more apps value.
     */
    public final String getMoreApps() {
        return this.moreApps;
    }

    /**
     * Sets the more apps value as a single string.
     *
     * @param moreApps The new more apps value.
     */
    public final void setMoreApps(String moreApps) {
        Intrinsics.checkNotNullParameter(moreApps, "<set-?>");
        this.moreApps = moreApps;
    }
}
