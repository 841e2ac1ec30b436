/*
 * Looks up an EventViewModel through Koin on every invoke, serving as a zero-argument ViewModel
 * factory that can be supplied lazily.
 */
package com.velrolio.participants.ui.alertrecap

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import app.viewmodel.EventViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class EventViewModelSupplier(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        // The owner and parameters lambdas are forwarded without being called here, so Koin
        // decides when to evaluate them; a null qualifier or parameters lambda passes straight
        // through.
        return callbacks.getViewModel<EventViewModel>(qualifier, owner, parameters)
    }
}
