/*
 * Turns a list of chat messages into RecyclerView rows, using one layout for messages whose sender
 * id matches the given openID and another for everyone else. getItemViewType picks the row kind,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills the
 * shared name, label and message fields and switches between text, image and gif views by message
 * format. Taps on image and gif views, and on whole own rows, reach the adapter's
 * OnItemClickListener with the row's adapter position.
 */
package com.jallerex.ydtalk.module.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.im.kit.model.chat.BaseChatBean;
import com.belritia.im.kit.utils.ImageLoaderUtils;
import com.belritia.im.kit.utils.ImageResourceIdFactory;
import com.belritia.im.kit.widget.emojicon.EmojiconTextView;
import com.belritia.im.kit.widget.roundimageview.RoundedImageView;
import com.belritia.ydtalk.R;
import com.jallerex.ydtalk.model.MessageChatBean;

import java.util.List;

public class IMRecyclerViewAdapter extends RecyclerView.Adapter<IMRecyclerViewAdapter.IMViewHolder> {
    /**
     * View-type codes: getItemViewType returns one of these, and onCreateViewHolder picks the
     * layout by comparing against SELF.
     */
    private int SELF = 0;
    private int OTHER = 1;
    private Context CTX;
    /**
     * Holds the caller's list reference; its size is the item count and get(position) is read on
     * every bind and type lookup.
     */
    private List<BaseChatBean> list;
    /**
     * Id of the local user; a message counts as one's own when its sender id equals this value.
     */
    private String openID;
    public IMRecyclerViewAdapter(Context CTX, List<BaseChatBean> list, String openID){
        this.CTX = CTX;
        this.list = list;
        this.openID = openID;
    }

    /**
     * The holders' onClick methods read this adapter field at tap time, so a listener set after
     * holders exist still takes effect.
     */
    private  OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public IMViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        IMViewHolder holder = null;
        if (viewType == SELF) {
            View view = LayoutInflater.from(CTX).inflate(R.layout.im_discuss_self_item_belritia,parent,false);
            holder = new SelfViewHolder(view);
        } else {
            View view = LayoutInflater.from(CTX).inflate(R.layout.im_discuss_others_item_belritia,parent,false);
            holder = new LeftViewHolder(view);
        }
        // Also copies the listener current at creation into the holder's own field.
        holder.setOnItemClickListener(onItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(IMViewHolder holder, int position) {
        // Resets the row background to fully transparent (alpha 00 in #AARRGGBB) on each bind,
        // because recycled holders keep whatever background they had.
        if(holder instanceof SelfViewHolder){
            SelfViewHolder selfViewHolder = (SelfViewHolder) holder;
            if(selfViewHolder.rela!=null)
                selfViewHolder.rela.setBackgroundColor(Color.parseColor("#00111111"));
        }
        if(holder instanceof LeftViewHolder){
            LeftViewHolder leftViewHolder = (LeftViewHolder) holder;
            if(leftViewHolder.lin!=null)
                leftViewHolder.lin.setBackgroundColor(Color.parseColor("#00111111"));
        }
        // These defaults remain when the item is not a MessageChatBean: role 0 and not sender, so
        // none of the label branches below runs.
        int userRole = 0;
        // 是否为本人发送标志
        boolean isSender = false;
        if(list.get(position) instanceof MessageChatBean){
            MessageChatBean chatBean =(MessageChatBean) list.get(position);
            holder.name.setText(chatBean.getJsonBean().getSendUserName());

            holder.messageText.setText(chatBean.getJsonBean().getMessageBody());

            userRole = chatBean.getJsonBean().getUserRole();
            String senderId = chatBean.getJsonBean().getSendUserId();
            // Repeats getItemViewType's sender rule; here it decides the label, while that method
            // decided the layout.
            if(senderId.equals(openID)){//判断是否是本人发送若是就设置为true
                isSender = true;
            }

            if(holder instanceof LeftViewHolder){
                LeftViewHolder leftViewHolder = (LeftViewHolder) holder;
                // Format 1 loads the message body as an image source into the rounded view; format
                // 6 maps the body to a bundled gif resource id; any other format shows the body as
                // text. Each branch sets the visibility of all three views because a recycled
                // holder may have shown another format.
                if(chatBean.getJsonBean().getMessageBodyFormat()==1){
                    holder.messageText.setVisibility(View.GONE);
                    leftViewHolder.gifImageView.setVisibility(View.GONE);
                    leftViewHolder.roundedImageView.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.setHDImage(CTX,leftViewHolder.roundedImageView, chatBean.getJsonBean().getMessageBody(), R.mipmap.loading_belritia,R.mipmap.loading_belritia);
                } else if(chatBean.getJsonBean().getMessageBodyFormat()==6){
                    holder.messageText.setVisibility(View.GONE);
                    leftViewHolder.roundedImageView.setVisibility(View.GONE);
                    leftViewHolder.gifImageView.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.setNormalImageByGif(CTX,leftViewHolder.gifImageView,ImageResourceIdFactory.getImageResourceIdForGif(chatBean.getJsonBean().getMessageBody()),R.mipmap.loading_belritia,R.mipmap.loading_belritia);
                } else {
                    holder.messageText.setVisibility(View.VISIBLE);
                    leftViewHolder.roundedImageView.setVisibility(View.GONE);
                    leftViewHolder.gifImageView.setVisibility(View.GONE);
                }
            }

            if(holder instanceof SelfViewHolder){
                SelfViewHolder selfViewHolder = (SelfViewHolder) holder;
                // Own rows have no rounded image view, so format 1 falls into the text branch here
                // and the body is shown as text.
                if(chatBean.getJsonBean().getMessageBodyFormat()==6){
                    holder.messageText.setVisibility(View.GONE);
                    selfViewHolder.gifImageView.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.setNormalImageByGif(CTX,selfViewHolder.gifImageView,ImageResourceIdFactory.getImageResourceIdForGif(chatBean.getJsonBean().getMessageBody()),R.mipmap.loading_belritia,R.mipmap.loading_belritia);
                } else {
                    holder.messageText.setVisibility(View.VISIBLE);
                    selfViewHolder.gifImageView.setVisibility(View.GONE);
                }
            }

        }
        // 根据身份拼装不同的字符串
        if (isSender) {
            holder.label.setText("我");
            holder.name.setTextColor(Color.parseColor("#EC8259"));
            holder.label.setBackgroundResource(R.drawable.item_chat_shape_me);
        } else if (userRole == 1) {
            holder.label.setText("老师");
            holder.name.setTextColor(Color.parseColor("#127ABB"));
            holder.label.setBackgroundResource(R.drawable.item_chat_shape_teach);
        } else if (userRole == 2) {
            holder.label.setText("普通");
            holder.name.setTextColor(Color.parseColor("#73AA77"));
            holder.label.setBackgroundResource(R.drawable.item_chat_shape_student);
        } else if (userRole == 3) {
            holder.label.setText("体验");
            holder.name.setTextColor(Color.parseColor("#C8B352"));
            holder.label.setBackgroundResource(R.drawable.item_chat_shape_exper);
        } else if (userRole == 4) {
            holder.label.setText("旁听");
            holder.name.setTextColor(Color.parseColor("#C55582"));
            holder.label.setBackgroundResource(R.drawable.item_chat_shape_pang);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with openID "u7", a message sent by "u7" yields SELF (0) and gets the self item
        // layout; any other sender id yields OTHER (1).
        MessageChatBean chatBean =(MessageChatBean) list.get(position);

        String senderId = chatBean.getJsonBean().getSendUserId();
        // 是否为本人发送标志
        boolean isSender = false;
        if(senderId.equals(openID)){//判断是否是本人发送若是就设置为true
            isSender = true;
        }
        return isSender?SELF:OTHER;
    }



    /**
     * Each subclass fills label, name and messageText from its own layout, so binding can treat both
     * types alike.
     */
    abstract class IMViewHolder extends RecyclerView.ViewHolder{
        /**
         * Set in onCreateViewHolder; the subclasses' onClick methods call the adapter's listener
         * rather than this field.
         */
        OnItemClickListener itemClickListener;
        public void setOnItemClickListener(OnItemClickListener onItemClickListener){
            this.itemClickListener=onItemClickListener;
        }
        TextView label;
        TextView name;
        EmojiconTextView messageText;
        public IMViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Row for other users' messages; besides the gif view it has a rounded image view for format 1
     * images, and only these two image views forward taps.
     */
    class LeftViewHolder extends IMViewHolder implements View.OnClickListener {

        LinearLayout lin;
        RoundedImageView roundedImageView;
        ImageView gifImageView;
        public LeftViewHolder(View itemView) {
            super(itemView);
            lin = itemView.findViewById(R.id.discussOthers);
            label = itemView.findViewById(R.id.lableLevel);
            name = itemView.findViewById(R.id.nameText);
            messageText = itemView.findViewById(R.id.questionText);
            roundedImageView = itemView.findViewById(R.id.roundedImageView);
            gifImageView = itemView.findViewById(R.id.gifImageView);

            roundedImageView.setOnClickListener(this);
            gifImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Both ids share one case body, so a tap on either reports the view and the row's
            // current adapter position.
            switch (view.getId()){
                case R.id.gifImageView:
                case R.id.roundedImageView:
                    onItemClickListener.onItemClick(view,getAdapterPosition());
                    break;
            }
        }
    }

    /**
     * Row for own messages; the whole item view and its gif view both register this holder, so a
     * tap anywhere on the row is reported.
     */
    class SelfViewHolder extends IMViewHolder implements View.OnClickListener{

        RelativeLayout rela;
        ImageView gifImageView;

        public SelfViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            rela = itemView.findViewById(R.id.discussSelf);
            label = itemView.findViewById(R.id.lableLevel);
            name = itemView.findViewById(R.id.mynameText);
            messageText = itemView.findViewById(R.id.sayText);
            gifImageView = itemView.findViewById(R.id.gifImageView);

            gifImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes on whichever view was tapped, item view or gif view, so the receiver can tell
            // them apart.
            onItemClickListener.onItemClick(view,getAdapterPosition());
        }
    }


}
