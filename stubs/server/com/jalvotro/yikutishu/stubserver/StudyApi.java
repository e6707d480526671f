/* Part of the backend stand-in (see StubServer): sections, course videos, exams and practice. */
package com.jalvotro.yikutishu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.UUID;

final class StudyApi {
    /** ExamPresenter and PracticeQuestionsActivity end the exam on 419 and count any other status as failed. */
    private static final int EXAM_OVER = 419;
    private static final int EXAM_FAILED = 420;

    private StudyApi() {
    }

    static void register(StubServer s) {
        s.on("GET", "api/units/{unitId}/sections", r -> {
            JsonObject progress = progress(s, Store.user(s, r));
            JsonArray out = new JsonArray();
            for (JsonObject section : unitSections(s, r.param("unitId"))) {
                out.add(sectionView(s, section, progress));
            }
            return out;
        });
        s.on("GET", "api/units/{unitId}/advs", r -> {
            Store.user(s, r);
            JsonArray out = new JsonArray();
            for (JsonElement e : study(s).getAsJsonArray("advs")) {
                if (e.getAsJsonObject().get("unit_id").getAsString().equals(r.param("unitId"))) {
                    out.add(Store.pick(e.getAsJsonObject(), "adv_image", "adv_url", "adv_url_type"));
                }
            }
            return out;
        });

        s.on("GET", "api/lessions/{lessonId}", r -> lessonDetail(s, Store.user(s, r), r.intParam("lessonId", -1)));
        s.on("POST", "api/lessions/{lessonId}/end", r -> {
            JsonObject user = Store.user(s, r);
            JsonObject token = videoToken(s, user, r.param("video_token"));
            if (token.get("lesson").getAsInt() != r.intParam("lessonId", -1)) {
                throw new StubServer.ApiError(400, "视频不匹配");
            }
            JsonObject data = new JsonObject();
            if (token.has("first_time")) {
                // the same play reported twice counts once
                data.add("first_time", token.get("first_time"));
                data.add("first_coin", token.get("first_coin"));
                return data;
            }
            JsonObject watched = progress(s, user).getAsJsonObject("watched");
            String lesson = token.get("lesson").getAsString();
            int times = watched.has(lesson) ? watched.get(lesson).getAsInt() : 0;
            watched.addProperty(lesson, times + 1);
            int coin = times == 0 ? rule(s, "lesson_first_coin") : 0;
            user.addProperty("coin", user.get("coin").getAsInt() + coin);
            studied(s, user);
            token.addProperty("first_time", times == 0);
            token.addProperty("first_coin", coin);
            data.addProperty("first_time", times == 0);
            data.addProperty("first_coin", coin);
            return data;
        });
        s.on("POST", "api/lessions/adv", r -> {
            JsonObject user = Store.user(s, r);
            JsonObject token = videoToken(s, user, r.param("video_token"));
            if (!token.has("first_time")) {
                throw new StubServer.ApiError(400, "视频还没有看完");
            }
            boolean has = !token.has("adv_rewarded");
            int coin = has ? rule(s, "lesson_adv_coin") : 0;
            token.addProperty("adv_rewarded", true);
            user.addProperty("coin", user.get("coin").getAsInt() + coin);
            JsonObject data = new JsonObject();
            data.addProperty("has_coin", has);
            data.addProperty("adv_coin", coin);
            return data;
        });

        s.on("GET", "api/sections/{sectionId}/exams", r -> {
            JsonObject user = Store.user(s, r);
            JsonObject section = section(s, r.intParam("sectionId", -1));
            JsonObject view = sectionView(s, section, progress(s, user));
            if (view.get("rate").getAsInt() == 0) {
                throw new StubServer.ApiError(400, "本节课程测试未解锁");
            }
            if (view.get("rate").getAsInt() == 1) {
                throw new StubServer.ApiError(400, "需要学完本节的所有视频课程才能解锁");
            }
            if (Store.stamina(s, user, 0) < 1) {
                throw new StubServer.ApiError(400, "体力不足");
            }
            Store.stamina(s, user, -1);
            return newExam(s, user, "section", section.get("id").getAsInt(), section.getAsJsonArray("questions"),
                    section.get("level_1_score").getAsInt());
        });
        s.on("GET", "api/cates/{cateId}/exercise", r -> {
            JsonObject user = Store.user(s, r);
            for (JsonElement e : study(s).getAsJsonArray("practice")) {
                JsonObject practice = e.getAsJsonObject();
                if (practice.get("cate_id").getAsString().equals(r.param("cateId"))) {
                    return newExam(s, user, "practice", practice.get("cate_id").getAsInt(),
                            practice.getAsJsonArray("questions"), practice.get("pass_score").getAsInt());
                }
            }
            throw new StubServer.ApiError(404, "该课程暂无练习");
        });
        s.on("POST", "api/exams/sample", r -> {
            JsonObject exam = exam(s, Store.user(s, r), r.param("exam_token"));
            JsonArray questions = exam.getAsJsonArray("questions");
            int finished = exam.get("finished").getAsInt();
            if (failed(exam)) {
                throw new StubServer.ApiError(EXAM_FAILED, "答错太多，本次测试未通过");
            }
            if (finished >= questions.size()) {
                throw new StubServer.ApiError(EXAM_OVER, "测试已结束");
            }
            JsonObject question = question(s, questions.get(finished).getAsInt());
            JsonObject shown = Store.pick(question, "id", "type", "question", "question_image");
            JsonArray options = new JsonArray();
            for (JsonElement o : question.getAsJsonArray("options")) {
                JsonObject option = Store.pick(o.getAsJsonObject(), "number", "content", "image");
                option.add("exam_id", question.get("id"));
                options.add(option);
            }
            shown.add("options", options);
            JsonObject data = new JsonObject();
            data.addProperty("total", questions.size());
            data.addProperty("finished", finished);
            data.add("exam", shown);
            return data;
        });
        s.on("POST", "api/exams/{questionId}/check", r -> {
            JsonObject user = Store.user(s, r);
            JsonObject exam = exam(s, user, r.param("exam_token"));
            JsonArray questions = exam.getAsJsonArray("questions");
            int finished = exam.get("finished").getAsInt();
            if (finished >= questions.size() || failed(exam)
                    || questions.get(finished).getAsInt() != r.intParam("questionId", -1)) {
                throw new StubServer.ApiError(400, "不是当前的题目");
            }
            JsonObject question = question(s, questions.get(finished).getAsInt());
            String given = r.param("answer") == null ? "" : r.param("answer").trim();
            boolean right = given.equalsIgnoreCase(question.get("answer").getAsString());
            exam.addProperty("finished", finished + 1);
            exam.addProperty(right ? "right" : "wrong", exam.get(right ? "right" : "wrong").getAsInt() + 1);
            JsonArray answered = progress(s, user).getAsJsonArray("answered");
            if (!answered.contains(question.get("id"))) {
                answered.add(question.get("id"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("judgment", right);
            return data;
        });
        s.on("GET", "api/exams/{questionId}/comment", r -> {
            JsonObject user = Store.user(s, r);
            JsonObject question = question(s, r.intParam("questionId", -1));
            // the right answer is shown only once the user has answered the question
            if (!progress(s, user).getAsJsonArray("answered").contains(question.get("id"))) {
                throw new StubServer.ApiError(403, "请先作答");
            }
            JsonObject data = new JsonObject();
            data.addProperty("answer", answerText(question));
            data.add("comment", question.get("comment"));
            return data;
        });
        s.on("POST", "api/exams/{questionId}/oppugn", r -> {
            JsonObject user = Store.user(s, r);
            JsonObject question = question(s, r.intParam("questionId", -1));
            String kind = r.param("oppugn");
            if (!"question".equals(kind) && !"answer".equals(kind)) {
                throw new StubServer.ApiError(400, "反馈类型错误");
            }
            JsonObject doubt = new JsonObject();
            doubt.add("uid", user.get("uid"));
            doubt.add("question", question.get("id"));
            doubt.addProperty("oppugn", kind);
            study(s).getAsJsonArray("doubts").add(doubt);
            return new JsonArray();
        });
        s.on("POST", "api/exams/ended", r -> {
            JsonObject user = Store.user(s, r);
            JsonObject exam = exam(s, user, r.param("exam_token"));
            if (exam.has("result")) {
                return exam.get("result");
            }
            JsonObject result = endExam(s, user, exam);
            if (result.get("ended").getAsBoolean()) {
                // marked once: ending the same exam again gives the same result and no second reward
                exam.add("result", result);
            }
            return result;
        });
        s.on("POST", "api/exams/adv", r -> {
            JsonObject user = Store.user(s, r);
            JsonObject exam = exam(s, user, r.param("exam_token"));
            if (!exam.has("result") && !failed(exam)) {
                throw new StubServer.ApiError(400, "测试还没有结束");
            }
            if (exam.has("adv_rewarded")) {
                throw new StubServer.ApiError(400, "本次测试的广告奖励已领取");
            }
            exam.addProperty("adv_rewarded", true);
            user.addProperty("coin", user.get("coin").getAsInt() + rule(s, "exam_adv_coin"));
            return new JsonArray();
        });
        s.on("GET", "api/targets/{cateId}", r -> {
            JsonObject user = Store.user(s, r);
            JsonArray days = progress(s, user).getAsJsonArray("study_days");
            LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
            JsonArray week = new JsonArray();
            for (int i = 0; i < 7; i++) {
                JsonObject day = new JsonObject();
                day.addProperty("date", monday.plusDays(i).toString());
                day.addProperty("weekday", String.valueOf(i + 1));
                day.addProperty("targeted", days.contains(new com.google.gson.JsonPrimitive(monday.plusDays(i).toString())));
                week.add(day);
            }
            JsonObject data = new JsonObject();
            data.addProperty("cate_id", r.intParam("cateId", -1));
            data.add("pre_targeted", week);
            return data;
        });

        s.on("POST", "api/sharing", r -> {
            JsonObject user = Store.user(s, r);
            int type = r.intParam("share_type", -1);
            String item = r.param("share_item");
            if (type == 1) {
                // today's clock-in: only once its reward was claimed
                JsonElement today = RewardApi.mine(s, user).getAsJsonObject("days").get(LocalDate.now().toString());
                if (today == null || !today.getAsJsonObject().has("arrival") || !today.getAsJsonObject().get("arrival").getAsBoolean()) {
                    throw new StubServer.ApiError(400, "请先领取今日打卡奖励");
                }
            } else if (type == 3) {
                videoToken(s, user, item);
            } else if (type == 4 || type == 5) {
                JsonObject exam = exam(s, user, item);
                if (!exam.has("result") || !exam.getAsJsonObject("result").get("pass").getAsBoolean()) {
                    throw new StubServer.ApiError(400, "只能分享通过的测试");
                }
            }
            JsonObject texts = study(s).getAsJsonObject("share_texts");
            JsonObject share = new JsonObject();
            share.addProperty("id", nextId(s));
            share.add("uid", user.get("uid"));
            share.addProperty("share_type", type);
            share.addProperty("share_item", item);
            share.addProperty("cate", r.intParam("cate", -1));
            share.addProperty("shared", false);
            study(s).getAsJsonArray("shares").add(share);
            JsonObject data = new JsonObject();
            data.add("id", share.get("id"));
            data.add("share_label", texts.get("share_label"));
            data.add("share_label_title", texts.get("share_label_title"));
            JsonElement title = texts.getAsJsonObject("titles").get(String.valueOf(type));
            data.addProperty("share_title", title == null ? "" : title.getAsString());
            data.add("share_content", texts.get("content"));
            data.addProperty("share_image", "");
            return data;
        });
        s.on("POST", "api/shared", r -> {
            JsonObject user = Store.user(s, r);
            for (JsonElement e : study(s).getAsJsonArray("shares")) {
                JsonObject share = e.getAsJsonObject();
                if (share.get("id").getAsString().equals(r.param("share")) && share.get("uid").equals(user.get("uid"))) {
                    share.addProperty("shared", true);
                    return new JsonArray();
                }
            }
            throw new StubServer.ApiError(404, "没有这次分享");
        });
    }

    static JsonObject study(StubServer s) {
        return s.state.getAsJsonObject("study");
    }

    private static int rule(StubServer s, String name) {
        return study(s).getAsJsonObject("rules").get(name).getAsInt();
    }

    private static int nextId(StubServer s) {
        int id = study(s).get("next_id").getAsInt();
        study(s).addProperty("next_id", id + 1);
        return id;
    }

    /** The user's study state, made empty on first use. */
    static JsonObject progress(StubServer s, JsonObject user) {
        JsonObject all = study(s).getAsJsonObject("progress");
        String uid = user.get("uid").getAsString();
        if (!all.has(uid)) {
            JsonObject p = new JsonObject();
            p.add("unlocked", new JsonArray());
            p.add("watched", new JsonObject());
            p.add("passes", new JsonObject());
            p.add("practice_passes", new JsonObject());
            p.add("answered", new JsonArray());
            p.add("study_days", new JsonArray());
            all.add(uid, p);
        }
        return all.getAsJsonObject(uid);
    }

    private static void studied(StubServer s, JsonObject user) {
        JsonArray days = progress(s, user).getAsJsonArray("study_days");
        com.google.gson.JsonPrimitive today = new com.google.gson.JsonPrimitive(LocalDate.now().toString());
        if (!days.contains(today)) {
            days.add(today);
        }
    }

    private static java.util.List<JsonObject> unitSections(StubServer s, String unitId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : study(s).getAsJsonArray("sections")) {
            if (e.getAsJsonObject().get("unit_id").getAsString().equals(unitId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject section(StubServer s, int id) throws StubServer.ApiError {
        for (JsonElement e : study(s).getAsJsonArray("sections")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "没有这个小节");
    }

    private static JsonObject question(StubServer s, int id) throws StubServer.ApiError {
        for (JsonElement e : study(s).getAsJsonArray("questions")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "没有这道题");
    }

    private static int passes(JsonObject progress, JsonObject section, String field) {
        JsonObject pass = progress.getAsJsonObject("passes").getAsJsonObject(section.get("id").getAsString());
        return pass == null ? 0 : pass.get(field).getAsInt();
    }

    /**
     * A unit's first section is open; each later one opens when the one before it has been passed.
     * rate: 0 locked, 1 open with lessons left to watch, 2 every lesson watched (the exam is open).
     */
    private static JsonObject sectionView(StubServer s, JsonObject section, JsonObject progress) {
        java.util.List<JsonObject> siblings = unitSections(s, section.get("unit_id").getAsString());
        int index = siblings.indexOf(section);
        boolean open = index <= 0 || passes(progress, siblings.get(index - 1), "passed") > 0;
        JsonObject watched = progress.getAsJsonObject("watched");
        JsonArray unlocked = progress.getAsJsonArray("unlocked");
        JsonArray lessons = new JsonArray();
        boolean previousWatched = true;
        for (JsonElement e : section.getAsJsonArray("lessons")) {
            JsonObject lesson = e.getAsJsonObject();
            int times = watched.has(lesson.get("id").getAsString()) ? watched.get(lesson.get("id").getAsString()).getAsInt() : 0;
            boolean available = open && previousWatched;
            JsonObject view = Store.pick(lesson, "id", "title");
            view.addProperty("rate", available ? 1 : 0);
            view.addProperty("watched", times);
            view.addProperty("locking", available && !unlocked.contains(lesson.get("id")));
            lessons.add(view);
            previousWatched = times > 0;
        }
        JsonObject view = Store.pick(section, "id", "unit_id", "title", "level_1_show", "level_1_score", "level_2_score",
                "level_1_icon");
        view.addProperty("question_count", section.getAsJsonArray("questions").size());
        view.addProperty("rate", !open ? 0 : previousWatched ? 2 : 1);
        int level = passes(progress, section, "level");
        view.addProperty("slevel", level);
        view.addProperty("leveld", level);
        view.addProperty("passed", passes(progress, section, "passed"));
        view.add("homeworking", section.get("homeworking"));
        view.addProperty("homework_submit", false);
        view.add("lessions", lessons);
        return view;
    }

    /** Opening a locked lesson costs one stamina point; an opened lesson plays for free. */
    private static JsonObject lessonDetail(StubServer s, JsonObject user, int lessonId) throws StubServer.ApiError {
        JsonObject progress = progress(s, user);
        for (JsonElement e : study(s).getAsJsonArray("sections")) {
            for (JsonElement l : sectionView(s, e.getAsJsonObject(), progress).getAsJsonArray("lessions")) {
                JsonObject view = l.getAsJsonObject();
                if (view.get("id").getAsInt() != lessonId) {
                    continue;
                }
                if (view.get("rate").getAsInt() == 0) {
                    throw new StubServer.ApiError(400, "本视频课程未解锁");
                }
                if (view.get("locking").getAsBoolean()) {
                    if (Store.stamina(s, user, 0) < 1) {
                        throw new StubServer.ApiError(400, "体力不足");
                    }
                    Store.stamina(s, user, -1);
                    progress.getAsJsonArray("unlocked").add(lessonId);
                }
                JsonObject lesson = null;
                for (JsonElement x : e.getAsJsonObject().getAsJsonArray("lessons")) {
                    if (x.getAsJsonObject().get("id").getAsInt() == lessonId) {
                        lesson = x.getAsJsonObject();
                    }
                }
                String token = UUID.randomUUID().toString();
                JsonObject record = new JsonObject();
                record.add("uid", user.get("uid"));
                record.addProperty("lesson", lessonId);
                study(s).getAsJsonObject("video_tokens").add(token, record);
                JsonObject data = new JsonObject();
                data.addProperty("video_id", String.valueOf(lessonId));
                data.add("video_title", lesson.get("title"));
                data.addProperty("video_token", token);
                data.add("video_url", lesson.get("video_url"));
                return data;
            }
        }
        throw new StubServer.ApiError(404, "没有这个视频课程");
    }

    private static JsonObject videoToken(StubServer s, JsonObject user, String token) throws StubServer.ApiError {
        JsonObject tokens = study(s).getAsJsonObject("video_tokens");
        JsonObject record = token == null ? null : tokens.getAsJsonObject(token);
        if (record == null || !record.get("uid").equals(user.get("uid"))) {
            throw new StubServer.ApiError(400, "视频凭证无效");
        }
        return record;
    }

    private static JsonObject newExam(StubServer s, JsonObject user, String kind, int of, JsonArray questions, int passScore) {
        String token = UUID.randomUUID().toString();
        JsonObject exam = new JsonObject();
        exam.add("uid", user.get("uid"));
        exam.addProperty("kind", kind);
        exam.addProperty("of", of);
        exam.add("questions", questions.deepCopy());
        exam.addProperty("pass_score", passScore);
        exam.addProperty("finished", 0);
        exam.addProperty("right", 0);
        exam.addProperty("wrong", 0);
        study(s).getAsJsonObject("exams").add(token, exam);
        JsonObject data = new JsonObject();
        data.addProperty("exam_token", token);
        return data;
    }

    private static JsonObject exam(StubServer s, JsonObject user, String token) throws StubServer.ApiError {
        JsonObject exam = token == null ? null : study(s).getAsJsonObject("exams").getAsJsonObject(token);
        if (exam == null || !exam.get("uid").equals(user.get("uid"))) {
            throw new StubServer.ApiError(400, "测试凭证无效");
        }
        return exam;
    }

    /** Failed as soon as so many answers are wrong that the pass score can no longer be reached. */
    private static boolean failed(JsonObject exam) {
        return exam.get("wrong").getAsInt() > exam.getAsJsonArray("questions").size() - exam.get("pass_score").getAsInt();
    }

    /** Marks the exam from the answers checked; a pass is recorded (it opens the next section) and earns the new stars' leaves. */
    private static JsonObject endExam(StubServer s, JsonObject user, JsonObject exam) throws StubServer.ApiError {
        int total = exam.getAsJsonArray("questions").size();
        int finished = exam.get("finished").getAsInt();
        boolean ended = finished >= total || failed(exam);
        int right = exam.get("right").getAsInt();
        boolean pass = ended && right >= exam.get("pass_score").getAsInt();
        JsonObject progress = progress(s, user);
        JsonObject data = new JsonObject();
        data.addProperty("ended", ended);
        data.addProperty("total", total);
        data.addProperty("finished", finished);
        data.addProperty("chances", total - finished);
        data.addProperty("pass", pass);
        data.add("isleaguer", user.get("vip"));
        int passed = 0;
        int level = 0;
        int fromLevel = 0;
        if (exam.get("kind").getAsString().equals("practice")) {
            data.addProperty("isexercise", true);
            JsonObject counts = progress.getAsJsonObject("practice_passes");
            String cate = exam.get("of").getAsString();
            passed = counts.has(cate) ? counts.get(cate).getAsInt() : 0;
            if (pass) {
                counts.addProperty(cate, ++passed);
                studied(s, user);
            }
        } else {
            data.addProperty("isexercise", false);
            JsonObject section = section(s, exam.get("of").getAsInt());
            int level1 = section.get("level_1_score").getAsInt();
            int level2 = section.get("level_2_score").getAsInt();
            level = right >= total ? 3 : right >= level2 ? 2 : right >= level1 ? 1 : 0;
            fromLevel = passes(progress, section, "level");
            passed = passes(progress, section, "passed");
            if (pass) {
                JsonObject record = new JsonObject();
                record.addProperty("passed", ++passed);
                record.addProperty("level", Math.max(level, fromLevel));
                progress.getAsJsonObject("passes").add(section.get("id").getAsString(), record);
                JsonArray levelCoin = study(s).getAsJsonObject("rules").getAsJsonArray("level_coin");
                int coin = 0;
                for (int star = fromLevel; star < level; star++) {
                    coin += levelCoin.get(star).getAsInt();
                }
                user.addProperty("coin", user.get("coin").getAsInt() + coin);
                studied(s, user);
            }
        }
        data.addProperty("passed", passed);
        data.addProperty("slevel", level);
        data.addProperty("leveld", level);
        JsonObject log = new JsonObject();
        log.addProperty("from_level", fromLevel);
        log.addProperty("cur_level", Math.max(level, fromLevel));
        data.add("log", log);
        return data;
    }

    /** The right answer as the user reads it: option keys with their texts, or the text itself. */
    private static String answerText(JsonObject question) {
        StringBuilder out = new StringBuilder();
        for (String key : question.get("answer").getAsString().split(",")) {
            String text = key;
            for (JsonElement o : question.getAsJsonArray("options")) {
                if (o.getAsJsonObject().get("number").getAsString().equals(key)) {
                    text = key + " " + o.getAsJsonObject().get("content").getAsString();
                }
            }
            out.append(out.length() == 0 ? "" : "，").append(text);
        }
        return out.toString();
    }
}
