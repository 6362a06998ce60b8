/*
 * Binds a list of UserListModel rows to the item_onlineuser layout, showing each user's name plus
 * hand-up and microphone indicators. Each indicator is either a text view or an image view, chosen
 * by the model's state field. Rows are recycled through a holder stored in the view tag.
 */
package com.jallerex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.ydtalk.R;
import com.jallerex.data.im.UserListModel;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter
{
    private ArrayList<UserListModel> listArr;
    private Context context;

    public UserListAdapter(Context context, ArrayList<UserListModel> listArr)
    {
        this.context = context;
        this.listArr = listArr;

    }


    @Override
    public int getCount()
    {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return listArr == null ? 0 : listArr.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself rather than the model, and getItemId gives 0 for every row;
        // callers must read listArr to get the user.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        UserListHolder holder = null;
        // Views are inflated and looked up only for new rows; recycled rows reuse the cached
        // holder from the tag.
        if (convertView == null)
        {
            holder = new UserListHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_onlineuser, null);
            holder.textName = (TextView) convertView.findViewById(R.id.textName);
            holder.textHandUp = (TextView) convertView.findViewById(R.id.textHandup);
            holder.textMic = (TextView) convertView.findViewById(R.id.textMic);
            holder.imageHandup = (ImageView) convertView.findViewById(R.id.imageHandup);
            holder.imageMic = (ImageView) convertView.findViewById(R.id.imageMic);
            convertView.setTag(holder);
        }
        else
        {
            holder = (UserListHolder) convertView.getTag();
        }

        UserListModel model = listArr.get(position);
        holder.textName.setText(model.realName);

        // A state of 1 shows the image and any other value shows the text. Both views are set in
        // each branch because a recycled row keeps the visibility from its previous user.
        if (model.handupState == 1)
        {
            holder.textHandUp.setVisibility(View.GONE);
            holder.imageHandup.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.textHandUp.setVisibility(View.VISIBLE);
            holder.imageHandup.setVisibility(View.GONE);
        }

        if(model.micState == 1)
        {
            holder.textMic.setVisibility(View.GONE);
            holder.imageMic.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.textMic.setVisibility(View.VISIBLE);
            holder.imageMic.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    class UserListHolder
    {
        TextView textName;
        TextView textHandUp;
        TextView textMic;
        ImageView imageHandup;
        ImageView imageMic;
    }
}
