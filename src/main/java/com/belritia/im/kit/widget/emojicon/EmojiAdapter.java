/*
 * Binds an array of Emojicon items to list or grid cells, each a single EmojiconTextView inflated
 * from emojicon_item and reused through a ViewHolder stored in the view's tag. setFanfan switches
 * later bindings to a larger cell and glyph size.
 */
package com.belritia.im.kit.widget.emojicon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.belritia.im.kit.R;
import com.belritia.im.kit.utils.DensityUtils;
import com.belritia.im.kit.widget.emojicon.emoji.Emojicon;

public class EmojiAdapter extends ArrayAdapter<Emojicon> {

    private LayoutInflater mInflater;
    private boolean isFanfan;
    public EmojiAdapter(Context context, Emojicon[] data) {
        super(context, R.layout.emojicon_item, data);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only freshly inflated cells get a new holder; recycled cells already carry one in their
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.emojicon_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.icon = (EmojiconTextView) convertView.findViewById(R.id.emojicon_icon);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        
        // Sets a square cell of 70 and a glyph size of 40, both converted by DensityUtils.dip2px;
        // when the flag is false the cell's existing layout params are left as they are.
        if(isFanfan  ) {
        	FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
			        	DensityUtils.dip2px(convertView.getContext(),70),
			            DensityUtils.dip2px(convertView.getContext(),70));
        	holder.icon.setLayoutParams(layoutparams);
        	holder.icon.setEmojiconSize(DensityUtils.dip2px(convertView.getContext(),40));
        }
        
        Emojicon emoji = getItem(position);
        holder.icon.setText(emoji.getEmoji());
        return convertView;
    }

    class ViewHolder {
        EmojiconTextView icon;
    }
    
    /**
     * Makes no refresh call, so the new value affects only cells bound by later getView calls.
     */
    public void setFanfan(boolean fanfan){
    	isFanfan = fanfan;
    	
    }
}
