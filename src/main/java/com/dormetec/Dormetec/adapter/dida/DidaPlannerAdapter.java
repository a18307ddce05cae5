package com.dormetec.Dormetec.adapter.dida;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.planner.DidaPlannerBean;

import java.util.List;

public class DidaPlannerAdapter extends BaseQuickAdapter<DidaPlannerBean, BaseViewHolder> {
    public DidaPlannerAdapter() {
        super(2131493472);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DidaPlannerBean item) {
        if (baseViewHolder.getLayoutPosition() < 3) {
            int layoutPosition = baseViewHolder.getLayoutPosition();
            if (layoutPosition == 0) {
                baseViewHolder.setImageDrawable(R.id.image, GlobalApplication.getInstance().getResources().getDrawable(2131232195));
            } else if (layoutPosition == 1) {
                baseViewHolder.setImageDrawable(R.id.image, GlobalApplication.getInstance().getResources().getDrawable(2131232192));
            } else if (layoutPosition == 2) {
                baseViewHolder.setImageDrawable(R.id.image, GlobalApplication.getInstance().getResources().getDrawable(2131232191));
            }
        } else if (item.getIsEnable() == 1) {
            baseViewHolder.setTextColor(R.id.txt, Color.parseColor(""));
            baseViewHolder.setImageDrawable(R.id.image, GlobalApplication.getInstance().getResources().getDrawable(2131232193));
        } else {
            baseViewHolder.setTextColor(R.id.txt, Color.parseColor(""));
            baseViewHolder.setImageDrawable(R.id.image, GlobalApplication.getInstance().getResources().getDrawable(2131232194));
        }
        if (item.isLast()) {
            baseViewHolder.setVisible(R.id.txt, false);
            baseViewHolder.setImageDrawable(R.id.image, GlobalApplication.getInstance().getResources().getDrawable(2131232196));
        } else {
            baseViewHolder.setVisible(R.id.txt, true);
            baseViewHolder.setText(R.id.txt, item.getPlanName());
        }
    }

    public void addPlan(DidaPlannerBean bean) {
        List<DidaPlannerBean> itemBeans = getData();
        for (int i = 0; i < itemBeans.size(); i++) {
            if (itemBeans.get(i).getIsEnable() == 1) {
                DidaPlannerBean temp = itemBeans.get(i);
                temp.setIsEnable(0);
                setData(i, temp);
                break;
            }
        }
        addData(getData().size() - 1, bean);
    }

    public void updatePlan(int pos, DidaPlannerBean bean) {
        List<DidaPlannerBean> itemBeans = getData();
        for (int i = 0; i < itemBeans.size(); i++) {
            if (itemBeans.get(i).getIsEnable() == 1) {
                DidaPlannerBean temp = itemBeans.get(i);
                temp.setIsEnable(0);
                setData(i, temp);
                break;
            }
        }
        setData(pos, bean);
    }
}
