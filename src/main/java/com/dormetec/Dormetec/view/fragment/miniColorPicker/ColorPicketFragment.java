/*
 * Shows a dialog whose six-column swatch grid posts the tapped colour on the default EventBus,
 * then closes. The colour comes from Constant.mosaicColors at the tapped position. The event class
 * depends on the colour type and on the flag set by the chosen entry point.
 */
package com.dormetec.Dormetec.view.fragment.miniColorPicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.enums.ColorViewTypeEnum;
import com.dormetec.Dormetec.event.ColorChangeEvent;
import com.dormetec.Dormetec.event.ColorEvent;
import com.dormetec.Dormetec.event.DownColorEvent;
import com.dormetec.Dormetec.event.TopColorEvent;
import com.dormetec.Dormetec.event.gallery.PositionHolder;
import com.dormetec.Dormetec.event.light.LengthHolder;
import com.dormetec.Dormetec.event.light.OffsetHolder;
import com.dormetec.Dormetec.event.payload.FinalIntHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * The light pages' colour picker: a grid of swatches (ColorMosaicAdapter). The colour picked goes
 * back as the event the page of that colour listens for: show() answers the mini-device pages,
 * showDialog() the older light pages.
 */
public class ColorPicketFragment extends DialogFragment {
    private ColorViewTypeEnum type;
    private boolean older;

    public static void show(ColorViewTypeEnum type, FragmentManager manager) {
        open(type, manager, false);
    }

    public static void showDialog(ColorViewTypeEnum type, FragmentManager manager) {
        open(type, manager, true);
    }

    private static void open(ColorViewTypeEnum type, FragmentManager manager, boolean older) {
        ColorPicketFragment fragment = new ColorPicketFragment();
        fragment.type = type;
        fragment.older = older;
        // Type and flag also go into the arguments, since a fragment the system recreates keeps
        // its arguments but not fields set here; onCreateView restores them from there.
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        args.putBoolean("older", older);
        fragment.setArguments(args);
        fragment.show(manager, ColorPicketFragment.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = (ColorViewTypeEnum) getArguments().getSerializable("type");
        older = getArguments().getBoolean("older");
        RecyclerView grid = new RecyclerView(getActivity());
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        ColorMosaicAdapter adapter = ColorMosaicAdapter.create(getActivity());
        // The position indexes Constant.mosaicColors directly, so the adapter must not show more
        // items than that array holds.
        adapter.setOnItemClickListener((view, position) -> {
            post(Constant.mosaicColors[position]);
            dismiss();
        });
        grid.setAdapter(adapter);
        return grid;
    }

    private void post(int color) {
        Object event;
        // Each branch chooses between a holder class (older) and a colour event; TWOLIGHT, the two
        // three-light halves and every other type each get their own pair.
        switch (type) {
            case TWOLIGHT:
                // Only ColorChangeEvent takes two further arguments, both passed as 0.
                event = older ? new FinalIntHolder(color) : new ColorChangeEvent(color, 0, 0);
                break;
            case LIGHT_THREE_TOP:
                if (older) {
                    event = new LengthHolder(color);
                } else {
                    TopColorEvent top = new TopColorEvent();
                    top.color = color;
                    event = top;
                }
                break;
            case LIGHT_THREE_DOWN:
                if (older) {
                    event = new OffsetHolder(color);
                } else {
                    DownColorEvent down = new DownColorEvent();
                    down.color = color;
                    event = down;
                }
                break;
            default:
                if (older) {
                    event = new PositionHolder(color);
                } else {
                    ColorEvent one = new ColorEvent();
                    one.color = color;
                    event = one;
                }
                break;
        }
        EventBus.getDefault().post(event);
    }
}
