/*
 * Screen that takes a feedback text and at most one picture and sends them to the server through
 * FeedbackAddTask, handing the created Feedback back to the caller. initView wires the buttons and
 * initData sizes the picture box, builds the PictureHandler and caps the text length. The chosen
 * picture sits in imageUri with a use count: the screen holds one use while it is attached and a
 * running upload holds another, and each use is given back through subtractOneUse, which also asks
 * the FileUri to delete its temporary file. isSubmiting stops a second submit while one is still
 * pending.
 */
package com.image.detect;

import android.content.Intent;
import android.net.Uri;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.image.detect.config.ConfigManager;
import com.image.detect.dialog.PictureSelectDialog;
import com.image.detect.file.FileUri;
import com.image.detect.http.UrlHandler;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.image.PictureHandler;
import com.image.detect.listener.OnPictureListener;
import com.image.detect.listener.OnPictureSelectListener;
import com.image.detect.listener.OnTaskCompleteListener;
import com.image.detect.model.app.Feedback;
import com.image.detect.model.app.FeedbackType;
import com.image.detect.task.FeedbackAddTask;
import com.image.detect.validation.Validation;
import com.image.detect.view.EditLargeView;
import com.image.detect.view.ProgressView;
import com.image.detect.view.extend.ToastDialog;

import java.util.List;

public class FeedbackAddActivity extends BaseActivity {
    private TextView qqBtn;
    private ProgressView progress;
    private TextView emailBtn;
    private EditLargeView feedback;
    private ImageView feedbackPicture;
    private PictureHandler pictureHandler;
    private final UrlHandler urlHandler = new UrlHandler();
    /**
     * Picture currently attached to the feedback, or null; the screen holds one use on it for as
     * long as it stays here.
     */
    private FileUri imageUri;
    /**
     * Set at the start of addFeedback and reset on each early exit and on a server rejection; on
     * success the screen finishes with it still set.
     */
    private boolean isSubmiting;
    private ImageView delete;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_feedback_add);
        progress = findViewById(R.id.progress);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigManager.hideSoftBoard(FeedbackAddActivity.this);
                addFeedback();
            }
        });
        findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openQQ(FeedbackAddActivity.this);
            }
        });
        qqBtn = findViewById(R.id.qq_btn);
        findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openEmail(FeedbackAddActivity.this, MainApplication.getResString(R.string.app_email));
            }
        });
        emailBtn = findViewById(R.id.email_btn);
        feedback = findViewById(R.id.feedback);
        feedbackPicture = findViewById(R.id.picture);
        feedbackPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelectDialog dialog = new PictureSelectDialog(FeedbackAddActivity.this);
                dialog.setOnDialogListener(new OnPictureSelectListener() {
                    @Override
                    public void onCamera() {
                        pictureHandler.selectPictureByCamera();
                    }

                    @Override
                    public void onPhoto() {
                        pictureHandler.selectPictureByPhoto();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        });
        findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictureHandler.selectPictureByPhoto();
            }
        });
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictureHandler.selectPictureByCamera();
            }
        });
        delete = findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Give back the screen's use before dropping the reference so the temporary file
                // can be deleted; an upload still in progress keeps its own use, so its file is
                // not removed by this click.
                subtractOneUse(imageUri);
                imageUri = null;
                feedbackPicture.setImageResource(R.drawable.default_image_round);
                delete.setVisibility(View.GONE);
            }
        });
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        Size imageSize = ConfigManager.getImageSize(this);
        ViewGroup.LayoutParams layoutParams = feedbackPicture.getLayoutParams();
        layoutParams.width = imageSize.getWidth();
        layoutParams.height = imageSize.getHeight();
        feedbackPicture.setLayoutParams(layoutParams);
        // The same setting value is passed to PictureHandler as both size limits.
        int maxSize = operatorInfo.getDetectSetting().UploadPictureMaxSize;
        pictureHandler = new PictureHandler(this, true, maxSize, maxSize, new OnPictureListener() {
            @Override
            public void onPicture(List<FileUri> temps) {

            }

            @Override
            public void onPicture(FileUri fileUri) {
                // This use belongs to the screen and is released by the delete button, by the next
                // selection or by destroyView.
                fileUri.addOneUse();
                // The new use is taken before the old one is released, so if both are the same
                // FileUri its count never drops to zero in between.
                subtractOneUse(imageUri);
                imageUri = fileUri;
                // Memory and disk caching are both off, so Glide reads the file again each time
                // instead of showing an earlier image for the same URI.
                Glide.with(FeedbackAddActivity.this)
                        .load(fileUri.uri)
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .placeholder(R.drawable.default_image_round)
                                .error(R.drawable.default_image_round))
                        .into(feedbackPicture);
                delete.setVisibility(View.VISIBLE);
            }
        });

        // The width is only known after layout; once the email button reports a width above zero,
        // the listener removes itself and the QQ button gets at least that width, so both buttons
        // match.
        emailBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = emailBtn.getWidth();
                if (width > 0) {
                    emailBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    qqBtn.setMinWidth(width);
                }
            }
        });
        // The text limit comes from the same detect settings as the picture size limit.
        feedback.setMaxLength(operatorInfo.getDetectSetting().CommentMaxCharCount);
    }

    @Override
    protected void destroyView() {
        // Releases the screen's use when it is destroyed; a submit still running releases its own
        // use in its callback.
        subtractOneUse(imageUri);
    }

    /**
     * Accepts null and then does nothing. imageUri is cleared only when the released FileUri is
     * still the current one and its file was deleted, so releasing an older picture never clears a
     * newer selection.
     */
    private void subtractOneUse(FileUri fileUri) {
        if (fileUri != null) {
            fileUri.subtractOneUse();
            if (fileUri.deleteTempUri() && imageUri == fileUri) {
                imageUri = null;
            }
        }
    }

    private void addFeedback() {
        // A repeated tap during a pending submit only shows a toast.
        if (isSubmiting) {
            ToastDialog.show(R.string.submiting, Toast.LENGTH_SHORT);
            return;
        }
        isSubmiting = true;
        CharSequence text = feedback.getText();
        // Blank text is accepted when a picture is attached, and a picture is optional when there
        // is text; only both missing is refused.
        if (Validation.isBlank(text) && imageUri == null) {
            ToastDialog.show(R.string.feedback_content_empty, Toast.LENGTH_SHORT);
            isSubmiting = false;
            return;
        }
        if (ConfigManager.isNetWork()) {
            progress.showProgress(MainApplication.getResString(R.string.progress_submiting));
            Feedback info = new Feedback();
            info.FeedbackContent = text.toString();
            info.FeedbackType = FeedbackType.From.name();
            // The picture is copied to a final local so the callback releases exactly the FileUri
            // that was uploaded, even if imageUri changes or is deleted meanwhile; the extra use
            // keeps its file during the upload.
            final FileUri fileUri = imageUri;
            Uri uri = null;
            if (fileUri != null) {
                uri = fileUri.uri;
                fileUri.addOneUse();
            }
            new FeedbackAddTask(info, uri, new OnTaskCompleteListener<HttpDataResponse<Feedback>>() {
                @Override
                public void onComplete(boolean isSuccessed, HttpDataResponse<Feedback> result) {
                    // The upload's use is given back for every outcome, before the running check,
                    // so the file is not kept when the screen is gone.
                    subtractOneUse(fileUri);
                    // The result is only handled when the task succeeded and the screen is still
                    // running.
                    if (isSuccessed && ConfigManager.isRunning(FeedbackAddActivity.this)) {
                        if (result.isSuccessful()) {
                            ToastDialog.show(R.string.submit_successed, Toast.LENGTH_SHORT);
                            Intent intent = new Intent();
                            // The created Feedback goes back to the caller under the key
                            // "feedback" with RESULT_OK.
                            intent.putExtra("feedback", result.result);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            progress.hideProgress();
                            ToastDialog.show(result.message, Toast.LENGTH_SHORT);
                            isSubmiting = false;
                        }
                    }
                }
            }).execute();
        } else {
            ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
            isSubmiting = false;
        }
    }

    @Override
    protected boolean hasSoftBoard() {
        return true;
    }
}
