/*
 * Supplies ViewPager2 pages, one for each entry of ThemeStyles.getStyleIds(), in the set's
 * iteration order. Each page previews one entry together with the fixed styleId. createFragment
 * passes both values to a preview fragment, and its class depends on whether FeatureToggle is
 * enabled when that page is created.
 */
package ir.zenvedor.havashenasi.ui.style.preview;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.LinkedHashSet;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import features.FeatureToggle;

import themes.ThemeStyles;

public final class ThemePreviewPagerAdapter extends FragmentStateAdapter {
    private final int styleId;
    private LinkedHashSet<Integer> itemIds;

    public ThemePreviewPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, int styleId) {
        super(fragmentManager, lifecycle);
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        this.styleId = styleId;
        LinkedHashSet<Integer> styleIds = ThemeStyles.INSTANCE.getStyleIds();
        this.itemIds = styleIds;
    }

    /**
     * elementAt walks the LinkedHashSet from its first entry, so position 3 visits four entries.
     * position must stay below getItemCount.
     */
    @Override
    public Fragment createFragment(int position) {
        return FeatureToggle.INSTANCE.isEnabled()
                ? WF1ItemThemePreviewFragment.Companion.newInstance(((Number) CollectionsKt.elementAt(this.itemIds, position)).intValue(), this.styleId)
                : ItemThemePreviewFragment.Companion.newInstance(((Number) CollectionsKt.elementAt(this.itemIds, position)).intValue(), this.styleId);
    }

    /**
     * The size is read on every call, so the count follows whatever the captured set holds at that
     * moment.
     */
    @Override
    public int getItemCount() {
        return this.itemIds.size();
    }

    /**
     * Ids are positions, so fragment state kept by FragmentStateAdapter is tied to a slot rather
     * than a style id. The set's order must not change while pages exist.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
