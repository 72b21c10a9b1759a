/*
 * Describes one moon phase entry: a time and an exact time, a MoonPhase name, a phase value and an
 * illumination, plus links to the neighbouring entries and a selection flag. Entries can be
 * chained both ways through setNextPhase and setPreviousPhase, and the caller must set both sides
 * to keep the chain consistent. Only phaseValue and illumination are final; every other field can
 * be changed after construction.
 */
package app.model;

import moon.MoonPhaseUtils.MoonPhase;

public final class MoonPhaseData {
    private final double illumination;
    private final double phaseValue;
    private boolean isSelected;
    private MoonPhaseData nextPhase;
    private MoonPhase phaseName;
    private MoonPhaseData previousPhase;
    private long time;
    private long timeExactly;

    public MoonPhaseData() {
        this(0L, 0L, null, 0.0d, 0.0d, null, null, false, 255, null);
    }

    public MoonPhaseData(long time, long timeExactly, MoonPhase phaseName, double phaseValue, double illumination, MoonPhaseData nextPhase, MoonPhaseData previousPhase, boolean isSelected) {
        this.time = time;
        this.timeExactly = timeExactly;
        this.phaseName = phaseName;
        this.phaseValue = phaseValue;
        this.illumination = illumination;
        this.nextPhase = nextPhase;
        this.previousPhase = previousPhase;
        this.isSelected = isSelected;
    }

    // Each set bit of mask replaces the matching argument with its default value
    public MoonPhaseData(long time, long timeExactly, MoonPhase phaseName, double phaseValue, double illumination, MoonPhaseData nextPhase, MoonPhaseData previousPhase, boolean isSelected, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Example: mask 255, as passed by the no-argument constructor, sets all eight bits, giving
        // time and timeExactly -1, phaseName null, phaseValue and illumination -1.0, both links
        // null and isSelected false. The bit 16 test is written with == 0 and swapped branches,
        // which has the same effect as the other tests.
        this((mask & 1) != 0 ? -1L : time, (mask & 2) != 0 ? -1L : timeExactly, (mask & 4) != 0 ? null : phaseName, (mask & 8) != 0 ? -1.0d : phaseValue, (mask & 16) == 0 ? illumination : -1.0d, (mask & 32) != 0 ? null : nextPhase, (mask & 64) != 0 ? null : previousPhase, (mask & 128) != 0 ? false : isSelected);
    }

    public final double getIllumination() {
        return this.illumination;
    }

    public final MoonPhaseData getNextPhase() {
        return this.nextPhase;
    }

    public final MoonPhase getPhaseName() {
        return this.phaseName;
    }

    public final double getPhaseValue() {
        return this.phaseValue;
    }

    public final MoonPhaseData getPreviousPhase() {
        return this.previousPhase;
    }

    public final long getTime() {
        return this.time;
    }

    public final void setNextPhase(MoonPhaseData nextPhase) {
        this.nextPhase = nextPhase;
    }

    public final void setPhaseName(MoonPhase phaseName) {
        this.phaseName = phaseName;
    }

    public final void setPreviousPhase(MoonPhaseData previousPhase) {
        this.previousPhase = previousPhase;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final void setTimeExactly(long timeExactly) {
        this.timeExactly = timeExactly;
    }

    /**
     * Identity rests on time alone: two entries with the same time are equal even when their
     * phase, values, links or selection differ, and hashCode uses only time as well, so the two
     * stay consistent.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        MoonPhaseData moonPhaseData = obj instanceof MoonPhaseData ? (MoonPhaseData) obj : null;
        return moonPhaseData != null && this.time == moonPhaseData.time;
    }

    /**
     * Because setTime changes the hashed field, an entry held in a hash-based set or map must be
     * removed before its time changes and added again afterwards.
     */
    public int hashCode() {
        return Long.hashCode(this.time);
    }

    public String toString() {
        return "MoonPhaseData(time=" + this.time + ", timeExactly=" + this.timeExactly + ", phaseName=" + this.phaseName + ", phaseValue=" + this.phaseValue + ", illumination=" + this.illumination + ", nextPhase=" + this.nextPhase + ", previousPhase=" + this.previousPhase + ", isSelected=" + this.isSelected + ')';
    }
}
