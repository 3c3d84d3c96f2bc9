package detect.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 替代后台的社交接口：评论（含回复、图片、评分）、点赞、分享、统计、识别求助、反馈与回复、消息与已读。
 */
class SocialApi {

    static void register(Map<String, StubServer.Route> routes) {
        routes.put("/api/socialcomment/getlist", SocialApi::comments);
        routes.put("/api/socialcomment/getuserlist", SocialApi::userComments);
        routes.put("/api/socialcomment/getsocial", call -> StubServer.ok(call, social(call, Store.str(call.data, "socialType"), Store.str(call.data, "socialCode"))));
        routes.put("/api/socialcomment/addpicturecomment", SocialApi::addComment);
        routes.put("/api/socialliked/add", SocialApi::like);
        routes.put("/api/socialshare/add", SocialApi::share);
        routes.put("/api/socialstatistics/add", call -> report(call, "SocialStatistics"));
        routes.put("/api/detectidentify/getlist", SocialApi::identifies);
        routes.put("/api/detectidentify/getuserlist", SocialApi::userIdentifies);
        routes.put("/api/detectidentify/get", SocialApi::identify);
        routes.put("/api/detectidentify/delete", SocialApi::deleteIdentify);
        routes.put("/api/detectidentify/add", SocialApi::addIdentify);
        routes.put("/api/feedbackcontent/getreverselist", SocialApi::feedbacks);
        routes.put("/api/feedbackcontent/add", SocialApi::addFeedback);
        routes.put("/api/message/getlist", SocialApi::messages);
        routes.put("/api/message/getmessagecount", call -> StubServer.ok(call, count(call)));
        routes.put("/api/message/lookmessage", SocialApi::lookMessage);
        routes.put("/api/message/lookfeedback", SocialApi::lookFeedback);
    }

    /** 统计、广告上报：只记录 */
    static Object report(StubServer.Call call, String kind) {
        JsonObject item = call.data.deepCopy();
        item.addProperty("Kind", kind);
        item.addProperty("DeviceId", call.deviceId());
        item.addProperty("ReportDate", Store.now());
        StubServer.store.reports.add(item);
        return StubServer.ok(call, null);
    }

    private static JsonObject filter(StubServer.Call call) {
        JsonElement data = call.data.get("data");
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    }

    private static String userId(StubServer.Call call) {
        return call.user == null ? null : Store.str(call.user, "UserId");
    }

    /** 审核未通过（AuditStatus 2）的只给作者看 */
    private static boolean visible(StubServer.Call call, JsonObject item) {
        return Store.integer(item, "AuditStatus", 1) != 2 || String.valueOf(Store.str(item, "CreateUserId")).equals(userId(call));
    }

    private static void fillCreator(JsonObject item, JsonObject user) {
        item.addProperty("CreateUserId", Store.str(user, "UserId"));
        item.addProperty("CreateUserName", Store.str(user, "UserNick"));
        item.addProperty("CreateUserLogo", Store.str(user, "UserLogo"));
        item.addProperty("CreateUserLogoIndex", Store.integer(user, "UserLogoIndex", 0));
        if (user.has("Gender"))
            item.addProperty("CreateUserGender", Store.integer(user, "Gender", 0));
        item.addProperty("CreateDate", Store.now());
        item.addProperty("AuditStatus", 1);
    }

    //region 评论、点赞、分享

    private static JsonObject social(StubServer.Call call, String type, String code) {
        String suffix = "|" + type + "|" + code;
        int likedCount = 0;
        for (String like : StubServer.store.likes) {
            if (like.endsWith(suffix))
                likedCount++;
        }
        int commentCount = 0;
        for (JsonObject comment : StubServer.store.comments) {
            if (String.valueOf(type).equals(Store.str(comment, "SocialType")) && String.valueOf(code).equals(Store.str(comment, "SocialCode")) && visible(call, comment))
                commentCount++;
        }
        JsonObject liked = new JsonObject();
        liked.addProperty("isLiked", userId(call) != null && StubServer.store.likes.contains(userId(call) + suffix));
        liked.addProperty("likedCount", likedCount);
        JsonObject result = new JsonObject();
        result.add("likedResponse", liked);
        result.addProperty("shareCount", StubServer.store.shares.getOrDefault(type + "|" + code, 0));
        result.addProperty("commentCount", commentCount);
        return result;
    }

    /** 评论附上各自的赞、分享和回复数 */
    private static JsonArray withSocial(StubServer.Call call, JsonArray comments) {
        JsonArray result = new JsonArray();
        for (JsonElement element : comments) {
            JsonObject comment = element.getAsJsonObject().deepCopy();
            comment.add("socialResponse", social(call, "Comment", Store.str(comment, "CommentId")));
            result.add(comment);
        }
        return result;
    }

    /** PaginationDataRequest<CommentRequest{socialType, socialCode}> */
    private static Object comments(StubServer.Call call) {
        JsonObject filter = filter(call);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject comment : StubServer.store.comments) {
            if (String.valueOf(Store.str(filter, "socialType")).equals(Store.str(comment, "SocialType"))
                    && String.valueOf(Store.str(filter, "socialCode")).equals(Store.str(comment, "SocialCode")) && visible(call, comment))
                items.add(comment);
        }
        return StubServer.ok(call, withSocial(call, Store.page(call, items, "CreateDate")));
    }

    /** PaginationDataRequest<CommentUserRequest{socialType}>：当前用户自己的评论 */
    private static Object userComments(StubServer.Call call) {
        if (call.user == null)
            return StubServer.leave();
        String type = Store.str(filter(call), "socialType");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject comment : StubServer.store.comments) {
            if (userId(call).equals(Store.str(comment, "CreateUserId")) && (type == null || type.equals(Store.str(comment, "SocialType"))))
                items.add(comment);
        }
        return StubServer.ok(call, withSocial(call, Store.page(call, items, "CreateDate")));
    }

    /** CommentAddRequest{comment, pictureFormat, pictures} */
    private static Object addComment(StubServer.Call call) {
        if (call.user == null)
            return StubServer.leave();
        JsonElement element = call.data.get("comment");
        if (element == null || !element.isJsonObject())
            return StubServer.fail(0, "评论内容不能为空");
        JsonObject comment = element.getAsJsonObject().deepCopy();
        String text = Store.str(comment, "Comment");
        JsonArray pictures = call.data.has("pictures") && call.data.get("pictures").isJsonArray() ? call.data.getAsJsonArray("pictures") : new JsonArray();
        if (Store.blank(Store.str(comment, "SocialType")) || Store.blank(Store.str(comment, "SocialCode")))
            return StubServer.fail(0, "评论对象不存在");
        if (Store.blank(text) && pictures.size() == 0)
            return StubServer.fail(0, "评论内容不能为空");
        int max = Store.integer(StubServer.store.seed.getAsJsonObject("detectSetting"), "CommentMaxCharCount", 500);
        if (text != null && text.length() > max)
            return StubServer.fail(0, "评论不能超过" + max + "字");
        JsonArray urls = new JsonArray();
        for (JsonElement picture : pictures) {
            String url = StubServer.store.saveImage("Comment", picture.getAsString(), Store.str(call.data, "pictureFormat"));
            if (url == null)
                return StubServer.fail(0, "图片无效");
            JsonObject item = new JsonObject();
            item.addProperty("PictureUrl", url);
            urls.add(item);
        }
        comment.remove("socialResponse");
        comment.addProperty("CommentId", Store.id());
        comment.addProperty("Score", Math.max(0, Math.min(5, Store.dbl(comment, "Score", 3))));
        comment.add("Pictures", urls);
        fillCreator(comment, call.user);
        StubServer.store.comments.add(0, comment);
        JsonArray one = new JsonArray();
        one.add(comment);
        return StubServer.ok(call, withSocial(call, one).get(0));
    }

    /** SocialLiked{SocialType, SocialCode}：likedCount 是增量，重复点赞为 0 */
    private static Object like(StubServer.Call call) {
        if (call.user == null)
            return StubServer.leave();
        String type = Store.str(call.data, "SocialType"), code = Store.str(call.data, "SocialCode");
        if (Store.blank(type) || Store.blank(code))
            return StubServer.fail(0, "点赞对象不存在");
        JsonObject result = new JsonObject();
        result.addProperty("isLiked", true);
        result.addProperty("likedCount", StubServer.store.likes.add(userId(call) + "|" + type + "|" + code) ? 1 : 0);
        return StubServer.ok(call, result);
    }

    /** SocialShare{SocialType, SocialCode, SharePlatform} */
    private static Object share(StubServer.Call call) {
        String type = Store.str(call.data, "SocialType"), code = Store.str(call.data, "SocialCode");
        if (Store.blank(type) || Store.blank(code))
            return StubServer.fail(0, "分享对象不存在");
        StubServer.store.shares.merge(type + "|" + code, 1, Integer::sum);
        return report(call, "SocialShare");
    }
    //endregion

    //region 识别求助

    private static JsonObject withCount(StubServer.Call call, JsonObject identify) {
        JsonObject item = identify.deepCopy();
        item.addProperty("CommentCount", social(call, "Identify", Store.str(identify, "IdentifyId")).get("commentCount").getAsInt());
        return item;
    }

    private static JsonArray withCount(StubServer.Call call, JsonArray identifies) {
        JsonArray result = new JsonArray();
        for (JsonElement element : identifies)
            result.add(withCount(call, element.getAsJsonObject()));
        return result;
    }

    private static JsonObject findIdentify(StubServer.Call call) {
        for (JsonObject identify : StubServer.store.identifies) {
            if (Store.str(identify, "IdentifyId").equals(Store.str(call.data, "id")) && visible(call, identify))
                return identify;
        }
        return null;
    }

    /** PaginationRequest */
    private static Object identifies(StubServer.Call call) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject identify : StubServer.store.identifies) {
            if (visible(call, identify))
                items.add(identify);
        }
        return StubServer.ok(call, withCount(call, Store.page(call, items, "CreateDate")));
    }

    /** PaginationDataRequest<UserIdRequest{userId}> */
    private static Object userIdentifies(StubServer.Call call) {
        String userId = Store.str(filter(call), "userId");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject identify : StubServer.store.identifies) {
            if (String.valueOf(userId).equals(Store.str(identify, "CreateUserId")) && visible(call, identify))
                items.add(identify);
        }
        return StubServer.ok(call, withCount(call, Store.page(call, items, "CreateDate")));
    }

    /** IdentifyRequest{id} */
    private static Object identify(StubServer.Call call) {
        JsonObject identify = findIdentify(call);
        return identify == null ? StubServer.fail(0, "识别求助不存在或已删除") : StubServer.ok(call, withCount(call, identify));
    }

    /** IdentifyRequest{id}：只有作者能删，评论一并删除 */
    private static Object deleteIdentify(StubServer.Call call) {
        if (call.user == null)
            return StubServer.leave();
        JsonObject identify = findIdentify(call);
        if (identify == null)
            return StubServer.fail(0, "识别求助不存在或已删除");
        if (!userId(call).equals(Store.str(identify, "CreateUserId")))
            return StubServer.fail(0, "只能删除自己的识别求助");
        StubServer.store.identifies.remove(identify);
        StubServer.store.comments.removeIf(comment -> "Identify".equals(Store.str(comment, "SocialType"))
                && Store.str(identify, "IdentifyId").equals(Store.str(comment, "SocialCode")));
        return StubServer.reply(call, 1, "删除成功", null);
    }

    /** DetectIdentifyRequest{detect, pictureBytes, pictureFormat} */
    private static Object addIdentify(StubServer.Call call) {
        if (call.user == null)
            return StubServer.leave();
        JsonElement element = call.data.get("detect");
        if (element == null || !element.isJsonObject())
            return StubServer.fail(0, "识别求助内容不能为空");
        String url = StubServer.store.saveImage("Identify", String.valueOf(Store.str(call.data, "pictureBytes")), Store.str(call.data, "pictureFormat"));
        if (url == null)
            return StubServer.fail(0, "请上传要识别的图片");
        JsonObject identify = element.getAsJsonObject().deepCopy();
        identify.addProperty("IdentifyId", Store.id());
        identify.addProperty("IdentifyPicture", url);
        fillCreator(identify, call.user);
        StubServer.store.identifies.add(0, identify);
        return StubServer.ok(call, withCount(call, identify));
    }
    //endregion

    //region 反馈（按设备成一个会话，From = 用户，To = 回复）

    /** PaginationRequest：本设备的反馈，新的在前 */
    private static Object feedbacks(StubServer.Call call) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject feedback : StubServer.store.feedbacks) {
            if (call.deviceId().equals(Store.str(feedback, "DeviceId")))
                items.add(feedback);
        }
        return StubServer.ok(call, Store.page(call, items, "CreateDate"));
    }

    /** FeedbackRequest{feedback, pictureFormat, pictureBytes}：设备第一次反馈时自动回复（种子 feedbackAutoReply） */
    private static Object addFeedback(StubServer.Call call) {
        JsonElement element = call.data.get("feedback");
        JsonObject feedback = element != null && element.isJsonObject() ? element.getAsJsonObject().deepCopy() : new JsonObject();
        String picture = Store.str(call.data, "pictureBytes");
        if (Store.blank(Store.str(feedback, "FeedbackContent")) && Store.blank(picture))
            return StubServer.fail(0, "反馈内容不能为空");
        if (!Store.blank(picture)) {
            String url = StubServer.store.saveImage("Feedback", picture, Store.str(call.data, "pictureFormat"));
            if (url == null)
                return StubServer.fail(0, "图片无效");
            feedback.addProperty("FeedbackPicture", url);
        }
        boolean first = true;
        for (JsonObject item : StubServer.store.feedbacks) {
            if (call.deviceId().equals(Store.str(item, "DeviceId")))
                first = false;
        }
        feedback.addProperty("FeedbackId", Store.id());
        feedback.addProperty("FeedbackType", "From");
        feedback.addProperty("IsLooked", 1);
        feedback.addProperty("DeviceId", call.deviceId());
        if (call.user != null) {
            feedback.addProperty("CreateUserId", userId(call));
            feedback.addProperty("CreateUserLogo", Store.str(call.user, "UserLogo"));
        }
        feedback.addProperty("CreateDate", Store.now());
        StubServer.store.feedbacks.add(0, feedback);
        String autoReply = Store.str(StubServer.store.seed, "feedbackAutoReply");
        if (first && !Store.blank(autoReply))
            addFeedbackReply(call.deviceId(), autoReply);
        return StubServer.ok(call, feedback);
    }

    static void addFeedbackReply(String deviceId, String content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("FeedbackId", Store.id());
        reply.addProperty("FeedbackType", "To");
        reply.addProperty("FeedbackContent", content);
        reply.addProperty("IsLooked", 0);
        reply.addProperty("DeviceId", deviceId);
        reply.addProperty("CreateDate", Store.now());
        StubServer.store.feedbacks.add(0, reply);
    }
    //endregion

    //region 消息（全体消息或发给某个用户的消息；已读按登录用户或设备记）

    private static boolean isMine(StubServer.Call call, JsonObject message) {
        String to = Store.str(message, "UserId");
        return to == null || to.equals(userId(call));
    }

    private static Set<String> looks(StubServer.Call call) {
        return StubServer.store.looks.computeIfAbsent(call.viewer(), key -> new HashSet<>());
    }

    /** PaginationRequest */
    private static Object messages(StubServer.Call call) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject message : StubServer.store.messages) {
            if (isMine(call, message)) {
                JsonObject item = message.deepCopy();
                item.remove("UserId");
                item.addProperty("IsLooked", looks(call).contains(Store.str(message, "MessageId")) ? 1 : 0);
                items.add(item);
            }
        }
        return StubServer.ok(call, Store.page(call, items, "CreateDate"));
    }

    static JsonObject count(StubServer.Call call) {
        int messageCount = 0, feedbackCount = 0;
        for (JsonObject message : StubServer.store.messages) {
            if (isMine(call, message) && !looks(call).contains(Store.str(message, "MessageId")))
                messageCount++;
        }
        for (JsonObject feedback : StubServer.store.feedbacks) {
            if (call.deviceId().equals(Store.str(feedback, "DeviceId")) && "To".equals(Store.str(feedback, "FeedbackType")) && Store.integer(feedback, "IsLooked", 0) != 1)
                feedbackCount++;
        }
        JsonObject result = new JsonObject();
        result.addProperty("messageCount", messageCount);
        result.addProperty("feedbackCount", feedbackCount);
        return result;
    }

    private static Set<String> ids(StubServer.Call call) {
        Set<String> ids = new HashSet<>();
        if (call.data.has("messageIds") && call.data.get("messageIds").isJsonArray()) {
            for (JsonElement id : call.data.getAsJsonArray("messageIds"))
                ids.add(id.getAsString());
        }
        return ids;
    }

    /** MessageLookRequest{isAllLook, messageIds} */
    private static Object lookMessage(StubServer.Call call) {
        boolean all = "true".equals(Store.str(call.data, "isAllLook"));
        Set<String> ids = ids(call);
        for (JsonObject message : StubServer.store.messages) {
            if (isMine(call, message) && (all || ids.contains(Store.str(message, "MessageId"))))
                looks(call).add(Store.str(message, "MessageId"));
        }
        return StubServer.ok(call, count(call));
    }

    /** MessageLookRequest：反馈回复的 FeedbackId */
    private static Object lookFeedback(StubServer.Call call) {
        boolean all = "true".equals(Store.str(call.data, "isAllLook"));
        Set<String> ids = ids(call);
        for (JsonObject feedback : StubServer.store.feedbacks) {
            if (call.deviceId().equals(Store.str(feedback, "DeviceId")) && (all || ids.contains(Store.str(feedback, "FeedbackId"))))
                feedback.addProperty("IsLooked", 1);
        }
        return StubServer.ok(call, count(call));
    }
    //endregion
}
