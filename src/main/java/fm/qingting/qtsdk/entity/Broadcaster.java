/*
 * Holds a broadcaster's avatar and nickname, which Gson maps from the "avatar" and "nickname"
 * keys; both fields start null until parsed or set.
 */
package fm.qingting.qtsdk.entity;

import com.google.gson.annotations.SerializedName;

public class Broadcaster {

    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("nickname")
    private String mNickname;

    public String getAvatar() {
        return mAvatar;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setAvatar(String avatar) {
        this.mAvatar = avatar;
    }

    public void setNickname(String nickname) {
        this.mNickname = nickname;
    }

}
