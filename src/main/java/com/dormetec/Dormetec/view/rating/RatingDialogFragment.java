/*
 * Shows a rating prompt dialog and keeps the user's answer as one RatingBean row in a local SQLite
 * database through DBFlow. showIfDue reads that row. With no row it shows the dialog. With state 2
 * it shows the dialog only once more than 15 days have passed since the stored timestamp in
 * seconds. Each button click in onClick replaces the row with a new state (0, 1 or 2) and
 * dismisses the dialog. State 0 also opens the app's store page.
 */
package com.dormetec.Dormetec.view.rating;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.rating.RatingBean;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.xutils.common.util.LogUtil;

public class RatingDialogFragment extends DialogFragment implements
    View.OnClickListener{

    /**
     * States 0 and 1 never show the dialog again, because show stays false for any stored state
     * other than 2. Example: stored time 1,000,000 and now 2,300,000 give 1,300,000 > 1,296,000,
     * so the dialog is shown.
     */
    public static void showIfDue(FragmentManager fragmentManager){
        long currentTime = System.currentTimeMillis()/1000L;//获取当前时间戳,单位秒
        // querySingle returns null when the table is empty, which is treated as never asked.
        RatingBean ratingBean = SQLite.select().from(RatingBean.class).querySingle();
        boolean show = false;
        if (ratingBean != null){
            if (ratingBean.getState() == 2L){
                LogUtil.e("time ==============   "+ ratingBean.getTime() + "   "+(currentTime-ratingBean.getTime()));
                // 15 days in seconds
                if ((currentTime-ratingBean.getTime())>1296000L){
                    show = true;
                }
            }
        }else{
            show = true;
        }
        if (show){
            RatingDialogFragment dialogFragment = new RatingDialogFragment();
            dialogFragment.show(fragmentManager,"");
        }
    }

    /**
     * Opens the store's details page for this package; any exception, such as no app handling the
     * market scheme, is caught and only printed.
     */
    private void openMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goToMarket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(View view){

        view.findViewById(R.id.rating_five_star).setOnClickListener(this);
        view.findViewById(R.id.rating_nerver).setOnClickListener(this);
        view.findViewById(R.id.rating_tip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Deleting first keeps the table at one row, so showIfDue always reads the latest answer.
        SQLite.delete().from(RatingBean.class).execute();
        RatingBean ratingBean = new RatingBean();
        switch (v.getId()){
            case R.id.rating_tip:
                ratingBean.setState(2L);
                // Stored in seconds to match the current-time value that showIfDue compares
                // against.
                ratingBean.setTime(System.currentTimeMillis()/1000L);
                break;

            case R.id.rating_five_star:
                ratingBean.setState(0L);
                openMarket();
                break;

            case R.id.rating_nerver:
                ratingBean.setState(1L);
                break;
        }
        ratingBean.save();
        dismiss();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout params are ignored; onStart sets the width
        // instead.
        View view = inflater.inflate(R.layout.dialog_rating_layout,null);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        // Transparent window behind the layout and 80% of the screen width; back press and outside
        // taps cannot close the dialog, so it closes through a button.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout((int) (WindowUtil.getScreenWidth()*0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        super.onStart();
    }
}
