/*
 * Supplies Koin with a ViewModelOwner built from the given callbacks, which must be a
 * ViewModelStoreOwner.
 */
package com.velrolio.participants.ui.welcome

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class ActivityViewModelOwner(private val callbacks: ComponentCallbacks) : () -> ViewModelOwner {
    /**
     * Saved state is used only when the callbacks also implement SavedStateRegistryOwner;
     * otherwise null is passed.
     */
    override fun invoke(): ViewModelOwner =
        ViewModelOwner.from(
            callbacks as ViewModelStoreOwner,
            callbacks as? SavedStateRegistryOwner
        )
}
