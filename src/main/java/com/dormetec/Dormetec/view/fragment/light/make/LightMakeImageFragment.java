/*
 * Lets the user fill a four-column grid of frame slots and upload them to the connected device as
 * one multi-frame pixel. Tapping a slot stores its position in selectedIndex and opens a gallery
 * page. The picked pixel comes back as a PixelBeanWrapper event, and onMessageEvent fits its frame
 * list to the grid before storing it at that slot. Submit needs a Bluetooth connection and at
 * least 16 filled frames, then sends through LightModeController. standardLoad registers the
 * subscriber and builds the grid, and onDestroy unregisters it.
 */
package com.dormetec.Dormetec.view.fragment.light.make;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.timoo.LightMakeImageAdapter;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.event.payload.ByteArrayHolder;
import com.dormetec.Dormetec.event.payload.PixelBeanWrapper;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.light.upload.LightModeController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_light_make_image)
public class LightMakeImageFragment extends BaseFragment {

    private LightMakeImageAdapter adapter;
    /**
     * The checks run in order: the connection first, then the frame count. Only when both pass
     * does the upload start. For example, with 15 filled frames the too-few dialog appears and
     * nothing is sent.
     */
    @Event(R.id.submit)
    private void onClick(View v) {
        if (!GlobalApplication.getInstance().isBluetoothConnected()) {
            ToastUtil.showToastText(getString(R.string.connect_failed_status));
            return ;
        }
        if (adapter.countFilledFrames() < 16) {
            showTooFewDialog();
            return ;
        }
        startUpload();
    }
    /**
     * Grid position of the last tapped slot. The item click listener sets it before the gallery
     * opens, and onMessageEvent reads it so the returned frames land in that slot.
     */
    private int selectedIndex;

    /**
     * A message dialog with only a negative button and no callback, so it just informs the user.
     */
    private void showTooFewDialog() {
        new TimeBoxDialog(getActivity())
                .builder()
                .setMsg(getString(R.string.showTooFewDialog))
                .setNegativeButton("", null)
                .show();
    }

    private void startUpload() {
        uploadGallery("");
    }

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    private TimeBoxDialog loadingDialog;
    /**
     * Shows the loading dialog, then sends the adapter's pixel bean with page set to the stored
     * setting plus one; a stored 0 gives page 1. The work subscribes on an IO thread and both
     * callbacks run on the main thread, so the dialog and toast calls happen on the UI thread.
     */
    public void uploadGallery(final String galleryId) {
		showLoadingDialog();
		int mode = Constant.modeTwo;
		LightModeController.getInstance().loadPixelAsync(adapter.buildPixelBean(),
				DevicePrefs.getSettingInt() + 1, adapter.getAllFrameData())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<PixelBean>() {
					@Override
					public void accept(PixelBean bean) throws Exception {
						// On success, back navigation is turned off. When exactly 16 frames are
						// filled, the adapter's first data item is posted on the event bus as a
						// byte array.
						hideoadingDialog();
						ToastUtil.showToastText(getString(R.string.recevice_upload_status));
						FragmentUtils.setBackEnabled(false);
						if (adapter.countFilledFrames() == 16) {
							EventBusUtils.post(new ByteArrayHolder((byte[]) adapter.getData().get(0)));
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// On failure, the connection-failed toast is shown and back navigation is
						// left as it was.
						hideoadingDialog();
						ToastUtil.showToastText(getString(R.string.connect_failed_status));
					}
				});
    }

    private void hideoadingDialog() {
        // The null check covers the case where no loading dialog has been shown yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showLoadingDialog() {
        // The dialog is kept in a field so the success and error callbacks can dismiss it. Each
        // call replaces the earlier reference.
        loadingDialog = new TimeBoxDialog(getActivity())
                .builder()
                .setLoadingTimeoutTime(0)
                .setLoading(getString(R.string.sending_status))
                .show();
    }

    @Override
    protected void lazyLoad() {

    }
	@Override
	public void onDestroy() {
		// Unregistering before super ends event delivery to this fragment before it is torn down.
		EventBusUtils.unregister(this);
		super.onDestroy();
	}

	@Subscribe
	public void onMessageEvent(PixelBeanWrapper frmae) {
		List<byte[]> frames = new ArrayList();

		List<byte[]> tempW = frmae.pixel.getDbListDataS();

		// A list of 17 to 31 frames is cut to exactly 16. The first 2*cha entries are sampled
		// every other frame, giving cha frames, and the remaining 32 - size frames are kept whole.
		// With 20 frames, cha is 4: indices 0, 2, 4 and 6, then 8 to 19, which makes 16.
		if (tempW.size() > 16 && tempW.size() < 32) {
			int cha = tempW.size() - 16;
			for (int i = 0; i < cha; i++) {
				frames.add(tempW.get(i * 2));
			}
			for (byte[] t : tempW.subList(cha * 2, tempW.size())) {
				frames.add(t);
			}
			adapter.setFrames(selectedIndex, frames);
		} else if (tempW.size() <= 16) {
			// A list of 16 or fewer frames is stored unchanged, so some slots may stay short.
			adapter.setFrames(selectedIndex, frmae.pixel.getDbListDataS());
		} else {

			// The int division already floors the result. A list of 48 frames gives a step of 3
			// and 16 frames. A list of 40 gives a step of 2, so indices 0 to 38 yield 20 frames.
			int cha = (int) Math.floor(tempW.size() / 16);
			LogUtil.e("打印     "+cha+"       "+tempW.size());

			for (int i = 0; i < tempW.size();i =i+ cha) {
				frames.add(tempW.get(i));
			}

			adapter.setFrames(selectedIndex, frames);
		}
	}

    @Override
    protected void returnLoad(boolean refresh) {
        itb.setTitle(GlobalApplication.getInstance().getString(R.string.TabLight));
        itb.setBackVisibility(View.VISIBLE);
    }

    @Override
    protected void standardLoad() {
	    // Registration happens first, before the adapter and grid exist.
	    EventBusUtils.registerIfNeeded(this);
        adapter = new LightMakeImageAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                // Adds 5 dp on every side of each cell, converted to pixels on each call.
                int padding = DensityUtil2.dp2px(GlobalApplication.getInstance(), 5);
                outRect.top = padding;
                outRect.bottom = padding;
                outRect.left = padding;
                outRect.right = padding;
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is recorded before navigation, so the selection that later reaches
                // onMessageEvent is stored here.
                selectedIndex = position;
                PageNavigator navigator = PageNavigator.getInstance();
                navigator.setGalleryEnum(GalleryEnum.LIGHT_MAKE_EQ_GALLERY);
                navigator.open(itb);
            }
        });
    }

}
