/*
 * Abstract BaseFragment subtype that adds no members; all behavior is inherited.
 */
package com.dormetec.Dormetec.view.base;

public abstract class BaseDialogView extends BaseFragment {



}
