/*
 * Lists comment rows with user name, time, content and a rating bar, in full or three-row mode set
 * by the constructor flag. Rows are filled with fixed literal texts, not with values from
 * commentList.
 */
package com.beltebex.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beltebex.bean.CommentObj;
import com.lorriro.R;

import java.util.List;

public class LvCommentAdapter extends BaseAdapter {

	Context context;
	List<CommentObj> commentList;
	// 是否显示全部
	boolean flag = false;

	public LvCommentAdapter(Context con, List<CommentObj> list, boolean flag) {
		this.context = con;
		this.commentList = list;
		this.flag = flag;
		// Logs the flag under the tag "log" each time an adapter is built.
		Log.i("log", "--LvCommentAdapter--flag------" + flag);
	}

	@Override
	public int getCount() {
		// With flag false the count is always 3, whatever the list size; getView does not read the
		// list, but getItem for a position past the list's end throws.
		return flag == true ? commentList.size() : 3;
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_comment, null);
			holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
			holder.tv_commentTime = (TextView) convertView.findViewById(R.id.tv_commentTime);
			holder.tv_commentContent = (TextView) convertView.findViewById(R.id.tv_commentContent);
			holder.ratingbar_num = (RatingBar) convertView.findViewById(R.id.ratingbar_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every row gets the same three strings; the rating bar is looked up but never set here.
		holder.tv_userName.setText("小二");
		holder.tv_commentTime.setText("2014-3-3");
		holder.tv_commentContent.setText("很好");
		
		return convertView;
	}

	static class ViewHolder {
		public TextView tv_userName;// 用户名
		public TextView tv_commentTime;// 评论时间
		public TextView tv_commentContent;// 评论内容
		public RatingBar ratingbar_num;// 评分
	}
}
