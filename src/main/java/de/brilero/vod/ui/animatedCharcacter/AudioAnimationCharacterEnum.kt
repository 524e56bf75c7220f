/*
 * Lists audio entries, each carrying a lowercase string equal to its constant's name.
 * AnimationMetadata holds exactly one of them as its non-null audioFileName.
 */
package de.brilero.vod.ui.animatedCharcacter

/**
 * Keep value in step with the name when adding entries, so that valueOf on the constant name and a
 * match on value find the same entry.
 */
enum class AudioAnimationCharacterEnum(val value: String) {
	TOGGOLINO_56_1("toggolino_56_1"),
	TOGGOLINO_57_1("toggolino_57_1"),
	TOGGOLINO_58_2("toggolino_58_2"),
	TOGGOLINO_59_2("toggolino_59_2"),
	TOGGOLINO_62_2("toggolino_62_2"),
	TOGGOLINO_63_1("toggolino_63_1"),
	TOGGOLINO_64_2("toggolino_64_2"),
	TOGGOLINO_65_2("toggolino_65_2"),
	TOGGOLINO_66_3("toggolino_66_3"),
	TOGGOLINO_67_2("toggolino_67_2"),
	TOGGOLINO_68_2("toggolino_68_2"),
	TOGGOLINO_69_3("toggolino_69_3"),
	TOGGOLINO_70_2("toggolino_70_2"),
	FLORINA1A("florina1a"),
	FLORINA2B("florina2b"),
	FLORINA3B("florina3b"),
	FLORINA5B("florina5b"),
	FLORINA6E("florina6e"),
	FLORINA7D("florina7d"),
	FLORINA8A("florina8a"),
	CARLITO1B("carlito1b"),
	CARLITO2C("carlito2c"),
	CARLITO3D("carlito3d"),
	CARLITO5E("carlito5e"),
	CARLITO6D("carlito6d"),
	CARLITO7A("carlito7a"),
	CARLITO8D("carlito8d"),
	MONTI1C("monti1c"),
	MONTI2B("monti2b"),
	MONTI3B("monti3b"),
	MONTI5F("monti5f"),
	MONTI6D("monti6d"),
	MONTI7E("monti7e"),
	MONTI8D("monti8d"),
}
