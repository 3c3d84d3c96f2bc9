/*
 * Looks up a page for a keyword and fills a BaiKe with its URL, description and image. getBaiKe
 * takes one of three branches: a blank keyword returns defaultBaiKe as a success, a missing
 * network reports failure, and otherwise the page is downloaded asynchronously through HttpTask.
 * The downloaded text is scanned for each Share.init( call, whose JSON argument is parsed into a
 * BaiDu object and merged into the BaiKe without overwriting fields already set. Each branch
 * reports back through the listener's onComplete.
 */
package com.image.detect.model.detect.source;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnCompleteListener;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.model.detect.response.BaiKe;
import com.image.detect.task.response.DataResponse;
import com.image.detect.task.response.ResponseType;
import com.image.detect.validation.Validation;

import java.util.Map;

import okhttp3.Cookie;

/**
 * Instances are only built by parsing JSON found inside the page; getBaiKe reads just desc and pic
 * from them.
 */
public class BaiDu {

    public String url; //百科网页的url
    public String desc;   //百科对应的入组的精简描述
    public String title;    //标题
    public String pic; //百科中的图片url

    /**
     * 根据名字获取百科
     */
    public static void getBaiKe(final String keyword, final BaiKe defaultBaiKe, final OnCompleteListener<DataResponse<BaiKe>> onCompleteListener) {
        // A blank keyword skips the network and returns defaultBaiKe as a success, even when
        // defaultBaiKe is null.
        if (Validation.isBlank(keyword)) {
            DataResponse<BaiKe> dataResponse = new DataResponse<>();
            dataResponse.result = defaultBaiKe;
            dataResponse.status = ResponseType.Success;
            dataResponse.message = MainApplication.getResString(R.string.net_successed);
            onCompleteListener.onComplete(dataResponse);
        } else if (ConfigManager.isNetWork()) {
            // A non-blank baike_url on the default wins; otherwise the keyword is appended as is
            // to a fixed item path.
            final String url = null != defaultBaiKe && !Validation.isBlank(defaultBaiKe.baike_url) ? defaultBaiKe.baike_url : ("https://wapbaike.baidu.com/item/" + keyword);
            new HttpTask(new HttpRequest(url), new OnHttpCompleteListener() {
                @Override
                public void onComplete(boolean isChange, DataResponse<String> dataResponse, Map<String, Cookie> cookieMap) {
                    if (dataResponse.isSuccessful()) {
                        // The default object itself is filled in and returned, so a caller holding
                        // defaultBaiKe sees the new fields.
                        BaiKe baiKe = defaultBaiKe;
                        String result = dataResponse.result;
                        if (!Validation.isBlank(result)) {
                            String flag = "Share.init(";
                            int index = result.indexOf(flag);
                            // The scan continues while another marker exists and no description is
                            // known. Once a description is set, scanning stops even if image_url
                            // is still blank.
                            while (index >= 0 && (null == baiKe || Validation.isBlank(baiKe.description))) {
                                //截取 Share.init( 之后的内容，其参数为 BaiDu 的 JSON 数据
                                result = result.substring(index + flag.length());
                                // Each pass first trims result past the marker, so the later
                                // indexOf searches only the remaining text. For example, text
                                // ending Share.init({"desc":"A"}); becomes {"desc":"A"}); and end
                                // lands on the closing );.
                                int end = result.indexOf(");");
                                if (end >= 0) {
                                    String json = result.substring(0, end).trim();
                                    // Only a trimmed argument that starts with { and ends with }
                                    // is parsed; any other argument is skipped.
                                    if (!Validation.isBlank(json) && json.startsWith("{") && json.endsWith("}")) {
                                        BaiDu baiDu = JsonManager.fromJson(json, BaiDu.class);
                                        if (null != baiDu) {
                                            // The BaiKe is created only on the first successful
                                            // parse, so without a default and without usable JSON
                                            // the response result stays null.
                                            if (null == baiKe) {
                                                baiKe = new BaiKe();
                                            }
                                            // Only an empty baike_url takes the fetched URL, which
                                            // keeps a URL the caller supplied.
                                            if (Validation.isBlank(baiKe.baike_url)) {
                                                baiKe.baike_url = url;
                                            }
                                            // Existing description and image_url are never
                                            // overwritten, and blank values from the JSON are
                                            // ignored.
                                            if (Validation.isBlank(baiKe.description) && !Validation.isBlank(baiDu.desc)) {
                                                baiKe.description = baiDu.desc;
                                            }
                                            if (Validation.isBlank(baiKe.image_url) && !Validation.isBlank(baiDu.pic)) {
                                                baiKe.image_url = baiDu.pic;
                                            }
                                        }
                                    }
                                }
                                // The search runs on the trimmed text, so the loop moves forward
                                // and ends when no marker remains.
                                index = result.indexOf(flag);
                            }
                        }
                        DataResponse<BaiKe> response = new DataResponse<>();
                        response.result = baiKe;
                        response.status = ResponseType.Success;
                        response.message = MainApplication.getResString(R.string.net_successed);
                        onCompleteListener.onComplete(response);
                    } else {
                        // An HTTP failure passes on the request's status and message and sets no
                        // result, so defaultBaiKe is not returned.
                        DataResponse<BaiKe> response = new DataResponse<>();
                        response.status = dataResponse.status;
                        response.message = dataResponse.message;
                        onCompleteListener.onComplete(response);
                    }
                }
            }).execute();
        } else {
            // Without a network the listener gets a Fail status and no result, even when
            // defaultBaiKe is available.
            DataResponse<BaiKe> dataResponse = new DataResponse<>();
            dataResponse.status = ResponseType.Fail;
            dataResponse.message = MainApplication.getResString(R.string.net_failed);
            onCompleteListener.onComplete(dataResponse);
        }

    }
}
