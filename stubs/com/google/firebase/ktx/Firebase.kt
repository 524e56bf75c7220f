// Stand-in for Firebase KTX (com.google.firebase:firebase-common-ktx): the `Firebase` entry point
// that the analytics and performance extensions hang on. Sends nothing anywhere.
package com.google.firebase.ktx

object Firebase
