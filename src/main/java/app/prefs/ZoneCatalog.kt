package app.prefs

import com.velrolio.participants.models.SaferZone

//region Public Implementation
/****************************************
 * Public Implementation
 ****************************************/

/**
 * Global List of [SaferZone] used as static fake datas.
 */
class ZoneCatalog {
    //region Companion
    /****************************************
     * Companion
     ****************************************/

    /**
     * Separate companion implementation.
     */
    companion object ZoneCatalogFactory {

        /**
         * Helpers that retrieves fake [SaferZone] datas.
         *
         * @return a complete list of fake [SaferZone].
         */
        fun sampleZones(): List<SaferZone> = arrayListOf(
                SaferZone(
                        1,
                        "Entrée du Festival",
                        "Text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s, when an unknown.",
                        "https://images.pexels.com/photos/1105666/pexels-photo-1105666.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=750&w=1260"
                ),
                SaferZone(
                        2,
                        "Buvette entrée",
                        "Text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s, when an unknown.",
                        "https://images.pexels.com/photos/1190297/pexels-photo-1190297.jpeg?auto=compress&cs=tinysrgb&dpr=1&w=500"
                ),
                SaferZone(
                        3,
                        "Hall 8",
                        "Text of the printing and typesetting industry. Lorem Ipsum has been the industry's standard dummy text ever since the 1500s, when an unknown.",
                        "https://images.pexels.com/photos/1540406/pexels-photo-1540406.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=750&w=1260"
                )
        )
    }
    //endregion
}
//endregion
