/*
 * Gson-parsed reply listing SaferZone items under the "safe_zones" key.
 */
package app.network2

import com.google.gson.annotations.SerializedName
import com.velrolio.participants.models.SaferZone

class SafeZonesResponse(@SerializedName("safe_zones") val safeZones: List<SaferZone>)
