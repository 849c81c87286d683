/*
 * Lists HomeBean cities under letter headers, implementing SectionIndexer with a section being the
 * character code of a sort letter. getView asks getSectionForPosition for the row's code, then
 * getPositionForSection for the first row with that code, and shows the header only when the two
 * positions match. The list therefore needs to be ordered by sort letter for each letter to get
 * exactly one header.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltebex.bean.HomeBean;
import com.lorriro.R;

import java.util.List;

public class CityListAdapter extends BaseAdapter implements SectionIndexer {
	private List<HomeBean> cityListData;//城市信息
	private Context mContext;
	
	public CityListAdapter(Context context, List<HomeBean> Data) {
		this.mContext = context;
		this.cityListData = Data;
	}
	
	/**
	 * Replaces the list reference rather than copying into it, then notifies the view so counts
	 * and rows are re-read.
	 */
	public void updateListView(List<HomeBean> list){
		this.cityListData = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.cityListData.size();
	}

	@Override
	public Object getItem(int position) {
		return cityListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			final HomeBean mContent = cityListData.get(position);
			if (contentView == null) {
				viewHolder = new ViewHolder();
				contentView = LayoutInflater.from(mContext).inflate(R.layout.city_list_item, null);
				viewHolder.tvTitle = (TextView) contentView.findViewById(R.id.city_name);
				viewHolder.tvLetter = (TextView) contentView.findViewById(R.id.catalog);
				viewHolder.city_image = (ImageView) contentView.findViewById(R.id.city_image);
				viewHolder.city_image_ad = (ImageView) contentView.findViewById(R.id.city_image_ad);
				contentView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) contentView.getTag();
			}
			
            //根据position获取分类的首字母的Char ascii值    
            int section = getSectionForPosition(position);   
            
            //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现   
            if (position == getPositionForSection(section)) {   
                // Example: sort letters A, A, B give section 65 for rows 0 and 1;
                // getPositionForSection(65) is 0, so only row 0 shows "A", and row 2 shows "B".
                viewHolder.tvLetter.setVisibility(View.VISIBLE); 
                viewHolder.tvLetter.setText(mContent.getSortLetters()); 
            } else {   
                viewHolder.tvLetter.setVisibility(View.GONE);   
            }
            
            viewHolder.tvTitle.setText(this.cityListData.get(position).getName());
            viewHolder.tvTitle.setTag(this.cityListData.get(position).getId());
            
            // The city image loads only when the id is non-null; its URL is passed as is, with no
            // server prefix.
            if (this.cityListData.get(position).getId() != null) {
            	ImageLoader.getInstance().displayImage(cityListData.get(position).getImage(), viewHolder.city_image);
			}
            // The ad view is set visible or gone on every bind, so a recycled row never keeps a
            // previous city's ad.
            if (this.cityListData.get(position).getAd_image() != null) {
            	viewHolder.city_image_ad.setVisibility(View.VISIBLE);
            	ImageLoader.getInstance().displayImage(cityListData.get(position).getAd_image(), viewHolder.city_image_ad);
			} else {
				viewHolder.city_image_ad.setVisibility(View.GONE);
			}
            
            
            return contentView;
	
	}
	 
	 
	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		ImageView city_image, city_image_ad;
	}
	
	 /**   
     * 根据ListView的当前位置获取分类的首字母的Char ascii值   
     */    
	@Override
    public int getSectionForPosition(int position) {   
        // Returns the first character of the sort letters as its char code, e.g. 'B' gives 66; an
        // empty sort string throws.
        return cityListData.get(position).getSortLetters().charAt(0);   
    }
    /**   
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置   
     */    
	@Override
    public int getPositionForSection(int section) {   
        // Linear scan over all rows on each call; the first match wins, and -1 means no row has
        // that letter.
        for (int i = 0; i < getCount(); i++) {   
           String sortStr = cityListData.get(i).getSortLetters();   
           char firstChar = sortStr.toUpperCase().charAt(0);   
           if (firstChar == section) {   
               return i;   
           }   
        }   
        return -1;   
    }
	/**   
	 * 提取英文的首字母，非英文字母用#代替。   
	 *    
	 * @param str   
	 * @return   
	 */    
	private String getAlpha(String str) {   
	    // Trims, takes the first character and upper-cases it: " beijing" gives "B", "1st" gives
	    // "#"; an empty or blank string throws.
	    String  sortStr = str.trim().substring(0, 1).toUpperCase();   
	    // 正则表达式，判断首字母是否是英文字母   
	    if (sortStr.matches("[A-Z]")) {   
	        return sortStr;   
	    } else {   
	        return "#";   
	    }     
	 }

	
	 /**   
     * 始终返回空对象   
     */    
    @Override
    public Object[] getSections() {   
       return null;   
    }  

}
