/*
 * Splits a multi-frame PixelBean into one PixelBean per frame, shows the frames in a four-column
 * grid inside a full-screen dialog, and passes the chosen frame to a callback. showDialog sets the
 * source bean and the callback through chained setters before show, because onCreateView needs the
 * source bean and dismisses itself without it. Tapping an item only moves the adapter's selected
 * position. The OK handler reads that position, reports the item and closes the dialog.
 */
package com.dormetec.Dormetec.view.custom.Pixel;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_fragment_selectpixel)
public class SelectPixelDialog extends DialogFragment {
    private String TAG=SelectPixelDialog.class.getSimpleName();
    private ISelectCallBack iSelectCallBack;
    private PixelBean oriPixelBean;
    @ViewInject(R.id.dialog_selectpixel_ok)
    TextView okTextView;
    @ViewInject(R.id.dialog_selectpixel_recycle)
    RecyclerView recyclerView;
    private SelectPixelAdapter mAdapter;
    /**
     * Reports the item at the adapter's selected position, if a callback is set, then closes the
     * dialog whichever view was clicked.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.dialog_selectpixel_ok) {
                PixelBean pixelBean= mAdapter.getItem(mAdapter.getSelectPosition());
                if (iSelectCallBack!=null){
                    iSelectCallBack.selectCallBack(pixelBean);
                }
            }
            closeThis();
        }
    };
    /**
     * dismissAllowingStateLoss still dismisses after the host's state has been saved; any
     * exception is logged and swallowed, so the caller never sees a failure.
     */
    private void closeThis() {
        try {
            LogUtils.logDebug(TAG,"Dimsiss");
            dismissAllowingStateLoss();
        }catch (Exception e){
            LogUtils.logDebug(TAG,"Dimsiss 错误");

        }
    }

    /**
     * Both setters must run before show, since the fields are read in onCreateView; the fragment
     * is added under the tag "SelectPixel".
     */
    public static void showDialog(AppCompatActivity activity, PixelBean pixelBean, ISelectCallBack iSelectCallBack){
        SelectPixelDialog selectPixelDialog=new SelectPixelDialog();
        SelectPixelDialog pixelDialog= selectPixelDialog.setOriPixelBean(pixelBean).setISelectCallBack(iSelectCallBack);
        pixelDialog.show(activity.getSupportFragmentManager(),"SelectPixel");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields here;
        // okTextView and recyclerView are null before this call.
        View view = x.view().inject(this, inflater, container);
        if (view!=null){
            WindowUtil.setLightStatusIcons(view);
        }
        // With no source bean there is nothing to split, so the dialog dismisses itself and shows
        // no content.
        if (oriPixelBean==null){
            closeThis();
            return null;
        }
        okTextView.setOnClickListener(onClickListener);
        // Only the first getValidCnt entries of getListDatas are used; each is one frame's byte[],
        // rebuilt with the source's row and column counts. For example, a valid count of 3 yields
        // three single-frame beans.
        int availBytes=oriPixelBean.getValidCnt();
        List<PixelBean> pixelBeens=new ArrayList<>();
        for(int i=0;i<availBytes;i++){
            byte[] bytes= (byte[]) oriPixelBean.getListDatas().get(i);
            PixelBean pixel= PixelBean.initWithMultiPixelData(bytes,oriPixelBean.getRowCnt(),oriPixelBean.getColumnCnt(),0,false);
            pixelBeens.add(pixel);
        }
        // The span of 4 must match the 4 used in ItemDecoration, or the right-edge gaps land in
        // the wrong cells.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ItemDecoration());
        mAdapter=new SelectPixelAdapter();
        recyclerView.setAdapter(mAdapter);
       mAdapter.setNewData(pixelBeens);
       mAdapter.setOnItemChildClickListener(onItemChildClickListener);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists only from onStart onward; MATCH_PARENT in both directions makes
        // the dialog fill the screen over the colored background.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dormetecColor)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height =  WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public interface ISelectCallBack{
        void selectCallBack(PixelBean pixelBean);
    }

    public SelectPixelDialog setISelectCallBack(ISelectCallBack iSelectCallBack) {
        this.iSelectCallBack = iSelectCallBack;
        return this;
    }

    public SelectPixelDialog setOriPixelBean(PixelBean oriPixelBean) {
        this.oriPixelBean = oriPixelBean;
        return this;
    }

    /**
     * Any exception from adding the fragment is swallowed, and the dialog is then simply not
     * shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        }catch (Exception e){

        }
    }

    /**
     * Puts a 1dp gap above every cell and to the right of every cell except the last column.
     * Position 7 gives 7 % 4 = 3, so it gets no right gap; position 5 gives 1, so it does.
     */
    class ItemDecoration extends RecyclerView.ItemDecoration{

        private int top=DensityUtil2.dp2px(GlobalApplication.getInstance(),1);
        private int right=DensityUtil2.dp2px(GlobalApplication.getInstance(),1);
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            outRect.top=top;
            if (position%4!=3) {
                outRect.right=right;
            }
        }
    }

    /**
     * Only records the selection; the dialog stays open until OK is tapped.
     */
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener=new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            mAdapter.setSelectPosition(position);
        }
    };
}
