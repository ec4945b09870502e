/*
 * Supplies list rows for like/dislike entries, each showing the entry's title and its stored date
 * reformatted for display. Rows alternate between an even and an odd layout by position.
 */
package com.dratavio.babystates;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dratavio.babystates.data.LikeDislike;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LikesDislikesListAdapter extends ArrayAdapter<LikeDislike>{
	Context context; 
	  
    /**
     * resourceId is passed to ArrayAdapter only; getView inflates its own layouts.
     */
    public LikesDislikesListAdapter(Context context, int resourceId, 
       List<LikeDislike> items) { 
        super(context, resourceId, items); 
        this.context = context; 
    } 
  
    /*private view holder class*/
    private class ViewHolder {
    	TextView txtDate;
        TextView txtTitle;
    } 
  
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null; 
        LikeDislike likeDislikeItem = getItem(position); 
  
        LayoutInflater mInflater = (LayoutInflater)
        		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        View view;
        // A new row is inflated on each call and convertView is not used, so each row always gets
        // the layout for its own parity: positions 0, 2 and 4 are even, and 1 and 3 are odd.
        if(position%2==0) {
        	view = mInflater.inflate(R.layout.list_item_likes_dislikes_even, null);
        }
        else {
        	view = mInflater.inflate(R.layout.list_item_likes_dislikes_odd, null);
        }

        holder = new ViewHolder();
        holder.txtTitle = (TextView) view.findViewById(R.id.like_dislike_list_item_title);
        holder.txtDate = (TextView) view.findViewById(R.id.like_dislike_list_item_date);
        view.setTag(holder);
        
        // display the date nicely
        String rawEntryDate = likeDislikeItem.getEntryDateTime();
        // Stored dates are expected as a two-digit day, the full month name in the device locale
        // and a four-digit year. The row shows them as dd/MM/yy.
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
		Date entryDate = new Date();
        try {
			// If parsing fails, the stack trace is printed and entryDate keeps the current time,
			// so the row shows today's date.
			entryDate = inputDateFormat.parse(rawEntryDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
        String entryDateString = displayDateFormat.format(entryDate);
        
        holder.txtTitle.setText(likeDislikeItem.getEntryTitle());
        holder.txtDate.setText(entryDateString);
  
        return view;
    } 
}
