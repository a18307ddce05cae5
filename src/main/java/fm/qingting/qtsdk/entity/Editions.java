/*
 * Wraps a list of Edition entries together with an expire value, both parsed by Gson from the
 * "editions" and "expire" keys.
 */
package fm.qingting.qtsdk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Editions {

    @SerializedName("editions")
    private List<Edition> mEditions;
    /**
     * Boxed so that a missing "expire" key stays null instead of reading as 0.
     */
    @SerializedName("expire")
    private Integer mExpire;

    public List<Edition> getEditions() {
        return mEditions;
    }

    public Integer getExpire() {
        return mExpire;
    }

    public void setEditions(List<Edition> editions) {
        this.mEditions = editions;
    }

    public void setExpire(Integer expire) {
        this.mExpire = expire;
    }

}
