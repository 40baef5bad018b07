/*
 * Shows a full-screen, swipeable preview of picked media nodes inside MediaChoseActivity. The user
 * can tick or untick each node or, in direct-preview mode, delete it. Arguments written by
 * newInstance are read back in onCreate. onViewCreated then picks the list to page through, which
 * is the listData list or, when that is absent or empty, a copy of images, and initpage builds a
 * fresh MypageAdapter over it. Selection state lives in the host activity: each page's check
 * button adds or removes its node there, and updateTitle reads the activity's chosen list back to
 * show the count.
 */
package com.wq.photo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.base.GalnefenFragment;
import com.galnefen.android.helper.DocumentsHelper;
import com.gyf.barlibrary.ImmersionBar;
import com.wq.photo.mode.Node;
import com.wq.photo.util.ToolUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewFragemnt extends GalnefenFragment {
    public final static String TAG = "ImagePreviewFragemnt";
    ViewPager pager;
    MypageAdapter adapter;
    LayoutInflater inflater;
    /**
     * Fallback list from the "images" argument, copied into mList only when listData is null or
     * empty.
     */
    private ArrayList<Node> images;
    /**
     * Page to open on: set from the arguments, replaced by listPos when listData is used, and
     * moved by delete.
     */
    private int pos;
    /**
     * The list actually paged through, and the one delete removes nodes from.
     */
    private List<Node> mList;
    /**
     * Mode code from the "type" argument; only 2 and 8 change how the play button is shown.
     */
    private int pickType;
    /**
     * When true, the check bar and the selected-count text are hidden, and the delete icon may be
     * shown.
     */
    private boolean directPreview;

    private View left = null;
    private TextView titleTxt = null;
    private TextView rightTxt = null;
    private ImageView rightIocn = null;
    private View titleLine = null;
    /**
     * 需要传来一个数组，和当前的位置。
     * @param images
     * @param pos
     * @param type  用于显示当前模式下是否显示播放按钮
     * @param listData   数据列表
     * @param listPos    点击项列表位置
     * @param directPreview     直接预览，不带选择功能
     * @return
     */
    public static ImagePreviewFragemnt newInstance(ArrayList<Node> images,int pos,int type, List<Node> listData, int listPos, boolean directPreview){
        // Every key put here must match the key read in onCreate; a mismatch silently leaves that
        // field at its Bundle default (0, false or null).
        ImagePreviewFragemnt imagePreviewFragemnt= new ImagePreviewFragemnt();
        Bundle args = new Bundle();
        args.putSerializable("images",images);
        args.putInt("pos", pos);
        args.putInt("type", type);
        // The cast requires listData to be a Serializable list such as ArrayList, otherwise it
        // throws ClassCastException.
        args.putSerializable("listData", (Serializable) listData);
        args.putInt("listPos", listPos);
        args.putBoolean("directPreview", directPreview);
        imagePreviewFragemnt.setArguments(args);
        return imagePreviewFragemnt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, so onViewCreated finds no list and
        // leaves the pager without an adapter.
        if(getArguments()!=null){
            images= (ArrayList<Node>) getArguments().getSerializable("images");
            pos=getArguments().getInt("pos");
            pickType = getArguments().getInt("type");
            mList = (List<Node>) getArguments().getSerializable("listData");
            listPos = getArguments().getInt("listPos");
            directPreview = getArguments().getBoolean("directPreview");
        }
    }
    private int listPos;
    /**
     * Needs the host to be a MediaChoseActivity, since both the back action and the delete flag
     * come from it by cast.
     */
    public void initTitleBar(View view){
        left = view.findViewById(R.id.left);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MediaChoseActivity)getActivity()).popFragment();
            }
        });
        rightTxt = view.findViewById(R.id.right_txt);
        boolean deleteEnable = ((MediaChoseActivity) getActivity()).getDeleteEnable();
        Log.i(TAG, "deleteEnable=" + deleteEnable);
        rightIocn = view.findViewById(R.id.right_icon);
        // The delete icon appears only in direct-preview mode and only when the host allows
        // deletion.
        if(directPreview && deleteEnable) {
            rightIocn.setVisibility(View.VISIBLE);
            rightIocn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delete();
                }
            });
        } else {
            rightIocn.setVisibility(View.GONE);
        }
        // Hidden in direct preview, where the check bar is hidden and nothing can be selected.
        if (!directPreview){
            rightTxt.setVisibility(View.VISIBLE);
        } else {
            rightTxt.setVisibility(View.GONE);
        }
        titleTxt = view.findViewById(R.id.title);
        titleTxt.setVisibility(View.GONE);

        titleLine = view.findViewById(R.id.title_line);
        // Runs after titleLine is found, because it hands that view to ImmersionBar as the title
        // bar.
        setImmersionBarTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_preview_fragemnt, container,false);
        initTitleBar(view);
        return view;
    }
    /**
     * Loads the image at the device's screen size, showing a loading placeholder until Glide
     * finishes; path may be a Uri or a String path.
     */
    public void displayImage(Object path, ImageView imageView){
        int width = ToolUtil.getDeviceSize(getActivity()).x;
        int height = ToolUtil.getDeviceSize(getActivity()).y;
        RequestOptions requestOptions = new RequestOptions().override(width, height).placeholder(R.drawable.img_loading);
        Glide.with(getActivity()).load(path).apply(requestOptions).into(imageView);
    }

    public void delete(){
        // Nothing is left to delete, so the preview just closes.
        if(mList.size() <= 0) {
            ((MediaChoseActivity)getActivity()).popFragment();
            return;
        }
        // The pager's current page index is also the index into mList, since the adapter pages
        // over mList.
        int current = pager.getCurrentItem();
        Node node = mList.get(current);
        mList.remove(current);
        ((MediaChoseActivity)getActivity()).removeImageFromChecked(node);
        // Deleting index 2 of 5 leaves 4 nodes and sets pos 2. Deleting index 4 of 5 sets pos 3,
        // the new last index.
        pos = current < mList.size() ? current : mList.size() -1;
        // The pager is rebuilt with a new adapter rather than notified, and initpage reopens it at
        // pos.
        initpage(mList);
        // Removing the last node leaves pos at -1 and an empty pager, so the preview closes.
        if(mList.size() == 0) {
            ((MediaChoseActivity)getActivity()).popFragment();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = view.findViewById(R.id.pager);
        inflater = getLayoutInflater(savedInstanceState);

        // listData takes priority: the images copy is used only when listData is null or empty,
        // and when neither has nodes the view gets no adapter.
        if (mList == null || mList.size() == 0) {
            if (images != null && images.size() > 0) {
                mList = new ArrayList<>();
                mList.addAll(images);
            } else {
                return;
            }
        } else {
            // The clicked item's position applies only to listData; the images fallback keeps the
            // pos argument.
            pos = listPos;
        }

        initpage(mList);
    }
    /**
     * Replaces any existing adapter and page listener, then jumps to pos without animation and
     * refreshes the count text.
     */
    private void initpage( List<Node> nodes){
        if (nodes == null) return;
        MediaChoseActivity mediaChoseActivity = (MediaChoseActivity)getActivity();
        pager.removeAllViews();
        adapter=new MypageAdapter(nodes,mediaChoseActivity);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                updateTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Position 0 is already where a new adapter starts; an out-of-range pos is ignored and
        // also leaves the pager on page 0.
        if (pos>0 && pos < nodes.size()){
            pager.setCurrentItem(pos,false);
        }
        updateTitle();
    }

    /**
     * Uses the node's own MIME type when present. Otherwise it guesses from the path, treating
     * anything not recognised as an image as video. A null node gives an empty string.
     */
    private String getMIMEType(Node node) {
        String type = "";
        if (node != null) {
            type = node.getMimeType();
            if (TextUtils.isEmpty(type)) {
                if (PhotoGalleryFragment.isImage(node.getPath())){
                    type = "image/jpg";
                }else{
                    type = "video/mp4";
                }
            }
        }
        return type;
    }

    /**
     * Pages over the given node list, inflating each page on demand and passing check-button
     * changes to the host activity.
     */
    public class MypageAdapter extends PagerAdapter {

        List<Node> nodes;
        MediaChoseActivity mcActivity;

        /**
         * Number of following getItemPosition calls that should report POSITION_NONE.
         */
        private int mChildCount = 0;
        public MypageAdapter(List<Node> nodes,MediaChoseActivity mcActivity){
            this.nodes=nodes;
            this.mcActivity=mcActivity;
        }
        @Override
        public int getCount() {
            return nodes.size();
        }

        /**
         * Arms the counter with the current page count before the base class asks each page for
         * its position.
         */
        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        /**
         * After a data change, the first mChildCount queries return POSITION_NONE, so ViewPager
         * destroys and re-creates those pages instead of keeping stale views; later queries fall
         * back to the default. Example: with 3 pages, notifyDataSetChanged sets 3, and the next
         * three calls each return POSITION_NONE while counting down to 0.
         */
        @Override
        public int getItemPosition(Object object) {

            if ( mChildCount > 0) {
                mChildCount --;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the inflated view itself, as returned by instantiateItem.
            return view==object;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.d(TAG,"position="+position);
            Log.d(TAG,"nodes.size="+nodes.size());
            View view= (View) object;
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View view = getViewByPosition(position);
            container.addView(view);
            return view;
        }




        /**
         * Reads the node from the fragment's mList rather than this adapter's nodes field;
         * initpage is always given mList, so both refer to the same list.
         */
        public View getViewByPosition(int position){
            final Node node = mList.get(position);
            String path = mList.get(position).getPath();
            Object uri = null;
            // A node's Uri is preferred for loading, while the path is still used for the play
            // button and the image test.
            if (mList.get(position).getUri() != null){
                uri = mList.get(position).getUri();
            }else{
                uri = path;
            }
            View view = inflater.inflate(R.layout.pageitem_view,null);
            final ImageView images = view.findViewById(R.id.iv_image);
            ImageView vedio = view.findViewById(R.id.iv_vedio);
            View bottomLayout = view.findViewById(R.id.bottomLayout);
            // INVISIBLE hides the check button in direct preview but keeps the bottom bar's space.
            if (directPreview) {
                bottomLayout.setVisibility(View.INVISIBLE);
            }
            final ImageButton ib_check = view.findViewById(R.id.checkimages);
            ib_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles selection through the host activity, and a new selection is shown
                    // only if addImageToChecked accepts it. Without a host activity the button
                    // just flips.
                    if (ib_check.isSelected()){
                        if(mcActivity != null){
                            mcActivity.removeImageFromChecked(node);
                            ib_check.setSelected(false);
                        }else{
                            ib_check.setSelected(false);
                        }
                    }else{
                        if(mcActivity != null){
                            if (mcActivity.addImageToChecked(node, getMIMEType(node))) {
                                ib_check.setSelected(true);
                            }
                        }else{
                            ib_check.setSelected(true);
                        }

                    }
                    // Refreshes the count text after every toggle, whichever branch ran.
                    updateTitle();
                }
            });

            vedio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG,path);
                    playVedio(path);
                }
            });

            // type 2: play button always shown; type 8: shown only for non-image files
            if (pickType == 2){
                vedio.setVisibility(View.VISIBLE);
            }else if (pickType == 8){
                    if (PhotoGalleryFragment.isImage(path)){
                        vedio.setVisibility(View.INVISIBLE);
                    }else {
                        vedio.setVisibility(View.VISIBLE);
                    }
            }else {
                 vedio.setVisibility(View.INVISIBLE);
            }
            // The initial check state comes from matching this node's path against the activity's
            // chosen list.
            ib_check.setSelected(hasChooseNode(node));
            if (uri != null){
                displayImage(uri,images);
            }else{
                displayImage(path,images);
            }
            return view;
        }

        /**
         * Matches by path, not identity, so a separate node with the same path counts as chosen;
         * entries that are null or have an empty path never match.
         */
        private boolean hasChooseNode(Node node) {
            boolean contain = false;

            ArrayList<Node> nodeArrayList = mcActivity.getImageChoseMap();
            if (nodeArrayList != null && nodeArrayList.size() > 0) {
                for (Node n : nodeArrayList) {
                    if (n != null && !TextUtils.isEmpty(n.getPath()) && n.getPath().equals(node.getPath())) {
                        contain = true;
                        break;
                    }
                }
            }

            return contain;
        }

    }

    /**
     * Opens the file with any app that handles video. If the helper gives no Uri nothing happens,
     * and a missing viewer only logs.
     */
    private void playVedio(String path){
        Uri fileUri = DocumentsHelper.getFileUrl(getContext(), new File(path));
        if(fileUri != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(fileUri, "video/*");
            DocumentsHelper.addUriPermission(intent);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.d(TAG, "没有找到相关应用");
            }
        }
    }

    private void playAudio(String path){
        Uri fileUri = DocumentsHelper.getFileUrl(getContext(), new File(path));
        if(fileUri != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(fileUri, "audio/*");
            DocumentsHelper.addUriPermission(intent);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.d(TAG, "没有找到相关应用");
            }
        }
    }
    /**
     * Shows how many nodes the host activity has chosen and switches the background between the
     * complete and zero-count styles. It does nothing once getActivity returns null.
     */
    private void updateTitle(){
        MediaChoseActivity mediaChoseActivity = (MediaChoseActivity)getActivity();
        if (mediaChoseActivity != null) {
            int count = mediaChoseActivity.getImageChoseMap().size();
            Log.i(TAG, "count="+ mList.size());
            if(count > 0){
                rightTxt.setText("已选("+ count +")");
                rightTxt.setBackgroundResource(R.drawable.img_complete_selector);
            } else {
                rightTxt.setBackgroundResource(R.drawable.img_select_0_color);
                rightTxt.setText("已选(0)");
            }
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public boolean immersionBarEnabled() {
        // 之类需要重写此方法并 return true 之后才能使用原生状态栏设置 Fragment 的状态栏
        return true;
    }

    private void setImmersionBarTitle() {
        ImmersionBar.setTitleBar(getActivity(), titleLine);
    }
}
