/*
 * Receives the database and RemoteService privately and declares no members beyond
 * SafeApiCaller's.
 */
package app.repository

import app.network.SafeApiCaller
import com.velrolio.participants.data.local.Database
import remote.RemoteService

class SettingsLocalDataSource(
    private val database: Database,
    private val remoteService: RemoteService): SafeApiCaller() {


}
