/*
 * Holds four int values in public static fields that are not final.
 * The named fields at the end hold the animations the code reads by name.
 */
package app.core;

import ir.zenvedor.havashenasi.R;

public final class AttrIds {

    public static int attrA = 2130772001;

    public static int attrB = 2130772002;

    public static int attrC = 2130772021;

    public static int attrD = 2130772022;

    /**
     * The named animations the code reads (view switcher and fragment transitions).
     */
    public static int enterAnim = R.anim.enter_anim;

    public static int exitAnim = R.anim.exit_anim;

    public static int switcherIn = R.anim.switcher_in;

    public static int switcherOut = R.anim.switcher_out;

}
