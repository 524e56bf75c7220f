package de.brilero.vod.ui.animatedCharcacter

/**
 * Chooses presenter animations and hands them to an AnimationHelperDelegate for playback. A
 * presenter missing from one of the companion maps yields an empty list, so nothing of that kind
 * is played for it.
 */
interface AnimationHelper {

    /**
     * Called for each WELCOME or PAGE_INTERACTION. AnimationHelperImp also undoes an earlier
     * stop() here and cancels any pending idle timer.
     */
    fun start2(action: AnimationRelatedAction)
    /**
     * Prevents further idle scheduling until the next start2 and tells the delegate to stop.
     */
    fun stop()
    /**
     * The previous delegate loses its finish listener; passing null leaves no listener attached.
     */
    fun setDelegate(value: AnimationHelperDelegate?)

    /**
     * Each entry pairs one character's jump-in, jump-out and frame list with the presenter of its
     * key. list.random() picks among the entries of one key with equal odds.
     */
    companion object {
        // Played on the first WELCOME for a presenter during this helper's lifetime, since
        // welcomedPresenters is never cleared. Each key has one entry, so the choice is fixed.
        // Only these use the wave frame instead of the three speak frames.
        val firstWelcomeAnimations =
            mapOf(
                FilterAnimationPresenter.NO_FILTERS to listOf(
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.TOGGOLINO_56_1,
                        jumpInStart = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        list = listOf(AnimatedCharacterEnum.TOGGOLINO_WAVE)
                    )
                ),
                FilterAnimationPresenter.VIDEO to listOf(
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.FLORINA1A,
                        jumpInStart = AnimatedCharacterEnum.FLORINA_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.FLORINA_JUMP_OUT_S,
                        list = listOf(AnimatedCharacterEnum.FLORINA_WAVE)
                    )
                ),
                FilterAnimationPresenter.GAME to listOf(
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.CARLITO1B,
                        jumpInStart = AnimatedCharacterEnum.CARLITO_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.CARLITO_JUMP_OUT_S,
                        list = listOf(AnimatedCharacterEnum.CARLITO_WAVE)
                    )
                ),
                FilterAnimationPresenter.AUDIO to listOf(
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.MONTI1C,
                        jumpInStart = AnimatedCharacterEnum.MONTI_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.MONTI_JUMP_OUT_S,
                        list = listOf(AnimatedCharacterEnum.MONTI_WAVE)
                    )
                )

            )

        // Played on every later WELCOME for a presenter. NO_FILTERS has three entries, each chosen
        // with a 1 in 3 chance; the other keys have a single entry.
        val welcomeAnimations =
            mapOf(
                FilterAnimationPresenter.NO_FILTERS to listOf(
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.TOGGOLINO_57_1,
                        jumpInStart = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 2,
                        audio = AudioAnimationCharacterEnum.TOGGOLINO_58_2,
                        jumpInStart = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.TOGGOLINO_59_2,
                        jumpInStart = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    )
                ),
                FilterAnimationPresenter.VIDEO to listOf(
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.FLORINA2B,
                        jumpInStart = AnimatedCharacterEnum.FLORINA_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.FLORINA_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.FLORINA_SPEAK_01,
                            AnimatedCharacterEnum.FLORINA_SPEAK_02,
                            AnimatedCharacterEnum.FLORINA_SPEAK_03
                        )
                    )
                ),
                FilterAnimationPresenter.GAME to listOf(
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 2,
                        audio = AudioAnimationCharacterEnum.CARLITO2C,
                        jumpInStart = AnimatedCharacterEnum.CARLITO_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.CARLITO_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.CARLITO_SPEAK_01,
                            AnimatedCharacterEnum.CARLITO_SPEAK_02,
                            AnimatedCharacterEnum.CARLITO_SPEAK_03
                        )
                    )
                ),
                FilterAnimationPresenter.AUDIO to listOf(
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 2,
                        audio = AudioAnimationCharacterEnum.MONTI2B,
                        jumpInStart = AnimatedCharacterEnum.MONTI_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.MONTI_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.MONTI_SPEAK_01,
                            AnimatedCharacterEnum.MONTI_SPEAK_02,
                            AnimatedCharacterEnum.MONTI_SPEAK_03
                        )
                    )
                )
            )

        // Idle animations, picked when the timer fires. NO_FILTERS has nine entries (1 in 9 each)
        // and every other presenter has four (1 in 4 each). The previous pick is not excluded, so
        // the same entry can play twice in a row.
        val genericAnimations =
            mapOf(
                FilterAnimationPresenter.NO_FILTERS to listOf(
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.TOGGOLINO_62_2,
                        jumpInStart = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.TOGGOLINO_63_1,
                        jumpInStart = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.TOGGOLINO_64_2,
                        jumpInStart = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.TOGGOLINO_65_2,
                        jumpInStart = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 2,
                        audio = AudioAnimationCharacterEnum.TOGGOLINO_66_3,
                        jumpInStart = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.TOGGOLINO_67_2,
                        jumpInStart = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 2,
                        audio = AudioAnimationCharacterEnum.TOGGOLINO_68_2,
                        jumpInStart = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.TOGGOLINO_69_3,
                        jumpInStart = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.TOGGOLINO_70_2,
                        jumpInStart = AnimatedCharacterEnum.TOGGOLINO_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.TOGGOLINO_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_01,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_02,
                            AnimatedCharacterEnum.TOGGOLINO_SPEAK_03
                        )
                    )
                ),
                FilterAnimationPresenter.VIDEO to listOf(
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.FLORINA5B,
                        jumpInStart = AnimatedCharacterEnum.FLORINA_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.FLORINA_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.FLORINA_SPEAK_01,
                            AnimatedCharacterEnum.FLORINA_SPEAK_02,
                            AnimatedCharacterEnum.FLORINA_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.FLORINA6E,
                        jumpInStart = AnimatedCharacterEnum.FLORINA_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.FLORINA_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.FLORINA_SPEAK_01,
                            AnimatedCharacterEnum.FLORINA_SPEAK_02,
                            AnimatedCharacterEnum.FLORINA_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.FLORINA7D,
                        jumpInStart = AnimatedCharacterEnum.FLORINA_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.FLORINA_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.FLORINA_SPEAK_01,
                            AnimatedCharacterEnum.FLORINA_SPEAK_02,
                            AnimatedCharacterEnum.FLORINA_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.FLORINA8A,
                        jumpInStart = AnimatedCharacterEnum.FLORINA_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.FLORINA_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.FLORINA_SPEAK_01,
                            AnimatedCharacterEnum.FLORINA_SPEAK_02,
                            AnimatedCharacterEnum.FLORINA_SPEAK_03
                        )
                    )
                ),
                FilterAnimationPresenter.GAME to listOf(
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.CARLITO5E,
                        jumpInStart = AnimatedCharacterEnum.CARLITO_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.CARLITO_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.CARLITO_SPEAK_01,
                            AnimatedCharacterEnum.CARLITO_SPEAK_02,
                            AnimatedCharacterEnum.CARLITO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.CARLITO6D,
                        jumpInStart = AnimatedCharacterEnum.CARLITO_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.CARLITO_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.CARLITO_SPEAK_01,
                            AnimatedCharacterEnum.CARLITO_SPEAK_02,
                            AnimatedCharacterEnum.CARLITO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.CARLITO7A,
                        jumpInStart = AnimatedCharacterEnum.CARLITO_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.CARLITO_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.CARLITO_SPEAK_01,
                            AnimatedCharacterEnum.CARLITO_SPEAK_02,
                            AnimatedCharacterEnum.CARLITO_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.CARLITO8D,
                        jumpInStart = AnimatedCharacterEnum.CARLITO_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.CARLITO_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.CARLITO_SPEAK_01,
                            AnimatedCharacterEnum.CARLITO_SPEAK_02,
                            AnimatedCharacterEnum.CARLITO_SPEAK_03
                        )
                    )
                ),
                FilterAnimationPresenter.AUDIO to listOf(
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.MONTI5F,
                        jumpInStart = AnimatedCharacterEnum.MONTI_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.MONTI_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.MONTI_SPEAK_01,
                            AnimatedCharacterEnum.MONTI_SPEAK_02,
                            AnimatedCharacterEnum.MONTI_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.MONTI6D,
                        jumpInStart = AnimatedCharacterEnum.MONTI_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.MONTI_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.MONTI_SPEAK_01,
                            AnimatedCharacterEnum.MONTI_SPEAK_02,
                            AnimatedCharacterEnum.MONTI_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.MONTI7E,
                        jumpInStart = AnimatedCharacterEnum.MONTI_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.MONTI_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.MONTI_SPEAK_01,
                            AnimatedCharacterEnum.MONTI_SPEAK_02,
                            AnimatedCharacterEnum.MONTI_SPEAK_03
                        )
                    ),
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 1,
                        audio = AudioAnimationCharacterEnum.MONTI8D,
                        jumpInStart = AnimatedCharacterEnum.MONTI_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.MONTI_JUMP_OUT_S,
                        list = listOf(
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
        // here, so it falls back to generic each time. blocksNotificationsAfterPlaying reaches 3
        // only in the AUDIO entry.
        val infoAnimations =
            mapOf(
                FilterAnimationPresenter.VIDEO to listOf(
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 2,
                        audio = AudioAnimationCharacterEnum.FLORINA3B,
                        jumpInStart = AnimatedCharacterEnum.FLORINA_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.FLORINA_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.FLORINA_SPEAK_01,
                            AnimatedCharacterEnum.FLORINA_SPEAK_02,
                            AnimatedCharacterEnum.FLORINA_SPEAK_03
                        )
                    ),
                ),
                FilterAnimationPresenter.GAME to listOf(
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 2,
                        audio = AudioAnimationCharacterEnum.CARLITO3D,
                        jumpInStart = AnimatedCharacterEnum.CARLITO_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.CARLITO_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.CARLITO_SPEAK_01,
                            AnimatedCharacterEnum.CARLITO_SPEAK_02,
                            AnimatedCharacterEnum.CARLITO_SPEAK_03
                        )
                    ),
                ),
                FilterAnimationPresenter.AUDIO to listOf(
                    AnimationMetadata(
                        blocksNotificationsAfterPlaying = 3,
                        audio = AudioAnimationCharacterEnum.MONTI3B,
                        jumpInStart = AnimatedCharacterEnum.MONTI_JUMP_IN_S,
                        jumpOutEnd = AnimatedCharacterEnum.MONTI_JUMP_OUT_S,
                        list = listOf(
                            AnimatedCharacterEnum.MONTI_SPEAK_01,
                            AnimatedCharacterEnum.MONTI_SPEAK_02,
                            AnimatedCharacterEnum.MONTI_SPEAK_03
                        )
                    ),
                ),
            )
    }
}
