/*
 * Holds the SDK constants: the ad networks, each pairing a network ID with a display name, and the
 * JSON key names that each network adapter reads from its ad data.
 */
package net.zaldatra.android;

/**
 * SDK定数クラス。
 *
 */
final class Constants {

    /**
     * 広告ネットワークのID区分け。
     */
    enum AdNetwork {

        /**
         * UnityAdsネットワークID
         */
        UNITY_ADS("76db50e858b9409c84aec69154e38e89", "Unity Ads"),
        /**
         * VungleネットワークID
         */
        VUNGLE("9d9fb34c7be6411f9b2261f10e257a8c", "Vungle"),
        /**
         * TapjoyネットワークID
         */
        TAPJOY("99bd45d63dc8474f96f65a905be4e4f2", "Tapjoy"),
        /**
         * ChartboostネットワークID
         */
        CHARTBOOST("9b2c158a224f41ceb6e1d19224422bb8", "Chartboost"),
        /**
         * IN_MOBIネットワークID
         */
        IN_MOBI("39bf81296e664ac09162aa484904f23f", "InMobi"),
        /**
         * NENDネットワークID
         */
        NEND("fb63ff6580884a2ea4433ba0aa10547e", "Nend");

        /**
         * ネットワークID
         */
        private String networkId;

        /**
         * 表示名
         */
        private String displayName;

        /**
         * AdapterFactory switches on these same ID literals, so a network added here also needs a
         * matching case there before it can be created.
         */
        AdNetwork(String networkId, String displayName) {
            this.networkId = networkId;
            this.displayName = displayName;
        }

        String getNetworkId() {
            return networkId;
        }

        String getDisplayName() {
            return displayName;
        }
    }

    /**
     * ネットワークごとのコンフィグキー。
     */
    enum ConfigKey {

        // Unity Ads用
        UNITYADS_GAME_ID("gameId"),
        UNITYADS_ZONE_ID("sourceZoneId"),

        // Tapjoy用
        TAPJOY_SDK_KEY("sdkKey"),
        TAPJOY_PLACEMENT_NAME("placementName"),

        // Vungle用
        VUNGLE_APP_ID("applicationId"),

        // ChartBoost用
        CHARTBOOST_APP_ID("appId"),
        CHARTBOOST_APP_SIGNATURE("appSignature"),

        // In Mobi用
        INMOBI_ACCOUNT_ID("accountId"),
        INMOBI_PLACEMENT_ID("placementId"),

        // Nend
        NEND_SPOT_ID("spotId"),
        NEND_API_KEY("apiKey"),;

        /**
         * キー
         */
        private String key;


        /**
         * The key strings are field names in an adapter's adData JSON; TapjoyAdapter and
         * UnityAdsAdapter read them with getString, which throws JSONException when the key is
         * absent, and that fails the load.
         */
        ConfigKey(String key) {
            this.key = key;
        }

        String getKey() {
            return key;
        }
    }

}
