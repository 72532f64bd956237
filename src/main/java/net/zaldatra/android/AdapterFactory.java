/*
 * Turns a network ID into a new adapter for that network; the case strings are the same literals
 * as the network IDs in Constants.AdNetwork.
 */
package net.zaldatra.android;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * アダプター生成ファクトリクラス。
 *
 */
final class AdapterFactory {

    /**
     * Each call creates a new instance. An unlisted ID, or one that differs only in letter case,
     * falls to default and yields null, and a null ID throws NullPointerException from the string
     * switch.
     */
    @Nullable
    static AdNetworkAdapter create(@NonNull String networkId) {
        AdNetworkAdapter adapter = null;
        switch (networkId) {
            case "76db50e858b9409c84aec69154e38e89":
                adapter = new UnityAdsAdapter();
                break;
            case "9d9fb34c7be6411f9b2261f10e257a8c":
                adapter = new VungleAdapter();
                break;
            case "99bd45d63dc8474f96f65a905be4e4f2":
                adapter = new TapjoyAdapter();
                break;
            case "9b2c158a224f41ceb6e1d19224422bb8":
                adapter = new ChartboostAdapter();
                break;
            case "39bf81296e664ac09162aa484904f23f":
                adapter = new InMobiAdapter();
                break;
            case "fb63ff6580884a2ea4433ba0aa10547e":
                adapter = new NendAdapter();
                break;
            default:
        }
        return adapter;
    }
}
