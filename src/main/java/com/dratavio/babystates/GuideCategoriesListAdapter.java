/*
 * Binds GuideCategory items to list rows that show each category's description in a custom font.
 */
package com.dratavio.babystates;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dratavio.babystates.data.GuideCategory;

import java.util.List;

public class GuideCategoriesListAdapter extends ArrayAdapter<GuideCategory>{
	
    Context context; 

    public GuideCategoriesListAdapter(Context context, int resourceId, 
        List<GuideCategory> items) {
        super(context, resourceId, items);
        this.context = context;
    }
    
    /*private view holder class*/
    private class ViewHolder {
        TextView txtDesc;
    }
    
    /**
     * Builds a row only when there is no recycled view to reuse; a reused row already has its
     * holder as its tag and its font set, so only the description text is replaced for the new
     * position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder = null;
        GuideCategory guideCategoryItem = getItem(position);
        
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_guide_categories, null);
            holder = new ViewHolder();
            holder.txtDesc = (TextView) convertView.findViewById(R.id.guide_categories_list_description);

            // The typeface is loaded from the bundled font asset once for each new row and stays
            // with the view when it is recycled.
            Typeface font = Typeface.createFromAsset(parent.getResources().getAssets(), "HouschkaRounded-Bold.otf");
            holder.txtDesc.setTypeface(font);

            convertView.setTag(holder);
        } 
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.txtDesc.setText(guideCategoryItem.get_categoryDescription());
        
        return convertView;
    }
    
}
