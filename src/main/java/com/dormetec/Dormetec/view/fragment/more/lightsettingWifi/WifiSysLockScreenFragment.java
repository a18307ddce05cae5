/*
 * Lets the user pick a screensaver type and a screen timeout, then hands both back to
 * WifiSysSettingsFragment when the toolbar back button is pressed. setUp supplies the owner, the
 * starting seconds and the type index, and standardLoad reads them to build a six-row timeout list
 * and show the current type name, so setUp has to run first. Tapping a timeout row turns the row
 * into seconds through setTimeoutFromIndex. Tapping the type row opens WifiSysSelectDialog, whose
 * choice comes back through onSelectResult.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.adapter.WifiLanguageAdapter;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view.IWifiSysSelectView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_wifi_sys_lock_screen_layout)
public class WifiSysLockScreenFragment extends BaseFragment implements IWifiSysSelectView {
    /**
     * Owner that receives the final type and timeout; when null the back button only calls
     * FragmentUtils.setBackEnabled(false).
     */
    private WifiSysSettingsFragment settingsFragment;

    @ViewInject(R.id.tv_screensaver_type)
    TextView tv_screensaver_type;
    @ViewInject(R.id.cl_screensaver_layout)
    ConstraintLayout cl_screensaver_layout;


    /**
     * Row position in typeNames (0 music, 1 photo, 2 text); standardLoad indexes typeNames with
     * it, so it must be 0 to 2 by then.
     */
    private int typeIndex;
    /**
     * Timeout in seconds, where 0 goes with the NEVER row; setTimeoutFromIndex keeps it in step
     * with the tapped row.
     */
    private int timeoutSeconds;

    /**
     * Filled in standardLoad, so the dialog opened from onClick relies on that having run.
     */
    private List typeNames = new ArrayList<String>();

    @Event(value = {R.id.cl_screensaver_layout})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_screensaver_layout:
                WifiSysSelectDialog wifiSysSelectDialog = new WifiSysSelectDialog();
                // The 1 is the dialog's selectedPosition, which it hands back unchanged as
                // onSelectResult's index; the tapped row comes back as tag.
                wifiSysSelectDialog.setData(typeNames, 1, this);
                wifiSysSelectDialog.show(getChildFragmentManager(), "");
                break;
        }
    }

    /**
     * Must run before standardLoad, which reads both values to preselect the timeout row and the
     * type label.
     */
    public void setUp(WifiSysSettingsFragment settingsFragment, int screenProtectionTime, int screenProtectionType) {
        this.settingsFragment = settingsFragment;
        this.timeoutSeconds = screenProtectionTime;
        this.typeIndex = screenProtectionType;
    }

    @Override
    public void onSelectResult(String result, int index, int tag) {
        tv_screensaver_type.setText(result);
        typeIndex = tag;
    }

    /**
     * Maps the stored seconds to a row of languageNames, so this order must match the rows added
     * in standardLoad. Ten seconds, and any value not listed, give row 0.
     */
    private int getTimeoutIndex() {
        switch (timeoutSeconds) {
            case 0:
                return 5;
            case 60:
                return 1;
            case 180:
                return 2;
            case 300:
                return 3;
            case 600:
                return 4;
            case 10:
            default:
                return 0;
        }
    }

    /**
     * Inverse of getTimeoutIndex. Row 3 gives 300 seconds and row 5 gives 0; an index outside 0 to
     * 5 leaves timeoutSeconds unchanged.
     */
    private void setTimeoutFromIndex(int index) {
        switch (index) {
            case 0:
                timeoutSeconds = 10;
                break;
            case 1:
                timeoutSeconds = 60;
                break;
            case 2:
                timeoutSeconds = 180;
                break;
            case 3:
                timeoutSeconds = 300;
                break;
            case 4:
                timeoutSeconds = 600;
                break;
            case 5:
                timeoutSeconds = 0;
                break;
        }
    }

    @Override
    public void returnLoad(boolean isRefresh) {
        itb.setTitle(getString(R.string.SCREENSAVER));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusDrawable(getResources().getDrawable(R.drawable.btn_back));
        itb.setPlusVisibility(View.VISIBLE);
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the values held at press time; without a tap on either list they are still
                // the ones given to setUp.
                if (settingsFragment != null) {
                    settingsFragment.onLockScreen(typeIndex, timeoutSeconds);
                }
                FragmentUtils.setBackEnabled(false);
            }
        });
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Holds the timeout labels; their row order must match the two switch tables above.
     */
    private List languageNames = new ArrayList<String>();
    private int languageIndex;

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;
    private WifiLanguageAdapter languageAdapter;

    @Override
    protected void standardLoad() {
        cl_screensaver_layout.setVisibility(DeviceFunction.getInstance().screensaverSupported ? View.VISIBLE : View.GONE);
        typeNames.add(getString(R.string.MUSIC));
        typeNames.add(getString(R.string.PHOTO));
        typeNames.add(getString(R.string.TEXT));

        languageNames.add(getString(R.string.TEN_SECONDS));
        languageNames.add(getString(R.string.ONE_MINUTES));
        languageNames.add(getString(R.string.THREE_MINUTES));
        languageNames.add(getString(R.string.FIVE_MINUTES));
        languageNames.add(getString(R.string.TEN_MINUTES));
        languageNames.add(getString(R.string.NEVER));

        languageAdapter = new WifiLanguageAdapter(languageNames);


        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 1.5dp gap under each row, converted to pixels with the application
                // context.
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1.5f);
            }
        });
        languageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Highlights the row and converts it to seconds at once, so the back button sends
                // the last tap.
                languageIndex = position;
                languageAdapter.setSelectedPosition(languageIndex);
                setTimeoutFromIndex(languageIndex);
            }
        });
        rv_list.setAdapter(languageAdapter);
        // Preselects from the seconds given to setUp; an unlisted value such as 30 falls back to
        // row 0, ten seconds.
        languageAdapter.setSelectedPosition(getTimeoutIndex());

        // The cast is needed because typeNames is a raw List; an index outside 0 to 2 throws here.
        tv_screensaver_type.setText((CharSequence) typeNames.get(typeIndex));
    }

}
