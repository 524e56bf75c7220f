@file:JvmName("FragmentViewBindingDelegateKt")

package de.brilero.vod.ui.utils

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Creates a [FragmentViewBindingDelegate] for the reified viewbinding class [V].
 */
inline fun <reified V : ViewBinding> Fragment.viewBinding() =
    FragmentViewBindingDelegate(V::class.java, this)
