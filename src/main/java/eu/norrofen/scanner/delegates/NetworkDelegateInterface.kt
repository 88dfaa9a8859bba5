/*
 * Shared contract for both network delegates: a stream of availability flags.
 */
package eu.norrofen.scanner.delegates

import io.reactivex.Observable

interface NetworkDelegateInterface {

    val networkAvailability: Observable<Boolean>
}
