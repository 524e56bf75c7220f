package de.brilero.vod.ui.generic.button

/**
 * One button of a button dialog or button row: its text, icons, background colour resource and
 * click action. PRIMARY buttons use the default presenter, SECONDARY ones the secondary presenter.
 */
class ActionButtonModel private constructor(
    val text: String?,
    val drawableStart: Int,
    val drawableEnd: Int,
    val backgroundColor: Int,
    val buttonType: ButtonType,
    private val platformId: String?,
    val onClick: (() -> Unit)?
) {

    enum class ButtonType { PRIMARY, SECONDARY }

    /** The id the UI tests find the button by; null when none was given. */
    fun getPlatformId(): String? = platformId

    class Builder {
        private var text: String? = null
        private var drawableStart = 0
        private var drawableEnd = 0
        private var backgroundColor = 0
        private var buttonType = ButtonType.PRIMARY
        private var platformId: String? = null
        private var onClick: (() -> Unit)? = null

        fun text(text: String?) = apply { this.text = text }
        fun leftDrawable(drawable: Int) = apply { this.drawableStart = drawable }
        fun rightDrawable(drawable: Int) = apply { this.drawableEnd = drawable }
        fun backgroundColor(color: Int) = apply { this.backgroundColor = color }
        fun buttonType(buttonType: ButtonType) = apply { this.buttonType = buttonType }
        fun platformId(platformId: String?) = apply { this.platformId = platformId }
        fun onClick(onClick: (() -> Unit)?) = apply { this.onClick = onClick }

        fun build() = ActionButtonModel(text, drawableStart, drawableEnd, backgroundColor, buttonType, platformId, onClick)
    }
}
