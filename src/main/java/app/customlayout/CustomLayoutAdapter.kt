/*
 * Backs the reorderable list of home sections used for layout customization, holding the working
 * order in homes and a snapshot taken in updateHomes. Touching a row's drag handle starts an
 * ItemTouchHelper drag, and onMove shifts items one step at a time. onDragFinished then logs the
 * change and tells OnOrderChangedListener whether the list now differs from the snapshot. Tapping
 * a row's toggle flips that section's visibility and reports the same comparison.
 * setItemTouchHelper must be called before drags can begin.
 */
package app.customlayout

import app.analytics.CustomLayoutEvent
import app.analytics.FirebaseEvents
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.core.DrawableIds
import app.core.StringRes
import databinding.ItemCustomLayoutBinding
import ir.zenvedor.havashenasi.ui.custom_layout_home.SubViewHome
import app.notifications.ItemMoveCallback

/**
 * Adapter for managing the list of [SubViewHome] items in the custom layout screen.
 *
 * It uses view binding for item views and provides drag/drop + visibility toggle behavior
 * through [ItemTouchHelper] integration.
 */
class CustomLayoutAdapter(private val context: Context, private val onListener: OnOrderChangedListener) :
    RecyclerView.Adapter<BindingViewHolder<ItemCustomLayoutBinding>>(), ItemMoveCallback.ItemTouchAdapter {
        /**
         * Returns the live working list, not a copy, so callers see later moves and toggles.
         */
        fun getHomes(): List<SubViewHome> {
            return homes
        }

        /**
         * Working order, changed by onMove and by visibility toggles.
         */
        private val homes: MutableList<SubViewHome> = ArrayList()
        private var itemTouchHelper: ItemTouchHelper? = null
        /**
         * Set when a drag starts from a handle and cleared in onDragFinished.
         */
        private var draggedHome: SubViewHome? = null

        /**
         * Snapshot from the last updateHomes, compared against homes with List equality, element
         * by element.
         */
        private var initialHomes: List<SubViewHome> = ArrayList()
        private var orderChanged = false

        /**
         * Replaces current list with [data] and stores a defensive copy for order-change comparison.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun updateHomes(data: List<SubViewHome>) {
            homes.clear()
            homes.addAll(data)
            // The snapshot holds clone() results rather than the same objects, so flipping
            // isVisible on an item in homes does not touch it.
            initialHomes = homes.map { it.clone() as SubViewHome }.toMutableList()
            notifyDataSetChanged()
        }

        /**
         * Attaches helper to enable drag initiation from handle.
         */
        fun setItemTouchHelper(itemTouchHelper: ItemTouchHelper) {
            // Without a helper, handle touches still record draggedHome but start no drag.
            this.itemTouchHelper = itemTouchHelper
        }

        /**
         * Moves one item within local list and notifies RecyclerView for animation consistency.
         */
        override fun onItemMove(source: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?) {
            // Both holders must be non-null or this throws. Example: with [A,B,C,D], moving 1 to 2
            // removes B, giving [A,C,D], then inserts it at 2, giving [A,C,B,D].
            val fromPos = source!!.adapterPosition
            val toPos = target!!.adapterPosition
            val home = homes.removeAt(fromPos)
            homes.add(toPos, home)
            // A targeted move notice instead of a full refresh lets RecyclerView animate the
            // single row shift.
            notifyItemMoved(fromPos, toPos)
        }

        override fun onItemDismiss(position: Int) {
            // No swipe support for custom layout list
        }

        /**
         * Finalizes drag gesture, logs the order change event
         * and reports to the listener whether the list differs from its initial state.
         */
        override fun onItemMoveFinished(fromPosition: Int, toPosition: Int) {
            super.onItemMoveFinished(fromPosition, toPosition)
            // Logged once per finished drag, whether or not the order ends up different.
            FirebaseEvents.logClick(CustomLayoutEvent.CUSTOM_LAYOUT_CHANGE_ORDER)
            draggedHome = null
            orderChanged = true
            // The flag is false when a drag returns every item to its starting place, so a round
            // trip reads as unchanged.
            onListener.onOrderChanged(homes != initialHomes)
        }

        override fun getItemCount(): Int {
            return homes.size
        }

        override fun getItemViewType(position: Int): Int {
            // Rows whose canChangePosition is false get type 1; all others get 0.
            return if (!homes[position].canChangePosition) 1 else 0
        }

        /**
         * View holder for one custom layout row.
         */
        inner class CustomLayoutViewHolder(binding: ItemCustomLayoutBinding) : BindingViewHolder<ItemCustomLayoutBinding>(binding) {
            /**
             * Applies visibility toggle UI state for one [SubViewHome].
             */
            private fun CustomLayoutViewHolder.updateToggleUi(home: SubViewHome) {
                // Icon and background both follow isVisible, so they are set together on bind and
                // after every toggle.
                binding.toggleIcon.setImageDrawable(
                    if (home.isVisible) {
                        ContextCompat.getDrawable(context, DrawableIds.visibleIcon)
                    } else {
                        ContextCompat.getDrawable(context, DrawableIds.hiddenIcon)
                    }
                )
                binding.toggleBackground.setBackgroundResource(
                    if (home.isVisible) DrawableIds.visibleBackground else DrawableIds.hiddenBackground
                )
            }

            private fun CustomLayoutViewHolder.handleToggleClick(subView: SubViewHome, adapter: CustomLayoutAdapter, view: View) {
                // The item in homes is changed in place, so the new state survives rebinds and
                // shows in getHomes.
                subView.isVisible = !subView.isVisible
                updateToggleUi(subView)
                // The logged event depends on both the section name and its new visibility.
                FirebaseEvents.logClick(
                    if (TextUtils.equals(subView.name, "RADAR")) {
                        if (subView.isVisible) {
                            CustomLayoutEvent.CUSTOM_LAYOUT_LAYOUT_RADAR_SHOW
                        } else {
                            CustomLayoutEvent.CUSTOM_LAYOUT_LAYOUT_RADAR_HIDE
                        }
                    } else if (TextUtils.equals(subView.name, "AIR_QUALITY")) {
                        if (subView.isVisible) {
                            CustomLayoutEvent.CUSTOM_LAYOUT_LAYOUT_AIR_QUALITY_SHOW
                        } else {
                            CustomLayoutEvent.CUSTOM_LAYOUT_LAYOUT_AIR_QUALITY_HIDE
                        }
                    } else if (TextUtils.equals(subView.name, "HOME_SCREEN_WIDGET")) {
                        if (subView.isVisible) {
                            CustomLayoutEvent.CUSTOM_LAYOUT_LAYOUT_HOME_SCREEN_WIDGET_SHOW
                        } else {
                            CustomLayoutEvent.CUSTOM_LAYOUT_LAYOUT_HOME_SCREEN_WIDGET_HIDE
                        }
                    } else {
                        CustomLayoutEvent.CUSTOM_LAYOUT_LAYOUT_RADAR_SHOW
                    }
                )
                // Reports through the same listener and comparison used after a drag.
                adapter.onListener.onOrderChanged(adapter.homes != adapter.initialHomes)
            }

            private fun CustomLayoutViewHolder.handleTouch(adapter: CustomLayoutAdapter, subView: SubViewHome, view: View, event: MotionEvent?): Boolean {
                if (event != null) {
                    when (event.actionMasked) {
                        MotionEvent.ACTION_DOWN -> {
                            // Dragging begins on the first touch of the handle, with no long press
                            // needed.
                            adapter.draggedHome = subView
                            adapter.itemTouchHelper?.startDrag(this)
                        }
                    }
                }
                // Returning false leaves the touch unconsumed, so the view's own handling still
                // runs.
                return false
            }

            @SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
            override fun bind(position: Int) {
                super.bind(position)
                val adapter = this@CustomLayoutAdapter
                // Reads whatever item now sits at this position, so after moves the row shows the
                // moved section.
                val subView: SubViewHome = adapter.homes[position]

                updateToggleUi(subView)

                binding.title.text = when (subView.name) {
                    "CURRENT" -> adapter.context.getString(StringRes.current)
                    "HOURLY" -> adapter.context.getString(StringRes.hourly)
                    "DAILY" -> adapter.context.getString(StringRes.daily)
                    "DETAIL" -> adapter.context.getString(StringRes.detail)
                    "SUN_MOON" -> adapter.context.getString(StringRes.sunMoon)
                    "RADAR" -> adapter.context.getString(StringRes.radar)
                    "AIR_QUALITY" -> adapter.context.getString(StringRes.airQuality)
                    "HOME_SCREEN_WIDGET" -> adapter.context.getString(StringRes.homeScreenWidget)
                    else -> adapter.context.getString(StringRes.homeScreenWidget)
                }

                // Only these five sections are active, with opaque, draggable rows; other names
                // are dimmed, with handle and toggle disabled.
                if (TextUtils.equals(subView.name, "DETAIL") || TextUtils.equals(subView.name, "SUN_MOON")
                    || TextUtils.equals(subView.name, "RADAR") || TextUtils.equals(subView.name, "AIR_QUALITY")
                    || TextUtils.equals(subView.name, "HOME_SCREEN_WIDGET")) {
                    binding.row.alpha = 1f
                    binding.toggleIcon.isEnabled = true
                    binding.dragHandle.isEnabled = true
                    // The listener captures this bind's subView, so it is replaced each time the
                    // row is rebound.
                    binding.dragHandle.setOnTouchListener { view, event -> handleTouch(adapter, subView, view, event) }
                    // DETAIL and SUN_MOON can be moved but not hidden, so their toggle is dimmed
                    // and disabled.
                    if (TextUtils.equals(subView.name, "DETAIL") || TextUtils.equals(subView.name, "SUN_MOON")) {
                        binding.toggleIcon.isEnabled = false
                        binding.toggleIcon.alpha = 0.5f
                    } else {
                        binding.toggleIcon.alpha = 1f
                        binding.toggleIcon.isEnabled = true
                        // Reset to full alpha and enabled here, since a reused row may carry the
                        // dimmed state from an earlier bind.
                        binding.toggleIcon.setOnClickListener { view -> handleToggleClick(subView, adapter, view) }
                    }
                } else {
                    binding.row.alpha = 0.5f
                    binding.toggleIcon.isEnabled = false
                    binding.dragHandle.isEnabled = false
                }
            }
        }

        /**
         * Creates a new row for each SubView item using view binding.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemCustomLayoutBinding> {
            // Each row is inflated unattached, and RecyclerView adds it to the parent itself.
            return CustomLayoutViewHolder(
                ItemCustomLayoutBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        /**
         * Binds the SubView data to the view holder.
         */
        override fun onBindViewHolder(holder: BindingViewHolder<ItemCustomLayoutBinding>, position: Int) {
            // Binding is passed to the holder, which reads homes at this position.
            holder.bind(position)
        }

        /**
         * Reports whether the list differs from the one last passed to [updateHomes].
         */
        interface OnOrderChangedListener {
            fun onOrderChanged(orderChanged: Boolean)
        }
    }
