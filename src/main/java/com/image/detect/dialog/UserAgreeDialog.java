/*
 * Supplies the title and body of the user-agreement variant of ConcealAgreeDialog. The body is the
 * user_agree_text string with every occurrence of the user-agreement link text, and of the privacy
 * link text, made into a clickable span. Each span is drawn in the text_link color without
 * underline, and a click opens its own agreement page through UrlHandler.openConcealUrl, using the
 * activity held by the base class.
 */
package com.image.detect.dialog;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.image.detect.MainApplication;
import com.image.detect.R;
import com.image.detect.http.UrlHandler;

public class UserAgreeDialog extends ConcealAgreeDialog
{
     public UserAgreeDialog(Activity activity)
     {
          super(activity);
     }

     @Override
     protected CharSequence getTitle()
     {
          return MainApplication.getResString(R.string.user_agree_title);
     }

     @Override
     protected CharSequence getText()
     {
          String userAgree = MainApplication.getResString(R.string.user_agree_text);
          String userAgreeMore = MainApplication.getResString(R.string.app_user_agreement_more);
          String exclusiveMore = MainApplication.getResString(R.string.app_conceal_more);

          SpannableStringBuilder builder = new SpannableStringBuilder(userAgree);
          // start, end and length are shared by both loops, and end doubles as the indexOf result
          // and the end of each span.
          int start = 0, end = 0, length = 0;//link length

          //用户协议
          end = userAgree.indexOf(userAgreeMore);
          // Each pass marks one match and then searches again from that span's end, so matches
          // never overlap and the loop stops when indexOf returns -1. Example: link text of length
          // 4 found at 10 gives the span 10–14, and the next search begins at 14.
          while (end >= 0)
          {
               start = end;
               length = userAgreeMore.length();
               end = start + length;

               //更多信息
               builder.setSpan(new ClickableSpan()
               {
                    @Override
                    public void onClick(View view)
                    {
                         new UrlHandler().openConcealUrl(activity, "http://m.appsite.example/UserAgreement/ImageDetect");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds)
                    {
                         ds.setColor(activity.getColor(R.color.text_link));
                         ds.setUnderlineText(false);
                    }
               }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

               // The search runs on the plain String, and its offsets fit the builder because
               // setSpan adds styling without changing the text.
               end = userAgree.indexOf(userAgreeMore, end);
          }

          //隐私协议
          end = userAgree.indexOf(exclusiveMore);
          while (end >= 0)
          {
               start = end;
               length = exclusiveMore.length();
               end = start + length;

               //更多信息
               builder.setSpan(new ClickableSpan()
               {
                    @Override
                    public void onClick(View view)
                    {
                         new UrlHandler().openConcealUrl(activity, "http://m.appsite.example/Conceal/ImageDetect");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds)
                    {
                         ds.setColor(activity.getColor(R.color.text_link));
                         ds.setUnderlineText(false);
                    }
               }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

               end = userAgree.indexOf(exclusiveMore, end);
          }

          // The returned text is user_agree_text unchanged, carrying the clickable spans.
          return builder;
     }
}
