/*
 * RecyclerView holder over a view binding: the adapters keep the binding and fill it in bind,
 * which subclasses override and call through super.
 */
package app.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BindingViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root) {

    open fun bind(position: Int) {
    }

    open fun onBind(position: Int) = bind(position)

    fun bindViewAndGet(): VB = binding
}
