/*
 * Whether chat is enabled, false at start. Outside code can read it but not set it.
 */
package app.models

class ChatStatus {
    var enabled = false
        private set
}
