/*
 * Holds a settings data source and declares no methods.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.SettingsLocalDataSource

class PartnerViewModel(private val partnerRepository: SettingsLocalDataSource) : ViewModel()
