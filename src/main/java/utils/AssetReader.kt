/*
 * Reads a text file bundled in the app's assets folder.
 */
package utils

import android.content.Context

/** The whole text of assets/[name] (UTF-8). */
fun Context.readAsset(name: String): String = assets.open(name).bufferedReader().use { it.readText() }
