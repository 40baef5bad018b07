/*
 * An image view whose picture switches between two drawables by view state: a selected image when
 * pressed or enabled, and an unselected image otherwise. The images come from styled attributes at
 * inflation, from file paths via setIconUrl, or from resource ids via setIconResource. The first
 * two routes rebuild through loadStateImage, which prefers an existing file over a resource.
 * setIconChecked only flips the enabled state, so the state list picks the other image.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.ViewGroup;

import com.galnefen.android.components.BImageView;
import com.elnenix.yangfan.R;

import java.io.File;

public class TabImage extends BImageView {

    private int defaultId = 0;
    private int onResource = defaultId;
    private String onUrl = "";
    private int offResource = defaultId;
    private String offUrl = "";

    public TabImage(Context context) {
        super(context);
        initView(context, null);
    }

    public TabImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TabImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(
            attrs, R.styleable.TabImage);
        // Attributes are read by index within the TabImage styleable. An absent attribute leaves
        // the id at 0, which loadStateImage treats as no resource.
        onResource = a.getResourceId(2, 
                defaultId);
        offResource = a.getResourceId(1, 
                defaultId);
        a.recycle();
        loadStateImage();
    }

    /**
     * 将图标设置成大的
     */
    public void setBigIcon() {
        // getLayoutParams returns null until the view has been given layout params, usually by
        // being added to a parent, so this must run after that.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.setLayoutParams(params);
    }

    /**
     * 设置是否高亮
     * @param flag 是否高亮
     */
    public void setIconChecked(boolean flag) {
        // Disabling stops the enabled entry from matching, so unless the view is pressed, the
        // wildcard entry with the unselected image is shown.
        this.setEnabled(flag);
    }

    /**
     * 设置图片
     * @param selectUrl 选中时
     * @param unselectUrl 非选中时
     */
    public void setIconUrl(String selectUrl, String unselectUrl) {
        this.onUrl = selectUrl;
        this.offUrl = unselectUrl;
        loadStateImage();
    }

    /**
     * 设置图片
     * @param selectIconId 选中时
     * @param unselectIconId 非选中时
     */
    public void setIconResource(int selectIconId, int unselectIconId) {
        onResource = selectIconId;
        offResource = unselectIconId;
        // Builds the same three-entry state list as loadStateImage, straight from the two ids and
        // without consulting the stored file paths, which keep their values.
        StateListDrawable stateimg = new StateListDrawable();
        Drawable select = 
            getResources().getDrawable(onResource);
        // StateListDrawable uses the first entry whose states match, so pressed and enabled are
        // tested before the wildcard. The wildcard must come last or it would match every state.
        stateimg.addState(new int[] {
            android.R.attr.state_pressed }, select);
        stateimg.addState(new int[] { 
            android.R.attr.state_enabled }, select);
        Drawable unselect = 
            getResources().getDrawable(offResource);
        stateimg.addState(StateSet.WILD_CARD, unselect);
        setImageDrawable(stateimg);
    }

    private void loadStateImage() {
        Drawable select = null;
        File mfile = new File(onUrl);
        // A path naming an existing regular file wins. Otherwise a positive resource id is used,
        // and if neither applies this image stays null.
        if (mfile.exists() && mfile.isFile()) {
            select = Drawable.createFromPath(onUrl);
        } else {
            if (onResource > 0) {
                select = getResources().getDrawable(onResource);
            }
        }
        File file = new File(offUrl);
        Drawable unselect = null;
        if (file.exists() && file.isFile()) {
            unselect = Drawable.createFromPath(offUrl);
        } else {
            if (offResource > 0) {
                unselect = getResources().getDrawable(offResource);
            }
        }
        StateListDrawable stateimg = new StateListDrawable();
        if (select != null) {
            stateimg.addState(new int[] {
                android.R.attr.state_pressed }, select);
            stateimg.addState(new int[] {
                android.R.attr.state_enabled }, select);
        }
        // Images that could not be loaded are left out of the list. When no entry matches the
        // current state, the drawable draws nothing.
        if (unselect != null) {
            stateimg.addState(StateSet.WILD_CARD, unselect);
        }
        setImageDrawable(stateimg);
    }
}
