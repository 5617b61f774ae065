// Stands in for the shop backend's commands of the personal centre, account security, addresses, settings and feedback, QR card.
package backend;

import com.dorbebex.shopex.app.dto.BaseOut;
import com.dorbebex.shopex.app.dto.account.PortalUpdateUserIn;
import com.dorbebex.shopex.app.dto.account.PortalUpdateUserOut;
import com.dorbebex.shopex.app.dto.account.RetrievePasswordOut;
import com.dorbebex.shopex.app.dto.common.AddFeedbackIn;
import com.dorbebex.shopex.app.dto.common.AddFeedbackOut;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressAddIn;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressAddOut;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressDelIn;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressDelOut;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressListIn;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressListOut;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressUpdateIn;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressUpdateOut;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressUpdateQueryIn;
import com.dorbebex.shopex.app.dto.portal.CustomerAddressUpdateQueryOut;
import com.dorbebex.shopex.app.dto.portal.ForgetOrderPasswordIn;
import com.dorbebex.shopex.app.dto.portal.ForgetOrderPasswordOut;
import com.dorbebex.shopex.app.dto.portal.MobilePasswordReviseIn;
import com.dorbebex.shopex.app.dto.account.MobilePasswordReviseOut;
import com.dorbebex.shopex.app.dto.portal.PortalEmpInfoQRCodeIn;
import com.dorbebex.shopex.app.dto.portal.PortalEmpInfoQRCodeOut;
import com.dorbebex.shopex.app.dto.portal.ProtalAccountInfoIn;
import com.dorbebex.shopex.app.dto.portal.ProtalAccountInfoOut;
import com.dorbebex.shopex.app.dto.portal.ProtalNumberQuantityIn;
import com.dorbebex.shopex.app.dto.portal.ProtalNumberQuantityOut;
import com.dorbebex.shopex.app.dto.portal.UpdateLoginPasswordIn;
import com.dorbebex.shopex.app.dto.portal.UpdateLoginPasswordOut;
import com.dorbebex.shopex.app.dto.portal.UpdateOrderPasswordIn;
import com.dorbebex.shopex.app.dto.portal.UpdatePointsPasswordIn;
import com.dorbebex.shopex.app.dto.portal.UpdatePointsPasswordOut;
import com.dorbebex.shopex.app.dto.portal.UpdateUserNameIn;
import com.dorbebex.shopex.app.dto.portal.UpdateUserNameOut;

import java.util.ArrayList;
import java.util.List;

import backend.Store.Account;
import backend.Store.Address;
import backend.Store.Area;

public class ProfileCommands extends CommandGroup {

    /** A message the user sent from the feedback screen. */
    public static class Feedback {
        public long userId;
        public String username;
        public String title;
        public String content;
        public String source;
        public String sourceType;
        public String date;
    }

    static class Seed {
        String qrCodeUrl;   // the invitation page, %s = the user's invitation code
        List<Feedback> feedbacks = new ArrayList<Feedback>();
    }

    private final Seed seed = seed("profile.json", Seed.class);
    public final List<Feedback> feedbacks = seed.feedbacks;

    @Override
    BaseOut run(Store st, String cmd, String data) throws Exception {
        switch (cmd) {
            case "protalNumberQuantity": {
                Account a = st.account(gson.fromJson(data, ProtalNumberQuantityIn.class).userId);
                if (a == null) return fail(new ProtalNumberQuantityOut(), "用户不存在");
                ProtalNumberQuantityOut out = ok(new ProtalNumberQuantityOut(), "查询成功");
                for (CommandGroup g : st.groups) g.counts(st, a, out);
                ownCounts(st, a, out);
                return out;
            }
            case "protalAccountInfo": {
                Account a = st.account(gson.fromJson(data, ProtalAccountInfoIn.class).userId);
                if (a == null) return fail(new ProtalAccountInfoOut(), "用户不存在");
                ProtalAccountInfoOut out = ok(new ProtalAccountInfoOut(), "查询成功");
                out.userImagUrl = a.imgurl;
                out.name = a.name;
                out.sex = a.sex;
                out.address = a.address;
                Area[] chain = chain(st, a.areaId);
                if (chain != null) {
                    out.areaProvince = String.valueOf(chain[0].id);
                    out.areaCity = String.valueOf(chain[1].id);
                    out.areaId = String.valueOf(chain[2].id);
                    out.provinceName = chain[0].name;
                    out.cityName = chain[1].name;
                    out.quName = chain[2].name;
                }
                return out;
            }
            case "portalUpdateUser":
                return updateUser(st, gson.fromJson(data, PortalUpdateUserIn.class));
            case "portalEmpInfoQRCode": {
                Account a = st.account(gson.fromJson(data, PortalEmpInfoQRCodeIn.class).userId);
                if (a == null) return fail(new PortalEmpInfoQRCodeOut(), "用户不存在");
                PortalEmpInfoQRCodeOut out = ok(new PortalEmpInfoQRCodeOut(), "查询成功");
                out.qrCode = String.format(seed.qrCodeUrl, a.invitationCode);
                return out;
            }
            case "updateLoginPassword": {
                UpdateLoginPasswordIn in = gson.fromJson(data, UpdateLoginPasswordIn.class);
                Account a = st.account(in.userId);
                if (a == null) return fail(new UpdateLoginPasswordOut(), "用户不存在");
                if (a.password != null) return fail(new UpdateLoginPasswordOut(), "登录密码已设置，请修改密码");
                if (in.newPassword == null || in.newPassword.length() < 6) return fail(new UpdateLoginPasswordOut(), "密码不能少于6位");
                a.password = in.newPassword;
                return ok(new UpdateLoginPasswordOut(), "登录密码设置成功");
            }
            case "mobilePasswordRevise": {
                MobilePasswordReviseIn in = gson.fromJson(data, MobilePasswordReviseIn.class);
                Account a = st.account(in.userId);
                if (a == null) return fail(new MobilePasswordReviseOut(), "用户不存在");
                if (a.password == null || !a.password.equals(in.oldPassword)) return fail(new MobilePasswordReviseOut(), "原密码错误");
                if (in.newPassword == null || in.newPassword.length() < 6) return fail(new MobilePasswordReviseOut(), "密码不能少于6位");
                if (!useCaptcha(st, a.mobile, "3", in.phoneCaptcha, in.yanzhenmaId)) return fail(new MobilePasswordReviseOut(), "验证码错误");
                a.password = in.newPassword;
                return ok(new MobilePasswordReviseOut(), "登录密码修改成功");
            }
            case "updateOrderPassword": {
                UpdateOrderPasswordIn in = gson.fromJson(data, UpdateOrderPasswordIn.class);
                Account a = st.account(in.userId);
                if (a == null) return fail(new RetrievePasswordOut(), "用户不存在");
                if (a.payPassword != null) return fail(new RetrievePasswordOut(), "支付密码已设置，请修改支付密码");
                if (!sixDigits(in.orderPassword)) return fail(new RetrievePasswordOut(), "请输入6位数字密码");
                a.payPassword = in.orderPassword;
                return ok(new RetrievePasswordOut(), "支付密码设置成功");
            }
            case "updatePointsPassword": {
                UpdatePointsPasswordIn in = gson.fromJson(data, UpdatePointsPasswordIn.class);
                Account a = st.account(in.userId);
                if (a == null) return fail(new UpdatePointsPasswordOut(), "用户不存在");
                if (a.payPassword == null || !a.payPassword.equals(in.oldPassword)) return fail(new UpdatePointsPasswordOut(), "原支付密码错误");
                if (!sixDigits(in.newPassword)) return fail(new UpdatePointsPasswordOut(), "请输入6位数字密码");
                if (!useCaptcha(st, a.mobile, "4", in.phoneCaptcha, in.yanzhenmaId)) return fail(new UpdatePointsPasswordOut(), "验证码错误");
                a.payPassword = in.newPassword;
                return ok(new UpdatePointsPasswordOut(), "支付密码修改成功");
            }
            case "forgetOrderPassword": {
                ForgetOrderPasswordIn in = gson.fromJson(data, ForgetOrderPasswordIn.class);
                Account a = st.account(in.userId);
                if (a == null) return fail(new ForgetOrderPasswordOut(), "用户不存在");
                if (!sixDigits(in.orderPassword)) return fail(new ForgetOrderPasswordOut(), "请输入6位数字密码");
                if (!useCaptcha(st, a.mobile, "6", in.yanzhengma, in.yanzhenmaId)) return fail(new ForgetOrderPasswordOut(), "验证码错误");
                a.payPassword = in.orderPassword;
                return ok(new ForgetOrderPasswordOut(), "支付密码重置成功");
            }
            case "updateUserName": {
                UpdateUserNameIn in = gson.fromJson(data, UpdateUserNameIn.class);
                Account a = st.account(in.userId);
                if (a == null) return fail(new UpdateUserNameOut(), "用户不存在");
                if (!"1".equals(a.linshi)) return fail(new UpdateUserNameOut(), "用户名已设置，不能修改");
                if (in.userName == null || in.userName.length() < 4 || in.userName.length() > 20) return fail(new UpdateUserNameOut(), "请输入4-20位用户名");
                Account other = st.accountByName(in.userName);
                if (other != null && other != a) return fail(new UpdateUserNameOut(), "用户名已存在");
                a.username = in.userName;
                a.linshi = "0";
                return ok(new UpdateUserNameOut(), "用户名设置成功");
            }
            case "addFeedback": {
                AddFeedbackIn in = gson.fromJson(data, AddFeedbackIn.class);
                Account a = st.account(in.userId);
                if (a == null) return fail(new AddFeedbackOut(), "用户不存在");
                if (in.content == null || in.content.trim().isEmpty()) return fail(new AddFeedbackOut(), "请输入意见反馈");
                if (in.content.length() > 200) return fail(new AddFeedbackOut(), "最多输入200字符！");
                Feedback f = new Feedback();
                f.userId = a.accountId;
                f.username = in.username;
                f.title = in.title;
                f.content = in.content;
                f.source = in.source;
                f.sourceType = in.sourceType;
                f.date = Store.now();
                feedbacks.add(f);
                return ok(new AddFeedbackOut(), "提交反馈成功");
            }
            case "customerAddressList": {
                Account a = st.account(gson.fromJson(data, CustomerAddressListIn.class).userId);
                if (a == null) return fail(new CustomerAddressListOut(), "用户不存在");
                CustomerAddressListOut out = ok(new CustomerAddressListOut(), "查询成功");
                for (Address d : st.addresses) {
                    if (d.userId != a.accountId) continue;
                    CustomerAddressListOut.AreaInfo info = new CustomerAddressListOut.AreaInfo();
                    info.id = String.valueOf(d.id);
                    info.name = d.consignee;
                    info.isDefault = d.isDefault;
                    info.address = d.address;
                    info.moblie = d.phone;
                    info.fullName = st.areaFullName(d.areaId);
                    out.areaInfos.add(info);
                }
                if (out.areaInfos.isEmpty()) out.retMsg = "暂无收货地址";
                return out;
            }
            case "customerAddressAdd": {
                CustomerAddressAddIn in = gson.fromJson(data, CustomerAddressAddIn.class);
                Account a = st.account(in.userId);
                if (a == null) return fail(new CustomerAddressAddOut(), "用户不存在");
                String bad = check(st, in.areaId, in.address, in.consignee, in.phone);
                if (bad != null) return fail(new CustomerAddressAddOut(), bad);
                Address d = new Address();
                for (Address other : st.addresses) d.id = Math.max(d.id, other.id);
                d.id++;
                d.userId = a.accountId;
                d.isDefault = st.defaultAddress(a.accountId) == null ? "1" : "0";
                fill(d, in.areaId, in.address, in.consignee, in.phone, in.zipCode);
                st.addresses.add(d);
                return ok(new CustomerAddressAddOut(), "收货地址添加成功");
            }
            case "customerAddressUpdateQuery": {
                CustomerAddressUpdateQueryIn in = gson.fromJson(data, CustomerAddressUpdateQueryIn.class);
                Address d = address(st, in.userId, in.id);
                if (d == null) return fail(new CustomerAddressUpdateQueryOut(), "收货地址不存在");
                CustomerAddressUpdateQueryOut out = ok(new CustomerAddressUpdateQueryOut(), "查询成功");
                out.userId = String.valueOf(d.userId);
                out.id = String.valueOf(d.id);
                out.consignee = d.consignee;
                out.phone = d.phone;
                out.address = d.address;
                out.zipCode = d.zipCode;
                out.isDefault = d.isDefault;
                out.areaName = st.areaFullName(d.areaId);
                Area[] chain = chain(st, d.areaId);
                if (chain != null) {
                    out.areaProvince = String.valueOf(chain[0].id);
                    out.areaCity = String.valueOf(chain[1].id);
                    out.areaId = String.valueOf(chain[2].id);
                    out.provinceName = chain[0].name;
                    out.cityName = chain[1].name;
                    out.quName = chain[2].name;
                }
                return out;
            }
            case "customerAddressUpdate": {
                CustomerAddressUpdateIn in = gson.fromJson(data, CustomerAddressUpdateIn.class);
                Address d = address(st, in.userId, in.id);
                if (d == null) return fail(new CustomerAddressUpdateOut(), "收货地址不存在");
                String bad = check(st, in.areaId, in.address, in.consignee, in.phone);
                if (bad != null) return fail(new CustomerAddressUpdateOut(), bad);
                fill(d, in.areaId, in.address, in.consignee, in.phone, in.zipCode);
                if ("1".equals(in.isDefault)) {
                    for (Address other : st.addresses) {
                        if (other.userId == d.userId) other.isDefault = other == d ? "1" : "0";
                    }
                }
                return ok(new CustomerAddressUpdateOut(), "收货地址修改成功");
            }
            case "customerAddressDel": {
                CustomerAddressDelIn in = gson.fromJson(data, CustomerAddressDelIn.class);
                Address d = address(st, in.userId, in.id);
                if (d == null) return fail(new CustomerAddressDelOut(), "收货地址不存在");
                st.addresses.remove(d);
                Address next = st.defaultAddress(d.userId);
                if ("1".equals(d.isDefault) && next != null) next.isDefault = "1";
                return ok(new CustomerAddressDelOut(), "收货地址已删除");
            }
            default:
                return null;
        }
    }

    /** The rows of the "me" tab this part gives, and "0" for every counter no part gave. */
    private static void ownCounts(Store st, Account a, ProtalNumberQuantityOut out) {
        if (out.xinshou == null) {
            boolean follows = false;
            for (Store.Follow f : st.follows) follows |= f.userId == a.accountId;
            out.xinshou = follows ? "0" : "1";
        }
        if (out.chengShangjia == null) out.chengShangjia = "1".equals(a.roleId) ? "1" : "0";
        if (out.pendingPayment == null) out.pendingPayment = "0";
        if (out.afterReceiving == null) out.afterReceiving = "0";
        if (out.toEvaluate == null) out.toEvaluate = "0";
        if (out.luckyzhong == null) out.luckyzhong = "0";
        if (out.luckyling == null) out.luckyling = "0";
        if (out.lingJifen == null) out.lingJifen = "0";
    }

    private PortalUpdateUserOut updateUser(Store st, PortalUpdateUserIn in) {
        Account a = st.account(in.userId);
        if (a == null) return fail(new PortalUpdateUserOut(), "用户不存在");
        if (in.sex != null && !in.sex.matches("[012]")) return fail(new PortalUpdateUserOut(), "性别不正确");
        if (in.areaId != null && chain(st, parse(in.areaId)) == null) return fail(new PortalUpdateUserOut(), "请选择区域");
        if (in.name != null && in.name.trim().isEmpty()) return fail(new PortalUpdateUserOut(), "请填写姓名");
        if (in.name != null) a.name = in.name;
        if (in.sex != null) a.sex = in.sex;
        if (in.address != null) a.address = in.address;
        if (in.areaId != null) a.areaId = parse(in.areaId);
        if (in.userImagUrl != null) a.imgurl = in.userImagUrl;
        return ok(new PortalUpdateUserOut(), "修改成功");
    }

    /** Province, city and district of a district id, or null when it is not one. */
    private static Area[] chain(Store st, Long areaId) {
        Area q = st.area(areaId);
        Area c = q == null ? null : st.area(q.parentId);
        Area p = c == null ? null : st.area(c.parentId);
        return p == null || p.parentId != 0 ? null : new Area[] {p, c, q};
    }

    private static Long parse(String id) {
        try {
            return Long.valueOf(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The user's address of that id, or null. */
    private static Address address(Store st, String userId, String id) {
        for (Address d : st.addresses) {
            if (String.valueOf(d.userId).equals(userId) && String.valueOf(d.id).equals(id)) return d;
        }
        return null;
    }

    private static String check(Store st, String areaId, String address, String consignee, String phone) {
        if (chain(st, parse(areaId)) == null) return "请选择区";
        if (address == null || address.trim().isEmpty()) return "请填写详细地址";
        if (consignee == null || consignee.trim().isEmpty()) return "请输入收货人姓名";
        if (phone == null || phone.length() != 11) return "请输入正确收货人联系电话";
        return null;
    }

    private static void fill(Address d, String areaId, String address, String consignee, String phone, String zipCode) {
        d.areaId = Long.valueOf(areaId);
        d.address = address;
        d.consignee = consignee;
        d.phone = phone;
        d.zipCode = zipCode == null || zipCode.isEmpty() ? "000000" : zipCode;
    }

    private static boolean sixDigits(String s) {
        return s != null && s.matches("\\d{6}");
    }

    /** Checks and uses up the latest captcha for that phone and type (and id, when given). */
    private static boolean useCaptcha(Store st, String phone, String type, String code, String captchaId) {
        Store.Captcha c = st.captcha(phone, type);
        if (c == null || c.used || !c.code.equals(code)) return false;
        if (captchaId != null && !captchaId.isEmpty() && !captchaId.equals(c.id)) return false;
        c.used = true;
        return true;
    }
}
