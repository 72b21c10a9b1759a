/*
 * Builds the daily screen's view model and hands it the context given at construction.
 */
package ui.daily;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class DailyViewModelFactory implements ViewModelProvider.Factory
{
    private Context context;

    public DailyViewModelFactory(Context context) {
        this.context = context;
    }

 
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Always returns a DailyViewModel, whatever class is asked for; the cast is unchecked.
        return (T) new DailyViewModel(context);
    }
 
}
