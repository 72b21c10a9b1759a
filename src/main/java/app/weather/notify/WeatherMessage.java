/*
 * Immutable carrier for one realtime weather notification: its type, address, weather data,
 * triggering value and a kind code. getMessageText picks a string resource from the type according
 * to kind and formats it in a context wrapped by LocaleHelper. getAddressIdString turns the
 * address id into text for callers.
 */
package app.weather.notify;

import android.content.Context;

import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import app.locale.LocaleHelper;

public final class WeatherMessage {

  public static final Companion Companion = new Companion();

  private final RealtimeType type;
  private final Address address;
  private final WeatherEntity weather;
  private final Object value;
  private final int kind;

  public WeatherMessage(RealtimeType type, Address address, WeatherEntity weather, Object value) {
    // A kind of -1 matches no case below, so messages built here use the type's default message.
    this(type, address, weather, value, -1);
  }

  public WeatherMessage(RealtimeType type, Address address, WeatherEntity weather, Object value, int kind) {
    this.type = type;
    this.address = address;
    this.weather = weather;
    this.value = value;
    this.kind = kind;
  }

  public static final class Companion {
    private Companion() {}

    public String toIdString(Long id) {
      return id == null ? null : String.valueOf(id);
    }
  }

  public Address getAddress() {
    return address;
  }

  public int getKind() {
    return kind;
  }

  public String getAddressIdString() {
    // A missing address gives null rather than a string.
    return Companion.toIdString(address != null ? address.getId() : null);
  }

  public String getMessageText(Context context, String addressName) {
    Context localizedContext = LocaleHelper.wrapContext(context);

    // Kinds 1 and 2 both select the start message; any value outside 1 to 4 falls back to the
    // default.
    int resourceId = switch (kind) {
      case 1 -> type.getStartMessageRes();
      case 2 -> type.getStartMessageRes();
      case 3 -> type.getEndMessageRes();
      case 4 -> type.getRealtimeMessageRes();
      default -> type.getDefaultMessageRes();
    };

    String message;
    // The address name is passed as a format argument only when it is non-empty; otherwise the
    // resource is read unformatted.
    if (addressName != null && !addressName.isEmpty()) {
      message = localizedContext.getString(resourceId, addressName);
    } else {
      message = localizedContext.getString(resourceId);
    }
    return message;
  }

  public RealtimeType getType() {
    return type;
  }

  public Object getValue() {
    return value;
  }

  public WeatherEntity getWeather() {
    return weather;
  }
}
