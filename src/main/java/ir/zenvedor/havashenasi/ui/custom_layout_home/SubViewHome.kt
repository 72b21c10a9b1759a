/*
 * Holds a named entry with mutable reposition and visibility flags; clone returns a shallow copy
 * via Object.clone.
 */
package ir.zenvedor.havashenasi.ui.custom_layout_home

data class SubViewHome(
    val name: String,
    var canChangePosition: Boolean,
    var isVisible: Boolean
) : Cloneable {
    public override fun clone(): Any {
        return super.clone()
    }
}
