// Stand-in for the QingTing SDK's QTException: a failed QingTing call.
package fm.qingting.qtsdk;

public class QTException extends Exception {

    public QTException(String message) {
        super(message);
    }

    public QTException(Throwable cause) {
        super(cause);
    }

    private int errorCode;

    public QTException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
