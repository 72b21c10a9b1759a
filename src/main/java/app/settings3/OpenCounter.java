/*
 * Counts app opens in preferences and checks counts against the fixed open counts of the single
 * DEFAULT tier. incrementOpenCount reads pref_count_open_time, adds one and writes it back. It
 * returns 0 without touching storage when no application instance exists. isOpenCountTier and
 * hasTierAbove test a count against the tier's set {1, 2, 5}.
 */
package app.settings3;

import android.annotation.SuppressLint;
import android.content.Context;

import app.core.StringRes;

import ir.zenvedor.havashenasi.BaseApplication;

import java.util.HashSet;
import java.util.Iterator;

import kotlin.collections.SetsKt;

import utils.PreferenceUtils;

@SuppressLint("LogNotTimber")
public final class OpenCounter {
    public final static OpenCounter instance = new OpenCounter();

    private OpenCounter() {
    }

    private Integer getOpenCount(Context context) {
        return PreferenceUtils.getInt(context, "pref_count_open_time", 0);
    }

    /**
     * Tests exact membership only, so 3 gives false and 5 gives true. It is also false when no
     * application instance exists.
     */
    public boolean isOpenCountTier(int openCount) {
        BaseApplication application = BaseApplication.Companion.getInstance();
        return application != null && instance.getTier().getOpenCounts().contains(openCount);
    }

    /**
     * Starts from 0 when nothing is stored, so the first call writes and returns 1.
     */
    public int incrementOpenCount() {
        int i = 0;
        BaseApplication application = BaseApplication.Companion.getInstance();

        if (application != null) {
            int newValue = instance.getOpenCount(application) + 1;
            PreferenceUtils.putInt(application, "pref_count_open_time", newValue);
            return newValue;
        }
        return i;
    }

    public OpenCountTier getTier() {
        return OpenCountTier.DEFAULT;
    }

    /**
     * True if any tier count is larger than openCount. For example, 4 gives true because of 5,
     * while 5 or more gives false. The loop keeps scanning after a match.
     */
    public boolean hasTierAbove(int openCount) {
        Iterable<Integer> openCounts = getTier().getOpenCounts();
        boolean result = false;
        Iterator<Integer> iterator = openCounts.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            int count = ((Number) element).intValue();
            if (count > openCount) {
                result = true;
            }
        }
        return result;
    }

    public enum OpenCountTier {
        /**
         * The tier's open counts are 1, 2 and 5; the two caps are the StringRes values named here.
         */
        DEFAULT(SetsKt.hashSetOf(new Integer[]{1, 2, 5}), StringRes.primary_cap, StringRes.secondary_cap);

        private final HashSet<Integer> openCounts;
        private final int primaryCap;
        private final int secondaryCap;

        OpenCountTier(HashSet<Integer> openCounts, int primaryCap, int secondaryCap) {
            this.openCounts = openCounts;
            this.primaryCap = primaryCap;
            this.secondaryCap = secondaryCap;
        }

        public final HashSet<Integer> getOpenCounts() {
            return this.openCounts;
        }

        public final int getSecondaryCap() {
            return this.secondaryCap;
        }

        public final int getPrimaryCap() {
            return this.primaryCap;
        }
    }
}
