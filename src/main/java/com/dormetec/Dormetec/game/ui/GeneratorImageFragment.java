/*
 * Chooses the generator for one slot from a three-column grid. Generator ids start at 1 and grid
 * rows at 0, so every crossing adds or subtracts one. Choosing the image generator without pixel
 * data opens a gallery through PageNavigator on parentHost. The picked picture comes back as a
 * CloudPixelHolder event, whose handler stores the pixels and selects the image generator. The
 * fragment stays registered with EventBus from view creation until onDestroy.
 */
package com.dormetec.Dormetec.game.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.tabs.TextTabAdapter;
import com.dormetec.Dormetec.controller.LedTestController;
import com.dormetec.Dormetec.controller.MatrixController2;
import com.dormetec.Dormetec.event.cloud.CloudPixelHolder;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.enums.LedEnum;
import com.dormetec.Dormetec.animation.editor.PageNavigator;
import com.dormetec.Dormetec.led.generator.Generator;
import com.dormetec.Dormetec.led.generator.ImageGenerator;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.MarginDecoration;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.game_generator_image)
public class GeneratorImageFragment extends InjectedFragment {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    private int position = 1;

    private TextTabAdapter adapter;
    private MatrixController2 settings;
    private LedTestController manager;

    /**
     * Host through which the gallery is opened.
     */
    private FragmentHost parentHost;

    /**
     * Tag for the debug log in onMessage.
     */
    private String className = GeneratorImageFragment.class.getName();

    private void showOptionDialog(List<String> labels, int defaultValue, TimeBoxDialog.OnItemClickListener listener) {
        TimeBoxDialog dialog = new TimeBoxDialog(getActivity()).builder().setItemHeight(60).setItemTextSize(20);

        // Every option list here gets the fixed 300 by 303 layout, with no per-generator
        // exception.
        dialog.setLayout(300, 303);

        for (int i = 0; i < labels.size(); i++) {
            String clr = "";
            if (defaultValue == i + 0) {
                clr = "ffa500";
            }
            dialog.addItem(labels.get(i), clr, listener);
        }
        dialog.show();
    }

    /**
     * Colour handed to the adapter for the selected item.
     */
    private int color;

    public static GeneratorImageFragment newInstance(int position, FragmentHost parentHost, int color) {
        GeneratorImageFragment fragment = new GeneratorImageFragment();
        fragment.position = position;
        fragment.parentHost = parentHost;
        fragment.color = color;
        return fragment;
    }

    @Override
    public void loadData() {
        // Converts a generator id to a grid row: id 3 becomes row 2.
        adapter.setSelectedIndex(settings.indexOfGenerator(position) - 1, recyclerView);
    }

    @Override
    public void initView() {
        manager = LedTestController.getInstance();
        settings = manager.getMatrixData();
        int index = settings.indexOfGenerator(position) - 1;
        adapter = new TextTabAdapter(index, settings.getRatioLabels(), this.settings.getGeneratorIds(), color, getContext());

        adapter.setSelectListener(new TextTabAdapter.TabSelectListener() {
            @Override
            public void onTabSelected(int tab) {

                ImageGenerator generator = settings.getPixelGenerator();
                // Tab 0 opens the gallery instead of storing a generator while the pixel generator
                // has no data. Once data exists, tab 0 stores generator 1 like any other tab.
                if (tab == 0 && generator.getData() == null) {
                    // The gallery type depends on the static LedPagerFragment.source:
                    // EDIT_LED_PIXEL when it is FROM_GALLERY, OTHER_NORMAL_GALLERY otherwise.
                    if (LedPagerFragment.source == LedEnum.FROM_GALLERY) {
                        PageNavigator authorization = PageNavigator.create();
                        authorization.withGalleryType(GalleryEnum.EDIT_LED_PIXEL);
                        authorization.openGallery(parentHost);
                    } else {
                        PageNavigator authorization = PageNavigator.create();
                        authorization.withGalleryType(GalleryEnum.OTHER_NORMAL_GALLERY);
                        authorization.openGallery(parentHost);
                    }
                } else {
                    // Tab t stores generator id t + 1.
                    settings.setGenerator(position, tab + 1);
                }
            }
        });
        adapter.setIconClickListener(new TextTabAdapter.TabSelectListener() {
            @Override
            public void onTabSelected(final int tab) {
                int id = tab + 1;
                // The icon of the image generator always opens the gallery, even when data exists,
                // and stores no generator here; onMessage does that when a picture arrives.
                if (id == Generator.GeneratorName.IMAGE.getId()) {
                    if (LedPagerFragment.source == LedEnum.FROM_GALLERY) {
                        PageNavigator authorization = PageNavigator.create();
                        authorization.withGalleryType(GalleryEnum.EDIT_LED_PIXEL);
                        authorization.openGallery(parentHost);
                    } else {
                        PageNavigator authorization = PageNavigator.create();
                        authorization.withGalleryType(GalleryEnum.OTHER_NORMAL_GALLERY);
                        authorization.openGallery(parentHost);
                    }
                } else {
                    // Stored before the dialog opens, so dismissing the dialog without a choice
                    // keeps the new generator.
                    settings.setGenerator(position, id);
                    List<String> options = settings.getGeneratorOptionLabels(id);
                    int defaultValue;
                    if (options != null) {
                        defaultValue = settings.getGeneratorOptionValue(position);
                        showOptionDialog(options, defaultValue, new TimeBoxDialog.OnItemClickListener() {
                            @Override
                            public void onClick(int option) {
                                settings.setGeneratorOption(position, option);
                                // The highlight moves only after an option is picked.
                                adapter.setSelectedIndex(tab, recyclerView);
                            }
                        });
                    }
                }
            }
        });
        recyclerView.addItemDecoration(new MarginDecoration(getContext(), 12, 12));
        recyclerView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration happens before super.onCreateView runs initView. Since it is undone only in
        // onDestroy, a gallery result that arrives after the view is destroyed still reaches
        // onMessage.
        EventBusUtils.registerIfNeeded(this);
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CloudPixelHolder event) {

        LogUtils.logDebug(className,"NormalPixelBeanEvent " + position + event.pixelBean + "; length " + event.pixelBean.getData().length);
        // Order: select IMAGE for the slot, store the picture's data with its width and height,
        // then highlight row IMAGE id − 1.
        settings.setGenerator(position, Generator.GeneratorName.IMAGE.getId());

        settings.setPixelData(position, event.pixelBean.getData(), event.pixelBean.getWidth(), event.pixelBean.getHeight());

        adapter.setSelectedIndex(Generator.GeneratorName.IMAGE.getId() - 1, recyclerView);
    }
}
