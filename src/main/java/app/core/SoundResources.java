/*
 * Holds the raw sound resource the notifications play before Android 8.0 (a short tone).
 */
package app.core;

import ir.zenvedor.havashenasi.R;

public final class SoundResources {

    public static int defaultSound = R.raw.default_sound;
}
