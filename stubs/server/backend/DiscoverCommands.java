// Stands in for the shop backend's commands of the discover tab: shop dynamics, activities, shops, reports, messages.
package backend;

import com.dorbebex.shopex.app.dto.BaseOut;
import com.dorbebex.shopex.app.dto.PageIn;
import com.dorbebex.shopex.app.dto.PageOut;
import com.dorbebex.shopex.app.dto.portal.ActivityDtailsIn;
import com.dorbebex.shopex.app.dto.portal.ActivityDtailsOut;
import com.dorbebex.shopex.app.dto.portal.AttentionShopIn;
import com.dorbebex.shopex.app.dto.portal.AttentionShopOut;
import com.dorbebex.shopex.app.dto.portal.LatestActivityIn;
import com.dorbebex.shopex.app.dto.portal.LatestActivityOut;
import com.dorbebex.shopex.app.dto.portal.PayAttentionToIn;
import com.dorbebex.shopex.app.dto.portal.PayAttentionToOut;
import com.dorbebex.shopex.app.dto.portal.PraisPersonIn;
import com.dorbebex.shopex.app.dto.portal.PraisPersonOut;
import com.dorbebex.shopex.app.dto.portal.ReportActivityIn;
import com.dorbebex.shopex.app.dto.portal.ReportActivityOut;
import com.dorbebex.shopex.app.dto.portal.ReportContentOut;
import com.dorbebex.shopex.app.dto.portal.SharePersonIn;
import com.dorbebex.shopex.app.dto.portal.SharePersonOut;
import com.dorbebex.shopex.app.dto.portal.ShopActivityListIn;
import com.dorbebex.shopex.app.dto.portal.ShopActivityListOut;
import com.dorbebex.shopex.app.dto.portal.ShopDetailsPersonIn;
import com.dorbebex.shopex.app.dto.portal.ShopDetailsPersonOut;
import com.dorbebex.shopex.app.dto.shop.ModifyShopMessageStateIn;
import com.dorbebex.shopex.app.dto.shop.ModifyShopMessageStateOut;
import com.dorbebex.shopex.app.dto.shop.QueryShopMessageListIn;
import com.dorbebex.shopex.app.dto.shop.QueryShopMessageListOut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import backend.Store.Account;
import backend.Store.Activity;
import backend.Store.Shop;

public class DiscoverCommands extends CommandGroup {

    /** What a shop has beyond Store.Shop. */
    static class ShopExtra {
        long id;
        String shopType;
        String redPoints;
        String exchangeRate;
    }

    /** What an activity has beyond Store.Activity: its pictures and the gifts it offers. */
    static class ActivityExtra {
        long id;
        List<String> images = new ArrayList<String>();
        List<ActivityDtailsOut.AreaInfo> gifts = new ArrayList<ActivityDtailsOut.AreaInfo>();
    }

    /** A like or a share of an activity by a user. */
    static class Mark {
        long userId;
        long activityId;
        String date;
    }

    public static class Report {
        public long userId;
        public long activityId;
        public String content;
        public String date;
    }

    /** A shop's message to a user; isRead "1" unread, "2" read. */
    public static class Message {
        public long id;
        public long userId;
        public long companyId;
        public String title;
        public String content;
        public String sendDate;
        public String isRead;
    }

    public static class Seed {
        List<ShopExtra> shops = new ArrayList<ShopExtra>();
        List<ActivityExtra> activities = new ArrayList<ActivityExtra>();
        List<Mark> praises = new ArrayList<Mark>();
        List<Mark> shares = new ArrayList<Mark>();
        List<ReportContentOut.AreaInfo> reasons = new ArrayList<ReportContentOut.AreaInfo>();
        public List<Report> reports = new ArrayList<Report>();
        public List<Message> messages = new ArrayList<Message>();
    }

    public final Seed db = seed("discover.json", Seed.class);

    @Override
    BaseOut run(Store st, String cmd, String data) throws Exception {
        switch (cmd) {
            case "latestActivity": {
                LatestActivityIn in = gson.fromJson(data, LatestActivityIn.class);
                Account a = st.account(in.userId);
                List<Activity> all = newestFirst(st.activities);
                LatestActivityOut out = ok(new LatestActivityOut(), "查询成功");
                for (Activity act : page(all, in, out)) {
                    Shop shop = shop(st, act.companyId);
                    LatestActivityOut.AreaInfo row = new LatestActivityOut.AreaInfo();
                    row.activityId = String.valueOf(act.id);
                    row.flag = flag(a, act);
                    row.imageUrl = act.imageUrl;
                    row.activityDate = act.date;
                    row.activityTitle = act.title;
                    row.activityPresent = act.present;
                    row.praiseNum = String.valueOf(count(db.praises, act.id));
                    row.shareNum = String.valueOf(count(db.shares, act.id));
                    row.shopName = shop.name + "|" + shop.id;
                    row.companyId = String.valueOf(shop.id);
                    out.content.add(row);
                }
                return out;
            }
            case "attentionShop": {
                AttentionShopIn in = gson.fromJson(data, AttentionShopIn.class);
                Account a = st.account(in.userId);
                if (a == null) return fail(new AttentionShopOut(), "请先登录");
                List<Shop> followed = new ArrayList<Shop>();
                for (Store.Follow f : st.follows) {
                    if (f.userId == a.accountId && shop(st, f.companyId) != null) followed.add(shop(st, f.companyId));
                }
                AttentionShopOut out = ok(new AttentionShopOut(), "查询成功");
                for (Shop shop : page(followed, in, out)) {
                    AttentionShopOut.AreaInfo row = new AttentionShopOut.AreaInfo();
                    row.companyId = String.valueOf(shop.id);
                    row.shopName = shop.name;
                    row.shopMobile = shop.mobile;
                    row.redPoints = extra(shop.id).redPoints;
                    row.longitude = shop.longitude;
                    row.latitude = shop.latitude;
                    row.imageUrl = shop.imageUrl;
                    row.shopUrl = shop.address;
                    for (Activity act : newestFirst(st.activities)) {
                        if (act.companyId == shop.id) {
                            row.activityTitle = act.title;
                            break;
                        }
                    }
                    out.content.add(row);
                }
                return out;
            }
            case "activityDtails": {
                ActivityDtailsIn in = gson.fromJson(data, ActivityDtailsIn.class);
                Activity act = activity(st, in.activityId);
                if (act == null) return fail(new ActivityDtailsOut(), "活动不存在");
                Shop shop = shop(st, act.companyId);
                Account a = st.account(in.userId);
                ActivityDtailsOut out = ok(new ActivityDtailsOut(), "查询成功");
                out.activityId = String.valueOf(act.id);
                out.companyId = String.valueOf(shop.id);
                out.imageUrl = shop.imageUrl;
                out.shopName = shop.name;
                out.shopUrl = shop.address;
                out.shopMobile = shop.mobile;
                out.longitude = shop.longitude;
                out.latitude = shop.latitude;
                out.exchangeRate = extra(shop.id).exchangeRate;
                out.activityTitle = act.title;
                out.activityPresent = act.present;
                out.activityDate = act.date;
                out.praiseNum = String.valueOf(count(db.praises, act.id));
                out.shareNum = String.valueOf(count(db.shares, act.id));
                out.isPraise = a != null && mark(db.praises, a.accountId, act.id) != null ? "1" : "0";
                ActivityExtra x = extra(act);
                for (String image : x.images) {
                    ActivityDtailsOut.ActivityInfo info = new ActivityDtailsOut.ActivityInfo();
                    info.activityImage = image;
                    out.activityInfos.add(info);
                }
                out.areaInfos.addAll(x.gifts);
                return out;
            }
            case "praisPerson": {
                // the app sends CancelFlag "1" for a like and never cancels one
                PraisPersonIn in = gson.fromJson(data, PraisPersonIn.class);
                Account a = st.account(in.userId);
                Activity act = activity(st, in.activityId);
                if (a == null) return fail(new PraisPersonOut(), "请先登录");
                if (act == null) return fail(new PraisPersonOut(), "活动不存在");
                if (mark(db.praises, a.accountId, act.id) != null) return fail(new PraisPersonOut(), "您已赞过");
                db.praises.add(newMark(a, act));
                return ok(new PraisPersonOut(), "点赞成功");
            }
            case "sharePerson": {
                // companyId carries the activity id
                SharePersonIn in = gson.fromJson(data, SharePersonIn.class);
                Account a = st.account(in.userId);
                Activity act = activity(st, in.companyId);
                if (a == null) return fail(new SharePersonOut(), "请先登录");
                if (act == null) return fail(new SharePersonOut(), "活动不存在");
                db.shares.add(newMark(a, act));
                return ok(new SharePersonOut(), "分享成功");
            }
            case "reportContent": {
                ReportContentOut out = ok(new ReportContentOut(), "查询成功");
                out.areaInfos.addAll(db.reasons);
                return out;
            }
            case "reportActivity": {
                ReportActivityIn in = gson.fromJson(data, ReportActivityIn.class);
                Account a = st.account(in.userId);
                Activity act = activity(st, in.activityId);
                if (a == null) return fail(new ReportActivityOut(), "请先登录");
                if (act == null) return fail(new ReportActivityOut(), "活动不存在");
                boolean known = false;
                for (ReportContentOut.AreaInfo reason : db.reasons) {
                    known |= reason.name.equals(in.content);
                }
                if (!known) return fail(new ReportActivityOut(), "请选择举报原因");
                Report r = new Report();
                r.userId = a.accountId;
                r.activityId = act.id;
                r.content = in.content;
                r.date = Store.now();
                db.reports.add(r);
                return ok(new ReportActivityOut(), "举报成功");
            }
            case "shopDetailsPerson": {
                ShopDetailsPersonIn in = gson.fromJson(data, ShopDetailsPersonIn.class);
                Shop shop = shop(st, in.companyId);
                if (shop == null) return fail(new ShopDetailsPersonOut(), "店铺不存在");
                ShopDetailsPersonOut out = ok(new ShopDetailsPersonOut(), "查询成功");
                out.companyId = String.valueOf(shop.id);
                out.imageUrl = shop.imageUrl;
                out.shopName = shop.name;
                out.shopType = extra(shop.id).shopType;
                out.shopUrl = shop.address;
                out.shopMobile = shop.mobile;
                out.longitude = shop.longitude;
                out.latitude = shop.latitude;
                out.payAttention = follow(st, st.account(in.userId), shop) != null ? "1" : "0";
                return out;
            }
            case "shopActivityList": {
                // one row a day, newest first, with that day's activities
                ShopActivityListIn in = gson.fromJson(data, ShopActivityListIn.class);
                Shop shop = shop(st, in.companyId);
                if (shop == null) return fail(new ShopActivityListOut(), "店铺不存在");
                List<ShopActivityListOut.AreaInfo> days = new ArrayList<ShopActivityListOut.AreaInfo>();
                String day = null;
                for (Activity act : newestFirst(st.activities)) {
                    if (act.companyId != shop.id) continue;
                    if (!act.date.substring(0, 10).equals(day)) {
                        day = act.date.substring(0, 10);
                        ShopActivityListOut.AreaInfo row = new ShopActivityListOut.AreaInfo();
                        row.activityMonth = Integer.parseInt(day.substring(5, 7)) + "月";
                        row.activiyDay = day.substring(8, 10);
                        days.add(row);
                    }
                    ShopActivityListOut.AreaInfo.ActivityList item = new ShopActivityListOut.AreaInfo.ActivityList();
                    item.activityId = String.valueOf(act.id);
                    item.flag = flag(st.account(in.userId), act);
                    item.imageUrl = act.imageUrl;
                    item.activityTitle = act.title;
                    item.activityPresent = act.present;
                    item.praiseNum = String.valueOf(count(db.praises, act.id));
                    item.shareNum = String.valueOf(count(db.shares, act.id));
                    days.get(days.size() - 1).mysdf.add(item);
                }
                ShopActivityListOut out = ok(new ShopActivityListOut(), "查询成功");
                out.content.addAll(page(days, in, out));
                return out;
            }
            case "payAttentionTo": {
                PayAttentionToIn in = gson.fromJson(data, PayAttentionToIn.class);
                Account a = st.account(in.userId);
                Shop shop = shop(st, in.companyId);
                if (a == null) return fail(new PayAttentionToOut(), "请先登录");
                if (shop == null) return fail(new PayAttentionToOut(), "店铺不存在");
                Store.Follow f = follow(st, a, shop);
                if ("1".equals(in.payAttention)) {
                    if (f == null) {
                        f = new Store.Follow();
                        f.userId = a.accountId;
                        f.companyId = shop.id;
                        f.date = Store.now();
                        st.follows.add(f);
                    }
                } else if ("0".equals(in.payAttention)) {
                    st.follows.remove(f);
                } else {
                    return fail(new PayAttentionToOut(), "参数错误");
                }
                PayAttentionToOut out = ok(new PayAttentionToOut(), "1".equals(in.payAttention) ? "关注成功" : "已取消关注");
                out.flag = in.payAttention;
                return out;
            }
            case "queryShopMessageList": {
                QueryShopMessageListIn in = gson.fromJson(data, QueryShopMessageListIn.class);
                String bad = Commands.check(in);
                if (bad != null) return fail(new QueryShopMessageListOut(), bad);
                Account a = st.account(in.accountId);
                if (a == null) return fail(new QueryShopMessageListOut(), "用户不存在");
                List<Message> mine = new ArrayList<Message>();
                for (Message m : db.messages) {
                    if (m.userId == a.accountId) mine.add(m);
                }
                Collections.sort(mine, new Comparator<Message>() {
                    @Override
                    public int compare(Message x, Message y) {
                        return y.sendDate.compareTo(x.sendDate);
                    }
                });
                QueryShopMessageListOut out = ok(new QueryShopMessageListOut(), "查询成功");
                for (Message m : page(mine, in, out)) {
                    QueryShopMessageListOut.ShopMessageInfo row = new QueryShopMessageListOut.ShopMessageInfo();
                    row.messageId = String.valueOf(m.id);
                    row.title = m.title;
                    row.content = m.content;
                    row.sendDate = m.sendDate;
                    row.isRead = m.isRead;
                    out.content.add(row);
                }
                return out;
            }
            case "modifyShopMessageState": {
                // messageId may name several messages: "id1;id2"
                ModifyShopMessageStateIn in = gson.fromJson(data, ModifyShopMessageStateIn.class);
                String bad = Commands.check(in);
                if (bad != null) return fail(new ModifyShopMessageStateOut(), bad);
                Account a = st.account(in.accountId);
                if (a == null) return fail(new ModifyShopMessageStateOut(), "用户不存在");
                List<Message> marked = new ArrayList<Message>();
                for (String id : in.messageId.split(";")) {
                    Message found = null;
                    for (Message m : db.messages) {
                        if (m.userId == a.accountId && String.valueOf(m.id).equals(id.trim())) found = m;
                    }
                    if (found == null) return fail(new ModifyShopMessageStateOut(), "消息不存在");
                    marked.add(found);
                }
                for (Message m : marked) {
                    m.isRead = "2";
                }
                return ok(new ModifyShopMessageStateOut(), "已读");
            }
            default:
                return null;
        }
    }

    /** The page asked for (pageNumber from 1; pageSize 0 means a default of 20); sets total and totalPage. */
    private static <T> List<T> page(List<T> all, PageIn in, PageOut<?> out) {
        int size = in.pageSize > 0 ? in.pageSize : 20;
        int number = Math.max(in.pageNumber, 1);
        out.total = all.size();
        out.totalPage = (all.size() + size - 1) / size;
        int from = Math.min((number - 1) * size, all.size());
        return new ArrayList<T>(all.subList(from, Math.min(from + size, all.size())));
    }

    private static List<Activity> newestFirst(List<Activity> activities) {
        List<Activity> list = new ArrayList<Activity>(activities);
        Collections.sort(list, new Comparator<Activity>() {
            @Override
            public int compare(Activity x, Activity y) {
                return y.date.compareTo(x.date);
            }
        });
        return list;
    }

    private static Shop shop(Store st, Object id) {
        for (Shop s : st.shops) {
            if (String.valueOf(s.id).equals(String.valueOf(id))) return s;
        }
        return null;
    }

    private static Activity activity(Store st, String id) {
        for (Activity act : st.activities) {
            if (String.valueOf(act.id).equals(id)) return act;
        }
        return null;
    }

    private static Store.Follow follow(Store st, Account a, Shop shop) {
        for (Store.Follow f : st.follows) {
            if (a != null && f.userId == a.accountId && f.companyId == shop.id) return f;
        }
        return null;
    }

    private ShopExtra extra(long shopId) {
        for (ShopExtra x : db.shops) {
            if (x.id == shopId) return x;
        }
        return new ShopExtra();
    }

    private ActivityExtra extra(Activity act) {
        for (ActivityExtra x : db.activities) {
            if (x.id == act.id) return x;
        }
        return new ActivityExtra();
    }

    /** "1" for an activity the user has not seen in the dynamics yet. */
    private static String flag(Account a, Activity act) {
        return a != null && (a.seenAt == null || act.date.compareTo(a.seenAt) > 0) ? "1" : "0";
    }

    private static int count(List<Mark> marks, long activityId) {
        int n = 0;
        for (Mark m : marks) {
            if (m.activityId == activityId) n++;
        }
        return n;
    }

    private static Mark mark(List<Mark> marks, long userId, long activityId) {
        for (Mark m : marks) {
            if (m.userId == userId && m.activityId == activityId) return m;
        }
        return null;
    }

    private static Mark newMark(Account a, Activity act) {
        Mark m = new Mark();
        m.userId = a.accountId;
        m.activityId = act.id;
        m.date = Store.now();
        return m;
    }
}
