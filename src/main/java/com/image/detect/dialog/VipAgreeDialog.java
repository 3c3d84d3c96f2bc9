/*
 * Supplies the title and body of the VIP-agreement variant of ConcealAgreeDialog. Every occurrence
 * of the vip_agreement_more text inside vip_agree_text becomes a clickable, link-colored span
 * without underline, and a click opens the VIP agreement page through UrlHandler.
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

public class VipAgreeDialog extends ConcealAgreeDialog
{
     public VipAgreeDialog(Activity activity)
     {
          super(activity);
     }

     @Override
     protected CharSequence getTitle()
     {
          return MainApplication.getResString(R.string.vip_agree_title);
     }

     @Override
     protected CharSequence getText()
     {
          String vipAgree = MainApplication.getResString(R.string.vip_agree_text);
          String vipAgreeMore = MainApplication.getResString(R.string.vip_agreement_more);

          SpannableStringBuilder builder = new SpannableStringBuilder(vipAgree);
          // The variables are assigned before use by the indexOf call below, so they need no
          // initial values.
          int start, end, length;//link length

          //VIP协议
          end = vipAgree.indexOf(vipAgreeMore);
          // Each match gets a span from its index to index plus the link length, and the next
          // search starts at that end. Example: a match at 5 with length 6 covers 5–11, and the
          // search resumes at 11.
          while (end >= 0)
          {
               start = end;
               length = vipAgreeMore.length();
               end = start + length;

               //更多信息
               builder.setSpan(new ClickableSpan()
               {
                    @Override
                    public void onClick(View view)
                    {
                         new UrlHandler().openConcealUrl(activity, "http://m.appsite.example/Detect/vip_agreement.html?from=app");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds)
                    {
                         ds.setColor(activity.getColor(R.color.text_link));
                         ds.setUnderlineText(false);
                    }
               }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

               end = vipAgree.indexOf(vipAgreeMore, end);
          }

          // The text is returned with its spans and with the wording of vip_agree_text unchanged.
          return builder;
     }
}
