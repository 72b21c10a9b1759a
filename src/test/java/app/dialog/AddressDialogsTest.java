/*
 * Tests two address dialogs against three in-memory addresses. The picker labels rows with address
 * names and preselects the given address. On Done it passes the tapped address to the choose
 * callback and closes; Cancel runs the cancel callback and leaves the earlier choice untouched.
 * The list dialog starts from a set of selected names and toggles rows on tap. On Done it returns
 * the selected, added and removed name sets. tapRow is shared with other dialog tests.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.selection2.SingleChoiceAdapter;
import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasisdk.models.Address;
import kotlin.Unit;

/** Choosing saved locations: one with the picker, several with the list. */
@RunWith(RobolectricTestRunner.class)
public class AddressDialogsTest {

    /**
     * A bare Address with only an id and a name is enough for the labels and callbacks.
     */
    private static Address address(long id, String name) {
        Address address = new Address();
        address.setId(id);
        address.setAddressName(name);
        return address;
    }

    /** Taps the row at position of the dialog's list, as a user would. */
    static void tapRow(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.rvItems);
        // The list is measured and laid out by hand at 1000 by 2000 pixels. Without a layout pass,
        // findViewHolderForAdapterPosition returns null and the tap below fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.row).performClick();
    }

    private final List<Address> saved = Arrays.asList(address(1, "Tehran"), address(2, "Tabriz"), address(3, "Shiraz"));

    @Test
    public void pickerReturnsTheChosenAddressOrCancels() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<Address> chosen = new AtomicReference<>();
        List<String> cancels = new ArrayList<>();
        AddressPickerDialog picker = new AddressPickerDialog(activity, saved);
        assertEquals(Arrays.asList("Tehran", "Tabriz", "Shiraz"), picker.getItemLabels());
        // Kotlin function types expect a Unit result, so each Java lambda returns Unit.INSTANCE;
        // the last argument is passed as null.
        picker.showWithCallbacks(saved.get(0), a -> { chosen.set(a); return Unit.INSTANCE; }, () -> cancels.add("cancel"), null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SingleChoiceAdapter adapter = (SingleChoiceAdapter) ((RecyclerView) dialog.findViewById(R.id.rvItems)).getAdapter();
        // The adapter starts on the preselected address, Tehran at position 0.
        assertEquals(0, adapter.getSelectedPosition());
        // Position 2 is Shiraz, so Done must hand Shiraz to the callback.
        tapRow(dialog, 2);
        dialog.findViewById(R.id.btnDone).performClick();
        assertEquals("Shiraz", chosen.get().getAddressName());
        assertFalse(picker.isDialogShowing());

        new AddressPickerDialog(activity, saved)
                .show(saved.get(1), a -> { chosen.set(a); return Unit.INSTANCE; }, () -> cancels.add("cancel"), null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertEquals(1, cancels.size());
        // chosen still holds Shiraz from the first dialog, which shows the choose callback did not
        // run on Cancel.
        assertEquals("Shiraz", chosen.get().getAddressName());
    }

    @Test
    public void listReturnsSelectedAddedAndRemovedNames() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<LinkedHashSet<String>> result = new ArrayList<>();
        AddressListDialog list = new AddressListDialog(activity, saved);
        // Tehran and Tabriz start selected. Tapping row 1 then unselects Tabriz, and tapping row 2
        // selects Shiraz.
        list.show(Arrays.asList("Tehran", "Tabriz"), (selected, added, removed) -> {
            result.addAll(Arrays.asList(selected, added, removed));
            return Unit.INSTANCE;
        }, null, null);
        assertTrue(list.isDialogShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        tapRow(dialog, 1);
        tapRow(dialog, 2);
        dialog.findViewById(R.id.btnDone).performClick();
        // Traced through: selected is {Tehran, Shiraz}, added is {Shiraz} and removed is {Tabriz}.
        // LinkedHashSet keeps insertion order, which makes the list comparison stable.
        assertEquals(Arrays.asList("Tehran", "Shiraz"), new ArrayList<>(result.get(0)));
        assertEquals(Arrays.asList("Shiraz"), new ArrayList<>(result.get(1)));
        assertEquals(Arrays.asList("Tabriz"), new ArrayList<>(result.get(2)));
        assertFalse(list.isDialogShowing());
    }
}
