/*
 * Stores one LastShowPhoneCallNotificationInfo per address as a JSON string in a private
 * preferences file, keyed by the address id written in decimal. The constructor looks up the
 * preferences once from the application context. saveInfo serializes with Gson.toJson and getInfo reads
 * back with Gson.fromJson and a TypeToken, so both sides depend on the same class shape. If no context was
 * available, prefs stays null: getInfo then always returns null and saveInfo only logs.
 */
package ir.zenvedor.havashenasi.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;

import ir.zenvedor.havashenasi.BaseApplication;

import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

/**
 * Manages the persistence of information about the last shown notification for specific addresses.
 * This class uses SharedPreferences to store and retrieve notification data, allowing for tracking
 * and managing notification statuses across different locations identified by unique address IDs.
 */
public final class LastShowNotificationInfoData {
    public static final Companion Companion = new Companion(null);

    /**
     * Null when BaseApplication had no context at construction time, and it is never retried
     * afterward.
     */
    private SharedPreferences prefs;

    public LastShowNotificationInfoData() {
        Context context = BaseApplication.Companion.getAppContext();
        // Mode 0 opens the file as private to the app.
        prefs = context != null ? context.getSharedPreferences("last_show_phone_call_pref", 0) : null;
    }

    /**
     * Retrieves the last shown notification information for a specific address.
     * @param addressId The unique identifier of the address.
     */
    public final LastShowPhoneCallNotificationInfo getInfo(long addressId) {
        SharedPreferences prefs = this.prefs;
        LastShowPhoneCallNotificationInfo info = null;
        if (prefs != null) {
            // The key for address 42 is "42"; an address with no saved entry yields null, so
            // getInfo returns null.
            String json = prefs.getString(String.valueOf(addressId), null);
            if (json != null) {
                // The anonymous subclass captures the full generic type for the deserializer.
                Type type = (new TypeToken<LastShowPhoneCallNotificationInfo>() {
                }).getType();
                info = (LastShowPhoneCallNotificationInfo) (new Gson().fromJson(json, type));
            }
        }

        return info;
    }

    /**
     * Saves the last shown notification information for a specific address.
     * @param addressId The unique identifier of the address.
     * @param lastShowPhoneCallNotificationInfo The notification information to be saved.
     */
    @SuppressLint("LogNotTimber")
    public final void saveInfo(long addressId, LastShowPhoneCallNotificationInfo lastShowPhoneCallNotificationInfo) {
        Intrinsics.checkNotNullParameter(lastShowPhoneCallNotificationInfo, "lastShowPhoneCallNotificationInfo");
        String json = new Gson().toJson(lastShowPhoneCallNotificationInfo, LastShowPhoneCallNotificationInfo.class);
        // The log line is written before the null check, so it appears even when nothing gets
        // stored.
        Log.i("PhoneCallNotification", "Save info for address " + addressId + " -> " + json);
        SharedPreferences prefs = this.prefs;
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                // apply() writes asynchronously and replaces any earlier entry for the same
                // address.
                editor.putString(String.valueOf(addressId), json).apply();
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
