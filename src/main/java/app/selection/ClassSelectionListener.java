/*
 * Callback for choosing a class or an address with a label resource. The nested holder supplies a
 * no-op default for onClassSelected.
 */
package app.selection;

public interface ClassSelectionListener {

    void onClassSelected(Class<ClassSelectionListener> selectedClass);

    void onAddressSelected(Long addressId, int labelRes);

    final class SelectionListenerDefaults {
        // Default behaviour of onClassSelected: does nothing.
        public static void onClassSelectedDefault(ClassSelectionListener classSelectionListener, Class<ClassSelectionListener> selectedClass) {
        }
    }
}
