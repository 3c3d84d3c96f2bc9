/*
 * Asks the app server for the latest version of this app. checkVersion builds an AppRequest with
 * the app id and the installed version code, wraps it in a DataRequest serialized to JSON, and
 * posts it with an HttpTask. The callback always hands the listener an
 * HttpDataResponse<AppVersion>: parsed from the body on success, or a failure built from the HTTP
 * status and message. The boolean return only tells whether a request was started.
 */
package com.image.detect.download;

import com.google.gson.reflect.TypeToken;
import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.config.ConfigManager;
import com.image.detect.http.HttpRequest;
import com.image.detect.http.HttpTask;
import com.image.detect.http.request.AppRequest;
import com.image.detect.http.request.DataRequest;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.json.JsonManager;
import com.image.detect.listener.OnCompleteListener;
import com.image.detect.listener.OnHttpCompleteListener;
import com.image.detect.model.app.AppManager;
import com.image.detect.model.app.AppVersion;
import com.image.detect.task.response.DataResponse;
import com.image.detect.task.response.ResponseType;

import java.util.Map;

import okhttp3.Cookie;

//应用更新

//使用异步
public class UpdateManager
{
     //更新完成监听
     private final OnCompleteListener<HttpDataResponse<AppVersion>> onCompleteListener;

     //更新管理器
     public UpdateManager(OnCompleteListener<HttpDataResponse<AppVersion>> onCompleteListener)
     {
          this.onCompleteListener = onCompleteListener;
     }

     //检查更新
     public boolean checkVersion()
     {
          // The plain call respects the shield check below.
          return checkVersion(false);
     }

     //检查版本
     public boolean checkVersion(boolean isCheck)
     {
          //屏蔽应用时不检查，除非强制检查
          if (!isCheck && AppManager.getInstance().isShieldApp())
          {
               return false;
          }

          AppRequest appRequest = new AppRequest();
          appRequest.appId = "YOUR_APP_ID";
          // The installed version code travels with the request.
          appRequest.version = ConfigManager.getVersionCode();

          String appUrl = "https://app.appsite.example/api/App/GetApp";
          HttpRequest httpRequest = new HttpRequest(appUrl);
          // The request body is the AppRequest wrapped in a DataRequest and converted to JSON by
          // JsonManager.
          httpRequest.json = JsonManager.toJson(new DataRequest(appRequest));

          HttpTask updateTask = new HttpTask(httpRequest, new OnHttpCompleteListener()
          {
               @Override
               public void onComplete(boolean isCancelled, DataResponse<String> response, Map<String, Cookie> cookieMap)
               {
                    HttpDataResponse<AppVersion> dataResponse;
                    if (response.isSuccessful())
                    {
                         dataResponse = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<AppVersion>>() {});
                         // When parsing gives null, the listener still gets a Fail response with
                         // the server_error message instead of null.
                         if (dataResponse == null)
                         {
                              dataResponse = new HttpDataResponse<>();
                              dataResponse.status = ResponseType.Fail;
                              dataResponse.message = MainApplication.getResString(R.string.server_error);
                         }
                    }
                    else
                    {
                         // A transport failure keeps its own status and message, so the listener
                         // sees, for example, a timeout message from the HTTP layer.
                         dataResponse = new HttpDataResponse<>();
                         dataResponse.status = response.status;
                         dataResponse.message = response.message;
                    }

                    onCompleteListener.onComplete(dataResponse);
               }
          });
          updateTask.execute();

          // true only means the task was started. The version result arrives later through
          // onCompleteListener.
          return true;
     }
}
