// Stands in for the shop backend's commands of the search type picker and the points shops list.
package backend;

import com.dorbebex.shopex.app.dto.BaseOut;
import com.dorbebex.shopex.app.dto.portal.ClassifybyAllOut;
import com.dorbebex.shopex.app.dto.portal.MemberCompanySearchOrderByIn;
import com.dorbebex.shopex.app.dto.portal.MemberCompanySearchOrderByOut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchCommands extends CommandGroup {

    /** A search type of the picker: "1" gifts, "2" prizes, "3" shops. */
    public static class SearchType {
        public String id;
        public String name;
    }

    /** The points-shop data of a shared shop (Store.shops, same id). */
    public static class PointsShop {
        public long id;
        public String areaName;        // the shop's city
        public String categoryId;
        public String reviewsNum;      // credit
        public String integralRatio;   // points given per 100 spent
        public String pointsAwardedTimes;
    }

    public static class Seed {
        public List<SearchType> searchTypes = new ArrayList<SearchType>();
        public List<PointsShop> shops = new ArrayList<PointsShop>();
    }

    public final List<SearchType> searchTypes;
    public final List<PointsShop> shops;

    SearchCommands() {
        Seed seed = seed("search.json", Seed.class);
        searchTypes = seed.searchTypes;
        shops = seed.shops;
    }

    @Override
    BaseOut run(Store st, String cmd, String data) throws Exception {
        switch (cmd) {
            case "classifybyAll": {
                ClassifybyAllOut out = new ClassifybyAllOut();
                for (SearchType t : searchTypes) {
                    ClassifybyAllOut.AreaInfo row = new ClassifybyAllOut.AreaInfo();
                    row.id = t.id;
                    row.name = t.name;
                    out.areaInfos.add(row);
                }
                return ok(out, "查询成功");
            }
            case "memberCompanySearchOrderBy":
                return shopList(st, gson.fromJson(data, MemberCompanySearchOrderByIn.class));
            default:
                return null;
        }
    }

    private MemberCompanySearchOrderByOut shopList(Store st, MemberCompanySearchOrderByIn in) {
        MemberCompanySearchOrderByOut out = new MemberCompanySearchOrderByOut();
        if (in.areaName == null || in.areaName.isEmpty()) return fail(out, "请选择城市");
        List<PointsShop> found = new ArrayList<PointsShop>();
        for (PointsShop p : shops) {
            Store.Shop s = shop(st, p.id);
            if (s == null || !city(p.areaName).equals(city(in.areaName))) continue;
            if (in.categoryId != null && !in.categoryId.isEmpty() && !in.categoryId.equals(p.categoryId)) continue;
            if (in.name != null && !s.name.contains(in.name)) continue;
            found.add(p);
        }
        final String order = in.orderBy == null ? "1" : in.orderBy;
        Collections.sort(found, new Comparator<PointsShop>() {
            @Override
            public int compare(PointsShop x, PointsShop y) {
                int c = 0;
                if ("2".equals(order)) c = Double.compare(num(y.reviewsNum), num(x.reviewsNum));
                if ("3".equals(order)) c = Double.compare(num(y.integralRatio), num(x.integralRatio));
                return c != 0 ? c : Long.compare(x.id, y.id);
            }
        });
        int size = in.pageSize > 0 ? in.pageSize : Math.max(found.size(), 1);
        int number = in.pageNumber > 0 ? in.pageNumber : 1;
        out.total = found.size();
        out.totalPage = (found.size() + size - 1) / size;
        for (int i = (number - 1) * size; i < Math.min(found.size(), number * size); i++) {
            PointsShop p = found.get(i);
            Store.Shop s = shop(st, p.id);
            MemberCompanySearchOrderByOut.MemberCompanySearchOrderBy row = new MemberCompanySearchOrderByOut.MemberCompanySearchOrderBy();
            row.id = String.valueOf(s.id);
            row.image = s.imageUrl;
            row.name = s.name;
            row.reviewsNum = p.reviewsNum;
            row.integralRatio = p.integralRatio;
            row.pointsAwardedTimes = p.pointsAwardedTimes;
            row.detailUrl = "http://wap.mall.example/shop/points/points_detail.jhtml?companyId=" + s.id;
            out.content.add(row);
        }
        if (out.content.isEmpty()) {
            return ok(out, found.isEmpty() ? "没有找到相关商家" : "没有更多商家了");
        }
        return ok(out, "查询成功");
    }

    /** "哈尔滨市" and "哈尔滨" name the same city. */
    private static String city(String name) {
        return name == null ? "" : name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Store.Shop shop(Store st, long id) {
        for (Store.Shop s : st.shops) {
            if (s.id == id) return s;
        }
        return null;
    }
}
