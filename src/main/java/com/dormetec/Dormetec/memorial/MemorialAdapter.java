/*
 * Lists memorial entries whose count is set from outside and whose titles are fetched from the
 * fragment by position. Each row stores its position as a tag; the adapter itself handles row
 * clicks and forwards them with that position to the item click listener. The delete icon opens a
 * confirmation dialog whose OK button asks the fragment to send data for that position.
 */
package com.dormetec.Dormetec.memorial;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.memorialday.MemorialDayFragment;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.FragmentHost;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import java.util.HashMap;
import java.util.Map;

public class MemorialAdapter extends RecyclerView.Adapter<MemorialAdapter.TitleViewHolder> implements View.OnClickListener {

    /**
     * Not tied to any list; callers keep it matched to the titles the fragment can return, through
     * the constructor or setCount.
     */
    private int itemCount;
    private MemorialItemClickListener itemClickListener = null;
    MemorialDayFragment fragment;

    public MemorialAdapter(MemorialDayFragment fragment, Context context,
                           int count, FragmentHost activityCallback) {
        this.fragment = fragment;
        this.itemCount = count;
        Map map = new HashMap<String, String>();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, final int position) {
        // onClick reads this tag back to recover the position.
        holder.itemView.setTag(position);
        // Logs the position and whether fragment is null.
        LogUtils.logDebug(" position=" + position + "    mFragment.getMemorialTitle(position)=" + (fragment == null));
        holder.titleView.setText(fragment.getMemorialTitle(position));
        // A new listener per bind captures this row's position for the delete dialog.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(position);
            }
        });
    }

    /**
     * The dialog can be dismissed by the back key or an outside touch; only the OK button acts,
     * calling sendMemorialData with the position, and the cancel handler is empty.
     */
    public void showDeleteDialog(final int position) {
        final TimeBoxDialog dialog = new TimeBoxDialog(fragment.getContext());
        dialog.builder()
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setMsg(fragment.getString(R.string.memorial_delete_line_content))
                .setPositiveButton(fragment.getString(R.string.dialog_btn_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.sendMemorialData(position);
                    }
                })
                .setNegativeButton(fragment.getString(R.string.dialog_btn_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();

    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_memorial_title, parent, false);
        TitleViewHolder titleViewHolder = new TitleViewHolder(view);
        // One shared listener for all rows; the position comes from the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return titleViewHolder;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView deleteView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.memorial_item_title);
            deleteView = (ImageView) itemView.findViewById(R.id.memrial_item_delete);
        }
    }

    /**
     * Only stores the count; the RecyclerView is not notified here.
     */
    public void setCount(int count) {
        this.itemCount = count;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }


    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag from onBindViewHolder; needs a listener from
        // setOnItemClickListener before any row is clicked.
        itemClickListener.onItemClick(v, (int) v.getTag());
    }

    public void setOnItemClickListener(MemorialItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface MemorialItemClickListener {
        void onItemClick(View view, int pos);
    }

}
