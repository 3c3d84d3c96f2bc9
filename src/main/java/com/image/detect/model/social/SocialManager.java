/*
 * Opens a share panel through the ShareAction API for one social item identified by type and code.
 * openShare attaches the text, an optional image with transparency flattened to opaque, and an
 * optional web link. On a successful share the callback calls addShare, which posts a SocialShare
 * record. Only when both the HTTP call and the parsed HttpResponse report success is
 * onShareListener notified. setOnShareListener should be called before the share completes for the
 * notification to fire.
 */
package com.image.detect.model.social;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Toast;

import com.image.detect.config.ConfigManager;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.response.HttpResponse;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnActionListener;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.task.response.DataResponse;
import com.image.detect.validation.Validation;
import com.image.detect.view.extend.ToastDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.Map;

import okhttp3.Cookie;

/**
 * 社区管理类
 */
public class SocialManager {
	public SocialManager(String code, String type) {
		this.code = code;
		this.type = type;
	}

	private final String type;

	private final String code;

	public void openShare(Activity activity, String title, String description, String url, Bitmap bitmap) {
		ShareAction shareAction = new ShareAction(activity);

		if (!Validation.isBlank(title)) {
			shareAction.withSubject(title);
		}

		if (!Validation.isBlank(description)) {
			shareAction.withText(description);
		}

		// Stays true only when neither an image nor a URL is attached; it selects the platform
		// list below.
		boolean addImage = true;
		Bitmap thumb = null;

		if (bitmap != null) {
			// 不支持透明色（把透明转换成白色）

			if (bitmap.hasAlpha()) {
				// RGB_565 has no alpha channel, so every pixel is copied without alpha. A pixel
				// whose whole color int is 0, i.e. fully transparent black, becomes white; any
				// other pixel keeps its RGB even if it is partly transparent.
				Bitmap bitmap_image = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);

				for (int y = 0; y < bitmap.getHeight(); y++) {
					for (int x = 0; x < bitmap.getWidth(); x++) {
						int color = bitmap.getPixel(x, y);

						int red = 255;
						int green = 255;
						int blue = 255;
						if (color != 0) {
							red = Color.red(color);
							green = Color.green(color);
							blue = Color.blue(color);
						}

						bitmap_image.setPixel(x, y, Color.rgb(red, green, blue));
					}
				}
				bitmap = bitmap_image;
			}
			// 图片

			UMImage umImage = new UMImage(activity, bitmap);
			shareAction.withMedia(umImage);

			// Kept so a web link added next can reuse the image as its thumbnail.
			thumb = bitmap;

			addImage = false;
		}

		if (!Validation.isBlank(url)) {
			UMWeb umWeb = new UMWeb(url);

			if (!Validation.isBlank(title)) {
				umWeb.setTitle(title);
			}

			if (!Validation.isBlank(description)) {
				umWeb.setDescription(description);
			}

			if (thumb != null) {
				UMImage umImage = new UMImage(activity, thumb);
				umWeb.setThumb(umImage);
			}
			// When both an image and a URL are given, the link is attached after the image and
			// carries the image as its thumbnail.
			shareAction.withMedia(umWeb);

			addImage = false;
		}

		// 优化分享
		if (addImage) {
			// The list without media leaves out QQ; the one used when an image or link is attached
			// includes it.
			shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS, SHARE_MEDIA.MORE);
		} else {
			shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS, SHARE_MEDIA.MORE);
		}

		UMShareListener umShareListener = new UMShareListener() {
			/**
			 * @descrption 分享开始的回调
			 * @param shareMedia 平台类型
			 */
			@Override
			public void onStart(SHARE_MEDIA shareMedia) {

			}

			/**
			 * @descrption 分享成功的回调
			 * @param shareMedia 平台类型
			 */
			@Override
			public void onResult(SHARE_MEDIA shareMedia) {
				// 派发请求

				addShare(shareMedia.name());
			}

			/**
			 * @descrption 分享失败的回调
			 * @param shareMedia 平台类型
			 * @param throwable 错误原因
			 */
			@Override
			public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
				if (throwable != null) {
					// Only the error text is shown; no share record is posted on failure.
					ToastDialog.show(throwable.getMessage(), Toast.LENGTH_SHORT);
				}
			}

			/**
			 * @descrption 分享取消的回调
			 * @param shareMedia 平台类型
			 */
			@Override
			public void onCancel(SHARE_MEDIA shareMedia) {

			}
		};

		shareAction.setCallback(umShareListener);
		ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
		// Removes the background shape behind each platform icon on the share board.
		shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
		shareAction.open(shareBoardConfig);
	}

	private OnActionListener onShareListener;

	/**
	 * 设置分享的监听事件
	 *
	 * @param onShareListener
	 */
	public void setOnShareListener(OnActionListener onShareListener) {
		this.onShareListener = onShareListener;
	}

	/**
	 * 派发网络请求
	 *
	 * @param platform
	 */
	private void addShare(String platform) {
		// 网络可用

		if (ConfigManager.isNetWork()) {
			// 添加分享

			SocialShare socialShare = new SocialShare();
			// The platform is the SHARE_MEDIA enum name, e.g. "WEIXIN".
			socialShare.SharePlatform = platform;
			socialShare.SocialType = this.type;
			socialShare.SocialCode = this.code;
			HttpRequest httpRequest = new HttpRequest("http://app.example/api/SocialShare/Add");
			httpRequest.json = JsonManager.toJson(new DataRequest(socialShare));

			// The listener runs after the request finishes; nothing is sent when ConfigManager
			// reports no network.
			new HttpTask(httpRequest, new OnHttpCompleteListener() {
				@Override
				public void onComplete(boolean isBinary, DataResponse<String> dataResponse, Map<String, Cookie> cookieMap) {
					// 数据响应成功（并且处理成功）

					if (dataResponse.isSuccessful()) {
						// Without a listener the body is not parsed, since nothing would use the
						// result.
						if (onShareListener != null) {
							// Checks two levels of success: the transport result and the server's
							// own status in the JSON body.
							HttpResponse httpResponse = JsonManager.fromJson(dataResponse.result, HttpResponse.class);
							if (httpResponse != null && httpResponse.isSuccessful()) {
								onShareListener.onAction();
							}
						}
					}
				}
			}).execute();
		}
	}
}
