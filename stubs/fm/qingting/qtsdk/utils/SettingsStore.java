// Stand-in for the QingTing SDK's SettingsStore: its stored strings and the time format of its play records.
package fm.qingting.qtsdk.utils;

import fm.qingting.qtsdk.QTSDK;

public class SettingsStore {

    public static String getString(String key) {
        return (String) PreferenceUtil.get(QTSDK.getContext(), key, "");
    }

    /** Milliseconds as whole seconds, e.g. 61500 gives "61". */
    public static String formatTime(long millis) {
        return String.valueOf(millis / 1000L);
    }
}
