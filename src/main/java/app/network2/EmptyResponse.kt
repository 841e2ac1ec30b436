/*
 * Type for a reply whose body has no fields the app reads.
 */
package app.network2

class EmptyResponse
