// Stand-in for the QingTing SDK's UserInfo: the QingTing user's id, gender and birthday.
package fm.qingting.qtsdk.entity;

public class UserInfo {

    private String userId;
    private String gender;
    private String birthday;

    public String getUserId() {
        return userId;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }
}
