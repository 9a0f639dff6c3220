/*
 * Caches child views of list-item layouts so findViewById runs once per id per row. Two separate
 * schemes use the row's tag: the instance form stores the ViewHolder itself there, the static
 * get(View, int) form stores a SparseArray, so one row can use only one of them.
 */
package com.dradanex.lib.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

public class ViewHolder {  
	   
    private final SparseArray<View> views;  
    private View convertView;  
   
    public ViewHolder(View convertView) {  
        views = new SparseArray<View>(); 
        this.convertView = convertView;  
        convertView.setTag(this);
    }    
    public static <T extends View> T get(View view, int id) {  
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();  
        if (viewHolder == null) {  
            viewHolder = new SparseArray<View>();  
            view.setTag(viewHolder);  
        }  
        View childView = viewHolder.get(id);  
        if (childView == null) {  
            childView = view.findViewById(id);  
            viewHolder.put(id, childView);  
        }  
        return (T) childView;  
    }  
   
    public static ViewHolder get(Context context,View view,int resource) {  
        ViewHolder holder = null;  
        // A recycled row is reused only if its tag holds a ViewHolder; otherwise a fresh layout is
        // inflated with no parent.
        if (view == null || !(view.getTag() instanceof ViewHolder)) {  
            View convertView = View.inflate(context, resource, null);  
            holder = new ViewHolder(convertView);  
        } else {  
            holder = (ViewHolder) view.getTag();  
        }
        return holder;  
    }  
   

    public View getConvertView() {  
        return convertView;  
    }  
   
    public <T extends View> T getView(int id) {  
        View childView = views.get(id);  
        // A missing id caches null and is looked up again next time.
        if (childView == null) {  
            childView = convertView.findViewById(id);  
            views.put(id, childView);  
        }  
        return (T) childView;  
    }  
}
