/*
 * Checks that confirming the address dialog turns a stored, inactive place into an active one and
 * calls the dialog's callback exactly once. The place is stored through the AddressStore as
 * inactive, a dialog is built for the stored copy, the main looper is run so it shows, and its
 * positive button is clicked.
 */
package addressdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import ir.zenvedor.havashenasisdk.models.Address;
import kotlin.Unit;
import repository.RepositoryProvider;
import sdk.SdkSetup;
import weather.AddressStore;

/** Search adds a place: a found place is stored inactive, and the dialog's Add makes it one of the user's places. */
@RunWith(RobolectricTestRunner.class)
public class AddressDialogTest {

    @Test
    public void addActivatesTheFoundPlaceAndReportsBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SdkSetup.initialize(activity.getApplication());
        // The SDK and the repository are set up before the AddressStore is requested from it.
        RepositoryProvider.getInstance().init(activity.getApplication(), RepositoryProvider.getDaoSession(activity.getApplication()));
        AddressStore store = RepositoryProvider.getInstance().getAddressStore(activity);
        Address found = new Address();
        found.setAddressName("Paris, France");
        found.setLatitude(48.8566);
        found.setLongitude(2.3522);
        // false stores the place inactive; the returned copy carries the id used for every later
        // lookup.
        Address stored = store.addOrGetAddress(found, false);
        assertFalse(store.getAddress(stored.getId()).getIsActive());

        AtomicInteger reported = new AtomicInteger();
        AddressDialog dialog = new AddressDialog(activity, stored);
        // A Kotlin () -> Unit callback seen from Java, hence the explicit Unit.INSTANCE; the
        // counter records how many times it runs.
        dialog.setCallback(() -> {
            reported.incrementAndGet();
            return Unit.INSTANCE;
        });
        // Runs pending main-thread work so the dialog is showing before ShadowDialog is asked for
        // the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());

        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read again from the store rather than from the local object, so the activation must have
        // been saved.
        assertTrue(store.getAddress(stored.getId()).getIsActive());
        assertEquals(1, reported.get());
    }
}
