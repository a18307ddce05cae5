/*
 * Screen for generating a picture with AI. The user supplies a text prompt and/or a source image,
 * picks size, seed, strength and speed, and can then send the result to the device or import it
 * into the design editor. standardLoad registers on EventBus and restores the last request and any
 * pending picture from the shared AiPictureModel singleton. The start button builds an
 * AiPromptRequest from the controls and subscribes to filterAndGenerate. Results, progress,
 * rewritten prompts and picked history items then arrive as EventBus events on the main thread.
 * imageData and sourceBitmap are the fields the handlers share, and onDestroyView removes the
 * EventBus registration that standardLoad made.
 */
package com.dormetec.Dormetec.view.fragment.aiPicture;

import com.dormetec.Dormetec.view.fragment.aiPixel.AITipsDialog;
import com.dormetec.Dormetec.utils.PermissionHelper;
import com.dormetec.Dormetec.utils.pixel.PixelBitmapFactory;
import io.reactivex.functions.Consumer;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import com.dormetec.Dormetec.event.DesignImportEvent;

import com.dormetec.Dormetec.event.ImagePickEvent;

import com.dormetec.Dormetec.event.AiImageEvent;
import com.dormetec.Dormetec.event.AiPictureItemEvent;
import com.dormetec.Dormetec.event.AiProgressEvent;
import com.dormetec.Dormetec.event.AiPromptEvent;

import com.dormetec.Dormetec.event.PixelBeanEvent;

import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ToastUtil;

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
import com.dormetec.Dormetec.http.response.aiPicture.AiPictureItem;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.Pixel.SelectPixelDialog;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.designNew.DesignBase;
import com.dormetec.Dormetec.view.fragment.designNew.DesignFragment;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import io.reactivex.android.schedulers.AndroidSchedulers;

@ContentView(R.layout.fragment_ai_picture_new)
public class AiPictureFragment  extends BaseFragment {
    @ViewInject(R.id.previewImage)
    private ImageView previewImage;
    @ViewInject(R.id.previewImage_2)
    public ImageView previewImage_2;
    @ViewInject(R.id.size128)
    private Button size128;
    @ViewInject(R.id.size256)
    private Button size256;
    @ViewInject(R.id.promptInput)
    private EditText promptInput;
    /**
     * Optional source image for the request. showCameraPreview sets it and clearCameraPreview
     * nulls it. While it is non-null, validatePrompt accepts a blank prompt and updatePromptHint
     * may show the other hint.
     */
    public Bitmap sourceBitmap = null;
    @ViewInject(R.id.randomButton)
    private Button randomButton;
    @ViewInject(R.id.seedInputButton)
    private Button seedInputButton;
    @ViewInject(R.id.strengthSeekBar)
    private SeekBar strengthSeekBar;
    @ViewInject(R.id.speedSeekBar)
    private SeekBar speedSeekBar;
    @ViewInject(R.id.startButton)
    private ImageView startButton;
    @ViewInject(R.id.loadingText)
    private TextView loadingText;
    @ViewInject(R.id.editButton)
    private Button editButton;
    @ViewInject(R.id.mainContainer)
    private ConstraintLayout mainContainer;
    /**
     * Opens the picker in requestImagePick and decodes the picked file in
     * onMessage(ImagePickEvent).
     */
    protected ImagePickerBuilder photoProcessor = new ImagePickerBuilder();
    private boolean useRandomSeed = true; // 默认使用随机种子
    /**
     * Used only while useRandomSeed is false. submitAiRequest sends a negative value as its
     * absolute value.
     */
    private int seed = 100; // 默认种子值
    /**
     * The buttons set only 128 or 256, but applyRequest copies whatever size a restored request
     * holds.
     */
    private int imageSize = 256; // 默认尺寸
    /**
     * Assigned only after the bytes decode in showAiImage, or through setImageData. confirmImport
     * does nothing while it is null.
     */
    private byte[] imageData = null; // 存储 AI 生成的图片数据

    @ViewInject(R.id.srcImageView_2)
    public ImageView srcImageView_2;
    @ViewInject(R.id.ai_advance_layout_yes)
    private View aiAdvanceLayoutYes;
    @ViewInject(R.id.ai_advance_layout_no)
    private View aiAdvanceLayoutNo;
    @ViewInject(R.id.ai_camera_preview)
    public ImageView aiCameraPreview;
    @ViewInject(R.id.ai_camera_preview_close)
    public ImageView aiCameraPreviewClose;
    @ViewInject(R.id.ai_en_check)
    public  ImageView ai_en_check;
    @ViewInject(R.id.ai_jet_braking)
    private ImageView aiJetBrakingView;
    /**
     * Persisted as a decimal string under englishPromptKey by toggleLanguage and read back by
     * loadLanguageSetting.
     */
    protected int languageMode = 0; // 语言模式：1 = 英文，0 = 中文
    /**
     * Sent as 1 or 0 in every request, and combined with sourceBitmap to choose the prompt hint.
     * It is not persisted, so each new instance starts with it on.
     */
    private boolean jetBraking = true;
    private String logTag = getClass().getSimpleName();
    /**
     * Preference key under which languageMode is stored.
     */
    String englishPromptKey  = "AI_EnglishPromptSelected_3";
    private AiPictureModel model;
    /**
     * Called at the start of onClick, so any listed tap dismisses the keyboard. It returns quietly
     * when the fragment is detached or the prompt view is missing.
     */
    private void hidePromptKeyboard() {
        if (getActivity() == null) return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || promptInput == null) return;
        imm.hideSoftInputFromWindow(promptInput.getWindowToken(), 0);
        promptInput.clearFocus();
    }


    @Override
    protected void lazyLoad() {

    }

    /**
     * Keeps the host title bar hidden (colour set to white). The reload flag is not consulted.
     */
    @Override
    public void returnLoad(boolean reload) {
        itb.setTitleBarColor(R.color.white);
        itb.setTitleBarVisibility(View.GONE);
    }

    @Override
    protected void standardLoad() {
        if (KidsModel.getInstance().isAiForbidden()) {
            TimeBoxDialog.showOKMsg((getActivity()), (getString(R.string.alb_kids_mode_lock) + "," + getString(R.string.alb_kids_mode_unlock)), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itb.goBack();
                }
            });
            return;
        }

        // 设置默认尺寸
        int size = DeviceFunction.DevicePixelModelEnum.getValue() * 16;
        // The device value times 16 gives the pixel edge, e.g. 8 gives 128 and selects the 128
        // size, while 16 gives 256 and keeps the default.
        if(size <=128){
            imageSize = 128;
        }
        updateSizeButtons();
        updateSeedButtons();
        model = AiPictureModel.getInstance();
        EventBusUtils.registerIfNeeded(this);

        checkPixelSize();
        // With no pending picture and no kept bytes, the last request is restored only while a
        // prompt id is outstanding. Otherwise it is always restored, and kept imageData takes
        // priority over the model's picture.
        if(AiPictureModel.getInstance().picture==null&&imageData==null){
            if(AiPictureModel.getInstance().hasPromptId()){
                if(AiPictureModel.getInstance().getLastRequest()!=null){
                    applyRequest(AiPictureModel.getInstance().getLastRequest());
                }
            }
        }else{
            if(AiPictureModel.getInstance().getLastRequest()!=null){
                applyRequest(AiPictureModel.getInstance().getLastRequest());
            }
            if(imageData!=null){
                showAiImage(imageData);
            }else{
                if(AiPictureModel.getInstance().picture!=null){
                    showAiImage(AiPictureModel.getInstance().picture);
                    LogUtils.logDebug(logTag,"开始 showAiImage");
                    // The model picture is shown once and then dropped, so a later standardLoad
                    // falls back to imageData, which showAiImage has just stored.
                    AiPictureModel.getInstance().picture = null;
                }
            }
            showSourceImage();
        }

        loadLanguageSetting();
        updateJetBrakingIcon();

        // sourceBitmap is a field and outlives the view, so the thumbnail is rebuilt whenever the
        // view is recreated.
        if (sourceBitmap != null) {
            showCameraPreview(sourceBitmap);
        }
        updatePromptHint();
    }
    /**
     * When the last request carried a source image, switches to the side-by-side layout: the
     * source goes in srcImageView_2, the result in previewImage_2, and the single previewImage is
     * hidden. hidePreview undoes this.
     */
    private void showSourceImage() {
        if(AiPictureModel.getInstance().getLastRequest()==null){
            return;
        }
        if(AiPictureModel.getInstance().getLastRequest().srcImage==null){
            return;
        }
        Bitmap srcImage = AiPictureModel.getInstance().getLastRequest().srcImage;

        srcImageView_2.setImageBitmap(srcImage);
        previewImage_2.setVisibility(View.VISIBLE);
        srcImageView_2.setVisibility(View.VISIBLE);
        previewImage.setVisibility(View.INVISIBLE);
    }
    /**
     * Puts the loading drawable in the main preview and shows the loading text, which
     * onMessage(AiProgressEvent) later extends with a percentage.
     */
    private void showLoading() {
        previewImage.setImageDrawable(getResources().getDrawable(R.drawable.loading));
        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText(getString(R.string.dispatcher_question_loading));
    }
    /**
     * The "AiPictureHelp2" flag makes the automatic call show the dialog only once per install.
     * btn_shortcut passes true to show it regardless, and the flag is set in both cases.
     */
    private void showHelpTips(boolean alwaysShow) {
        if (!alwaysShow && PreferenceUtil.getBoolean("AiPictureHelp2", false)) {
            return;
        }
        AITipsDialog dialog = new AITipsDialog();
        dialog.show(getChildFragmentManager(), "");

        PreferenceUtil.putBoolean("AiPictureHelp2", true);
    }
    /**
     * A device edge below 128 (e.g. value 4 gives 64) gets a non-cancellable warning. OK continues
     * to the help tips and Cancel leaves the screen. Larger devices go straight to the tips.
     */
    private void checkPixelSize() {
        int pixelSize = DeviceFunction.DevicePixelModelEnum.getValue() * 16;
        if (pixelSize < 128) {
            String message = getString(R.string.text_toast_error) + " " + getString(R.string.device_model) + ":" + pixelSize + "x" + pixelSize + ". " + getString(R.string.ai_not_common_size_tips);

            TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder().setMsg(message).setPositiveButton(getString(R.string.alarm_time_select_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHelpTips(false);
                }
            }).setNegativeButton(getString(R.string.newdevice_btn_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 返回上一页
                    itb.goBack();
                }
            }).setCancelable(false).setCanceledOnTouchOutside(false);

            dialog.show();
        } else {
            // 显示帮助对话框
            showHelpTips(false);
        }
    }
    /**
     * Numeric input prefilled with the current seed. On confirm the text goes through
     * ResourceUtils.parseInt. If that throws NumberFormatException, the exception is swallowed,
     * and the seed, the mode and the button label stay as they were.
     */
    private void showSeedDialog() {
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder();
        dialog.setTitle(getString(R.string.ai_seed));
        dialog.setEdit(true).setEditText(String.valueOf(seed)).setEditInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setPositiveButton(getString(R.string.sure_word), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    seed = ResourceUtils.parseInt(dialog.getEditText());
                    // Entering a seed switches to fixed-seed mode, and the button shows the value.
                    useRandomSeed = false;
                    seedInputButton.setText("" + seed);
                    updateSeedButtons();
                } catch (NumberFormatException e) {
                }
            }
        }).setNegativeButton(getString(R.string.cancel), null).show();
    }
    /**
     * Restores every control from a saved request; AiPictureItem is passed here as well. A seed of
     * 0 or more means fixed, and a negative one means random, matching the -1 that submitAiRequest
     * sends.
     */
    private void applyRequest(AiPromptRequest request) {
        imageSize = request.getSize();
        updateSizeButtons();
        promptInput.setText(request.getText());
        if(request.getSeed()>=0){
            useRandomSeed = false;
            seed = request.getSeed();
        }else{
            useRandomSeed = true;
        }
        speedSeekBar.setProgress(request.getFast());
        // Inverse of submitAiRequest's weight of 50 plus progress, e.g. a weight of 80 puts the
        // slider at 30.
        strengthSeekBar.setProgress(request.getWeight()-50);
        updateSeedButtons();
    }
    /**
     * Clears the previous result and the edit button, builds the request from the current
     * controls, and subscribes to the model. The result image itself arrives later through
     * AiImageEvent, not through this subscription.
     */
    private void submitAiRequest() {
        // 清空预览
        previewImage.setImageBitmap(null);
        hidePreview();
        editButton.setVisibility(View.GONE);
        AiPromptRequest request = new AiPromptRequest();
        request.setText(promptInput.getText().toString().trim());
        request.setSize(imageSize);
        // Strength slider progress 30 becomes weight 80.
        request.setWeight(50+strengthSeekBar.getProgress());
        request.setFast(speedSeekBar.getProgress());
        request.setJetBraking(jetBraking?1:0);
        request.srcImage = sourceBitmap;

        // 非随机种子时设置种子值，否则传 -1
        if (!useRandomSeed) {
            // A negative fixed seed such as -7 is sent as 7, so applyRequest never reads a fixed
            // seed as the random marker.
            if(seed<0){
                request.setSeed(-seed);
            }else{
                request.setSeed(seed);
            }
        }else{
            request.setSeed(-1);
        }
        // The host's loading overlay stays up until the first state or the error arrives.
        itb.showLoading("");
        // Emitted states are Integers: 1 switches to the local loading placeholder, and 0 shows
        // the ai_picture_filter message. Any other value only hides the overlay. The boolean
        // passes whether English mode is on.
        model.filterAndGenerate(request,languageMode==1).subscribe(new Consumer() {
            public void handleState(Integer state) {
                itb.hideLoading();
                if(state==1){
                    showLoading();
                }else  if(state==0){
                    TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.ai_picture_filter),null);
                }
            }

            @Override
            public void accept(Object o) {
                handleState((Integer) o);
            }
        }, new Consumer() {
            public void handleError(Throwable throwable) {
                LogUtils.logError(logTag, "ai " + throwable.getMessage());
                TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.ai_picture_filter),null);
                itb.hideLoading();
            }

            @Override
            public void accept(Object o) {
                handleError((Throwable) o);
            }
        });
    }
    private void updateSeedButtons() {
        if (useRandomSeed) {
            // Highlights exactly one of the two seed buttons, matching useRandomSeed.
            randomButton.setBackgroundResource(R.drawable.shape_button_on);
            seedInputButton.setBackgroundResource(R.drawable.shape_button_off);
        } else {
            randomButton.setBackgroundResource(R.drawable.shape_button_off);
            seedInputButton.setBackgroundResource(R.drawable.shape_button_on);
        }
    }

    /**
     * Any size other than 128, including one restored by applyRequest, highlights the 256 button.
     */
    private void updateSizeButtons() {
        if (imageSize == 128) {
            size128.setBackgroundResource(R.drawable.shape_button_on);
            size256.setBackgroundResource(R.drawable.shape_button_off);
        } else {
            size128.setBackgroundResource(R.drawable.shape_button_off);
            size256.setBackgroundResource(R.drawable.shape_button_on);
        }
    }

    /**
     * Stores the bitmap as the request's source image and shows it with a close button. The
     * prompt's start margin widens to 88dp here, and clearCameraPreview sets it back to 58dp.
     */
    private void showCameraPreview(Bitmap bitmap) {
        aiCameraPreview.setImageBitmap(bitmap);
        aiCameraPreview.setVisibility(View.VISIBLE);
        aiCameraPreviewClose.setVisibility(View.VISIBLE);
        sourceBitmap = bitmap;

        // Adjust promptInput margin when camera preview is visible
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) promptInput.getLayoutParams();
        params.setMarginStart(DensityUtil2.dp2px(getActivity(), 88));
        promptInput.setLayoutParams(params);
    }
    /**
     * A request needs either non-blank prompt text or a source image. A blank prompt with a source
     * image is allowed.
     */
    private boolean validatePrompt() {
        if (promptInput.getText().toString().trim().isEmpty()&&sourceBitmap==null) {
            ToastUtil.showToast(getString(R.string.multi_function_input_prompt));
            return false;
        }
        return true;
    }

    /**
     * If a DesignFragment is already on top, the bean is handed over as a PixelBeanEvent and this
     * screen goes back. Otherwise a new DesignFragment receives the bean and replaces this
     * fragment.
     */
    private void importToDesign() {
        PixelBean pixelBean = buildPixelBean();
        if (FragmentUtils.getTopFragment() instanceof DesignFragment) {
            EventBusUtils.post(new PixelBeanEvent(pixelBean));
            itb.goBack();
        } else {
            DesignBase designFragment = newInstance(itb, DesignFragment.class);
            designFragment.setPixelBean(pixelBean);
            itb.replaceFragment(designFragment, this);
        }
    }
    @Event(value = {R.id.size128, R.id.size256, R.id.randomButton, R.id.seedInputButton, R.id.startButton, R.id.editButton, R.id.mainContainer, R.id.btn_shortcut, R.id.id_ai_bt_gallery, R.id.ai_en_check, R.id.iv_back, R.id.btn_camera, R.id.pic_source, R.id.ai_camera_preview_close, R.id.ai_advance_layout_no, R.id.again_advance_ai, R.id.ai_jet_braking, R.id.create_design_ai_bar_back})
    private void onClick(View view) {
        hidePromptKeyboard();
        switch (view.getId()) {
            case R.id.size128:
                imageSize = 128;
                updateSizeButtons();
                break;
            case R.id.size256:
                imageSize = 256;
                updateSizeButtons();
                break;
            case R.id.randomButton:
                useRandomSeed = true;
                updateSeedButtons();
                break;
            case R.id.seedInputButton:
                showSeedDialog();
                break;
            case R.id.startButton:
                // While the model holds a prompt id, Start is ignored without any message.
                if (AiPictureModel.getInstance().hasPromptId()) {
                    return;
                }
                // 生成图片
                if (validatePrompt()) {
                    submitAiRequest();
                }
                break;
            case R.id.editButton:
                // The edit button is only visible after showAiImage has shown a decoded result.
                confirmImport();
                break;
            case R.id.btn_camera:
                requestImagePick();
                break;
            case R.id.pic_source:
                JumpControl.create().setGalleryEnum(GalleryEnum.AIPicture).openImportGallery(this.itb);
                break;
            // Both ids collapse the advanced settings panel, while tapping ai_advance_layout_no
            // expands it.
            case R.id.again_advance_ai:
            case R.id.create_design_ai_bar_back:
                aiAdvanceLayoutNo.setVisibility(View.VISIBLE);
                aiAdvanceLayoutYes.setVisibility(View.GONE);
                break;
            case R.id.ai_advance_layout_no: {
                aiAdvanceLayoutNo.setVisibility(View.GONE);
                aiAdvanceLayoutYes.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.ai_en_check:
                toggleLanguage();
                break;
            case R.id.ai_jet_braking: {
                toggleJetBraking();
                break;
            }
            case R.id.iv_back:
                this.itb.goBack();
                break;
            case R.id.btn_shortcut:
                showHelpTips(true);
                break;
            case R.id.ai_camera_preview_close:
                // Drops the source image, so the hint falls back to the plain text.
                clearCameraPreview();
                updatePromptHint();
                break;
            case R.id.id_ai_bt_gallery:
            {
                // Adds the list of earlier AI pictures on top through the host.
                FragmentHost fragmentHost = this.itb;
                fragmentHost.addFragment(newInstance(fragmentHost, AiPictureListFragment.class));
            }
            break;
        }
    }
    /**
     * Returns to the single-image layout and releases the source image from srcImageView_2.
     */
    private void hidePreview() {
        previewImage_2.setVisibility(View.GONE);
        srcImageView_2.setVisibility(View.GONE);
        srcImageView_2.setImageBitmap(null);
        previewImage.setVisibility(View.VISIBLE);
    }
    /**
     * Inverse of showCameraPreview: it hides the thumbnail, forgets the source bitmap and restores
     * the 58dp margin.
     */
    private void clearCameraPreview() {
        aiCameraPreview.setImageBitmap(null);
        aiCameraPreview.setVisibility(View.GONE);
        aiCameraPreviewClose.setVisibility(View.GONE);
        sourceBitmap = null;

        // Restore promptInput margin
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) promptInput.getLayoutParams();
        params.setMarginStart(DensityUtil2.dp2px(getActivity(), 58));
        promptInput.setLayoutParams(params);
    }
    /**
     * Small devices (edge below 128) see the size warning first but still import after pressing
     * OK.
     */
    private void confirmImport(){
        if (imageData == null) {
            return;
        }
        int pixelSize = DeviceFunction.DevicePixelModelEnum.getValue() * 16;
        if (pixelSize < 128) {
            String message = getString(R.string.text_toast_error) + " " + getString(R.string.device_model) + ":" + pixelSize + "x" + pixelSize + ". " + getString(R.string.ai_not_common_size_tips);
            TimeBoxDialog.showOKMsg((getActivity()), message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    importToDesign();
                }
            });
        } else {
            importToDesign();
        }

    }
    /**
     * Decodes imageData again and converts it to RGB bytes. The cell count is the width divided by
     * 16, e.g. 256 gives 16 and 128 gives 8, and it is used for both columns and rows. Callers
     * only reach this once imageData has decoded, through showAiImage or through confirmImport's
     * null check.
     */
    private PixelBean buildPixelBean() {
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        byte[] pixelData = BitmapUtil.toRgbBytes(bitmap);
        int size = bitmap.getWidth()/16;
        PixelBean pixelBean = PixelBean.initWithMultiPixelData(pixelData, size, size,100,false);
        pixelBean.setAiFlag(1);
        return pixelBean;
    }
    /**
     * A saved preference wins. Otherwise a system language starting with "en" selects English and
     * any other selects Chinese. A null language leaves languageMode as it was.
     */
    protected void loadLanguageSetting() {
        String englishPromptSelected = PreferenceUtil.getString(englishPromptKey, "");
        if(!TextUtils.isEmpty(englishPromptSelected)){
            languageMode = ResourceUtils.parseInt(englishPromptSelected);
        }else{
            String  language = CommonUtil.getLanguage2(getActivity());
            if(language!=null){
                if(language.toLowerCase().startsWith("en")){
                    languageMode = 1; //英文

                }else{
                    languageMode = 0;//中文
                }
            }
        }
        updateLanguageIcon();
    }
    /**
     * Sets up the shared ImagePickerConfig singleton for a single cropped square image at
     * 1024x1024 without the camera entry. requestImagePick calls it before opening the picker.
     */
    protected void configureImageEditor() {
        ImagePickerConfig config = ImagePickerConfig.getInstance();
        config.setMultiMode(false);
        config.setCrop(true);
        config.setShowCamera(false);
        config.setKeepRatio(true);
        config.setSelectLimit(1);
        config.setOutputWidth(1024);
        config.setOutputHeight(1024);
    }
    /**
     * Lets a caller supply result bytes. If they are set when standardLoad runs, they are shown in
     * preference to the model's picture.
     */
    public  void setImageData(byte[] data){
        imageData = data;
    }
    /**
     * Persists the new mode at once, so loadLanguageSetting picks it up on the next load.
     */
    protected void toggleLanguage() {
        // 切换语言模式
        languageMode = (languageMode == 0) ? 1 : 0;
        PreferenceUtil.putString(englishPromptKey,""+languageMode);

        updateLanguageIcon();

        // 显示当前语言模式提示
        if (languageMode == 1) {
            ToastUtil.showToast(getString(R.string.ai_en_mode));
        } else {
            ToastUtil.showToast(getString(R.string.ai_zh_mode));
        }
    }
    /**
     * The icon update also refreshes the prompt hint.
     */
    protected void toggleJetBraking() {
        // 切换净化状态
        jetBraking = !jetBraking;

        updateJetBrakingIcon();


        if(jetBraking){
            ToastUtil.showToast(getString(R.string.ai_jet_renew));
        }else{
            ToastUtil.showToast(getString(R.string.ai_jet_original));
        }
    }
    protected void updateLanguageIcon() {
        if (languageMode == 1) {
            ai_en_check.setImageDrawable(getResources().getDrawable(R.drawable.appicon_check));
        } else {
            ai_en_check.setImageDrawable(getResources().getDrawable(R.drawable.appicon_uncheck));
        }
    }
    /**
     * It also refreshes the hint, so every change of jetBraking keeps the hint consistent.
     */
    protected void updateJetBrakingIcon() {
        if (jetBraking) {
            aiJetBrakingView.setImageDrawable(getResources().getDrawable(R.drawable.appicon_check));
        } else {
            aiJetBrakingView.setImageDrawable(getResources().getDrawable(R.drawable.appicon_uncheck));
        }
        updatePromptHint();
    }
    /**
     * The ai_jet_renew hint appears only when there is a source image and jetBraking is on. Every
     * other combination shows ai_jet_braking3.
     */
    protected void updatePromptHint() {
        if(sourceBitmap!=null&&jetBraking){
            promptInput.setHint(getString(R.string.ai_jet_renew));
        }else{
            promptInput.setHint(getString(R.string.ai_jet_braking3));
        }
    }
    /**
     * Pairs with the registerIfNeeded call in standardLoad.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logDebug(logTag, "onDestroyView");
        EventBusUtils.unregister(this);
    }
    /**
     * 处理选择图片事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(ImagePickEvent imageSelectEvent) {
        // Only events tagged with the tag that requestImagePick passes to the picker, and with
        // request code 1004, are handled. The picked image is loaded at 1024x1024 and becomes the
        // source image on the main thread. Load errors are only logged.
        if (!imageSelectEvent.tag.contains("AiPictureFragmentType")) {
            return;
        }
        if (imageSelectEvent.requestCode == 1004) {
            photoProcessor.loadBitmap(imageSelectEvent, 1024, 1024, false).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        public void handleBitmap(Bitmap bitmap) {
                            showCameraPreview(bitmap);
                            updatePromptHint();
                        }

                        @Override
                        public void accept(Object o) {
                            handleBitmap((Bitmap) o);
                        }
                    }, new Consumer() {
                        public void handleError(Throwable throwable) {
                            LogUtils.logError(logTag, "loadBitmap " + throwable.getMessage());
                        }

                        @Override
                        public void accept(Object o) {
                            handleError((Throwable) o);
                        }
                    });
        }

    }

    /**
     * 处理设计的加载事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessageEvent(DesignImportEvent dataEvent) {
        // Sticky events are cleared first so this import is not delivered again on a later
        // registration. The frame chosen in the dialog is rendered to a bitmap, scaled to
        // 1024x1024 like picker output, and used as the source image.
        EventBusUtils.clearStickyEvents();
        LogUtils.logDebug(logTag, "收到  DesignImportEvent ===========》" + dataEvent.design.getName());
        SelectPixelDialog.showDialog((AppCompatActivity) getActivity(), dataEvent.design, new SelectPixelDialog.ISelectCallBack() {
            @Override
            public void selectCallBack(PixelBean pixelBean) {
                Bitmap bitmap = BitmapUtil.scale(PixelBitmapFactory.decodeScaledBitmap(pixelBean.getData(),16,16,pixelBean.getColumnCnt(),pixelBean.getRowCnt(),1,false), 1024, 1024);
                showCameraPreview(bitmap);
                updatePromptHint();
            }

        });
    }

    /**
     * 请求图片选择
     */
    private void requestImagePick() {
        // The config is set before permissions are requested, and the picker opens only from the
        // granted callback. It uses the tag that onMessage(ImagePickEvent) filters on.
        configureImageEditor();
        PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                photoProcessor.openPicker(itb, "AiPictureFragmentType", 1, Constant.PICKER_OPTION, 16, 16, ImagePickerLoadEnum.IMAGE);
            }
        }, this, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * 显示 AI 生成的图片
     *
     * @param imageBytes 图片字节数据
     */
    private void showAiImage(byte[] imageBytes) {
        if (imageBytes != null && imageBytes.length > 0) {
            // 解码为 Bitmap 并显示
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            if (bitmap != null) {
                // Kept so confirmImport and a later standardLoad can reuse the bytes. Null, empty
                // or undecodable input changes nothing on screen.
                imageData = imageBytes;
                previewImage.setImageBitmap(bitmap);
                previewImage_2.setImageBitmap(bitmap);
                // The bean is built from the imageData assigned just above, so the device gets
                // exactly what is on screen. No result or error handler is attached.
                buildPixelBean().playToDevice().subscribe();
                // 显示编辑按钮
                editButton.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Hides the progress text, shows the result, and switches to side-by-side when the last
     * request had a source image. The model picture is cleared so standardLoad does not show it a
     * second time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AiImageEvent event) {
        loadingText.setVisibility(View.INVISIBLE);
        showAiImage(event.imageData);
        showSourceImage();
        AiPictureModel.getInstance().picture = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AiPromptEvent event) {
        promptInput.setText(event.prompt);
        ToastUtil.showToast(getString(R.string.ai_filter_text));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AiProgressEvent event) {
        // Shows, for example, the loading text followed by ": 40%".
        loadingText.setText(getString(R.string.dispatcher_question_loading)+": "+event.progress+"%");
    }
    /**
     * Restores the controls from the chosen history item before downloading its file by id. On
     * success it resets the layout, drops any source image and shows the bytes, which also plays
     * them on the device. A failed download is only logged, and the restored controls stay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(AiPictureItemEvent event) {
        AiPictureItem item = event.getItem();
        if (item != null) {
            applyRequest(item);
            BaseParams.downloadFileRx( item.getAiFileId(),true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                public void handleImage(byte[] imageBytes) {
                    hidePreview();
                    clearCameraPreview();
                    showAiImage(imageBytes);
                }

                @Override
                public void accept(Object o) {
                    handleImage((byte[]) o);
                }
            }, new Consumer() {
                public void handleError(Throwable throwable) {
                    LogUtils.logError(logTag, "downloadFileRx " + throwable.getMessage());
                }

                @Override
                public void accept(Object o) {
                    handleError((Throwable) o);
                }
            });
        }
    }

}
