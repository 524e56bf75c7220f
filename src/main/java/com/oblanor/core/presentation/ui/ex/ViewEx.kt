/*
 * Helpers for views: snackbars, keyboard state, screen width, hiding an error text after a delay,
 * resolving a component's visibility, tooltips, and placing a label under an item inside a
 * ConstraintLayout. rolloutError relies on the file-level inMotion flag, which every call shares.
 * setLabelUI measures the label first and passes that width to provideAccurateXCenter for a start
 * offset. It then rewrites the label's constraints and, if asked, sets its arrow after the next
 * layout pass.
 */
package com.oblanor.core.presentation.ui.ex

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.custom.LabelTextViewComponent
import com.oblanor.presentation.utils.ex.visible
import com.oblanor.presentation.utils.states.VisibilityState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "ViewEx.kt"
/**
 * Shared by every rolloutError call, so while one rollout runs, calls for any other text view are
 * skipped too.
 */
private var inMotion = false
fun View.showSnackBar(message: String, duration: Int = Snackbar.LENGTH_LONG) {
    Snackbar.make(this, message, duration).show()
}

fun View.showActionSnackBar(
    actionText: String,
    explanationText: String,
    duration: Int = Snackbar.LENGTH_LONG,
    actionListener: () -> Unit
) {
    Snackbar.make(this, explanationText, duration)
        .setAction(actionText) {
            actionListener()
        }.show()
}

/**
 * On R and above, a null display gives 0; older versions read the width of the window manager's
 * default display.
 */
fun getDeviceScreenWidthSize(activity: FragmentActivity): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        activity.display?.width ?: 0
    } else {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        activity.windowManager.defaultDisplay.width
    }
}

fun View.dismissKeyboard(completed: () -> Unit = {}) {
    val imm: InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // completed is invoked only when hideSoftInputFromWindow returns false.
    if (imm.hideSoftInputFromWindow(this.windowToken, 0).not()) completed.invoke()
}

/**
 * Reads IME visibility from the root window insets, so the view has to be attached to a window.
 */
val View.keyboardIsVisible get() = WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets).isVisible(WindowInsetsCompat.Type.ime())
val View.keyboardNotVisible get() = WindowInsetsCompat.toWindowInsetsCompat(rootWindowInsets).isVisible(WindowInsetsCompat.Type.ime()).not()

fun rolloutError(tvError: AppCompatTextView, root: View) {
    // Starts only when the error is showing and no other rollout is in progress.
    if (tvError.visibility == View.VISIBLE && inMotion.not()) {
        // If root has no lifecycle owner, nothing is launched and the error stays visible.
        ViewTreeLifecycleOwner.get(root)?.lifecycleScope?.launch(Dispatchers.Main) {
            rolloutLeft(tvError)
            inMotion = true
            // After 500 ms the error becomes INVISIBLE, so it keeps its layout space.
            delay(500)
            tvError.visibility = View.INVISIBLE
            inMotion = false
        }
    }
}


fun ViewComponent.checkViewComponentVisibility(
    componentStateList: List<VisibilityState>,
    layoutID: String,
    rootView: View,
    isHiddenOnInit: Boolean,
    isVisible: (Boolean) -> Unit
) {
    // With zero or several matching states, singleOrNull yields null and isHiddenOnInit decides. A
    // match that is neither visible nor gone changes nothing and skips the callback.
    componentStateList.singleOrNull { it.layoutID == layoutID }?.let {
        if (it.isVisible()) {
            rootView.visibility = View.VISIBLE; isVisible(true)
        }
        if (it.isGone()) {
            rootView.visibility = View.GONE; isVisible(false)
        }
    } ?: run {
        if (isHiddenOnInit) {
            rootView.visibility = View.GONE; isVisible(false)
        } else {
            rootView.visibility = View.VISIBLE; isVisible(true)
        }
    }
}

fun setTooltip(view: View, tooltipText: String?) {
    tooltipText?.let { text ->
        if (text.isNotEmpty() && !text.isNullOrBlank()) {
            view.visible()
            TooltipCompat.setTooltipText(view, text)
        }
    }
}

fun ConstraintLayout.setLabelUI(
    labelText: String,
    labelTextView: LabelTextViewComponent,
    itemView: View,
    itemViewsContainer: View,
    shouldShowArrow: Boolean = false,
    topMargin: Int = 8
) {
    labelTextView.run {
        reset()
        setText(labelText)
    }
    // Zero specs are UNSPECIFIED, so measuredWidth is the label's natural width for the new text.
    labelTextView.measure(0, 0)

    //getting LabelTextView's full width
    val labeTextViewWidth = labelTextView.measuredWidth
    val constraintSet = ConstraintSet()
    // Cloning keeps every other child's constraints, so applyTo changes only the label's three
    // connections.
    constraintSet.clone(this)

    val halfItemViewWidth = itemView.width / 2
    val halfLabelTextViewWidth = labeTextViewWidth / 2

    val startOffset = provideAccurateXCenter(
        itemView.x.toInt(),
        halfItemViewWidth,
        itemView.width,
        halfLabelTextViewWidth,
        itemViewsContainer.width,
        labeTextViewWidth
    )

    constraintSet.run {
        connect(labelTextView.id, ConstraintSet.TOP, itemViewsContainer.id, ConstraintSet.BOTTOM, topMargin)
        connect(labelTextView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        // The computed offset is a margin from the container's start edge.
        connect(labelTextView.id, ConstraintSet.START, itemViewsContainer.id, ConstraintSet.START, startOffset)
        applyTo(this@setLabelUI)
    }

    labelTextView.visible()

    if (shouldShowArrow) {
        // Runs once after the next layout pass, so the arrow uses positions after the new constraints
        // apply. The offset is the item's center measured from the label's left edge.
        labelTextView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                labelTextView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Example: item at x=150 with width 100 and label at x=170 give offset
                // 150-170+50=30, the item's center inside the label.
                labelTextView.shouldDrawArrow(shouldDraw = true, arrowOffset = itemView.x - labelTextView.x + halfItemViewWidth)
            }
        })
    }
}

/**
 * function which help to calculate accurate x Center based on label TextView's center
 * itemViewX - component's X position oN the screen, relative to parent's left border
 * halfItemViewWidth - Component's half width
 * fullItemViewWidth - Component's full width
 * halfLabelTextViewWidth - LabelTextView's half width
 * itemViewsContainerWidth - Component's parent container's width
 * labeTextViewFullWidth - LabelTextView's full width
 */
private fun provideAccurateXCenter(
    itemViewX: Int,
    halfItemViewWidth: Int,
    fullItemViewWidth: Int,
    halfLabelTextViewWidth: Int,
    itemViewsContainerWidth: Int,
    labeTextViewFullWidth: Int
): Int {
    // Example: container 400, item width 100, label 60 gives 400-(30+50)=320; at or past this x,
    // centering would overflow the right edge.
    val preciseCenterEndZone = itemViewsContainerWidth - (halfLabelTextViewWidth + halfItemViewWidth)

    return if (itemViewX == 0) {
        // At x=0 a narrower label is centered, e.g. 50-30=20, while a wider one starts flush left.
        if (labeTextViewFullWidth < fullItemViewWidth) {
            halfItemViewWidth - halfLabelTextViewWidth
        } else {
            0
        }
    } else if (itemViewX <= halfLabelTextViewWidth) {
        // Example: x=20 gives 20+50-30=40; a negative result is clamped to 0.
        val leftPoint = itemViewX + halfItemViewWidth - halfLabelTextViewWidth

        if (leftPoint > 0) leftPoint else 0
    } else if (itemViewX >= preciseCenterEndZone) {
        // Example: x=330 gives 400-60=340, so the label sits flush with the container's end.
        itemViewsContainerWidth - labeTextViewFullWidth
    } else {
        // Example: x=150 gives 170, and the label spans 170 to 230, centered on the item's center
        // at 200.
        itemViewX + halfItemViewWidth - halfLabelTextViewWidth
    }
}
