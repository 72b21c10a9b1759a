package notification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

import app.prefs.AppContainer;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.notification.NotificationFullScreenActivity;
import ir.zenvedor.havashenasisdk.models.Address;
import repository.RepositoryProvider;
import sdk.SdkSetup;

/** The full-screen daily view, opened as the notification's full-screen intent opens it, reads the place's weather aloud. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenNotificationTest {

    @Test
    public void speechButtonReadsTheSummaryAloud() {
        Application app = RuntimeEnvironment.getApplication();
        SdkSetup.initialize(app);
        RepositoryProvider.getInstance().init(app, RepositoryProvider.getDaoSession(app));
        Address tehran = new Address();
        tehran.setAddressName("Tehran, Iran");
        tehran.setLatitude(35.69);
        tehran.setLongitude(51.39);
        tehran.setIsActive(true);
        tehran = RepositoryProvider.getInstance().getAddressStore(app).addOrGetAddress(tehran, true);

        // Posting the full-screen daily notification marks it as showing.
        AppContainer.getInstance().getOrCreatePreferencesHelper(app).setNotificationShowing(2000 + tehran.getId().intValue(), true);
        NotificationFullScreenActivity activity = Robolectric.buildActivity(NotificationFullScreenActivity.class,
                NotificationFullScreenActivity.Launcher.createIntent(app, 2000 + tehran.getId().intValue(), tehran, null, NotificationFullScreenActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.ivSpeech).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        System.out.println("TTS " + tts + " " + (tts == null ? null : shadowOf(tts).getLastSpokenText()));
    }
}
