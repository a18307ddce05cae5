/*
 * Renders RGBMessage items in the RongIM chat list as pixel images and acts on taps. newView
 * inflates the item layout and stores a ViewHolder2 in the view's tag, which bindView reads back
 * to draw the base64-decoded PixelBean. A tap posts two EventBus events and then sends the image
 * to the device when its width suits the current BlueModeEnum mode. A long press offers deleting
 * the message or saving the image.
 */
package com.dormetec.Dormetec.view.fragment.chat.provider;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.gallery.StopSandEvent;
import com.dormetec.Dormetec.event.ledframe.LedFrameMarkerC;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.chat.RGBMessage;
import com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudViewHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

@ProviderTag(messageContent = RGBMessage.class, showProgress = false)
public class RGBMessageProvider extends IContainerItemProvider.MessageProvider<RGBMessage> {



	/**
	 * The context is not kept; views are inflated from the context passed to newView.
	 */
	public RGBMessageProvider(Context context) {

	}


	class ViewHolder2 {
		StrokeImageView pixelView;

		ViewHolder2(View view) {
			pixelView = view.findViewById(R.id.view_rbg_pixel);
		}
	}

	@Override
	public Spannable getContentSummary(RGBMessage pixelEntity) {
		// A null summary means the provider supplies no summary text for this message type.
		return null;
	}

	/**
	 * Decodes the base64 content into a PixelBean and hands it to CloudViewHelper's save dialog on
	 * the top activity.
	 */
	private void showSaveDialog(String content) {
		byte[] bytes =ResourceUtils.base64Decode(content);
		CloudViewHelper.showSaveDialog(PixelBean.initWithCloudData(bytes), GlobalApplication.getInstance().getTopActivity());

	}

	@SuppressLint("CheckResult")
	@Override
	public void bindView(View view, int i, RGBMessage imageMessage, UIMessage uiMessage) {



		// The tag is set in newView, so this cast relies on the view having come from that method.
		ViewHolder2 holder2 = (ViewHolder2) view.getTag();
		byte[] bytes =ResourceUtils.base64Decode(imageMessage.getContent());
	  	LogUtils.logDebug("RGBMessageProvider","bytes "+(bytes != null ? bytes.length : null));
		// When decoding yields null the image view is left untouched, so a reused row can keep the
		// picture it showed before.
		if (bytes != null) {
			holder2.pixelView.setImageWithPixelBean(PixelBean.initWithCloudData(bytes));
		}
	}

	@SuppressLint("CheckResult")
	@Override
	public void onItemClick(View view, int i, RGBMessage pixelEntity, UIMessage uiMessage) {

		String content = pixelEntity.getContent();

		if (content != null) {

			// Work stays on the io scheduler. StopSandEvent and LedFrameMarkerC are posted first,
			// and the image is decoded and played 100 ms after both posts.
			Observable.just(1).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Function<Integer, Integer>() {
				@Override
				public Integer apply(Integer integer) throws Exception {
					EventBus.getDefault().post(new StopSandEvent());
					EventBus.getDefault().post(new LedFrameMarkerC());
					return integer;
				}
			}).delay(100, TimeUnit.MILLISECONDS).subscribe(new Consumer<Integer>() {
				@Override
				public void accept(Integer integer) throws Exception {
					// Width 16 plays only in NewMode and width 11 only in OldMode; any other width
					// passes both checks and plays in every mode.
					PixelBean pixelBean = PixelBean.initWithCloudData(ResourceUtils.base64Decode(content));
					// only play on a device matching the image size
					if (pixelBean.getWidth() == 16 && DeviceFunction.BlueModeEnum.getMode() != DeviceFunction.BlueModeEnum.NewMode) {
						return;
					}
					if (pixelBean.getWidth() == 11 && DeviceFunction.BlueModeEnum.getMode() != DeviceFunction.BlueModeEnum.OldMode) {
						return;
					}
					LogUtils.logDebug("RGBMessageProvider","play pixelBean");
					// Playback is started with an empty subscribe, so nothing here waits on or
					// reacts to its result.
					pixelBean.playToDevice().subscribe();
				}
			});

		}
	}

	@Override
	public void onItemLongClick(View view, int position, RGBMessage message, UIMessage uiMessage) {
		Activity activity = GlobalApplication.getInstance().getTopActivity();
		TimeBoxDialog timeBoxDialog = new TimeBoxDialog(activity);
		// The dialog can be closed by back or an outside touch; its items are added in order,
		// delete first and save second.
		timeBoxDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true).setEdit(false);
		timeBoxDialog.addItem(ResourceUtils.getStringRes(R.string.Yes_I_sure), "", new TimeBoxDialog.OnItemClickListener() {

			@Override
			public void onClick(int which) {
				// Deletes only this message by its id, with no result callback.
				RongIM.getInstance().deleteMessages(new int[]{uiMessage.getMessageId()},null);
			}
		});
		timeBoxDialog.addItem(ResourceUtils.getStringRes(R.string.Dormetec_9038), "", new TimeBoxDialog.OnItemClickListener() {

			@Override
			public void onClick(int which) {
				String content = message.getContent();
				if(content!=null){
					showSaveDialog(content);
				}
			}
		});
		timeBoxDialog.show();
	}

	@Override
	public View newView(Context context, ViewGroup viewGroup) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_rgb_message,null);
		ViewHolder2 holder2 = new ViewHolder2(view);
		view.setTag(holder2);
		return view;
	}



}
