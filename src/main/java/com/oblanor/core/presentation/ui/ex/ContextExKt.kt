/*
 * Opens a date picker preset to today and hands the chosen date to the callback as day/month/year
 * text.
 */
package com.oblanor.core.presentation.ui.ex

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar

fun Context.showDatePicker(stringDate: (String) -> Unit) {

    val currentDate = Calendar.getInstance()
    val year = currentDate.get(Calendar.YEAR)
    val month = currentDate.get(Calendar.MONTH)
    val dayOfMonth = currentDate.get(Calendar.DAY_OF_MONTH)

    // Picker months are zero-based, hence the +1, and nothing is zero-padded: day 5, month index 2
    // and year Y give "5/3/Y".
    val picker = DatePickerDialog(
        this,
        { _, yearPicked, monthPicked, dayOfMonthChanged ->
            val date = "$dayOfMonthChanged/${monthPicked + 1}/$yearPicked"
            stringDate(date)
        },
        year,
        month,
        dayOfMonth
    )
    picker.show()
}
