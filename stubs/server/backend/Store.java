// Stands in for the shop backend's database (the backend cannot be had): an in-memory store,
// seeded from seed.json and then changed by the requests. Tests may read and change it directly.
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    public static class Area {
        public long id;
        public long parentId;
        public String name;
    }

    public static class Account {
        public long accountId;
        public String username;
        public String mobile;
        public String password;      // login password, null = not set
        public String payPassword;   // pay (order) password, null = not set
        public String name;
        public String sex;
        public String birthday;
        public String cardNum;
        public Long areaId;
        public String address;
        public String imgurl;
        public String memberLevelId;
        public long points;
        public long beans;
        public String invitationCode;
        public String inviterCode;
        public String linshi;
        public String userComplete;
        public String roleId;
        public String personId;
        public String scanspan;
        public String seenAt;        // last time the user looked at the shop dynamics
    }

    public static class Shop {
        public long id;
        public String name;
        public String mobile;
        public String imageUrl;
        public String address;
        public String longitude;
        public String latitude;
    }

    public static class Activity {
        public long id;
        public long companyId;
        public String title;
        public String present;
        public String date;
        public String imageUrl;
    }

    public static class Follow {
        public long userId;
        public long companyId;
        public String date;
    }

    public static class Captcha {
        public String id;
        public String phone;
        public String type;
        public String code;
        public boolean used;
    }

    /** The newest client release, per platform and source. */
    public static class AppVersion {
        public String platform;
        public String source;
        public String verCode;
        public String fileSize;
        public String downloadUrl;
        public String forceUpdate;
    }

    /** A delivery address of a user; the default one is used for orders and prizes. */
    public static class Address {
        public long id;
        public long userId;
        public String consignee;
        public String phone;
        public Long areaId;
        public String address;
        public String zipCode;
        public String isDefault;    // "1" default, "0" not
    }

    /** One change of a user's points: "income" (credits received) or "expenditure" (spent). */
    public static class LedgerEntry {
        public long id;
        public long userId;
        public String kind;
        public long points;
        public Long companyId;
        public String orderId;
        public String name;
        public String detail;
        public String date;
        public String grantId;
        public String isReview;     // income rows: "0" not reviewed yet, "1" reviewed
    }

    public static class Coordinate {
        public long userId;
        public String latitude;
        public String longitude;
        public String time;
    }

    public static class StoredFile {
        public String id;
        public String name;
        public String fileType;
        public String base64;        // seed only
        public transient byte[] bytes;
    }

    public List<Area> areas = new ArrayList<Area>();
    public List<Account> accounts = new ArrayList<Account>();
    public List<Shop> shops = new ArrayList<Shop>();
    public List<Activity> activities = new ArrayList<Activity>();
    public List<Follow> follows = new ArrayList<Follow>();
    public Map<String, StoredFile> files = new LinkedHashMap<String, StoredFile>();
    public List<Captcha> captchas = new ArrayList<Captcha>();
    public List<Coordinate> coordinates = new ArrayList<Coordinate>();
    public List<AppVersion> versions = new ArrayList<AppVersion>();
    public List<Address> addresses = new ArrayList<Address>();
    public List<LedgerEntry> ledger = new ArrayList<LedgerEntry>();
    public Map<String, Long> sessions = new LinkedHashMap<String, Long>();
    /** Commands that a test makes fail, as when the backend cannot answer them. */
    public Set<String> failing = new HashSet<String>();

    /** The commands of each part of the app, each with its own state and seed (see CommandGroup). */
    public transient List<CommandGroup> groups = new ArrayList<CommandGroup>();

    /** The group of that class, for a test to read its state. */
    public synchronized <T extends CommandGroup> T group(Class<T> type) {
        for (CommandGroup g : groups) {
            if (type.isInstance(g)) return type.cast(g);
        }
        throw new IllegalArgumentException("no group " + type.getName());
    }

    static Store load() {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            Store s = new Gson().fromJson(r, Store.class);
            for (StoredFile f : s.files.values()) {
                f.bytes = Base64.getDecoder().decode(f.base64);
            }
            s.groups = CommandGroup.all();
            return s;
        } catch (Exception e) {
            throw new RuntimeException("cannot read /seed.json", e);
        }
    }

    /** Back to the seed: every collection as seed.json gives it. */
    synchronized void reset() {
        Store seed = load();
        try {
            for (Field f : Store.class.getFields()) {
                f.set(this, f.get(seed));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public synchronized Account account(String userId) {
        for (Account a : accounts) {
            if (String.valueOf(a.accountId).equals(userId)) return a;
        }
        return null;
    }

    /** By username or mobile. */
    public synchronized Account accountByName(String name) {
        if (name == null || name.isEmpty()) return null;
        for (Account a : accounts) {
            if (name.equals(a.username) || name.equals(a.mobile)) return a;
        }
        return null;
    }

    /** The latest captcha made for that phone and type, or null. */
    public synchronized Captcha captcha(String phone, String type) {
        for (int i = captchas.size() - 1; i >= 0; i--) {
            Captcha c = captchas.get(i);
            if (c.phone.equals(phone) && c.type.equals(type)) return c;
        }
        return null;
    }

    public synchronized List<Coordinate> coordinates(long userId) {
        List<Coordinate> list = new ArrayList<Coordinate>();
        for (Coordinate c : coordinates) {
            if (c.userId == userId) list.add(c);
        }
        return list;
    }

    /** The user's default address, else the first, else null. */
    public synchronized Address defaultAddress(long userId) {
        Address first = null;
        for (Address a : addresses) {
            if (a.userId != userId) continue;
            if ("1".equals(a.isDefault)) return a;
            if (first == null) first = a;
        }
        return first;
    }

    /** Adds a ledger row and changes the user's points by it. */
    public synchronized LedgerEntry book(Account a, String kind, long points, String name) {
        LedgerEntry e = new LedgerEntry();
        e.id = ledger.size() + 1;
        e.userId = a.accountId;
        e.kind = kind;
        e.points = points;
        e.name = name;
        e.date = now();
        ledger.add(e);
        a.points += "income".equals(kind) ? points : -points;
        return e;
    }

    public synchronized Area area(Long id) {
        for (Area a : areas) {
            if (id != null && a.id == id) return a;
        }
        return null;
    }

    /** "province city district" of an area id, "" when unknown. */
    public synchronized String areaFullName(Long id) {
        String s = "";
        for (Area a = area(id); a != null; a = area(a.parentId)) {
            s = s.isEmpty() ? a.name : a.name + " " + s;
        }
        return s;
    }
}
