/*
 * Stand-in for the vendor ad SDK's loading state of an ad unit (not public): not started, loading,
 * finished (loaded or failed).
 */
package com.tohsoft.ads.models;

public enum LoadingState {
    NONE,
    LOADING,
    FINISHED
}
