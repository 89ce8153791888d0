/*
 * Holds every table as a static field that reset() replaces, so reset must run before any handler
 * or test seeds rows. Table gives each new row an id past the largest it has seen, and row and set
 * build and update JSON rows. Uploaded and generated images are kept by name for serving.
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in backend (see Backend): all its state, in memory. Each table keeps JSON rows
 * by their "id"; reset() empties everything and puts back the default seed (categories, a banner,
 * the placeholder images). Tests seed more with add(row(...)).
 */
public final class Store {
    /** Rows by id, in insertion order; add() gives a row without an "id" the next one. */
    public static final class Table extends LinkedHashMap<Integer, JSONObject> {
        private int next = 1;

        public JSONObject add(JSONObject row) {
            int id = row.optInt("id", next);
            next = Math.max(next, id + 1);
            put(id, set(row, "id", id));
            return row;
        }

        public List<JSONObject> where(Predicate<JSONObject> test) {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : values()) if (test.test(row)) rows.add(row);
            return rows;
        }
    }

    public static Table users, items, buys, replies, collects, follows, groups, orders, appraisals,
            messages, tokens, cates, subCates, banners, wechat, codes, complains, reports;
    /** Served bytes by file name under /static/upload/. */
    public static final Map<String, byte[]> images = new HashMap<>();

    static void reset() {
        users = new Table(); items = new Table(); buys = new Table(); replies = new Table();
        collects = new Table(); follows = new Table(); groups = new Table(); orders = new Table();
        appraisals = new Table(); messages = new Table(); tokens = new Table(); cates = new Table();
        subCates = new Table(); banners = new Table(); wechat = new Table(); codes = new Table(); complains = new Table();
        reports = new Table();
        images.clear();
        images.put("qiugou.jpg", solid(0xF08A24));
        images.put("cate.jpg", solid(0x4CAF50));
        images.put("banner.jpg", solid(0x2F80ED));
        String[][] catalogue = {{"数码", "手机", "电脑", "相机"}, {"书籍", "教材", "小说", "考试"},
                {"生活", "家电", "日用品", "自行车"}, {"服饰", "男装", "女装", "鞋包"}, {"运动", "球类", "健身"}};
        for (String[] cate : catalogue) {
            int id = cates.add(row("name", cate[0], "icon", Backend.BASE + "/static/upload/cate.jpg")).optInt("id");
            for (int i = 1; i < cate.length; i++) subCates.add(row("cate_id", id, "name", cate[i], "sort", i));
        }
        banners.add(row("pic", Backend.BASE + "/static/upload/banner.jpg", "url", Backend.BASE + "/static/upload/banner.jpg"));
    }

    /** A JSON row from name, value pairs. */
    public static JSONObject row(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return new JSONObject(map);
    }

    public static JSONObject set(JSONObject row, String name, Object value) {
        try {
            return row.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The one time format of the server, as the app's getCurrentTime writes it. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Keeps uploaded bytes and gives their absolute http URL (no commas: lists join with them). */
    static String saveImage(byte[] bytes) {
        String name = "u" + (images.size() + 1) + ".jpg";
        images.put(name, bytes);
        return Backend.BASE + "/static/upload/" + name;
    }

    private static byte[] solid(int rgb) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 48, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
