// Stands in for the shop backend's commands of the lucky draws: instances, entries, draws, prizes and prize orders.
package backend;

import com.dorbebex.shopex.app.dto.BaseOut;
import com.dorbebex.shopex.app.dto.portal.LotterySearchOrderByIn;
import com.dorbebex.shopex.app.dto.portal.LotterySearchOrderByOut;
import com.dorbebex.shopex.app.dto.portal.LuckyCustomerDeliveryIn;
import com.dorbebex.shopex.app.dto.portal.LuckyCustomerDeliveryOut;
import com.dorbebex.shopex.app.dto.portal.LuckyDetailsPageIn;
import com.dorbebex.shopex.app.dto.portal.LuckyDetailsPageOut;
import com.dorbebex.shopex.app.dto.portal.LuckyGetRewardIn;
import com.dorbebex.shopex.app.dto.portal.LuckyGetRewardOut;
import com.dorbebex.shopex.app.dto.portal.LuckyOrderListIn;
import com.dorbebex.shopex.app.dto.portal.LuckyOrderListOut;
import com.dorbebex.shopex.app.dto.portal.LuckyOrderLuckyListIn;
import com.dorbebex.shopex.app.dto.portal.LuckyOrderLuckyListOut;
import com.dorbebex.shopex.app.dto.portal.LuckyOrderRewardListIn;
import com.dorbebex.shopex.app.dto.portal.LuckyOrderRewardListOut;
import com.dorbebex.shopex.app.dto.portal.LuckyorderponisIn;
import com.dorbebex.shopex.app.dto.portal.LuckyorderponisOut;
import com.dorbebex.shopex.app.dto.portal.ProtalNumberQuantityOut;
import com.dorbebex.shopex.app.dto.portal.SaveLotteryPaperIn;
import com.dorbebex.shopex.app.dto.portal.SaveLotteryPaperOut;
import com.dorbebex.shopex.app.dto.portal.ViewLogisticsIn;
import com.dorbebex.shopex.app.dto.portal.ViewLogisticsOut;
import com.dorbebex.shopex.app.dto.PageIn;
import com.dorbebex.shopex.app.dto.PageOut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import backend.Store.Account;

public class LotteryCommands extends CommandGroup {

    static final String DETAIL_URL = "http://wap.mall.example/wap_lucky/lucky_detail.jhtml?instanceId=";
    static final long FIRST_NUMBER = 10000001L;

    /** A draw: a shop's product, a price in beans per draw and a number of draws; drawn once all are taken. */
    public static class Instance {
        public long id;
        public long companyId;
        public String categoryId;
        public String productName;
        public String imgUrl;
        public int price;
        public int total;
        public String createDate;
        public String drawDate;      // null until drawn
        public Long winnerUserId;
        public String winningNumber;
    }

    /** One user's part in one instance: the lucky numbers the user holds there. */
    public static class Entry {
        public long id;
        public long userId;
        public long instanceId;
        public List<String> numbers = new ArrayList<String>();
        public String date;
    }

    /** A claimed prize on its way to the winner: shouhuo "0" not shipped, "1" shipped, "2" received. */
    public static class PrizeOrder {
        public long id;
        public String sn;
        public long userId;
        public long instanceId;
        public String consignee;
        public String phone;
        public String areaName;
        public String address;
        public String shouhuo;
        public String date;
        public String shipDate;
        public String deliveryCorp;
        public String trackingNo;
    }

    public static class Seed {
        public List<Instance> instances = new ArrayList<Instance>();
        public List<Entry> entries = new ArrayList<Entry>();
        public List<PrizeOrder> prizeOrders = new ArrayList<PrizeOrder>();
    }

    public final Seed data = seed("lottery.json", Seed.class);
    private final Random random = new Random();

    @Override
    BaseOut run(Store st, String cmd, String json) throws Exception {
        switch (cmd) {
            case "lotterySearchOrderBy":
                return search(st, gson.fromJson(json, LotterySearchOrderByIn.class));
            case "luckyorderponis": {
                LuckyorderponisIn in = gson.fromJson(json, LuckyorderponisIn.class);
                Instance i = instance(in.insetanceId);
                if (i == null) return fail(new LuckyorderponisOut(), "该奖品不存在");
                LuckyorderponisOut out = ok(new LuckyorderponisOut(), "查询成功");
                out.pionts = String.valueOf(i.price);
                out.renci = String.valueOf(i.drawDate == null ? i.total - sold(i) : 0);
                return out;
            }
            case "saveLotteryPaper":
                return take(st, gson.fromJson(json, SaveLotteryPaperIn.class));
            case "luckyOrderList":
                return entries(st, gson.fromJson(json, LuckyOrderListIn.class));
            case "luckyOrderLuckyList":
                return toClaim(st, gson.fromJson(json, LuckyOrderLuckyListIn.class));
            case "luckyOrderRewardList":
                return prizeOrders(st, gson.fromJson(json, LuckyOrderRewardListIn.class));
            case "luckyGetReward":
                return claim(st, gson.fromJson(json, LuckyGetRewardIn.class));
            case "luckyDetailsPage": {
                LuckyDetailsPageIn in = gson.fromJson(json, LuckyDetailsPageIn.class);
                PrizeOrder o = order(in.userId, in.orderId);
                if (o == null) return fail(new LuckyDetailsPageOut(), "订单不存在");
                Instance i = instance(String.valueOf(o.instanceId));
                LuckyDetailsPageOut out = ok(new LuckyDetailsPageOut(), "查询成功");
                out.orderId = String.valueOf(o.id);
                out.imgUrl = i.imgUrl;
                out.name = o.consignee;
                out.mobile = o.phone;
                out.fullAreaName = o.areaName;
                out.address = o.address;
                out.shopname = i.productName;
                out.shopNum = "1";
                out.dingNumber = o.sn;
                out.shouhuo = o.shouhuo;
                out.orderDate = o.date;
                return out;
            }
            case "luckyCustomerDelivery": {
                LuckyCustomerDeliveryIn in = gson.fromJson(json, LuckyCustomerDeliveryIn.class);
                PrizeOrder o = order(in.userId, in.orderId);
                if (o == null) return fail(new LuckyCustomerDeliveryOut(), "订单不存在");
                if ("0".equals(o.shouhuo)) return fail(new LuckyCustomerDeliveryOut(), "商家尚未发货");
                if ("2".equals(o.shouhuo)) return fail(new LuckyCustomerDeliveryOut(), "该订单已确认收货");
                o.shouhuo = "2";
                return ok(new LuckyCustomerDeliveryOut(), "确认收货成功");
            }
            case "viewLogistics": {
                ViewLogisticsIn in = gson.fromJson(json, ViewLogisticsIn.class);
                PrizeOrder o = order(null, in.orderId);
                if (o == null) return null; // a gift order: the mall's
                if (!String.valueOf(o.userId).equals(in.userId)) return fail(new ViewLogisticsOut(), "订单不存在");
                if ("0".equals(o.shouhuo)) return fail(new ViewLogisticsOut(), "商家尚未发货");
                ViewLogisticsOut out = ok(new ViewLogisticsOut(), "查询成功");
                out.userId = in.userId;
                out.orderId = in.orderId;
                out.sn = o.sn;
                out.createDate = o.shipDate;
                out.deliveryCorp = o.deliveryCorp;
                out.trackingNo = o.trackingNo;
                return out;
            }
            default:
                return null;
        }
    }

    /** 寻宝记录: the user's entries still waiting for their draw; 领奖记录: the prizes won and not yet claimed. */
    @Override
    void counts(Store st, Account a, ProtalNumberQuantityOut out) {
        int open = 0;
        for (Entry e : data.entries) {
            if (e.userId == a.accountId && instance(String.valueOf(e.instanceId)).drawDate == null) open++;
        }
        out.luckyzhong = String.valueOf(open);
        out.luckyling = String.valueOf(unclaimed(a.accountId).size());
    }

    private BaseOut search(Store st, final LotterySearchOrderByIn in) {
        List<Instance> found = new ArrayList<Instance>();
        for (Instance i : data.instances) {
            if (i.drawDate != null) continue;
            if (!empty(in.categoryId) && !in.categoryId.equals(i.categoryId)) continue;
            if (!empty(in.productName) && !i.productName.contains(in.productName)) continue;
            found.add(i);
        }
        Comparator<Instance> order;
        if ("2".equals(in.orderBy)) {        // 人气: most draws taken first
            order = new Comparator<Instance>() {
                public int compare(Instance a, Instance b) { return sold(b) - sold(a); }
            };
        } else if ("3".equals(in.orderBy)) { // 进度: nearest to its draw first
            order = new Comparator<Instance>() {
                public int compare(Instance a, Instance b) { return percent(b) - percent(a); }
            };
        } else if ("4".equals(in.orderBy)) { // 剩余: fewest draws left first
            order = new Comparator<Instance>() {
                public int compare(Instance a, Instance b) { return (a.total - sold(a)) - (b.total - sold(b)); }
            };
        } else {                             // 默认: newest first
            order = new Comparator<Instance>() {
                public int compare(Instance a, Instance b) { return b.createDate.compareTo(a.createDate); }
            };
        }
        Collections.sort(found, order);
        LotterySearchOrderByOut out = ok(new LotterySearchOrderByOut(), "查询成功");
        for (Instance i : page(found, in, out, "没有找到相关奖品")) {
            LotterySearchOrderByOut.LotterySearchOrderBy row = new LotterySearchOrderByOut.LotterySearchOrderBy();
            row.id = String.valueOf(i.id);
            row.imgUrl = i.imgUrl;
            row.productName = i.productName;
            row.detailUrl = DETAIL_URL + i.id;
            row.percentPoints = String.valueOf(percent(i));
            row.progressRateOfDrawing = percent(i) + "%";
            row.attendTimes = String.valueOf(sold(i));
            row.remainingTimes = String.valueOf(i.total - sold(i));
            out.content.add(row);
        }
        return out;
    }

    /** Takes `number` draws of an instance for the user's beans; the instance is drawn once all are taken. */
    private BaseOut take(Store st, SaveLotteryPaperIn in) {
        SaveLotteryPaperOut out = new SaveLotteryPaperOut();
        Account a = st.account(in.userId);
        if (a == null) return fail(out, "用户不存在");
        if (a.payPassword == null) return fail(out, "请先设置支付密码");
        if (!a.payPassword.equals(in.password)) {
            out.statusOrder = "1";
            return fail(out, "支付密码错误");
        }
        Instance i = instance(in.instansId);
        if (i == null) return fail(out, "该奖品不存在");
        if (i.drawDate != null) return fail(out, "该奖品已揭晓");
        int count;
        try {
            count = Integer.parseInt(in.number);
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count < 1) return fail(out, "请选择寻宝次数");
        if (count > i.total - sold(i)) return fail(out, "剩余人次不足");
        if (a.beans < (long) count * i.price) return fail(out, "幸运豆不足");
        a.beans -= (long) count * i.price;
        Entry e = null;
        for (Entry x : data.entries) {
            if (x.userId == a.accountId && x.instanceId == i.id) e = x;
        }
        if (e == null) {
            e = new Entry();
            e.id = data.entries.size() + 1;
            e.userId = a.accountId;
            e.instanceId = i.id;
            data.entries.add(e);
        }
        e.date = Store.now();
        out.name = i.productName;
        for (int k = 0; k < count; k++) {
            String number = String.valueOf(FIRST_NUMBER + sold(i));
            e.numbers.add(number);
            SaveLotteryPaperOut.AreaInfo info = new SaveLotteryPaperOut.AreaInfo();
            info.detailsNum = i.productName + "|" + number;
            out.areaInfos.add(info);
        }
        out.statusOrder = String.valueOf(count);
        if (sold(i) == i.total) draw(i);
        return ok(out, "参与成功");
    }

    /** Draws one of the instance's numbers; its holder wins. */
    private void draw(Instance i) {
        i.winningNumber = String.valueOf(FIRST_NUMBER + random.nextInt(i.total));
        for (Entry e : data.entries) {
            if (e.instanceId == i.id && e.numbers.contains(i.winningNumber)) i.winnerUserId = e.userId;
        }
        i.drawDate = Store.now();
    }

    private BaseOut entries(Store st, LuckyOrderListIn in) {
        LuckyOrderListOut out = ok(new LuckyOrderListOut(), "查询成功");
        List<Entry> mine = new ArrayList<Entry>();
        for (Entry e : data.entries) {
            if (String.valueOf(e.userId).equals(in.userId)) mine.add(e);
        }
        newestFirst(mine);
        for (Entry e : page(mine, in, out, "暂无寻宝记录")) {
            Instance i = instance(String.valueOf(e.instanceId));
            LuckyOrderListOut.AreaInfo row = new LuckyOrderListOut.AreaInfo();
            row.orderId = String.valueOf(e.id);
            row.instanceId = String.valueOf(i.id);
            row.shopUrl = i.imgUrl;
            row.shopName = shopName(st, i);
            row.lingjiang = i.productName;
            row.allNumber = join(e.numbers);
            row.kaiStatus = i.drawDate == null ? "0" : "1";
            row.luckNumber = i.drawDate == null ? "" : i.winningNumber;
            row.winName = i.drawDate == null ? "" : winnerName(st, i);
            row.kaiDate = i.drawDate == null ? "" : i.drawDate;
            out.content.add(row);
        }
        return out;
    }

    private BaseOut toClaim(Store st, LuckyOrderLuckyListIn in) {
        LuckyOrderLuckyListOut out = ok(new LuckyOrderLuckyListOut(), "查询成功");
        List<Entry> won = new ArrayList<Entry>();
        try {
            won = unclaimed(Long.parseLong(in.userId));
        } catch (NumberFormatException e) {
            // no such user: nothing to claim
        }
        for (Entry e : page(won, in, out, "暂无领奖记录")) {
            Instance i = instance(String.valueOf(e.instanceId));
            LuckyOrderLuckyListOut.AreaInfo row = new LuckyOrderLuckyListOut.AreaInfo();
            row.orderId = String.valueOf(e.id);
            row.instandsId = String.valueOf(i.id);
            row.shopUrl = i.imgUrl;
            row.shopName = shopName(st, i);
            row.lingjiang = i.productName;
            row.luckNumber = i.winningNumber;
            row.allNumber = join(e.numbers);
            row.winName = winnerName(st, i);
            row.kaiDate = i.drawDate;
            row.detailUrl = DETAIL_URL + i.id;
            out.content.add(row);
        }
        return out;
    }

    private BaseOut prizeOrders(Store st, LuckyOrderRewardListIn in) {
        LuckyOrderRewardListOut out = ok(new LuckyOrderRewardListOut(), "查询成功");
        List<PrizeOrder> mine = new ArrayList<PrizeOrder>();
        for (PrizeOrder o : data.prizeOrders) {
            if (String.valueOf(o.userId).equals(in.userId)) mine.add(0, o);
        }
        for (PrizeOrder o : page(mine, in, out, "暂无中奖记录")) {
            Instance i = instance(String.valueOf(o.instanceId));
            LuckyOrderRewardListOut.AreaInfo row = new LuckyOrderRewardListOut.AreaInfo();
            row.orderId = String.valueOf(o.id);
            row.shopUrl = i.imgUrl;
            row.shopName = shopName(st, i) + " " + i.productName;
            row.shouhuo = o.shouhuo;
            row.orderSn = o.sn;
            row.kaiJiangDate = o.date;
            row.detailUrl = DETAIL_URL + i.id;
            out.content.add(row);
        }
        return out;
    }

    /** The winner claims the prize of an instance to one of the winner's addresses: a prize order, not shipped yet. */
    private BaseOut claim(Store st, LuckyGetRewardIn in) {
        LuckyGetRewardOut out = new LuckyGetRewardOut();
        Account a = st.account(in.userId);
        if (a == null) return fail(out, "用户不存在");
        Instance i = instance(in.lotteryInstandId);
        if (i == null || i.winnerUserId == null || i.winnerUserId != a.accountId) return fail(out, "您没有中得该奖品");
        for (PrizeOrder o : data.prizeOrders) {
            if (o.instanceId == i.id) return fail(out, "该奖品已领取");
        }
        Store.Address address = null;
        for (Store.Address ad : st.addresses) {
            if (String.valueOf(ad.id).equals(in.addressId) && ad.userId == a.accountId) address = ad;
        }
        if (address == null) return fail(out, "请选择收货地址");
        PrizeOrder o = new PrizeOrder();
        o.id = 9001 + data.prizeOrders.size();
        o.sn = "LK" + Store.now().replaceAll("[^0-9]", "").substring(0, 8) + o.id;
        o.userId = a.accountId;
        o.instanceId = i.id;
        o.consignee = address.consignee;
        o.phone = address.phone;
        o.areaName = st.areaFullName(address.areaId);
        o.address = address.address;
        o.shouhuo = "0";
        o.date = Store.now();
        data.prizeOrders.add(o);
        return ok(out, "领奖成功，请等待商家发货");
    }

    /** The user's entries in instances the user won and has not claimed yet, newest draw first. */
    List<Entry> unclaimed(long userId) {
        List<Entry> won = new ArrayList<Entry>();
        for (Entry e : data.entries) {
            Instance i = instance(String.valueOf(e.instanceId));
            if (e.userId != userId || i.winnerUserId == null || i.winnerUserId != userId) continue;
            boolean claimed = false;
            for (PrizeOrder o : data.prizeOrders) {
                if (o.instanceId == i.id) claimed = true;
            }
            if (!claimed) won.add(e);
        }
        newestFirst(won);
        return won;
    }

    Instance instance(String id) {
        for (Instance i : data.instances) {
            if (String.valueOf(i.id).equals(id)) return i;
        }
        return null;
    }

    /** A prize order by id, of that user unless userId is null. */
    private PrizeOrder order(String userId, String orderId) {
        for (PrizeOrder o : data.prizeOrders) {
            if (String.valueOf(o.id).equals(orderId) && (userId == null || String.valueOf(o.userId).equals(userId))) return o;
        }
        return null;
    }

    int sold(Instance i) {
        int n = 0;
        for (Entry e : data.entries) {
            if (e.instanceId == i.id) n += e.numbers.size();
        }
        return n;
    }

    private int percent(Instance i) {
        return sold(i) * 100 / i.total;
    }

    private static String shopName(Store st, Instance i) {
        for (Store.Shop s : st.shops) {
            if (s.id == i.companyId) return s.name;
        }
        return "";
    }

    private static String winnerName(Store st, Instance i) {
        Account w = i.winnerUserId == null ? null : st.account(String.valueOf(i.winnerUserId));
        if (w == null) return "";
        return empty(w.name) ? w.username : w.name;
    }

    private static void newestFirst(List<Entry> list) {
        Collections.sort(list, new Comparator<Entry>() {
            public int compare(Entry a, Entry b) { return b.date.compareTo(a.date); }
        });
    }

    /** The page asked for (1-based, at most 100 rows); fills total, totalPage and, when empty, the message. */
    private static <T> List<T> page(List<T> all, PageIn in, PageOut<?> out, String emptyMsg) {
        int size = in.pageSize <= 0 ? 20 : Math.min(in.pageSize, 100);
        int number = in.pageNumber <= 0 ? 1 : in.pageNumber;
        out.total = all.size();
        out.totalPage = (all.size() + size - 1) / size;
        int from = Math.min((number - 1) * size, all.size());
        List<T> rows = all.subList(from, Math.min(from + size, all.size()));
        if (rows.isEmpty()) out.retMsg = emptyMsg;
        return rows;
    }

    private static String join(List<String> numbers) {
        StringBuilder sb = new StringBuilder();
        for (String n : numbers) {
            if (sb.length() > 0) sb.append(",");
            sb.append(n);
        }
        return sb.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
