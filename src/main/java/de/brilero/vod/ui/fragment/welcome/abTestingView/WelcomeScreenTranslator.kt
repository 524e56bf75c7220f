/*
 * Supplies the localized welcome-screen texts for one A/B test variant. The constructor eagerly
 * builds all four variant translators, and each one reads its own fixed set of keys from the
 * shared Translator exactly once. The two select methods then pick one translator per test branch
 * by comparing abVariant to a fixed identifier. A-group translators expose the longer teaser
 * content (three profile texts, four pay-info texts and a hint), while B-group translators only
 * expose titles and buttons. When translator is null, every property of every variant is null.
 */
package de.brilero.vod.ui.fragment.welcome.abTestingView

import de.brilero.vod.api.translation.Translator

internal class WelcomeScreenTranslator(private val abVariant : String, translator: Translator?) {

    /**
     * All four translators are built here even though only one of each pair can be selected. Their
     * values are stored vals, so a translation that changes after construction is not picked up.
     */
    private val a1Translator: TestingATranslator = TestingA1Translator(translator)
    private val a2Translator: TestingATranslator = TestingA2Translator(translator)
    private val b1Translator: TestingBTranslator = TestingB1Translator(translator)
    private val b2Translator: TestingBTranslator = TestingB2Translator(translator)

    /**
     * The match is exact and case-sensitive, and every other value falls back to A2. For example,
     * abVariant "mbox_welcome_B1" makes this return a2Translator and makes selectBTranslator
     * return b1Translator.
     */
    fun selectATranslator(): TestingATranslator {
        return if (abVariant == "mbox_welcome_A1") {
            a1Translator
        } else {
            a2Translator
        }
    }

    /**
     * Only an exact "mbox_welcome_B1" selects B1; any other value, including an A variant or an
     * empty string, yields B2.
     */
    fun selectBTranslator(): TestingBTranslator {
        return if (abVariant == "mbox_welcome_B1") {
            b1Translator
        } else {
            b2Translator
        }
    }

    /**
     * Reads the keys prefixed SCREEN_WELCOME_A1_, and each property holds whatever translator.get
     * returned at construction.
     */
    class TestingA1Translator(translator: Translator?) : TestingATranslator {

        override val profileTeaserTitle: String? = translator?.get("SCREEN_WELCOME_A1_PROFILE_TEASER_TITLE")
        override val profileTeaserText1: String? = translator?.get("SCREEN_WELCOME_A1_PROFILE_TEASER_TEXT_1")
        override val profileTeaserText2: String? = translator?.get("SCREEN_WELCOME_A1_PROFILE_TEASER_TEXT_2")
        override val profileTeaserText3: String? = translator?.get("SCREEN_WELCOME_A1_PROFILE_TEASER_TEXT_3")
        override val loginRegisterButton: String? = translator?.get("SCREEN_WELCOME_A1_PROFILE_TEASER_LOGIN_REGISTER_BUTTON")
        override val profileMoreInfoButton: String? = translator?.get("SCREEN_WELCOME_A1_PROFILE_TEASER_MORE_INFO_BUTTON")

        override val payInfoTitle: String? = translator?.get("SCREEN_WELCOME_A1_PAY_INFO_TEASER_TITLE")
        override val payInfoText1: String? = translator?.get("SCREEN_WELCOME_A1_PAY_INFO_TEASER_TEXT_1")
        override val payInfoText2: String? = translator?.get("SCREEN_WELCOME_A1_PAY_INFO_TEASER_TEXT_2")
        override val payInfoText3: String? = translator?.get("SCREEN_WELCOME_A1_PAY_INFO_TEASER_TEXT_3")
        override val payInfoText4: String? = translator?.get("SCREEN_WELCOME_A1_PAY_INFO_TEASER_TEXT_4")
        override val payInfoHintText: String? = translator?.get("SCREEN_WELCOME_A1_PAY_INFO_TEASER_HINT_TEXT")
        override val payInfoMoreInfoButton: String? = translator?.get("SCREEN_WELCOME_A1_PAY_INFO_TEASER_MORE_INFO_BUTTON")

    }

    /**
     * Reads the keys prefixed SCREEN_WELCOME_A2_; its key suffixes must stay aligned with A1 so
     * both variants fill the same properties.
     */
    class TestingA2Translator(translator: Translator?) : TestingATranslator {

        override val profileTeaserTitle: String? = translator?.get("SCREEN_WELCOME_A2_PROFILE_TEASER_TITLE")
        override val profileTeaserText1: String? = translator?.get("SCREEN_WELCOME_A2_PROFILE_TEASER_TEXT_1")
        override val profileTeaserText2: String? = translator?.get("SCREEN_WELCOME_A2_PROFILE_TEASER_TEXT_2")
        override val profileTeaserText3: String? = translator?.get("SCREEN_WELCOME_A2_PROFILE_TEASER_TEXT_3")
        override val loginRegisterButton: String? = translator?.get("SCREEN_WELCOME_A2_PROFILE_TEASER_LOGIN_REGISTER_BUTTON")
        override val profileMoreInfoButton: String? = translator?.get("SCREEN_WELCOME_A2_PROFILE_TEASER_MORE_INFO_BUTTON")

        override val payInfoTitle: String? = translator?.get("SCREEN_WELCOME_A2_PAY_INFO_TEASER_TITLE")
        override val payInfoText1: String? = translator?.get("SCREEN_WELCOME_A2_PAY_INFO_TEASER_TEXT_1")
        override val payInfoText2: String? = translator?.get("SCREEN_WELCOME_A2_PAY_INFO_TEASER_TEXT_2")
        override val payInfoText3: String? = translator?.get("SCREEN_WELCOME_A2_PAY_INFO_TEASER_TEXT_3")
        override val payInfoText4: String? = translator?.get("SCREEN_WELCOME_A2_PAY_INFO_TEASER_TEXT_4")
        override val payInfoHintText: String? = translator?.get("SCREEN_WELCOME_A2_PAY_INFO_TEASER_HINT_TEXT")
        override val payInfoMoreInfoButton: String? = translator?.get("SCREEN_WELCOME_A2_PAY_INFO_TEASER_MORE_INFO_BUTTON")
    }

    /**
     * Shared contract of A1 and A2, so the screen can bind whichever one selectATranslator returns
     * without knowing the variant.
     */
    interface TestingATranslator{

        val profileTeaserTitle: String?
        val profileTeaserText1: String?
        val profileTeaserText2: String?
        val profileTeaserText3: String?
        val loginRegisterButton: String?
        val profileMoreInfoButton: String?

        val payInfoTitle: String?
        val payInfoText1: String?
        val payInfoText2: String?
        val payInfoText3: String?
        val payInfoText4: String?
        val payInfoMoreInfoButton: String?
        val payInfoHintText: String?

    }

    /**
     * Reads the keys prefixed SCREEN_WELCOME_B1_ and has no teaser texts or hint, only titles and
     * buttons.
     */
    class TestingB1Translator(translator: Translator?) : TestingBTranslator {

        override val profileTeaserTitle: String? = translator?.get("SCREEN_WELCOME_B1_PROFILE_TEASER_TITLE")
        override val loginRegisterButton: String? = translator?.get("SCREEN_WELCOME_B1_PROFILE_TEASER_LOGIN_REGISTER_BUTTON")
        override val profileMoreInfoButton: String? = translator?.get("SCREEN_WELCOME_B1_PROFILE_TEASER_MORE_INFO_BUTTON")

        override val payInfoTitle: String? = translator?.get("SCREEN_WELCOME_B1_PAY_INFO_TEASER_TITLE")
        override val payInfoMoreInfoButton: String? = translator?.get("SCREEN_WELCOME_B1_PAY_INFO_TEASER_MORE_INFO_BUTTON")
    }

    class TestingB2Translator(translator: Translator?) : TestingBTranslator {

        override val profileTeaserTitle: String? = translator?.get("SCREEN_WELCOME_B2_PROFILE_TEASER_TITLE")
        override val loginRegisterButton: String? = translator?.get("SCREEN_WELCOME_B2_PROFILE_TEASER_LOGIN_REGISTER_BUTTON")
        override val profileMoreInfoButton: String? = translator?.get("SCREEN_WELCOME_B2_PROFILE_TEASER_MORE_INFO_BUTTON")

        override val payInfoTitle: String? = translator?.get("SCREEN_WELCOME_B2_PAY_INFO_TEASER_TITLE")
        override val payInfoMoreInfoButton: String? = translator?.get("SCREEN_WELCOME_B2_PAY_INFO_TEASER_MORE_INFO_BUTTON")
    }

    /**
     * Kept separate from TestingATranslator despite the overlapping property names, so a B
     * translator cannot be passed where the full A content is expected.
     */
    interface TestingBTranslator{
        val profileTeaserTitle: String?
        val loginRegisterButton: String?
        val profileMoreInfoButton: String?

        val payInfoTitle: String?
        val payInfoMoreInfoButton: String?
    }

}
