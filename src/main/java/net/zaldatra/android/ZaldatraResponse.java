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

    private String title;

    private String description;

    private String imageUrl;

    private String clickUrl;

    private int refreshInterval;

    /**
     * The read order must match writeToParcel field by field, or every value after the first
     * mismatch is read wrongly.
     */
    private ZaldatraResponse(Parcel in) {
        message = in.readString();
        statusCode = in.readInt();
        title = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        clickUrl = in.readString();
        refreshInterval = in.readInt();
        // A new list is always created here, so the parcel form never shares a list with the
        // sender.
        adNetworkDataList = new ArrayList<>();
        in.readList(adNetworkDataList, AdNetworkData.class.getClassLoader());
    }

    private ZaldatraResponse(Builder builder) {
        message = builder.message;
        statusCode = builder.statusCode;
        title = builder.title;
        description = builder.description;
        imageUrl = builder.imageUrl;
        clickUrl = builder.clickUrl;
        refreshInterval = builder.refreshInterval;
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

    String getTitle() {
        return title;
    }

    String getDescription() {
        return description;
    }

    String getImageUrl() {
        return imageUrl;
    }

    String getClickUrl() {
        return clickUrl;
    }

    int getRefreshInterval() {
        return refreshInterval;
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
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(clickUrl);
        dest.writeInt(refreshInterval);
        // writeList writes each AdNetworkData through its own writeToParcel.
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

    static class AdNetworkData implements Parcelable {
        private String networkId;

        private JSONObject config;


        AdNetworkData(String networkId, JSONObject config) {
            this.networkId = networkId;
            this.config = config;
        }

        private AdNetworkData(Parcel in) {
            networkId = in.readString();
            JSONObject jsonObject = null;
            try {
                // A config that cannot be parsed becomes null, and writing that object to a parcel
                // again would then throw.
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
            // The config goes into the parcel as JSON text and is parsed back when read, so it
            // must not be null.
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
     * Every field is optional; unset ints stay 0, which does not match the 200 success status.
     */
    static final class Builder {
        private List<AdNetworkData> adNetworkDataList;
        private String message;
        private int statusCode;
        private String title;
        private String description;
        private String imageUrl;
        private String clickUrl;
        private int refreshInterval;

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

        Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        Builder setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
            return this;
        }

        Builder setRefreshInterval(int refreshInterval) {
            this.refreshInterval = refreshInterval;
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
