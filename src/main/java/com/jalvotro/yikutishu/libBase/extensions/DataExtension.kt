/*
 * Adds the receiver, or each of its elements, to a collection, and does nothing when the
 * collection is null.
 */
package com.jalvotro.yikutishu.libBase.extensions

inline fun <T : Any> T.addTo(collection: MutableCollection<T>?) {
    collection?.add(this)
}

inline fun <T> Array<T>.addAllTo(collection: MutableCollection<T>?) {
    collection?.addAll(this)
}

inline fun <T> Collection<T>.addAllTo(collection: MutableCollection<T>?) {
    collection?.addAll(this)
}
