/*
 * Callback contract for a screen that lists accounts and switches a loading indicator on or off.
 */
package com.dormetec.Dormetec.view.fragment.more.Account.view;

import java.util.List;

public interface IAccountUnbindingView {
    void showAccounts(List list);
    void setLoading(boolean loading);
}
