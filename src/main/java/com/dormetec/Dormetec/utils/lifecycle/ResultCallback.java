/*
 * Declares error, result and finish callbacks; error and result each carry an int and a string
 * list.
 */
package com.dormetec.Dormetec.utils.lifecycle;

import java.util.List;

public interface ResultCallback {
    void onError(int i, List<String> list);

    void onFinish();

    void onResult(int i, List<String> list, Object obj);
}
