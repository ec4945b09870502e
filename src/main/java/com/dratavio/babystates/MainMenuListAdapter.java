/*
 * Builds the rows of the navigation drawer from strings of the form "title|iconName". Each string
 * is split at its first "|" into the row text and a drawable name, and that name is looked up at
 * runtime to find the icon resource. Rows are reused through a ViewHolder stored in the view's
 * tag.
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

public class MainMenuListAdapter extends ArrayAdapter<String>
{
	Context context;

    public MainMenuListAdapter(Context context, int resourceId, String[] mnuSectionTitles)
    {
        super(context, resourceId, mnuSectionTitles);
        
        this.context = context;
    }

 
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	// Each entry has the form "title|iconName"
    	final String listItem = getItem(position);
        // For "Title|icon" this gives "Title" and "icon". An entry with no "|" makes indexOf
        // return -1, and substring(0, -1) throws.
        final String itemTitle = listItem.substring(0, listItem.indexOf("|"));
        final String iconName = listItem.substring(listItem.indexOf("|") + 1);

    	final LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	ViewHolder holder = null;
    	
    	// A holder is made only for a newly inflated row; a recycled row reuses the one kept in
    	// its tag.
    	if (convertView == null)
    	{
    		convertView = mInflater.inflate(R.layout.list_item_main_menu, null);
    		
    		holder = new ViewHolder();
    		holder.txtItem = (TextView) convertView.findViewById(R.id.main_menu_item_name);
    		holder.imageView = (ImageView) convertView.findViewById(R.id.main_menu_list_icon);
    		convertView.setTag(holder);
    	}
    	else
    	{
    		holder = (ViewHolder) convertView.getTag();
    	} 
    	
        String uri = "drawable/" + iconName;
        // getIdentifier returns 0 when no drawable has that name.
        int imageResource = parent.getResources().getIdentifier(uri, null, MyApp.getContext().getPackageName());
      
    	holder.txtItem.setText(itemTitle);
    	holder.imageView.setImageResource(imageResource);
 
    	// The font is loaded from assets again each time a row is bound.
    	Typeface itemFont = Typeface.createFromAsset(context.getAssets(), "HouschkaRounded-Bold.otf");
    	holder.txtItem.setTypeface(itemFont);
        
    	return convertView;
 	}

    private class ViewHolder
    {
    	TextView txtItem;
    	ImageView imageView;
    }
}
