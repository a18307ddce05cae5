/*
 * Shows one prize announcement at a time in three text switchers for nickname, formatted date and
 * prize name. When the view is built from XML, it inflates its layout into itself and reads text
 * size and colour from its styleable attributes. It then installs a factory on each switcher, so
 * every line shares that style. After that, setPrize swaps in the next entry.
 */
package com.dormetec.Dormetec.view.fragment.luck.view;

import com.dormetec.Dormetec.utils.DateFormatUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.lottery.LotteryAnnounceResponse;

public class LuckAutoScrollView extends LinearLayout {
    private TextSwitcher nickNameSwitcher;
    private TextSwitcher dateSwitcher;
    private TextSwitcher prizeSwitcher;

    /**
     * A null bean is ignored. This needs the switchers assigned in initViews, and
     * TextSwitcher.setText writes into the other child view and shows it, so each change goes
     * through the switcher's transition.
     */
    public void setPrize(LotteryAnnounceResponse.PrizeListBean bean) {
        if (bean != null) {
            nickNameSwitcher.setText(bean.getNickName());
            dateSwitcher.setText(DateFormatUtil.formatDate(bean.getDate(), true));
            prizeSwitcher.setText(bean.getPrizeName());
        }
    }


    public LuckAutoScrollView(Context context) {
        super(context);
    }

    public LuckAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public LuckAutoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // With attachToRoot true the returned view is this layout itself, so the lookups below
        // search its inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_luck_autoscroll, this, true);//在xml中定义
        nickNameSwitcher = view.findViewById(R.id.switcher_nickname);
        dateSwitcher = view.findViewById(R.id.switcher_datetime);
        prizeSwitcher = view.findViewById(R.id.switcher_prize);
        // getDimension returns pixels and falls back to 10 when the attribute is absent; the
        // colour falls back to black. The TypedArray must be recycled once read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LuckAutoScrollView);
        // index 1: item text size, index 0: item text color
        float textSize = ta.getDimension(R.styleable.LuckAutoScrollView_luckTextSize, 10);
        int textColor = ta.getColor(R.styleable.LuckAutoScrollView_luckTextColor, Color.BLACK);
        ta.recycle();
        styleSwitcher(dateSwitcher, textSize, textColor);
        styleSwitcher(nickNameSwitcher, textSize, textColor);
        styleSwitcher(prizeSwitcher, textSize, textColor);
    }

    private void styleSwitcher(TextSwitcher controller, final float textSize, final int textColor) {
        // ViewSwitcher calls this factory for each child it creates, so both views of a switcher
        // get the same single-line, centred style.
        controller.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView text = new TextView(getContext());
                text.setTextSize(textSize);
                text.setTextColor(textColor); // 直接设置颜色值
                text.setGravity(Gravity.CENTER); // 将文字居中显示
                text.setMaxLines(1);
                return text;
            }
        });
    }
}
