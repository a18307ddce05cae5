// Stand-in for the QingTing SDK's LoginManager: posts the QingTing login state to the app's event bus.
package fm.qingting.qtsdk.login;

import fm.qingting.qtsdk.login.entity.LoginStateEvent;

import org.greenrobot.eventbus.EventBus;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void postEvent(LoginStateEvent event) {
        EventBus.getDefault().post(event);
    }
}
