package com.image.detect.model.social;

/**
 * 社区动态类型
 */
public enum SocialType {
	Url, // 路径（内部页面跳转地址）

	Comment, // 评论

	Identify, // 识别

	None, // （暂无）

	Camera, // 相机

	BannerAd, // 横幅广告

	UpdateApp, // 应用更新

	ProductAdvert // 产品广告
}
