/*
 * Confirm handler for the delete box. It shows the toolbar indicator and asks MyClockModel to
 * remove the fragment's current clock from the server. The result is passed to onDeleteResult.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.FragmentUtils;

import android.view.View;

import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;

class DeleteClockClickListener
  implements View.OnClickListener
{
  final BlueHotFragment fragment;

  DeleteClockClickListener(BlueHotFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * The indicator is always hidden. The page is closed only after a successful delete.
   */
  private void onDeleteResult(Boolean deleted)
  {
    this.fragment.itb.hideLoading();
    if (deleted) {
      FragmentUtils.setBackEnabled(false);
    }
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.itb.showLoading("");
    // The clock id comes from the fragment's clockInfo through the package-level accessor.
    MyClockModel.getInstance().removeClockFromServer(BlueHotFragment.getClockInfo(this.fragment).getItem().getClockId(), true, result -> onDeleteResult((Boolean) result));
  }
}
