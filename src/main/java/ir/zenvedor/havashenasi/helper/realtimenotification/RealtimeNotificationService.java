/*
 * Foreground service that checks freshly loaded weather for each address against realtime alert
 * types and, after a phone unlock, may also fetch air quality and post an air-quality
 * notification. The Companion packs the reschedule flag, unlock flag, an optional address list and
 * an optional type name into an intent. It posts that intent on the main looper only when realtime
 * is enabled and the app may post notifications. onStartCommand copies the extras into
 * fields, resets per-address state for a requested type, and starts the data load. Every callback
 * path ends in continueQueues, and once the queues finish the service stops and, if asked,
 * schedules the next alarm.
 */
package ir.zenvedor.havashenasi.helper.realtimenotification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.reflect.TypeToken;
import com.weather.airquality.AirQualityModules;
import com.weather.airquality.GetAQIDataListener;
import com.weather.airquality.models.aqi.AqiAllData;


import app.settings3.RemoteConfigManager;

import com.google.gson.Gson;

import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;


import logging.AppLogger;

import app.model.ForegroundNotification;

import app.notifications.ForegroundState;
import app.notifications.NotificationScheduler;
import app.notifications.WeatherUtils;
import app.notifications.WidgetNotificationHelper;

import app.prefs.AppContainer;

import app.weather.notify.RealtimeNotificationFlags;
import app.weather.notify.RealtimeType;
import app.weather.notify.RealtimeWeatherFlags;
import app.weather.notify.WeatherMessage;

import app.core.StringRes;

import app.weather.service.BaseMultipleWeatherDataService;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class RealtimeNotificationService extends BaseMultipleWeatherDataService {
   /**
    * Read from each start intent; it defaults to true when the extra or the intent is absent.
    */
   private boolean rescheduleOnDestroy;
   /**
    * Null means every type stored in preferences is checked. Once set, it is only replaced by a
    * later intent that carries a type name, never cleared.
    */
   private RealtimeType realtimeType;
   /**
    * Gates the air-quality fetch in onWeatherLoaded; it defaults to false.
    */
   private boolean isPhoneUnlocked;
   public static final RealtimeNotificationService.Companion Companion = new Companion(null);
   private static final String EXTRA_RESCHEDULE_ON_DESTROY = "EXTRA_RESCHEDULE_ON_DESTROY";
   private static final String EXTRA_ON_PHONE_UNLOCKED = "EXTRA_ON_PHONE_UNLOCKED";
   private static final String EXTRA_LIST_ADDRESS = "EXTRA_LIST_ADDRESS";
   private static final String EXTRA_REALTIME_TYPE = "extra_realtime_type";
   /**
    * Must match the literal action sent by Companion.broadcastStop, or stop broadcasts would not
    * reach this service.
    */
   private final String broadcastAction = "ACTION_STOP_REALTIME_SERVICE";

   @Override
   public List<Long> getChosenAddressIds() {
      return getPreferencesHelper().getRealtimeNotificationAddressIds();
   }

   @Override
   public List<Address> getAddresses() {
      return loadAddresses(this);
   }

   @Override
   @SuppressLint({"InlinedApi"})
   public ForegroundNotification createForegroundNotification() {
      String title = this.getString(StringRes.realtime_service_title);
      Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
      String text = this.getString(StringRes.realtime_service_text);
      Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
      return new ForegroundNotification(1003, "Realtime Notification Service", "realtime_notification_service", 3, title, text);
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // The refresh interval comes from the remote config cache time, in milliseconds.
      this.setRefreshInterval(RemoteConfigManager.factory.getOrCreate().getCacheTimeOfFunctions().getRealtimeNotifyInterval());
   }

   @Override
   public void onNoAddress() {
      // Advancing the queue here keeps a missing location from stalling the remaining work.
      this.continueQueues();
   }

   @Override
   public void onAddressWithoutWeather(Address address) {
      Intrinsics.checkNotNullParameter(address, "address");
      this.continueQueues();
   }

   @Override
   public void onWeatherLoaded(Address address, WeatherEntity weatherEntity) {
      Intrinsics.checkNotNullParameter(address, "address");
      Intrinsics.checkNotNullParameter(weatherEntity, "weatherEntity");
      // The stored JSON list is only consulted when no single type was requested through the
      // intent.
      String listJson = this.getPreferencesHelper().getSelectedIndexRealtime();
      RealtimeType currentType = this.realtimeType;
      Map lastShownTimes = null;
      List realtimeTypes;
      if(currentType == null) {
         Object parsed;
         if(listJson != null) {
            Type listType = (new TypeToken<ArrayList<RealtimeType>>() {
            }).getType();
            parsed = new Gson().fromJson(listJson, listType);
         } else {
            parsed = null;
         }

         // When nothing is stored, realtimeTypes stays null and a null map is passed on.
         realtimeTypes = (List)parsed;
      } else {
         Intrinsics.checkNotNull(currentType);
         // A requested type becomes a one-element list, so only that type is checked.
         realtimeTypes = CollectionsKt.listOf(currentType);
      }

      if(realtimeTypes != null) {
         Iterable iterable = (Iterable)realtimeTypes;
         int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterable, 10)), 16);
         // Keys are enum names and values are the types themselves. A type listed twice keeps a
         // single entry in its first position.
         lastShownTimes = new LinkedHashMap(capacity);
         for (Object element : iterable) {
            lastShownTimes.put(((RealtimeType)element).name(), element);
         }
      }

      // The false argument and mask 8 leave the trailing parameter at its default. The callback
      // ignores the messages and decides whether to fetch air quality or advance the queue.
      RealtimeNotificationHelper.INSTANCE.checkDataForShowNotification(address, weatherEntity, lastShownTimes, false, new Function2<Long, ArrayList<WeatherMessage>, Unit>() {
         // Fetches air quality only after a phone unlock and when the flags allow it; otherwise moves on.
         public final void invoke(long id, ArrayList<WeatherMessage> weatherMessages) {
            Intrinsics.checkNotNullParameter(weatherMessages, "<anonymous parameter 1>");
            // Both conditions must hold: the start came from an unlock, and the flags allow it for
            // this address, given the pair built from 6 and 9.
            if(RealtimeNotificationService.this.isPhoneUnlocked && RealtimeNotificationFlags.shared.shouldShowAirQualityNotification(RealtimeNotificationService.this, new Pair<>(6, 9), ((Number)address.getId()).longValue())) {
               RealtimeNotificationService.this.fetchAqiAndNotify(address, weatherEntity);
            } else {
               RealtimeNotificationService.this.continueQueues();
            }

         }

         @Override
         public Unit invoke(Long id, ArrayList<WeatherMessage> weatherMessages) {
            invoke(id.longValue(), weatherMessages);
            return Unit.INSTANCE;
         }
      });
   }

   private final void fetchAqiAndNotify(Address address, WeatherEntity weatherEntity) {
      // Looks up by the address coordinates and the weather's offset, along with test data built
      // for the address.
      AirQualityModules.getInstance().getAQIDetailByLocationId(address.getLatitude(), address.getLongitude(), weatherEntity.getOffsetMillis(), WeatherUtils.INSTANCE.buildAirQualityTestData(address), new GetAQIDataListener() {
         @Override
         public void onGetLocationSuccess(AqiAllData airQualityData) {
            GetAQIDataListener.DefaultImpls.onGetLocationSuccess(this, airQualityData);
            RealtimeNotificationHelper helper = RealtimeNotificationHelper.INSTANCE;
            Context applicationContext = RealtimeNotificationService.this.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            // Posts an AIR_QUALITY message with empty text; the trailing 16 and null select that
            // constructor's default arguments.
            helper.showNotification(applicationContext, new WeatherMessage(RealtimeType.AIR_QUALITY, address, weatherEntity, ""));
            RealtimeNotificationFlags flags = RealtimeNotificationFlags.shared;
            RealtimeNotificationService service = RealtimeNotificationService.this;
            Number addressId = address.getId();
            Intrinsics.checkNotNullExpressionValue(addressId, "getId(...)");
            // The flag is reset only after the notification is shown, and the queue advances
            // afterwards.
            flags.resetAirQualityFlag(service, addressId.longValue());
            RealtimeNotificationService.this.continueQueues();
         }

         @Override
         public void onPreShowWithCacheData(AqiAllData airQualityData) {
            // The cached preview does not advance the queue; only success or error does.
            GetAQIDataListener.DefaultImpls.onPreShowWithCacheData(this, airQualityData);
         }

         @Override
         public void onGetLocationError(Throwable throwable) {
            // On failure the notification and flag reset are skipped, and the next item proceeds.
            RealtimeNotificationService.this.continueQueues();
         }
      });
   }

   private final void rescheduleAlarm() {
      AppLogger.log("Restart schedule alarm");
      NotificationScheduler scheduler = NotificationScheduler.INSTANCE;
      Context applicationContext = this.getApplicationContext();
      Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
      // Mask 6 keeps the scheduler's defaults for the two arguments after the context.
      scheduler.checkRealtimeNotification(applicationContext);
   }

   private final void stopAndReschedule() {
      // Work stops first; the alarm is scheduled only when the start intent allowed it.
      this.stopForegroundService();
      if(this.rescheduleOnDestroy) {
         this.rescheduleAlarm();
      }

   }

   @Override
   public String getBroadcastAction() {
      return this.broadcastAction;
   }

   @Override
   public void onQueuesFinished() {
      // This is the only shown path that reschedules, so it runs once all queued addresses are
      // done.
      this.stopAndReschedule();
   }

   @Override
   public void onDestroy() {
      // Widgets are refreshed before teardown so they reflect whatever this run produced.
      WidgetNotificationHelper.refreshWidgets$default(WidgetNotificationHelper.INSTANCE, this, false, null, 6, null);
      super.onDestroy();
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      super.onStartIntent(intent);
      // With realtime disabled, work stops without rescheduling an alarm, and no extras are read.
      if(this.getPreferencesHelper().isRealtimeNotificationEnabled()) {
         this.setAddressList(this.getAddressListExtra(intent));
         this.rescheduleOnDestroy = intent != null?intent.getBooleanExtra(EXTRA_RESCHEDULE_ON_DESTROY, true):true;
         this.isPhoneUnlocked = intent != null?intent.getBooleanExtra(EXTRA_ON_PHONE_UNLOCKED, false):false;
         if(intent != null) {
            String realtimeTypeExtra = intent.getStringExtra(EXTRA_REALTIME_TYPE);
            if(realtimeTypeExtra != null) {
               // valueOf throws IllegalArgumentException for a name that is not a RealtimeType
               // constant.
               this.realtimeType = RealtimeType.valueOf(realtimeTypeExtra);
               // Resets state for every stored address id, not only the addresses in this intent.
               List<Long> addressIds = AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(this).getRealtimeNotificationAddressIds();
               if(addressIds != null) {
                  for (Number addressId : addressIds) {
                     RealtimeType type = this.realtimeType;
                     Intrinsics.checkNotNull(type);
                     RealtimeWeatherFlags.shared.resetState(this, addressId.longValue(), type);
                  }
               }
            }
         }

         // The foreground notification is updated before loading begins.
         this.updateForegroundNotification();
         this.initData();
      } else {
         this.stopForegroundService();
      }

      return super.onStartCommand(intent, flags, startId);
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
         this();
      }

      // The entry points are static so that Kotlin, which reads Companion as this class rather
      // than the field, can call them as RealtimeNotificationService.Companion.start(...).
      // Uses the default value for each argument whose bit is set in mask.
      public static void startDefault(Companion companion, Context context, boolean rescheduleOnDestroy, boolean onPhoneUnlocked, RealtimeType type, ArrayList addresses, int mask, Object marker) {
         // Each mask bit restores one default: 2 sets reschedule to true, 4 sets unlock to false,
         // 8 sets type to null, and 0x10 sets addresses to null. For example, mask 26 is 2+8+16,
         // giving reschedule true, the passed unlock value, null type and null addresses.
         companion.start(context, (mask & 2) != 0 ? true : rescheduleOnDestroy, (mask & 4) != 0 ? false : onPhoneUnlocked, (mask & 8) != 0 ? null : type, (mask & 0x10) != 0 ? null : addresses);
      }

      private static void startServiceIntent(Context context, boolean rescheduleOnDestroy, boolean onPhoneUnlocked, ArrayList addresses, RealtimeType type) {
         try {
            Intent intent = new Intent(context, RealtimeNotificationService.class);
            intent.addFlags(268435456);
            intent.putExtra(EXTRA_RESCHEDULE_ON_DESTROY, rescheduleOnDestroy);
            intent.putExtra(EXTRA_ON_PHONE_UNLOCKED, onPhoneUnlocked);
            if(addresses != null) {
               intent.putParcelableArrayListExtra(EXTRA_LIST_ADDRESS, addresses);
            }

            if(type != null) {
               intent.putExtra(EXTRA_REALTIME_TYPE, type.name());
            }

            // Any exception from building or starting the intent is printed and swallowed, so
            // callers never see a failure.
            ContextCompat.startForegroundService(context, intent);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }

      public static void start(Context context, boolean rescheduleOnDestroy, boolean onPhoneUnlocked, RealtimeType type, ArrayList<Address> addresses) {
         if(context == null) {
            return;
         }
         // Both checks happen on the calling thread; if either fails, nothing is started and
         // nothing is reported.
         if(AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(context).isRealtimeNotificationEnabled() && ForegroundState.hasNotificationPermission(context)) {
            new Handler(Looper.getMainLooper()).post(() -> startServiceIntent(context, rescheduleOnDestroy, onPhoneUnlocked, addresses, type));
         }

      }

      public static void startOnPhoneUnlocked(Context context) {
         if(context != null) {
            // Mask 26 keeps onPhoneUnlocked true and forces reschedule to true, with no type or
            // address list.
            startDefault(RealtimeNotificationService.Companion, context, false, true, null, null, 26, null);
         }

      }

      public static void startForAddresses(Context context, ArrayList<Address> addressIds) {
         Intrinsics.checkNotNullParameter(addressIds, "addressIds");
         if(!addressIds.isEmpty() && context != null) {
            // Mask 14 (2+4+8) yields reschedule true, unlock false and type null, while keeping
            // the given addresses. Empty lists are ignored entirely.
            startDefault(RealtimeNotificationService.Companion, context, false, false, null, addressIds, 14, null);
         }

      }

      public static void startForType(Context context, RealtimeType type) {
         Intrinsics.checkNotNullParameter(type, "type");
         // Mask 22 (2+4+16) yields reschedule true, unlock false and no addresses, while keeping
         // the type. A null context is caught by start.
         startDefault(RealtimeNotificationService.Companion, context, false, false, type, null, 22, null);
      }

      public static void broadcastStop(Context context) {
         if(context != null) {
            Intent intent = new Intent("ACTION_STOP_REALTIME_SERVICE");
            // The action string is the same literal as broadcastAction; a null context sends
            // nothing.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
         }

      }
   }
}
