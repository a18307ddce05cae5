package com.dormetec.Dormetec.view.fragment.animationNew;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.cloudOld.AnimationNewAdapter;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.cloud.PixelTextJson;
import com.dormetec.Dormetec.enums.PlanetType;
import com.dormetec.Dormetec.enums.ani.AnimationEnum;
import com.dormetec.Dormetec.event.pixel.PixelAnimation;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.media.VolumeController;
import com.dormetec.Dormetec.utils.photoPixel.CameraPhotoHelper;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.VerticalSeekBar;
import com.dormetec.Dormetec.view.fragment.animationNew.touch.DragMoveCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * State and views shared by the animation page: the frame grid (AnimationNewAdapter), canvas size,
 * speed and volume bars, the music that goes with the frames, and the PixelBean built from them.
 */
@ContentView(R.layout.fragment_animation)
public abstract class AnimationFragmentBase extends BaseFragment {

    public enum PlayImageStatus {
        PlayStatus, StopStatus, LoadingStatus
    }

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    /** Frame delay in milliseconds. */
    @ViewInject(R.id.speedSeekBar)
    VerticalSeekBar seekBar;
    @ViewInject(R.id.volumeBar)
    VerticalSeekBar volumeBar;
    @ViewInject(R.id.ani_edit_button)
    TextView editButton;
    @ViewInject(R.id.normal_bar)
    View normalBar;
    @ViewInject(R.id.edit_bar)
    View editBar;
    @ViewInject(R.id.bottom_bar)
    View bottomBar;
    @ViewInject(R.id.rb_tool_group)
    RadioGroup radioGroup;
    @ViewInject(R.id.rb_tool_brush)
    RadioButton optionOne;
    @ViewInject(R.id.rb_tool_copy)
    RadioButton optionTwo;
    @ViewInject(R.id.rb_tool_delete)
    RadioButton optionThree;

    protected AnimationNewAdapter adapter;
    protected ItemTouchHelper itemTouchHelper;
    protected VolumeController volumeObserver;
    protected CameraPhotoHelper cameraHelper = new CameraPhotoHelper();
    /** The music that plays along with the frames, while it plays. */
    protected MediaPlayer playTask;
    protected PlayImageStatus playStatus = PlayImageStatus.StopStatus;
    protected AnimationEnum animationType;
    protected DeviceFunction.GalleryModeEnum galleryMode;
    protected DeviceFunction.UiArchEnum uiArch;
    protected int galleryLimit;
    protected int canvasWidth = 1;
    protected int canvasHeight = 1;
    /** Music (MP3) of the animation, or null. */
    protected byte[] frameData;
    protected PixelTextJson textJson;
    protected int originalGalleryId;
    protected boolean modified;
    protected boolean isPhoto;
    protected String name;

    public void setAnimationType(AnimationEnum animationType) {
        this.animationType = animationType;
    }

    /** Shows the frames again, as a refresh from the host asks. */
    protected abstract void reloadPreview();

    /** Shows or hides the options row. */
    protected abstract void showOptions();

    /** Empties every frame. */
    protected abstract void clearAll();

    /**
     * Every data frame in slot order, at the play speed, with the text, music, name, gallery id and
     * photo flag of the page.
     */
    protected PixelBean getPixelBean() {
        PixelBean bean;
        if (uiArch == DeviceFunction.UiArchEnum.PlanetArch) {
            bean = PixelBean.initWithPlanetData(adapter.getAnimationData(), PlanetType.PlanetColorType, getPlaySpeed(), true);
        } else {
            bean = PixelBean.initWithMultiPixelData(adapter.getAnimationData(), canvasHeight, canvasWidth, getPlaySpeed(), true);
            bean.setTextJson(textJson);
        }
        bean.setMusicData(frameData);
        bean.setName(name);
        bean.setOriginalGalleryId(originalGalleryId);
        bean.setPhotoFlag(isPhoto ? 1 : 0);
        return bean;
    }

    protected int getPlaySpeed() {
        return Math.max(seekBar.getProgress(), Constant.limitF);
    }

    protected void setPlaySpeed(int speed) {
        seekBar.setProgress(speed);
    }

    protected void setSpeed(int speed) {
        setPlaySpeed(speed);
    }

    protected PixelTextJson getCurrentTextJson() {
        return textJson;
    }

    protected void setTextJson(PixelTextJson textJson) {
        this.textJson = textJson;
        adapter.setTextJson(textJson);
    }

    /** Stops the music that runs along with the frames. */
    protected void resetFrames() {
        if (playTask != null) {
            playTask.release();
            playTask = null;
        }
    }

    /** Plays the music of the animation from its start; a failed file only leaves it silent. */
    protected void resetMusic() {
        resetFrames();
        if (frameData == null) {
            return;
        }
        try {
            playTask = new MediaPlayer();
            playTask.setDataSource(ResourceUtils.writeToUploadFile("animationMusic.mp3", frameData).getPath());
            playTask.prepare();
            playTask.start();
        } catch (Exception e) {
            resetFrames();
        }
    }

    /**
     * Opens the drawing board on one frame; the board posts the edited frames back as a
     * PixelTemplate. An empty frame starts as a copy of the one before it.
     */
    protected void editFrame(int position) {
        EventBusUtils.postSticky(new PixelAnimation(position, adapter.getFrameDataList(true, position), canvasWidth, canvasHeight, textJson, true, adapter.getItemCount()));
        PageNavigator.create().openDesignEdit(itb, true);
    }

    @Override
    protected void standardLoad() {
        galleryMode = DeviceFunction.GalleryModeEnum.getGalleryMode();
        uiArch = DeviceFunction.UiArchEnum.getMode();
        adapter = new AnimationNewAdapter(R.layout.item_animation_frame, canvasWidth, canvasHeight, galleryMode, uiArch);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(adapter);
        adapter.setItemClick(new AnimationNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                editFrame(position);
            }
        });
        seekBar.setMax(Constant.SPEED_MAX);
        volumeObserver = new VolumeController(getContext());
        // Brush moves frames by dragging, the other two copy and delete by taps.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (itemTouchHelper != null) {
                    itemTouchHelper.attachToRecyclerView(null);
                    itemTouchHelper = null;
                }
                if (checkedId == R.id.rb_tool_brush) {
                    adapter.setEditModel(AnimationNewAdapter.AniEditModel.AniEditMove);
                    itemTouchHelper = new ItemTouchHelper(new DragMoveCallback() {
                        @Override
                        public void releaseRect(float x1, float y1, float x2, float y2) {
                        }
                    });
                    itemTouchHelper.attachToRecyclerView(recyclerView);
                } else if (checkedId == R.id.rb_tool_copy) {
                    adapter.setEditModel(AnimationNewAdapter.AniEditModel.AniEditCopy);
                } else if (checkedId == R.id.rb_tool_delete) {
                    adapter.setEditModel(AnimationNewAdapter.AniEditModel.AniEditDelete);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        resetFrames();
        super.onDestroy();
    }
}
