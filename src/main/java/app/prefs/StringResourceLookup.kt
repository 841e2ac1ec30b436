/*
 * Maps id through listIdString to a string resource id and loads that string; unmapped ids return
 * null.
 */
package app.prefs

import android.content.Context

object StringResourceLookup {
	@JvmStatic
	fun lookupString(
			context: Context,
			id: Int,
			listIdString: Map<Int, Int>
	): String? {
		return listIdString[id]?.let {
			context.resources.getString(it)
		}
	}
}
