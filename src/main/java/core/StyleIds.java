/*
 * Style resources applied by code: the full-screen notification screen's theme.
 */
package core;

import ir.zenvedor.havashenasi.R;

public final class StyleIds {

    public static int theme = R.style.AppTheme_Fullscreen;
}
