/*
 * A RecyclerView holder base that treats its item view as a ViewGroup and sets the visibility of
 * that view and its direct children together, recording the result in a readable isVisible flag.
 * Callers push the attach state in through setAttached, which stores the flag and calls the
 * onAttached or onDeatched hook; these hooks and onDestory are empty here for subclasses to
 * override.
 */
package com.brinedor.weather.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

abstract public class AbsWeatherItemHolder extends RecyclerView.ViewHolder {


    private ViewGroup container;

    public AbsWeatherItemHolder(View itemView) {
        super(itemView);
        // The cast requires the item view to be a ViewGroup; any other view makes construction
        // throw ClassCastException.
        container = (ViewGroup) itemView;
    }

    public void hindViews(){

        // Any exception is swallowed, so a failure partway can leave some children hidden and
        // others not while isVisible already reads false.
        try{
            isVisible = false;
            container.setVisibility(View.GONE);
            // Only direct children are changed, not deeper descendants; with no children the loop
            // is simply skipped.
            if(container.getChildCount() > 0){
                for (int i = 0; i != container.getChildCount(); i++){
                    container.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
        }
    }

    public void invisibleViews(){

        try{
            isVisible = false;
            container.setVisibility(View.INVISIBLE);
            if(container.getChildCount() > 0){
                for (int i = 0; i != container.getChildCount(); i++){
                    container.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }
        }catch (Exception e){
        }

    }

    public void showViews(){
        try{
            isVisible = true;
            container.setVisibility(View.VISIBLE);
            if(container.getChildCount() > 0){

                for (int i = 0; i != container.getChildCount(); i++){
                    container.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
        }

    }

    /**
     * Starts true, but the ad subclasses call hindViews in their constructors, so for them it
     * reads false until showViews runs.
     */
    private boolean isVisible = true;
    public boolean isVisible() {
        return isVisible;
    }

    private boolean isAttached = false;
    public boolean isAttached() {
        return isAttached;
    }
    /**
     * There is no check for a change: passing the same value twice runs the matching hook twice.
     */
    public void setAttached(boolean attached) {
        isAttached = attached;
        if(isAttached){
            onAttached();
        }else{
            onDeatched();
        }
    }
    protected void onDeatched(){

    }
    protected void onAttached(){

    }
    public void onDestory(){

    }




}
