/*
 * Binds Guide items to list rows that show each guide's title in a custom font next to its
 * thumbnail drawable, looked up by name.
 */
package com.dratavio.babystates;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavio.babystates.data.Guide;

import java.util.List;

public class GuideListAdapter extends ArrayAdapter<Guide>{
	
    Context context; 

    public GuideListAdapter(Context context, int resourceId, 
        List<Guide> items) {
        super(context, resourceId, items);
        this.context = context;
    }
    
    /*private view holder class*/
    private class ViewHolder {
        ImageView imageView;
        TextView txtTitle;
    }
    
    /**
     * New rows are inflated and given a ViewHolder as their tag, while recycled rows reuse theirs.
     * The title and image are set for every position, so a recycled row never keeps an earlier
     * guide's content.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder = null;
        Guide guide = getItem(position);
        
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_guides, null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.guide_list_title);
            
            holder.imageView = (ImageView) convertView.findViewById(R.id.guide_list_thumbnailImage);
            
            //Set Font
            Typeface font = Typeface.createFromAsset(parent.getResources().getAssets(), "HouschkaRounded-Bold.otf");
            holder.txtTitle.setTypeface(font);
            
            convertView.setTag(holder);
        } 
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        String imageName = "drawable/" + guide.get_thumbnailImage();
        // The thumbnail is found by its drawable name; getIdentifier returns 0 when no drawable
        // has that name.
        int imageResource = parent.getResources().getIdentifier(imageName, null, MyApp.getContext().getPackageName());
        
        holder.txtTitle.setText(guide.getGuideTitle());  // Guide title
        holder.imageView.setImageResource(imageResource);

        return convertView;
    }
    
}
