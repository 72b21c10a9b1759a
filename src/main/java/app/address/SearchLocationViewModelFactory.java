/*
 * Creates the SearchLocationViewModel of the search-location screen.
 */
package app.address;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class SearchLocationViewModelFactory implements ViewModelProvider.Factory {

    private final Context context;

    public SearchLocationViewModelFactory(Context context) {
        // The factory keeps only the application context, not the Activity it was given.
        this.context = context.getApplicationContext();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Whatever class is requested, a SearchLocationViewModel is created; the unchecked cast is
        // not checked against modelClass here.
        return (T) new SearchLocationViewModel(context);
    }
}
