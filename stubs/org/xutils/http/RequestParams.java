// Stand-in for xUtils 3's RequestParams: the address, body and connect timeout of a request.
package org.xutils.http;

public class RequestParams {

    private final String uri;
    private String bodyContent;
    private int connectTimeout = 15000;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public String getBodyContent() {
        return bodyContent;
    }

    public void setBodyContent(String bodyContent) {
        this.bodyContent = bodyContent;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }
}
