// Stand-in for the QingTing SDK's LoginStateEvent: a login state and the error that caused it.
package fm.qingting.qtsdk.login.entity;

import fm.qingting.qtsdk.QTException;

public class LoginStateEvent {

    public final LoginState state;
    public final QTException error;

    public LoginStateEvent(LoginState state, QTException error) {
        this.state = state;
        this.error = error;
    }
}
