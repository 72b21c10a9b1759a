/*
 * Binds a settings row layout whose LinearLayoutCompat root contains five plain icons, a theme
 * icon, several containers, text views, a switch and a separator. inflate builds
 * LayoutIds.settings_row and hands it to bind, which resolves twenty-one required children by id
 * in a fixed order and throws on the first one absent. Several fields are filled from ids that
 * ForecastItemBinding also reads, sometimes under a different field name and view type, so field
 * names here do not always match id names. Once built, the binding's references never change.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weathertheme.theme.customview.themeview.ThemeIconImageView;

import app.core.LayoutIds;
import app.core.ResourceIds;

public final class SettingsRowBinding implements ViewBinding {

    private final LinearLayoutCompat root;

    public final AppCompatImageView ivHomePage;

    public final AppCompatImageView ivDrag;

    public final AppCompatImageView ivDelete;

    public final AppCompatImageView ivCurrentLocation;

    public final AppCompatImageView ivHouse;

    public final ThemeIconImageView ivWeatherSummary;

    public final RelativeLayout topBar;

    /**
     * Filled from ResourceIds.detailsLayout, which ForecastItemBinding reads as a LinearLayout; in
     * this layout the view under that id must be a ConstraintLayout.
     */
    public final ConstraintLayout rootView;

    /**
     * Filled from ResourceIds.firstRow, which ForecastItemBinding reads as a RelativeLayout; in
     * this layout the view under that id must be a LinearLayoutCompat.
     */
    public final LinearLayoutCompat listHeader;

    public final LinearLayoutCompat listFooter;

    public final TextView lblAddedLocation;

    /**
     * Must be an AppCompatTextView, unlike the other text fields, which accept any TextView.
     */
    public final AppCompatTextView valueText;

    public final LinearLayout sectionLayout;

    public final RelativeLayout switchContainer;

    public final Switch swEnableCurrentLocation;

    public final TextView textOne;

    /**
     * Filled from ResourceIds.valueText, the id behind ForecastItemBinding's valueText field; this
     * class's own valueText comes from settingsValueText instead.
     */
    public final TextView tvTime;

    public final TextView tvWeatherSummary;

    /**
     * Filled from ResourceIds.footerText.
     */
    public final TextView tvTemperature;

    public final View viewLine;

    private SettingsRowBinding(LinearLayoutCompat root, AppCompatImageView firstIcon,
            AppCompatImageView secondIcon, AppCompatImageView thirdIcon,
            AppCompatImageView fourthIcon, AppCompatImageView fifthIcon,
            ThemeIconImageView themeIcon, RelativeLayout topBar, ConstraintLayout rowLayout,
            LinearLayoutCompat listHeader, LinearLayoutCompat listFooter, TextView labelText,
            AppCompatTextView valueText, LinearLayout sectionLayout,
            RelativeLayout switchContainer, Switch toggleSwitch, TextView textOne,
            TextView textTwo, TextView textThree, TextView textFour, View separator) {
        this.root = root;
        this.ivHomePage = firstIcon;
        this.ivDrag = secondIcon;
        this.ivDelete = thirdIcon;
        this.ivCurrentLocation = fourthIcon;
        this.ivHouse = fifthIcon;
        this.ivWeatherSummary = themeIcon;
        this.topBar = topBar;
        this.rootView = rowLayout;
        this.listHeader = listHeader;
        this.listFooter = listFooter;
        this.lblAddedLocation = labelText;
        this.valueText = valueText;
        this.sectionLayout = sectionLayout;
        this.switchContainer = switchContainer;
        this.swEnableCurrentLocation = toggleSwitch;
        this.textOne = textOne;
        this.tvTime = textTwo;
        this.tvWeatherSummary = textThree;
        this.tvTemperature = textFour;
        this.viewLine = separator;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static SettingsRowBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the row's own root; when attachToParent is
        // true, addView appends the row as the parent's last child.
        View root = inflater.inflate(LayoutIds.settings_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsRowBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // id tracks the current lookup, and breaking out leaves it pointing at the absent view.
        // For instance, if the five icons and theme icon resolve but topBar does not, the message
        // names ResourceIds.topBar and rowLayout onward are skipped.
        missingId: {
            id = ResourceIds.settingsFirstIcon;
            AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = ResourceIds.settingsSecondIcon;
            AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = ResourceIds.settingsThirdIcon;
            AppCompatImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = ResourceIds.settingsFourthIcon;
            AppCompatImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
            if (fourthIcon == null) {
                break missingId;
            }

            id = ResourceIds.settingsFifthIcon;
            AppCompatImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
            if (fifthIcon == null) {
                break missingId;
            }

            id = ResourceIds.themeIcon;
            ThemeIconImageView themeIcon = ViewBindings.findChildViewById(rootView, id);
            if (themeIcon == null) {
                break missingId;
            }

            id = ResourceIds.topBar;
            RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = ResourceIds.detailsLayout;
            // findChildViewById is generic, so its result type is inferred from this declaration;
            // if the view under this id is not a ConstraintLayout, the implicit cast throws
            // ClassCastException instead of reaching the missing-view message.
            ConstraintLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout == null) {
                break missingId;
            }

            id = ResourceIds.firstRow;
            LinearLayoutCompat listHeader = ViewBindings.findChildViewById(rootView, id);
            if (listHeader == null) {
                break missingId;
            }

            id = ResourceIds.listFooter;
            LinearLayoutCompat listFooter = ViewBindings.findChildViewById(rootView, id);
            if (listFooter == null) {
                break missingId;
            }

            id = ResourceIds.labelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ResourceIds.settingsValueText;
            AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ResourceIds.sectionLayout;
            LinearLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout == null) {
                break missingId;
            }

            id = ResourceIds.switchContainer;
            RelativeLayout switchContainer = ViewBindings.findChildViewById(rootView, id);
            if (switchContainer == null) {
                break missingId;
            }

            id = ResourceIds.toggleSwitch;
            // android.widget.Switch is the framework class, so a view under this id that is not a
            // Switch or subclass fails the cast here.
            Switch toggleSwitch = ViewBindings.findChildViewById(rootView, id);
            if (toggleSwitch == null) {
                break missingId;
            }

            id = ResourceIds.settingsTextOne;
            TextView textOne = ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = ResourceIds.valueText;
            TextView textTwo = ViewBindings.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = ResourceIds.settingsTextThree;
            TextView textThree = ViewBindings.findChildViewById(rootView, id);
            if (textThree == null) {
                break missingId;
            }

            id = ResourceIds.footerText;
            TextView textFour = ViewBindings.findChildViewById(rootView, id);
            if (textFour == null) {
                break missingId;
            }

            id = ResourceIds.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            // Argument order must match the constructor exactly; many neighbouring parameters
            // share a type, so a swap would still compile and bind the wrong view to a field.
            return new SettingsRowBinding((LinearLayoutCompat) rootView, firstIcon, secondIcon,
                    thirdIcon, fourthIcon, fifthIcon, themeIcon, topBar, rowLayout, listHeader,
                    listFooter, labelText, valueText, sectionLayout, switchContainer, toggleSwitch,
                    textOne, textTwo, textThree, textFour, separator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // When only the last lookup fails, the message carries the resource name of
        // ResourceIds.separator.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
