/* Part of the backend stand-in (see StubServer): homework, uploads, records and teacher comments. */
package com.jalvotro.yikutishu.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Registers the homework handlers over the "homework" block of the StubServer state. An upload
 * writes the image bytes to UPLOAD_DIR under a name made from the first 16 hex digits of their
 * SHA-256 hash, and records the file's URL with the uploader's uid. A submission must cite such a
 * URL uploaded by the same user, name a teacher listed for the section and pay the block's cost in
 * coin; it then gets an id one above the largest stored id. Opening a marked submission sets it as
 * viewed, and the record lists are built newest first.
 */
final class HomeworkApi {
    /** Uploaded images are written here (build output, not the repository). */
    static final String UPLOAD_DIR = "target/stub-uploads/homework";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private HomeworkApi() {
    }

    static void register(StubServer s) {
        s.on("GET", "api/sections/{id}/homework", r -> {
            Store.user(s, r);
            JsonObject section = section(s, r);
            JsonObject data = new JsonObject();
            data.add("id", section.get("section_id"));
            data.add("title", section.get("title"));
            JsonObject homework = section.getAsJsonObject("homework").deepCopy();
            homework.add("section_id", section.get("section_id"));
            data.add("homework", homework);
            JsonArray images = new JsonArray();
            for (JsonElement e : section.getAsJsonArray("homework_image")) {
                JsonObject image = e.getAsJsonObject().deepCopy();
                image.add("section_id", section.get("section_id"));
                images.add(image);
            }
            data.add("homework_image", images);
            return data;
        });
        s.on("GET", "api/sections/{id}/lectuers", r -> {
            Store.user(s, r);
            JsonArray out = new JsonArray();
            for (JsonElement id : section(s, r).getAsJsonArray("lecturers")) {
                out.add(lecturer(s, id.getAsInt()));
            }
            return out;
        });
        // an uploaded picture, as stored
        s.on("GET", "files/homework/{name}", r -> {
            try {
                return Files.readAllBytes(Paths.get(UPLOAD_DIR).resolve(Paths.get(r.param("name")).getFileName()));
            } catch (IOException e) {
                throw new StubServer.ApiError(404, "没有这张图片");
            }
        });
        s.on("POST", "api/sections/{id}/homework-upload", r -> {
            JsonObject user = Store.user(s, r);
            JsonObject section = section(s, r);
            byte[] bytes = r.files.get("file");
            if (bytes == null || bytes.length == 0) {
                throw new StubServer.ApiError(400, "请选择图片");
            }
            String hash = sha256(bytes);
            String name = hash.substring(0, 16) + ".png";
            try {
                Path dir = Paths.get(UPLOAD_DIR);
                Files.createDirectories(dir);
                Files.write(dir.resolve(name), bytes);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            JsonObject upload = new JsonObject();
            upload.addProperty("url", "http://localhost:" + StubServer.PORT + "/files/homework/" + name);
            upload.add("uid", user.get("uid"));
            upload.add("section_id", section.get("section_id"));
            upload.addProperty("size", bytes.length);
            upload.addProperty("sha256", hash);
            block(s).getAsJsonArray("uploads").add(upload);
            return Store.pick(upload, "url");
        });
        s.on("POST", "api/sections/{id}/homework", r -> {
            JsonObject user = Store.user(s, r);
            JsonObject section = section(s, r);
            if (!section.getAsJsonObject("homework").get("submit").getAsBoolean()) {
                throw new StubServer.ApiError(400, "本节作业不能提交");
            }
            int teacher = r.intParam("teacher", -1);
            boolean teaches = false;
            for (JsonElement id : section.getAsJsonArray("lecturers")) {
                teaches |= id.getAsInt() == teacher;
            }
            if (!teaches) {
                throw new StubServer.ApiError(400, "请选择老师");
            }
            JsonArray content = new JsonArray();
            boolean hasImage = false;
            for (JsonElement e : new JsonParser().parse(r.param("data") == null ? "[]" : r.param("data")).getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                int type = in.get("type").getAsInt();
                String value = in.get("content").getAsString();
                if (type == 1) {
                    if (!uploadedBy(s, user, value)) {
                        throw new StubServer.ApiError(400, "图片未上传");
                    }
                    hasImage = true;
                }
                item.addProperty("type", type);
                item.addProperty("content", value);
                content.add(item);
            }
            if (!hasImage) {
                throw new StubServer.ApiError(400, "请上传作业图片");
            }
            JsonObject block = block(s);
            int cost = block.get("cost").getAsInt();
            int coin = user.get("coin").getAsInt();
            if (coin < cost) {
                throw new StubServer.ApiError(400, "绿叶不足，无法提交");
            }
            user.addProperty("coin", coin - cost);
            JsonArray submissions = block.getAsJsonArray("submissions");
            int id = 1;
            for (JsonElement e : submissions) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
            }
            JsonObject submission = new JsonObject();
            submission.addProperty("id", id);
            submission.add("uid", user.get("uid"));
            submission.add("section_id", section.get("section_id"));
            submission.addProperty("teacher", teacher);
            submission.addProperty("submit_time", LocalDateTime.now().format(TIME));
            submission.add("homework_images", content);
            submission.addProperty("marked", false);
            submission.addProperty("viewed", false);
            submission.add("homework_marks", new JsonArray());
            submissions.add(submission);
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.add("wait_hours", lecturer(s, teacher).get("hours"));
            return data;
        });
        s.on("GET", "api/sections/{id}/mywork", r -> records(s, Store.user(s, r), section(s, r)));
        s.on("GET", "api/homework-all", r -> records(s, Store.user(s, r), null));
        s.on("GET", "api/homeworks/{id}", r -> {
            JsonObject submission = submission(s, Store.user(s, r), r.intParam("id", -1));
            // a teacher's comment counts as seen once its owner opens the homework
            if (submission.get("marked").getAsBoolean()) {
                submission.addProperty("viewed", true);
            }
            JsonObject data = Store.pick(submission, "id", "section_id", "submit_time", "homework_images", "marked", "homework_marks");
            JsonObject lecturer = lecturer(s, submission.get("teacher").getAsInt());
            JsonObject teacher = Store.pick(lecturer, "name", "icon");
            teacher.add("remark", lecturer.get("summary"));
            data.add("teacher", teacher);
            return data;
        });
    }

    private static JsonObject block(StubServer s) {
        return s.state.getAsJsonObject("homework");
    }

    private static JsonObject section(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        return section(s, r.intParam("id", -1));
    }

    private static JsonObject section(StubServer s, int id) throws StubServer.ApiError {
        for (JsonElement e : block(s).getAsJsonArray("sections")) {
            if (e.getAsJsonObject().get("section_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "本节没有作业");
    }

    private static JsonObject lecturer(StubServer s, int id) throws StubServer.ApiError {
        for (JsonElement e : block(s).getAsJsonArray("lecturers")) {
            if (e.getAsJsonObject().get("lectuer_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError(404, "没有这位老师");
    }

    private static JsonObject submission(StubServer s, JsonObject user, int id) throws StubServer.ApiError {
        for (JsonElement e : block(s).getAsJsonArray("submissions")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsInt() == id && o.get("uid").equals(user.get("uid"))) {
                return o;
            }
        }
        throw new StubServer.ApiError(404, "没有这份作业");
    }

    private static boolean uploadedBy(StubServer s, JsonObject user, String url) {
        for (JsonElement e : block(s).getAsJsonArray("uploads")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("url").getAsString().equals(url) && o.get("uid").equals(user.get("uid"))) {
                return true;
            }
        }
        return false;
    }

    /** The user's submissions (of one section, or all when section is null), newest first. */
    private static JsonArray records(StubServer s, JsonObject user, JsonObject section) throws StubServer.ApiError {
        JsonArray out = new JsonArray();
        for (JsonElement e : block(s).getAsJsonArray("submissions")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.get("uid").equals(user.get("uid"))
                    || section != null && !o.get("section_id").equals(section.get("section_id"))) {
                continue;
            }
            JsonObject of = section(s, o.get("section_id").getAsInt());
            JsonObject record = Store.pick(o, "id", "section_id", "submit_time", "marked", "viewed");
            for (String key : new String[]{"icon", "cate_title", "unit_name", "unit_title"}) {
                record.add(key, of.get(key));
            }
            record.add("section_title", of.get("title"));
            JsonArray newer = new JsonArray();
            newer.add(record);
            newer.addAll(out);
            out = newer;
        }
        return out;
    }

    private static String sha256(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
