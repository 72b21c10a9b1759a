/*
 * RecyclerView holder over a view binding, shared by the app's list and chart adapters: the
 * binding's root is the item view, and bind(position) is where a subclass fills it.
 */
package app.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BindingViewHolder<T : ViewBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root) {

    open fun bind(position: Int) {}

    open fun onBind(position: Int) = bind(position)

    fun bindViewAndGet(): T = binding
}
