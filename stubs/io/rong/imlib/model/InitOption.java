// Stand-in for RongCloud's InitOption: the SDK start settings.
package io.rong.imlib.model;

/**
 * Only the push switch is kept; the real InitOption builder has many more settings.
 */
public class InitOption {

    private final boolean enablePush;

    private InitOption(boolean enablePush) {
        this.enablePush = enablePush;
    }

    public boolean isEnablePush() {
        return enablePush;
    }

    public static class Builder {
        private boolean enablePush = true;

        public Builder enablePush(boolean enablePush) {
            this.enablePush = enablePush;
            return this;
        }

        public InitOption build() {
            return new InitOption(enablePush);
        }
    }
}
