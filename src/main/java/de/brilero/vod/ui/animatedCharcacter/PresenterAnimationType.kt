package de.brilero.vod.ui.animatedCharcacter

/**
 * The kind of a presenter animation. AnimationHelperImp records the last time each kind was shown;
 * after an INFO animation, which tells about the content, the page draws attention to its first
 * visible card.
 */
enum class PresenterAnimationType(private val notifiesPage: Boolean) {
	FIRST_WELCOME(false),
	WELCOME(false),
	INFO(true),
	GENERIC(false);

	fun shouldNotifyPage(): Boolean = notifiesPage
}
