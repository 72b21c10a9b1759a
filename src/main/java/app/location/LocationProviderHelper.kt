/*
 * Gets one fresh device location from the fused location provider, asking for high accuracy with a
 * ten-second limit. If that fails or yields null, it falls back to the last known location.
 * Results reach the listener on the main thread. Each fetchLocation call starts a session with a
 * random UUID, and callbacks from any session that is no longer current are dropped. That happens
 * once a newer fetch replaces the session or stop clears it.
 */
package app.location

import android.content.Context
import android.location.Location
import android.os.SystemClock
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import logging.AppLogger
import java.util.UUID

class LocationProviderHelper(private val context: Context, val listener: Listener) {
  /**
   * Id of the fetch whose results may still be delivered. It is null after stop.
   */
  private var currentSession: UUID? = null
  private var cancellationSource: CancellationTokenSource? = null
  /* callback detect location */
  interface Listener {
    /* receive this message when detect location successfully*/
    fun onLocationDetected(location: Location)

    /* receive this message when detect location failed */
    fun onLocationError(messageError: String?)
  }

  private val tag: String = LocationProviderHelper::class.java.simpleName

  /* google services api provide location */
  private var fusedClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

  /* report errors thrown while delivering a result to the listener */
  private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
    AppLogger.error(throwable)
    // An exception thrown while delivering, including one from the listener's own callbacks, is
    // logged and then reported through onLocationError.
    listener.onLocationError(throwable.message)
  }

  /**
   * The Main dispatcher makes every listener callback run on the main thread.
   */
  private val coroutineContext: CoroutineContext = Dispatchers.Main + exceptionHandler
  /* using this method to get last know location */
  private fun requestLastKnownLocation(session: UUID, cause: Exception) {
    AppLogger.d("$tag \nTry to getting last known location when fetch location has Exception: ${cause.message}")
    val task = fusedClient.lastLocation
    task
        /* if was got last know location successfully */
        .addOnSuccessListener { location ->
          AppLogger.d("$tag \nGet last known location success!")
          deliverResult(session, location)
        }
        /* if was lost when get last know location */
        .addOnFailureListener { exception ->
          onLastKnownFailure(session, cause, exception)
        }
  }

  /* receive message in error callback */
  private fun onLastKnownFailure(session: UUID, cause: Exception, exception: Exception) {
    // The error from the fresh-location attempt is the one reported, not the exception from the
    // last-known lookup.
    deliverResult(session, null, cause)
  }

  /* push error message or  location */
  private fun deliverResult(
    session: UUID,
    location: Location?,
    exception: Exception? = null
  ) {
    /* check session when get location  */
    if (currentSession == session) {
      // The session is checked before the coroutine is launched. A stop that comes after the
      // launch does not stop that delivery.
      GlobalScope.launch(coroutineContext) {
        if (location != null) {
          AppLogger.d("$tag \nCurrent location is: lat: ${location.latitude} - long: ${location.longitude}")
          listener.onLocationDetected(location)
        } else {
          AppLogger.error("$tag \nDetect current location failed")
          // A null location with no exception happens when the last-known lookup succeeds but has
          // no location, and then this fixed message is used.
          val errorMessage = exception?.message ?: "location = NULL"
          listener.onLocationError(errorMessage)
        }
      }
    }
  }

  /* end get location */
  fun stop() {
    try {
      // The session is cleared first, so pending callbacks are dropped even if cancelling the
      // token throws.
      currentSession = null
      cancellationSource?.cancel()
      cancellationSource = null
    } catch (e: Exception) {
      AppLogger.error("$tag \nCancel detect location error: ${e.message}")
    }
  }

  /* request location framework */

  fun fetchLocation() {
    /* get session location */
    val session = UUID.randomUUID()
    // Replacing the session makes callbacks still pending from an earlier fetch fail the session
    // check.
    currentSession = session
    val startTime = SystemClock.elapsedRealtime()
    /* location request */
    val request: CurrentLocationRequest = CurrentLocationRequest.Builder()
        /* set mode high_priority */
        .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
        /* set max request duration */
        .setDurationMillis(1000L * 10)
        .setGranularity(2)
        .build()
    // Its token is what stop cancels to end the pending request.
    cancellationSource = CancellationTokenSource()
    //request location
    val taskFetchLocation = fusedClient.getCurrentLocation(request, cancellationSource!!.token)
    taskFetchLocation
        /* if current location request finished; fall back to last known location when it is null */
        .addOnSuccessListener { location ->
          AppLogger.d("$tag \nFetch location success! Take ${SystemClock.elapsedRealtime() - startTime} ms")
          // A successful fetch with no location is treated as a failure. The synthetic exception's
          // message is what gets reported if the last-known fallback also fails.
          if (location == null) requestLastKnownLocation(session,
              NullPointerException("Fetch location failed!"))
          else deliverResult(session, location)
        }
        /* if current location request failed */
        .addOnFailureListener { exception ->
          requestLastKnownLocation(session, exception)
        }
  }
}
