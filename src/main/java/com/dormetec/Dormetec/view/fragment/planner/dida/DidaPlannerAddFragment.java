/*
 * Edits one planner item: its title, picture, start and end times, repeat days, voice switch and
 * play mode. The item is either new or an existing entry of a list. A sticky PlannerListHolder,
 * delivered once lazyLoad registers the fragment, picks the mode and the item, and setUIData fills
 * the views from it. Clicks and the switch then write straight into mItemBean. Pictures arrive as
 * PixelBean events, are shown at once and are Base64-encoded into the item in the background. The
 * toolbar save button validates with checkError and posts the item back as a sticky PlanItemHolder
 * flagged with isAdd.
 */
package com.dormetec.Dormetec.view.fragment.planner.dida;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.dida.DidaPlannerWeekAdapter;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.planner.DidaPlannerItem;
import com.dormetec.Dormetec.event.cloud.CloudPixelHolder;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.event.planner.PlanItemHolder;
import com.dormetec.Dormetec.event.planner.PlannerListHolder;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.planner.model.DidaPlannerViewModel;
import com.dormetec.Dormetec.view.fragment.planner.model.PlannerViewModel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.planner_add_act)
public class DidaPlannerAddFragment extends BaseFragment {
  @ViewInject(R.id.image)
  StrokeImageView sv_image;
  @ViewInject(R.id.title)
  EditText tv_title;
  @ViewInject(R.id.tv_time_start)
  TextView tv_time_start;
  @ViewInject(R.id.tv_time_end)
  TextView tv_time_end;
  @ViewInject(R.id.show_txt_one)
  TextView show_txt_one;
  @ViewInject(R.id.show_txt_two)
  TextView show_txt_two;
  @ViewInject(R.id.show_txt_three)
  TextView show_txt_three;
  @ViewInject(R.id.show_txt_four)
  TextView show_txt_four;
  @ViewInject(R.id.rv_week_list)
  RecyclerView rv_week_list;
  @ViewInject(R.id.ub_switch_but)
  UISwitchButton ub_switch_but;
  /**
   * True when the item is new rather than taken from the list; it travels in the PlanItemHolder so
   * the receiver can append instead of replace.
   */
  private boolean isAdd;
  private int index;
  /**
   * Every click handler and setter writes into this object directly, so the PlannerListHolder
   * handler must set it before any view is touched.
   */
  private DidaPlannerItem.PlanItemBean mItemBean;
  private DidaPlannerWeekAdapter mWeekAdapter;
  /**
   * The planner's whole item list, read only by checkItemTimeTask to look for clashing times.
   */
  private List<DidaPlannerItem.PlanItemBean> mPlanItemBeans;

  /**
   * Builds seven blank cycle entries, one per column of the horizontal week list, so a new item
   * starts with every day in its default state.
   */
  private List<DidaPlannerItem.PlanItemBean.PlanItemCycleBean> buildCycle() {
    List<DidaPlannerItem.PlanItemBean.PlanItemCycleBean>
            list = new ArrayList<>();
    for (int index = 0; index < 7; index++) {
      list.add(new DidaPlannerItem.PlanItemBean.PlanItemCycleBean());
    }
    return list;
  }

  /**
   * Turns seconds since midnight into 12-hour "hh:mm", dropping leftover seconds; the caller adds
   * AM or PM. Calendar.HOUR reads 0 to 11, so hours 0 and 12 are special-cased to show 12.
   * Example: 48600 gives hour 13 and 30 minutes, Calendar.HOUR reads 1, so "01:30"; 1800 gives
   * hour 0, so "12:30".
   */
  public static String getLoadTxtFrom12(int sumTime) {
    int tempSumTime = sumTime;
    int hour = tempSumTime / 3600;
    tempSumTime -= (hour * 60 * 60);
    int minutes = tempSumTime / 60;
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    String str;
    if (hour == 12 || hour == 0) {
      str = "12" + ":"
              + String.format("%02d", minutes);
    } else {
      str =
              String.format("%02d", calendar.get(Calendar.HOUR))
                      + ":" + String.format("%02d", minutes);
    }
    return str;
  }

  @Override
  protected void standardLoad() {
    mWeekAdapter = new DidaPlannerWeekAdapter();
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    rv_week_list.setLayoutManager(linearLayoutManager);
    rv_week_list.setAdapter(mWeekAdapter);
    // Each tap flips that day's flag on the adapter's own entry, so the list that getData returns
    // at save time already holds the choice.
    mWeekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DidaPlannerItem.PlanItemBean.PlanItemCycleBean
                item = mWeekAdapter.getData().get(position);
        item.setWeek(!item.isWeek());
        mWeekAdapter.notifyItemChanged(position);
      }
    });
    ub_switch_but.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Voice on is stored as 1 and off as 0, the same encoding setUIData reads back.
        mItemBean.setPlanItemVoiceStatus(isChecked ? 1 : 0);
      }
    });
  }

  @Override
  protected void lazyLoad() {
    // The sticky PlannerListHolder is delivered only once registration happens here, and its
    // handler uses mWeekAdapter, so standardLoad must already have run.
    EventBusUtils.registerIfNeeded(this);
  }

  /**
   * 24-hour form: 3725 seconds gives hour 1 with 125 left, which is 2 minutes, so "01:02";
   * leftover seconds are dropped.
   */
  public String getLoadTxt(int sumTime) {
    int tempSumTime = sumTime;
    int hour = tempSumTime / 3600;
    tempSumTime -= (hour * 60 * 60);
    int minutes = tempSumTime / 60;
    return String.format("%02d", hour) + ":" + String.format("%02d", minutes);
  }

  private void setUIData() {
    mWeekAdapter.setNewData(mItemBean.getPlanItemCycle());
    tv_title.setText(mItemBean.getPlanItemName());
    // The system 24-hour setting picks the time format for both labels.
    if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
      tv_time_start.setText(getLoadTxt(mItemBean.getPlanItemStart()));
      tv_time_end.setText(getLoadTxt(mItemBean.getPlanItemEnd()));
    } else {
      // The half of the day comes from the whole hour: 43200 seconds (12:00) and later get PM,
      // earlier times get AM, with a tab before the suffix.
      if (mItemBean.getPlanItemStart() / 3600 >= 12) {
        tv_time_start.setText(getLoadTxtFrom12(mItemBean.getPlanItemStart()) + "\tPM");
      } else {
        tv_time_start.setText(getLoadTxtFrom12(mItemBean.getPlanItemStart()) + "\tAM");
      }
      if (mItemBean.getPlanItemEnd() / 3600 >= 12) {
        tv_time_end.setText(getLoadTxtFrom12(mItemBean.getPlanItemEnd()) + "\tPM");
      } else {
        tv_time_end.setText(getLoadTxtFrom12(mItemBean.getPlanItemEnd()) + "\tAM");
      }
    }
    ub_switch_but.setChecked(mItemBean.getPlanItemVoiceStatus() == 1);
    // Play modes 0 to 3 match the four option texts in order; the chosen text goes first to
    // setTextColor. Any other value leaves the texts unchanged.
    switch (mItemBean.getPlanItemPlayMode()) {
      case 0:
        PlannerViewModel.setTextColor(show_txt_one, show_txt_two, show_txt_three, show_txt_four);
        break;
      case 1:
        PlannerViewModel.setTextColor(show_txt_two, show_txt_one, show_txt_three, show_txt_four);
        break;
      case 2:
        PlannerViewModel.setTextColor(show_txt_three, show_txt_two, show_txt_one, show_txt_four);
        break;
      case 3:
        PlannerViewModel.setTextColor(show_txt_four, show_txt_two, show_txt_three, show_txt_one);
        break;
      default:
        break;
    }

    // The stored picture is a Base64 string; it is decoded and parsed into a PixelBean on the io
    // scheduler and drawn on the main thread.
    Observable.just(mItemBean.getPlanItemPicture())
            .map(new Function<String, byte[]>() {
              @Override
              public byte[] apply(String s) throws Exception {
                return ResourceUtils.base64Decode(s);
              }
            })
            .map(new Function<byte[], PixelBean>() {
              @Override
              public PixelBean apply(byte[] bytes) throws Exception {
                return PixelBean.initWithCloudData(bytes);
              }
            })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<PixelBean>() {
              @Override
              public void accept(PixelBean bean) throws Exception {
                sv_image.setImageWithPixelBean(bean);
              }
            }, new Consumer<Throwable>() {
              // Decode or parse errors are swallowed, so the image view keeps whatever it showed
              // before.
              @Override
              public void accept(Throwable throwable) throws Exception {

              }
            });

  }

  public static void showErrorDialog(Context context, int resId) {
    new TimeBoxDialog(context).builder()
            .setMsg(ResourceUtils.getStringRes(resId))
            .setPositiveButton(ResourceUtils.getStringRes(R.string.ok),
                    null)
            .show();
  }

  /**
   * Runs the checks in a fixed order (title, picture, start before end, clash) and shows only the
   * first failing message; true means the save must stop.
   */
  public boolean checkError() {
    if (TextUtils.isEmpty(tv_title.getText())) {
      showErrorDialog(getActivity(), R.string.Dormetec_37_0127_bSax_003);
      return true;
    }
    // encodeImageData fills the picture asynchronously, so a save made right after picking an
    // image can still find it empty here.
    if (TextUtils.isEmpty(mItemBean.getPlanItemPicture())) {
      showErrorDialog(getActivity(), R.string.Dormetec_37_0127_bSax_001);
      return true;
    }
    // Equal times fail too, and an end earlier than the start is rejected, so an item cannot run
    // past midnight.
    if (mItemBean.getPlanItemStart() >= mItemBean.getPlanItemEnd()) {
      showErrorDialog(getActivity(), R.string.Dormetec_37_0127_bSax_009);
      return true;
    }
    if (checkItemTimeTask()) {
      showErrorDialog(getActivity(), R.string.Dormetec_37_0127_bSax_010);
      return true;
    }
    return false;
  }
  /**
   * Returns true if this item's span overlaps another item's span; only start and end seconds are
   * compared. When mItemBean is itself in the list, as it is when an existing entry is edited, the
   * loop returns false on its first pass without comparing anything.
   */
  public boolean checkItemTimeTask(){
    if(mPlanItemBeans==null||mPlanItemBeans.size()==0){
      return false;
    }
    for(int i=0;i<mPlanItemBeans.size();i++){
      if(mPlanItemBeans.indexOf(mItemBean)>-1){
        return false;
      }else {
        DidaPlannerItem.PlanItemBean planItemBean=mPlanItemBeans.get(i);
        long start=planItemBean.getPlanItemStart();
        long end=planItemBean.getPlanItemEnd();
        // The strict comparisons let spans touch: an existing 3600–7200 against a new 7200–9000
        // fails every test, while a new 5400–9000 matches here because 3600 < 5400 < 7200.
        if(start<mItemBean.getPlanItemStart()&&end>mItemBean.getPlanItemStart()){
          return true;
        }else if(start<mItemBean.getPlanItemEnd()&&end>mItemBean.getPlanItemEnd()){
          return true;
        }else if(start<mItemBean.getPlanItemStart()&&mItemBean.getPlanItemStart()<end){
          return true;
        }else if(start<mItemBean.getPlanItemEnd()&&mItemBean.getPlanItemEnd()<end){
          return true;
        }else if(start==mItemBean.getPlanItemStart()&&mItemBean.getPlanItemEnd()==end){
          return true;
        }else if(mItemBean.getPlanItemStart()<=start&&mItemBean.getPlanItemEnd()>=end){
          return true;
        }
      }
    }
    return false;
  }
  @Subscribe(sticky = true)
  public void onMessage(PlannerListHolder holder) {
    // isDone means a new item, a fresh bean with a seven-day cycle. Otherwise the entry at
    // getPriority is edited in place, because it is the same object the list holds.
    if(holder.isDone()){
        this.isAdd = true;
        mItemBean=new DidaPlannerItem.PlanItemBean();
        mItemBean.setPlanItemCycle(buildCycle());
        mWeekAdapter.setNewData(mItemBean.getPlanItemCycle());
    }else {
      mItemBean = holder.getItems().get(holder.getPriority());
      setUIData();
    }
    // Kept for the clash check in checkItemTimeTask.
    mPlanItemBeans=holder.getItems();
    EventBusUtils.removeStickyEventOfClass(DidaPlannerItem.class);
  }

  @Event(value = {R.id.tv_time_start, R.id.tv_time_end, R.id.show_txt_one, R.id.show_txt_two, R.id.show_txt_three, R.id.show_txt_four, R.id.tv_upload_photo})
  private void onListener(View v) {
    // Hides the keyboard before any picker opens over the title field.
    WindowUtil.hideSoftInput(tv_title, getActivity());
    // play mode 0..3 follows the order of the four option texts
    switch (v.getId()) {
      case R.id.tv_time_end:
        DidaPlannerViewModel.newTimeDialog(getActivity(), false, tv_time_start, tv_time_end, mItemBean);
        break;
      case R.id.tv_time_start:
        // The boolean is true for the start time and false for the end; both labels and the item
        // are passed to the dialog.
        DidaPlannerViewModel.newTimeDialog(getActivity(), true, tv_time_start, tv_time_end, mItemBean);
        break;
      case R.id.show_txt_one:
        mItemBean.setPlanItemPlayMode(0);
        PlannerViewModel.setTextColor(show_txt_one, show_txt_two, show_txt_three, show_txt_four);
        break;
      case R.id.show_txt_two:
        mItemBean.setPlanItemPlayMode(1);
        PlannerViewModel.setTextColor(show_txt_two, show_txt_one, show_txt_three, show_txt_four);
        break;
      case R.id.show_txt_three:
        mItemBean.setPlanItemPlayMode(2);
        PlannerViewModel.setTextColor(show_txt_three, show_txt_two, show_txt_one, show_txt_four);
        break;
      case R.id.show_txt_four:
        mItemBean.setPlanItemPlayMode(3);
        PlannerViewModel.setTextColor(show_txt_four, show_txt_two, show_txt_three, show_txt_one);
        break;
      case R.id.tv_upload_photo:
        // Opens the gallery in time-gallery mode through the host itb.
        PageNavigator navigator = PageNavigator.create();
        navigator.withGalleryType(GalleryEnum.TIME_GALLEY);
        navigator.openGallery(itb);
        break;
    }
  }

  /**
   * Delivered on the main thread; the picture is shown at once while encodeImageData stores it in
   * the item in the background.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(CloudPixelHolder holder) {
    encodeImageData(holder.pixelBean);
    sv_image.setImageWithPixelBean(holder.pixelBean);
  }

  /**
   * Serialises the pixels and Base64-encodes them on the io scheduler, then writes the string into
   * mItemBean on that same scheduler, not on the main thread.
   */
  public void encodeImageData(PixelBean pixelBean) {
    Observable
            .just(pixelBean)
            .map(new Function<PixelBean, byte[]>() {
              @Override
              public byte[] apply(PixelBean bean) throws Exception {
                return bean.pixelToBytes();
              }
            })
            .map(new Function<byte[], String>() {
              @Override
              public String apply(byte[] bytes) throws Exception {
                return ResourceUtils.base64Encode(bytes);
              }
            })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(new Consumer<String>() {
              @Override
              public void accept(String base64Data) throws Exception {
                mItemBean.setPlanItemPicture(base64Data);
              }
            });
  }

  @Override
  protected void returnLoad(boolean onDestroy) {
    // Sets up the host toolbar for this screen, with the plus button used as save.
    itb.setPlusVisibility(View.VISIBLE);
    itb.setBottomBarVisibility(View.VISIBLE);
    itb.setTitleBarVisibility(View.VISIBLE);
    itb.setPlusDrawable(getResources().getDrawable(R.mipmap.ic_btn_save));
    itb.setPlusListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // When validation fails, the user stays on the form with the error dialog shown.
        if(checkError()){
          return;
        }
        mItemBean.setPlanItemName(tv_title.getText().toString());
        // The adapter's list holds the toggled days, so it becomes the item's cycle.
        mItemBean.setPlanItemCycle(mWeekAdapter.getData());
        // Creation time in whole seconds since the epoch, cast to int.
        mItemBean.setPlanItemCreateTime((int) (System.currentTimeMillis() / 1000));
        // The receiver reads this flag to append a new item or replace the tapped one.
        if (isAdd) {
          EventBusUtils.postSticky(new PlanItemHolder(true, mItemBean));
        } else {
          EventBusUtils.postSticky(new PlanItemHolder(false, mItemBean));
        }
        FragmentUtils.setBackEnabled(false);
      }
    });
  }

  @Override
  public void onDestroy() {
    // Unregisters so events stop reaching the destroyed fragment.
    EventBusUtils.unregister(this);
    super.onDestroy();
  }
}
