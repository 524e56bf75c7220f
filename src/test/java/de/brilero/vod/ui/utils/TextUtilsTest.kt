/*
 * Checks TextUtils.isProfileNameInputValid with a limit of 20 against valid, blank, null, overlong
 * and markup names.
 */
package de.brilero.vod.ui.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The local rules for a profile name, checked before the backend's name check.
 */
class TextUtilsTest {

    @Test
    fun acceptsLettersDigitsSpacesAndHyphens() {
        assertTrue(TextUtils.isProfileNameInputValid("Jörg-Anna 2", 20))
    }

    @Test
    fun rejectsBlankTooLongAndOtherCharacters() {
        assertFalse(TextUtils.isProfileNameInputValid("   ", 20))
        assertFalse(TextUtils.isProfileNameInputValid(null, 20))
        // 21 characters is one over the limit, while the 20 on the next line passes, so the limit
        // is inclusive.
        assertFalse(TextUtils.isProfileNameInputValid("a".repeat(21), 20))
        assertTrue(TextUtils.isProfileNameInputValid("a".repeat(20), 20))
        assertFalse(TextUtils.isProfileNameInputValid("Anna<script>", 20))
    }
}
