package app.network

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import kotlinx.coroutines.Dispatchers

/**
 * Emits LOADING, runs the fetch and, on success, the save step off the main thread, then emits the
 * fetched SUCCESS or the ERROR with its message.
 */
fun <A> networkOnlyResource(
    fetch: suspend () -> Resource<A>,
    saveFetchResult: suspend (A) -> Unit
): LiveData<Resource<A>> = liveData(Dispatchers.IO) {
    emit(Resource.loading())
    val response = fetch()
    if (response.status == Resource.Status.SUCCESS) {
        saveFetchResult(response.data!!)
    }
    emit(response)
}

/**
 * Same as networkOnlyResource, but a saved success is followed by the query's rows, which keep
 * coming as the table changes.
 */
fun <T, A> networkBoundResource(
    query: () -> LiveData<T>,
    fetch: suspend () -> Resource<A>,
    saveFetchResult: suspend (A) -> Unit
): LiveData<Resource<T?>> = liveData(Dispatchers.IO) {
    emit(Resource.loading())
    val response = fetch()
    if (response.status == Resource.Status.SUCCESS) {
        saveFetchResult(response.data!!)
        emitSource(query().map { Resource.success(it, "") })
    } else {
        emit(Resource.error(response.message ?: ""))
    }
}
