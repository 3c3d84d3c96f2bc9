/*
 * Lets the user write a comment on a picture and submit it as a new identify entry. isEnabled
 * requires a non-blank "path" extra. initData builds quick-reply tips and an identifyName summary
 * from the optional "name", "type" and "score" extras, then shows the picture. addIdentify checks
 * login, content, image and network before sending an IdentifyAddTask. On success it returns the
 * new id as RESULT_OK, opens the detail screen and finishes, while isSubmiting blocks duplicate
 * taps during a pending request.
 */
package com.image.detect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.image.detect.config.ConfigManager;
import com.image.detect.http.response.HttpDataResponse;
import com.image.detect.listener.OnItemValueClickListener;
import com.image.detect.listener.OnTaskCompleteListener;
import com.image.detect.model.detect.DetectIdentify;
import com.image.detect.task.IdentifyAddTask;
import com.image.detect.task.response.ResponseType;
import com.image.detect.validation.Validation;
import com.image.detect.view.EditLargeView;
import com.image.detect.view.IdentifyTipListView;
import com.image.detect.view.ProgressView;
import com.image.detect.view.extend.ToastDialog;

import java.util.ArrayList;
import java.util.List;

public class IdentifyAddActivity extends BaseActivity {

    private ImageView commentPicture;
    private EditLargeView comment;
    private IdentifyTipListView tipList;
    private ProgressView progress;

    private String path;
    /**
     * Starts empty so the first appended part gets no leading comma.
     */
    private String identifyName = "";
    private Uri imageUri;
    /**
     * Set at the start of addIdentify and reset on every early exit and after a handled response,
     * so the send button cannot start a second request while one is pending.
     */
    private boolean isSubmiting;

    @Override
    protected boolean isEnabled() {
        // Stores the path for initData and the picture viewer; a blank path makes isEnabled return
        // false.
        path = getIntent().getStringExtra("path");
        return !Validation.isBlank(path);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_identify_add);
        progress = findViewById(R.id.progress);
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfigManager.hideSoftBoard(IdentifyAddActivity.this);
                addIdentify();
            }
        });
        tipList = findViewById(R.id.tips);
        comment = findViewById(R.id.comment);
        commentPicture = findViewById(R.id.picture);
        commentPicture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IdentifyAddActivity.this, PictureActivity.class);
                // The picture viewer takes a list of URLs, so the single path is wrapped in a
                // one-element list.
                ArrayList<String> urls = new ArrayList<>();
                urls.add(path);
                intent.putStringArrayListExtra("url", urls);
                startActivity(intent);
            }
        });
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String type = intent.getStringExtra("type");
        // Defaults to 0 when the extra is missing, and the score is appended to identifyName in
        // every case.
        float score = intent.getFloatExtra("score", 0);
        // The first tip is always present; name and type tips are added only for non-blank extras,
        // so the list holds one to three entries.
        List<String> tips = new ArrayList<>();
        tips.add(MainApplication.getResString(R.string.identify_quick1));
        if (!Validation.isBlank(name)) {
            // Example: name "cat", type "pet", score 0.9 gives name label + "cat,", type label +
            // "pet,", score label + "0.9", joined in that order.
            identifyName += (Validation.isBlank(identifyName) ? "" : ",") + MainApplication.getResString(R.string.detect_name_lbl) + name;
            tips.add(String.format(MainApplication.getResString(R.string.identify_quick2), name));
        }
        if (!Validation.isBlank(type)) {
            identifyName += (Validation.isBlank(identifyName) ? "" : ",") + MainApplication.getResString(R.string.detect_type_lbl) + type;
            tips.add(String.format(MainApplication.getResString(R.string.identify_quick3), type));
        }
        identifyName += (Validation.isBlank(identifyName) ? "" : ",") + MainApplication.getResString(R.string.detect_score_lbl) + score;
        // Tapping a tip replaces the comment text with that tip.
        tipList.setOnItemClickListener(new OnItemValueClickListener<String>() {
            @Override
            public void onItemClick(String value) {
                comment.setText(value);
            }
        });
        tipList.init(tips);
        comment.setMaxLength(operatorInfo.getDetectSetting().CommentMaxCharCount);
        imageUri = Uri.parse(path);
        // Memory and disk caches are skipped so the image is read fresh from the path; the
        // placeholder also serves as the error image.
        Glide.with(this).load(imageUri)
                .apply(new RequestOptions().dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.default_banner_image).error(R.drawable.default_banner_image)).into(commentPicture);
    }

    @Override
    protected boolean hasSoftBoard() {
        return true;
    }

    private void addIdentify() {
        // A second tap while a request is pending only shows a notice.
        if (isSubmiting) {
            ToastDialog.show(R.string.submiting, Toast.LENGTH_SHORT);
            return;
        }
        isSubmiting = true;
        if (operatorInfo.validLogin(this, true)) {
            CharSequence content = comment.getText();
            if (Validation.isBlank(content)) {
                ToastDialog.show(R.string.identify_empty, Toast.LENGTH_SHORT);
                isSubmiting = false;
                return;
            }
            if (imageUri == null) {
                ToastDialog.show(R.string.detect_picture_empty, Toast.LENGTH_SHORT);
                isSubmiting = false;
                return;
            }
            if (ConfigManager.isNetWork()) {
                progress.showProgress(MainApplication.getResString(R.string.progress_submiting));
                DetectIdentify requestValue = new DetectIdentify();
                requestValue.IdentifyContent = content.toString();
                requestValue.IdentifyName = identifyName;
                // Content and the built identifyName go in the request value; the image is passed
                // separately as its Uri.
                new IdentifyAddTask(requestValue, imageUri, new OnTaskCompleteListener<HttpDataResponse<DetectIdentify>>() {
                    @Override
                    public void onComplete(boolean isSuccessed, HttpDataResponse<DetectIdentify> response) {
                        // Token update runs before the success and running checks.
                        operatorInfo.updateToke(response);
                        if (isSuccessed && ConfigManager.isRunning(IdentifyAddActivity.this)) {
                            if (response.isSuccessful()) {
                                ToastDialog.show(R.string.submit_successed, Toast.LENGTH_SHORT);
                                Intent data = new Intent();
                                // The caller receives the new id, and the detail screen opens
                                // before finish, so leaving the detail screen does not return to
                                // this form.
                                data.putExtra("id", response.result.IdentifyId);
                                setResult(Activity.RESULT_OK, data);
                                Intent info = new Intent(IdentifyAddActivity.this, IdentifyDetailActivity.class);
                                info.putExtra("id", response.result.IdentifyId);
                                startActivity(info);
                                finish();
                            } else {
                                // On a rejected submission, the progress overlay is hidden so the
                                // user can edit the comment and send again.
                                progress.hideProgress();
                                ToastDialog.show(response.message, Toast.LENGTH_SHORT);
                                // Status 2 asks the user to log in again
                                if (response.status == ResponseType.Leave) {
                                    operatorInfo.login(IdentifyAddActivity.this, false);
                                }
                            }
                            isSubmiting = false;
                        }
                    }
                }).execute();
            } else {
                ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
                isSubmiting = false;
            }
        } else {
            isSubmiting = false;
        }
    }
}
