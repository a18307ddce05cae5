/*
 * Drives a multi-screen display settings page: one radio group picks a layout from the three
 * multi_model buttons, the other picks fit or mirror. Each change sends a Bluetooth command
 * through BluetoothManager3, records the choice in the static MultiModel state and applies an
 * index mask that depends on the screen count. standardLoad sets the radio buttons and preview
 * image from MultiModel before it installs the group listeners, so on a first load that setup
 * sends no commands. Several dialogs start a device search by showing
 * MultiDeviceSearchDialogFragment. The SearchResultEvent that follows arrives through EventBus
 * while the fragment is registered between onCreate and onDestroy, and opens either a mode
 * confirmation or a reconnect prompt.
 */
package com.dormetec.Dormetec.view.fragment.multiscreen;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dormetec.Dormetec.event.SearchResultEvent;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.multiscreen.model.MultiModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_multi_screen_default)
public class MultiScreenDefaultFragment extends BaseFragment {
    /**
     * fit and mirror are the two choices of screenGroup; besides checking them, the code recolours
     * their text so the chosen one shows colorBlue and the other title_text_color.
     */
    @ViewInject(R.id.fit)
    RadioButton fit;
    @ViewInject(R.id.imageView)
    ImageView imageView;
    @ViewInject(R.id.mirror)
    RadioButton mirror;
    /**
     * The three layout buttons of modeGroup: multi_model1 is paired with Horizontal, multi_model2
     * with Vertical and multi_model3 with Multi in every command and MultiModel.setMode call in
     * this class.
     */
    @ViewInject(R.id.multi_model1)
    RadioButton multi_model1;
    @ViewInject(R.id.multi_model2)
    RadioButton multi_model2;
    @ViewInject(R.id.multi_model3)
    RadioButton multi_model3;
    @ViewInject(R.id.modeGroup)
    RadioGroup modeGroup;
    @ViewInject(R.id.screenGroup)
    RadioGroup screenGroup;
    /**
     * True from the moment any of the three search paths opens MultiDeviceSearchDialogFragment.
     */
    private boolean searchPending;

    /**
     * Shown after a search result when more than one screen is found and multi is enabled. It is
     * built with setCancelable(false) and setCanceledOnTouchOutside(false), and its only button is
     * confirm.
     */
    private void showModeConfirmDialog() {
        TimeBoxDialog positiveButton = new TimeBoxDialog(getContext()).builder().setCancelable(false).setCanceledOnTouchOutside(false);
        // The message is chosen by screen count 1 to 4; any other count leaves the dialog without
        // a message set here.
        switch (MultiModel.getScreenCount()) {
            case 1:
                positiveButton.setMsg(ResourceUtils.getStringRes(R.string.multiFindOneText));
                break;
            case 2:
                positiveButton.setMsg(ResourceUtils.getStringRes(R.string.multiFindTwoText));
                break;
            case 3:
                positiveButton.setMsg(ResourceUtils.getStringRes(R.string.multiFindThreeText));
                break;
            case 4:
                positiveButton.setMsg(ResourceUtils.getStringRes(R.string.multiFindFourText));
                break;
        }
        positiveButton.setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three or four screens go to the Multi layout with fit, and smaller counts fall
                // through to the Horizontal branch below. For example, four screens send the Multi
                // command and apply {0, 1, 4, 5}, while three apply {0, 1, 2}.
                if (MultiModel.getScreenCount() >= 3) {
                    // Once standardLoad has installed the group listeners, these setChecked calls
                    // also fire them whenever the checked button changes, so the listeners' own
                    // command and mask run before the explicit ones in this branch.
                    MultiScreenDefaultFragment.this.multi_model3.setChecked(true);
                    MultiScreenDefaultFragment.this.fit.setChecked(true);
                    // Text colours are swapped by hand so fit shows as selected, because checking
                    // a button does not recolour it.
                    MultiScreenDefaultFragment.this.mirror.setTextColor(MultiScreenDefaultFragment.this.getResources().getColor(R.color.title_text_color));
                    MultiScreenDefaultFragment.this.fit.setTextColor(MultiScreenDefaultFragment.this.getResources().getColor(R.color.colorBlue));
                    BluetoothManager3.getInstance().sendCommand(CmdManager.getMultiShowCmd(CmdManager.MultiShowEnum.Multi));
                    MultiModel.setMode(MultiModel.multishowmode.Multi);
                    MultiScreenDefaultFragment.this.imageView.setImageResource(R.drawable.set_multi_big_big);
                    if (MultiModel.getScreenCount() == 4) {
                        MultiModel.applyMask(new int[]{0, 1, 4, 5});
                    } else if (MultiModel.getScreenCount() == 3) {
                        MultiModel.applyMask(new int[]{0, 1, 2});
                    } else if (MultiModel.getScreenCount() == 2) {
                        MultiModel.applyMask(new int[]{0, 1});
                    }
                    return;
                }
                // Fallback for counts below three: Horizontal with fit. Two screens apply {0, 1};
                // a count of one matches none of the tests and applies no mask.
                MultiScreenDefaultFragment.this.multi_model1.setChecked(true);
                MultiScreenDefaultFragment.this.fit.setChecked(true);
                MultiScreenDefaultFragment.this.mirror.setTextColor(MultiScreenDefaultFragment.this.getResources().getColor(R.color.title_text_color));
                MultiScreenDefaultFragment.this.fit.setTextColor(MultiScreenDefaultFragment.this.getResources().getColor(R.color.colorBlue));
                BluetoothManager3.getInstance().sendCommand(CmdManager.getMultiShowCmd(CmdManager.MultiShowEnum.Horizontal));
                MultiModel.setMode(MultiModel.multishowmode.Horizontal);
                MultiScreenDefaultFragment.this.imageView.setImageResource(R.drawable.set_multi_mode1);
                if (MultiModel.getScreenCount() == 2) {
                    MultiModel.applyMask(new int[]{0, 1});
                } else if (MultiModel.getScreenCount() == 3) {
                    MultiModel.applyMask(new int[]{0, 1, 2});
                } else if (MultiModel.getScreenCount() == 4) {
                    MultiModel.applyMask(new int[]{0, 1, 2, 3});
                }
            }
        }).show();
    }

    /**
     * Opens a two-entry menu, search then unbind. The handler treats index 0 as the first entry
     * added and 1 as the second, so the add order and the branches must stay in step.
     */
    private void showDeviceChoiceDialog() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(ResourceUtils.getStringRes(R.string.multiMenuSearch));
        arrayList.add(ResourceUtils.getStringRes(R.string.multiMenuUnbind));
        showItemListDialog(arrayList, new TimeBoxDialog.OnItemClickListener() {
            @Override
            public void onClick(int i) {
                if (i == 0) {
                    // searchPending stays set until the next SearchResultEvent clears it in onMessage.
                    new MultiDeviceSearchDialogFragment().show(MultiScreenDefaultFragment.this.getFragmentManager(), "");
                    MultiModel.noop(true);
                    MultiScreenDefaultFragment.this.searchPending = true;
                } else if (i == 1) {
                    // Unbind resets MultiModel and returns to a single-screen Horizontal mirror
                    // layout. If checking mirror changes the selection, the screen group listener
                    // also runs, sending the Image mode command and applying mask {0} before
                    // applyLayout.
                    MultiModel.reset();
                    MultiScreenDefaultFragment.this.multi_model1.setChecked(true);
                    MultiScreenDefaultFragment.this.mirror.setChecked(true);
                    BluetoothManager3.getInstance().sendCommand(CmdManager.getMultiShowCmd(CmdManager.MultiShowEnum.Horizontal));
                    MultiScreenDefaultFragment.this.imageView.setImageResource(R.drawable.set_multi_mode_mirror_single);
                    MultiModel.applyLayout();
                    FragmentUtils.setBackEnabled(true);
                }
            }
        });
    }

    /**
     * Shown by standardLoad when multi is not enabled. Confirm opens the search dialog the same
     * way as the menu's search entry, and cancel only calls setBackEnabled(true).
     */
    private void showSearchConfirmDialog() {
        new TimeBoxDialog(getContext()).builder().setCancelable(false).setCanceledOnTouchOutside(false).setMsg(ResourceUtils.getStringRes(R.string.multiTextTips)).setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MultiDeviceSearchDialogFragment().show(MultiScreenDefaultFragment.this.getFragmentManager(), "");
                MultiModel.noop(true);
                MultiScreenDefaultFragment.this.searchPending = true;
            }
        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtils.setBackEnabled(true);
            }
        }).show();
    }

    /**
     * Shown when a search result leaves fewer than two screens or multi disabled. Cancel resets
     * MultiModel and calls setBackEnabled(false), the only call in this class that passes false.
     * Confirm starts another search the same way as the other dialogs.
     */
    private void showReconnectDialog() {
        new TimeBoxDialog(getContext()).builder().setCancelable(false).setCanceledOnTouchOutside(false).setMsg(ResourceUtils.getStringRes(R.string.multiReconnantTips)).setNegativeButton(ResourceUtils.getStringRes(R.string.multiCancelText), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MultiModel.reset();
                FragmentUtils.setBackEnabled(false);
            }
        }).setPositiveButton(ResourceUtils.getStringRes(R.string.okConfirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MultiDeviceSearchDialogFragment().show(MultiScreenDefaultFragment.this.getFragmentManager(), "");
                MultiModel.noop(true);
                MultiScreenDefaultFragment.this.searchPending = true;
            }
        }).show();
    }

    /**
     * Builds a list dialog with item height 60, text size 20 and layout 300 by 120. It adds the
     * entries in list order and gives every entry the same listener, so the listener must tell
     * entries apart by the index it receives.
     */
    private void showItemListDialog(List<String> list, TimeBoxDialog.OnItemClickListener onItemClickListener) {
        TimeBoxDialog itemTextSize = new TimeBoxDialog(getActivity()).builder().setItemHeight(60).setItemTextSize(20);
        itemTextSize.setCancelable(false).setCanceledOnTouchOutside(true);
        itemTextSize.setLayout(300, 120);
        for (int i = 0; i < list.size(); i++) {
            itemTextSize.addItem(list.get(i), "000000", onItemClickListener);
        }
        itemTextSize.show();
    }

    @Event({R.id.titleRightImageView})
    private void onClick(View view) {
        if (view.getId() != R.id.titleRightImageView) {
            return;
        }
        FragmentUtils.setBackEnabled(true);
    }

    /**
     * No work is done here; the page is set up in standardLoad and returnLoad.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered for the fragment's whole life and paired with the unregister in onDestroy, so
        // events stop arriving once the fragment is destroyed. EventBus requires at least one
        // @Subscribe method on a registered object, and onMessage is that method.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it opens dialogs. Any SearchResultEvent is handled the same way,
     * whatever it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(SearchResultEvent messageEvent) {
        this.searchPending = false;
        // Both conditions are needed for the mode dialog. For example, three screens with multi
        // enabled show multiFindThreeText, while a single screen or a disabled multi state goes to
        // the reconnect prompt.
        if (MultiModel.getScreenCount() > 1 && MultiModel.isMultiEnabled()) {
            showModeConfirmDialog();
        } else {
            showReconnectDialog();
        }
    }

    @Override
    public void returnLoad(boolean isReturn) {
        // Points the title bar's plus button at the device menu again. isReturn is not read, so
        // every call does the same thing.
        this.itb.setPlusDrawable(getResources().getDrawable(R.drawable.pub_icon_more_2));
        this.itb.setPlusVisibility(View.VISIBLE);
        this.itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MultiScreenDefaultFragment.this.showDeviceChoiceDialog();
            }
        });
    }

    @Override
    protected void standardLoad() {
        // With multi disabled, this asks the user to search. Otherwise it sets the radio buttons
        // and preview from the stored mode and fit flag, covering six mode and fit pairs; any
        // other mode leaves the buttons unchanged. The listeners below are installed in both
        // cases.
        this.itb.setTitle(ResourceUtils.getStringRes(R.string.multiMainTitle));
        if (!MultiModel.isMultiEnabled()) {
            showSearchConfirmDialog();
        } else if (MultiModel.getMode() == MultiModel.multishowmode.Horizontal && !MultiModel.isFit()) {
            this.multi_model1.setChecked(true);
            this.mirror.setChecked(true);
            this.imageView.setImageResource(R.drawable.set_multi_mode_mirror_single);
        } else if (MultiModel.getMode() == MultiModel.multishowmode.Horizontal && MultiModel.isFit()) {
            this.multi_model1.setChecked(true);
            this.fit.setChecked(true);
            this.imageView.setImageResource(R.drawable.set_multi_mode1);
        } else if (MultiModel.getMode() == MultiModel.multishowmode.Vertical && !MultiModel.isFit()) {
            this.multi_model2.setChecked(true);
            this.mirror.setChecked(true);
            this.imageView.setImageResource(R.drawable.set_multi_mode_mirror_double);
        } else if (MultiModel.getMode() == MultiModel.multishowmode.Vertical && MultiModel.isFit()) {
            this.multi_model2.setChecked(true);
            this.fit.setChecked(true);
            this.imageView.setImageResource(R.drawable.set_multi_mode2);
        } else if (MultiModel.getMode() == MultiModel.multishowmode.Multi && !MultiModel.isFit()) {
            this.multi_model3.setChecked(true);
            this.mirror.setChecked(true);
            this.imageView.setImageResource(R.drawable.set_multi_mode_mirror_big);
        } else if (MultiModel.getMode() == MultiModel.multishowmode.Multi && MultiModel.isFit()) {
            this.multi_model3.setChecked(true);
            this.fit.setChecked(true);
            this.imageView.setImageResource(R.drawable.set_multi_big_big);
        }
        // The plus button is wired here as well as in returnLoad, so the device menu is reachable
        // on a standard load.
        this.itb.setPlusVisibility(View.VISIBLE);
        this.itb.setPlusDrawable(getResources().getDrawable(R.drawable.pub_icon_more_2));
        this.itb.setPlusVisibility(View.VISIBLE);
        this.itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MultiScreenDefaultFragment.this.showDeviceChoiceDialog();
            }
        });
        // Runs when the layout choice changes. Each case reads screenGroup's current choice to set
        // the fit flag and the preview, sends the matching show command, stores the mode and then
        // picks a mask from the screen count. isFit is read after setFit, so the mask follows the
        // current choice.
        this.modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int[] mask;
                switch (i) {
                    case R.id.multi_model1 /* R.id.multi_model1 */:
                        if (MultiScreenDefaultFragment.this.screenGroup.getCheckedRadioButtonId() == R.id.mirror) {
                            MultiModel.setFit(false);
                            MultiScreenDefaultFragment.this.imageView.setImageResource(R.drawable.set_multi_mode_mirror_single);
                        } else if (MultiScreenDefaultFragment.this.screenGroup.getCheckedRadioButtonId() == R.id.fit) {
                            MultiModel.setFit(true);
                            MultiScreenDefaultFragment.this.imageView.setImageResource(R.drawable.set_multi_mode1);
                        }
                        BluetoothManager3.getInstance().sendCommand(CmdManager.getMultiShowCmd(CmdManager.MultiShowEnum.Horizontal));
                        MultiModel.setMode(MultiModel.multishowmode.Horizontal);
                        // With fit, two to four screens get {0, 1}, {0, 1, 2} or {0, 1, 2, 3}. Fit
                        // with any other count returns without applying a mask, and mirror applies
                        // {0}.
                        if (MultiModel.getScreenCount() == 2 && MultiModel.isFit()) {
                            mask = new int[]{0, 1};
                        } else if (MultiModel.getScreenCount() == 3 && MultiModel.isFit()) {
                            mask = new int[]{0, 1, 2};
                        } else if (MultiModel.getScreenCount() == 4 && MultiModel.isFit()) {
                            mask = new int[]{0, 1, 2, 3};
                        } else if (MultiModel.isFit()) {
                            return;
                        } else {
                            mask = new int[]{0};
                        }
                        MultiModel.applyMask(mask);
                        return;
                    case R.id.multi_model2 /* R.id.multi_model2 */:
                        if (MultiScreenDefaultFragment.this.screenGroup.getCheckedRadioButtonId() == R.id.mirror) {
                            MultiModel.setFit(false);
                            MultiScreenDefaultFragment.this.imageView.setImageResource(R.drawable.set_multi_mode_mirror_double);
                        } else if (MultiScreenDefaultFragment.this.screenGroup.getCheckedRadioButtonId() == R.id.fit) {
                            MultiModel.setFit(true);
                            MultiScreenDefaultFragment.this.imageView.setImageResource(R.drawable.set_multi_mode2);
                        }
                        BluetoothManager3.getInstance().sendCommand(CmdManager.getMultiShowCmd(CmdManager.MultiShowEnum.Vertical));
                        MultiModel.setMode(MultiModel.multishowmode.Vertical);
                        // Vertical masks step by four rather than by one: for example, three
                        // screens with fit apply {0, 4, 8}.
                        if (MultiModel.getScreenCount() == 2 && MultiModel.isFit()) {
                            mask = new int[]{0, 4};
                        } else if (MultiModel.getScreenCount() == 3 && MultiModel.isFit()) {
                            mask = new int[]{0, 4, 8};
                        } else if (MultiModel.getScreenCount() == 4 && MultiModel.isFit()) {
                            mask = new int[]{0, 4, 8, 12};
                        } else if (MultiModel.isFit()) {
                            return;
                        } else {
                            mask = new int[]{0};
                        }
                        MultiModel.applyMask(mask);
                        return;
                    case R.id.multi_model3 /* R.id.multi_model3 */:
                        if (MultiScreenDefaultFragment.this.screenGroup.getCheckedRadioButtonId() == R.id.mirror) {
                            MultiModel.setFit(false);
                            MultiScreenDefaultFragment.this.imageView.setImageResource(R.drawable.set_multi_mode_mirror_big);
                        } else if (MultiScreenDefaultFragment.this.screenGroup.getCheckedRadioButtonId() == R.id.fit) {
                            MultiModel.setFit(true);
                            MultiScreenDefaultFragment.this.imageView.setImageResource(R.drawable.set_multi_big_big);
                        }
                        BluetoothManager3.getInstance().sendCommand(CmdManager.getMultiShowCmd(CmdManager.MultiShowEnum.Multi));
                        MultiModel.setMode(MultiModel.multishowmode.Multi);
                        // The counts are tested from four down. Four screens with fit apply {0, 1,
                        // 4, 5}, the same mask the mode confirmation dialog uses.
                        if (MultiModel.getScreenCount() == 4 && MultiModel.isFit()) {
                            mask = new int[]{0, 1, 4, 5};
                        } else if (MultiModel.getScreenCount() == 3 && MultiModel.isFit()) {
                            mask = new int[]{0, 1, 2};
                        } else if (MultiModel.getScreenCount() == 2 && MultiModel.isFit()) {
                            mask = new int[]{0, 1};
                        } else if (MultiModel.isFit()) {
                            return;
                        } else {
                            mask = new int[]{0};
                        }
                        MultiModel.applyMask(mask);
                        return;
                    default:
                        return;
                }
            }
        });
        // Runs when fit or mirror is picked, and returns at once for any other id. The preview
        // image follows modeGroup's checked button. Mirror sends the Image mode command and
        // applies {0}; fit sends the BigScreen command and takes its mask from MultiModel's stored
        // mode and count.
        this.screenGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i != R.id.fit) {
                    if (i != R.id.mirror) {
                        return;
                    }
                    if (MultiScreenDefaultFragment.this.modeGroup.getCheckedRadioButtonId() == R.id.multi_model1) {
                        MultiScreenDefaultFragment.this.imageView.setImageResource(R.drawable.set_multi_mode_mirror_single);
                    } else if (MultiScreenDefaultFragment.this.modeGroup.getCheckedRadioButtonId() == R.id.multi_model2) {
                        MultiScreenDefaultFragment.this.imageView.setImageResource(R.drawable.set_multi_mode_mirror_double);
                    } else if (MultiScreenDefaultFragment.this.modeGroup.getCheckedRadioButtonId() == R.id.multi_model3) {
                        MultiScreenDefaultFragment.this.imageView.setImageResource(R.drawable.set_multi_mode_mirror_big);
                    }
                    MultiModel.setFit(false);
                    BluetoothManager3.getInstance().sendCommand(CmdManager.getMultiModeCmd(CmdManager.MultiModeEnum.Image));
                    MultiScreenDefaultFragment.this.fit.setTextColor(MultiScreenDefaultFragment.this.getResources().getColor(R.color.title_text_color));
                    MultiScreenDefaultFragment.this.mirror.setTextColor(MultiScreenDefaultFragment.this.getResources().getColor(R.color.colorBlue));
                    MultiModel.applyMask(new int[]{0});
                    return;
                }
                if (MultiScreenDefaultFragment.this.modeGroup.getCheckedRadioButtonId() == R.id.multi_model1) {
                    MultiScreenDefaultFragment.this.imageView.setImageResource(R.drawable.set_multi_mode1);
                } else if (MultiScreenDefaultFragment.this.modeGroup.getCheckedRadioButtonId() == R.id.multi_model2) {
                    MultiScreenDefaultFragment.this.imageView.setImageResource(R.drawable.set_multi_mode2);
                } else if (MultiScreenDefaultFragment.this.modeGroup.getCheckedRadioButtonId() == R.id.multi_model3) {
                    MultiScreenDefaultFragment.this.imageView.setImageResource(R.drawable.set_multi_big_big);
                }
                MultiModel.setFit(true);
                BluetoothManager3.getInstance().sendCommand(CmdManager.getMultiModeCmd(CmdManager.MultiModeEnum.BigScreen));
                MultiScreenDefaultFragment.this.mirror.setTextColor(MultiScreenDefaultFragment.this.getResources().getColor(R.color.title_text_color));
                MultiScreenDefaultFragment.this.fit.setTextColor(MultiScreenDefaultFragment.this.getResources().getColor(R.color.colorBlue));
                // The chained conditions test the count and stored mode pair by pair and yield the
                // same masks the layout listener uses with fit. Trace for four screens in
                // Vertical: the first test is true because the mode is not Horizontal, so
                // evaluation moves on; the second is false, which selects {0, 4, 8, 12}. A count
                // outside 2 to 4, or any other mode, reaches null.
                int[] mask = (MultiModel.getScreenCount() != 4 || MultiModel.getMode() != MultiModel.multishowmode.Horizontal) ? (MultiModel.getScreenCount() != 4 || MultiModel.getMode() != MultiModel.multishowmode.Vertical) ? (MultiModel.getScreenCount() != 4 || MultiModel.getMode() != MultiModel.multishowmode.Multi) ? (MultiModel.getScreenCount() != 3 || MultiModel.getMode() != MultiModel.multishowmode.Horizontal) ? (MultiModel.getScreenCount() != 3 || MultiModel.getMode() != MultiModel.multishowmode.Vertical) ? (MultiModel.getScreenCount() != 3 || MultiModel.getMode() != MultiModel.multishowmode.Horizontal) ? (MultiModel.getScreenCount() != 3 || MultiModel.getMode() != MultiModel.multishowmode.Vertical) ? (MultiModel.getScreenCount() != 3 || MultiModel.getMode() != MultiModel.multishowmode.Multi) ? (MultiModel.getScreenCount() != 2 || MultiModel.getMode() != MultiModel.multishowmode.Horizontal) ? (MultiModel.getScreenCount() != 2 || MultiModel.getMode() != MultiModel.multishowmode.Vertical) ? (MultiModel.getScreenCount() != 2 || MultiModel.getMode() != MultiModel.multishowmode.Multi) ? null : new int[]{0, 1} : new int[]{0, 4} : new int[]{0, 1} : new int[]{0, 1, 2} : new int[]{0, 4, 8} : new int[]{0, 1, 2} : new int[]{0, 4, 8} : new int[]{0, 1, 2} : new int[]{0, 1, 4, 5} : new int[]{0, 4, 8, 12} : new int[]{0, 1, 2, 3};
                // A null mask, for example with one screen, skips applyMask, so fit sends only the
                // BigScreen command.
                if (mask != null) {
                    MultiModel.applyMask(mask);
                }
            }
        });
    }
}
