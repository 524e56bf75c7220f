/*
 * Sets button text, turning <br> into newlines and dropping </br>.
 */
package com.oblanor.core.presentation.ui.ex

import androidx.appcompat.widget.AppCompatButton

fun AppCompatButton.setTextWithLineBreaker(text: String) {
    this.text = text.replace("<br>", "\n").replace("</br>", "")
}
