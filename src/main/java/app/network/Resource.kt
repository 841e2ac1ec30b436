/*
 * Wraps one outcome of a data request as a status, optional data and optional message. The Factory
 * functions build each state: success takes data and a message, error takes a message with
 * optional data, and loading keeps any data but never a message.
 */
package app.network

data class Resource<out T>(val status: Status, val data: T?, val message: String?) {

    /**
     * Log output uses the label DataResult, not the class name.
     */
    override fun toString(): String = "DataResult(status=$status, data=$data, message=$message)"

    companion object Factory {
        fun <T> success(data: T, message : String): Resource<T> {
            return Resource(
                    Status.SUCCESS,
                    data,
                    message
            )
        }

        fun <T> error(message: String, data: T? = null): Resource<T> {
            return Resource(
                    Status.ERROR,
                    data,
                    message
            )
        }

        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(
                    Status.LOADING,
                    data,
                    null
            )
        }
    }
    enum class Status {
        SUCCESS,
        ERROR,
        LOADING
    }
}
