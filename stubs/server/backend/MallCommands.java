// Stands in for the shop backend's commands of the gift mall: products, specifications, orders, payment, reviews, returns and exchanges.
package backend;

import com.dorbebex.shopex.app.dto.BaseOut;
import com.dorbebex.shopex.app.dto.portal.CreateOrderIn;
import com.dorbebex.shopex.app.dto.portal.CreateOrderOut;
import com.dorbebex.shopex.app.dto.portal.CustomerApplyForRefundIn;
import com.dorbebex.shopex.app.dto.portal.CustomerApplyForRefundListOut;
import com.dorbebex.shopex.app.dto.portal.CustomerApplyForRefundOut;
import com.dorbebex.shopex.app.dto.portal.CustomerApplyForRefundQueryIn;
import com.dorbebex.shopex.app.dto.portal.CustomerApplyForRefundQueryOut;
import com.dorbebex.shopex.app.dto.portal.CustomerDeliveryIn;
import com.dorbebex.shopex.app.dto.portal.CustomerDeliveryOut;
import com.dorbebex.shopex.app.dto.portal.CustomerReviewIn;
import com.dorbebex.shopex.app.dto.portal.CustomerReviewOut;
import com.dorbebex.shopex.app.dto.portal.CustomerReviewQueryIn;
import com.dorbebex.shopex.app.dto.portal.CustomerReviewQueryOut;
import com.dorbebex.shopex.app.dto.portal.CustomerWriteLogisticsIn;
import com.dorbebex.shopex.app.dto.portal.CustomerWriteLogisticsOut;
import com.dorbebex.shopex.app.dto.portal.DeliveryCorpOut;
import com.dorbebex.shopex.app.dto.portal.DetailsPageIn;
import com.dorbebex.shopex.app.dto.portal.DetailsPageOut;
import com.dorbebex.shopex.app.dto.portal.GiftSearchOrderByIn;
import com.dorbebex.shopex.app.dto.portal.GiftSearchOrderByOut;
import com.dorbebex.shopex.app.dto.portal.OrderPaymentIn;
import com.dorbebex.shopex.app.dto.portal.OrderPaymentOut;
import com.dorbebex.shopex.app.dto.portal.OrderSpecificationsIn;
import com.dorbebex.shopex.app.dto.portal.OrderSpecificationsOut;
import com.dorbebex.shopex.app.dto.portal.ProtalNumberQuantityOut;
import com.dorbebex.shopex.app.dto.portal.QueryOrderListAllIn;
import com.dorbebex.shopex.app.dto.portal.QueryOrderListAllOut;
import com.dorbebex.shopex.app.dto.portal.RefundDeliveryIn;
import com.dorbebex.shopex.app.dto.portal.RefundDeliveryOut;
import com.dorbebex.shopex.app.dto.portal.ViewLogisticsIn;
import com.dorbebex.shopex.app.dto.portal.ViewLogisticsOut;
import com.dorbebex.shopex.app.dto.portal.ViewLogisticsReturnIn;
import com.dorbebex.shopex.app.dto.portal.ViewLogisticsReturnOut;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import backend.Store.Account;

public class MallCommands extends CommandGroup {

    /** A gift of the mall; the products of one group are the specifications of one article. */
    public static class Product {
        public long id;
        public long companyId;
        public String group;
        public String name;
        public String spec;
        public String categoryId;
        public String image;
        public int stock;
        public int sold;
        public int reviews;
        public long[] prices;       // points by member level 1..5
        public String zhanshi;      // "0" no lucky-draw link
        public String advertName;
        public String advertUrl;
        public String instanceId;
    }

    /** A delivery: the merchant's (order, replacement) or the customer's (item sent back). */
    public static class Shipment {
        public String sn;
        public long corpId;
        public String trackingNo;
        public String date;
    }

    public static class Progress {
        public String title;
        public String content;
        public String name;
        public String date;
    }

    /** The return or exchange of an order: tui/huan "6" open, "8" processing, "0" approved (customer ships),
     *  "2" sent back, "1" refused, "5" replacement shipped, "3" done. */
    public static class AfterSale {
        public String tui = "6";
        public String huan = "6";
        public String jujuestart;
        public String reasonId;
        public String money;
        public String contents;
        public List<String> images = new ArrayList<String>();
        public Shipment customer;
        public Shipment merchant;
        public List<Progress> progress = new ArrayList<Progress>();
    }

    public static class Order {
        public long id;
        public long itemId;
        public String sn;
        public long userId;
        public long productId;
        public int quantity;
        public long unitPoints;
        public String memo;
        public String name;
        public String mobile;
        public String fullAreaName;
        public String address;
        public String status;       // "0" unpaid, "1" paid, "2" shipped, "3" received, "4" closed
        public String date;
        public boolean reviewed;
        public String score;
        public String review;
        public Shipment shipment;
        public AfterSale afterSale;

        long total() {
            return unitPoints * quantity;
        }
    }

    public static class Named {
        public String id;
        public String name;
    }

    public static class Seed {
        public List<Product> products = new ArrayList<Product>();
        public List<Order> orders = new ArrayList<Order>();
        public List<Named> couriers = new ArrayList<Named>();
        public List<Named> reasons = new ArrayList<Named>();
    }

    public final Seed db = seed("mall.json", Seed.class);

    @Override
    BaseOut run(Store st, String cmd, String data) throws Exception {
        switch (cmd) {
            case "giftSearchOrderBy":
                return search(gson.fromJson(data, GiftSearchOrderByIn.class));
            case "orderSpecifications":
                return specifications(st, gson.fromJson(data, OrderSpecificationsIn.class));
            case "createOrder":
                return createOrder(st, gson.fromJson(data, CreateOrderIn.class));
            case "orderPayment":
                return pay(st, gson.fromJson(data, OrderPaymentIn.class));
            case "queryOrderListAll":
                return list(gson.fromJson(data, QueryOrderListAllIn.class));
            case "detailsPage": {
                DetailsPageIn in = gson.fromJson(data, DetailsPageIn.class);
                Order o = order(in.userId, in.orerId);
                return o == null ? fail(new DetailsPageOut(), "订单不存在") : details(st, o);
            }
            case "customerDelivery":
                return receive(st, gson.fromJson(data, CustomerDeliveryIn.class));
            case "viewLogistics": {
                ViewLogisticsIn in = gson.fromJson(data, ViewLogisticsIn.class);
                Order o = order(in.userId, in.orderId);
                if (o == null) return null; // not a gift order: the lucky draws' prize orders answer it
                if (o.shipment == null) return fail(new ViewLogisticsOut(), "订单尚未发货");
                ViewLogisticsOut out = ok(new ViewLogisticsOut(), "查询成功");
                out.userId = in.userId;
                out.orderId = in.orderId;
                out.sn = o.sn;
                out.createDate = o.shipment.date;
                out.trackingNo = o.shipment.trackingNo;
                out.deliveryCorp = courier(o.shipment.corpId);
                return out;
            }
            case "customerReviewQuery": {
                CustomerReviewQueryIn in = gson.fromJson(data, CustomerReviewQueryIn.class);
                Order o = order(in.userId, in.orderId);
                if (o == null) return fail(new CustomerReviewQueryOut(), "订单不存在");
                if (o.reviewed) return fail(new CustomerReviewQueryOut(), "该订单已评价");
                Product p = product(o.productId);
                CustomerReviewQueryOut out = ok(new CustomerReviewQueryOut(), "查询成功");
                out.userId = in.userId;
                out.orderId = in.orderId;
                out.orderItemId = String.valueOf(o.itemId);
                out.shopName = p.name + " " + p.spec;
                out.imgUrl = p.image;
                out.jifen = String.valueOf(o.total());
                return out;
            }
            case "customerReview":
                return review(gson.fromJson(data, CustomerReviewIn.class));
            case "customerApplyForRefundList": {
                CustomerApplyForRefundListOut out = ok(new CustomerApplyForRefundListOut(), "查询成功");
                for (Named r : db.reasons) {
                    CustomerApplyForRefundListOut.AreaInfo info = new CustomerApplyForRefundListOut.AreaInfo();
                    info.id = r.id;
                    info.name = r.name;
                    out.areaInfos.add(info);
                }
                return out;
            }
            case "customerApplyForRefund":
                return apply(st, gson.fromJson(data, CustomerApplyForRefundIn.class));
            case "customerApplyForRefundQuery": {
                CustomerApplyForRefundQueryIn in = gson.fromJson(data, CustomerApplyForRefundQueryIn.class);
                Order o = order(in.userId, in.orderId);
                if (o == null) return fail(new CustomerApplyForRefundQueryOut(), "订单不存在");
                CustomerApplyForRefundQueryOut out = ok(new CustomerApplyForRefundQueryOut(), "暂无退换货记录");
                AfterSale a = o.afterSale;
                if (a != null) {
                    out.uditingTui = a.tui;
                    out.uditinghuan = a.huan;
                    out.jujuestart = a.jujuestart;
                    for (int i = a.progress.size() - 1; i >= 0; i--) {
                        Progress p = a.progress.get(i);
                        CustomerApplyForRefundQueryOut.AreaInfo info = new CustomerApplyForRefundQueryOut.AreaInfo();
                        info.title = p.title;
                        info.content = p.content;
                        info.name = p.name;
                        info.jiluDate = p.date;
                        out.areaInfos.add(info);
                    }
                }
                return out;
            }
            case "deliveryCorp": {
                DeliveryCorpOut out = ok(new DeliveryCorpOut(), "查询成功");
                for (Named c : db.couriers) {
                    DeliveryCorpOut.AreaInfo info = new DeliveryCorpOut.AreaInfo();
                    info.id = Long.parseLong(c.id);
                    info.name = c.name;
                    out.areaInfos.add(info);
                }
                return out;
            }
            case "customerWriteLogistics":
                return sendBack(st, gson.fromJson(data, CustomerWriteLogisticsIn.class));
            case "viewLogisticsReturn": {
                ViewLogisticsReturnIn in = gson.fromJson(data, ViewLogisticsReturnIn.class);
                Order o = byItem(in.userId, in.orderItemId);
                if (o == null) return fail(new ViewLogisticsReturnOut(), "订单不存在");
                Shipment m = o.afterSale == null ? null : o.afterSale.merchant;
                if (m == null) return fail(new ViewLogisticsReturnOut(), "商家尚未发出换货");
                ViewLogisticsReturnOut out = ok(new ViewLogisticsReturnOut(), "查询成功");
                out.userId = in.userId;
                out.orderItemId = in.orderItemId;
                out.orderId = String.valueOf(o.id);
                out.sn = m.sn;
                out.createDate = m.date;
                out.trackingNo = m.trackingNo;
                out.deliveryCorp = courier(m.corpId);
                return out;
            }
            case "refundDelivery": {
                RefundDeliveryIn in = gson.fromJson(data, RefundDeliveryIn.class);
                Order o = byItem(in.userId, in.orderItemId);
                if (o == null) return fail(new RefundDeliveryOut(), "订单不存在");
                if (o.afterSale == null || !"5".equals(o.afterSale.huan)) return fail(new RefundDeliveryOut(), "换货尚未发出");
                o.afterSale.huan = "3";
                progress(o.afterSale, "换货完成", "买家已确认收到换货", st.account(in.userId));
                return ok(new RefundDeliveryOut(), "已确认收货");
            }
            default:
                return null;
        }
    }

    @Override
    void counts(Store st, Account a, ProtalNumberQuantityOut out) {
        int pay = 0, receive = 0, review = 0;
        for (Order o : db.orders) {
            if (o.userId != a.accountId) continue;
            if ("0".equals(o.status)) pay++;
            if ("2".equals(o.status)) receive++;
            if ("3".equals(o.status) && !o.reviewed) review++;
        }
        out.pendingPayment = String.valueOf(pay);
        out.afterReceiving = String.valueOf(receive);
        out.toEvaluate = String.valueOf(review);
    }

    private GiftSearchOrderByOut search(GiftSearchOrderByIn in) {
        List<Product> found = new ArrayList<Product>();
        for (Product p : db.products) {
            if (in.categoryId != null && !in.categoryId.isEmpty() && !in.categoryId.equals(p.categoryId)) continue;
            if (in.productName != null && !(p.name + p.spec).contains(in.productName)) continue;
            found.add(p);
        }
        // "1" default (newest first), "2" most exchanged, "3" fewest points, "4" most reviewed
        Comparator<Product> order = "2".equals(in.orderBy) ? Comparator.comparingInt((Product p) -> -p.sold)
                : "3".equals(in.orderBy) ? Comparator.comparingLong((Product p) -> p.prices[0])
                : "4".equals(in.orderBy) ? Comparator.comparingInt((Product p) -> -p.reviews)
                : Comparator.comparingLong((Product p) -> -p.id);
        found.sort(order);
        GiftSearchOrderByOut out = ok(new GiftSearchOrderByOut(), "查询成功");
        for (Product p : page(found, in.pageNumber, in.pageSize, out)) {
            GiftSearchOrderByOut.GiftSearchOrderBy row = new GiftSearchOrderByOut.GiftSearchOrderBy();
            row.id = String.valueOf(p.id);
            row.image = p.image;
            row.productName = p.name + " " + p.spec;
            row.pointsPrice = String.valueOf(p.prices[0]);
            row.allocatedStock = String.valueOf(p.stock);
            row.reviewsNum = String.valueOf(p.reviews);
            row.detailUrl = "http://wap.mall.example/shop/happy/happy_detail.jhtml?productId=" + p.id;
            out.content.add(row);
        }
        if (out.content.isEmpty()) out.retMsg = found.isEmpty() ? "没有找到相关礼品" : "已加载到底部";
        return out;
    }

    private OrderSpecificationsOut specifications(Store st, OrderSpecificationsIn in) {
        Product p = product(in.productId);
        if (p == null) return fail(new OrderSpecificationsOut(), "商品不存在");
        Account a = st.account(in.userId);
        OrderSpecificationsOut out = ok(new OrderSpecificationsOut(), "查询成功");
        out.shopName = p.name + " " + p.spec;
        out.shopImgUrl = p.image;
        out.userfen = a == null ? "0" : String.valueOf(a.points);
        out.userLeve = a == null ? "" : a.memberLevelId;
        out.kuchun = String.valueOf(p.stock);
        out.duihuan = String.valueOf(p.sold);
        out.jifen = String.valueOf(p.prices[0]);
        for (int level = 1; level <= 5; level++) {
            OrderSpecificationsOut.jifenlist tier = new OrderSpecificationsOut.jifenlist();
            tier.dengji = String.valueOf(level);
            tier.fenshu = String.valueOf(p.prices[level - 1]);
            out.jifenlists.add(tier);
        }
        for (Product v : db.products) {
            if (!v.group.equals(p.group)) continue;
            OrderSpecificationsOut.AreaInfo info = new OrderSpecificationsOut.AreaInfo();
            info.id = String.valueOf(v.id);
            info.name = v.spec;
            out.areaInfos.add(info);
        }
        out.zhanshi = p.zhanshi;
        out.advertName = p.advertName;
        out.advertUrl = p.advertUrl;
        out.instanceId = p.instanceId;
        return out;
    }

    private CreateOrderOut createOrder(Store st, CreateOrderIn in) {
        Account a = st.account(in.userId);
        if (a == null) return fail(new CreateOrderOut(), "请先登录");
        Product p = product(in.productId);
        if (p == null) return fail(new CreateOrderOut(), "商品不存在");
        int quantity;
        try {
            quantity = Integer.parseInt(in.quantity);
        } catch (NumberFormatException e) {
            quantity = 0;
        }
        if (quantity < 1) return fail(new CreateOrderOut(), "请选择购买数量");
        if (quantity > p.stock) return fail(new CreateOrderOut(), "库存不足");
        Store.Address address = null;
        for (Store.Address d : st.addresses) {
            if (String.valueOf(d.id).equals(in.addressId) && d.userId == a.accountId) address = d;
        }
        if (address == null) return fail(new CreateOrderOut(), "请添加收货地址");
        Order o = new Order();
        for (Order other : db.orders) {
            o.id = Math.max(o.id, other.id);
            o.itemId = Math.max(o.itemId, other.itemId);
        }
        o.id++;
        o.itemId++;
        o.sn = "GO" + o.id;
        o.userId = a.accountId;
        o.productId = p.id;
        o.quantity = quantity;
        o.unitPoints = price(p, a);
        o.memo = in.memo;
        o.name = address.consignee;
        o.mobile = address.phone;
        o.fullAreaName = st.areaFullName(address.areaId);
        o.address = address.address;
        o.status = "0";
        o.date = Store.now();
        db.orders.add(o);
        CreateOrderOut out = ok(new CreateOrderOut(), "下单成功");
        out.sn = o.sn;
        out.orderId = String.valueOf(o.id);
        return out;
    }

    private OrderPaymentOut pay(Store st, OrderPaymentIn in) {
        OrderPaymentOut out = new OrderPaymentOut();
        out.orderstatus = "2"; // refusals other than a wrong password close the pay dialog
        Account a = st.account(in.userId);
        Order o = order(in.userId, in.orderId);
        if (o == null) return fail(out, "订单不存在");
        if (!"0".equals(o.status)) return fail(out, "订单已支付");
        if (a.payPassword == null) return fail(out, "请先设置支付密码");
        if (!a.payPassword.equals(in.password)) {
            out.orderstatus = "3";
            return fail(out, "支付密码错误");
        }
        Product p = product(o.productId);
        if (a.points < o.total()) return fail(out, "积分不足");
        if (p.stock < o.quantity) return fail(out, "库存不足");
        p.stock -= o.quantity;
        p.sold += o.quantity;
        Store.LedgerEntry e = st.book(a, "expenditure", o.total(), "兑换" + p.name);
        e.companyId = p.companyId;
        e.orderId = String.valueOf(o.id);
        e.detail = p.name + " " + p.spec + " x" + o.quantity;
        o.status = "1";
        out.orderstatus = "1";
        return ok(out, "支付成功");
    }

    private QueryOrderListAllOut list(QueryOrderListAllIn in) {
        List<Order> found = new ArrayList<Order>();
        for (Order o : db.orders) {
            if (!String.valueOf(o.userId).equals(in.userId)) continue;
            boolean match = "2".equals(in.findTag) ? "0".equals(o.status)
                    : "3".equals(in.findTag) ? "2".equals(o.status)
                    : "4".equals(in.findTag) ? "3".equals(o.status) && !o.reviewed
                    : true;
            if (match) found.add(0, o); // newest first
        }
        QueryOrderListAllOut out = ok(new QueryOrderListAllOut(), "查询成功");
        for (Order o : page(found, in.pageNumber, in.pageSize, out)) {
            Product p = product(o.productId);
            QueryOrderListAllOut.AreaInfo row = new QueryOrderListAllOut.AreaInfo();
            row.id = String.valueOf(o.id);
            row.imgUrl = p.image;
            row.shopname = p.name + " " + p.spec;
            row.shopnum = String.valueOf(o.quantity);
            row.jifen = String.valueOf(o.unitPoints);
            row.money = String.valueOf(o.total());
            row.dingNumber = o.sn;
            row.fukuan = flag("0".equals(o.status));
            row.fahuo = flag("1".equals(o.status));
            row.shouhuo = flag("2".equals(o.status));
            row.pingjia = flag("3".equals(o.status) && !o.reviewed);
            row.chakan = flag(o.shipment != null);
            out.content.add(row);
        }
        if (out.content.isEmpty()) out.retMsg = found.isEmpty() ? "暂无订单" : "已加载到底部";
        return out;
    }

    private DetailsPageOut details(Store st, Order o) {
        Product p = product(o.productId);
        DetailsPageOut out = ok(new DetailsPageOut(), "查询成功");
        out.orderId = String.valueOf(o.id);
        out.orderItemId = String.valueOf(o.itemId);
        out.productId = String.valueOf(p.id);
        // "0" the product page opens, "1" it is sold out and unSkipDesc says so
        out.productStauts = p.stock > 0 ? "0" : "1";
        if (p.stock <= 0) out.unSkipDesc = "该商品已售完";
        out.orderStatus = o.status;
        out.fukuan = flag("0".equals(o.status));
        out.shouhuo = flag("2".equals(o.status));
        out.pingjia = flag("3".equals(o.status) && !o.reviewed);
        out.chakan = flag(o.shipment != null);
        if ("3".equals(o.status)) {
            AfterSale a = o.afterSale == null ? new AfterSale() : o.afterSale;
            out.uditingTui = a.tui;
            out.uditinghuan = a.huan;
            out.jujuestart = a.jujuestart;
        }
        out.name = o.name;
        out.mobile = o.mobile;
        out.fullAreaName = o.fullAreaName;
        out.address = o.address;
        out.dingNumber = o.sn;
        out.shopname = p.name + " " + p.spec;
        out.shopMonye = String.valueOf(o.unitPoints);
        out.shopNum = String.valueOf(o.quantity);
        out.fukuanMoney = String.valueOf(o.total());
        out.orderDate = o.date;
        out.imgUrl = p.image;
        return out;
    }

    private CustomerDeliveryOut receive(Store st, CustomerDeliveryIn in) {
        Account a = st.account(in.userId);
        Order o = order(in.userId, in.orderId);
        if (o == null) return fail(new CustomerDeliveryOut(), "订单不存在");
        if (a.payPassword == null || !a.payPassword.equals(in.password)) return fail(new CustomerDeliveryOut(), "支付密码错误");
        if (!"2".equals(o.status)) return fail(new CustomerDeliveryOut(), "订单尚未发货");
        o.status = "3";
        return ok(new CustomerDeliveryOut(), "已确认收货");
    }

    private CustomerReviewOut review(CustomerReviewIn in) {
        Order o = order(in.userId, in.orderId);
        if (o == null || !String.valueOf(o.itemId).equals(in.orderItemId)) return fail(new CustomerReviewOut(), "订单不存在");
        if (!"3".equals(o.status)) return fail(new CustomerReviewOut(), "确认收货后才能评价");
        if (o.reviewed) return fail(new CustomerReviewOut(), "该订单已评价");
        if (in.content == null || in.content.trim().isEmpty()) return fail(new CustomerReviewOut(), "评论内容不能为空！");
        o.reviewed = true;
        o.score = in.scrore;
        o.review = in.content;
        product(o.productId).reviews++;
        return ok(new CustomerReviewOut(), "评价成功");
    }

    private CustomerApplyForRefundOut apply(Store st, CustomerApplyForRefundIn in) {
        CustomerApplyForRefundOut out = new CustomerApplyForRefundOut();
        Order o = order(in.userId, in.orderId);
        if (o == null) return fail(out, "订单不存在");
        boolean exchange = "1".equals(in.tuiHuanhuo);
        AfterSale a = o.afterSale == null ? new AfterSale() : o.afterSale;
        String state = exchange ? a.huan : a.tui;
        if (!"3".equals(o.status) || !("6".equals(state) || "1".equals(state))) {
            return fail(out, exchange ? "该订单不能申请换货" : "该订单不能申请退货");
        }
        String reason = null;
        for (Named r : db.reasons) {
            if (r.id.equals(in.reasonId)) reason = r.name;
        }
        if (reason == null) return fail(out, exchange ? "请选择换货原因！" : "请选择退货原因！");
        if (in.contents == null || in.contents.trim().isEmpty()) return fail(out, "评论不能为空！");
        List<String> images = new ArrayList<String>();
        for (String id : new String[]{in.imgOneId, in.imgTwoId, in.imgThreeId}) {
            if (id != null && st.files.containsKey(id)) images.add(id);
        }
        if (in.imgOneId == null || !st.files.containsKey(in.imgOneId)) return fail(out, "请至少上传一张图片！");
        if (exchange) {
            int n;
            try {
                n = Integer.parseInt(in.money);
            } catch (NumberFormatException e) {
                n = 0;
            }
            if (n < 1 || n > o.quantity) return fail(out, "换货数量大于购买数量");
            a.huan = "8";
        } else {
            a.tui = "8";
        }
        a.jujuestart = null;
        a.reasonId = in.reasonId;
        a.money = in.money;
        a.contents = in.contents;
        a.images = images;
        o.afterSale = a;
        progress(a, exchange ? "申请换货" : "申请退货", reason + "：" + in.contents, st.account(in.userId));
        out.orderId = in.orderId;
        return ok(out, "申请已提交，请等待商家审核");
    }

    private CustomerWriteLogisticsOut sendBack(Store st, CustomerWriteLogisticsIn in) {
        Order o = byItem(in.userId, in.orderItemId);
        if (o == null) return fail(new CustomerWriteLogisticsOut(), "订单不存在");
        AfterSale a = o.afterSale;
        boolean exchange = a != null && "0".equals(a.huan);
        if (a == null || !(exchange || "0".equals(a.tui))) return fail(new CustomerWriteLogisticsOut(), "商家尚未同意退换货");
        String corp = null;
        for (Named c : db.couriers) {
            if (c.id.equals(in.deliveryCorpId)) corp = c.name;
        }
        if (corp == null) return fail(new CustomerWriteLogisticsOut(), "请选择物流公司");
        if (in.trackingNo == null || in.trackingNo.trim().isEmpty()) return fail(new CustomerWriteLogisticsOut(), "请输入物流单号！");
        a.customer = new Shipment();
        a.customer.corpId = Long.parseLong(in.deliveryCorpId);
        a.customer.trackingNo = in.trackingNo.trim();
        a.customer.date = Store.now();
        if (exchange) a.huan = "2";
        else a.tui = "2";
        progress(a, "买家已寄回", corp + " " + a.customer.trackingNo, st.account(in.userId));
        return ok(new CustomerWriteLogisticsOut(), "物流信息已提交");
    }

    private static void progress(AfterSale a, String title, String content, Account who) {
        Progress p = new Progress();
        p.title = title;
        p.content = content;
        p.name = who == null ? "" : who.name;
        p.date = Store.now();
        a.progress.add(p);
    }

    /** That page of the list (1-based, pageSize <= 0 = all), with total and totalPage set on out. */
    private static <T> List<T> page(List<T> all, int pageNumber, int pageSize, com.dorbebex.shopex.app.dto.PageOut<?> out) {
        int size = pageSize <= 0 ? Math.max(1, all.size()) : pageSize;
        int from = (Math.max(pageNumber, 1) - 1) * size;
        out.total = all.size();
        out.totalPage = (all.size() + size - 1) / size;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static String flag(boolean b) {
        return b ? "1" : "0";
    }

    /** The member's price: the tier of the account's level, level 1 when unknown. */
    private static long price(Product p, Account a) {
        int level;
        try {
            level = Integer.parseInt(a.memberLevelId);
        } catch (NumberFormatException e) {
            level = 1;
        }
        return p.prices[Math.min(5, Math.max(1, level)) - 1];
    }

    private Product product(Object id) {
        for (Product p : db.products) {
            if (String.valueOf(p.id).equals(String.valueOf(id))) return p;
        }
        return null;
    }

    /** The user's gift order of that id, or null. */
    private Order order(String userId, String orderId) {
        for (Order o : db.orders) {
            if (String.valueOf(o.id).equals(orderId) && String.valueOf(o.userId).equals(userId)) return o;
        }
        return null;
    }

    private Order byItem(String userId, String itemId) {
        for (Order o : db.orders) {
            if (String.valueOf(o.itemId).equals(itemId) && String.valueOf(o.userId).equals(userId)) return o;
        }
        return null;
    }

    private String courier(long id) {
        for (Named c : db.couriers) {
            if (c.id.equals(String.valueOf(id))) return c.name;
        }
        return "";
    }
}
