/*
 * Supplies MoonPhaseViewModel instances, built with the stored context, to the lifecycle
 * view-model machinery.
 */
package app.moonphase;

import android.content.Context;

import androidx.lifecycle.v0_2;
import androidx.lifecycle.y0_2;
import androidx.lifecycle.z0_2;

import eh.b_2;

import collections.m_2;

public final class MoonPhaseViewModelFactory implements y0_2.c_2 {

    private Context context;

    public MoonPhaseViewModelFactory(Context context) {
        m_2.f(context, "context");
        this.context = context;
    }

    @Override
    public <T extends v0_2> T a(Class<T> modelClass) {
        m_2.f(modelClass, "modelClass");
        return (T) new MoonPhaseViewModel(this.context);
    }

    // Delegates to the factory interface's default implementation.
    @Override
    public v0_2 b(b_2 modelClass, f1.a_2 extras) {
        return z0_2.a(this, modelClass, extras);
    }

    // Delegates to the factory interface's default implementation.
    @Override
    public v0_2 c(Class modelClass, f1.a_2 extras) {
        return z0_2.c(this, modelClass, extras);
    }
}
