/*
 * Shows the signed-in user's avatar, lets them replace it with a picture from the gallery or
 * camera, and uploads it. PictureHandler delivers the picked file as a FileUri whose temp file is
 * reference-counted: the activity holds one use for the current pick, and an upload holds another
 * until it completes, so the file is only deleted once both are released. isSubmiting blocks a
 * second save while one is in flight. A successful upload stores the returned operator and closes
 * the screen; a failure shows the server message and may send the user back to login.
 */
package com.image.detect;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.image.detect.config.ConfigManager;
import com.image.detect.file.FileUri;
import com.image.detect.image.PictureHandler;
import com.image.detect.listener.OnPictureListener;
import com.image.detect.listener.OnTaskCompleteListener;
import com.image.detect.model.Operator;
import com.image.detect.model.OperatorInfo;
import com.image.detect.task.UserLogoTask;
import com.image.detect.task.response.ResponseType;
import com.image.detect.task.response.UserLogoResponse;
import com.image.detect.validation.Validation;
import com.image.detect.view.ProgressView;
import com.image.detect.view.extend.ToastDialog;

import java.util.ArrayList;
import java.util.List;

//用户头像
public class UserLogoActivity extends BaseActivity
{
    private ProgressView progress;
    private ImageView userLogo;
    private TextView error;

    /**
     * Created in initData; the photo and camera buttons only work after that.
     */
    private PictureHandler pictureHandler;
    /**
     * True from the start of save until that attempt fails; a successful upload leaves it set
     * because the screen closes.
     */
    private boolean isSubmiting;
    /**
     * Picked file not yet saved, or null when nothing was picked or its temp file has been
     * released.
     */
    private FileUri imageUri;

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_user_logo);

        progress = findViewById(R.id.progress);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener()//返回
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        userLogo = findViewById(R.id.user_logo);
        userLogo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without a new pick, tapping opens the current server avatar full screen, but
                // only when the user has one. With a pick, it previews the local file instead.
                if (imageUri == null)//无上传图片
                {
                    Operator operator = operatorInfo.getOperator();
                    if (operator != null && !Validation.isBlank(operator.UserLogo))
                    {
                        Intent intent = new Intent(UserLogoActivity.this, PictureActivity.class);

                        ArrayList<String> list = new ArrayList<>();
                        list.add(operator.UserLogo);

                        intent.putStringArrayListExtra("url", list);
                        intent.putExtra("isCache", true);

                        startActivity(intent);
                    }
                }
                else
                {
                    //预览上传的图片
                    Intent intent = new Intent(UserLogoActivity.this, PictureActivity.class);

                    ArrayList<String> list = new ArrayList<>();
                    list.add(imageUri.uri.toString());

                    intent.putStringArrayListExtra("url", list);

                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.photo).setOnClickListener(new View.OnClickListener()//相册
        {
            @Override
            public void onClick(View v)
            {
                pictureHandler.selectPictureByPhoto();
            }
        });

        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener()//拍照
        {
            @Override
            public void onClick(View v)
            {
                pictureHandler.selectPictureByCamera();
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener()//保存
        {
            @Override
            public void onClick(View v)
            {
                save();
            }
        });

        error = findViewById(R.id.error);

        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData()
    {
        // The same limit is passed for both width and height of the picked image.
        int maxSize = operatorInfo.getDetectSetting().UserLogoMaxSize;

        //图片处理函数(相册、拍照获取图片)
        pictureHandler = new PictureHandler(this, true, maxSize, maxSize, 1, 1, new OnPictureListener()
        {
            @Override
            public void onPicture(List<FileUri> uris)
            {

            }

            @Override
            public void onPicture(FileUri imageUri)
            {
                // The activity holds one use of the picked file so the temp file is kept.
                // The next pick or destroyView releases that use.
                imageUri.addOneUse();

                // The new file takes its use before the previous pick gives up its own, and the
                // field is then pointed at the new file.
                subtractOneUse(UserLogoActivity.this.imageUri);//使用次数减一

                UserLogoActivity.this.imageUri = imageUri;

                // Memory and disk caching are off so a new pick that reuses a URI still reloads.
                Glide.with(UserLogoActivity.this).load(imageUri.uri).apply(new RequestOptions().dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.default_image_round).error(R.drawable.default_image_round)).into(userLogo);
            }
        });

        showUserInfo();
    }

    @Override
    protected void destroyView()
    {
        // Releases the activity's hold on the current pick; an upload still running keeps its own
        // use.
        subtractOneUse(imageUri);//使用次数减一
    }

    /**
     * Ignores null. When deleteTempUri returns true for the file the field points at, the field is
     * cleared so the activity no longer refers to it.
     */
    private void subtractOneUse(FileUri imageUri)//使用次数减一
    {
        if (imageUri != null)
        {
            imageUri.subtractOneUse();

            if (imageUri.deleteTempUri() && this.imageUri == imageUri)//无使用次数且为本次上传图片
                this.imageUri = null;
        }
    }

    @Override
    protected void onUserChanged()
    {
        showUserInfo();
    }

    /**
     * With no uploaded logo it loads a built-in avatar chosen by UserLogoIndex. Otherwise it loads
     * the logo URL cropped to a circle, with a male placeholder when Gender is null or 1 and a
     * female one for any other value.
     */
    private void showUserInfo()
    {
        Operator operator = operatorInfo.getOperator();
        if (operator != null)
        {
            if (Validation.isBlank(operator.UserLogo))
                Glide.with(this).load(OperatorInfo.getUserLogo(operator.UserLogoIndex)).apply(new RequestOptions().dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(userLogo);
            else
            {
                //获取默认头像
                int defaultImage;

                if (operator.Gender == null || operator.Gender == 1)
                    defaultImage = R.drawable.user_male;
                else
                    defaultImage = R.drawable.user_female;

                Glide.with(this).load(operator.UserLogo).apply(new RequestOptions().dontAnimate().placeholder(defaultImage).error(defaultImage).circleCrop().skipMemoryCache(true)).into(userLogo);
            }
        }
    }

    /**
     * Sets the flag first. Each branch that ends without an upload clears it again: not logged in,
     * no picked image, or no network. Only the network branch starts UserLogoTask.
     */
    private void save()//保存
    {
        if (isSubmiting)
            ToastDialog.show(R.string.submiting, Toast.LENGTH_SHORT);
        else
        {
            isSubmiting = true;

            error.setText("");

            if (operatorInfo.validLogin(this, true))//用户已登录
            {
                if (imageUri == null)//无上传图片
                {
                    String errorTip = MainApplication.getResString(R.string.logo_empty);
                    error.setText(errorTip);

                    ToastDialog.show(errorTip, Toast.LENGTH_SHORT);

                    isSubmiting = false;
                }
                else if (ConfigManager.isNetWork())
                {
                    progress.showProgress(MainApplication.getResString(R.string.progress_submiting));

                    //使用次数加一
                    FileUri fileUri = imageUri;
                    // The upload takes its own use, so the file survives a new pick or the
                    // activity being destroyed before the task completes.
                    fileUri.addOneUse();

                    new UserLogoTask(fileUri.uri, new OnTaskCompleteListener<UserLogoResponse>()
                    {
                        @Override
                        public void onComplete(boolean isOK, UserLogoResponse response)
                        {
                            // The use is released whatever the result.
                            subtractOneUse(fileUri);//使用次数减一

                            // The operator and token are updated even when the screen is gone, but
                            // UI changes happen only when isOK is true and the activity is still
                            // running.
                            boolean isRunning = isOK && ConfigManager.isRunning(UserLogoActivity.this);

                            if (response.isSuccessful())
                            {
                                operatorInfo.setOperator(response.result, operatorInfo.getResponseResultJson(response.response), true);

                                if (isRunning)
                                {
                                    ToastDialog.show(R.string.update_successed, Toast.LENGTH_SHORT);

                                    finish();
                                }
                            }
                            else
                            {
                                operatorInfo.updateToke(response);//更新令牌

                                if (isRunning)
                                {
                                    progress.hideProgress();

                                    error.setText(response.message);

                                    ToastDialog.show(response.message, Toast.LENGTH_SHORT);

                                    isSubmiting = false;

                                    // A Leave status sends the user to login.
                                    if (response.status == ResponseType.Leave)
                                        operatorInfo.login(UserLogoActivity.this, false);
                                }
                            }
                        }
                    }).execute();
                }
                else
                {
                    String errorTip = MainApplication.getResString(R.string.net_failed);
                    error.setText(errorTip);

                    ToastDialog.show(errorTip, Toast.LENGTH_SHORT);

                    isSubmiting = false;
                }
            }
            else
                isSubmiting = false;
        }
    }

    /**
     * Answers true unconditionally.
     */
    @Override
    protected boolean isUserChanged()
    {
        return true;
    }
}
