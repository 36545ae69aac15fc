/*
 * Three internet reachability states; UNKNOWN means neither state is known.
 */
package com.bravalia.photowear.enums

enum class InternetConnectivityType {
    UNKNOWN,
    CONNECTED,
    DISCONNECTED,
}
