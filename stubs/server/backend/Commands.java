// Stands in for the shop backend's command logic (the backend cannot be had): each command reads
// its XxxIn JSON, changes the Store and computes its XxxOut reply from it.
package backend;

import com.dorbebex.shopex.app.dto.BaseOut;
import com.dorbebex.shopex.app.dto.account.LoginIn;
import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.account.PortalRetrievePasswordIn;
import com.dorbebex.shopex.app.dto.account.RetrievePasswordOut;
import com.dorbebex.shopex.app.dto.account.UseridLoginIn;
import com.dorbebex.shopex.app.dto.common.CheckClientVersionIn;
import com.dorbebex.shopex.app.dto.common.CheckClientVersionOut;
import com.dorbebex.shopex.app.dto.common.QueryAreaIn;
import com.dorbebex.shopex.app.dto.common.QueryAreaOut;
import com.dorbebex.shopex.app.dto.common.SendPhoneCaptchaPortalIn;
import com.dorbebex.shopex.app.dto.common.SendPhoneCaptchaPortalOut;
import com.dorbebex.shopex.app.dto.portal.AddPortalPersonIn;
import com.dorbebex.shopex.app.dto.portal.AddPortalPersonOut;
import com.dorbebex.shopex.app.dto.portal.CallAttentionToIn;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressIn;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressOut;
import com.dorbebex.shopex.app.dto.portal.CustomerExchangeGamesBeansQueryIn;
import com.dorbebex.shopex.app.dto.portal.CustomerExchangeGamesBeansQueryOut;
import com.dorbebex.shopex.app.dto.portal.CallAttentionToOut;
import com.dorbebex.shopex.app.dto.portal.DynamicSelectIn;
import com.dorbebex.shopex.app.dto.portal.DynamicSelectOut;
import com.dorbebex.shopex.app.dto.portal.MemberCoordinateIn;
import com.dorbebex.shopex.app.dto.portal.MemberCoordinateOut;
import com.dorbebex.shopex.app.dto.portal.UserCompleteIn;
import com.dorbebex.shopex.app.dto.portal.UserCompleteOut;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import backend.Store.Account;

import static backend.CommandGroup.fail;
import static backend.CommandGroup.ok;

class Commands {

    private final Store st;
    private final Gson gson = new Gson();
    private final Random random = new Random();

    Commands(Store st) {
        this.st = st;
    }

    /**
     * Runs one command on its request JSON and returns the reply JSON; s[0] is the session sent,
     * replaced by a new one on a successful login. Unknown command: IllegalArgumentException.
     */
    String run(String cmd, String data, String[] s) throws Exception {
        synchronized (st) {
            if (st.failing.contains(cmd)) throw new IllegalArgumentException("网络异常");
            return gson.toJson(dispatch(cmd, data == null || data.isEmpty() ? "{}" : data, s));
        }
    }

    private BaseOut dispatch(String cmd, String data, String[] s) throws Exception {
        switch (cmd) {
            case "login": {
                LoginIn in = gson.fromJson(data, LoginIn.class);
                String bad = check(in);
                if (bad != null) return fail(new LoginOut(), bad);
                Account a = st.accountByName(in.username);
                if (a == null || a.password == null || !a.password.equals(in.password)) {
                    return fail(new LoginOut(), "用户名或密码错误");
                }
                return login(a, s);
            }
            case "useridLongin": {
                Account a = st.account(gson.fromJson(data, UseridLoginIn.class).userId);
                if (a == null) return fail(new LoginOut(), "用户不存在");
                return login(a, s);
            }
            case "sendPhoneCaptchaPortal":
                return sendCaptcha(gson.fromJson(data, SendPhoneCaptchaPortalIn.class));
            case "addPortalPerson":
                return addPerson(gson.fromJson(data, AddPortalPersonIn.class));
            case "portalRetrievePassword": {
                PortalRetrievePasswordIn in = gson.fromJson(data, PortalRetrievePasswordIn.class);
                String bad = check(in);
                if (bad != null) return fail(new RetrievePasswordOut(), bad);
                Account a = st.accountByName(in.username);
                if (a == null) return fail(new RetrievePasswordOut(), "用户不存在");
                if (!useCaptcha(a.mobile, "5", in.phoneCaptcha, in.yanzhenmaId)) {
                    return fail(new RetrievePasswordOut(), "验证码错误");
                }
                a.password = in.password;
                return ok(new RetrievePasswordOut(), "密码重置成功");
            }
            case "queryArea": {
                QueryAreaIn in = gson.fromJson(data, QueryAreaIn.class);
                QueryAreaOut out = ok(new QueryAreaOut(), "查询成功");
                for (Store.Area area : st.areas) {
                    if (area.parentId != in.parentId) continue;
                    QueryAreaOut.AreaInfo info = new QueryAreaOut.AreaInfo();
                    info.id = area.id;
                    info.name = area.name;
                    out.areaInfos.add(info);
                }
                return out;
            }
            case "userComplete":
                return userComplete(gson.fromJson(data, UserCompleteIn.class));
            case "memberCoordinate": {
                MemberCoordinateIn in = gson.fromJson(data, MemberCoordinateIn.class);
                Account a = st.account(in.userId);
                if (a == null) return fail(new MemberCoordinateOut(), "用户不存在");
                Store.Coordinate c = new Store.Coordinate();
                c.userId = a.accountId;
                c.latitude = in.latitude;
                c.longitude = in.longitude;
                c.time = Store.now();
                st.coordinates.add(c);
                return ok(new MemberCoordinateOut(), "定位已保存");
            }
            case "dynamicSelect": {
                Account a = st.account(gson.fromJson(data, DynamicSelectIn.class).userId);
                if (a == null) return fail(new DynamicSelectOut(), "用户不存在");
                DynamicSelectOut out = ok(new DynamicSelectOut(), "查询成功");
                out.dynamicNum = unseenActivities(a) > 0 ? "1" : "0";
                out.imageUrl = a.imgurl;
                return out;
            }
            case "callAttentionTo": {
                Account a = st.account(gson.fromJson(data, CallAttentionToIn.class).userId);
                CallAttentionToOut out = new CallAttentionToOut();
                if (a == null) {
                    out.flag = "0";
                    return fail(out, "用户不存在");
                }
                a.seenAt = Store.now();
                out.flag = "1";
                return ok(out, "操作成功");
            }
            case "customerAddress": {
                Account a = st.account(gson.fromJson(data, CustomerAddressIn.class).userId);
                if (a == null) return fail(new CustomerAddressOut(), "用户不存在");
                Store.Address d = st.defaultAddress(a.accountId);
                if (d == null) return fail(new CustomerAddressOut(), "请添加收货地址");
                CustomerAddressOut out = ok(new CustomerAddressOut(), "查询成功");
                out.id = String.valueOf(d.id);
                out.consignee = d.consignee;
                out.phone = d.phone;
                out.areaName = st.areaFullName(d.areaId);
                out.address = d.address;
                out.zipCode = d.zipCode;
                out.isDefault = d.isDefault;
                return out;
            }
            case "customerExchangeGamesBeansQuery": {
                Account a = st.account(gson.fromJson(data, CustomerExchangeGamesBeansQueryIn.class).userId);
                if (a == null) return fail(new CustomerExchangeGamesBeansQueryOut(), "用户不存在");
                CustomerExchangeGamesBeansQueryOut out = ok(new CustomerExchangeGamesBeansQueryOut(), "查询成功");
                out.ponts = String.valueOf(a.points);
                out.gamePoints = String.valueOf(a.beans);
                return out;
            }
            case "checkClientVersion": {
                CheckClientVersionIn in = gson.fromJson(data, CheckClientVersionIn.class);
                for (Store.AppVersion v : st.versions) {
                    if (v.platform.equals(in.platform) && v.source.equals(in.source)) {
                        CheckClientVersionOut out = ok(new CheckClientVersionOut(), "查询成功");
                        out.verCode = v.verCode;
                        out.fileSize = v.fileSize;
                        out.downloadUrl = v.downloadUrl;
                        out.forceUpdate = v.forceUpdate;
                        return out;
                    }
                }
                return fail(new CheckClientVersionOut(), "没有该平台的版本");
            }
            default:
                for (CommandGroup group : st.groups) {
                    BaseOut out = group.run(st, cmd, data);
                    if (out != null) return out;
                }
                throw new IllegalArgumentException("unknown command: " + cmd);
        }
    }

    private LoginOut login(Account a, String[] s) {
        LoginOut o = ok(new LoginOut(), "登录成功");
        o.accountId = a.accountId;
        o.countname = a.name;
        o.imgurl = a.imgurl;
        o.invitationCode = a.invitationCode;
        o.memberLevelId = a.memberLevelId;
        o.points = String.valueOf(a.points);
        o.areadId = a.areaId == null ? null : String.valueOf(a.areaId);
        o.areaAll = st.areaFullName(a.areaId);
        o.areadress = a.address;
        o.linshi = a.linshi;
        List<Store.Coordinate> cs = st.coordinates(a.accountId);
        if (!cs.isEmpty()) {
            o.latitude = cs.get(cs.size() - 1).latitude;
            o.longitude = cs.get(cs.size() - 1).longitude;
        }
        o.scanspan = a.scanspan;
        o.roleId = a.roleId;
        o.username = a.username;
        o.loginPassword = a.password == null ? "0" : "1";
        o.orderPassword = a.payPassword == null ? "0" : "1";
        o.userComplete = a.userComplete;
        o.mobileNum = a.mobile;
        o.personId = a.personId;
        s[0] = UUID.randomUUID().toString().replace("-", "");
        st.sessions.put(s[0], a.accountId);
        return o;
    }

    private SendPhoneCaptchaPortalOut sendCaptcha(SendPhoneCaptchaPortalIn in) {
        SendPhoneCaptchaPortalOut out = new SendPhoneCaptchaPortalOut();
        String phone = in.phoneNumber;
        if (phone == null || phone.isEmpty() || in.type == null) return fail(out, "请填写手机号码");
        Account a = st.accountByName(phone);
        if ("1".equals(in.type) && a != null) return fail(out, "该手机号已注册");
        boolean forgot = "5".equals(in.type) || "6".equals(in.type);
        if (forgot) {
            if (a == null) return fail(out, "用户不存在");
            phone = a.mobile; // the code goes to the account's phone
        }
        Store.Captcha c = new Store.Captcha();
        c.id = String.valueOf(st.captchas.size() + 1);
        c.phone = phone;
        c.type = in.type;
        c.code = String.format("%06d", random.nextInt(1000000));
        st.captchas.add(c);
        out.captchaId = c.id;
        if (forgot) out.captcha = c.code; // the forgot-password screens check it locally
        return ok(out, "验证码已发送");
    }

    /** Checks and uses up the latest captcha for that phone and type (and id, when given). */
    private boolean useCaptcha(String phone, String type, String code, String captchaId) {
        Store.Captcha c = st.captcha(phone, type);
        if (c == null || c.used || !c.code.equals(code)) return false;
        if (captchaId != null && !captchaId.isEmpty() && !captchaId.equals(c.id)) return false;
        c.used = true;
        return true;
    }

    private AddPortalPersonOut addPerson(AddPortalPersonIn in) {
        AddPortalPersonOut out = new AddPortalPersonOut();
        String bad = check(in);
        if (bad != null) return fail(out, bad);
        if (st.accountByName(in.mobilePhone) != null) return fail(out, "该手机号已注册");
        if (!useCaptcha(in.mobilePhone, "1", in.phoneCaptcha, in.yanzhenmaId)) return fail(out, "验证码错误");
        Account a = new Account();
        for (Account other : st.accounts) {
            a.accountId = Math.max(a.accountId, other.accountId);
        }
        a.accountId++;
        a.username = in.mobilePhone; // temporary username (linshi "1")
        a.mobile = in.mobilePhone;
        a.name = in.name;
        a.inviterCode = in.yaoqingCode;
        a.invitationCode = "C" + a.accountId;
        a.imgurl = "";
        a.memberLevelId = "1";
        a.linshi = "1";
        a.userComplete = "0";
        a.roleId = "1";
        a.personId = String.valueOf(a.accountId);
        a.scanspan = "30";
        st.accounts.add(a);
        out.userId = String.valueOf(a.accountId);
        return ok(out, "注册成功");
    }

    private UserCompleteOut userComplete(UserCompleteIn in) {
        UserCompleteOut out = new UserCompleteOut();
        Account a = st.account(in.userId);
        if (a == null) return fail(out, "用户不存在");
        if (in.userName == null || in.userName.isEmpty()) return fail(out, "请填写用户名");
        if (in.password == null || in.password.isEmpty()) return fail(out, "请填写密码");
        Account other = st.accountByName(in.userName);
        if (other != null && other != a) return fail(out, "用户名已存在");
        a.username = in.userName;
        a.password = in.password;
        a.name = in.name;
        a.cardNum = in.cardNum;
        a.sex = in.sex;
        a.birthday = in.shengri;
        a.areaId = in.areaId == null || in.areaId.isEmpty() ? null : Long.valueOf(in.areaId);
        a.address = in.addressAll;
        a.userComplete = "1";
        a.linshi = "0";
        return ok(out, "资料完善成功");
    }

    /** Activities of the shops the user follows that are newer than the user's last look (dynamicNum is "1" when there are any). */
    private int unseenActivities(Account a) {
        int n = 0;
        for (Store.Follow f : st.follows) {
            if (f.userId != a.accountId) continue;
            for (Store.Activity act : st.activities) {
                if (act.companyId == f.companyId && (a.seenAt == null || act.date.compareTo(a.seenAt) > 0)) n++;
            }
        }
        return n;
    }

    /** The message of the first @NotNull/@Size the request breaks, or null. */
    static String check(Object in) {
        for (Field f : in.getClass().getFields()) {
            Object v;
            try {
                v = f.get(in);
            } catch (IllegalAccessException e) {
                continue;
            }
            NotNull nn = f.getAnnotation(NotNull.class);
            if (nn != null && v == null) return message(nn.message(), f.getName() + "不能为空");
            Size size = f.getAnnotation(Size.class);
            if (size != null && v != null && (v.toString().length() < size.min() || v.toString().length() > size.max())) {
                return message(size.message(), f.getName() + "长度不正确");
            }
        }
        return null;
    }

    /** The annotation's own message, or a plain one instead of a default "{...}" key. */
    private static String message(String m, String plain) {
        return m.startsWith("{") ? plain : m;
    }
}
