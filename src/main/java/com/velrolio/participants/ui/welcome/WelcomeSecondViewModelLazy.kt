/*
 * Acts as a supplier that resolves a UserViewModel through Koin's getViewModel on the given
 * callbacks, using the stored qualifier, owner supplier and optional parameters supplier.
 */
package com.velrolio.participants.ui.welcome

import android.content.ComponentCallbacks
import androidx.lifecycle.ViewModel
import app.viewmodel.UserViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class WelcomeSecondViewModelLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelOwner,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The view model class is always UserViewModel, whatever the qualifier or parameters.
        return callbacks.getViewModel(qualifier, UserViewModel::class, owner, parameters)
    }
}
