/*
 * Each constant names one clip of a character animation, and its value is the assets folder that
 * AnimatedCharacterItemHelper.loadAnimation reads frames from. There are four characters with six
 * clips each: jump in, jump out, wave and three speak variants.
 */
package de.brilero.vod.ui.animatedCharcacter

/**
 * A value must match an assets folder name exactly, or the clip loads no frames.
 */
enum class AnimatedCharacterEnum(val value: String) {
    CARLITO_JUMP_IN_S("carlito_jump_in_s"),
    CARLITO_JUMP_OUT_S("carlito_jump_out_s"),
    CARLITO_WAVE("carlito_wave"),
    CARLITO_SPEAK_01("carlito_speak_01"),
    CARLITO_SPEAK_02("carlito_speak_02"),
    CARLITO_SPEAK_03("carlito_speak_03"),
    FLORINA_JUMP_IN_S("florina_jump_in_s"),
    FLORINA_JUMP_OUT_S("florina_jump_out_s"),
    FLORINA_WAVE("florina_wave"),
    FLORINA_SPEAK_01("florina_speak_01"),
    FLORINA_SPEAK_02("florina_speak_02"),
    FLORINA_SPEAK_03("florina_speak_03"),
    MONTI_JUMP_IN_S("monti_jump_in_s"),
    MONTI_JUMP_OUT_S("monti_jump_out_s"),
    MONTI_WAVE("monti_wave"),
    MONTI_SPEAK_01("monti_speak_01"),
    MONTI_SPEAK_02("monti_speak_02"),
    MONTI_SPEAK_03("monti_speak_03"),
    TOGGOLINO_JUMP_IN_S("toggolino_jump_in_s"),
    TOGGOLINO_JUMP_OUT_S("toggolino_jump_out_s"),
    TOGGOLINO_WAVE("toggolino_wave"),
    TOGGOLINO_SPEAK_01("toggolino_speak_01"),
    TOGGOLINO_SPEAK_02("toggolino_speak_02"),
    TOGGOLINO_SPEAK_03("toggolino_speak_03")
}
