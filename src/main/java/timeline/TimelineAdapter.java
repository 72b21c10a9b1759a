/*
 * The day strip of TimelineView: one label per timestamp (seconds, shown in the place's time
 * offset), the selected one in bold; a tap selects the label and reports its index and timestamp.
 */
package timeline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.notifications.DateFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Each row is a plain TextView built in code. Only the bold typeface marks the selected row.
 */
public final class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimeViewHolder> {

    private final Context context;
    /**
     * Timestamps are in seconds. They are multiplied by 1000 for formatting.
     */
    private final ArrayList<Long> items = new ArrayList<>();
    private int timeZoneOffset;
    /**
     * Position of the bold row. Nothing clamps it, so after a shorter update (isUpdate true) it
     * can point past the end and no row is bold.
     */
    private int selectedIndex;
    private Function2<? super Integer, ? super Long, Unit> itemClickListener;

    public TimelineAdapter(Context context) {
        this.context = context;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the timestamps; a new set (isUpdate false) also moves the selection back to the
     * first one.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ArrayList<Long> timeline, int timeZoneOffset, boolean isUpdate) {
        items.clear();
        items.addAll(timeline);
        this.timeZoneOffset = timeZoneOffset;
        if (!isUpdate) {
            selectedIndex = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Both the old and the new row are redrawn, so the old one loses bold and the new one gains
     * it. Reselecting the same row simply redraws it twice. The position is not range-checked
     * here.
     */
    public void selectItem(int position) {
        int previous = selectedIndex;
        selectedIndex = position;
        notifyItemChanged(previous);
        notifyItemChanged(position);
    }

    /**
     * The listener gets the clicked index and its timestamp in seconds. It is a Function2
     * returning Unit so that a Kotlin lambda can be passed directly.
     */
    public void setItemClickListener(Function2<? super Integer, ? super Long, Unit> listener) {
        itemClickListener = listener;
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        // Converts 8 dp to pixels. For example, at density 2.0 the padding is 16 px on every side.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        return new TimeViewHolder(label);
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, int position) {
        TextView label = (TextView) holder.itemView;
        // Converts seconds to milliseconds, then formats the date as weekday abbreviation and day
        // of month in the adapter's offset.
        label.setText(DateFormatter.format(items.get(position) * 1000L, timeZoneOffset, "EEE dd"));
        label.setTypeface(position == selectedIndex ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        label.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind time, because rows can
            // shift after binding. A holder being removed reports -1, and a list cleared since
            // binding fails the size check.
            int clicked = holder.getAdapterPosition();
            if (clicked < 0 || clicked >= items.size()) return;
            // Selection moves before the listener runs, so the listener already sees the new row
            // selected.
            selectItem(clicked);
            if (itemClickListener != null) {
                itemClickListener.invoke(clicked, items.get(clicked));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class TimeViewHolder extends RecyclerView.ViewHolder {
        TimeViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
