/*
 * Holds the fixed catalog of character animations, grouped into four read-only maps by occasion:
 * first welcome, repeat welcome, generic idle and info. Each map is keyed by
 * FilterAnimationPresenter and yields a list of AnimationMetadata. One entry pairs an audio clip
 * with a jump-in intro, a jump-out outro, a list of content clips and a repeat count for that
 * content. An implementation looks up the list for the presenter of the current menu item, picks
 * one entry at random and hands it to its delegate. Callers drive that cycle only through the
 * interface methods.
 */
package de.brilero.vod.ui.animatedCharcacter

/**
 * AnimationHelperImp keeps its state in the instance: which presenters were welcomed, which
 * animation types have played since the last welcome, the current menu item and a pending idle
 * timer. Screens that share one instance therefore share that history, and a fresh instance starts
 * with no presenter welcomed.
 */
interface AnimationHelper {

    /**
     * In AnimationHelperImp every call first clears the stopped flag and cancels a pending idle
     * timer. WELCOME stores the action's bottomMenuItem, resets the per-type record and plays one
     * entry picked at random from the first-welcome or welcome table. PAGE_INTERACTION only
     * forwards to the delegate's onInteraction and does not arm a new timer.
     */
    fun notifyAbout(action: AnimationRelatedAction)
    /**
     * Prevents further idle scheduling until the next notifyAbout and tells the delegate to stop.
     */
    fun stop()
    /**
     * The implementation first gives the previous delegate a null finish listener, so that
     * delegate no longer arms this helper's timer, and then attaches its listener to the new one.
     * Finish callbacks are the only thing that arms the idle timer. With a null delegate nothing
     * plays, idle picks never start, and playAnimation, onInteraction and onStop are skipped
     * without notice.
     */
    fun setDelegate(value: AnimationHelperDelegate?)

    /**
     * Shared by every instance. A lookup goes by presenter, and a presenter with no key yields
     * null, which AnimationHelperImp maps to an empty list. A missing welcome or generic entry
     * therefore means nothing plays, while a missing info entry falls back to generic. Every entry
     * for a presenter uses that presenter's own jump-in, jump-out and wave or speak clips, so a
     * new entry has to keep that pairing.
     */
    companion object {
        // Played the first time each presenter is welcomed by an AnimationHelperImp instance,
        // which decides this through its welcomedPresenters set. Each of the four presenters has
        // exactly one entry, which plays its wave clip with repeat count 1. list.random()
        // therefore has a single choice, and the first welcome for a given presenter is always the
        // same. The entry is tagged FIRST_WELCOME, and that tag counts as one type in the record
        // that idle picks read.
        val firstWelcomeAnimations =
            mapOf(
                FilterAnimationPresenter.NO_FILTERS to listOf(
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.TOGGOLINO_56_1,
                        introFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        contentFileNames = listOf(AnimatedCharacterEnum.TOGGOLINO_WAVE)
                    )
                ),
                FilterAnimationPresenter.VIDEO to listOf(
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.FLORINA1A,
                        introFileName = AnimatedCharacterEnum.FLORINA_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.FLORINA_JUMP_OUT_S,
                        contentFileNames = listOf(AnimatedCharacterEnum.FLORINA_WAVE)
                    )
                ),
                FilterAnimationPresenter.GAME to listOf(
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.CARLITO1B,
                        introFileName = AnimatedCharacterEnum.CARLITO_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.CARLITO_JUMP_OUT_S,
                        contentFileNames = listOf(AnimatedCharacterEnum.CARLITO_WAVE)
                    )
                ),
                FilterAnimationPresenter.AUDIO to listOf(
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.MONTI1C,
                        introFileName = AnimatedCharacterEnum.MONTI_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.MONTI_JUMP_OUT_S,
                        contentFileNames = listOf(AnimatedCharacterEnum.MONTI_WAVE)
                    )
                )

            )

        // Used for every WELCOME after the first one for that presenter, and tagged WELCOME.
        // NO_FILTERS has three entries with repeat counts 1, 2 and 1, so each is picked with a
        // chance of one in three. VIDEO has one entry with count 1, and GAME and AUDIO have one
        // entry each with count 2. All entries cycle the three speak clips instead of the wave
        // clip used on the first welcome.
        val welcomeAnimations =
            mapOf(
                FilterAnimationPresenter.NO_FILTERS to listOf(
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.TOGGOLINO_57_1,
                        introFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        contentRepeatCount = 2,
                        audioFileName = AudioAnimationCharacterEnum.TOGGOLINO_58_2,
                        introFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.TOGGOLINO_59_2,
                        introFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    )
                ),
                FilterAnimationPresenter.VIDEO to listOf(
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.FLORINA2B,
                        introFileName = AnimatedCharacterEnum.FLORINA_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.FLORINA_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.FLORINA_SPEAK_01,
                            AnimatedCharacterEnum.FLORINA_SPEAK_02,
                            AnimatedCharacterEnum.FLORINA_SPEAK_03
                        )
                    )
                ),
                FilterAnimationPresenter.GAME to listOf(
                    AnimationMetadata(
                        contentRepeatCount = 2,
                        audioFileName = AudioAnimationCharacterEnum.CARLITO2C,
                        introFileName = AnimatedCharacterEnum.CARLITO_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.CARLITO_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.CARLITO_SPEAK_01,
                            AnimatedCharacterEnum.CARLITO_SPEAK_02,
                            AnimatedCharacterEnum.CARLITO_SPEAK_03
                        )
                    )
                ),
                FilterAnimationPresenter.AUDIO to listOf(
                    AnimationMetadata(
                        contentRepeatCount = 2,
                        audioFileName = AudioAnimationCharacterEnum.MONTI2B,
                        introFileName = AnimatedCharacterEnum.MONTI_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.MONTI_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.MONTI_SPEAK_01,
                            AnimatedCharacterEnum.MONTI_SPEAK_02,
                            AnimatedCharacterEnum.MONTI_SPEAK_03
                        )
                    )
                )
            )

        // Source of idle picks whenever the info rule does not apply or yields nothing; entries
        // are tagged GENERIC. Every presenter has a key here, so an idle pick for any of the four
        // never comes up empty. NO_FILTERS offers nine entries, two of them with repeat count 2,
        // and each other presenter offers four entries with count 1. Picks are independent, so
        // with nine entries a given one has a 1/9 chance per tick and the same clip can play twice
        // in a row.
        val genericAnimations =
            mapOf(
                FilterAnimationPresenter.NO_FILTERS to listOf(
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.TOGGOLINO_62_2,
                        introFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.TOGGOLINO_63_1,
                        introFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.TOGGOLINO_64_2,
                        introFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.TOGGOLINO_65_2,
                        introFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        contentRepeatCount = 2,
                        audioFileName = AudioAnimationCharacterEnum.TOGGOLINO_66_3,
                        introFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.TOGGOLINO_67_2,
                        introFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        contentRepeatCount = 2,
                        audioFileName = AudioAnimationCharacterEnum.TOGGOLINO_68_2,
                        introFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.TOGGOLINO_69_3,
                        introFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.TOGGOLINO_70_2,
                        introFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    )
                ),
                FilterAnimationPresenter.VIDEO to listOf(
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.FLORINA5B,
                        introFileName = AnimatedCharacterEnum.FLORINA_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.FLORINA_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.FLORINA_SPEAK_01,
                            AnimatedCharacterEnum.FLORINA_SPEAK_02,
                            AnimatedCharacterEnum.FLORINA_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.FLORINA6E,
                        introFileName = AnimatedCharacterEnum.FLORINA_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.FLORINA_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.FLORINA_SPEAK_01,
                            AnimatedCharacterEnum.FLORINA_SPEAK_02,
                            AnimatedCharacterEnum.FLORINA_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.FLORINA7D,
                        introFileName = AnimatedCharacterEnum.FLORINA_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.FLORINA_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.FLORINA_SPEAK_01,
                            AnimatedCharacterEnum.FLORINA_SPEAK_02,
                            AnimatedCharacterEnum.FLORINA_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.FLORINA8A,
                        introFileName = AnimatedCharacterEnum.FLORINA_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.FLORINA_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.FLORINA_SPEAK_01,
                            AnimatedCharacterEnum.FLORINA_SPEAK_02,
                            AnimatedCharacterEnum.FLORINA_SPEAK_03
                        )
                    )
                ),
                FilterAnimationPresenter.GAME to listOf(
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.CARLITO5E,
                        introFileName = AnimatedCharacterEnum.CARLITO_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.CARLITO_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.CARLITO_SPEAK_01,
                            AnimatedCharacterEnum.CARLITO_SPEAK_02,
                            AnimatedCharacterEnum.CARLITO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.CARLITO6D,
                        introFileName = AnimatedCharacterEnum.CARLITO_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.CARLITO_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.CARLITO_SPEAK_01,
                            AnimatedCharacterEnum.CARLITO_SPEAK_02,
                            AnimatedCharacterEnum.CARLITO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.CARLITO7A,
                        introFileName = AnimatedCharacterEnum.CARLITO_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.CARLITO_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.CARLITO_SPEAK_01,
                            AnimatedCharacterEnum.CARLITO_SPEAK_02,
                            AnimatedCharacterEnum.CARLITO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.CARLITO8D,
                        introFileName = AnimatedCharacterEnum.CARLITO_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.CARLITO_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.CARLITO_SPEAK_01,
                            AnimatedCharacterEnum.CARLITO_SPEAK_02,
                            AnimatedCharacterEnum.CARLITO_SPEAK_03
                        )
                    )
                ),
                FilterAnimationPresenter.AUDIO to listOf(
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.MONTI5F,
                        introFileName = AnimatedCharacterEnum.MONTI_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.MONTI_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.MONTI_SPEAK_01,
                            AnimatedCharacterEnum.MONTI_SPEAK_02,
                            AnimatedCharacterEnum.MONTI_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.MONTI6D,
                        introFileName = AnimatedCharacterEnum.MONTI_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.MONTI_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.MONTI_SPEAK_01,
                            AnimatedCharacterEnum.MONTI_SPEAK_02,
                            AnimatedCharacterEnum.MONTI_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.MONTI7E,
                        introFileName = AnimatedCharacterEnum.MONTI_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.MONTI_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.MONTI_SPEAK_01,
                            AnimatedCharacterEnum.MONTI_SPEAK_02,
                            AnimatedCharacterEnum.MONTI_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        contentRepeatCount = 1,
                        audioFileName = AudioAnimationCharacterEnum.MONTI8D,
                        introFileName = AnimatedCharacterEnum.MONTI_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.MONTI_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.MONTI_SPEAK_01,
                            AnimatedCharacterEnum.MONTI_SPEAK_02,
                            AnimatedCharacterEnum.MONTI_SPEAK_03
                        )
                    )
                )
            )

        // Offered only when the idle pick finds exactly two distinct types recorded. For example,
        // after a WELCOME the record holds one type, so the first idle pick plays GENERIC. The
        // second pick sees WELCOME and GENERIC and plays INFO. That makes three types, so every
        // later pick is GENERIC until the next WELCOME clears the record. NO_FILTERS has no key
        // here, so it falls back to generic each time. contentRepeatCount reaches 3
        // only in the AUDIO entry.
        val infoAnimations =
            mapOf(
                FilterAnimationPresenter.VIDEO to listOf(
                    AnimationMetadata(
                        contentRepeatCount = 2,
                        audioFileName = AudioAnimationCharacterEnum.FLORINA3B,
                        introFileName = AnimatedCharacterEnum.FLORINA_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.FLORINA_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.FLORINA_SPEAK_01,
                            AnimatedCharacterEnum.FLORINA_SPEAK_02,
                            AnimatedCharacterEnum.FLORINA_SPEAK_03
                        )
                    ),
                ),
                FilterAnimationPresenter.GAME to listOf(
                    AnimationMetadata(
                        contentRepeatCount = 2,
                        audioFileName = AudioAnimationCharacterEnum.CARLITO3D,
                        introFileName = AnimatedCharacterEnum.CARLITO_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.CARLITO_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.CARLITO_SPEAK_01,
                            AnimatedCharacterEnum.CARLITO_SPEAK_02,
                            AnimatedCharacterEnum.CARLITO_SPEAK_03
                        )
                    ),
                ),
                FilterAnimationPresenter.AUDIO to listOf(
                    AnimationMetadata(
                        contentRepeatCount = 3,
                        audioFileName = AudioAnimationCharacterEnum.MONTI3B,
                        introFileName = AnimatedCharacterEnum.MONTI_JUMP_IN_S,
                        outroFileName = AnimatedCharacterEnum.MONTI_JUMP_OUT_S,
                        contentFileNames = listOf(
                            AnimatedCharacterEnum.MONTI_SPEAK_01,
                            AnimatedCharacterEnum.MONTI_SPEAK_02,
                            AnimatedCharacterEnum.MONTI_SPEAK_03
                        )
                    ),
                ),
            )
    }
}
