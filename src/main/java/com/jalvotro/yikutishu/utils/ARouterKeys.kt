/*
 * Holds the extra key that carries the initial text for the robot customer service screen.
 */
package com.jalvotro.yikutishu.utils

object ARouterKeys {
    const val RobotServiceInitContent = "robotServiceIntiContent"
}
