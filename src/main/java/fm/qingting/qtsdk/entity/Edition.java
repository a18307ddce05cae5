/*
 * Describes one audio edition: a bitrate and the URLs it can be fetched from, read by Gson from
 * the "bitrate" and "urls" keys.
 */
package fm.qingting.qtsdk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Edition implements Serializable {

    @SerializedName("bitrate")
    private Integer mBitrate;
    /**
     * Null when the JSON has no "urls" key; the setter stores the caller's list itself.
     */
    @SerializedName("urls")
    private List<String> mUrl;

    public Integer getBitrate() {
        return mBitrate;
    }

    public List<String> getUrl() {
        return mUrl;
    }

    public void setBitrate(Integer bitrate) {
        this.mBitrate = bitrate;
    }

    public void setUrl(List<String> url) {
        this.mUrl = url;
    }

}
