package weather;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import app.prefs.AppContainer;

/**
 * Each test starts as a new process would: the app-wide event bus and container don't carry the
 * last test's subscribers (view models of screens it left open) or its preferences helper.
 */
public class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        AppContainer.Companion.getInstance().reset();
    }
}
