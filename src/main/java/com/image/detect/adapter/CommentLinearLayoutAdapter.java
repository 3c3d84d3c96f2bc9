/*
 * Feeds paged social comments into a LinearLayoutForListView, building each row with avatar, user
 * name, date, rating, picture grid and a small action bar. The PaginationDataRequest wraps a
 * CommentRequest that carries the social type and code given to the constructor. It starts at page
 * 1 with 10 rows and a creation time. addItems appends a page, calls the list's addChilds with the
 * first new index and advances the page. addTopItem inserts a comment at index 0 and calls the
 * list's addTopChild. reset clears the data and all of the list's child views. Tapping a row opens
 * CommentDetailActivity with the comment. Tapping a picture opens PictureActivity with its URL.
 */
package com.image.detect.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.image.detect.CommentDetailActivity;
import com.image.detect.PictureActivity;
import com.image.detect.R;
import com.image.detect.convert.DataConvert;
import com.image.detect.http.request.CommentRequest;
import com.image.detect.http.request.PaginationDataRequest;
import com.image.detect.listener.OnActionListener;
import com.image.detect.model.base.Picture;
import com.image.detect.model.social.SocialComment;
import com.image.detect.model.social.SocialManager;
import com.image.detect.model.social.SocialType;
import com.image.detect.view.ActionSmallBarView;
import com.image.detect.view.FillGridView;
import com.image.detect.view.LinearLayoutForListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentLinearLayoutAdapter extends BaseAdapter {

	/**
	 * True at start and after reset, and otherwise changed only through setFrist. The adapter
	 * itself only exposes it and never branches on it.
	 */
	private boolean isFrist = true;

	private PaginationDataRequest<CommentRequest> paginationDataRequest;

	private Activity activity;
	private List<SocialComment> socialComments = new ArrayList<SocialComment>();
	private LinearLayoutForListView list;

	public CommentLinearLayoutAdapter(Activity activity,
			LinearLayoutForListView list, String socialType, String socialCode) {
		socialComments = new ArrayList<SocialComment>();
		this.activity = activity;
		this.list = list;
		CommentRequest commentRequest = new CommentRequest();
		commentRequest.socialType = socialType;
		commentRequest.socialCode = socialCode;
		this.paginationDataRequest = new PaginationDataRequest<CommentRequest>();
		this.paginationDataRequest.data = commentRequest;
		this.paginationDataRequest.page = 1;
		this.paginationDataRequest.rows = 10;
		this.paginationDataRequest.time = new Date();
		list.setAdapter(this);
	}

	public PaginationDataRequest<CommentRequest> getPaginationDataRequest() {
		return paginationDataRequest;
	}

	@Override
	public int getCount() {
		return socialComments != null ? socialComments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (socialComments != null && position >= 0 && position < socialComments
				.size()) ? socialComments.get(position) : null;
	}

	public SocialComment getSocialComment(int position) {
		return (socialComments != null && position >= 0 && position < socialComments
				.size()) ? socialComments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return (socialComments != null && position >= 0 && position < socialComments
				.size()) ? position : -1;
	}

	public void addItems(List<SocialComment> items) {
		// The size is read before appending so the list learns where the new rows begin. With 10
		// comments already present and 10 added, it calls addChilds(10).
		int index = socialComments.size();
		this.socialComments.addAll(items);
		list.addChilds(index);
		// Advances once per call, like AdvertAdapter, even for an empty page. addTopItem leaves
		// the page unchanged.
		this.paginationDataRequest.page++;
	}
	
	public void addTopItem(SocialComment item){
		// Inserting at 0 shifts every existing comment's position by one.
		this.socialComments.add(0, item);
		list.addTopChild();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_comment_linearlayout, null);
			holder = new ViewHolder();
			holder.icon = (CircleImageView) convertView
					.findViewById(R.id.item_comment_icon);
			holder.user = (TextView) convertView
					.findViewById(R.id.item_comment_user);
			holder.comment = (TextView) convertView
					.findViewById(R.id.item_comment_content);
			holder.date = (TextView) convertView
					.findViewById(R.id.item_comment_date);
			holder.score = (SimpleRatingBar) convertView
					.findViewById(R.id.item_comment_score);
			holder.pictures = (FillGridView) convertView
					.findViewById(R.id.item_comment_pictures);
			holder.action = (ActionSmallBarView) convertView
					.findViewById(R.id.item_comment_action);

			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.item_comment_layout);
			holder.line = convertView
					.findViewById(R.id.item_comment_line);
		}
		holder.init(socialComments.get(position));
		convertView.setTag(holder);

		// Only the first row hides its divider line.
		if (position == 0) {
			holder.line.setVisibility(View.GONE);
		} 
		return convertView;
	}

	public void reset() {
		this.paginationDataRequest.time = new Date();
		this.paginationDataRequest.page = 1;
		this.socialComments.clear();
		// The list's child views are removed directly. No notifyDataSetChanged is called here,
		// unlike in the other adapters.
		this.list.removeAllViews();
		isFrist = true;
	}

	public boolean isFrist() {
		return isFrist;
	}

	public void setFrist(boolean isFrist) {
		this.isFrist = isFrist;
	}

	public class ViewHolder {
		public CircleImageView icon;
		public TextView user;
		public TextView comment;
		public TextView date;
		public SimpleRatingBar score;
		public FillGridView pictures;
		public ActionSmallBarView action;
		public RelativeLayout layout;
		public View line;

		/**
		 * The click and share listeners read this field when they fire, so they always act on the
		 * comment most recently bound to this holder.
		 */
		private SocialComment socialComment;

		public void init(SocialComment value) {
			if (value != null) {
				socialComment = value;

				// A new listener is attached on every bind, replacing the one from the row's
				// previous comment.
				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(activity,
								CommentDetailActivity.class);
						intent.putExtra("comment", socialComment);
						activity.startActivity(intent);
					}
				});

				// 评价
				action.init(socialComment.CommentId,
						SocialType.Comment.name(),
						socialComment.socialResponse);
				// Sharing uses the action bar's SocialManager. The text is the comment followed by
				// the app name and app URL in full-width parentheses.
				action.setOnShareListener(new OnActionListener() {

					@Override
					public void onAction() {
						String url = activity.getString(R.string.app_url);
						String appName = activity.getString(R.string.app_name);
						SocialManager socialManager = action.getSocialManager();
						socialManager.openShare(
								activity, appName, socialComment.Comment
										+ "（ " + appName + "：" + url + " ）",
								null, null);
					}
				});

				// The grid is shown only for a non-empty picture list. Otherwise its adapter and
				// click listener are cleared and it is hidden, so a recycled row shows no stale
				// pictures.
				if (socialComment.Pictures != null
						&& socialComment.Pictures.size() > 0) {
					pictures.setVisibility(View.VISIBLE);
					pictures.setAdapter(new PictureAdapter(activity,
							socialComment.Pictures));
					pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {

							// 显示图片
							if (socialComment.Pictures != null
									&& socialComment.Pictures.size() > 0
									&& position >= 0
									&& position < socialComment.Pictures.size()) {

								// The bounds and null checks run again at tap time because the
								// comment, and its Pictures list, may have been rebound since the
								// grid was filled.
								Picture picture = socialComment.Pictures
										.get(position);
								if (picture != null
										&& !TextUtils
												.isEmpty(picture.PictureUrl)) {
									Intent intent = new Intent(activity,
											PictureActivity.class);
									intent.putExtra("url", picture.PictureUrl);
									activity.startActivity(intent);
								}
							}

						}
					});
				} else {
					pictures.setAdapter(null);
					pictures.setOnItemClickListener(null);
					pictures.setVisibility(View.GONE);
				}

				if (socialComment.Score != null) {
					score.setRating(socialComment.Score);
				} else {
					// A missing score is shown as a rating of 3.
					score.setRating(3);
				}

				if (!TextUtils.isEmpty(socialComment.Comment)) {
					comment.setText(socialComment.Comment);
				} else {
					comment.setText("");
				}

				if (socialComment.CreateDate != null) {
					date.setText(DataConvert
							.convertToTime(socialComment.CreateDate));
				} else {
					date.setText("");
				}
				// The male avatar is the placeholder for loading, empty URI and failure, and also
				// the image used when no logo URL is given.
				int logo = R.drawable.user_male;

				if (!TextUtils.isEmpty(socialComment.CreateUserName)) {
					user.setText(socialComment.CreateUserName);
				} else {
					// Comments with no user name show the visitor string.
					user.setText(activity.getString(R.string.visitor));
				}

				if (!TextUtils.isEmpty(socialComment.CreateUserLogo)) {
					try {
						icon.setImageResource(logo);
						DisplayImageOptions options = new DisplayImageOptions.Builder()
								.showImageOnLoading(logo)
								// 加载开始默认的图片
								.showImageForEmptyUri(logo)
								// 加载图片的URI地址为空时的默认图片
								.showImageOnFail(logo)
								// 加载失败时显示的图片
								.cacheInMemory(true)
								// 下载的图片是否缓存在内存中
								.cacheOnDisk(false)
								// 下载的图片是否缓存在SD卡中
								.bitmapConfig(Bitmap.Config.RGB_565)
								// 解码的类型
								.build();
						// Avatars are cached in memory only, since cacheOnDisk is false here,
						// unlike the advert and detect images.
						ImageLoader.getInstance().displayImage(
								socialComment.CreateUserLogo, icon, options);
					} catch (Throwable e) {
						icon.setImageResource(logo);
					}

				} else {
					icon.setImageResource(logo);
				}
			}
		}
	}

}
