// Stand-in for RongCloud's MentionedInfo: the users a message mentions.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the list of user ids is kept and parceled; the real class also holds the mention type and
 * the mention text.
 */
public class MentionedInfo implements Parcelable {

    private List<String> mentionedUserIdList = new ArrayList<>();

    public MentionedInfo() {
    }

    protected MentionedInfo(Parcel in) {
        in.readStringList(mentionedUserIdList);
    }

    public List<String> getMentionedUserIdList() {
        return mentionedUserIdList;
    }

    public void setMentionedUserIdList(List<String> mentionedUserIdList) {
        this.mentionedUserIdList = mentionedUserIdList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mentionedUserIdList);
    }

    public static final Creator<MentionedInfo> CREATOR = new Creator<MentionedInfo>() {
        @Override
        public MentionedInfo createFromParcel(Parcel in) {
            return new MentionedInfo(in);
        }

        @Override
        public MentionedInfo[] newArray(int size) {
            return new MentionedInfo[size];
        }
    };
}
