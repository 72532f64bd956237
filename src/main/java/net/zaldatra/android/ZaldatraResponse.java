/*
 * Holds a parsed ad response: status and message, ad type, transaction ID, tracking URL, reward
 * currency and an ordered list of ad network entries. Zaldatra tries these entries in list order.
 * Builder creates instances from parsed data, and the Parcelable form carries them through an
 * Intent. The order in which writeToParcel writes fields must match the order the Parcel
 * constructor reads them.
 */
package net.zaldatra.android;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ZaldatraResponse implements Parcelable {

    private List<AdNetworkData> adNetworkDataList = new ArrayList<>();

    private String message;

    private int statusCode;

    private String adType;

    private String transactionId;

    private String trackingUrl;

    private String currencyName;

    private int currencyAmount;

    /**
     * Fields are read in the same order writeToParcel writes them: message, statusCode, adType,
     * transactionId, trackingUrl, currencyName, currencyAmount, then the list. Any change in order
     * shifts every later value.
     */
    private ZaldatraResponse(Parcel in) {
        message = in.readString();
        statusCode = in.readInt();
        adType = in.readString();
        transactionId = in.readString();
        trackingUrl = in.readString();
        currencyName = in.readString();
        currencyAmount = in.readInt();
        adNetworkDataList = new ArrayList<>();
        // The class loader lets readList find the AdNetworkData CREATOR for each element.
        in.readList(adNetworkDataList, AdNetworkData.class.getClassLoader());
    }

    private ZaldatraResponse(Builder builder) {
        message = builder.message;
        statusCode = builder.statusCode;
        adType = builder.adType;
        transactionId = builder.transactionId;
        trackingUrl = builder.trackingUrl;
        currencyName = builder.currencyName;
        currencyAmount = builder.currencyAmount;
        // The builder's list is kept as is; if it was never set, the list is null and Zaldatra's
        // copy of it would throw.
        adNetworkDataList = builder.adNetworkDataList;
    }

    String getMessage() {
        return message;
    }

    int getStatusCode() {
        return statusCode;
    }

    String getAdType() {
        return adType;
    }

    String getTransactionId() {
        return transactionId;
    }

    String getTrackingUrl() {
        return trackingUrl;
    }

    String getCurrencyName() {
        return currencyName;
    }

    int getCurrencyAmount() {
        return currencyAmount;
    }

    List<AdNetworkData> getAdNetworkDataList() {
        return adNetworkDataList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeInt(statusCode);
        dest.writeString(adType);
        dest.writeString(transactionId);
        dest.writeString(trackingUrl);
        dest.writeString(currencyName);
        dest.writeInt(currencyAmount);
        dest.writeList(adNetworkDataList);
    }

    public static final Creator<ZaldatraResponse> CREATOR = new Creator<ZaldatraResponse>() {
        @Override
        public ZaldatraResponse createFromParcel(Parcel in) {
            return new ZaldatraResponse(in);
        }

        @Override
        public ZaldatraResponse[] newArray(int size) {
            return new ZaldatraResponse[size];
        }
    };

    /**
     * One waterfall entry: the ID that AdapterFactory maps to an adapter, plus that network's JSON
     * config.
     */
    static class AdNetworkData implements Parcelable {
        private String networkId;

        private JSONObject config;


        AdNetworkData(String networkId, JSONObject config) {
            this.networkId = networkId;
            this.config = config;
        }

        /**
         * The config travels as a JSON string. Text that fails to parse leaves config null.
         */
        private AdNetworkData(Parcel in) {
            networkId = in.readString();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(in.readString());
            } catch (JSONException ignored) {
            }
            config = jsonObject;
        }

        String getNetworkId() {
            return networkId;
        }

        JSONObject getConfig() {
            return config;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(networkId);
            // Writes the config as text, which the Parcel constructor parses back into a
            // JSONObject.
            dest.writeString(config.toString());
        }

        public static final Creator<AdNetworkData> CREATOR = new Creator<AdNetworkData>() {
            @Override
            public AdNetworkData createFromParcel(Parcel in) {
                return new AdNetworkData(in);
            }

            @Override
            public AdNetworkData[] newArray(int size) {
                return new AdNetworkData[size];
            }
        };
    }

    /**
     * Every field is optional. Unset ints stay 0 and unset strings stay null.
     */
    static final class Builder {
        private List<AdNetworkData> adNetworkDataList;
        private String message;
        private int statusCode;
        private String adType;
        private String transactionId;
        private String trackingUrl;
        private String currencyName;
        private int currencyAmount;

        Builder() {
        }


        Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        Builder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        Builder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        Builder setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        Builder setTrackingUrl(String trackingUrl) {
            this.trackingUrl = trackingUrl;
            return this;
        }

        Builder setCurrencyName(String currencyName) {
            this.currencyName = currencyName;
            return this;
        }

        Builder setCurrencyAmount(int currencyAmount) {
            this.currencyAmount = currencyAmount;
            return this;
        }

        Builder setAdNetworkDataList(List<AdNetworkData> adNetworkDataList) {
            this.adNetworkDataList = adNetworkDataList;
            return this;
        }

        ZaldatraResponse build() {
            return new ZaldatraResponse(this);
        }
    }
}
