/*
 * Lets a logged-in user write a comment with a star score and an optional picture for the target
 * named by "type" and "code", then submits it through CommentAddTask. On success the created
 * SocialComment goes back to the caller in the "comment" extra. The picture comes from the camera
 * or the gallery through PictureHandler and is kept as a FileUri. Its use count is raised while
 * this screen or an upload holds it and lowered through subtractOneUse. isSubmiting blocks a
 * second send while one is in progress.
 */
package com.image.detect;

import android.content.Intent;
import android.net.Uri;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.image.detect.config.ConfigManager;
import com.image.detect.dialog.PictureSelectDialog;
import com.image.detect.file.FileUri;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.image.PictureHandler;
import com.image.detect.listener.OnPictureListener;
import com.image.detect.listener.OnPictureSelectListener;
import com.image.detect.listener.OnTaskCompleteListener;
import com.image.detect.model.social.SocialComment;
import com.image.detect.task.CommentAddTask;
import com.image.detect.task.response.ResponseType;
import com.image.detect.validation.Validation;
import com.image.detect.view.EditLargeView;
import com.image.detect.view.ProgressView;
import com.image.detect.view.extend.ToastDialog;

import java.util.List;

public class CommentAddActivity extends BaseActivity
{
    private String type;
    private String code;
    private ImageView delete;
    private ImageView commentPicture;
    private PictureHandler pictureHandler;
    private SimpleRatingBar score;
    private EditLargeView comment;
    private FileUri imageUri;
    private ProgressView progress;
    /**
     * Set at the start of addComment; cleared when login fails, the text is blank, there is no
     * network or the server rejects the comment. While it is true, the send button only shows a
     * toast.
     */
    private boolean isSubmiting;

    @Override
    protected boolean isEnabled()
    {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        code = intent.getStringExtra("code");
        return (!Validation.isBlank(type) && !Validation.isBlank(code));
    }

    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_comment_add);

        progress = findViewById(R.id.progress);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ConfigManager.hideSoftBoard(CommentAddActivity.this);
                addComment();
            }
        });

        score = findViewById(R.id.comment_score);
        comment = findViewById(R.id.comment);
        commentPicture = findViewById(R.id.picture);
        // Tapping the picture opens a camera/gallery chooser; the separate photo and camera
        // buttons skip the chooser.
        commentPicture.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                PictureSelectDialog pictureSelectDialog = new PictureSelectDialog(CommentAddActivity.this);
                pictureSelectDialog.setOnDialogListener(new OnPictureSelectListener()
                {
                    @Override
                    public void onCancel()
                    {

                    }

                    @Override
                    public void onCamera()
                    {
                        pictureHandler.selectPictureByCamera();
                    }

                    @Override
                    public void onPhoto()
                    {
                        pictureHandler.selectPictureByPhoto();
                    }
                });
                pictureSelectDialog.show();
            }
        });
        findViewById(R.id.photo).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                pictureHandler.selectPictureByPhoto();
            }
        });
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                pictureHandler.selectPictureByCamera();
            }
        });
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Releases this screen's hold on the file before dropping the reference and
                // restoring the placeholder image.
                subtractOneUse(imageUri);
                imageUri = null;
                commentPicture.setImageResource(R.drawable.default_image_round);
                delete.setVisibility(View.GONE);
            }
        });

        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData()
    {
        // Sizes the picture preview to the configured image size before any image is loaded into
        // it.
        Size size = ConfigManager.getImageSize(this);
        ViewGroup.LayoutParams params = commentPicture.getLayoutParams();
        params.width = size.getWidth();
        params.height = size.getHeight();
        commentPicture.setLayoutParams(params);

        // The configured maximum upload size is passed as both of PictureHandler's size limits.
        int maxSize = operatorInfo.getDetectSetting().UploadPictureMaxSize;
        pictureHandler = new PictureHandler(this, true, maxSize, maxSize, new OnPictureListener()
        {
            @Override
            public void onPicture(FileUri uri)
            {
                // The new picture gains a use before the previous one is released, so if the same
                // FileUri arrives again its count never drops to zero in between.
                uri.addOneUse();
                subtractOneUse(imageUri);
                imageUri = uri;
                // Memory and disk caches are skipped, so the preview is always decoded from the
                // file's current content.
                Glide.with(CommentAddActivity.this)
                        .load(uri.uri)
                        .apply(new RequestOptions().dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.default_image_round).error(R.drawable.default_image_round))
                        .into(commentPicture);
                delete.setVisibility(View.VISIBLE);
            }

            // Only the single-picture callback is used; a list of pictures is ignored.
            @Override
            public void onPicture(List<FileUri> uris)
            {

            }
        });

        comment.setMaxLength(operatorInfo.getDetectSetting().CommentMaxCharCount);
    }

    @Override
    protected void destroyView()
    {
        // Releases the screen's own hold on the picture; an upload still running keeps the extra
        // use it added.
        subtractOneUse(imageUri);
    }

    @Override
    protected boolean hasSoftBoard()
    {
        return true;
    }

    /**
     * Null is ignored, so calling this again after a removal does nothing. When deleteTempUri
     * reports true and the released uri is the current picture, imageUri is cleared so the deleted
     * file is neither shown nor released twice.
     */
    private void subtractOneUse(FileUri uri)
    {
        if (uri != null)
        {
            uri.subtractOneUse();
            if (uri.deleteTempUri() && imageUri == uri)
            {
                imageUri = null;
            }
        }
    }

    /**
     * Checks run in order: a send already running, login, blank text, then network. Each failing
     * check resets isSubmiting, so the user can try again.
     */
    private void addComment()
    {
        if (isSubmiting)
        {
            ToastDialog.show(R.string.submiting, Toast.LENGTH_SHORT);
        }
        else
        {
            isSubmiting = true;
            if (operatorInfo.validLogin(this, true))
            {
                final CharSequence comment = this.comment.getText();
                if (Validation.isBlank(comment))
                {
                    ToastDialog.show(R.string.comment_empty, Toast.LENGTH_SHORT);
                    isSubmiting = false;
                }
                else
                {
                    if (ConfigManager.isNetWork())
                    {
                        progress.showProgress(MainApplication.getResString(R.string.progress_submiting));
                        SocialComment socialComment = new SocialComment();
                        socialComment.Comment = comment.toString();
                        socialComment.Score = score.getRating();
                        socialComment.SocialType = CommentAddActivity.this.type;
                        socialComment.SocialCode = CommentAddActivity.this.code;
                        // The current picture is captured in a final local, so the callback
                        // releases exactly the file that was uploaded even if the user changes or
                        // removes the picture meanwhile.
                        final FileUri fileUri = imageUri;
                        Uri uri;
                        if (fileUri == null)
                        {
                            uri = null;
                        }
                        else
                        {
                            uri = fileUri.uri;
                            // Keep the picture alive while the upload runs
                            fileUri.addOneUse();
                        }
                        CommentAddTask commentAddTask = new CommentAddTask(socialComment, uri, new OnTaskCompleteListener<HttpDataResponse<SocialComment>>()
                        {
                            @Override
                            public void onComplete(boolean success, HttpDataResponse<SocialComment> dataResponse)
                            {
                                // The token update and the upload's release happen before the
                                // running check, so they take place even if the screen has already
                                // closed.
                                operatorInfo.updateToke(dataResponse);
                                subtractOneUse(fileUri);
                                if (success && ConfigManager.isRunning(CommentAddActivity.this))
                                {
                                    if (dataResponse.isSuccessful())
                                    {
                                        ToastDialog.show(R.string.submit_successed, Toast.LENGTH_SHORT);
                                        // The created comment is returned to CommentActivity,
                                        // whose commentLauncher puts it at the top of the list.
                                        Intent intent = new Intent();
                                        intent.putExtra("comment", dataResponse.result);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                    else
                                    {
                                        progress.hideProgress();
                                        ToastDialog.show(dataResponse.message, Toast.LENGTH_SHORT);
                                        isSubmiting = false;
                                        // A Leave status starts login again after the progress is
                                        // hidden and the flag is cleared, so the comment can be
                                        // resent afterwards.
                                        if (dataResponse.status == ResponseType.Leave)
                                        {
                                            operatorInfo.login(CommentAddActivity.this, false);
                                        }
                                    }
                                }
                            }
                        });
                        commentAddTask.execute();
                    }
                    else
                    {
                        ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
                        isSubmiting = false;
                    }
                }
            }
            else
            {
                isSubmiting = false;
            }
        }
    }
}
