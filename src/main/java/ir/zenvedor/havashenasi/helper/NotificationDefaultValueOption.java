/*
 * Four options cover every combination of two boolean defaults: A enables neither, B only
 * bad-weather warnings, C only realtime notifications, and D both. ENTRIES is built once from
 * values() through EnumEntriesKt.enumEntries, and getEntries hands back that same object.
 */
package ir.zenvedor.havashenasi.helper;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NotificationDefaultValueOption {
   /**
    * Constructor arguments are ordered as badWeatherWarningEnable, then
    * realtimeNotificationEnable.
    */
   A(false,false),
   B(true,false),
   C(false,true),
   D(true,true);

   private static final EnumEntries<NotificationDefaultValueOption> ENTRIES = EnumEntriesKt.enumEntries(values());
   private final boolean badWeatherWarningEnable;
   private final boolean realtimeNotificationEnable;

   private NotificationDefaultValueOption(boolean badWeatherWarningEnable, boolean realtimeNotificationEnable) {
      this.badWeatherWarningEnable = badWeatherWarningEnable;
      this.realtimeNotificationEnable = realtimeNotificationEnable;
   }

   public final boolean getBadWeatherWarningEnable() {
      return this.badWeatherWarningEnable;
   }

   public final boolean getRealtimeNotificationEnable() {
      return this.realtimeNotificationEnable;
   }

   public static EnumEntries<NotificationDefaultValueOption> getEntries() {
      return ENTRIES;
   }

}
