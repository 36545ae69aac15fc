// Stand-in for Firebase's Kotlin entry point (the library is not served here): the object that the
// Kotlin extensions of each Firebase product hang on.
package com.google.firebase.ktx

object Firebase
