/*
 * Wraps one inflated RecyclerView row and caches its child views by id, so repeated binds search
 * each view only once. getRecycleViewHolder inflates a layout into a new holder, getView does the
 * cached lookup, and the setters build on getView and return the holder for chaining.
 */
package com.fentalix.mobigame.spelltextgame;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewHolder extends RecyclerView.ViewHolder {
    public SparseArray<View> mViews;
    public Context mContext;
    public View rootView;

    public RecycleViewHolder(Context context,View itemView) {
        super(itemView);
        mViews=new SparseArray<>();
        mContext=context;
        rootView=itemView;
    }

    /**
     * Inflating against parent with attachToRoot false gives the row the parent's layout params
     * while leaving attachment to RecyclerView.
     */
    public static RecycleViewHolder getRecycleViewHolder(Context context, ViewGroup parent, int layoutId){
        View view= LayoutInflater.from(context).inflate(layoutId,parent,false);
        return new RecycleViewHolder(context,view);
    }

    private RecycleViewHolder setOnClickListener(int viewId, View.OnClickListener listener){
         getView(viewId).setOnClickListener(listener);
        return this;
    }

    private RecycleViewHolder setOnTouchListener(int viewId,View.OnTouchListener listener){
        getView(viewId).setOnTouchListener(listener);
        return this;
    }

    /**
     * The first call for an id searches rootView and stores the result in mViews; later calls
     * return the stored view. The cast is unchecked, so asking for the wrong type fails with
     * ClassCastException where the result is assigned.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public RecycleViewHolder setImageResource(int viewId,int resId){
        ImageView imageView=getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public RecycleViewHolder setText(int viewId,String text){
        TextView textView=getView(viewId);
        textView.setText(text);
        return this;
    }

    public RecycleViewHolder setText(int viewId,SpannableStringBuilder text){
        TextView textView=getView(viewId);
        textView.setText(text);
        return this;
    }
}
