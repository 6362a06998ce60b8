/*
 * Shows answer-card options in a RecyclerView and reports a tapped row to a listener. The owner
 * supplies the list with setListData and the listener with setClickListener. bind stores each
 * row's position as the view tag and the click handler reads it back, so selectAnswerCardItem
 * receives the adapter position, not a value taken from the option data. Neither setListData nor
 * cleanListData notifies the RecyclerView itself.
 */
package com.jallerex.ydtalk.module.answer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belritia.ydtalk.R;
import com.jallerex.data.answer.AnswerCardOptionData;

import java.util.List;

public class AnswerCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AnswerCardOptionData> data;
    private AnswerCardClickListener clickListener=null;

    public interface AnswerCardClickListener{
        void selectAnswerCardItem(int optionId);
    }

    public void setListData(List<AnswerCardOptionData> data) {
        this.data = data;
    }

    public void setClickListener(AnswerCardClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * clear() empties the list object the caller passed in, so the caller's own reference sees an
     * empty list too. Dropping the reference afterwards makes getItemCount return 0.
     */
    public void cleanListData() {
        if(data!=null){
            data.clear();
            data=null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.answercard_item_layout, null);
        BodyViewHolder holder = new BodyViewHolder(view);
        return holder;
    }

    /**
     * A fresh click listener is set on every bind and replaces the one left on a recycled view.
     * The tag it reads at click time is the position from the latest bind, so a row bound at 2 and
     * then rebound at 5 reports 5.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BodyViewHolder) holder).bind(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.selectAnswerCardItem((Integer) v.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data counts as zero rows, which is the state both before setListData and after
        // cleanListData.
        return data != null ? data.size() : 0;
    }

    public class BodyViewHolder extends RecyclerView.ViewHolder{
        private TextView itemTv=null;

        public BodyViewHolder(View itemView) {
            super(itemView);
            itemTv = (TextView) itemView.findViewById(R.id.answercard_item_tv);
        }

        /**
         * The position is stored as a boxed Integer tag because the click handler casts getTag()
         * back to Integer.
         */
        private void bind(int position){
            itemView.setTag(position);
            itemTv.setText(data.get(position).getOptionDes());
        }

    }
}
