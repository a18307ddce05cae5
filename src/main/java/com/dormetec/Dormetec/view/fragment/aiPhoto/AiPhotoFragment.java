/*
 * Runs the AI photo screen: the user picks and crops a source photo, chooses a model, prompt,
 * speed and seed, asks for a generated picture, then saves it or sends it to a device over Wi-Fi
 * or Bluetooth. The screen moves through four view states (camera placeholder, source only,
 * generating, source plus result), and each state method sets the visibility of the same group of
 * views. The AiPhotoModel singleton is shared state that outlives this fragment: it holds any
 * pending prompt id, the cached result and source bytes, and the photo size and clock info the
 * request was made with. standardLoad restores that state, lays out the views for the photo size,
 * registers for EventBus and loads the model list. Picker results, generation results, send
 * progress, prompts and model selections then arrive as main-thread events, and onDestroyView
 * unregisters from EventBus.
 */
package com.dormetec.Dormetec.view.fragment.aiPhoto;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.request.aiPhoto.AiPhotoRequest;
import com.dormetec.Dormetec.http.request.photo.PhotoAddToAlbumRequest;
import com.dormetec.Dormetec.imagepicker.model.ImagePickerLoadEnum;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.dialog.RuleDialog;
import com.dormetec.Dormetec.view.fragment.aiPhoto.AiPhotoModel.EAIPhotoSize;
import com.dormetec.Dormetec.view.fragment.bluePhoto.BluePhotoModel;
import com.dormetec.Dormetec.view.fragment.parent.model.KidsModel;
import com.dormetec.Dormetec.view.fragment.photoWifi.model.PhotoWifiSendModel;

import com.dormetec.Dormetec.utils.ConstraintSetBuilder;

import com.dormetec.Dormetec.imagepicker.bean.CropConfig;

import com.dormetec.Dormetec.event.BlueArchModeEvent;

import com.dormetec.Dormetec.imagepicker.ImagePickerBuilder;

import com.dormetec.Dormetec.imagepicker.ImagePickerConfig;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

import com.dormetec.Dormetec.event.LongTaskProgressEvent;
import com.dormetec.Dormetec.event.AiPhotoResultEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.utils.PermissionHelper;

import com.dormetec.Dormetec.event.ImagePickEvent;

import com.dormetec.Dormetec.event.PromptEvent;

/**
 * The layout is inflated by the xUtils ContentView annotation, and each ViewInject field is bound
 * to its view id before the load callbacks run, so those fields must not be read earlier.
 */
@ContentView(R.layout.fragment_ai_photo)
public class AiPhotoFragment extends BaseFragment
{
    /**
     * Decides the layout, crop shape, output size limits and whether downloads are cut to a
     * circle. standardLoad replaces it with the model's size while a request is pending or a
     * result is waiting.
     */
    public AiPhotoModel.EAIPhotoSize photoSize = AiPhotoModel.EAIPhotoSize.EAIPhotoPortrait;
    /**
     * positionX is passed to the model adapter and is used as the clock id in both send paths.
     * positionY and label become the parent clock and parent item ids of the Wi-Fi request.
     */
    public AiPhotoModel.AiPhotoClockInfo clockInfo = new AiPhotoModel.AiPhotoClockInfo();
    @ViewInject(R.id.camera_view_tv)
    private ImageView cameraView;
    @ViewInject(R.id.button_start_tv)
    private TextView startTextView;
    @ViewInject(R.id.ai_view)
    public ImageView aiView;
    /**
     * While true, generateImage sends seed -1 and ignores the seed field.
     */
    private boolean randomSeed = true;
    /**
     * Holds the last seed typed in the seed dialog. It is kept when the user switches back to
     * random, so the dialog opens prefilled with it.
     */
    private int seed = 100;
    @ViewInject(R.id.model_rv)
    private RecyclerView aiModelRecyclerView;
    private AiModelAdapter modelAdapter;
    @ViewInject(R.id.prompt_ed)
    private EditText promptInput;
    @ViewInject(R.id.time_tv)
    private TextView longTimeLabel;
    @ViewInject(R.id.ai_download_tv)
    public ImageView aiDownloadView;
    @ViewInject(R.id.random_bt)
    private Button randomButton;
    @ViewInject(R.id.set_bt)
    private Button seedInputButton;
    @ViewInject(R.id.speed_sb)
    private SeekBar speedSeekBar;
    @ViewInject(R.id.ai_en_check)
    public ImageView ai_en_check;
    /**
     * A value of 1 turns English prompt mode on: generatePicture receives languageMode == 1. The
     * value is persisted as the string "0" or "1" under languagePrefKey.
     */
    protected int languageMode = 0;
    @ViewInject(R.id.ai_model_img)
    private ImageView aiModelImageView;
    @ViewInject(R.id.ai_model_tv)
    private TextView aiModelText;
    @ViewInject(R.id.center_cx)
    private View centerLine;
    @ViewInject(R.id.generating_view_tv)
    public ImageView generatingView;
    @ViewInject(R.id.src_view_tv)
    public ImageView srcView;
    /**
     * Opens the picker and later decodes the picked file into sourceBitmap.
     */
    protected ImagePickerBuilder pixelProcessor = new ImagePickerBuilder();
    /**
     * Singleton, so a pending request or an unread result survives leaving and reopening this
     * screen.
     */
    private AiPhotoModel aiPhotoModel = AiPhotoModel.getInstance();
    @ViewInject(R.id.send_ai_item_view)
    public View sendView;
    @ViewInject(R.id.send_text_tv)
    public TextView sendTextView;
    @ViewInject(R.id.src_close_view)
    public ImageView closeSrcView;
    @ViewInject(R.id.main_cl)
    private ConstraintLayout mainContainer;
    @ViewInject(R.id.ai_advanced_set_yes_ll)
    private View aiAdvanceLayoutYes;
    @ViewInject(R.id.ai_advanced_set_no_ll)
    private View aiAdvanceLayoutNo;
    /**
     * Bitmap the user picked. When it is null, generating is refused.
     */
    Bitmap sourceBitmap;
    /**
     * Decoded result that is shown, downloaded and sent over Bluetooth.
     */
    Bitmap resultBitmap;
    /**
     * Raw result bytes exactly as cached in the model. The Wi-Fi path writes these bytes to a file
     * unchanged, rather than re-encoding resultBitmap.
     */
    byte[] photoBytes;
    private String logTag = this.getClass().getSimpleName();
    /**
     * Non-null only while a send dialog is open. The Bluetooth progress handler returns early when
     * it is null.
     */
    private TimeBoxDialog loadingDialog;
    @ViewInject(R.id.ai_choose_item_view)
    private View startButton;
    /**
     * Reset to 0 before each Bluetooth send. A progress event is shown only when progress minus
     * this value is at least 2, so a report of 1 is skipped and 2 or more is shown.
     */
    private int progressBase = 0;

    /**
     * Preference key under which toggleLanguage stores languageMode and loadLanguagePref reads it
     * back.
     */
    String languagePrefKey = "AI_EnglishPromptSelected_3";

    /**
     * xUtils routes taps on every listed id here. whole_view and ai_input_bg have no case of their
     * own, so a tap on them only dismisses the keyboard.
     */
    @Event({R.id.random_bt, R.id.set_bt, R.id.send_ai_item_view, R.id.ai_choose_item_view,
            R.id.camera_view_tv, R.id.src_view_tv, R.id.src_close_view, R.id.ai_download_tv,
            R.id.main_cl, R.id.ai_en_check, R.id.second_back_rel_tv, R.id.whole_view,
            R.id.ai_advanced_set_no_ll, R.id.ai_advanced_set_hide_iv, R.id.ai_input_bg,
            R.id.ai_advanced_set_title_tv, R.id.ai_model_tv, R.id.ai_model_img})
    private void onClick(View view) {
        // Runs before the switch, so every tap, including the empty cases, closes the soft
        // keyboard and clears focus from the prompt.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.whole_view:
                break;
            case R.id.src_close_view:
                // Drops only the source bitmap. resultBitmap and photoBytes stay set, but the
                // camera state hides the result, download and send views.
                sourceBitmap = null;
                showCameraState();
                break;
            case R.id.ai_download_tv:
                // The file is named by the current time in seconds, so 1700000000123 ms gives
                // "1700000000.png". Two saves within the same second reuse that name.
                String aiTempPath = FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType);
                Bitmap bitmap = resultBitmap;
                // Only the circle size is cut to a circle before saving. Every other size saves
                // the result bitmap as it is.
                if (photoSize == EAIPhotoSize.EAIPhotoCircle && bitmap != null) {
                    bitmap = BitmapUtil.toCircle(resultBitmap);
                }
                File file = FileUtils.saveBitmap(aiTempPath, System.currentTimeMillis() / 1000 + ".png", bitmap);
                FileUtils.copyToPublicShare(getActivity(), file, Constant.eFileExternalType.eFileTypePng);
                ToastUtil.showToast(this.getString(R.string.PIXEL_STYLE_AI_2024_SAVED));
                break;
            case R.id.send_ai_item_view:
                sendToDevice();
                break;
            case R.id.second_back_rel_tv:
                itb.goBack();
                break;

            case R.id.ai_en_check:
                toggleLanguage();
                break;
            case R.id.src_view_tv:
            case R.id.camera_view_tv:
                pickSourceImage();
                break;
            case R.id.random_bt:
                // Switching back to random keeps the typed seed, so choosing set again starts from
                // it.
                randomSeed = true;
                updateSeedButtonBackgrounds();
                break;
            case R.id.set_bt:
                showSeedDialog();
                break;

            case R.id.ai_choose_item_view:
                onGenerateClicked();
                break;
            case R.id.ai_advanced_set_hide_iv:
            case R.id.ai_advanced_set_title_tv:
                // Tapping the hide icon or the title collapses the advanced settings. The two
                // layouts are toggled between VISIBLE and INVISIBLE, so each keeps its space in
                // the layout.
                aiAdvanceLayoutNo.setVisibility(View.VISIBLE);
                aiAdvanceLayoutYes.setVisibility(View.INVISIBLE);
                break;
            case R.id.ai_advanced_set_no_ll:
                aiAdvanceLayoutNo.setVisibility(View.INVISIBLE);
                aiAdvanceLayoutYes.setVisibility(View.VISIBLE);
                break;
            case R.id.ai_model_img:
            case R.id.ai_model_tv:
                openModelList();
                break;
        }
    }

    /**
     * Intentionally empty: all setup happens in standardLoad.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Runs when the screen is shown and configures the shared title bar. The plus button opens the
     * help dialog with force set, so it appears on every tap.
     */
    @Override
    public void returnLoad(boolean isFirstLoad) {
        itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setBackVisibility(View.GONE);
        this.itb.setPlusVisibility(View.VISIBLE);
        this.itb.setTitle(getString(R.string.TAB4_AI));
        Drawable drawableAdd = getResources().getDrawable(R.drawable.title_help_winter);
        this.itb.setPlusDrawable(drawableAdd);
        this.itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRuleDialog(true);
            }
        });
    }

    /**
     * Shows a cached result only when both result and source bytes are non-empty, then clears them
     * and the model's clockInfo so they are consumed once. Returns true when the result state was
     * shown. Returns false and leaves the views unchanged otherwise, apart from hiding the
     * progress label.
     */
    public boolean loadCachedPhotos() {
        longTimeLabel.setVisibility(View.INVISIBLE);
        if (aiPhotoModel.resultImage != null && aiPhotoModel.resultImage.length > 0 && aiPhotoModel.sourceImage != null && aiPhotoModel.sourceImage.length > 0) {
            photoBytes = aiPhotoModel.resultImage;
            resultBitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
            sourceBitmap = BitmapFactory.decodeByteArray(aiPhotoModel.sourceImage, 0, aiPhotoModel.sourceImage.length);
            aiPhotoModel.resultImage = null;
            aiPhotoModel.sourceImage = null;
            aiPhotoModel.clockInfo = null;
            showGeneratedResult();
            return true;
        }
        return false;
    }

    /**
     * In kids mode with AI forbidden, the user only gets a dialog that goes back, and the method
     * returns before layout, EventBus registration or model loading.
     */
    @Override
    protected void standardLoad() {
        if (KidsModel.getInstance().isAiForbidden()) {
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.KIDS_MODE) + "," + getString(R.string.FORBIDDEN_ALERT_SUBTITLE), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itb.goBack();
                }
            });
            return;
        }
        // A request is pending or a result is waiting: restore the settings it was made with
        if (aiPhotoModel.hasPromptId() ||
                (aiPhotoModel.resultImage != null && aiPhotoModel.resultImage.length > 0 && aiPhotoModel.sourceImage != null && aiPhotoModel.sourceImage.length > 0)) {
            // The model's clock settings are adopted when the local ones are unset (positionX 0)
            // and the model's are set, or when the photo size differs. This way a pending or
            // finished request is shown and sent with the settings it was made with.
            if (clockInfo.positionX == 0 && aiPhotoModel.clockInfo != null && aiPhotoModel.clockInfo.positionX != 0) {
                LogUtils.logDebug(logTag, "用上一个相簿表盘的参数");
                clockInfo = aiPhotoModel.clockInfo;
            } else if (photoSize != aiPhotoModel.photoSize && aiPhotoModel.clockInfo != null) {
                LogUtils.logDebug(logTag, "用上一个相簿表盘的参数");
                clockInfo = aiPhotoModel.clockInfo;
            }
            // The size is taken from the model in both branches, so the layout below matches the
            // pending request or the cached result.
            photoSize = aiPhotoModel.photoSize;
            if (aiPhotoModel.hasPromptId()) {
                TimeBoxDialog.showOKMsg(this.getActivity(), this.getString(R.string.PIXEL_AI2024_waitlist), null);
            } else {
                TimeBoxDialog.showOKMsg(this.getActivity(), this.getString(R.string.PIXEL_AI2024_receive), null);
            }
        } else {
            // With nothing pending, this fragment's size and clock info become the model's, for a
            // request made from here.
            aiPhotoModel.photoSize = photoSize;
            aiPhotoModel.clockInfo = clockInfo;
        }
        // The model's clockInfo can be null after loadCachedPhotos clears it, and the branch above
        // may not replace it. This guard keeps later reads of positionX working.
        if (clockInfo == null) {
            clockInfo = new AiPhotoModel.AiPhotoClockInfo();
        }
        LogUtils.logDebug(logTag, "clockInfo=" + clockInfo.positionX + " parentClockId=" + clockInfo.positionY + " parentItemId=" + clockInfo.label);
        // The layout is applied before any state method, because the state methods read the views
        // and the constraints this sets.
        applyGeneratingLayout();
        showCameraState();
        updateSeedButtonBackgrounds();
        // Registration happens before loadCachedPhotos and setupModelList, so result, progress and
        // selection events that arrive after this point are received.
        EventBusUtils.registerIfNeeded(this);
        loadLanguagePref();
        setupModelList();
        // A cached result wins and shows the result state. If there is none and a request is still
        // pending, the generating placeholder replaces the camera state set above.
        if (!loadCachedPhotos() && aiPhotoModel.hasPromptId()) {
            showGeneratingState();
        }
    }

    /**
     * A stored choice wins. Otherwise a device language that starts with "en" (for example
     * "en-US") gives 1 and any other gives 0. If the language is null, the current value is kept.
     */
    protected void loadLanguagePref() {
        String langStr = PreferenceUtil.getString(languagePrefKey, "");
        if (!TextUtils.isEmpty(langStr)) {
            languageMode = ResourceUtils.parseInt(langStr);
        } else {
            String deviceLocal = CommonUtil.getLanguage2(getActivity());
            if (deviceLocal != null) {
                languageMode = deviceLocal.toLowerCase().startsWith("en") ? 1 : 0;
            }
        }
        updateLanguageIcon();
    }

    /**
     * Chooses the generating placeholder image for the photo size and repositions the camera and
     * AI views. Portrait, square and circle put the AI view to the right of the center line, level
     * with the camera view. Landscape centers both, with the AI view 166 dp down.
     */
    private void applyGeneratingLayout() {
        ConstraintSetBuilder.Editor c = new ConstraintSetBuilder(mainContainer).edit();
        if (photoSize == EAIPhotoSize.EAIPhotoPortrait) {
            generatingView.setImageDrawable(getResources().getDrawable(R.drawable.ai_ltz_v));
            c.clear(R.id.camera_view_tv);
            c.leftToLeft(R.id.camera_view_tv, 0);
            c.rightToRight(R.id.camera_view_tv, 0);
            c.topToTop(R.id.camera_view_tv, 0);
            // The four numbers are left, top, right and bottom margins in dp. applyConstraint
            // converts them to pixels and also fixes the view size for the current photo size.
            applyConstraint(c, cameraView, 0, 10, 0, 4);

            c.clear(R.id.ai_view);
            c.leftToRight(R.id.ai_view, R.id.center_cx);
            c.topToTop(R.id.ai_view, R.id.camera_view_tv);
            applyConstraint(c, aiView, 2, 0, 0, 4);
        } else if (photoSize == EAIPhotoSize.EAIPhotoLandscape) {
            generatingView.setImageDrawable(getResources().getDrawable(R.drawable.ai_ltz_h));
            c.clear(R.id.camera_view_tv);
            c.leftToLeft(R.id.camera_view_tv, 0);
            c.rightToRight(R.id.camera_view_tv, 0);
            c.topToTop(R.id.camera_view_tv, 0);
            applyConstraint(c, cameraView, 0, 50, 0, 4);

            c.clear(R.id.ai_view);
            c.leftToLeft(R.id.ai_view, 0);
            c.rightToRight(R.id.ai_view, 0);
            c.topToTop(R.id.ai_view, 0);

            applyConstraint(c, aiView, 0, 166, 0, 0);
        } else if (photoSize == EAIPhotoSize.EAIPhotoSquare) {
            generatingView.setImageDrawable(getResources().getDrawable(R.drawable.ai_ltz_s));
            c.clear(R.id.camera_view_tv);
            c.leftToLeft(R.id.camera_view_tv, 0);
            c.rightToRight(R.id.camera_view_tv, 0);
            c.topToTop(R.id.camera_view_tv, 0);
            applyConstraint(c, cameraView, 0, 50, 0, 4);

            c.clear(R.id.ai_view);
            c.leftToRight(R.id.ai_view, R.id.center_cx);
            c.topToTop(R.id.ai_view, R.id.camera_view_tv);
            applyConstraint(c, aiView, 2, 0, 0, 4);
        } else if (photoSize == EAIPhotoSize.EAIPhotoCircle) {
            generatingView.setImageDrawable(getResources().getDrawable(R.drawable.ai_ltz_c));
            c.clear(R.id.camera_view_tv);
            c.leftToLeft(R.id.camera_view_tv, 0);
            c.rightToRight(R.id.camera_view_tv, 0);
            c.topToTop(R.id.camera_view_tv, 0);
            applyConstraint(c, cameraView, 0, 50, 0, 0);

            c.clear(R.id.ai_view);
            c.leftToRight(R.id.ai_view, R.id.center_cx);
            c.topToTop(R.id.ai_view, R.id.camera_view_tv);
            applyConstraint(c, aiView, 2, 0, 0, 0);
        }
        // None of the edits above take effect until this apply.
        c.apply();

        // The circle size clips the source, result and camera views to ovals. Other sizes give
        // only the source and result views the image background colour.
        if (photoSize == EAIPhotoSize.EAIPhotoCircle) {
            clipToCircle(srcView);
            clipToCircle(aiView);
            clipToCircle(cameraView);
        } else {
            srcView.setBackgroundColor(getResources().getColor(R.color.imageview_bg));
            aiView.setBackgroundColor(getResources().getColor(R.color.imageview_bg));
        }
    }

    /**
     * Only the camera placeholder is visible. In landscape it is moved 140 dp down from the top so
     * it sits where the stacked layout expects it.
     */
    public void showCameraState() {
        cameraView.setVisibility(View.VISIBLE);
        srcView.setVisibility(View.INVISIBLE);
        closeSrcView.setVisibility(View.INVISIBLE);
        generatingView.setVisibility(View.INVISIBLE);
        aiView.setVisibility(View.INVISIBLE);
        aiDownloadView.setVisibility(View.INVISIBLE);
        sendView.setVisibility(View.INVISIBLE);
        sendTextView.setVisibility(View.INVISIBLE);
        if (photoSize == EAIPhotoSize.EAIPhotoLandscape) {
            ConstraintSetBuilder.Editor c = new ConstraintSetBuilder(mainContainer).edit();
            c.clear(R.id.camera_view_tv);
            c.topToTop(R.id.camera_view_tv, 0);
            c.leftToLeft(R.id.camera_view_tv, 0);
            c.rightToRight(R.id.camera_view_tv, 0);
            applyConstraint(c, cameraView, 0, 140, 0, 0);
            c.apply();
        }
    }

    /**
     * Shows the generating placeholder and the progress label. Later LongTaskProgressEvent
     * messages append a percentage to that label.
     */
    public void showGeneratingState() {
        cameraView.setVisibility(View.INVISIBLE);
        srcView.setVisibility(View.INVISIBLE);
        closeSrcView.setVisibility(View.INVISIBLE);
        generatingView.setVisibility(View.VISIBLE);
        aiView.setVisibility(View.INVISIBLE);
        aiDownloadView.setVisibility(View.INVISIBLE);
        sendView.setVisibility(View.INVISIBLE);
        sendTextView.setVisibility(View.INVISIBLE);
        longTimeLabel.setVisibility(View.VISIBLE);
        longTimeLabel.setText(this.getString(R.string.PIXEL_AI_TITLE));
        startTextView.setText(getString(R.string.WEEK_TEXT_GENERATING));
    }

    /**
     * Shows both bitmaps, the download and send controls, and changes the start button to its
     * reset text. The source view is then placed beside the result view.
     */
    public void showGeneratedResult() {
        cameraView.setVisibility(View.INVISIBLE);
        srcView.setVisibility(View.VISIBLE);
        closeSrcView.setVisibility(View.VISIBLE);
        generatingView.setVisibility(View.INVISIBLE);
        aiView.setVisibility(View.VISIBLE);
        aiDownloadView.setVisibility(View.VISIBLE);
        sendView.setVisibility(View.VISIBLE);
        sendTextView.setVisibility(View.VISIBLE);
        srcView.setImageBitmap(sourceBitmap);
        aiView.setImageBitmap(resultBitmap);

        ConstraintSetBuilder.Editor c = new ConstraintSetBuilder(mainContainer).edit();
        c.clear(R.id.src_view_tv);
        startTextView.setText(getString(R.string.RESET));
        // For non-landscape sizes, the source view's right edge meets the result view's left edge,
        // tops aligned, with a 4 dp right margin. Landscape puts the source view 10 dp from the
        // top, aligned with the result's left edge.
        if (photoSize == EAIPhotoSize.EAIPhotoPortrait || photoSize == EAIPhotoSize.EAIPhotoSquare || photoSize == EAIPhotoSize.EAIPhotoCircle) {
            c.topToTop(R.id.src_view_tv, R.id.ai_view);
            c.rightToLeft(R.id.src_view_tv, R.id.ai_view);
            applyConstraint(c, srcView, 0, 0, 4, 0);
        } else {
            c.topToTop(R.id.src_view_tv, 0);
            c.leftToLeft(R.id.src_view_tv, R.id.ai_view);
            applyConstraint(c, srcView, 0, 10, 0, 0);
        }
        c.apply();
    }

    /**
     * Places the source view exactly over the camera placeholder's spot and shows only it and its
     * close button.
     */
    public void showSourceState() {
        cameraView.setVisibility(View.INVISIBLE);
        srcView.setVisibility(View.VISIBLE);
        closeSrcView.setVisibility(View.VISIBLE);
        generatingView.setVisibility(View.INVISIBLE);
        aiView.setVisibility(View.INVISIBLE);
        aiDownloadView.setVisibility(View.INVISIBLE);
        sendView.setVisibility(View.INVISIBLE);
        sendTextView.setVisibility(View.INVISIBLE);
        srcView.setImageBitmap(sourceBitmap);
        ConstraintSetBuilder.Editor c = new ConstraintSetBuilder(mainContainer).edit();
        c.clear(R.id.src_view_tv);
        c.topToTop(R.id.src_view_tv, R.id.camera_view_tv);
        c.leftToLeft(R.id.src_view_tv, R.id.camera_view_tv);
        applyConstraint(c, srcView, 0, 0, 0, 0);
        c.apply();
        startTextView.setText(getString(R.string.DOWN_LOAD_SRC));
    }

    /**
     * Switches to the source state first, then posts the request. The finished image is handled
     * later by the AiPhotoResultEvent subscriber.
     */
    private void generateImage() {
        showSourceState();
        AiPhotoRequest request = new AiPhotoRequest();
        request.setModelId(modelAdapter.getSelectedModelId());
        request.setText(promptInput.getText().toString().trim());
        request.setFast(speedSeekBar.getProgress());
        // A fixed seed is sent as its magnitude, so a typed -42 becomes 42. Random mode sends -1.
        if (!randomSeed) {
            if (seed < 0) {
                request.setSeed(-seed);
            } else {
                request.setSeed(seed);
            }
        } else {
            request.setSeed(-1);
        }
        byte[] sourceBytes = BitmapUtil.toBytes(sourceBitmap);
        // The loading overlay has a 60 000 ms timeout and is hidden in both the success and error
        // paths.
        itb.showLoading("", 60 * 1000);
        aiPhotoModel
                .generatePicture(request, sourceBytes, languageMode == 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        respCode -> {
                            itb.hideLoading();
                            // Code 1 means the request was accepted and generation is pending.
                            // Code 0 shows the connection alert. Any other code only hides the
                            // loading overlay.
                            if ((int) respCode == 1) {
                                showGeneratingState();
                            } else if ((int) respCode == 0) {
                                TimeBoxDialog.showOKMsg(
                                        getActivity(),
                                        getString(R.string.ALERT_INTERNET_DISCONNECT),
                                        null);
                            }
                        },
                        error -> {
                            LogUtils.logError(
                                    logTag, "ai " + ((Throwable) error).getMessage());
                            TimeBoxDialog.showOKMsg(
                                    getActivity(),
                                    getString(R.string.ALERT_INTERNET_DISCONNECT),
                                    null);
                            itb.hideLoading();
                        });
    }

    /**
     * Gives the output width limit for the picker. It starts at 1280 and is capped by the device's
     * aiMaxWidth when that is positive. With a device width of 1024, portrait gets 1024 and
     * landscape gets 450. Square reuses the height limit so its output is square, and circle gets
     * 360.
     */
    private int computeMaxWidth() {
        int width = 1280;
        int deviceWidth = DeviceFunction.getInstance().aiMaxWidth;
        if (deviceWidth > 0) {
            width = Math.min(width, deviceWidth);
        }
        if (photoSize == EAIPhotoSize.EAIPhotoPortrait) {
            return width;
        } else if (photoSize == EAIPhotoSize.EAIPhotoLandscape) {
            return Math.min(450, width);
        } else if (photoSize == EAIPhotoSize.EAIPhotoSquare) {
            return computeMaxHeight();
        }
        return 360;
    }

    /**
     * Circle is fixed at 360. Otherwise the limit is 800, capped by a positive aiMaxHeight, so a
     * device limit of 600 gives 600, and a square output of 600 x 600.
     */
    private int computeMaxHeight() {
        if (photoSize == EAIPhotoSize.EAIPhotoCircle) {
            return 360;
        }
        int height = 800;
        int deviceHeight = DeviceFunction.getInstance().aiMaxHeight;
        if (deviceHeight > 0) {
            height = Math.min(height, deviceHeight);
        }
        return height;
    }

    /**
     * Despite the name, applyConstraint uses this value as the view height. Portrait gives 296 dp,
     * landscape 146 dp, and the rest 185 dp.
     */
    private int computeTopMargin() {
        if (photoSize == EAIPhotoSize.EAIPhotoPortrait) {
            return DensityUtil2.dp2px(getActivity(), 296);
        } else if (photoSize == EAIPhotoSize.EAIPhotoLandscape) {
            return DensityUtil2.dp2px(getActivity(), 146);
        }
        return DensityUtil2.dp2px(getActivity(), 185);
    }

    /**
     * Used by applyConstraint as the view width. It gives 185 dp for every size except landscape,
     * which gets 260 dp. A portrait view is therefore 185 x 296 dp, and a square or circle view is
     * 185 x 185 dp.
     */
    private int computeViewHeight() {
        if (photoSize == EAIPhotoSize.EAIPhotoPortrait
                || photoSize == EAIPhotoSize.EAIPhotoSquare
                || photoSize == EAIPhotoSize.EAIPhotoCircle) {
            return DensityUtil2.dp2px(getActivity(), 185);
        } else {
            return DensityUtil2.dp2px(getActivity(), 260);
        }
    }

    /**
     * Returns without effect when the fragment is detached or the prompt view is not bound.
     */
    private void hideKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm =
                    (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (promptInput != null) {
                    imm.hideSoftInputFromWindow(promptInput.getWindowToken(), 0);
                    promptInput.clearFocus();
                }
            }
        }
    }

    /**
     * Adds a 10 dp gap to the right of and below each model cell. It is an inner class because it
     * reads getActivity for the dp conversion.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(
                Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = DensityUtil2.dp2px(getActivity(), 10);
            outRect.right = DensityUtil2.dp2px(getActivity(), 10);
        }
    }

    /**
     * Builds a two-row grid that scrolls horizontally. The adapter starts from
     * clockInfo.positionX, and the list is filled asynchronously.
     */
    private void setupModelList() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        aiModelRecyclerView.setLayoutManager(layoutManager);
        aiModelRecyclerView.addItemDecoration(new GridSpacingItemDecoration());
        modelAdapter = new AiModelAdapter(clockInfo.positionX);
        aiModelRecyclerView.setAdapter(modelAdapter);
        aiPhotoModel
                .loadModelList(getActivity())
                .subscribe(models -> {
                    // An empty or null model list leaves the adapter as constructed.
                    if (models != null && !((java.util.List) models).isEmpty()) {
                        modelAdapter.setNewData((java.util.List) models);
                        int index = modelAdapter.getSelectedPosition();
                        if (index > 0) {
                            // The scroll is posted 100 ms later so it runs after the new data is
                            // laid out. Index 0 needs no scroll because it is already visible.
                            aiModelRecyclerView.postDelayed(() -> aiModelRecyclerView.smoothScrollToPosition(index), 100);
                        }
                    }
                });
    }

    /**
     * Opens the full model list with the current model preselected. The choice comes back through
     * ModelSelectedEvent.
     */
    private void openModelList() {
        AiModelListFragment listFragment = new AiModelListFragment();
        listFragment.preselectedModelId = modelAdapter.getSelectedModelId();
        itb.addFragment(listFragment);
    }

    /**
     * The shared picker config must be set first, because configureCamera writes the output size
     * for the current photo size. The crop shape follows the photo size.
     */
    private void pickSourceImage() {
        configureCamera();
        CropConfig cropConfig = new CropConfig();
        cropConfig.setCircle(photoSize == EAIPhotoSize.EAIPhotoCircle);
        cropConfig.setPortrait(photoSize == EAIPhotoSize.EAIPhotoPortrait);
        PermissionHelper.getInstance()
                .requestPermissions(
                        new PermissionRequester.PermissionCallback(){
                            @Override
                            public void superPermission() {
                                // The tag "AiPixelFragmentType" is what onMessage(ImagePickEvent)
                                // matches on. The picker opens only from the permission callback.
                                pixelProcessor.openPicker(itb, "AiPixelFragmentType", 1,
                                        Constant.PICKER_OPTION, 16, 16, ImagePickerLoadEnum.IMAGE, cropConfig);
                            }
                        },
                        this,
                        new String[]{"android.permission.READ_MEDIA_IMAGES",
                                "android.permission.READ_MEDIA_VIDEO",
                                "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    /**
     * Writes a shared singleton config: single selection, cropping with a fixed ratio, no camera
     * entry, and an output size limited by the two compute methods. Any other picker user sees
     * these values until it changes them.
     */
    protected void configureCamera() {
        ImagePickerConfig config = ImagePickerConfig.getInstance();
        config.setMultiMode(false);
        config.setCrop(true);
        config.setShowCamera(false);
        config.setKeepRatio(true);
        config.setSelectLimit(1);
        config.setOutputHeight(computeMaxHeight());
        config.setOutputWidth(computeMaxWidth());
    }

    /**
     * Generation is refused while a prompt id is pending or no source is picked. When a result is
     * already shown, the user must confirm before it is replaced.
     */
    private void onGenerateClicked() {
        if (aiPhotoModel.hasPromptId()) {
            ToastUtil.showToast(this.getString(R.string.WEEK_TEXT_GENERATING));
            return;
        }
        if (sourceBitmap == null) {
            ToastUtil.showToast(this.getString(R.string.PIXEL_AI_picture_edit));
            return;
        }
        if (aiView.getVisibility() == View.VISIBLE) {
            TimeBoxDialog.showOkCancelMsg(
                    getActivity(),
                    getString(R.string.PIXEL_AI2024_rip),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            generateImage();
                        }
                    },
                    null);
        } else {
            generateImage();
        }
    }

    /**
     * Flips between 0 and 1 and stores the value as a string, which loadLanguagePref parses on the
     * next load.
     */
    protected void toggleLanguage() {
        languageMode = languageMode == 0 ? 1 : 0;
        PreferenceUtil.putString(languagePrefKey, "" + languageMode);
        updateLanguageIcon();
        if (languageMode == 1) {
            ToastUtil.showToast(getString(R.string.PIXEL_AI_english_mode_on));
        } else {
            ToastUtil.showToast(getString(R.string.PIXEL_AI_english_mode_off));
        }
    }

    protected void updateLanguageIcon() {
        if (languageMode == 1) {
            ai_en_check.setImageDrawable(getResources().getDrawable(R.drawable.ai_en_yes));
        } else {
            ai_en_check.setImageDrawable(getResources().getDrawable(R.drawable.ai_en_no));
        }
    }

    /**
     * The route is chosen from the global Wi-Fi/Bluetooth architecture mode at the moment of the
     * tap.
     */
    private void sendToDevice() {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode) {
            sendViaWifi();
        } else {
            sendViaBluetooth();
        }
    }

    /**
     * Sends the decoded result bitmap with the clock id. Progress and completion arrive as
     * BlueSendPhotoProgressEvent, and the dialog's 200 000 ms timeout covers the whole transfer.
     */
    private void sendViaBluetooth() {
        progressBase = 0;
        loadingDialog = new TimeBoxDialog(getActivity()).builder().setLoading(" ").setLoadingTimeoutTime(200000).show();
        BluePhotoModel.getInstance().sendBitmap(resultBitmap, clockInfo.positionX);
    }

    /**
     * Writes the raw result bytes to a temp file named userId-millis.webp and uploads that file
     * with the bitmap's dimensions and the clock ids. Unlike a download, no circle cut is applied
     * here. It needs resultBitmap and photoBytes, which are set whenever the send view is visible.
     */
    private void sendViaWifi() {
        loadingDialog = new TimeBoxDialog(getActivity()).builder().setLoading(" ").setLoadingTimeoutTime(200000).show();
        PhotoAddToAlbumRequest requestJson = new PhotoAddToAlbumRequest();
        requestJson.setClockId(clockInfo.positionX);
        requestJson.setSendTime(System.currentTimeMillis());
        requestJson.setTakingTime(System.currentTimeMillis());
        requestJson.setPhotoWidth(resultBitmap.getWidth());
        requestJson.setPhotoHeight(resultBitmap.getHeight());
        requestJson.setParentClockId(clockInfo.positionY);
        requestJson.setParentItemId(clockInfo.label);
        requestJson.setFileName(BaseRequestJson.staticGetUserId() + "-" + System.currentTimeMillis() + ".webp");
        requestJson.filePath = FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType) + "/" + requestJson.getFileName();
        FileUtils.writeBytesToFile(requestJson.filePath, photoBytes);
        PhotoWifiSendModel
                .getInstance()
                .uploadAIPhoto(requestJson, clockInfo.positionX)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    // On success, the positive button returns to the source state for another
                    // round and the negative button leaves the screen.
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    TimeBoxDialog.showOkCancelMsg(
                            getActivity(),
                            getString(R.string.PIXEL_STYLE_BUTTOM_SEND_SUCCESS),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showSourceState();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    itb.goBack();
                                }
                            });
                }, error -> {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    LogUtils.logError(logTag, "wifi upload " + ((Throwable) error).getMessage());
                    TimeBoxDialog.showOKMsg(
                            getActivity(),
                            getString(R.string.ALERT_INTERNET_DISCONNECT),
                            null);
                });
    }

    /**
     * Fixes the view's width and height for the current photo size (see the two compute methods)
     * and converts the four dp margins to pixels.
     */
    private void applyConstraint(ConstraintSetBuilder.Editor c, View v, int left, int top, int right, int bottom) {
        c.constrainWidth(v.getId(), computeViewHeight());
        c.constrainHeight(v.getId(), computeTopMargin());
        c.setMarginTop(v.getId(), DensityUtil2.dp2px(getActivity(), top));
        c.setMarginLeft(v.getId(), DensityUtil2.dp2px(getActivity(), left));
        c.setMarginRight(v.getId(), DensityUtil2.dp2px(getActivity(), right));
        c.setMarginBottom(v.getId(), DensityUtil2.dp2px(getActivity(), bottom));
    }

    /**
     * The oval's diameter is the smaller side, anchored at the top-left corner. A 200 x 150 view
     * gets a 150-pixel circle spanning x 0 to 150, with a strip at the right left unclipped.
     */
    private void clipToCircle(View v) {
        v.setClipToOutline(true);
        v.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int width = Math.min(view.getWidth(), view.getHeight());
                outline.setOval(0, 0, width, width);
            }
        });
    }

    /**
     * When not forced, the dialog is shown only once, because the flag is written after each
     * showing. Every call in this class passes true.
     */
    private void showRuleDialog(boolean force) {
        if (!force) {
            if (PreferenceUtil.getBoolean("AiPhotoHelp", false)) {
                return;
            }
        }
        RuleDialog ruleDialog = new RuleDialog();
        ruleDialog.title = getString(R.string.RULE_DIALOG_TITLE2);
        ruleDialog.msg = getString(R.string.AI_1) + "\n\n" + getString(R.string.AI_2) + "\n\n" + getString(R.string.AI_3);
        ruleDialog.show(getActivity().getSupportFragmentManager(), "AiPhotoFragment");
        PreferenceUtil.putBoolean("AiPhotoHelp", true);
    }

    /**
     * The dialog is prefilled with the current seed. Confirming a parsable number fixes the seed
     * and switches to fixed-seed mode. If parsing throws NumberFormatException, the previous seed
     * and mode are kept.
     */
    private void showSeedDialog() {
        TimeBoxDialog seedDialog = new TimeBoxDialog(this.getActivity()).builder();
        seedDialog.setTitle(getString(R.string.SEED_DIALOG_TEXT));
        seedDialog.setEdit(true).setEditText(String.valueOf(seed)).setEditInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setPositiveButton(getString(R.string.SEED_DIALOG_BUTTON), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            seed = ResourceUtils.parseInt(seedDialog.getEditText());
                            randomSeed = false;
                            seedInputButton.setText(seed + "");
                            updateSeedButtonBackgrounds();
                        } catch (NumberFormatException e) {

                        }
                    }
                })
                .setNegativeButton(getString(R.string.CANCEL), null).show();
    }

    /**
     * The button for the active mode gets the focused background and the other gets the unfocused
     * one.
     */
    private void updateSeedButtonBackgrounds() {
        if (randomSeed) {
            randomButton.setBackgroundResource(R.drawable.bt_background_shape);
            seedInputButton.setBackgroundResource(R.drawable.bt_background_no_focus_shape);
        } else {
            randomButton.setBackgroundResource(R.drawable.bt_background_no_focus_shape);
            seedInputButton.setBackgroundResource(R.drawable.bt_background_shape);
        }
    }

    /**
     * Pairs with the registration in standardLoad, so no events are handled after the view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logDebug(logTag, "onDestroyView");
        EventBusUtils.unregister(this);
    }

    /**
     * Only events whose tag contains this screen's picker tag and whose code is 1004 are handled.
     * The bitmap is loaded within the height limit, then the width limit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onMessage(ImagePickEvent event) {
        if (!event.tag.contains("AiPixelFragmentType")) {
            return;
        }
        if (event.code == 1004) {
            pixelProcessor.loadBitmap(event, computeMaxHeight(), computeMaxWidth(), photoSize == EAIPhotoSize.EAIPhotoPortrait)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            bitmap -> {
                                sourceBitmap = bitmap;
                                showSourceState();
                            });
        }
    }

    /**
     * Ignored when no send dialog is open. A value above 100 is clamped, so 57 shows "57%" and 104
     * shows "100%".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluePhotoModel.BlueSendPhotoProgressEvent event) {
        LogUtils.logDebug(logTag, "BlueSendPhotoProgressEvent " + event.progress + " isFinish " + event.finished);
        if (loadingDialog == null) {
            return;
        }
        if (event.progress - progressBase >= 2) {
            if (event.progress > 100) {
                event.progress = 100;
            }
            loadingDialog.setLoading(event.progress + "%");
        }
        // On finish, the dialog is dismissed and cleared, and the same success choice as the Wi-Fi
        // path is offered.
        if (event.finished) {
            loadingDialog.dismiss();
            TimeBoxDialog.showOkCancelMsg(
                    getActivity(),
                    getString(R.string.PIXEL_STYLE_BUTTOM_SEND_SUCCESS),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSourceState();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itb.goBack();
                        }
                    });
            loadingDialog = null;
        }
    }

    /**
     * The event's image is only checked for null. What is shown comes from the model's cached
     * bytes through loadCachedPhotos, so nothing is shown if that cache is empty. A null image
     * returns to the camera state with an error message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AiPhotoResultEvent event) {
        if (event.resultImage == null) {
            showCameraState();
            TimeBoxDialog.showOKMsg(getActivity(), getString(R.string.PIXEL_AI2024_error), null);
            longTimeLabel.setVisibility(View.INVISIBLE);
        } else {
            loadCachedPhotos();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PromptEvent event) {
        // Replaces the whole prompt text with the received prompt.
        promptInput.setText(event.prompt);
        ToastUtil.showToast(getString(R.string.PIXEL_AI_prompt_loaded));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlueArchModeEvent event) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LongTaskProgressEvent event) {
        // The label reads the title, a colon and the percentage, for example "...: 42%".
        longTimeLabel.setText(getString(R.string.PIXEL_AI_TITLE) + ": " + event.progress + "%");
    }

    /**
     * Moves the highlight to the chosen model and scrolls to it with the same 100 ms delay and the
     * same skip for index 0 as setupModelList. The event is ignored before the adapter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AiModelListFragment.ModelSelectedEvent event) {
        if (modelAdapter != null) {
            modelAdapter.selectByModelId(event.getModelId());
            int index = modelAdapter.getSelectedPosition();
            if (index > 0) {
                aiModelRecyclerView.postDelayed(() -> aiModelRecyclerView.smoothScrollToPosition(index), 100);
            }
        }
    }
}
