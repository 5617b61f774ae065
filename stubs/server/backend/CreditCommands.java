// Stands in for the shop backend's commands of credits and beans: credit grants, shop reviews, bean exchange, statements.
package backend;

import com.dorbebex.shopex.app.dto.BaseOut;
import com.dorbebex.shopex.app.dto.PageIn;
import com.dorbebex.shopex.app.dto.PageOut;
import com.dorbebex.shopex.app.dto.portal.CustomerExchangeGamesBeansIn;
import com.dorbebex.shopex.app.dto.portal.CustomerExchangeGamesBeansOut;
import com.dorbebex.shopex.app.dto.portal.CustomerReceivePointsAllIn;
import com.dorbebex.shopex.app.dto.portal.CustomerReceivePointsAllOut;
import com.dorbebex.shopex.app.dto.portal.CustomerReceivePointsIn;
import com.dorbebex.shopex.app.dto.portal.CustomerReceivePointsListIn;
import com.dorbebex.shopex.app.dto.portal.CustomerReceivePointsListOut;
import com.dorbebex.shopex.app.dto.portal.CustomerReceivePointsOut;
import com.dorbebex.shopex.app.dto.portal.ExpenditurePointsIn;
import com.dorbebex.shopex.app.dto.portal.ExpenditurePointsOut;
import com.dorbebex.shopex.app.dto.portal.IncomePointsIn;
import com.dorbebex.shopex.app.dto.portal.IncomePointsOut;
import com.dorbebex.shopex.app.dto.portal.ProtalNumberQuantityOut;
import com.dorbebex.shopex.app.dto.portal.ShopReviewIn;
import com.dorbebex.shopex.app.dto.portal.ShopReviewOut;

import java.util.ArrayList;
import java.util.List;

import backend.Store.Account;
import backend.Store.LedgerEntry;

public class CreditCommands extends CommandGroup {

    /** Credits a shop gives a user: pending until the user collects them, then reviewable once. */
    public static class Grant {
        public String id;
        public long userId;
        public long companyId;
        public long points;
        public String date;
        public String receivedAt;   // null while pending
        public boolean reviewed;
    }

    /** A user's review of a shop, written after collecting one of its grants. */
    public static class Review {
        public long userId;
        public long companyId;
        public String grantId;
        public String score;
        public String content;
        public String isShow;       // "0" shown to others, "1" not
        public String date;
    }

    /** A bean exchange made before the seed's time (its ledger row). */
    public static class Exchange {
        public long userId;
        public long points;
        public String date;
    }

    public static class Seed {
        public List<Grant> grants = new ArrayList<Grant>();
        public List<Review> reviews = new ArrayList<Review>();
        public List<Exchange> exchanges = new ArrayList<Exchange>();
    }

    public final List<Grant> grants;
    public final List<Review> reviews;
    private final List<Exchange> exchanges;
    private boolean booked;

    CreditCommands() {
        Seed seed = seed("credit.json", Seed.class);
        grants = seed.grants;
        reviews = seed.reviews;
        exchanges = seed.exchanges;
    }

    @Override
    BaseOut run(Store st, String cmd, String data) throws Exception {
        switch (cmd) {
            case "customerReceivePointsList": {
                CustomerReceivePointsListIn in = gson.fromJson(data, CustomerReceivePointsListIn.class);
                CustomerReceivePointsListOut out = new CustomerReceivePointsListOut();
                Account a = st.account(in.userId);
                if (a == null) return fail(out, "用户不存在");
                List<Grant> pending = new ArrayList<Grant>();
                for (Grant g : grants) {
                    if (g.userId == a.accountId && g.receivedAt == null) pending.add(g);
                }
                pending.sort((x, y) -> y.date.compareTo(x.date));
                for (Grant g : page(pending, in, out)) {
                    CustomerReceivePointsListOut.AreaInfo row = new CustomerReceivePointsListOut.AreaInfo();
                    row.id = g.id;
                    row.shopName = shop(st, g.companyId).name;
                    row.jifenNum = String.valueOf(g.points);
                    row.dateName = g.date;
                    out.content.add(row);
                }
                return ok(out, "查询成功");
            }
            case "customerReceivePoints": {
                CustomerReceivePointsIn in = gson.fromJson(data, CustomerReceivePointsIn.class);
                CustomerReceivePointsOut out = new CustomerReceivePointsOut();
                Account a = st.account(in.userId);
                if (a == null) return fail(out, "用户不存在");
                Grant g = grant(a, in.accountPointsToMemberId);
                if (g == null) return fail(out, "没有这笔待领取积分");
                if (g.receivedAt != null) return fail(out, "该积分已领取");
                boolean reviewedShop = reviewedShop(a, g);
                receive(st, a, g, reviewedShop);
                Store.Shop shop = shop(st, g.companyId);
                out.shopImgUrl = shop.imageUrl;
                out.shopName = shop.name;
                out.complayId = String.valueOf(g.companyId);
                out.lingquNum = String.valueOf(g.points);
                out.assess = reviewedShop ? "1" : "0";
                return ok(out, "领取成功");
            }
            case "customerReceivePointsAll": {
                CustomerReceivePointsAllOut out = new CustomerReceivePointsAllOut();
                Account a = st.account(gson.fromJson(data, CustomerReceivePointsAllIn.class).userId);
                if (a == null) return fail(out, "用户不存在");
                int n = 0;
                long total = 0;
                for (Grant g : grants) {
                    if (g.userId != a.accountId || g.receivedAt != null) continue;
                    receive(st, a, g, reviewedShop(a, g));
                    n++;
                    total += g.points;
                }
                if (n == 0) return fail(out, "暂无待领取积分");
                out.lingJinfen = String.valueOf(n);
                out.zongJifen = String.valueOf(total);
                return ok(out, "成功领取" + total + "积分");
            }
            case "shopReview": {
                ShopReviewIn in = gson.fromJson(data, ShopReviewIn.class);
                ShopReviewOut out = new ShopReviewOut();
                Account a = st.account(in.userId);
                if (a == null) return fail(out, "用户不存在");
                Grant g = grant(a, in.accountPointsToMemberId);
                if (g == null || g.receivedAt == null || !String.valueOf(g.companyId).equals(in.companyId)) {
                    return fail(out, "没有可评价的领取记录");
                }
                if (g.reviewed) return fail(out, "该记录已评价");
                if (in.content == null || in.content.trim().isEmpty()) return fail(out, "评论内容不能为空！");
                Review r = new Review();
                r.userId = a.accountId;
                r.companyId = g.companyId;
                r.grantId = g.id;
                r.score = in.scrore;
                r.content = in.content;
                r.isShow = in.isShow;
                r.date = Store.now();
                reviews.add(r);
                g.reviewed = true;
                for (LedgerEntry e : ledger(st)) {
                    if (g.id.equals(e.grantId)) e.isReview = "1";
                }
                return ok(out, "评价成功");
            }
            case "customerExchangeGamesBeans": {
                CustomerExchangeGamesBeansIn in = gson.fromJson(data, CustomerExchangeGamesBeansIn.class);
                CustomerExchangeGamesBeansOut out = new CustomerExchangeGamesBeansOut();
                out.cutomernum = "2"; // a refusal closes the dialog, but for a wrong password
                Account a = st.account(in.userId);
                if (a == null) return fail(out, "用户不存在");
                if (a.payPassword == null) return fail(out, "请先设置支付密码!");
                if (!a.payPassword.equals(in.password)) {
                    out.cutomernum = "3";
                    return fail(out, "支付密码错误，请重新输入");
                }
                long points;
                try {
                    points = Long.parseLong(in.points);
                } catch (NumberFormatException e) {
                    return fail(out, "请输入兑换积分数量");
                }
                if (points <= 0 || points % 10 != 0) return fail(out, "输入积分必须是10的倍数");
                if (points > a.points) return fail(out, "剩余积分不足");
                LedgerEntry e = book(st, a, "expenditure", points, "兑换幸运豆");
                e.detail = points + "积分兑换" + points / 10 + "幸运豆";
                a.beans += points / 10;
                out.cutomernum = "1";
                return ok(out, "兑换成功");
            }
            case "incomePoints": {
                IncomePointsIn in = gson.fromJson(data, IncomePointsIn.class);
                IncomePointsOut out = new IncomePointsOut();
                Account a = st.account(in.userId);
                if (a == null) return fail(out, "用户不存在");
                for (LedgerEntry e : page(rows(st, a, "income"), in, out)) {
                    IncomePointsOut.AreaInfo row = new IncomePointsOut.AreaInfo();
                    Store.Shop shop = e.companyId == null ? null : shop(st, e.companyId);
                    row.shopImgUrl = shop == null ? "" : shop.imageUrl;
                    row.points = String.valueOf(e.points);
                    row.companyName = e.name;
                    row.createDate = e.date;
                    row.companyId = e.companyId == null ? null : String.valueOf(e.companyId);
                    row.sorseType = e.detail;
                    row.jiluId = e.grantId;
                    row.isReview = e.isReview;
                    out.content.add(row);
                }
                return ok(out, out.content.isEmpty() ? "暂无积分记录" : "查询成功");
            }
            case "expenditurePoints": {
                ExpenditurePointsIn in = gson.fromJson(data, ExpenditurePointsIn.class);
                ExpenditurePointsOut out = new ExpenditurePointsOut();
                Account a = st.account(in.userId);
                if (a == null) return fail(out, "用户不存在");
                for (LedgerEntry e : page(rows(st, a, "expenditure"), in, out)) {
                    ExpenditurePointsOut.AreaInfo row = new ExpenditurePointsOut.AreaInfo();
                    row.points = String.valueOf(e.points);
                    row.orderId = e.orderId;
                    row.name = e.name;
                    row.xiangqing = e.detail;
                    row.createDate = e.date;
                    out.content.add(row);
                }
                return ok(out, out.content.isEmpty() ? "暂无兑换记录" : "查询成功");
            }
            default:
                return null;
        }
    }

    /** The red dot on "collect credits": how many grants wait for the user; and how many gifts were received. */
    @Override
    void counts(Store st, Account a, ProtalNumberQuantityOut out) {
        int n = 0;
        for (Grant g : grants) {
            if (g.userId == a.accountId && g.receivedAt == null) n++;
        }
        out.lingJifen = String.valueOf(n);
        int gifts = 0;
        for (LedgerEntry e : rows(st, a, "income")) {
            if ("商家赠送".equals(e.detail)) gifts++;
        }
        out.songJifen = String.valueOf(gifts);
    }

    /** A shop the user has reviewed before asks for no new review. */
    private boolean reviewedShop(Account a, Grant g) {
        for (Review r : reviews) {
            if (r.userId == a.accountId && r.companyId == g.companyId) return true;
        }
        return false;
    }

    private Grant grant(Account a, String id) {
        for (Grant g : grants) {
            if (g.id.equals(id) && g.userId == a.accountId) return g;
        }
        return null;
    }

    private static Store.Shop shop(Store st, long id) {
        for (Store.Shop s : st.shops) {
            if (s.id == id) return s;
        }
        throw new IllegalStateException("no shop " + id);
    }

    private void receive(Store st, Account a, Grant g, boolean reviewed) {
        LedgerEntry e = book(st, a, "income", g.points, shop(st, g.companyId).name);
        g.receivedAt = e.date;
        g.reviewed = reviewed;
        grantRow(e, g);
    }

    private static void grantRow(LedgerEntry e, Grant g) {
        e.companyId = g.companyId;
        e.grantId = g.id;
        e.detail = "商家赠送";
        e.isReview = g.reviewed ? "1" : "0";
    }

    private LedgerEntry book(Store st, Account a, String kind, long points, String name) {
        ledger(st);
        return st.book(a, kind, points, name);
    }

    /**
     * The shared ledger, with the rows of this group's seed history (grants received and
     * exchanges made before the seed's time; the seed balances already hold them) added once.
     */
    private List<LedgerEntry> ledger(Store st) {
        if (!booked) {
            booked = true;
            for (Grant g : grants) {
                if (g.receivedAt == null) continue;
                grantRow(history(st, g.userId, "income", g.points, shop(st, g.companyId).name, g.receivedAt), g);
            }
            for (Exchange x : exchanges) {
                history(st, x.userId, "expenditure", x.points, "兑换幸运豆", x.date).detail =
                        x.points + "积分兑换" + x.points / 10 + "幸运豆";
            }
        }
        return st.ledger;
    }

    private static LedgerEntry history(Store st, long userId, String kind, long points, String name, String date) {
        LedgerEntry e = new LedgerEntry();
        e.id = st.ledger.size() + 1;
        e.userId = userId;
        e.kind = kind;
        e.points = points;
        e.name = name;
        e.date = date;
        st.ledger.add(e);
        return e;
    }

    /** The user's ledger rows of that kind, newest first. */
    private List<LedgerEntry> rows(Store st, Account a, String kind) {
        List<LedgerEntry> rows = new ArrayList<LedgerEntry>();
        for (LedgerEntry e : ledger(st)) {
            if (e.userId == a.accountId && kind.equals(e.kind)) rows.add(e);
        }
        rows.sort((x, y) -> x.date.equals(y.date) ? Long.compare(y.id, x.id) : y.date.compareTo(x.date));
        return rows;
    }

    /** One page of the rows (pageSize 20 when not given); sets the reply's total and totalPage. */
    private static <T> List<T> page(List<T> rows, PageIn in, PageOut<?> out) {
        int size = in.pageSize > 0 ? in.pageSize : 20;
        int number = Math.max(in.pageNumber, 1);
        out.total = rows.size();
        out.totalPage = (rows.size() + size - 1) / size;
        int from = Math.min((number - 1) * size, rows.size());
        return rows.subList(from, Math.min(from + size, rows.size()));
    }
}
