/*
 * Creates view models for the home screen using the context given at construction.
 */
package app.home;

import android.content.Context;

import androidx.lifecycle.v0_2;
import androidx.lifecycle.y0_2;
import androidx.lifecycle.z0_2;

import eh.b_2;

import f1.a_2;

import kotlin.jvm.internal.Intrinsics;

public final class HomeViewModelFactory implements y0_2.c_2 {
    private Context context;

    public HomeViewModelFactory(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public <T extends v0_2> T a(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Ignores modelClass and always builds a new HomeViewModel from the stored context.
        return (T) new HomeViewModel(this.context);
    }

    @Override
    public v0_2 b(b_2 modelClass, a_2 extras) {
        // Both extras overloads hand the call to z0_2 together with this factory.
        return z0_2.a(this, modelClass, extras);
    }

    @Override
    public v0_2 c(Class modelClass, a_2 extras) {
        return z0_2.c(this, modelClass, extras);
    }
}
