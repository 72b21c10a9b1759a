/*
 * Always builds a WeatherPageViewModel from the stored Context, whatever modelClass is requested.
 * The result is cast to T without a check.
 */
package app.selection;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ContextViewModelFactory implements ViewModelProvider.Factory {
    private Context context;

    public ContextViewModelFactory(Context context) {
        this.context = context;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new WeatherPageViewModel(this.context);
    }
}
