/*
 * Immutable snapshot of a shown notification: a Fahrenheit and a Celsius reading as whole numbers,
 * the unit flag, and summary text. Both readings are stored exactly as given, with no conversion
 * or cross-check between them.
 */
package ir.zenvedor.havashenasi.helper;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents information about the last shown phone call notification.
 * This class holds details such as temperature values in Fahrenheit and Celsius,
 * whether the notification is displayed in Celsius format, and a summary.
 */
public final class LastShowPhoneCallNotificationInfo {
   private final long temperatureF;
   private final long temperatureC;
   private final boolean isCelsiusFormat;
   private final String summary;

   /**
    * Constructor to initialize a LastShowPhoneCallNotificationInfo object.
    * @param temperatureF The temperature in Fahrenheit.
    * @param temperatureC The temperature in Celsius.
    * @param isCelsiusFormat Flag indicating if the notification is in Celsius format.
    * @param summary The summary of the notification.
    */
   public LastShowPhoneCallNotificationInfo(long temperatureF, long temperatureC, boolean isCelsiusFormat, String summary) {
      super();
      // Only summary goes through m_2.f; the numeric fields and the flag are primitives.
      Intrinsics.checkNotNullParameter(summary, "summary");
      this.temperatureF = temperatureF;
      this.temperatureC = temperatureC;
      this.isCelsiusFormat = isCelsiusFormat;
      this.summary = summary;
   }

   public final String getSummary() {
      return this.summary;
   }

   /**
    * Retrieves the temperature based on the provided format.
    * @param isCelsius Flag indicating if the temperature is requested in Celsius format.
    */
   public final long getTemp(boolean isCelsius) {
      // The caller's argument chooses the unit, not the stored isCelsiusFormat. For example, with
      // temperatureF 77 and temperatureC 25, getTemp(true) returns 25 even when isCelsiusFormat is
      // false.
      return isCelsius ? this.temperatureC : this.temperatureF;
   }

   public final boolean isCelsiusFormat() {
      return this.isCelsiusFormat;
   }
}
