/*
 * Renders the shared static commodityList as gallery rows built from item_exchang, with one
 * ViewHolder per row view kept as the view's tag so recycled rows skip the findViewById lookups.
 * getCount sizes the list, and getView reads each ShopItemBean by position to fill texts, a tag
 * badge and an image download started through the adapter's ImageDownloader. A private routine
 * flips a row between its two RelativeLayout faces (rl_zm and rl_fm) in two halves: it animates
 * the visible face out, and the listener on that animation then swaps visibility and animates the
 * other face in.
 */
package com.jallelio.ui.mall;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallelio.R;
import com.jallelio.entity.ShopItemBean;
import com.jallelio.imgdownloader.ImageDownloader;
import com.jallelio.util.Mycamera;
import com.jallelio.util.MycameraT;

import java.util.ArrayList;

/**
  * 商城（中间画廊）adapter
  */
public class MallGalleryAdapter extends BaseAdapter{

	/**
	 * Built once from the constructor's context and reused by every getView call.
	 */
	LayoutInflater inflater;
	/**实传入commodityList集合**/
	public static ArrayList<ShopItemBean> commodityList;
	public Context context;
	/**
	 * One downloader per adapter, built with the same context; getView passes it each row's inner
	 * picture URL together with the target ImageView.
	 */
	private ImageDownloader imageDownloader;
	
	public MallGalleryAdapter(Context c) {
		this.context =c;
		inflater = LayoutInflater.from(context);
		imageDownloader = new ImageDownloader(context);
	}
	
	@Override
	public int getCount() {
		// commodityList is static, so every adapter instance shares it; a null list is replaced by
		// an empty one, giving a count of 0 instead of a NullPointerException.
		if(commodityList==null){
			commodityList = new ArrayList<ShopItemBean>();
		}	
		return commodityList.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position; getView reads commodityList
	 * directly by position instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	private long millis;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a fresh inflation does the lookups; the holder is saved as the tag so a recycled
		// convertView gets the same holder back in the else branch.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_exchang, null);
			holder.iv_mall = (ImageView) convertView.findViewById(R.id.iv_mall);
			holder.mall_info = (TextView) convertView.findViewById(R.id.tv_mall_info);
			holder.tv_total = (TextView) convertView.findViewById(R.id.tv_exchang_total);
			holder.tv_jifen = (TextView) convertView.findViewById(R.id.tv_jifen);
			holder.shopitem_name = (TextView) convertView.findViewById(R.id.shopitem_name);
			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.rl_zm = (RelativeLayout) convertView.findViewById(R.id.rl_zm);
			holder.rl_fm = (RelativeLayout) convertView.findViewById(R.id.rl_fm);
			holder.shopitem_name2 = (TextView) convertView.findViewById(R.id.tv_shopitem_name2);
			holder.tv_about_more = (TextView) convertView.findViewById(R.id.tv_about_more);
			
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The tag is trimmed and must be non-null. "特惠" shows icon_tehui and "抽奖" shows icon_cj;
		// any other tag leaves iv_type's visibility and background as they already were.
		if(commodityList.get(position).getShopitem_tag().trim().equals("特惠")){
			holder.iv_type.setVisibility(View.VISIBLE);
			holder.iv_type.setBackgroundResource(R.drawable.icon_tehui);
		}
		if(commodityList.get(position).getShopitem_tag().trim().equals("抽奖")){
			holder.iv_type.setVisibility(View.VISIBLE);
			holder.iv_type.setBackgroundResource(R.drawable.icon_cj);
		}
		
		// A null picture URL skips the download, so iv_mall keeps whatever it last showed.
		if(commodityList.get(position).getShopitem_innerpic()!=null){
			imageDownloader.download(commodityList.get(position).getShopitem_innerpic(),holder.iv_mall);
		}
		holder.mall_info.setText(commodityList.get(position).getShopitem_about());
		holder.tv_total.setText(commodityList.get(position).getShopitem_num_sold());
		holder.tv_jifen.setText(commodityList.get(position).getShopitem_price());
		// shopitem_name gets the trimmed name, while shopitem_name2 gets the name exactly as
		// stored.
		holder.shopitem_name.setText(commodityList.get(position).getShopitem_name().trim());
		holder.shopitem_name2.setText(commodityList.get(position).getShopitem_name());
		holder.tv_about_more.setText(commodityList.get(position).getShopitem_about_more());
		
		return convertView;
	}
	/**
	 * Holds the child views of one inflated row so that they are looked up once per row view;
	 * rl_zm and rl_fm are the two faces used by the flip.
	 */
	public class ViewHolder{
		ImageView iv_mall;
		TextView mall_info;
		TextView tv_total;
		TextView tv_jifen;
		TextView shopitem_name;
		RelativeLayout rl_fm;
		RelativeLayout rl_zm;
		TextView shopitem_name2;
		TextView tv_about_more;
		ImageView iv_type;
	}
	
	
	
	/**
	 * These hold the latest first-half animation of each kind; every flip replaces them with a new
	 * one.
	 */
	private Mycamera animation;
	private MycameraT animation2;
	//翻转动画
	private void doAnimation(final ViewHolder holder)
	{	
	    // The face being animated out is rl_zm when it is visible, otherwise rl_fm.
	    final View animView;
	    if(holder.rl_zm.getVisibility() ==View.VISIBLE)
	        animView = holder.rl_zm;
	    else
	        animView = holder.rl_fm;
	    
	        // Both branches act alike: a visible rl_zm flips with Mycamera, anything else with
	        // MycameraT, and each first half lasts 500 ms.
	        if(holder.rl_zm.getVisibility() ==View.VISIBLE){
		        animation = new Mycamera(true);
		        animation.setDuration(500);	    

		        animation.setAnimationListener(new Animation.AnimationListener(){
		            @Override
		            public void onAnimationStart(Animation animation) {
		            }

		            @Override
		            public void onAnimationRepeat(Animation animation) {
		            }
		       
		            @Override
		            public void onAnimationEnd(Animation animation) 
		            {
		            	Log.e("onAnimationEnd---->", "-------");
		                View nextView;
		                // When the first half ends, the face that is visible now is hidden and the
		                // other is shown, so the second half (built with false) always plays on
		                // the incoming face.
		                if(holder.rl_zm.getVisibility() == View.VISIBLE){
		                    nextView = holder.rl_fm;
		                    holder.rl_zm.setVisibility(View.INVISIBLE);
		                }
		                else{
		                    nextView = holder.rl_zm;
		                    holder.rl_fm.setVisibility(View.INVISIBLE);
		                }
		                nextView.setVisibility(View.VISIBLE);	                
		                nextView.startAnimation(new Mycamera(false));
		            }
		        });
		        
		        animView.startAnimation(animation);
	        
	        }
	        else{
	        	 animation2 = new MycameraT(true);
	        	 animation2.setDuration(500);
	        	 
	        	 animation2.setAnimationListener(new Animation.AnimationListener(){
			            @Override
			            public void onAnimationStart(Animation animation) {
			            }
			            @Override
			            public void onAnimationRepeat(Animation animation) {
			            }		       
			            @Override
			            public void onAnimationEnd(Animation animation) 
			            {
			            	Log.e("onAnimationEnd---->", "-------");
			                View nextView;
			                if(holder.rl_zm.getVisibility() == View.VISIBLE){
			                    nextView = holder.rl_fm;
			                    holder.rl_zm.setVisibility(View.INVISIBLE);
			                }
			                else{
			                    nextView = holder.rl_zm;
			                    holder.rl_fm.setVisibility(View.INVISIBLE);
			                }
			                nextView.setVisibility(View.VISIBLE);	                
			                nextView.startAnimation(new MycameraT(false));
			            }
			        });
			        
	        	 animView.startAnimation(animation2);
	        	
	        } 
	}
}
