// Stand-in for the QingTing SDK's RequestSigner: there is no QingTing service here, so requests go unsigned.
package fm.qingting.qtsdk.utils;

import fm.qingting.qtsdk.QTException;
import okhttp3.Request;

public class RequestSigner {

    public static Request sign(Request request) throws QTException {
        return request;
    }
}
