/*
 * Builds the tools menu: standardLoad picks a list of localized titles according to
 * DeviceFunction.UiArchEnum.getMode(), and ToolListAdapter shows one row per title. Both the row
 * icon and the screen opened on tap are chosen by comparing the row's title text against the same
 * string resources. A title added to a list therefore needs a matching branch in convert and in
 * ToolItemClickListener.onClick, or no icon is set for it and tapping it does nothing. Taps push
 * the chosen fragment, created by BaseFragment.newInstance, through the outer fragment's
 * itb.addFragment.
 */
package com.dormetec.Dormetec.tool.ui;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.game.mode.GameFragment;
import com.dormetec.Dormetec.game.mode.GameModeFragment;
import com.dormetec.Dormetec.view.fragment.memorialday.MemorialDayFragment;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.home.NotifSettingFragment;
import com.dormetec.Dormetec.view.fragment.planner.MianPlannerFragment;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_tool)
//工具界面
public class ToolListFragment extends BaseFragment {

    @ViewInject(R.id.recyclerview_tool)
    RecyclerView recyclerView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs when coming back to this screen. It refreshes the title bar, re-enables back, restores
     * the tools title and reinstalls the close listener, because child screens such as
     * StopWatchFragment set their own title and close listener.
     */
    @Override
    protected void returnLoad(boolean isBackForward) {
        itb.refreshTitleBar();
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setBackEnabled( true);
        itb.setTitle(getString(R.string.tab_nav_tools));

        itb.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void standardLoad() {

        // Array order is display order. MiniUiArch gets six entries, without countdown timer or
        // noise. WifiPixooArch gets four, dropping the first three tool entries and the history
        // entry. Any other mode gets all eight.
        String[] titles = null;
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch) {
            titles = new String[] { getString(R.string.bluetooth_dormetec_tool_title_timebox_evo),
                        getString(R.string.bluetooth_dormetec_tool_title_tiai),
                        getString(R.string.daily_reminders),
                        getString(R.string.bluetooth_dormetec_tool_title_stop_watch), getString(R.string.bluetooth_dormetec_tool_title_score_board),
                        getString(R.string.modify_device_history_title)
                };
        } else if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.WifiPixooArch) {
            titles = new String[] { getString(R.string.bluetooth_dormetec_tool_title_stop_watch),
                        getString(R.string.bluetooth_dormetec_tool_title_countdown_timer), getString(R.string.bluetooth_dormetec_tool_title_score_board),
                        getString(R.string.view_start_wakeup_options_set_noise)
                };
        } else {
            titles = new String[] { getString(R.string.bluetooth_dormetec_tool_title_timebox_evo),
                        getString(R.string.bluetooth_dormetec_tool_title_tiai),
                        getString(R.string.daily_reminders),
                        getString(R.string.bluetooth_dormetec_tool_title_stop_watch), getString(R.string.bluetooth_dormetec_tool_title_countdown_timer),
                        getString(R.string.bluetooth_dormetec_tool_title_score_board), getString(R.string.view_start_wakeup_options_set_noise),
                        getString(R.string.modify_device_history_title)
                };


        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The same array backs the adapter's data (through Arrays.asList) and its titles lookup,
        // so positions in both line up one to one.
        recyclerView.setAdapter(new ToolListAdapter(this, getActivity(), R.layout.item_tool_list, Arrays.asList(titles), titles));

    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Non-static inner adapter, so it can also reach the outer fragment's itb directly. It keeps
     * fragment explicitly for the string and drawable lookups.
     */
    class ToolListAdapter extends CommonAdapter<String> {

        final ToolListFragment fragment;
        final String[]         titles;

        public ToolListAdapter(ToolListFragment fragment, Context context,
                int layoutId, List<String> datas, String[] titles) {
            super(context, layoutId, datas);
            this.fragment = fragment;
            this.titles = titles;
        }

        @Override
        protected void convert(ViewHolder holder, String s, final int position) {
            // The text is set before the guard below. That guard keeps index lookups inside
            // titles; with data and titles taken from the same array, it does not trigger in
            // standardLoad's use.
            holder.setText(R.id.tv_list_title, s);
            //位置在titles里，则显示图片，否则显示空item
            if (position >= titles.length) {
                return;
            }
            // The icon is picked by text equality. For example, in WifiPixooArch position 0 holds
            // the stopwatch title, so only the fourth branch matches and the row gets the
            // stopwatch icon. A title matching no branch gets no icon set, which on a recycled
            // holder may leave the previous row's icon.
            if (titles[position].equals(fragment.getString(R.string.bluetooth_dormetec_tool_title_timebox_evo))) {
                holder.setImageDrawable(R.id.iv_list_icon, fragment.getResources().getDrawable(R.drawable.tools_timer_contdown_list_icon_v2));
            } else if (titles[position].equals(fragment.getString(R.string.bluetooth_dormetec_tool_title_tiai))) {
                holder.setImageDrawable(R.id.iv_list_icon, fragment.getResources().getDrawable(R.drawable.tools_tiai_list_icon_v2));
            } else if (titles[position].equals(fragment.getString(R.string.daily_reminders))) {
                holder.setImageDrawable(R.id.iv_list_icon, fragment.getResources().getDrawable(R.drawable.ic_daily_reminders));
            }else if (titles[position].equals(fragment.getString(R.string.bluetooth_dormetec_tool_title_stop_watch))) {
                holder.setImageDrawable(R.id.iv_list_icon, fragment.getResources().getDrawable(R.drawable.tools_stopwatch_list_icon_v2));
            } else if (titles[position].equals(fragment.getString(R.string.bluetooth_dormetec_tool_title_countdown_timer))) {
                holder.setImageDrawable(R.id.iv_list_icon, fragment.getResources().getDrawable(R.drawable.tools_count_contdown_list_icon_v2));
            } else if (titles[position].equals(fragment.getString(R.string.bluetooth_dormetec_tool_title_score_board))) {
                holder.setImageDrawable(R.id.iv_list_icon, fragment.getResources().getDrawable(R.drawable.icon_tools_score__v2));
            } else if (titles[position].equals(fragment.getString(R.string.view_start_wakeup_options_set_noise))) {
                holder.setImageDrawable(R.id.iv_list_icon, fragment.getResources().getDrawable(R.drawable.icon_tools_noise));
            } else if (titles[position].equals(fragment.getString(R.string.modify_device_history_title))) {
                holder.setImageDrawable(R.id.iv_list_icon, fragment.getResources().getDrawable(R.drawable.icon_gamemode_history_list));
            }

            // A fresh listener per bind captures the position, so the tap handler resolves the
            // title again from titles rather than from the view.
            holder.setOnClickListener(R.id.textView_button, new ToolItemClickListener(this, position));

        }

        /**
         * Opens the screen for one row. It repeats convert's string comparisons, so both chains
         * must treat titles the same way.
         */
        class ToolItemClickListener implements View.OnClickListener {

            final int         position;
            final ToolListAdapter adapter;

            ToolItemClickListener(ToolListAdapter adapter, int position) {
                this.adapter = adapter;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Same bounds guard as convert; an out-of-range position does nothing.
                if (position >= titles.length) {
                    return;
                }
                // Each match pushes a new instance of that tool's fragment. For example, tapping
                // the stopwatch row opens StopWatchFragment, whose standardLoad then fetches the
                // device status.
                if (titles[position].equals(adapter.fragment.getString(R.string.bluetooth_dormetec_tool_title_timebox_evo))) {
                    adapter.fragment.itb.addFragment(BaseFragment.newInstance(itb, NotifSettingFragment.class));
                } else if (titles[position].equals(adapter.fragment.getString(R.string.bluetooth_dormetec_tool_title_tiai))) {
                    adapter.fragment.itb.addFragment(BaseFragment.newInstance(itb, MianPlannerFragment.class));
                } else if (titles[position].equals(adapter.fragment.getString(R.string.daily_reminders))) {
                    adapter.fragment.itb.addFragment(BaseFragment.newInstance(itb, MemorialDayFragment.class));
                } else if (titles[position].equals(adapter.fragment.getString(R.string.bluetooth_dormetec_tool_title_stop_watch))) {
                    adapter.fragment.itb.addFragment(BaseFragment.newInstance(itb, StopWatchFragment.class));
                } else if (titles[position].equals(adapter.fragment.getString(R.string.bluetooth_dormetec_tool_title_countdown_timer))) {
                    adapter.fragment.itb.addFragment(BaseFragment.newInstance(itb, TimerFragment.class));
                } else if (titles[position].equals(adapter.fragment.getString(R.string.bluetooth_dormetec_tool_title_score_board))) {
                    adapter.fragment.itb.addFragment(BaseFragment.newInstance(itb, ScoreBoardFragment.class));
                } else if (titles[position].equals(adapter.fragment.getString(R.string.view_start_wakeup_options_set_noise))) {
                    adapter.fragment.itb.addFragment(BaseFragment.newInstance(itb, NoiseFragment.class));
                } else if (titles[position].equals(adapter.fragment.getString(R.string.modify_device_history_title))) {
                    // The history entry opens a different screen depending on the UI mode:
                    // GameFragment in MiniUiArch, GameModeFragment otherwise. WifiPixooArch's list
                    // has no history entry, so the else branch is reached only in the default
                    // mode.
                    if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.MiniUiArch) {
                        adapter.fragment.itb.addFragment(BaseFragment.newInstance(itb, GameFragment.class));
                    } else {
                        adapter.fragment.itb.addFragment(BaseFragment.newInstance(itb, GameModeFragment.class));

                    }
                }
            }

        }

    }
}
