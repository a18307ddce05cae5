/*
 * Language picker screen: it lists every language from LanguageManager, checks the row whose code
 * is saved in preferences, and lets a row tap move the check. standardLoad builds the list and
 * records the saved code, and returnLoad sets up the title bar's confirm button. On confirm, an
 * unchanged choice just goes back. A changed one asks before LanguageManager saves the code,
 * applies it and ends the process.
 */
package com.dormetec.Dormetec.view.fragment.more.language;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.FragmentUtils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.more_language_layout)
public class LanguageFragment extends BaseFragment {

    @ViewInject(R.id.rv_list)
    RecyclerView rv_list;

    private LanguageAdapter adapter;
    private LanguageManager languageManager = new LanguageManager(GlobalApplication.getInstance());
    /**
     * The code saved when the list was built. Confirm compares the current selection with it to
     * decide whether a restart prompt is needed.
     */
    private String originalLanguage;

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void returnLoad(boolean isReturn) {
        // The confirm listener reads adapter and originalLanguage, which standardLoad sets, so it
        // assumes standardLoad has run before the button is pressed.
        itb.setPlusVisibility(View.VISIBLE);
        itb.setTitleBarVisibility(View.VISIBLE);
        itb.setMenuVisibility(View.GONE);
        itb.setTitle(getString(R.string.more_language));
        itb.setPlusDrawable(getResources().getDrawable(R.mipmap.icon_comfirm_button));
        itb.setPlusListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: saved "en" and selected "de" shows the prompt, while picking "en" again
                // skips it.
                if (!adapter.getSelectedCode().equals(originalLanguage)) {
                    TimeBoxDialog.showOkCancelMsg(getActivity(), getString(R.string.restart_tips), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the OK button stores the new code; this call also ends the
                            // process, so nothing after it on this screen runs.
                            languageManager.saveLanguageAndRestart(adapter.getSelectedCode());
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel leaves the saved language as it was and leaves the screen
                            // without restarting.
                            FragmentUtils.setBackEnabled(false);
                        }
                    });
                } else {
                    FragmentUtils.setBackEnabled(false);
                }
            }
        });
    }

    @Override
    protected void standardLoad() {
        // The rows follow the map's insertion order, so the system-default entry comes first.
        adapter = new LanguageAdapter(languageManager.getLanguageItems());
        //获取已保存的语言
        originalLanguage = languageManager.getSavedLanguage();
        rv_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1.5dp gap, converted to pixels, below every row as a separator.
                outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 1.5f);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the fragment's adapter field, not the listener parameter, and only moves
                // the check mark; nothing is saved until confirm.
                LanguageFragment.this.adapter.setSelectedCode(LanguageFragment.this.adapter.getData().get(position).getCode());
            }
        });
        rv_list.setAdapter(adapter);
        // Marks the saved language's row after the adapter is attached, so the first draw already
        // shows it.
        adapter.setSelectedCode(originalLanguage);
    }
}
