/*
 * Posted by the search field's watcher as the debounced query. It reads the Editable only when it
 * runs, so it sends whatever the field holds at that moment.
 */
package app.address;

import android.text.Editable;

final class SearchQueryRunnable implements Runnable {
  final SearchLocationFragment fragment;
  final Editable editable;

  SearchQueryRunnable(SearchLocationFragment fragment, Editable editable) {
    this.fragment = fragment;
    this.editable = editable;
  }

  @Override
  public final void run() {
    SearchLocationFragment.getViewModelOf(fragment).onQueryChanged(editable.toString());
  }
}
