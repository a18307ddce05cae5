/*
 * Drives AI pixel-art generation from a prompt and an optional source image, then shows, plays and
 * edits the result. standardLoad must run first: it sets model and registers for EventBus;
 * onDestroyView unregisters. generateImage builds an AiPromptRequest from the controls and
 * capturedBitmap and passes it to AiPixelModel.filterAndGenerate. Progress and the finished PNG
 * arrive later as ProgressEvent and AiImageEvent. setGeneratedImage keeps the bytes in imageData,
 * which buildPixelBean turns into a PixelBean for the device and for DesignFragment. The
 * AiPixelModel singleton also holds the last request and pending image bytes, so a recreated
 * fragment can restore its controls and preview.
 */
package com.dormetec.Dormetec.view.fragment.aiPixel;

import com.dormetec.Dormetec.utils.pixel.PixelBitmapFactory;
import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.event.PixelBeanEvent;

import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.aiPixel.AiPromptRequest;
import com.dormetec.Dormetec.http.response.aiPixel.AiPixelItem;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.Pixel.SelectPixelDialog;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.designNew.DesignBase;
import com.dormetec.Dormetec.view.fragment.designNew.DesignFragment;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;

import com.dormetec.Dormetec.utils.PermissionHelper;

import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;

import com.dormetec.Dormetec.event.DesignImportEvent;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import com.dormetec.Dormetec.event.AiImageEvent;
import com.dormetec.Dormetec.event.AiPixelItemEvent;
import com.dormetec.Dormetec.event.music.ProgressEvent;
import com.dormetec.Dormetec.event.PromptEvent;

import com.dormetec.Dormetec.event.ImagePickEvent;

/**
 * AI 生成像素画主页
 *
 * 功能:
 *   1. Prompt 输入 + 图片选择 → AI 手绘
 *   2. 尺寸选择 (128/256), 种子/随机, 权重, 速度
 *   3. 生成进度显示
 *   4. 完成后展示图片 + 编辑按钮 (→ DesignFragment)
 */
@ContentView(R.layout.act_ai_pixel_created)
public class AiPixelFragment extends BaseFragment {


    /**
     * Source image sent as request.srcImage. While it is non-null the prompt field's start margin
     * is 88dp instead of 58dp, and the hint can switch to the jet-braking text; clearCameraView
     * resets it to null.
     */
    public Bitmap capturedBitmap = null;
    /**
     * One builder opens the picker and also loads the picked result in onMessage(ImagePickEvent).
     */
    protected ImagePickerBuilder imagePicker = new ImagePickerBuilder();



    // ========== 输入 ==========
    @ViewInject(R.id.promptInput)  private EditText promptInput;

    // ========== 尺寸切换 ==========
    @ViewInject(R.id.size128)      private Button size128;
    @ViewInject(R.id.size256)      private Button size256;

    // ========== 参数滑块 ==========
    @ViewInject(R.id.speedSeekBar)    private SeekBar speedSeekBar;
    @ViewInject(R.id.strengthSeekBar) private SeekBar strengthSeekBar;
    // ========== 种子 ==========
    @ViewInject(R.id.randomButton)   private Button randomButton;
    @ViewInject(R.id.seedInputButton) private Button seedInputButton;

    // ========== 按钮 ==========
    @ViewInject(R.id.startButton)  private ImageView startButton;
    @ViewInject(R.id.editButton)   private Button editButton;

    // ========== 预览 ==========
    @ViewInject(R.id.previewImage) private ImageView previewImage;
    @ViewInject(R.id.loadingText)  private TextView loadingText;
    @ViewInject(R.id.previewImage_2) public ImageView previewImage_2;
    @ViewInject(R.id.ai_camera_preview_close) public ImageView aiCameraPreviewClose;
    @ViewInject(R.id.ai_camera_preview) public ImageView aiCameraPreview;
    @ViewInject(R.id.src_image_2) public ImageView srcImageView_2;
    @ViewInject(R.id.ai_en_check) public ImageView ai_en_check;

    @ViewInject(R.id.main_container) private ConstraintLayout mainContainer;

    @ViewInject(R.id.ai_advative_no) private View aiAdvanceLayoutNo;
    @ViewInject(R.id.ai_advative_yes) private View aiAdvanceLayoutYes;
    @ViewInject(R.id.ai_jet_braking) private ImageView aiJetBrakingView;

    // ========== 状态 ==========
    private AiPixelModel model;
    private boolean randomSeed = true;
    /**
     * Only sent when randomSeed is false; otherwise the request carries -1.
     */
    private int seed = 100;
    /**
     * The size buttons set only 128 or 256, but applyRequest copies any size from a request.
     * updateSizeButtons styles every value other than 128 as 256.
     */
    private int pixelSize = 256;  // default
    /**
     * PNG bytes of the image on show. While this is null the edit button does nothing, and
     * buildPixelBean needs it set and decodable.
     */
    private byte[] imageData = null;  // image bytes for edit
    /**
     * Passed to filterAndGenerate as a boolean (value 1 means true) and saved under
     * promptLanguageKey as the string "0" or "1".
     */
    protected int promptLanguage = 0; // 0=Chinese, 1=English
    /**
     * Sent to the request as 1 or 0.
     */
    private boolean jetBraking = true; // 急刹模式, 默认打开
    /**
     * Preference key read by loadLanguage and written by toggleLanguage.
     */
    String promptLanguageKey = "AI_EnglishPromptSelected_3";

    /**
     * If the fragment on top is already a DesignFragment, the bean goes to it by event and this
     * screen goes back. Otherwise a new DesignFragment is built with the bean and replaces this
     * fragment.
     */
    private void openInDesign() {

        PixelBean bean = buildPixelBean();

        if (FragmentUtils.getTopFragment() instanceof DesignFragment) {
            EventBusUtils.post(new PixelBeanEvent(bean));
            itb.goBack();
            return;
        }
        DesignBase fragment = BaseFragment.newInstance(itb, DesignFragment.class);
        fragment.setPixelBean(bean);
        itb.replaceFragment(fragment,this);
    }

    /**
     * Leaves the single preview visible and releases the source thumbnail, undoing
     * showSourceImage's side-by-side layout.
     */
    private void showPreviewOnly(){
        this.previewImage_2.setVisibility(View.GONE);
        this.srcImageView_2.setVisibility(View.GONE);
        this.srcImageView_2.setImageBitmap(null);
        this.previewImage.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses setCameraBitmap. The 58dp here must match the layout's normal start margin, or the
     * prompt field would shift each time an image is attached and removed.
     */
    private void clearCameraView(){
        aiCameraPreview.setImageBitmap(null);
        aiCameraPreview.setVisibility(View.GONE);
        aiCameraPreviewClose.setVisibility(View.GONE);

        // 关键：清除 capturedBitmap
        capturedBitmap = null;

        // 关键：恢复 promptInput 的左边距到原始位置
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) promptInput.getLayoutParams();
        params.setMarginStart(DensityUtil2.dp2px(getActivity(), 58.0f));
        promptInput.setLayoutParams(params);

    }

    /**
     * getClass() gives the runtime class, so a subclass logs under its own name.
     */
    private String logTag = getClass().getSimpleName();

    /**
     * Device screen size is DevicePixelModelEnum.getValue() * 16. For example, a value of 4 gives
     * 64, which is under 128, so the notice is shown and the editor opens only after OK. A value
     * of 8 gives 128 and opens the editor at once.
     */
    private void onEditClickChecked() {
        if (imageData == null) return;

        int size = DeviceFunction.DevicePixelModelEnum.getValue() * 16;
        if (size < 128) {
            String message = getString(R.string.common_ble_not_support_rednotice) + " "
                    + getString(R.string.ai_pixel_image_size) + ":" + size + "x" + size
                    + ". " + getString(R.string.common_ble_not_support_pleasetry);
            TimeBoxDialog.showOKMsg(getActivity(), message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openInDesign();
                }
            });
        } else {
            openInDesign();
        }
    }

    /**
     * Tiles per side are width / 16. For example, a 256px image gives 16 columns and 16 rows, and
     * a 128px image gives 8 by 8. Rows are set equal to columns, so the image is taken to be
     * square.
     */
    private PixelBean buildPixelBean() {
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        // In screen order (each 16x16 tile after the one before), the order the bean's data takes.
        byte[] rgbData = ColorUtils.turnData(BitmapUtil.toRgbBytes(bitmap), bitmap.getWidth() / 16, bitmap.getWidth() / 16);
        int columnCnt = bitmap.getWidth()/16;
        int rowCnt    = columnCnt;
        PixelBean bean = PixelBean.initWithMultiPixelData(rgbData, columnCnt, rowCnt, 100, false);
        bean.setAiFlag(1);
        return bean;
    }

    /**
     * Returns early when detached, since getActivity() is then null.
     */
    private void hideKeyboard() {

        if (getActivity() == null) return;
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && promptInput != null) {
            imm.hideSoftInputFromWindow(promptInput.getWindowToken(), 0);
            promptInput.clearFocus();
        }

    }

    /**
     * Writes the shared picker config before opening, because openPicker reads that singleton. The
     * picker opens only when the permission callback fires. The tag "AiPixelFragmentType" is what
     * onMessage(ImagePickEvent) matches to pick up the result.
     */
    private void pickImage() {
        configureImagePicker();
        PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                imagePicker.openPicker(itb,"AiPixelFragmentType",1, Constant.PICKER_OPTION,16, 16, ImagePickerLoadEnum.IMAGE);
            }
        }, this, new String[]{Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    // 更新像素视图
    private void setGeneratedImage(byte[] pngData) {
        // Null, empty or undecodable bytes return early, so the previous image and imageData stay
        // as they were.
        if (pngData == null || pngData.length <= 0) return;
        Bitmap gen = BitmapFactory.decodeByteArray(pngData, 0, pngData.length);
        if (gen == null) return;
        // Stored so the edit button and buildPixelBean work from the same bytes.
        this.imageData = pngData;
        if (gen != null) {
            previewImage.setImageBitmap(gen);
            previewImage_2.setImageBitmap(gen);
        }
        PixelBean pixelBean = this.buildPixelBean();
        // The play result is not observed; the edit button is shown whether or not playback
        // succeeds.
        pixelBean.playToDevice().subscribe();
        editButton.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only when the last request carried a source image. It then shows the generated and
     * source images side by side. previewImage is set INVISIBLE rather than GONE, so it keeps its
     * space in the layout.
     */
    private void showSourceImage(){
        AiPromptRequest lastRequest = AiPixelModel.getInstance().getLastRequest();
        if(lastRequest!= null  && lastRequest.srcImage!=null){
            Bitmap srcImage_bitmap = AiPixelModel.getInstance().getLastRequest().srcImage;
            srcImageView_2.setImageBitmap(srcImage_bitmap);
            previewImage_2.setVisibility(View.VISIBLE);
            srcImageView_2.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stays up until ProgressEvent updates the text or AiImageEvent hides it.
     */
    private void showLoadingPlaceholder() {
        previewImage.setImageDrawable(getResources().getDrawable(R.drawable.preport_preview_default));
        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText(getString(R.string.ai_pixel_generating));
    }

    /**
     * The "AiPictureHelp2" flag is set after the first display, so automatic calls show the tips
     * only once. The help button passes true to show them again.
     */
    private void showAiTips(boolean alwaysShow) {
        if (alwaysShow || !PreferenceUtil.getBoolean("AiPictureHelp2", false)) {
            AITipsDialog dialog = new AITipsDialog();
            dialog.show(getChildFragmentManager(), "");
            PreferenceUtil.putBoolean("AiPictureHelp2", true);
        }
    }

    /**
     * Uses the same size rule as onEditClickChecked. The dialog cannot be dismissed by back or by
     * touching outside, so the user must either accept, which continues to the tips, or cancel,
     * which leaves the screen.
     */
    private void showSizeWarning() {
        int size = DeviceFunction.DevicePixelModelEnum.getValue() * 16;
        if (size < 128) {
            String message = getString(R.string.common_ble_not_support_rednotice) + " "
                    + getString(R.string.ai_pixel_image_size) + ":" + size + "x" + size
                    + ". " + getString(R.string.common_ble_not_support_pleasetry);
            TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder()
                    .setMsg(message)
                    .setPositiveButton(getString(R.string.ai_pixel_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAiTips(false);
                        }
                    })
                    .setNegativeButton(getString(R.string.common_adddialog_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itb.goBack();
                        }
                    })
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            showAiTips(false);
        }
    }

    /**
     * Confirming a number switches to a fixed seed and shows it on the seed button. If parsing
     * throws NumberFormatException, the seed and the mode stay unchanged.
     */
    private void showSeedDialog() {
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        dialog.setTitle(getString(R.string.ai_pixel_seed_tip));
        dialog.setEdit(true)
                .setEditText(String.valueOf(seed))
                .setEditInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER )
                .setPositiveButton(getString(R.string.store_download_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            seed = ResourceUtils.parseInt(dialog.getEditText());
                            randomSeed = false;
                            seedInputButton.setText("" + seed);
                            updateSeedButtons();
                        } catch (NumberFormatException ignored) {}
                    }
                })
                .setNegativeButton(getString(R.string.common_dialog_cancel), null)
                .show();
    }

    /**
     * Copies a stored request back into the controls. A seed of 0 or more means a fixed seed; a
     * negative seed, such as the -1 that generateImage sends, means random. Strength subtracts the
     * same 50 that generateImage adds: weight 80 becomes progress 30.
     */
    private void applyRequest(AiPromptRequest request) {
        pixelSize = request.getSize();
        updateSizeButtons();

        promptInput.setText(request.getText());

        if (request.getSeed() >= 0) {
            randomSeed = false;
            seed = request.getSeed();
        } else {
            randomSeed = true;
        }
        speedSeekBar.setProgress(request.getFast());
        strengthSeekBar.setProgress(request.getWeight()-50);
        updateSeedButtons();
    }

    // 生成
    private void generateImage() {
        // Clears the old result and hides the edit button before sending, so a stale image cannot
        // be edited while a new one is pending.
        previewImage.setImageBitmap(null);
        this.showPreviewOnly();

        editButton.setVisibility(View.GONE);


        AiPromptRequest request = new AiPromptRequest();
        request.setText(promptInput.getText().toString().trim());
        request.setSize(pixelSize);

        // Weight is progress + 50. For example, progress 30 gives weight 80.
        request.setWeight(strengthSeekBar.getProgress() + 50);
        request.setFast(speedSeekBar.getProgress());
        // [关键] 设置 jetBraking 参数
        request.setJetBraking(jetBraking ? 1 : 0);
        request.srcImage = capturedBitmap;

        // A negative fixed seed is sent as its absolute value, so -1 stays the marker for random.
        // For example, -25 is sent as 25, while the field still holds -25.
        if (!randomSeed) {
            if(seed<0){
                request.setSeed(-seed);
            }else {
                request.setSeed(seed);
            }
        } else {
            request.setSeed(-1); // random
        }

        itb.showLoading("");  // show loading


        // A result of 1 means the request was accepted, and the image comes later through events.
        // A result of 0 shows the failure dialog. Any other value only hides the loading view. The
        // raw Consumers cast their argument in accept.
        model.filterAndGenerate(request, promptLanguage == 1).subscribe(new Consumer() {
            public void handleResult(Integer result) {
                itb.hideLoading(); // hide loading
                if (result.intValue() == 1) {
                    // generated, waiting for progress updates...
                    showLoadingPlaceholder();
                } else if (result.intValue() == 0) {
                    TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.ai_pixel_failed), null);
                }
            }

            @Override
            public void accept(Object o) {
                handleResult((Integer) o);
            }
        }, new Consumer() {
            public void handleError(Throwable e) {
                LogUtils.logError(logTag, "ai " + e.getMessage());
                TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.ai_pixel_failed), null);
                itb.hideLoading();
            }

            @Override
            public void accept(Object o) {
                handleError((Throwable) o);
            }
        });
    }

    /**
     * ambient_off_on_bg marks the active choice and ambient_off_bg the other.
     */
    private void updateSeedButtons() {
        if (randomSeed) {
            randomButton.setBackgroundResource(R.drawable.ambient_off_on_bg);
            seedInputButton.setBackgroundResource(R.drawable.ambient_off_bg);
        } else {
            randomButton.setBackgroundResource(R.drawable.ambient_off_bg);
            seedInputButton.setBackgroundResource(R.drawable.ambient_off_on_bg);
        }
    }

    /**
     * Anything other than 128 highlights the 256 button.
     */
    private void updateSizeButtons() {
        // set selection back to normal style
        if (pixelSize == 128) {
            size128.setBackgroundResource(R.drawable.ambient_off_on_bg);
            size256.setBackgroundResource(R.drawable.ambient_off_bg);
        } else {
            size128.setBackgroundResource(R.drawable.ambient_off_bg);
            size256.setBackgroundResource(R.drawable.ambient_off_on_bg);
        }
    }

    /**
     * Widens the start margin to 88dp so the text clears the thumbnail. It does not refresh the
     * hint, so every caller follows it with updatePromptHint.
     */
    private void setCameraBitmap(Bitmap bitmap) {

        this.aiCameraPreview.setImageBitmap(bitmap);
        this.aiCameraPreview.setVisibility(View.VISIBLE);
        this.aiCameraPreviewClose.setVisibility(View.VISIBLE);

        this.capturedBitmap = bitmap;
        // 关键：调整 promptInput 的左边距，为相机预览留出空间 (58 → 88)
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) promptInput.getLayoutParams();
        params.setMarginStart(DensityUtil2.dp2px(getActivity(), 88.0f));
        promptInput.setLayoutParams(params);
    }

    /**
     * A prompt of only spaces counts as empty. Start proceeds when there is text or an attached
     * image, and otherwise shows a toast.
     */
    private boolean hasPromptOrImage() {
        if (promptInput.getText().toString().trim().isEmpty()
                && this.capturedBitmap == null) {
            ToastUtil.showToast(getString(R.string.ai_prompt_or_image));
            return false;
        }
        return true;
    }

    @Event({R.id.size128, R.id.size256,
            R.id.randomButton, R.id.seedInputButton,
            R.id.startButton, R.id.editButton,
            R.id.main_container, R.id.ai_gallery_icon,
            R.id.ai_camera, R.id.ai_en_check,
            R.id.ai_camera_preview_close,
            R.id.ai_qus , R.id.ai_advative_no, R.id.ai_jet_braking,
            R.id.ai_pixel_fragment_pop_back, R.id.ai_pixel_fragment_create, R.id.ai_pixel_fragment_visibility, R.id.ai_pixel_fragment_visibility_2})
    private void onClick(View v) {
        // Runs for every click, including main_container, whose case below does nothing else.
        hideKeyboard();

        switch (v.getId()) {
            case R.id.size128:
                pixelSize = 128;
                updateSizeButtons();
                break;

            case R.id.size256:
                pixelSize = 256;
                updateSizeButtons();
                break;

            case R.id.randomButton:
                randomSeed = true;
                updateSeedButtons();
                break;

            case R.id.seedInputButton:
                showSeedDialog();
                break;

            // Opens the import gallery in AIPicture mode.
            case R.id.ai_pixel_fragment_create:
                JumpControl.create().setGalleryEnum(GalleryEnum.AIPicture).openImportGallery(itb);
                break;

            case R.id.ai_qus:
                showAiTips(true);
                break;

            case R.id.ai_advative_no:
            {
                this.aiAdvanceLayoutNo.setVisibility(View.GONE);
                this.aiAdvanceLayoutYes.setVisibility(View.VISIBLE);
            }break;

            case R.id.ai_pixel_fragment_visibility:
            case R.id.ai_pixel_fragment_visibility_2:{
                this.aiAdvanceLayoutNo.setVisibility(View.VISIBLE);
                this.aiAdvanceLayoutYes.setVisibility(View.GONE);
            }break;


            // Adds the list fragment over this one instead of replacing it, so this fragment's
            // state is kept.
            case R.id.ai_gallery_icon:
            {
                FragmentHost host = this.itb;
                BaseFragment ft = BaseFragment.newInstance(host, AiPixelListFragment.class);
                host.addFragment(ft);
            }break;

            case R.id.ai_camera:
                this.pickImage();
                break;

            case R.id.ai_jet_braking:
            {
                // 急刹模式切换
                toggleJetBraking();
            }break;

            case R.id.ai_camera_preview_close:
            {
                this.clearCameraView();
                this.updatePromptHint();
            }break;

            case R.id.startButton:
                // While the model reports a prompt id, start is ignored and no new request is
                // sent.
                if (AiPixelModel.getInstance().hasPromptId()) { // 已经存在 就不发送了
                    break;
                }
                if (!hasPromptOrImage()) break;
                generateImage();
                break;

            case R.id.ai_en_check:
            {
                // 点击 AI 英文文字，切换语言
                this.toggleLanguage();
            }break;

            case R.id.ai_pixel_fragment_pop_back:
                this.itb.goBack();
                break;

            case R.id.editButton:
                this.onEditClickChecked();
                break;


            case R.id.main_container:
                break;
        }
    }

    /**
     * A saved choice takes priority. Without one, a system language starting with "en" gives 1 and
     * any other gives 0. If getLanguage2 returns null, the current value (default 0) is kept.
     */
    protected void loadLanguage() {
            String savedPromptLanguage = PreferenceUtil.getString(this.promptLanguageKey, "");
            if (!TextUtils.isEmpty(savedPromptLanguage)) {
                this.promptLanguage = ResourceUtils.parseInt(savedPromptLanguage);
            } else {
                String lang = CommonUtil.getLanguage2(getActivity());
                if (lang != null) {
                    // 中文 → 0, 英文 → 1
                    this.promptLanguage = lang.toLowerCase().startsWith("en") ? 1 : 0;
                }
            }
        this.updateLanguageCheck();
        }

    /**
     * Single image, cropped and saved as a rectangle of 1024x1024. This matches the 1024 size used
     * in onMessage(ImagePickEvent) and in the design-import path.
     */
    protected void configureImagePicker() {
        ImagePickerConfig config = ImagePickerConfig.getInstance();
        config.setMultiMode(false);
        config.setCrop(true);
        config.setShowCamera(false);
        config.setSaveRectangle(true);
        config.setSelectLimit(1);

        config.setOutputWidth(1024);
        config.setOutputHeight(1024);
    }

    /**
     * Bytes set here before loading take priority over the model's imageData in standardLoad.
     */
    public void setImageData(byte[] data) {
        this.imageData = data;
    }

    // ========== 语言切换 ==========
    protected void toggleLanguage() {
        // Stored as the string "0" or "1", which loadLanguage parses back.
        this.promptLanguage = this.promptLanguage == 0 ? 1 : 0;
        PreferenceUtil.putString(this.promptLanguageKey, "" + this.promptLanguage);
        this.updateLanguageCheck();
        if (this.promptLanguage == 1) {
            ToastUtil.showToast(this.getString(R.string.ai_pixel_data_current_english));
        } else {
            ToastUtil.showToast(this.getString(R.string.ai_pixel_data_current_chinese));
        }
    }
    // ========== 急刹模式切换 ==========

    /**
     * [关键] 切换急刹模式。
     */
    protected void toggleJetBraking() {
        // Also refreshes the prompt hint through updateJetBrakingView.
        jetBraking = !jetBraking;
        updateJetBrakingView();
        if (jetBraking) {
            ToastUtil.showToast(getString(R.string.ai_jet_braking_on));
        } else {
            ToastUtil.showToast(getString(R.string.ai_jet_braking_off));
        }
    }

    /**
     * The pre_selected drawable marks English.
     */
    protected void updateLanguageCheck() {
        if (this.promptLanguage == 1) {
            this.ai_en_check.setImageDrawable(this.getResources().getDrawable( R.drawable.aipic_choice_icon_pre_selected));
        } else {
          this.ai_en_check.setImageDrawable(this.getResources().getDrawable( R.drawable.aipic_choice_icon_selected));
        }
    }

    // ========== 急刹模式 UI 更新 ==========
    protected void updateJetBrakingView() {
        if (jetBraking) {
            this.aiJetBrakingView.setImageDrawable(this.getResources().getDrawable( R.drawable.aipic_choice_icon_pre_selected));
        } else {
            this.aiJetBrakingView.setImageDrawable(this.getResources().getDrawable( R.drawable.aipic_choice_icon_selected));
        }
        // 更新输入框提示文字
        updatePromptHint();
    }

    /**
     * The jet-braking hint shows only when an image is attached and the mode is on.
     */
    protected void updatePromptHint() {
        if (this.capturedBitmap != null && jetBraking) {
            promptInput.setHint(getString(R.string.ai_jet_braking_on));
        } else {
            promptInput.setHint(getString(R.string.ai_pixel_inputhint));
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        LogUtils.logDebug(logTag,"onDestroyView");
        // Pairs with registerIfNeeded in standardLoad.
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(ImagePickEvent event){
        // Acts only on events whose tag contains this fragment's picker tag and whose code is
        // 1004. Other picker users' events are ignored.
        if(event.tag.contains("AiPixelFragmentType") &&  event.code == 1004){
            imagePicker.loadBitmap(event, 1024,1024, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap_Data ->{
                    this.setCameraBitmap(bitmap_Data);
                    this.updatePromptHint();
                }, throwable -> {
                    LogUtils.logError(logTag, "pick " + throwable.getMessage());
                    TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.web_bibi_item_load_fail), null);
                });
        }
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessageEvent(DesignImportEvent event) {
        // Clears sticky events so this import is not delivered again when the fragment
        // re-registers. This clears every sticky event, not just this one.
        EventBusUtils.clearStickyEvents();
        LogUtils.logDebug(logTag,"收到  DesignImportEvent ===========》"+event.pixelBean.getName());
        PixelBean  pixelBean_cut = event.pixelBean;
        SelectPixelDialog.showDialog((AppCompatActivity) getActivity(),pixelBean_cut,new SelectPixelDialog.ISelectCallBack() {
            @Override
            public void selectCallBack(PixelBean selectBean) {
                byte[] data10 =  selectBean.getData();

                // The chosen design is rendered to a bitmap and then scaled to 1024x1024, so it
                // matches picker output before it is attached as the source image.
                Bitmap  bitmap_Data  = PixelBitmapFactory.decodeScaledBitmap(data10, 16,16,selectBean.getColumnCnt() , selectBean.getRowCnt(), 1, false);
                Bitmap bitmap_Data2 = BitmapUtil.scale(bitmap_Data,1024,1024);
                setCameraBitmap(bitmap_Data2);
                updatePromptHint();
            }
        });
    }

    @Override
    public void returnLoad(boolean isFirstLoad) {
        // Title bar is hidden while this screen is shown.
        this.itb.setTitleBarColor(R.color.black);
        itb.setTitleBarVisibility(View.GONE);
    }


    @Override
    protected void standardLoad() {
        // In kids mode with AI forbidden, the method returns before model is assigned and before
        // EventBus registration, so no events reach this fragment.
        if (KidsModel.getInstance().isAiForbidden()) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.tvdesign_ai_noai_mode) + "," + getString(R.string.design_disable), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itb.goBack();
                }
            });
            return;
        }

        // Devices of 128 pixels or less are forced to 128. Larger ones keep the current size, 256
        // by default.
        int maxScreenSize = DeviceFunction.DevicePixelModelEnum.getValue() * 16;
        if(maxScreenSize <= 128){
            pixelSize = 128;
        }
        updateSizeButtons();
        updateSeedButtons();
        // 展示界面
        model = AiPixelModel.getInstance();
        EventBusUtils.registerIfNeeded(this);
        // 显示尺寸不支持提示
        this.showSizeWarning();

        // Restores a finished result. Locally set imageData wins over the model's. The model's
        // bytes are cleared after use so they are shown only once.
        if(AiPixelModel.getInstance().imageData!=null || this.imageData!=null){
            if(AiPixelModel.getInstance().getLastRequest()!=null){
                applyRequest(AiPixelModel.getInstance().getLastRequest());
            }
            if(this.imageData!=null){
                this.setGeneratedImage(this.imageData);
            }else if(AiPixelModel.getInstance().imageData!=null){
                this.setGeneratedImage(AiPixelModel.getInstance().imageData);
                LogUtils.logDebug(logTag,"开始 showAiImage");
                AiPixelModel.getInstance().imageData= null;
            }
            // 显示源图片
            this.showSourceImage();
        }else if (AiPixelModel.getInstance().hasPromptId() &&
                AiPixelModel.getInstance().getLastRequest()!=null) {
            applyRequest(AiPixelModel.getInstance().getLastRequest());
        }
        this.loadLanguage();
        updateJetBrakingView(); // 初始化急刹模式视图
        // capturedBitmap is a field and outlives the view, so a recreated view gets the thumbnail
        // and margin back.
        if(capturedBitmap!=null){
            this.setCameraBitmap(capturedBitmap);
        }
        this.updatePromptHint(); // 更新急刹提示词
    }


    @Override
    protected void lazyLoad() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AiImageEvent event) {
        // Null bytes mean the download failed. Otherwise the model's copy is cleared, so
        // standardLoad will not show the same image again.
        if (event.imageData == null) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.web_bibi_item_load_fail), null);
            loadingText.setVisibility(View.INVISIBLE);
        } else {
            loadingText.setVisibility(View.INVISIBLE);
            setGeneratedImage(event.imageData);
            showSourceImage();
            AiPixelModel.getInstance().imageData= null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PromptEvent event) {
        promptInput.setText(event.prompt);
        ToastUtil.showToast(getString(R.string.common_toast_alteration));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ProgressEvent event) {

        // For example, progress 45 shows the generating text followed by ": 45%".
        loadingText.setText(getString(R.string.ai_pixel_generating) + ": " + event.progress + "%");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(AiPixelItemEvent event) {
        // The item is applied like a request, then its stored file is downloaded. The attached
        // image is cleared so an earlier source image does not stay beside the downloaded result.
        AiPixelItem item = event.getItem();
        if (item != null) {

            applyRequest(item);
            BaseParams.downloadFileRx(item.getAiFileId(),true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                public void handleBytes(byte[] data) {
                    showPreviewOnly();
                    clearCameraView();
                    setGeneratedImage(data);
                }

                @Override
                public void accept(Object o) {
                    handleBytes((byte[]) o);
                }
            }, new Consumer() {
                @Override
                public void accept(Object o) {
                    LogUtils.logError(logTag, "download " + ((Throwable) o).getMessage());
                    TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.web_bibi_item_load_fail), null);
                }
            });
        }
    }
}
