/*
 * Shows a fixed list of three notification styles as selectable rows, each with a name, two
 * preview images and a check mark. The constructor builds the list and fetches the preferences.
 * Bind reads the stored style id to tick the matching row and wires a click that logs the tap and
 * tells the listener; on a new choice it also saves the choice and refreshes every row.
 */
package app.notification.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import app.analytics.FirebaseEvents;
import app.analytics.NotificationEvent;

import app.core.DrawableIds;
import app.core.StringRes;

import app.events.AppEvent;

import app.model.IndexList;

import app.prefs.AppContainer;

import app.base.BindingViewHolder;

import app.ui.binding.ItemNotificationLayoutBinding;

import ir.zenvedor.havashenasi.data.local.preference.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class NotificationStyleAdapter extends RecyclerView.Adapter<BindingViewHolder<ItemNotificationLayoutBinding>> {

    /**
     * Filled once in the constructor and not changed elsewhere in this class, so getItemCount is
     * always 3.
     */
    private final List<NotificationStyle> styles;
    private PreferencesHelper preferences;
    /**
     * May be null; the click handler checks before calling it.
     */
    private LayoutSelectionListener listener;
    private final Context context;

    public NotificationStyleAdapter(Context context, LayoutSelectionListener listener) {
        this.context = context;
        this.styles = new ArrayList<>();
        this.listener = listener;

        // The preferences come from the shared AppContainer and hold the selected style id that
        // bind compares against.
        AppContainer container = AppContainer.getInstance();
        preferences = container.getOrCreatePreferencesHelper(context);

        // Style ids are the first three entries of IndexList.getIndexes(), so that list must hold
        // at least three items or get throws.
        styles.add(new NotificationStyle(
                IndexList.getIndexes().get(0),
                StringRes.notification_style_1,
                DrawableIds.notification_style_1_primary,
                DrawableIds.notification_style_1_secondary
                )
        );
        styles.add(new NotificationStyle(
                IndexList.getIndexes().get(1),
                StringRes.notification_style_2,
                DrawableIds.notification_style_2_primary,
                DrawableIds.notification_style_2_secondary
                )
        );
        styles.add(new NotificationStyle(
                IndexList.getIndexes().get(2),
                StringRes.notification_style_3,
                DrawableIds.notification_style_3_primary,
                DrawableIds.notification_style_3_secondary
                )
        );
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<ItemNotificationLayoutBinding> holder, int position) {
        holder.bind(position);
    }

    @Override
    public BindingViewHolder<ItemNotificationLayoutBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        ItemNotificationLayoutBinding binding = ItemNotificationLayoutBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );

        return new StyleViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    public final class StyleViewHolder extends BindingViewHolder<ItemNotificationLayoutBinding> {
        public StyleViewHolder(ItemNotificationLayoutBinding binding) {
            super(binding);
        }

        /**
         * selectedIndex is the stored id captured when the row was bound; it is not read again
         * here.
         */
        private static void onStyleClicked(NotificationStyleAdapter adapter, NotificationStyle style, int selectedIndex, View it) {
            FirebaseEvents.logClick(NotificationEvent.NOTIFICATION_ITEM_LAYOUT);

            LayoutSelectionListener listener = adapter.listener;
            // The listener is told on every tap, including a tap on the style that is already
            // selected.
            if (listener != null) {
                listener.onLayoutSelected(style);
            }

            // Only a different style is saved. For example, if the stored id equals the second
            // entry, tapping that row logs and notifies but writes nothing. Otherwise
            // notifyDataSetChanged rebinds all rows, which moves the check mark and refreshes each
            // row's captured selection, and then AppEvent.CHANGE_STYLE_LAYOUT_ONGOING_NOTIFICATION
            // is posted on the default EventBus.
            if (style.getStyleId() != selectedIndex) {
                adapter.preferences.setNotificationStyle(style.getStyleId());
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(AppEvent.CHANGE_STYLE_LAYOUT_ONGOING_NOTIFICATION);

            }
        }

        @Override
        public void bind(int position) {
            super.bind(position);

            NotificationStyle style = styles.get(position);

            // Read on every bind, so after a saved change and refresh each row sees the new id.
            int selectedStyle = preferences.getNotificationStyle();

            Glide.with(context)
                    .load(style.getPrimaryImageRes())
                    .signature(new ObjectKey("1.48"))
                    .into(getBinding().ivPrimary);

            Glide.with(context)
                    .load(style.getSecondaryImageRes())
                    .signature(new ObjectKey("1.48"))
                    .into(getBinding().ivSecondary);

            getBinding().tvName.setText(context.getString(style.getNameRes()));

            getBinding().layoutItem.setOnClickListener(view -> onStyleClicked(NotificationStyleAdapter.this, style, selectedStyle, view));

            getBinding().checkSelected.setChecked(style.getStyleId() == selectedStyle);
        }
    }
}
