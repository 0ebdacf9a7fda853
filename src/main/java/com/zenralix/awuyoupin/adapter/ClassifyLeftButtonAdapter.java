/*
 * Lists category names in a left-hand column and marks one row, the one whose position equals
 * location, as selected. getView paints each row either pink on white with its flag visible, or
 * black on gray with the flag gone, so a recycled row never keeps an old highlight. setLocation
 * changes the selection and redraws the list, and getCurrClassId reads the category id of the
 * selected row.
 */
package com.zenralix.awuyoupin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenralix.awuyoupin.R;
import com.zenralix.awuyoupin.bean.AppProductCategoryList;

public class ClassifyLeftButtonAdapter extends MyBaseAdapter
{
    /**
     * Index of the selected row in objects. With the one-argument constructor it stays at its
     * default of 0, so the first row is highlighted.
     */
    private int location;

    public ClassifyLeftButtonAdapter(Context context)
    {
        super(context);
    }
    
    public ClassifyLeftButtonAdapter(Context context, int location)
    {
        super(context);
        this.location=location;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        super.getView(position, convertView, parent);
        ViewHolder vHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_name,null);
            vHolder = new ViewHolder(convertView);
            convertView.setTag(vHolder);
        } else
        {
            vHolder = (ViewHolder) convertView.getTag();
        }
        
        vHolder.name.setText(((AppProductCategoryList) objects.get(position)).getName());
        if(location==position){
            vHolder.name.setTextColor(context.getResources().getColor(R.color.pink));
            vHolder.name.setBackgroundResource(R.color.white);
            vHolder.class_view_flag.setVisibility(View.VISIBLE);
            
        }else{
            vHolder.name.setTextColor(context.getResources().getColor(R.color.black));
            vHolder.name.setBackgroundResource(R.color.gray);
            vHolder.class_view_flag.setVisibility(View.GONE);
        }
        
        return convertView;
    }

    class ViewHolder
    {
        public TextView name;
        public View class_view_flag;

        public ViewHolder(View view)
        {
            name = (TextView) view.findViewById(R.id.tv_left_name);
            class_view_flag = view.findViewById(R.id.class_view_flag);
        }
    }
    
    /**
     * Precondition: location must be a valid index into objects, or the lookup throws. For
     * example, the default 0 with an empty list fails here.
     */
    public long getCurrClassId(){
        return ((AppProductCategoryList) objects.get(location)).getProductCategoryId();
    }

    public int getLocation()
    {
        return location;
    }

    public void setLocation(int location)
    {
        this.location = location;
        notifyDataSetChanged();
    }
}
