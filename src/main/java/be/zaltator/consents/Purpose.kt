/*
 * Wraps purpose ids in a value type and gathers fixed ids into named sets. Iab holds standard
 * purposes plus two lists built from them, while CustomWithAds and CustomNoAds each supply one id
 * per custom category through CustomPurposeIds. asPurposeAnalyticsString matches these sets
 * against Consents lists by equality.
 */
package be.zaltator.consents

/**
 * Data class equality compares only id, so contains and containsAll find a purpose built from the
 * same string.
 */
data class Purpose(val id: String) {

    object Iab {

        val informationStorage = Purpose("621f379be2e8c2074dffa1ad")

        val basicAdDelivery = Purpose("621f379be2e8c2074dffa17d")

        val personalisedAdProfile = Purpose("621f379be2e8c2074dffa184")
        val personalisedAdDelivery = Purpose("621f379be2e8c2074dffa176")
        val personalisedContentProfile = Purpose("621f379be2e8c2074dffa18b")
        val personalisedContentDelivery = Purpose("621f379be2e8c2074dffa170")

        val adPerformance = Purpose("621f379be2e8c2074dffa191")
        val contentPerformance = Purpose("621f379be2e8c2074dffa198")

        val marketResearch = Purpose("621f379be2e8c2074dffa19f")
        val developProducts = Purpose("621f379be2e8c2074dffa1a6")

        /**
         * Leaves out informationStorage and contentPerformance; asPurposeAnalyticsString reports
         * ADV only when every entry here is allowed.
         */
        val allAdvertising = listOf(
            basicAdDelivery,
            personalisedAdProfile,
            personalisedAdDelivery,
            personalisedContentProfile,
            personalisedContentDelivery,
            adPerformance,
            marketResearch,
            developProducts,
        )

        /**
         * Shares three entries with allAdvertising but also includes informationStorage.
         */
        val googleAdvertisingRequiredPurposes = listOf(
            informationStorage,
            basicAdDelivery,
            adPerformance,
            marketResearch,
        )

    }

    object CustomWithAds : CustomPurposeIds {
        override val necessary = Purpose("621f379be2e8c2074dffa1b4")
        override val functional = Purpose("622212e45ac46d06cefebfac")
        override val analytics = Purpose("622212e45ac46d06cefebfb5")
        override val social = Purpose("622212e45ac46d06cefebfbe")
    }

    object CustomNoAds : CustomPurposeIds {
        override val necessary = Purpose("623aeb5025f50606f03e2ef2")
        override val functional = Purpose("623aeb5025f50606f03e2f00")
        override val analytics = Purpose("623aeb5025f50606f03e2f0b")
        override val social = Purpose("623af29cab6dd9066d8a044d")
    }

}
