/*
 * Builds a table of Adobe Target locations: a bold header row, then one row for each location in
 * the provider's original target map. Each row shows the location, its response and an editable
 * override cell prefilled from the override map. getAdobeTargetsOverride reads the rows back later
 * and collects each override that is not empty, keyed by the location text. The table is filled
 * once, from the constructor.
 */
package de.brilero.vod.ui.settings

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.ContextCompat

import de.brilero.vod.api.account.UserSessionAdobeTargetProvider
import de.brilero.vod.ui.R

class AdobeTargetsTable : TableLayout {

    /**
     * The three labels match the three cells that createTargetRow puts in each data row, which
     * gives the table three columns.
     */
    private val headerLabels = listOf("Location / mbox", "Target Response", "Manual Override")

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        populate()
    }

    private fun createHeaderRow(): TableRow {
        val row = TableRow(context)
        headerLabels.forEach { label ->
            row.addView(createTextCell(label, true))
        }
        styleRow(row)
        return row
    }

    private fun populate() {
        addView(createHeaderRow())

        // This map is passed as the location request. If the provider returns a map equal to it
        // (the != is structural map equality), no target rows are added and only the header is
        // left.
        val locations = mapOf("defaultContent" to "defaultContent")
        val resultMap = UserSessionAdobeTargetProvider.getOriginalTargetMap(locations)
        val manualOverrideMap = UserSessionAdobeTargetProvider.getOverrideTargetMap(emptyMap())

        if (resultMap != locations) {
            for ((k, v) in resultMap) {
                val location = k
                // A response equal to the placeholder "defaultContent" is shown as "-". A null
                // response also ends up as "-" through the elvis in the addView call.
                val value = if (v == "defaultContent") "-" else v
                // When a location has no override, the input cell starts empty and shows its hint.
                val override = manualOverrideMap[k]
                addView(createTargetRow(location, value ?: "-", override?.toString()))
            }
        }
    }

    fun getAdobeTargetsOverride(): Map<String, String> {
        // count start with header
        val overrideMap: MutableMap<String, String> = mutableMapOf()
        // Index 0 is always the header, because populate adds it before any target row.
        for (i in 1 until childCount) {
            val row = getChildAt(i) as? TableRow
            // Rows with fewer than three cells are skipped, because the override lives in the
            // third cell.
            if (row != null && row.childCount >= 3) {
                val key: String = (row.getChildAt(0) as? TextView)?.text.toString()
                val value: String =
                    (row.getChildAt(2) as? EditText)?.text.toString()
                // Empty inputs are dropped, so a cleared override is left out of the result
                // instead of being mapped to "".
                if (value.isNotEmpty()) {
                    overrideMap[key] = value
                }


            }

        }

        return overrideMap
    }

    private fun createTargetRow(
        location: String,
        value: String,
        manualOverride: String?
    ): TableRow {
        val row = TableRow(context)

        row.addView(createTextCell(location, false))
        row.addView(createTextCell(value, false))
        row.addView(createInputCell(manualOverride))

        styleRow(row)
        return row
    }

    private fun styleRow(row: TableRow) {
        // Each row fills the table width, draws a black divider between its cells and uses the
        // cell border drawable as its background.
        row.layoutParams = TableRow.LayoutParams(
            TableRow.LayoutParams.MATCH_PARENT,
            TableRow.LayoutParams.WRAP_CONTENT
        )
        row.showDividers = SHOW_DIVIDER_MIDDLE
        row.dividerDrawable = ColorDrawable(Color.BLACK)
        row.background = ContextCompat.getDrawable(
            row.context, R.drawable.tabel_cell_border
        )
    }

    private fun styleTextView(view: TextView) {

        // A width of 0 with weight 1 gives every cell an equal share of the row, so the three
        // columns are the same width.
        val params = TableRow.LayoutParams(
            0,
            TableRow.LayoutParams.WRAP_CONTENT, 1.0f
        )

        params.bottomMargin = view.context.resources
            .getDimensionPixelSize(R.dimen.targets_table_cell_margin_bottom)
        view.layoutParams = params

        // getDimension already returns pixels, so the size is set with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.context.resources
            .getDimension(R.dimen.targets_table_cell_text_size))

        view.setTextColor(Color.BLACK)
        view.textAlignment = TEXT_ALIGNMENT_CENTER
    }

    private fun createTextCell(str: String, isHeader: Boolean): TextView {
        val view = TextView(context)
        styleTextView(view)
        view.text = str
        val style = if (isHeader) Typeface.BOLD else Typeface.NORMAL
        view.setTypeface(null, style)
        return view
    }

    private fun createInputCell(str: String?): EditText {
        val view = EditText(context)
        styleTextView(view)
        view.hint = view.context.getString(R.string.input_adobe_target)
        // With a null override the field has no text, so the hint from the line above is what the
        // user sees.
        view.text = if (str != null) {
            Editable.Factory.getInstance().newEditable(str)
        } else {
            null
        }
        return view
    }
}
