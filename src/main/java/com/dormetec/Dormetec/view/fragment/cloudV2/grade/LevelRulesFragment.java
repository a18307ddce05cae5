/*
 * Shows the level rules page, whose text comes from its layout. On return it shows the host title
 * bar that CloudLevelFragment hides and sets the rules title.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.grade;

import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import android.view.View;

@ContentView(R.layout.fragment_level_rules)
public class LevelRulesFragment extends BaseFragment {
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_tips)
    TextView tv_tips;

    private void initViews() {
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void returnLoad(boolean isReturn) {
        this.itb.setTitleBarVisibility(View.VISIBLE);
        this.itb.setTitle(getString(R.string.level_rules_fragment_title));
    }

    @Override
    protected void standardLoad() {
        initViews();
    }
}
