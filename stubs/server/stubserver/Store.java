/*
 * The stand-in backend's state, in memory: accounts with their balance, gold and package time,
 * the verification codes it "sent", and the lists read from the seed files beside it (seed/<area>.json,
 * one an area, so that each Api* class reads its own lists). Each Api* class
 * keeps the rest of its area's state itself; every request runs under the store's lock.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {
    /** One user of the app. Money in yuan, gold in points, package time as its end in ms. */
    public static class Account {
        public final String mobile;
        public String password;
        public String nickname;
        public String sex = "";
        public String signature = "";
        public String hometown = "";
        public String headImage = "";
        public double balance;
        public int points;
        public long packageEnd;
        /** scratch cards not yet drawn (bought with gold, given with packages; drawn in ggk/getggk) */
        public int scratchCards;
        public final long created = System.currentTimeMillis();

        Account(String mobile, String password) {
            this.mobile = mobile;
            this.password = password;
            this.nickname = mobile;
        }
    }

    /** A money or gold movement, listed in the bills and the gold history. */
    public static class Transaction {
        public final String mobile;
        public final String kind;
        public final String desc;
        public final double amount;
        public final long time = System.currentTimeMillis();

        Transaction(String mobile, String kind, String desc, double amount) {
            this.mobile = mobile;
            this.kind = kind;
            this.desc = desc;
            this.amount = amount;
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** mobile number -> the last code "sent" to it (tests and the start command read it here) */
    public final Map<String, String> sentCodes = new LinkedHashMap<>();
    public final List<Transaction> transactions = new ArrayList<>();
    /** draws, codes and ids come from this seeded generator, so runs repeat */
    public final Random random = new Random(20161217L);
    public final JsonObject seed;

    Store(JsonObject seed) {
        this.seed = seed;
    }

    static final String[] SEED_FILES = {"account", "net", "package", "gold", "duobao", "discover"};

    static Store fromSeed() throws IOException {
        JsonObject all = new JsonObject();
        for (String name : SEED_FILES) {
            try (InputStream in = Store.class.getResourceAsStream("seed/" + name + ".json")) {
                if (in == null) throw new IOException("stubserver/seed/" + name + ".json not on the class path");
                JsonObject part = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                part.entrySet().forEach(e -> all.add(e.getKey(), e.getValue()));
            }
        }
        return new Store(all);
    }

    /** A list from the seed file (a copy, so a caller may change it). */
    public JsonArray seedList(String name) {
        JsonArray list = seed.getAsJsonArray(name);
        return list == null ? new JsonArray() : list.deepCopy();
    }

    public Account addAccount(String mobile, String password) {
        Account a = new Account(mobile, password);
        accounts.put(mobile, a);
        return a;
    }

    /** A six-digit code "sent" to the number, kept in sentCodes. */
    public String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(mobile, code);
        return code;
    }

    /** An amount in yuan rounded to the cent. */
    public static double cents(double yuan) {
        return Math.round(yuan * 100) / 100.0;
    }

    /** The MD5 of the text's UTF-8 bytes, as lower-case hex. */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void record(Account a, String kind, String desc, double amount) {
        transactions.add(new Transaction(a.mobile, kind, desc, amount));
    }
}
