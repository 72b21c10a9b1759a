/*
 * README's start command (not part of the test suite: its name doesn't match surefire's patterns).
 * Launches the app's launcher activity by its launcher intent under Robolectric, or by the intent
 * action and extras given as -Dstart.action=... -Dstart.extras=key=value,key=value, lets the main
 * looper settle, prints the texts visible on the screen and writes target/screen.png.
 * -Dstart.place=NAME@LAT,LNG makes it a later launch: the welcome screen done and that place saved.
 */
package ir.zenvedor.havashenasi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * NATIVE graphics mode makes root.draw render real pixels for the PNG. The qualifiers fix a
 * phone-sized screen at xxhdpi, so the decor view has a width and height to size the bitmap from.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String place = System.getProperty("start.place", "");
        // Only a value containing '@' sets up a saved place, so an empty or malformed property
        // leaves a first launch. The SDK, preferences and repository are initialized here by hand
        // because the address store is used before any activity exists.
        if (place.contains("@")) {
            sdk.SdkSetup.initialize(RuntimeEnvironment.getApplication());
            // Passing false is what marks the welcome screen as done, as in the other tests'
            // saved-place setup.
            app.prefs.AppContainer.getInstance().getOrCreatePreferencesHelper(RuntimeEnvironment.getApplication()).setWelcomeScreenShown(false);
            repository.RepositoryProvider.getInstance().init(RuntimeEnvironment.getApplication(), repository.RepositoryProvider.getDaoSession(RuntimeEnvironment.getApplication()));
            ir.zenvedor.havashenasisdk.models.Address address = new ir.zenvedor.havashenasisdk.models.Address();
            String[] at = place.substring(place.lastIndexOf('@') + 1).split(",");
            address.setAddressName(place.substring(0, place.lastIndexOf('@')));
            address.setLatitude(Double.parseDouble(at[0]));
            address.setLongitude(Double.parseDouble(at[1]));
            // The place is saved as active, through addOrGetAddress.
            address.setIsActive(true);
            repository.RepositoryProvider.getInstance().getAddressStore(RuntimeEnvironment.getApplication()).addOrGetAddress(address, true);
        }
        // The launcher activity is looked up from the manifest rather than named in code. When
        // several activities match, the first one is used.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        String name = found.get(0).activityInfo.name;
        // Copying the launcher intent keeps ACTION_MAIN and the launcher category. A given
        // start.action replaces the whole intent and drops the category, but keeps the same target
        // class.
        Intent intent = new Intent(launcher).setClassName(RuntimeEnvironment.getApplication(), name);
        String action = System.getProperty("start.action", "");
        if (!action.isEmpty()) intent = new Intent(action).setClassName(RuntimeEnvironment.getApplication(), name);
        // Pairs without '=' are skipped, so the empty default adds no extras. Only the first '='
        // splits key from value, so a value may itself contain '='. Whole integers become long
        // extras (days=3 gives 3L), exact true or false become booleans, and anything else becomes
        // a string. An integer beyond the long range throws NumberFormatException.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            if (!pair.contains("=")) continue;
            String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
            if (value.matches("-?\\d+")) intent.putExtra(key, Long.parseLong(value));
            else if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        // The cast is unchecked because the class comes from a name string. setup drives the
        // activity through creation to a resumed, visible state.
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(name), intent).setup();
        // Twenty rounds of 500 ms of main-looper time plus 100 ms of real sleep give queued posts
        // about 10 simulated seconds and background threads about 2 real seconds before the screen
        // is read.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        View root = controller.get().getWindow().getDecorView();
        System.out.println("== " + name + " shows:");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size. target/screen.png is relative to the
        // working directory, so FileOutputStream throws if target does not exist.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screen.png");
    }

    /**
     * Walks the tree depth-first in child order and prints each non-empty TextView text, including
     * subclasses such as buttons. A view that is not shown prunes its whole subtree, because
     * isShown also requires every ancestor to be visible.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
