/*
 * Hands out SettingsViewModel instances bound to the Context given at construction. Method a
 * ignores which class is requested and returns a new SettingsViewModel, while b and c pass their
 * arguments to z0_2 helpers.
 */
package app.settings2;

import android.content.Context;

import androidx.lifecycle.v0_2;
import androidx.lifecycle.y0_2;
import androidx.lifecycle.z0_2;

import eh.b_2;

import f1.a_2;

import collections.m_2;

/**
 * Factory to create SettingsViewModel with Context.
 */
public final class SettingsViewModelFactory implements y0_2.c_2 {

    /**
     * Held for the factory's lifetime and given to every model it creates.
     */
    private final Context context;

    public SettingsViewModelFactory(Context context) {
        m_2.f(context, "context");
        this.context = context;
    }

    @Override
    public <T extends v0_2 > T a(Class<T> modelClass) {
        m_2.f(modelClass, "modelClass");
        return (T) new SettingsViewModel(context);
    }

    @Override
    public v0_2 b(b_2 modelClass, a_2 extras) {
        return z0_2.a(this, modelClass, extras);
    }

    @Override
    public v0_2 c(Class modelClass, a_2 extras) {
        return z0_2.c(this, modelClass, extras);
    }
}
