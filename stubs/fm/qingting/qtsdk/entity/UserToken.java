// Stand-in for the QingTing SDK's UserToken: the QingTing access token and when it runs out.
package fm.qingting.qtsdk.entity;

public class UserToken {

    private String accessToken;
    private String refreshToken;
    private long expiresAt;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean isExperied() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
