/*
 * Wraps the three View.MeasureSpec mode constants so a packed measure spec can be turned into an
 * enum value and back to its raw mode int.
 */
package com.welririx.rangeBar;

import android.view.View.MeasureSpec;

public enum MeasureSpecMode {

    AT_MOST(MeasureSpec.AT_MOST),
    EXACTLY(MeasureSpec.EXACTLY),
    UNSPECIFIED(MeasureSpec.UNSPECIFIED);

    private final int mModeValue;

    MeasureSpecMode(final int modeValue) {
        mModeValue = modeValue;
    }

    public int getModeValue() {
        return mModeValue;
    }

    public static MeasureSpecMode getMode(final int modeValue) {
        // Masks off the size bits, so a spec that packs a size with EXACTLY maps to EXACTLY
        // whatever the size is.
        final int measureSpecMode = MeasureSpec.getMode(modeValue);
        for (MeasureSpecMode measureSpecModeEnum : MeasureSpecMode.values()) {
            if (measureSpecModeEnum.getModeValue() == measureSpecMode) {
                return measureSpecModeEnum;
            }
        }

        // Reached only when no constant matches the mode, so callers must handle null.
        return null;
    }
}
