/*
 * Shows a list of personal-data categories with counts. standardLoad installs an adapter filled
 * from an empty response so rows appear at once, then asks PersonalMode for the real counts.
 * PersonalMode calls showCollectList on the main thread, which swaps the adapter's data.
 * returnLoad sets up the itb bar and its close action.
 */
package com.dormetec.Dormetec.view.fragment.more.personal;

import com.dormetec.Dormetec.utils.FragmentUtils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.user.GetPersonalInfoCntResponse;
import com.dormetec.Dormetec.view.activity.BaseImportActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.more.personal.adapter.PersonalCollectAdapter;
import com.dormetec.Dormetec.view.fragment.more.personal.mode.PersonalMode;
import com.dormetec.Dormetec.view.fragment.more.personal.view.IPersonalCollectView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_personal_collect)
public class PersonalCollectFragment extends BaseFragment implements IPersonalCollectView {
  @ViewInject(R.id.rv_list)
  RecyclerView rv_list;

  private PersonalCollectAdapter adapter;

  @Override
  public void showCollectList(List list) {
    // The adapter is created in standardLoad before the request starts, so it already exists when
    // the response is delivered here; every row is replaced.
    adapter.setNewData(list);
  }

  @Override
  public void returnLoad(boolean isRefresh) {
    itb.setTitleBarVisibility(View.VISIBLE);
    itb.setBottomBarVisibility(View.GONE);
    itb.setTitle(getString(R.string.personal_collect_fragment_title));
    // Inside a BaseImportActivity the close button acts as that activity's back press. Anywhere
    // else it goes back through FragmentUtils.
    itb.setCloseListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(getActivity() instanceof BaseImportActivity){
          ((BaseImportActivity)getActivity()).onBackPressed();
        }else{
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
    // The adapter is built before requestCollectInfo is called; in the other order the callback
    // could reach a null adapter.
    rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new PersonalCollectAdapter(PersonalMode.getInstance().buildCollectItems(new GetPersonalInfoCntResponse()));
    rv_list.setAdapter(adapter);
    PersonalMode.getInstance().requestCollectInfo(this);

  }
}
