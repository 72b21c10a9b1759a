/*
 * Shows moon phase days as cards in rows of three, one per MoonPhaseData, and tracks which day is
 * selected. setMoonPhases replaces the list, pads it to a multiple of three and calls notifyDataSetChanged(). The
 * holder's bind draws dividers from each position's column and row, blanks cells with negative
 * time, and styles each day as today, selected or plain. Today's card becomes the selection on its
 * first bind if none exists. A click replaces the selection, informs the listener, re-marks the
 * selected flags and calls notifyDataSetChanged(). calendar supplies the time zone for both the day titles and the
 * today check.
 */
package app.moonphase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BindingViewHolder;

import app.core.ColorIds;
import app.core.DrawableIds;

import app.model.MoonPhaseData;

import app.notifications.DateFormatter;

import app.ui.binding.DetailCardBinding;

import kotlin.collections.CollectionsKt;

import moon.MoonPhaseUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public final class MoonPhaseAdapter extends RecyclerView.Adapter<BindingViewHolder<DetailCardBinding>> {

    private final Context context;
    private List<MoonPhaseData> moonPhases;
    private OnMoonPhaseClickListener listener;

    /**
     * Only its time zone is used, for formatting titles and for isToday; setMoonPhases replaces
     * it.
     */
    private Calendar calendar;

    /**
     * Stays null until today's card binds or a card is clicked, and setMoonPhases never resets it,
     * so a selection outlives new data.
     */
    private MoonPhaseData selectedMoonPhase;

    public interface OnMoonPhaseClickListener {
        void onMoonPhaseClick(MoonPhaseData moonPhaseData);
    }

    public MoonPhaseAdapter(Context context, OnMoonPhaseClickListener onMoonPhaseClickListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.moonPhases = new ArrayList();
        this.listener = onMoonPhaseClickListener;
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(calendar, "getInstance(...)");
        this.calendar = calendar;
    }

    /**
     * Builds the current time in the calendar's zone, truncates it with
     * DateFormatter.truncateToDay and compares by exact millisecond equality. A phase time
     * therefore counts as today only if it holds exactly that truncated value.
     */
    private final boolean isToday(long time, Calendar calendar) {
        Calendar today = Calendar.getInstance(calendar.getTimeZone());
        DateFormatter dateFormatter = DateFormatter.INSTANCE;
        Intrinsics.checkNotNull(today);
        dateFormatter.truncateToDay(today);
        return time == today.getTimeInMillis();
    }

    @Override
    public void onBindViewHolder(BindingViewHolder<DetailCardBinding> holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(position);
    }

    @Override
    public BindingViewHolder<DetailCardBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The card is inflated without attaching it to parent, because RecyclerView adds item
        // views itself.
        DetailCardBinding detailCardBindingInflate = DetailCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(detailCardBindingInflate, "inflate(...)");
        return new MoonPhaseViewHolder(detailCardBindingInflate);
    }

    public final class MoonPhaseViewHolder extends BindingViewHolder<DetailCardBinding> {
        public MoonPhaseViewHolder(DetailCardBinding binding) {
            super(binding);
            Intrinsics.checkNotNullParameter(binding, "binding");
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            final MoonPhaseData moonPhaseData = MoonPhaseAdapter.this.moonPhases.get(position);
            DetailCardBinding detailCardBinding = bindViewAndGet();
            // divider3 is shown in the middle and right columns and left invisible (4, keeping its
            // space) in the first. For example, position 4 gives 4 % 3 = 1, so it is visible.
            if (position % 3 == 1 || position % 3 == 2) {
                detailCardBinding.divider3.setVisibility(0);
            } else {
                detailCardBinding.divider3.setVisibility(4);
            }
            // divider2 is hidden only in the right-hand column, where position % 3 is 2.
            if (position % 3 == 2) {
                detailCardBinding.divider2.setVisibility(4);
            } else {
                detailCardBinding.divider2.setVisibility(0);
            }
            // divider1 is hidden on the last three positions. Because setMoonPhases always pads
            // the list to a multiple of three, these are exactly the final row; for example, 7
            // items padded to 9 hide it at positions 6 to 8.
            if (position == MoonPhaseAdapter.this.moonPhases.size() - 1 || position == MoonPhaseAdapter.this.moonPhases.size() - 2 || position == MoonPhaseAdapter.this.moonPhases.size() - 3) {
                detailCardBinding.divider1.setVisibility(4);
            } else {
                detailCardBinding.divider1.setVisibility(0);
            }
            // Cells with negative time keep their space but show no content, take no clicks and
            // hide divider4. Because of the early return, the lines below must restore
            // clickability and content visibility for real days on a recycled holder.
            if (moonPhaseData.getTime() < 0) {
                detailCardBinding.contentLayout.setVisibility(4);
                detailCardBinding.container.setClickable(false);
                detailCardBinding.container.setOnClickListener(null);
                detailCardBinding.divider4.setVisibility(4);
                return;
            }
            detailCardBinding.container.setClickable(true);
            detailCardBinding.contentLayout.setVisibility(0);
            // The title uses the "EEE, d" pattern in the calendar's zone, giving an abbreviated
            // weekday and day of month such as "Mon, 5".
            detailCardBinding.titleText.setText(DateFormatter.INSTANCE.format("EEE, d", moonPhaseData.getTime(), MoonPhaseAdapter.this.calendar.getTimeZone()));
            // The four principal phases show their phase name in the phase colour. Every other day
            // shows its illumination as a percentage in a different colour.
            if (moonPhaseData.getPhaseName() == MoonPhaseUtils.MoonPhase.NEW_MOON || moonPhaseData.getPhaseName() == MoonPhaseUtils.MoonPhase.FIRST_QUARTER || moonPhaseData.getPhaseName() == MoonPhaseUtils.MoonPhase.THIRD_QUARTER || moonPhaseData.getPhaseName() == MoonPhaseUtils.MoonPhase.FULL_MOON) {
                TextView phaseNameView = detailCardBinding.subtitleText;
                Context context = MoonPhaseAdapter.this.context;
                MoonPhaseUtils moonPhaseUtils = MoonPhaseUtils.INSTANCE;
                MoonPhaseUtils.MoonPhase phaseName = moonPhaseData.getPhaseName();
                Intrinsics.checkNotNull(phaseName);
                phaseNameView.setText(context.getString(moonPhaseUtils.getPhaseNameRes(phaseName)));
                detailCardBinding.subtitleText.setTextColor(androidx.core.content.ContextCompat.getColor(MoonPhaseAdapter.this.context, ColorIds.phaseNameText));
            } else {
                TextView illuminationView = detailCardBinding.subtitleText;
                illuminationView.setText(kotlin.math.MathKt.roundToInt(MoonPhaseUtils.INSTANCE.toPercent(moonPhaseData.getIllumination())) + "%");
                detailCardBinding.subtitleText.setTextColor(androidx.core.content.ContextCompat.getColor(MoonPhaseAdapter.this.context, ColorIds.illuminationText));
                detailCardBinding.container.setBackgroundColor(androidx.core.content.ContextCompat.getColor(MoonPhaseAdapter.this.context, ColorIds.cardBackground));
            }
            // Today's card uses its own background and never shows divider4. It becomes the
            // selection only while nothing is selected yet, so a user's earlier pick survives
            // rebinding.
            if (MoonPhaseAdapter.this.isToday(moonPhaseData.getTime(), MoonPhaseAdapter.this.calendar)) {
                detailCardBinding.divider4.setVisibility(4);
                detailCardBinding.container.setBackground(androidx.core.content.ContextCompat.getDrawable(MoonPhaseAdapter.this.context, DrawableIds.todayBackground));
                if (MoonPhaseAdapter.this.selectedMoonPhase == null) {
                    moonPhaseData.setSelected(true);
                    MoonPhaseAdapter.this.selectedMoonPhase = moonPhaseData;
                }
            } else {
                detailCardBinding.container.setBackground(null);
                detailCardBinding.container.setBackgroundColor(androidx.core.content.ContextCompat.getColor(MoonPhaseAdapter.this.context, ColorIds.cardBackground));
                MoonPhaseData selected = MoonPhaseAdapter.this.selectedMoonPhase;
                // On other days divider4 marks the selection. It is visible only when this card's
                // time equals the selected entry's time, so equal times match even across
                // different objects.
                detailCardBinding.divider4.setVisibility(selected == null || moonPhaseData.getTime() != selected.getTime() ? 4 : 0);
            }
            detailCardBinding.valueText.setVisibility(8);
            MoonPhaseUtils moonPhaseUtils2 = MoonPhaseUtils.INSTANCE;
            int moonDrawableRes = moonPhaseUtils2.getMoonDrawableRes(moonPhaseData);
            // A resource id of 0 or less means no image is loaded for this card.
            if (moonDrawableRes > 0) {
                Context moonContext = MoonPhaseAdapter.this.context;
                AppCompatImageView moonImage = detailCardBinding.ivMoonPhase;
                Intrinsics.checkNotNullExpressionValue(moonImage, "ivMoonPhase");
                moonPhaseUtils2.loadImage(moonContext, moonDrawableRes, moonImage);
            }
            final MoonPhaseAdapter moonPhaseAdapter = MoonPhaseAdapter.this;
            // The click handler stores the selection before notifying the listener. It then clears
            // the selected flag on every entry, sets it on this one and calls notifyDataSetChanged().
            detailCardBinding.container.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    moonPhaseAdapter.selectedMoonPhase = moonPhaseData;
                    MoonPhaseAdapter.OnMoonPhaseClickListener onMoonPhaseClickListener = moonPhaseAdapter.listener;
                    if (onMoonPhaseClickListener != null) {
                        onMoonPhaseClickListener.onMoonPhaseClick(moonPhaseData);
                    }
                    Iterator it = moonPhaseAdapter.moonPhases.iterator();
                    while (it.hasNext()) {
                        ((MoonPhaseData) it.next()).setSelected(false);
                    }
                    moonPhaseData.setSelected(true);
                    moonPhaseAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The list is cleared and refilled in place rather than replaced, and the new calendar takes
     * effect for all following binds.
     */
    public final void setMoonPhases(List<MoonPhaseData> listMoonPhase, Calendar calendar) {
        Intrinsics.checkNotNullParameter(listMoonPhase, "listMoonPhase");
        Intrinsics.checkNotNullParameter(calendar, "calendar");
        this.moonPhases.clear();
        this.calendar = calendar;
        // Padding appends placeholder entries up to the next multiple of three: 7 items (7 % 3 =
        // 1) get two and become 9, 8 items get one and become 9, and 6 stay 6. An empty list stays
        // empty.
        if (listMoonPhase.size() % 3 == 0) {
            this.moonPhases.addAll(listMoonPhase);
        } else {
            // Pad with empty entries so the grid rows of three are complete.
            List<MoonPhaseData> mutableList = CollectionsKt.toMutableList(listMoonPhase);
            if (listMoonPhase.size() % 3 == 1) {
                mutableList.add(new MoonPhaseData(0L, 0L, null, 0.0d, 0.0d, null, null, false, 255, null));
                mutableList.add(new MoonPhaseData(0L, 0L, null, 0.0d, 0.0d, null, null, false, 255, null));
            } else if (listMoonPhase.size() % 3 == 2) {
                mutableList.add(new MoonPhaseData(0L, 0L, null, 0.0d, 0.0d, null, null, false, 255, null));
            }
            this.moonPhases.addAll(mutableList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.moonPhases.size();
    }
}
