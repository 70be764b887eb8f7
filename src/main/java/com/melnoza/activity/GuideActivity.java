/*
 * Runs a three-page guide in a ViewPager and keeps three dot images in step with the selected
 * page. The entry image on the last page opens LoginActivity and closes the guide, and the
 * activity is also passed to BaseApplication's addActivity.
 */
package com.melnoza.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.melnoza.R;
import com.melnoza.adapter.GuidePagerAdapter;
import com.melnoza.framework.BaseActivity;
import com.melnoza.framework.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName GuideActivity
 * @Description 引导页界面
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener{
	
	Button btnOne;
	
	private ViewPager mGuidePager;
    private ImageView iv_point_1, iv_point_2, iv_point_3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_one);
		initView();
	}
	
	/**
     * 
     * Description: 初始化控件
     */
    private void initView() {
        mGuidePager = (ViewPager) findViewById(R.id.vp_guide_page);
        iv_point_1 = (ImageView) findViewById(R.id.image_page_1);
        iv_point_2 = (ImageView) findViewById(R.id.image_page_2);
        iv_point_3 = (ImageView) findViewById(R.id.image_page_3);
        
        LayoutInflater inflater = LayoutInflater.from(this);
        // 引导页展示
        List<View> viewList = new ArrayList<View>();
        View view_guide_page1 = inflater.inflate(R.layout.view_guide_page_1, null);
        View view_guide_page2 = inflater.inflate(R.layout.view_guide_page_2, null);
        View view_guide_page3 = inflater.inflate(R.layout.view_guide_page_3, null);
        // Only the third page has the entry image, so it is looked up in that page's view; its
        // clicks go to onClick.
        ImageView ivInto = (ImageView) view_guide_page3.findViewById(R.id.iv_guide_into);
        viewList.add(view_guide_page1);
        viewList.add(view_guide_page2);
        viewList.add(view_guide_page3);
        mGuidePager.setAdapter(new GuidePagerAdapter(viewList));
        mGuidePager.setOnPageChangeListener(new GuidePageChangeListener());
        
        ivInto.setOnClickListener(this);
        
        BaseApplication.getInstance().addActivity(this);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_guide_into: 
			startActivity(new Intent(GuideActivity.this,LoginActivity.class));
			// finish() removes the guide from the back stack, so pressing back in the login screen
			// does not return here.
			finish();
			break;
		}
	}
	
	/**
     * @ClassName GuidePageChangeListener
     * @Description 引导页viewpager事件
     */
    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Both drawables are loaded once in the constructor and reused for all three dots.
         */
        Drawable mCurrentPageDrawable;
        Drawable mPageDrawable;

        public GuidePageChangeListener() {
            mCurrentPageDrawable = getResources().getDrawable(R.drawable.ic_guide_page_selected);
            mPageDrawable = getResources().getDrawable(R.drawable.ic_guide_page_normal);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Each case sets the selected dot and resets only its neighbours. Page 0 resets dot 2,
            // page 2 resets dot 2, and page 1 resets dots 1 and 3; a dot that is not adjacent
            // keeps whatever image it had.
            switch (arg0) {
                case 0:
                    iv_point_1.setImageDrawable(mCurrentPageDrawable);
                    iv_point_2.setImageDrawable(mPageDrawable);
                    break;

                case 1:
                    iv_point_1.setImageDrawable(mPageDrawable);
                    iv_point_2.setImageDrawable(mCurrentPageDrawable);
                    iv_point_3.setImageDrawable(mPageDrawable);
                    break;

                case 2:
                    iv_point_2.setImageDrawable(mPageDrawable);
                    iv_point_3.setImageDrawable(mCurrentPageDrawable);
                    break;

                default:
                    break;
            }
        }
        
    }
    
   
}
