/*
 * Checks that User decodes from JSON with userId alone, with nulls for consent and userType, and
 * that userId is required.
 */
package de.gartenia.player.api

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UserTest {

    @Test
    fun userDecodesWithOnlyItsIdAndFailsWithoutIt() {
        val user = Json.decodeFromString<User>("""{"userId":"u1"}""")
        assertEquals("u1", user.userId)
        assertNull(user.consent)
        assertNull(user.userType)

        assertEquals(UserType.PAY, Json.decodeFromString<User>("""{"userId":"u2","userType":"PAY"}""").userType)
        try {
            Json.decodeFromString<User>("""{"userType":"FREE"}""")
            // Reached only when decoding succeeds; the catch takes only SerializationException, so
            // this AssertionError escapes and fails the test.
            throw AssertionError("decoded a user without userId")
        } catch (expected: SerializationException) {
        }
    }
}
