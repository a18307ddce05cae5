/*
 * Lists the user's stored personal data and opens the email export screen. standardLoad shows
 * placeholder rows built from an empty response, then requests the real data. showExportItems
 * replaces the rows and keeps the first item's value as fileId. A tap on tv_export creates a
 * PersonalExportEmailFragment, hands it that id and adds it through itb.
 */
package com.dormetec.Dormetec.view.fragment.more.personal;

import com.dormetec.Dormetec.utils.FragmentUtils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.user.GetPersonalInfoResponse;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.more.personal.adapter.PersonalExportAdapter;
import com.dormetec.Dormetec.view.fragment.more.personal.adapter.PersonalExportItem;
import com.dormetec.Dormetec.view.fragment.more.personal.mode.PersonalMode;
import com.dormetec.Dormetec.view.fragment.more.personal.view.IPersonalExportView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_personal_export)
public class PersonalExportFragment extends BaseFragment implements IPersonalExportView {
  @ViewInject(R.id.rv_list)
  RecyclerView rv_list;

  private PersonalExportAdapter adapter;
  /**
   * Value of the first export item, which buildExportItems fills with the head file id. It is null
   * until showExportItems runs with a non-empty list.
   */
  private String fileId;



  @Override
  public void showExportItems(List list) {
    // An empty list leaves the previous fileId in place.
    if(list.size()>0){
      fileId = ((PersonalExportItem)list.get(0)).getValue();
    }
    adapter.setNewData(list);
  }

  @Override
  public void returnLoad(boolean isRefresh) {
    itb.setTitleBarVisibility(View.VISIBLE);
    itb.setBottomBarVisibility(View.GONE);
    itb.setTitle(getString(R.string.personal_export_fragment_title));
    itb.setCloseListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(getActivity() instanceof BaseImportActivity){
          ((BaseImportActivity)getActivity()).onBackPressed();
        }else {
          FragmentUtils.setBackEnabled(false);
        }
      }
    });
  }

  @Override
  protected void lazyLoad() {

  }

  @Override
  protected void standardLoad() {
    rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new PersonalExportAdapter(PersonalMode.getInstance().buildExportItems(new GetPersonalInfoResponse()));
    rv_list.setAdapter(adapter);
    PersonalMode.getInstance().requestExportInfo(this);
  }

  @Event(R.id.tv_export)
  private void mClick(View v){
    // setFileId runs before addFragment so the new screen already has the id when the user
    // submits. A tap before the data arrives passes null.
    PersonalExportEmailFragment fragment = BaseFragment.newInstance(itb,PersonalExportEmailFragment.class);
    fragment.setFileId(fileId);
    itb.addFragment(fragment);
  }
}
