/*
 * Lists the matrix generators for one group in a three-column grid and applies the choice to the
 * shared MatrixController2, with list positions equal to generator id minus one. Choosing the
 * image generator opens an import gallery through the FragmentHost callback. The picked picture
 * comes back as a PixelBeanEvent on EventBus, which selects the image generator, stores its pixel
 * data and moves the highlight. Other generators may open a pick list of their option labels.
 */
package com.dormetec.Dormetec.view.fragment.ledMatrix;

import com.dormetec.Dormetec.controller.MatrixController2;
import com.dormetec.Dormetec.controller.LedTestController;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.LedEnum;
import com.dormetec.Dormetec.led.generator.ImageGenerator;
import com.dormetec.Dormetec.led.generator.Generator;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.ledMatrix.view.LedMarginDecoration;
import com.dormetec.Dormetec.view.fragment.ledMatrix.view.LedMatrixAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.dormetec.Dormetec.event.PixelBeanEvent;

@ContentView(R.layout.fragment_led_generator)
public class LedGeneratorFragment extends LedBaseFragment {


    private LedGeneratorFragment self;
    @ViewInject(R.id.led_generator_list)
    RecyclerView led_generator_list;
    private LedTestController manager;
    private int groupId = 1;
    private LedMatrixAdapter adapter;
    private MatrixController2 dataSource;
    /**
     * Used to open the gallery. It is not kept in the arguments, so in a re-created fragment it is
     * taken from the activity, and only if that activity is a FragmentHost.
     */
    private FragmentHost callback;
    /**
     * Log tag for the debug line in onMessage.
     */
    private String tag = getClass().getName();
    private int selectedColor;

    public static LedGeneratorFragment newInstance(int groupId, FragmentHost callback, int selectedColor) {
        LedGeneratorFragment fragment = new LedGeneratorFragment();
        fragment.groupId = groupId;
        fragment.callback = callback;
        fragment.selectedColor = selectedColor;
        fragment.self = fragment;
        Bundle args = new Bundle();
        args.putInt("groupId", groupId);
        args.putInt("selectedColor", selectedColor);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read before super.onCreateView, because that call runs setupList,
        // which needs the restored group and color.
        Bundle args = getArguments();
        if (args != null) {
            groupId = args.getInt("groupId", groupId);
            selectedColor = args.getInt("selectedColor", selectedColor);
        }
        if (callback == null && getActivity() instanceof FragmentHost) {
            callback = (FragmentHost) getActivity();
        }
        // Registered here and unregistered only in onDestroy, so the subscription spans the whole
        // fragment life, including view re-creation.
        EventBusUtils.registerIfNeeded(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }


    /**
     * Delivered on the main thread because it updates the adapter and the list. It uses dataSource
     * and adapter, so it relies on setupList having run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PixelBeanEvent event) {
        LogUtils.logDebug(tag, "NormalPixelBeanEvent " + groupId + event.pixelBean + "; length " + event.pixelBean.getData().length);
        dataSource.setGenerator(groupId, Generator.GeneratorName.IMAGE.getId());
        dataSource.setPixelData(groupId, event.pixelBean.getData(), event.pixelBean.getWidth(), event.pixelBean.getHeight());
        // The IMAGE generator id minus one gives its list position.
        adapter.updateSelection(Generator.GeneratorName.IMAGE.getId() - 1, led_generator_list);
        // Removes the sticky copy of the event, so the same picture is not handled again.
        EventBusUtils.removeStickyEvent(event);
    }


    @Override
    public void setupList() {
        manager = LedTestController.getInstance();
        dataSource = manager.getMatrixData();
        // Generator ids start at 1 and list positions at 0, hence the minus one; for example,
        // generator id 3 is highlighted at position 2.
        adapter = new LedMatrixAdapter(dataSource.indexOfGenerator(groupId) - 1, dataSource.getGeneratorItems(), dataSource.getGeneratorIds(), selectedColor, getContext());
        adapter.setSelectListener(new LedMatrixAdapter.ILedListener() {
            @Override
            public void onItemSelected(int position) {
                ImageGenerator state = dataSource.getPixelGenerator();
                // the image generator has no picture yet, so let the user pick one first
                if (position == 0 && state.getData() == null) {
                    // The static source flag in LedMainFragment chooses the gallery: FROM_GALLERY
                    // opens the pixel-edit gallery, and any other value opens the normal one.
                    if (LedMainFragment.source == LedEnum.FROM_GALLERY) {
                        JumpControl.create().setGalleryEnum(GalleryEnum.EDIT_LED_PIXEL).openImportGallery(callback);
                    } else {
                        JumpControl.create().setGalleryEnum(GalleryEnum.OTHER_NORMAL_GALLERY).openImportGallery(callback);
                    }
                    // The generator is left unchanged here; it is set later, when the
                    // PixelBeanEvent with the picked picture arrives.
                    return;
                }
                // position + 1 turns the list position back into a generator id.
                dataSource.setGenerator(groupId, position + 1);
            }
        });
        adapter.setItemClickListener(new LedMatrixAdapter.ILedListener() {
            @Override
            public void onItemSelected(int position) {
                int genratorId = position + 1;
                // A click on the image item always opens a gallery, even when an image is already
                // loaded, whereas the select path opens it only while the image generator has no
                // data.
                if (genratorId == Generator.GeneratorName.IMAGE.getId()) {
                    if (LedMainFragment.source == LedEnum.FROM_GALLERY) {
                        JumpControl.create().setGalleryEnum(GalleryEnum.EDIT_LED_PIXEL).openImportGallery(callback);
                    } else {
                        JumpControl.create().setGalleryEnum(GalleryEnum.OTHER_NORMAL_GALLERY).openImportGallery(callback);
                    }
                } else {

                    dataSource.setGenerator(groupId, genratorId);
                    // Null labels mean this generator has no options, so only the generator is
                    // stored and no dialog opens.
                    List<String> generators = dataSource.getGeneratorOptionLabels(genratorId);
                    if (null != generators) {
                        showGeneratorItems(generators, dataSource.getGeneratorOptionValue(groupId), new TimeBoxDialog.OnItemClickListener() {
                            @Override
                            public void onClick(int index) {
                                dataSource.setGeneratorOption(groupId, index);
                                // The list highlight moves only after an option row is picked.
                                adapter.updateSelection(position, led_generator_list);
                            }
                        });
                    }
                }
            }
        });
        led_generator_list.addItemDecoration(new LedMarginDecoration(getContext(), 12, 12));
        led_generator_list.setAdapter(adapter);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        led_generator_list.setLayoutManager(manager);
        led_generator_list.setHasFixedSize(true);
    }


    @Override
    public void refreshList() {
        // Any exception is swallowed and the highlight stays as it was, for instance when this
        // runs before setupList has created the adapter.
        try {
            adapter.updateSelection(dataSource.indexOfGenerator(groupId) - 1, led_generator_list);
        } catch (Exception ignored) {
        }

    }


    /**
     * Same pick list as in the effect list, except that the dialog is always sized 300 by 303, and
     * the row matching selectPa gets the color string "ffa500".
     */
    private void showGeneratorItems(List<String> items, int selectPa, TimeBoxDialog.OnItemClickListener listener) {
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder().setItemHeight(60).setItemTextSize(20);
        dialog.setLayout(300, 303);

        String itemColor;
        for (int i = 0; i < items.size(); i++) {
            itemColor = selectPa == i ? "ffa500" : "";
            dialog.addItem(items.get(i), itemColor, listener);
        }
        dialog.show();
    }


}
