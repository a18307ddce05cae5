/*
 * Edits one memorial (title, month, day, time of day and images) held in a single
 * MemorialSetRequest, then validates it and sends it through MemorialWifiModel. The request comes
 * from setMemorialRequest before the page is shown, or from InstanceStateStore after recreation,
 * or else standardLoad builds it from the current date and time. Every picker and the save path
 * read and write that one object. Images come back from the network gallery as a sticky
 * NetworkPixelBeanEvent, and clickedIndex records which LCD screen slot the result fills. After a
 * successful save a MemorialRefreshEvent is posted so the list page reloads.
 */
package com.dormetec.Dormetec.view.fragment.memorialWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import com.dormetec.Dormetec.event.MemorialRefreshEvent;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.request.memorial.MemorialSetRequest;
import com.dormetec.Dormetec.http.response.Memorial.MemorialSetResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.adapter.BaseFiveLcdDisplayScreenPixelAdapter;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.editText.filter.MEditText;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.memorialWifi.model.MemorialWifiModel;
import com.dormetec.Dormetec.view.fragment.memorialday.Model.ViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.InstanceStateStore;

import com.dormetec.Dormetec.event.NetworkPixelBeanEvent;

/**
 * 纪念日WIFI版编辑页面
 */
@ContentView(R.layout.wifimemorial_add)
public class WifiMemorialAddFragment extends BaseFragment {
    /**
     * Working copy of the memorial. The month is kept zero-based, like Calendar.MONTH and
     * DatePicker, and the time is stored as minutes after midnight, so 14:05 is 845.
     */
    private MemorialSetRequest memorialRequest;
    @ViewInject(R.id.Title)
    MEditText Title;
    @ViewInject(R.id.Date)
    TextView Date;
    @ViewInject(R.id.Time)
    TextView Time;
    @ViewInject(R.id.pixelImageView)
    StrokeImageView pixelImageView;
    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    @ViewInject(R.id.select_img)
    ConstraintLayout select_img;

    private BaseFiveLcdDisplayScreenPixelAdapter pixelAdapter;
    /**
     * Slot of the LCD screen list that was tapped last; the gallery result handler writes the
     * chosen file id into that slot. It is saved in onSaveInstanceState so a result that arrives
     * after recreation still lands in the right slot.
     */
    public int clickedIndex;

    /**
     * Shows one row per LCD screen, built from the request's image list. Tapping a row remembers
     * its position and opens the network gallery, and the pick comes back through onMessageEvent.
     */
    private void initLcdScreenList() {
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        pixelAdapter = new BaseFiveLcdDisplayScreenPixelAdapter(memorialRequest.getLcdImageArray());
        pixelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickedIndex = position;
                JumpControl.create().setGalleryEnum(GalleryEnum.NETWORK_GALLERY).openImportGallery(itb);
            }
        });
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 1dp gap under every screen row.
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1);
            }
        });
        rv_list.setAdapter(pixelAdapter);
    }

    /**
     * Writes the stored month and day into the Date label through ViewModel.updateDisplay, passing
     * the month in its zero-based form.
     */
    private void refreshDate() {
        ViewModel.updateDisplay(memorialRequest.getMemorialMoon(), memorialRequest.getMemorialDay(), Date);
    }

    /**
     * Splits the minute count into hour and minute, then formats them by the device's 24-hour
     * setting. In 12-hour mode 845 gives 14:05, which becomes 02:05 with the PM label; hour 0
     * shows as 12 AM and hour 12 stays 12 PM.
     */
    private void updateTimeText() {
        int hour = memorialRequest.getMemorialTime() / 60;
        int minutes = memorialRequest.getMemorialTime() % 60;
        String description;
        if (DateFormat.is24HourFormat(getContext())) {
            description = String.format("%02d:%02d", hour, minutes);
            Time.setText(description);
        } else {
            String ampm;
            if (hour < 12) {
                ampm = getString(R.string.Wifi_AM);
            } else {
                ampm = getString(R.string.Wifi_PM);
            }
            if (hour == 0) {
                hour = 12;
            } else if (hour > 12) {
                hour = hour - 12;
            }
            description = String.format("%02d:%02d %s", hour, minutes, ampm);
            Time.setText(description);
        }
    }

    /**
     * Handles the time, date and single-image rows; each picker starts from the values already in
     * memorialRequest.
     */
    @Event(value = {R.id.select_date, R.id.select_time, R.id.select_img})
    private void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.select_time:
                int hour = memorialRequest.getMemorialTime() / 60;
                int minutes = memorialRequest.getMemorialTime() % 60;
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Stores the picked time as minutes after midnight, e.g. 9:30 becomes 570,
                        // and then redraws the label.
                        memorialRequest.setMemorialTime((hourOfDay * 60) + minute);
                        updateTimeText();
                    }
                }, hour, minutes, DateFormat.is24HourFormat(getActivity()));
                timePickerDialog.show();
                break;
            case R.id.select_date:
                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker reports the month zero-based, which matches what the request
                        // holds until saveMemorial converts it. The year is not stored.
                        memorialRequest.setMemorialMoon(month);
                        memorialRequest.setMemorialDay(dayOfMonth);
                        refreshDate();
                    }
                };

                Calendar calendar = Calendar.getInstance();
                // The picker opens on the current year, since only the month and day belong to the
                // memorial.
                int year = calendar.get(Calendar.YEAR);
                int monthOfYear = memorialRequest.getMemorialMoon();
                int dayOfMonth = memorialRequest.getMemorialDay();

                DatePickerDialog dlg = new DatePickerDialog(getActivity(), listener, year, monthOfYear, dayOfMonth);
                dlg.show();
                break;
            case R.id.select_img:
                // Opens the same gallery as the LCD list but leaves clickedIndex alone, because
                // the single-image branch of onMessageEvent does not read it.
                JumpControl.create().setGalleryEnum(GalleryEnum.NETWORK_GALLERY).openImportGallery(itb);
                break;
        }
    }

    /**
     * Sets up the title bar. The plus button, labelled Done, runs saveMemorial, and the close
     * button calls FragmentUtils.setBackEnabled(false), the same call a successful save makes.
     */
    @Override
    public void returnLoad(boolean isHide) {
        itb.setBackVisibility(View.GONE);
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusText(getString(R.string.Common_Done));
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.btnshape_white));
        itb.setBackVisibility(View.VISIBLE);

        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveMemorial();
            }
        });
        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
        itb.setTitleBarVisibility(View.VISIBLE);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Returns true only when every screen slot is empty. For example, ["", "id", "", "", ""] gives
     * false, and an empty list gives true.
     */
    private boolean hasNoScreenImages() {
        boolean hasImage = true;
        List<String> list = pixelAdapter.getData();
        for (String string : list) {
            if (!TextUtils.isEmpty(string)) {
                hasImage = false;
            }
        }
        return hasImage;
    }

    /**
     * Five empty strings, one placeholder per LCD screen, so every slot index the list shows can
     * be set.
     */
    private List createEmptyScreenList() {
        List<String> lcdImageArray = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            lcdImageArray.add("");
        }
        return lcdImageArray;
    }

    /**
     * 检查参数是否正确，然后保存
     */
    public void saveMemorial() {
        // The checks run in order, and each failure shows a message and returns before any request
        // is sent. They are: title empty, title longer than 15 characters, then no image. In
        // five-LCD mode at least one screen slot must be set; otherwise the single image file id
        // must be set.
        memorialRequest.setMemorialName(Title.getText().toString());
        if (memorialRequest.getMemorialName().isEmpty()) {
            new TimeBoxDialog(getContext())
                    .builder().setMsg(getString(R.string.Memorial_EnterTheTitleMsg))
                    .setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .setPositiveButton("", null).show();
            return;
        } else if (memorialRequest.getMemorialName().length() > 15) {
            new TimeBoxDialog(getContext())
                    .builder().setMsg(getString(R.string.Memorial_TitleLongMsg))
                    .setCanceledOnTouchOutside(true)
                    .setCancelable(true).show();
            return;
        }
        if (DeviceFunction.getInstance().isFiveLcd) {
            if (hasNoScreenImages()) {
                new TimeBoxDialog(getContext())
                        .builder().setMsg(getString(R.string.Memorial_ChooseImageMsg))
                        .setCanceledOnTouchOutside(true)
                        .setCancelable(true).show();
                return;
            }
        } else {
            if (TextUtils.isEmpty(memorialRequest.getImageFileId())) {
                new TimeBoxDialog(getContext())
                        .builder().setMsg(getString(R.string.Memorial_ChooseImageMsg))
                        .setCanceledOnTouchOutside(true)
                        .setCancelable(true).show();
                return;
            }
        }
        // The success handler and the error handler both hide this loading indicator.
        itb.showLoading("'");
        // the server counts months from 1
        memorialRequest.setMemorialMoon(memorialRequest.getMemorialMoon() + 1);
        // Both Consumers are raw types, so each accept casts the object and passes it to a typed
        // helper: the first gets the MemorialSetResponse, the second the Throwable.
        MemorialWifiModel.getInstance()
                .setMemorial(memorialRequest)
                .subscribe(new Consumer() {
                    public void onSuccess(MemorialSetResponse response) {
                        itb.hideLoading();
                        // The list page subscribes to MemorialRefreshEvent and reloads its
                        // memorials from the server.
                        EventBusUtils.post(new MemorialRefreshEvent());
                        FragmentUtils.setBackEnabled(false);
                    }

                    @Override
                    public void accept(Object o) {
                        onSuccess((MemorialSetResponse) o);
                    }
                }, new Consumer() {
                    public void onError(Throwable it) {
                        itb.hideLoading();
                        // Undoes the +1 so the page stays zero-based. Without it, a retry would
                        // send a month two higher than the one chosen.
                        memorialRequest.setMemorialMoon(memorialRequest.getMemorialMoon() - 1);
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
    }

    /**
     * Call this before standardLoad to edit an existing memorial. If state is being restored,
     * standardLoad replaces this request with the stored copy; if neither exists, it creates a new
     * one for today.
     */
    public void setMemorialRequest(MemorialSetRequest memorialRequest) {
        this.memorialRequest = memorialRequest;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads clickedIndex back from the bundle, using the key that onSaveInstanceState
            // writes.
            clickedIndex = savedInstanceState.getInt("clickScreenIndex");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Sticky, so a gallery pick posted while this page is not registered is still delivered when
     * standardLoad registers it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @SuppressLint("CheckResult")
    public void onMessageEvent(NetworkPixelBeanEvent pixelBeanEvent) {
        if (DeviceFunction.getInstance().isFiveLcd) {
            // In five-LCD mode the file id goes into the tapped slot of the adapter's data, and
            // only that row is redrawn. Otherwise the preview image and the request's single image
            // id are updated.
            pixelAdapter.getData().set(clickedIndex, pixelBeanEvent.pixelBean.getFileID());
            pixelAdapter.notifyItemChanged(clickedIndex);
        } else {
            pixelImageView.setImageWithPixelBean(pixelBeanEvent.pixelBean);
            memorialRequest.setImageFileId(pixelBeanEvent.pixelBean.getFileID());
        }
        // Removing the sticky event keeps the same pick from being delivered again on a later
        // registration.
        EventBusUtils.removeStickyEvent(pixelBeanEvent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The request goes to InstanceStateStore under "setRequest", the key standardLoad restores
        // from, while clickedIndex goes into the bundle.
        InstanceStateStore.getInstance().save(memorialRequest,"setRequest",this);
        outState.putInt("clickScreenIndex", clickedIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void standardLoad() {
        // Five-LCD devices edit a list of screen images; other devices pick one image.
        if (DeviceFunction.getInstance().isFiveLcd) {
            rv_list.setVisibility(View.VISIBLE);
            select_img.setVisibility(View.GONE);
        } else {
            rv_list.setVisibility(View.GONE);
            select_img.setVisibility(View.VISIBLE);
        }

        // A restored request replaces whatever setMemorialRequest supplied, which is why restoring
        // comes before the null check.
        if (isRestoreInstance){
            memorialRequest = InstanceStateStore.getInstance().restore(this,"setRequest",MemorialSetRequest.class);
        }

        if (memorialRequest == null) {
            Calendar calendar = Calendar.getInstance();
            // Defaults for a new memorial: today's zero-based month and day, the current time as
            // minutes after midnight, and five empty screen slots.
            memorialRequest = new MemorialSetRequest();
            memorialRequest.setMemorialMoon(calendar.get(Calendar.MONTH));
            memorialRequest.setMemorialDay(calendar.get(Calendar.DAY_OF_MONTH));
            memorialRequest.setMemorialTime(calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));
            if (memorialRequest.getLcdImageArray() == null || memorialRequest.getLcdImageArray().size() < 5) {
                memorialRequest.setLcdImageArray(createEmptyScreenList());
            }
        }
        Title.setText(memorialRequest.getMemorialName());
        updateTimeText();
        refreshDate();

        pixelImageView.setVisibility(View.VISIBLE);
        // Fills the preview from the stored single-image file id.
        pixelImageView.setImageViewWithFileId(memorialRequest.getImageFileId());
        initLcdScreenList();
        // Registers last, after pixelAdapter exists, because a pending sticky gallery event is
        // delivered at registration and its handler uses the adapter. onDestroy unregisters.
        EventBusUtils.registerIfNeeded(this);
    }
}
