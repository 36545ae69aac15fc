// Stand-in for Firebase's Kotlin entry object (not served): the receiver of its extensions.
package com.google.firebase.ktx

object Firebase
