// Stand-in for the QingTing SDK's LoginState: the outcome of a QingTing login.
package fm.qingting.qtsdk.login.entity;

public enum LoginState {
    LoginFailed
}
