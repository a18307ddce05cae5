package com.dormetec.Dormetec.view.fragment.designNew;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.annotation.SuppressLint;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.enums.DrawModeEnum;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.ScrollModeEnum;
import com.dormetec.Dormetec.enums.ani.AnimationEnum;
import com.dormetec.Dormetec.enums.design.DesignFromEnum;
import com.dormetec.Dormetec.event.pixel.PixelTemplate;
import com.dormetec.Dormetec.event.gallery.PixelWrapper;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.palette.PaletteColorFragment;
import com.dormetec.Dormetec.tool.ui.ToolListFragment;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.dormetec.Dormetec.utils.permission.PermissionRequester.PermissionCallback;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.GuideDialog;
import com.dormetec.Dormetec.view.custom.normal.LongTouch;
import com.dormetec.Dormetec.view.custom.MultiDialog;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.designNew.boardView.BaseGridView;
import com.dormetec.Dormetec.view.fragment.designNew.model.SandModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;

public abstract class DesignEditFragment extends DesignContentBase {

    // Clicking one of these views pauses a running sand animation
    private int[] toolIds = {
            2131296719, 2131297266, 2131297263, 2131296641, 2131296966, 2131296964, 2131296965, 2131296974,
            2131296973, 2131296988, 2131297509, 2131296968, 2131296971, 2131296972, 2131296969, 2131296970,
            2131296967, 2131296666
    };

    /**
     * The dialog ignores outside touches, and its negative button does nothing; only the positive
     * button clears.
     */
    private void confirmClear() {
        TimeBoxDialog timeBoxDialog = new TimeBoxDialog(getActivity());
        timeBoxDialog.builder()
                .setMsg(getString(2131755990))
                .setPositiveButton(getString(2131756045),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resetDesign(true);
                            }
                        })
                .setNegativeButton(getString(2131755158),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        }).setCanceledOnTouchOutside(false).show();
    }

    private void toggleSandWithGuide() {
        // This guide waits for its button: its flag is cleared and the toggle runs only on that
        // click, and the dialog cannot be cancelled.
        if (DevicePrefs.isDesignToolsRec()) {
            new GuideDialog.Builder(getContext())
                    .setTitle(2131756714)
                    .setDescribe(2131755448)
                    .setBitmap(2131232584)
                    .setCancelable(false)
                    .setCanceledOnTouch(false)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DevicePrefs.clearDesignToolsRec();
                            confirmToggleSand();
                        }
                    }).build().show();
        } else {
            confirmToggleSand();
        }
    }

    private void showScrollModeDialog() {
        MultiDialog.MultiSelectInfo[] infos = {
                new MultiDialog.MultiSelectInfo((scrollMode == ScrollModeEnum.ONE_ONE ? 2131232314 : 2131232313), getString(2131756049), (scrollMode == ScrollModeEnum.ONE_ONE)).setInfo(0),
                new MultiDialog.MultiSelectInfo((scrollMode == ScrollModeEnum.ONE_FOUR ? 2131232316 : 2131232315), getString(2131756048), (scrollMode == ScrollModeEnum.ONE_FOUR)).setInfo(1),
                new MultiDialog.MultiSelectInfo((scrollMode == ScrollModeEnum.FOUR_ONE ? 2131232318 : 2131232317), getString(2131755657), (scrollMode == ScrollModeEnum.FOUR_ONE)).setInfo(2),
        };
        int[] strings = new int[]{2131756873};
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext())
                .setTitle(2131756757)
                .setMessage(strings);
        for (int i = 0; i < 3; i++) {
            MultiDialog.MultiSelectInfo info = infos[i];
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                                @Override
                                public void onClick() {
                                    // Tag 0 leaves scrolling and returns to Normal mode at 1x1;
                                    // tags 1 and 2 choose the scroll layout.
                                    if (info.info == 0) {
                                        setupNormalMode(1, 1, null, true);
                                    }
                                    if (info.info == 1) {
                                        setupScrollMode(ScrollModeEnum.ONE_FOUR);
                                    }
                                    if (info.info == 2) {
                                        setupScrollMode(ScrollModeEnum.FOUR_ONE);
                                    }
                                }
                            })
            );
        }
        builder.build().show();
    }

    private void showTextPicEffectDialog() {
        int[] strings = new int[]{2131756108, 2131756103, 2131756111, 2131756106, 2131756109, 2131756112,
                2131756110, 2131756104, 2131756107, 2131756113, 2131756105};
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext())
                .setTitle(2131755424);
        int textPicEffect = pixelMainView.getTextPicEffect();
        for (int i = 0; i < 11; i++) {
            // The list position is the effect value itself, so the loop bound 11 must match the
            // length of the string array.
            MultiDialog.MultiSelectInfo info = new MultiDialog.MultiSelectInfo(0, getString(strings[i]), i == textPicEffect).setInfo(i);
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                                @Override
                                public void onClick() {
                                    pixelMainView.setTextPicEffect(info.info);
                                    CmdManager.sendTextPicEffect(info.info);
                                }
                            })
            );
        }
        builder.build().show();
    }

    private void toggleTextTool() {
        if (selectTool(getTextToolView(), BaseGridView.PixelToolType.PixelToolTypeText)) {
            selectTextTool(true);
        } else {
            unselectTextTool();
        }
    }

    private void chooseGallery() {
        // Move and Text are dropped back to Pen before leaving for the gallery, so the board is
        // not left in those tools.
        if (getToolType() == BaseGridView.PixelToolType.PixelToolTypeMove || getToolType() == BaseGridView.PixelToolType.PixelToolTypeText) {
            resetSelection(null);
            setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
        }
        // Only Gallery16 mode offers picking a photo; other modes open the gallery directly.
        if (galleryMode == DeviceFunction.GalleryModeEnum.Gallery16) {
            new TimeBoxDialog(getActivity()).builder()
                    .setItemHeight(60)
                    .setItemTextSize(20)
                    .addItem(ResourceUtils.getStringRes(2131755157), "000000",
                            new TimeBoxDialog.OnItemClickListener() {
                                @Override
                                public void onClick(int position) {
                                    pickImageWithPermission();
                                }
                            })
                    .addItem(ResourceUtils.getStringRes(2131756121), "000000",
                            new TimeBoxDialog.OnItemClickListener() {
                                @Override
                                public void onClick(int position) {
                                    openGallery();
                                }
                            })
                    .addItem(ResourceUtils.getStringRes(2131755158), "000000",
                            new TimeBoxDialog.OnItemClickListener() {
                                @Override
                                public void onClick(int position) {
                                }
                            })
                    .show();
        } else {
            openGallery();
        }
    }

    private void sendWithGuide() {
        // Unlike the sand guide, this flag is cleared before showing, so the guide appears once
        // even if the app closes while it is open.
        if (DevicePrefs.isDesignToolsAnimation()) {
            DevicePrefs.clearDesignToolsAnimation();
            new GuideDialog.Builder(getContext())
                    .setTitle(2131755404)
                    .setDescribe(2131755441)
                    .setBitmap(2131232578)
                    .setCancelable(false)
                    .setCanceledOnTouch(false)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmSendToDevice();
                        }
                    }).build().show();
        } else {
            confirmSendToDevice();
        }
    }

    /**
     * A linear scan; the list is short.
     */
    private boolean isToolViewId(int id) {
        for (int toolId : toolIds) {
            if (toolId == id) return true;
        }
        return false;
    }

    private void confirmToggleSand() {
        // Confirmation is asked only when the board has changes; an unchanged board toggles at
        // once.
        if (pixelMainView.isModify()) {
            new TimeBoxDialog(getActivity()).builder()
                    .setMsg(getString(2131755560))
                    .setCanceledOnTouchOutside(false).setCancelable(false)
                    .setPositiveButton(getString(2131756045),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toggleSandMode();
                                }
                            })
                    .setNegativeButton(getString(2131755158), null)
                    .show();
        } else {
            toggleSandMode();
        }
    }

    private void toggleSandMode() {
        // Leaving Sand rebuilds the Normal board at the current size first, then clears the sand
        // board.
        if (getDrawMode() == DrawModeEnum.DrawSand) {
            setDrawMode(DrawModeEnum.DrawNormal);
            setupNormalMode(columnCount, rowCount, null, true);
            clearSandBoard();
        } else {
            // Scroll mode's column and row counts are replaced by the device value before sand
            // setup uses them.
            if (getDrawMode() == DrawModeEnum.DrawScroll) {
                columnCount = DeviceFunction.DevicePixelModelEnum.getValue();
                rowCount = DeviceFunction.DevicePixelModelEnum.getValue();
            }
            setDrawMode(DrawModeEnum.DrawSand);
            setupSandMode(columnCount, rowCount);
        }
    }

    /**
     * Synchronized so that two long-touch handlers cannot start overlapping step requests.
     */
    @SuppressLint("CheckResult")
    private synchronized void applyStep(final int step, final boolean loop) {
        pixelMainView.stepFrames(step, loop).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // Only Normal and Sand modes mirror each step to the device; Scroll mode just
                // moves the index.
                if (getDrawMode() == DrawModeEnum.DrawNormal || getDrawMode() == DrawModeEnum.DrawSand)
                    sendToDevice2();
                setFrameIndex(integer);
            }
        });
    }

    /**
     * With the Move tool active, frame stepping is ignored.
     */
    public void onFrameTouch(boolean plus, boolean loop) {
        if (getToolType() == BaseGridView.PixelToolType.PixelToolTypeMove) return;
        // In this branch sand is paused before stepping, so the stepped frame is not overwritten
        // by a running simulation.
        if (plus) {
            if (getDrawMode() == DrawModeEnum.DrawSand) {
                SandModel.getInstance().pauseSand();
                setSandPlaying(false);
            }
            applyStep(1, loop);
        } else {
            int frameSize = pixelMainView.getStepSize();
            // The step grows with the total size but never drops below 3: 400 gives 8, while 100
            // gives 2, which is raised to 3.
            applyStep(Math.max(frameSize / 50, 3), loop);
        }
    }

    private void confirmSendToDevice() {
        new TimeBoxDialog(getActivity()).builder()
                .setMsg(getString(2131755165))
                .setPositiveButton(getString(2131756045),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendToDevice();
                            }
                        })
                .setNegativeButton(getString(2131755158), null).show();
    }

    private void sendToDevice() {
        PixelBean pixelBean = buildPixelBean(false);
        // The wrapper is posted before the animation page is opened.
        EventBusUtils.post(new PixelWrapper(pixelBean));
        PageNavigator navigator = PageNavigator.create();
        navigator.withAnimationType(AnimationEnum.FROM_DESIGN_ENUM);
        navigator.openAnimation(itb, this);
    }

    private void pickImageWithPermission() {
        // The picker opens only inside the granted-permission callback.
        checkPermission(new PermissionCallback() {
            @Override
            public void superPermission() {
                photoPixelHelper.openImagePicker(getContext(), DesignEditFragment.this);
            }
        }, new String[]{"android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"});
    }

    private void toggleMoveTool() {
        // On selection both checkboxes are checked again every time and full screen is entered;
        // deselection leaves full screen.
        if (selectToolWithGuide(moveButton, BaseGridView.PixelToolType.PixelToolTypeMove,
                2131755962, 2131755446, 2131232582)) {
            moveAreaCheckBox.setChecked(true);
            moveCopyCheckBox.setChecked(true);
            WindowUtil.setFullScreen(getActivity(),true);
        } else {
            WindowUtil.setFullScreen(getActivity(),false);
        }
    }

    // region Move

    private void confirmMoveTool() {
        // Confirmation is asked only when the Move tool is being turned on in Sand mode; turning
        // it off needs none.
        if (getDrawMode() == DrawModeEnum.DrawSand && !moveButton.isSelected()) {
            new TimeBoxDialog(getActivity()).builder()
                    .setMsg(getString(2131755429))
                    .setPositiveButton(getString(2131756045),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toggleMoveTool();
                                }
                            })
                    .setNegativeButton(getString(2131755158), null).show();
        } else {
            toggleMoveTool();
        }
    }

    // endregion

    private void showDrawModeDialog() {
        MultiDialog.MultiSelectInfo[] infos = {
                new MultiDialog.MultiSelectInfo(0, getString(2131756049), (this.columnCount != 2 && this.columnCount != 4)).setInfo(1),
                new MultiDialog.MultiSelectInfo(0, getString(2131756898), (this.columnCount == 2)).setInfo(2),
                new MultiDialog.MultiSelectInfo(0, getString(2131755656), (this.columnCount == 4)).setInfo(4)
        };
        int[] strings = new int[]{2131755200};
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext())
                .setTitle(2131755198)
                .setMessage(strings);
        for (int i = 0; i < 3; i++) {
            MultiDialog.MultiSelectInfo info = infos[i];
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                                @Override
                                public void onClick() {
                                    // Support for 4 and 2 is checked before the board is rebuilt;
                                    // an unsupported choice only shows a toast.
                                    if (info.info == 4 && !GlobalApplication.getInstance().supportsDrawMode4()) {
                                        ToastUtil.showToast(getString(2131755200));
                                        return;
                                    }
                                    if (info.info == 2 && !GlobalApplication.getInstance().supportsDrawMode2()) {
                                        ToastUtil.showToast(getString(2131755199));
                                        return;
                                    }
                                    setupNormalMode(info.info, info.info, null, true);
                                }
                            })
            );
        }
        builder.build().show();
    }

    @Event({2131297653, 2131297548, 2131296820, 2131296719, 2131297266, 2131297263, 2131296722, 2131296641, 2131296966,
            2131296964, 2131296965, 2131296974, 2131296964, 2131298071, 2131296711, 2131296712, 2131296973, 2131296988,
            2131297509, 2131296968, 2131296971, 2131296972, 2131296969, 2131296970, 2131296967, 2131296666, 2131296975,
            2131296713, 2131296727, 2131296728, 2131296726, 2131296724, 2131296729, 2131296725, 2131296837, 2131296836,
            2131296976})
    @SuppressLint("CheckResult")
    private void mClick(View rView) {
        // Pausing runs before the switch, so every handler for a tool view sees a stopped sand
        // simulation.
        if (isToolViewId(rView.getId())) {
            if (getDrawMode() == DrawModeEnum.DrawSand && SandModel.getInstance().isSandPlay()) {
                SandModel.getInstance().pauseSand();
                setSandPlaying(false);
            }
        }
        switch (rView.getId()) {
            case 2131296641: {
                PaletteColorFragment paletteColorFragment = BaseFragment.newInstance(itb, PaletteColorFragment.class);
                paletteColorFragment.setPickIndex(ColorPicketType.PenType.value());
                itb.addFragment(paletteColorFragment);
                break;
            }
            case 2131296666:
                setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
                moveButton.setSelected(false);
                WindowUtil.setFullScreen(getActivity(), false);
                break;
            case 2131296719:
                itb.addFragment(BaseFragment.newInstance(itb, ToolListFragment.class));
                break;
            case 2131296722:
            case 2131296712:
                playDesign(buildPixelBean(false));
                break;
            case 2131296820:
                selectToolWithGuide(suctionButton, BaseGridView.PixelToolType.PixelToolTypeSuction,
                        2131756115, 2131755447, 2131232587);
                break;
            case 2131296988:
                showSandToast();
                break;
            case 2131297263:
                postDesignEvent();
                break;
            case 2131297266:
                // A design opened from the hot list gets a confirmation dialog instead of being
                // uploaded at once.
                if (designFrom == DesignFromEnum.FROM_HOT) {
                    showConfirmDialog();
                    break;
                }
                uploadToCloud();
                break;
            case 2131297509:
                showDrawModeDialog();
                break;
            case 2131298071:
                toggleSandWithGuide();
                break;
            case 2131296711:
                chooseGallery();
                break;
            case 2131296713:
                toggleTextTool();
                break;
            case 2131296724: {
                PaletteColorFragment paletteColorFragment = BaseFragment.newInstance(itb, PaletteColorFragment.class);
                paletteColorFragment.setPickIndex(ColorPicketType.TextType.value());
                itb.addFragment(paletteColorFragment);
                break;
            }
            case 2131296725:
                showTextEffectDialog();
                break;
            case 2131296726:
                showTextFontDialog();
                break;
            case 2131296727:
                unselectTextTool();
                break;
            case 2131296728:
                showTextSizeDialog();
                break;
            case 2131296729:
                // The text speed dialog is offered only in Normal mode and only when the device
                // supports text speed; otherwise the click does nothing.
                if (getDrawMode() != DrawModeEnum.DrawNormal || !GlobalApplication.getInstance().supportsTextSpeed())
                    return;
                showTextSpeedDialog();
                break;
            case 2131296836:
                new TimeBoxDialog(getActivity()).builder()
                        .setMsg(getString(2131755624))
                        .setPositiveButton(getString(2131756045),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The exit flag is set before the bean is shown again and
                                        // the temporary fill-game data is saved.
                                        confirmExit = true;
                                        showPixelBean(pixelBean, true);
                                        saveFillGameTempData();
                                    }
                                })
                        .setNegativeButton(getString(2131755158), null).show();
                break;
            case 2131296837:
                // Sharing needs a loaded bean; with none, the click is ignored.
                if (pixelBean != null) {
                    pixelBean.shareToSocial((BaseActivity) getActivity(), this, fragmentPermission);
                }
                break;
            case 2131296964:
                chooseGallery();
                break;
            case 2131296965:
                sendWithGuide();
                break;
            case 2131296966:
                confirmClear();
                break;
            case 2131296967:
                selectToolWithGuide(fillButton, BaseGridView.PixelToolType.PixelToolTypeFill,
                        2131755615, 2131755443, 2131232579);
                break;
            case 2131296968:
                selectToolWithGuide(lineButton, BaseGridView.PixelToolType.PixelToolTypeLine,
                        2131755838, 2131755444, 2131232580);
                break;
            case 2131296969:
                selectToolWithGuide(mirrorButton, BaseGridView.PixelToolType.PixelToolTypeMirror,
                        2131755996, 2131755445, 2131232581);
                break;
            case 2131296970:
                confirmMoveTool();
                break;
            case 2131296971:
                selectToolWithGuide(rectButton, BaseGridView.PixelToolType.PixelToolTypeRect,
                        2131756720, 2131755449, 2131232585);
                break;
            case 2131296972:
                selectToolWithGuide(circleButton, BaseGridView.PixelToolType.PixelToolTypeCir,
                        2131755201, 2131755442, 2131232586);
                break;
            case 2131296973:
                toggleSandWithGuide();
                break;
            case 2131296974:
                showScrollModeDialog();
                break;
            case 2131296975:
                toggleTextTool();
                break;
            case 2131296976:
                showTextPicEffectDialog();
                break;
            default:
                return;
        }
    }

    private void postDesignEvent() {
        // The back action is turned off before the event is posted.
        FragmentUtils.setBackEnabled(false);
        // Editing an animation saves the current pixels into the current frame before the whole
        // frame list is posted; other sources post a single bean.
        if (designFrom == DesignFromEnum.FROM_EDIT_ANI) {
            dataHelper.frames.set(dataHelper.speed, pixelMainView.getCurrentPixels());
            EventBus.getDefault().post(new PixelTemplate(dataHelper.frames, buildTextJson(), photoFlag, originalGalleryId));
        } else {
            EventBus.getDefault().post(new PixelTemplate(buildPixelBean(false)));
        }
    }

    //<editor-fold desc="Tool helpers">
    private boolean selectTool(ImageView button, BaseGridView.PixelToolType type) {
        // Other tool buttons are reset first. Pressing the active tool's button again returns to
        // Pen and reports false.
        resetSelection(button);
        if (getToolType() == type) {
            setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
            button.setSelected(false);
            return false;
        }
        setToolType(type);
        button.setSelected(true);
        return true;
    }

    /**
     * The guide shows once per tool type because the type is disabled before the dialog opens;
     * selection proceeds without waiting for it.
     */
    private boolean selectToolWithGuide(ImageView button, BaseGridView.PixelToolType type, int title, int describe, int drawable) {
        if (DevicePrefs.isPixelToolEnabled(type)) {
            DevicePrefs.disablePixelTool(type);
            new GuideDialog.Builder(getContext())
                    .setTitle(title)
                    .setDescribe(describe)
                    .setBitmap(drawable)
                    .setCancelable(false)
                    .setCanceledOnTouch(false)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).build().show();
        }
        resetSelection(button);
        if (getToolType() == type) {
            setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
            button.setSelected(false);
            return false;
        }
        setToolType(type);
        button.setSelected(true);
        return true;
    }

    @SuppressLint("CheckResult")
    private void playDesign(PixelBean pixelBean) {
        if (getDrawMode() == DrawModeEnum.DrawNormal) {
            pixelBean.playToDeviceShowLoading(300, getActivity());
            // The speed dialog follows playback only when the bean carries non-empty text.
            if (pixelBean.getTextJson() == null || TextUtils.isEmpty(pixelBean.getTextJson().text)) {
                return;
            }
            showTextSpeedDialog();
        } else if (getDrawMode() == DrawModeEnum.DrawScroll) {
            // In Scroll mode this button toggles: when selected it returns to the editing layout,
            // otherwise it plays and shows the playback layout.
            if (scrollToggleView.isSelected()) {
                scrollTopView.setVisibility(View.VISIBLE);
                scrollBottomView.setVisibility(View.GONE);
                WindowUtil.setFullScreen(getActivity(),false);
                scrollToggleView.setSelected(false);
            } else {
                pixelBean.playToDeviceShowLoading(300, getActivity());
                scrollTopView.setVisibility(View.GONE);
                scrollBottomView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams sll = scrollTopView.getLayoutParams();
                ViewGroup.LayoutParams sbl = scrollBottomView.getLayoutParams();
                // The bottom bar takes the top bar's height plus the status bar height, because
                // full screen is switched on next; 120 plus 24 gives 144.
                sbl.height = sll.height + WindowUtil.getStatusBarHeight(getContext());
                scrollBottomView.setLayoutParams(sbl);
                WindowUtil.setFullScreen(getActivity(), true);
                scrollToggleView.setSelected(true);
            }
        } else {
            // Sand playback drops the Move tool first, so the board returns to the Pen tool.
            if (getToolType() == BaseGridView.PixelToolType.PixelToolTypeMove) {
                moveButton.setSelected(false);
                setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
            }
            // The playing flag takes whatever playSand returns, so a failed start leaves it false.
            setSandPlaying(pixelMainView.sandModel.playSand(pixelBean, itb));
        }
    }

    private void moveFrame(boolean prev) {
        // The next-frame guide only appears on forward moves, and only once, because its flag is
        // cleared before it is shown.
        if (!prev) {
            if (DevicePrefs.isDesignToolsNextFrame()) {
                DevicePrefs.clearDesignToolsNextFrame();
                new GuideDialog.Builder(getContext())
                        .setTitle(2131756027)
                        .setDescribe(2131755427)
                        .setBitmap(2131232583)
                        .setCancelable(false)
                        .setCanceledOnTouch(false)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).build().show();
            }
        }
        // The board's current pixels are written into the slot being left before the index
        // changes; without this, edits to that frame would be lost on the move.
        dataHelper.frames.set(dataHelper.speed, pixelMainView.getCurrentPixels());
        if (prev) {
            dataHelper.speed--;
        } else {
            dataHelper.speed++;
        }
        // Stepping past the end of the list appends an empty slot so the get below cannot go out
        // of range. With 3 frames and index 2, moving forward makes the index 3; size 3 <= 3, so a
        // slot is added and the size becomes 4.
        if (dataHelper.frames.size() <= dataHelper.speed) {
            dataHelper.frames.add(new byte[0]);
        }
        byte[] data = dataHelper.frames.get(dataHelper.speed);
        // An empty frame starts as a copy of the previous one
        if (data == null || data.length == 0) {
            // The copy only happens when looping is on and a previous slot exists; at index 0
            // there is nothing to copy from.
            if (dataHelper.looping && dataHelper.speed >= 1) {
                byte[] previous = dataHelper.frames.get(dataHelper.speed - 1);
                if (previous != null && previous.length > 0) {
                    // It is cloned so that drawing on the new frame cannot change the previous
                    // frame's bytes, and the board is marked modified because the new frame now
                    // differs from what was saved.
                    data = previous.clone();
                    pixelMainView.setModify(true);
                }
            }
        }
        // A final local is needed so the consumer can capture the chosen frame bytes.
        final byte[] a = data;
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                CmdManager.stopPlayback();
                // Reset runs before showFrame; running it afterwards would wipe the frame that was
                // just shown.
                resetDesign(false);
                pixelMainView.showFrame(a, false, true);
                // The counter is 1-based, so index 0 shows "1".
                frameCountText.setText(dataHelper.speed + 1 + "");
            }
        });
    }
    //</editor-fold>

    protected void resetDesign(boolean showConfirm) {
        // The photo flag and gallery id are dropped, so later posts carry neither.
        photoFlag = false;
        originalGalleryId = 0;
        resetSelection(null);
        setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
        setFrameIndex(0);
        // True clears the board with clearTo(0); false resets the frames, which is how frame
        // navigation uses it. Either way the device is resynced at the end.
        if (showConfirm) {
            pixelMainView.clearTo(0);
        } else {
            pixelMainView.resetFrames();
        }
        sendToDevice2();
    }

    //<editor-fold desc="Text">

    void showTextEffectDialog() {
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext())
                .setTitle(2131755423);
        int textEffect = pixelMainView.getTextEffect();
        int[] string = new int[]{2131756852, 2131756853, 2131756854, 2131756851};
        // As with the other pickers, the position doubles as the effect value; the bound 4 matches
        // the array.
        for (int i = 0; i < 4; i++) {
            MultiDialog.MultiSelectInfo info = new MultiDialog.MultiSelectInfo(0, getString(string[i]), textEffect == i).setInfo(i);
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                                @Override
                                public void onClick() {
                                    pixelMainView.setTextEffect(info.info);
                                    pixelMainView.refreshBoard();
                                    CmdManager.sendTextEffect(info.info);
                                }
                            })
            );
        }
        builder.build().show();
    }

    void showTextFontDialog() {
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext())
                .setTitle(2131755422);
        int textFont = pixelMainView.getTextFont();
        String string = getString(2131755643);
        List<String> stringArrayList = new ArrayList<>();
        // Labels read 1 to 8, but the stored font value is zero-based: the label ending in 1 sets
        // font 0.
        for (int i = 1; i <= 8; i++) {
            stringArrayList.add(string + i);
        }
        for (int i = 0; i < stringArrayList.size(); i++) {
            // The selected mark compares against the zero-based index, matching the values stored
            // by the click handler.
            MultiDialog.MultiSelectInfo info = new MultiDialog.MultiSelectInfo(0, stringArrayList.get(i), textFont == i).setInfo(i);
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                                @Override
                                public void onClick() {
                                    pixelMainView.setTextFont(info.info);
                                    pixelMainView.refreshBoard();
                                    sendTextToDevice(buildTextJson());
                                }
                            })
            );
        }
        builder.build().show();
    }

    void showTextSizeDialog() {
        int textSize = pixelMainView.getTextSize();
        // The info value is the pixel size that is stored and sent; when the current size is not
        // 16, 24 or 32, no item is marked.
        MultiDialog.MultiSelectInfo[] infos = {
                new MultiDialog.MultiSelectInfo(0, "16x16", textSize == 16).setInfo(16),
                new MultiDialog.MultiSelectInfo(0, "24x24", textSize == 24).setInfo(24),
                new MultiDialog.MultiSelectInfo(0, "32x32", textSize == 32).setInfo(32)
        };
        MultiDialog.Builder builder = new MultiDialog.Builder(getContext())
                .setTitle(2131755425);
        for (int i = 0; i < 3; i++) {
            MultiDialog.MultiSelectInfo info = infos[i];
            builder.addItem(new MultiDialog.Builder.Item(info.icon, info.str, info.color, new MultiDialog.Builder.Item.itemClickListener() {
                                @Override
                                public void onClick() {
                                    pixelMainView.setTextSize(info.info);
                                    pixelMainView.setTextFrameView(true);
                                    // The text frame is turned on before the redraw, so the new
                                    // size is drawn with its frame.
                                    pixelMainView.refreshBoard();
                                    CmdManager.sendTextSize(info.info);
                                }
                            })
            );
        }
        builder.build().show();
    }

    void showTextSpeedDialog() {
        new SpeedDialogFragment().showSpeedDialog((AppCompatActivity) getActivity(),
                buildPixelBean(false),
                new SpeedDialogFragment.OnSpeedSelectedListener() {
                    @Override
                    public void onSpeedSelected(int selectedSeconds) {
                        // The chosen seconds are stored on the view only; no device command is
                        // sent here.
                        pixelMainView.setTextSpeed(selectedSeconds);
                    }
                });
    }

    /**
     * Cancel also clears the cells and keeps full screen, while unselect keeps the cells and
     * leaves full screen.
     */
    protected void cancelTextTool() {
        pixelMainView.clearCells();
        setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
        getTextToolView().setSelected(false);
        WindowUtil.setFullScreen(getActivity(),true);
    }

    protected void selectTextTool(boolean isNew) {
        setToolType(BaseGridView.PixelToolType.PixelToolTypeText);

        // A new text frame is created only when isNew is true; false keeps the existing one.
        if (isNew) {
            pixelMainView.initTextFrame();
        }
        getTextToolView().setSelected(true);
        WindowUtil.setFullScreen(getActivity(),true);
    }

    protected void unselectTextTool() {
        setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
        getTextToolView().setSelected(false);
        WindowUtil.setFullScreen(getActivity(),false);
    }
    //</editor-fold>

    //region long touch for buttons

    @SuppressLint("ClickableViewAccessibility")
    protected void initLongTouch() {
        // The lock and repeat-step button step with looping; the alternate views step without it.
        new LongTouch(repeatStepTouch, lock);
        new LongTouch(repeatStepTouch, repeatStepButton);
        new LongTouch(repeatStepAltTouch, repeatStepView);
        new LongTouch(repeatStepAltTouch, repeatStepAltView);
        new LongTouch(prevFrameTouch, prevFrameView);
        new LongTouch(nextFrameTouch, nextFrameView);
    }

    LongTouch.ILongTouch repeatStepTouch = new LongTouch.ILongTouch() {
        @Override
        public void longTouchHandle(boolean longTouch) {
            // The long-touch flag is passed on as the plus argument.
            onFrameTouch(longTouch, true);
        }
    };
    LongTouch.ILongTouch repeatStepAltTouch = new LongTouch.ILongTouch() {
        @Override
        public void longTouchHandle(boolean longTouch) {
            onFrameTouch(longTouch, false);
        }
    };

    LongTouch.ILongTouch prevFrameTouch = new LongTouch.ILongTouch() {
        @Override
        public void longTouchHandle(boolean longTouch) {
            // Index 0 is the first frame, so going back from it is refused; this keeps moveFrame
            // from reaching index -1.
            if (dataHelper.speed <= 0)
                return;
            moveFrame(true);
        }
    };

    LongTouch.ILongTouch nextFrameTouch = new LongTouch.ILongTouch() {
        @Override
        public void longTouchHandle(boolean longTouch) {
            // The last frame has index duration - 1 (duration 8 gives index 7), so going forward
            // from it is refused.
            if (dataHelper.speed >= dataHelper.duration - 1)
                return;
            moveFrame(false);
        }
    };

    //endregion


    protected void openGallery() {
        // Designs opened from chat use the design gallery type; every other source uses the edit
        // type.
        if (designFrom == DesignFromEnum.FROM_CHAT) {
            PageNavigator navigator = PageNavigator.create();
            navigator.withGalleryType(GalleryEnum.DESIGN_GALLERY);
            navigator.openGallery(itb);
        } else {
            PageNavigator navigator = PageNavigator.create();
            navigator.withGalleryType(GalleryEnum.EDIT_DESIGN);
            navigator.openGallery(itb);
        }
    }

    // Tool buttons of this editor (ids as the click handler names them)
    @ViewInject(2131296967)
    ImageView fillButton;
    @ViewInject(2131296969)
    ImageView mirrorButton;
    @ViewInject(2131296972)
    ImageView circleButton;
    @ViewInject(2131296820)
    ImageView suctionButton;
    @ViewInject(2131296970)
    ImageView moveButton;
    @ViewInject(R.id.move_all_view)
    RadioButton moveAreaCheckBox;
    @ViewInject(R.id.move_move_view)
    RadioButton moveCopyCheckBox;
    // Scroll mode: the play button swaps the top bar for the full-screen bar
    @ViewInject(2131296712)
    View scrollToggleView;
    @ViewInject(R.id.topPanel)
    View scrollTopView;
    @ViewInject(R.id.fullscreenPanel)
    View scrollBottomView;
    @ViewInject(R.id.counterText)
    TextView frameCountText;
    // Step buttons: held down, they keep stepping the sand preview or the frames
    @ViewInject(R.id.lock)
    View lock;
    @ViewInject(R.id.repeatStepButton)
    View repeatStepButton;
    @ViewInject(R.id.repeatStepView)
    View repeatStepView;
    @ViewInject(R.id.repeatStepAltView)
    View repeatStepAltView;
    @ViewInject(R.id.prevFrameButton)
    View prevFrameView;
    @ViewInject(R.id.nextFrameButton)
    View nextFrameView;

    protected ImageView getTextToolView() {
        return textButton;
    }

    /** Drops the sand history: the sand board starts empty. */
    protected void clearSandBoard() {
        SandModel.getInstance().pauseSand();
        setSandPlaying(false);
        pixelMainView.initSandJson2();
    }

    /** The counter shows the step (or frame) the board shows. */
    protected void setFrameIndex(int index) {
        setCounterText(index);
    }

    protected void showSandToast() {
        ToastUtil.showToast(getString(2131755448));
    }

    protected void updatePenColor(int color) {
        setPreviewColor(color);
    }

    protected void setShapeTool(ImageView tool) {
        resetSelection(tool);
        selectView(tool);
    }

    protected void setEffectTool(ImageView tool) {
        resetSelection(tool);
        selectView(tool);
    }

    protected void selectTool(BaseGridView.PixelToolType type) {
        setToolType(type);
    }

    protected void resetTools() {
        resetSelection(null);
        setToolType(BaseGridView.PixelToolType.PixelToolTypePen);
    }

    /** Plays the sand picture on the device; fromPlayToDevice as buildPixelBean takes it. */
    protected void playSand(boolean fromPlayToDevice) {
        setSandPlaying(pixelMainView.sandModel.playSand(buildPixelBean(fromPlayToDevice), itb));
    }

    /** The step of the sand picture now playing. */
    protected void showEditType(int step) {
        setCounterText(step);
    }

    /** Back on this screen, the device shows the drawing again. */
    protected void reloadBoard() {
        refreshToolLayout();
        sendToDevice2();
    }
}
