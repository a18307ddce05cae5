package com.dormetec.Dormetec.view.fragment.cloudV2.grade;

import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(2131558742)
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
        // Sets the toolbar and title for this page. Nothing is loaded here, since lazyLoad and
        // initViews do nothing.
        this.itb.setTitleBarVisibility(0);
        this.itb.setTitle(getString(2131953002));
    }

    @Override
    protected void standardLoad() {
        initViews();
    }
}
