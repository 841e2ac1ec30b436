package app.save

import app.App

internal class SaveAppCoroutine {
    /**
     * Member extension, so callers need a SaveAppCoroutine receiver in scope.
     */
    suspend fun App.runForApp() {
        StringBuilder().append("We save app : ")
        label()
        // Always fails once the app's label has been read.
        throw NullPointerException()
    }
}
