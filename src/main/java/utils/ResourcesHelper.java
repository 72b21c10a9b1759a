/*
 * Gives the Resources of the app's chosen language, for texts built outside an activity
 * (notification views).
 */
package utils;

import android.content.Context;
import android.content.res.Resources;

import app.locale.LocaleHelper;

public final class ResourcesHelper {

    private ResourcesHelper() {
    }

    public static Resources getResources(Context context) {
        return LocaleHelper.INSTANCE.wrapContext(context).getResources();
    }
}
