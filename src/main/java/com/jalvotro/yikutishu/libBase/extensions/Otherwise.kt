/*
 * Shared empty branch result; its Nothing type parameter lets it stand in for a BooleanExt of any
 * type.
 */
package com.jalvotro.yikutishu.libBase.extensions

object Otherwise : BooleanExt<Nothing>()
