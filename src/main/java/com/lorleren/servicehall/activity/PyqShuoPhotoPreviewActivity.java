/*
 * Shows a post's images full screen in a swipeable pager. The intent carries an ImageInfo list
 * ("arg1") and a start index ("arg2"). With valid input, a PhotoView is built per page and a
 * "current/total" counter follows the selected page. The delete button is hidden. finish returns
 * the list as the result only when hasChange is set.
 */
package com.lorleren.servicehall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleren.servicehall.base.BaseActivityNew;
import com.lorleren.servicehall.eneity.ImageInfo;
import com.lorleren.servicehall.modle.SimpleJsonData;
import com.lorleren.servicehall.tool.PictureLoader;
import com.lorleren.servicehall.tool.Utils;
import com.lorleren.servicehall.view.OnlySureBtnDialog;
import com.lorleren.servicehall.view.touch.HackyViewPager;
import com.lorleren.servicehall.view.touch.PhotoView;
import com.youxin.servicehall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈大图切换
 */
public class PyqShuoPhotoPreviewActivity extends BaseActivityNew implements View.OnClickListener{
    private ImageView ivBack,tvDeletePhoto;
    private TextView tvCurrentPhoto;
    private ArrayList<ImageInfo> mlist;
    private HackyViewPager mVPtouch;
    private int position;
    private boolean hasChange=false;//是否对图片列表做过改变（删除或添加）
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pyq_photos_preview_activity);
        goneTitle();
        // -1 means no index was passed; initView treats that as invalid data.
        position=getIntent().getIntExtra("arg2",-1);//默认被点击的图片位置
        mlist= (ArrayList<ImageInfo>) getIntent().getSerializableExtra("arg1");//封装好的图片列表
        initView();
    }
    private void initView(){
        tvCurrentPhoto= (TextView) findViewById(R.id.tvCurrentPhoto);
        tvDeletePhoto= (ImageView) findViewById(R.id.tvDeletePhoto);
        ivBack= (ImageView) findViewById(R.id.ivBack);
        tvDeletePhoto.setVisibility(View.GONE);
        ivBack.setOnClickListener(this);
        // With a null or empty list or a missing index, only an error dialog is shown and the
        // pager is never set up.
        if(mlist==null||mlist.size()<=0||position==-1){
            new OnlySureBtnDialog(mContext,"数据异常，请退出重试！",true).show();
        }else{
            // The counter is 1-based: index 2 in a five-image list shows "3/5".
            tvCurrentPhoto.setText((position+1)+"/"+mlist.size());
            mVPtouch= (HackyViewPager) findViewById(R.id.touch_viewpager);
            reflash();
        }
    }
    private void reflash(){
        // The adapter must be set before setCurrentItem, or the pager has no pages to jump to.
        mVPtouch.setAdapter(new ViewPagerAdapter(mlist));
        mVPtouch.setCurrentItem(position);
        mVPtouch.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                position=i;
                if(mlist!=null){
                    // A null entry leaves the counter showing the previous page's number.
                    if(mlist.get(position)!=null){
                        tvCurrentPhoto.setText((position+1)+"/"+mlist.size());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.ivBack){
            finish();
        }
    }

    @Override
    protected void reqeustSuccess(int posCode, SimpleJsonData data) {

    }

    @Override
    protected void reqeustFailure(int posCode, SimpleJsonData data) {

    }

    @Override
    public void reloadData() {

    }
    /**
     * viewPage适配器
     */
    class ViewPagerAdapter extends PagerAdapter {
        private List<ImageInfo> list;
        private PictureLoader picLoader;
        public ViewPagerAdapter(List<ImageInfo> list) {
            this.list = list;
            picLoader = new PictureLoader(R.drawable.default_error);
        }
        @Override
        public int getCount() {
            return list.size();
        }
        @Override
        public View instantiateItem(ViewGroup view, int position) {
            PhotoView image = new PhotoView(view.getContext());
            String url=list.get(position).getFullimage();
            // Only non-empty URLs starting with "http" are used as they are; others, including
            // empty or null ones, go through Utils.getImageUrl.
            if(!TextUtils.isEmpty(url) && url.startsWith("http")){
                picLoader.displayImage(url,image);
            }else {
                picLoader.displayImage(Utils.getImageUrl(url),image);
            }
            // The page fills the pager, and the returned view is the key that isViewFromObject
            // compares with.
            view.addView(image, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);

            return image;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // Removes the same PhotoView that instantiateItem added for this page.
            view.removeView((PhotoView) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void finish() {
        // Without a change, no result is set and the caller gets Android's default
        // RESULT_CANCELED.
        if(hasChange){//对图片做过改变
            Intent intent=new Intent();
            intent.putExtra("arg1",mlist);
            setResult(RESULT_OK,intent);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
