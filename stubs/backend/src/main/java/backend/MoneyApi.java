/* Stand-in for the app's backend server (stubs/backend): cash back (§3.24) - return-money applications with their
   voucher photos ("rebate_applications", reviewed outside the app: state 1 pending, 2 approved, 3 refused), the
   balance ledger ("balance_entries": type "1" paid out, other types paid in; the balance is their sum), withdrawals
   to a bank card ("withdrawals", the card kept on the user for next time) and the rules page URL. */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MoneyApi extends Api {
    /** The smallest withdrawal, in yuan. */
    static final double MIN_WITHDRAWAL = 100;
    static final String RULES_URL = "http://workhub.example/api.php/AppView/fanqian_rule";
    /** The review state shown in the list (HTML), by state. */
    static final String[] STATES = {"", "<font color='#FF9800'>审核中</font>", "<font color='#4CAF50'>审核通过</font>",
            "<font color='#F44336'>审核未通过</font>"};

    @Override
    protected Object handle(String route, Req q) {
        switch (route) {
            case "Money/check_review_list": return overview(q);
            case "Money/application_add": return apply(q);
            case "Money/Withdrawals_add": return withdraw(q);
            case "Money/balance_sheet": return ledger(q);
            default: return null;
        }
    }

    /** Flat reply: balance, name, verification state, saved bank card, rules URL and the applications (newest first). */
    private Object overview(Req q) {
        Map<String, Object> u = store().user(q.get("uid"));
        if (u == null) return fail("请先登录");
        Map<String, Object> r = ok("获取成功");
        r.put("total_amount", String.format(Locale.US, "%.2f", balance(u)));
        r.put("name", str(u.get("username")).isEmpty() ? u.get("name") : u.get("username"));
        r.put("authentication", u.get("authentication"));
        r.put("bank_name", str(u.get("bank_name")));
        r.put("bank_card_number", str(u.get("bank_card_number")));
        r.put("url", RULES_URL);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : store().find("rebate_applications", "uid", u.get("id")))
            list.add(0, Store.row("enterprise_name", a.get("enterprise_name"), "twid_name", a.get("twid_name"),
                    "entry_time", a.get("entry_time"), "createtime", a.get("createtime"),
                    "money_return", a.get("money_return"), "status", STATES[(int) WorkLifeApi.num(a.get("state"))]));
        r.put("list", list);
        return r;
    }

    private Object apply(Req q) {
        Map<String, Object> u = store().user(q.get("uid"));
        if (u == null) return fail("请先登录");
        if (!q.has("my_name")) return fail("请输入姓名");
        if (!q.has("enterprise_name")) return fail("请输入企业名称");
        if (!q.has("twid_name")) return fail("请输入岗位名称");
        if (!q.get("entry_time").matches("\\d+")) return fail("请选择入职时间");
        if (!q.has("money_description")) return fail("请选择返钱原因");
        StringBuilder pics = new StringBuilder(); // 空的照片位以 "null" 发来
        for (String p : q.get("voucher_picture").split(","))
            if (!p.trim().isEmpty() && !p.trim().equals("null")) pics.append(pics.length() > 0 ? "," : "").append(p.trim());
        if (pics.length() == 0) return fail("请添加凭证图片");
        store().insert("rebate_applications", Store.row("uid", u.get("id"), "my_name", q.get("my_name"),
                "enterprise_name", q.get("enterprise_name"), "twid_name", q.get("twid_name"), "entry_time", q.get("entry_time"),
                "money_description", q.get("money_description"), "voucher_picture", pics.toString(), "state", "1",
                "money_return", "0", "createtime", now()));
        return ok("提交成功，请等待审核");
    }

    private Object withdraw(Req q) {
        Map<String, Object> u = store().user(q.get("uid"));
        if (u == null) return fail("请先登录");
        if (!q.has("bank_card_number")) return fail("请输入银行卡号");
        if (!q.has("bank_name")) return fail("请输入银行名称");
        double amount;
        try {
            amount = Double.parseDouble(q.get("withdrawal_amount"));
        } catch (NumberFormatException e) {
            return fail("请输入提现金额");
        }
        if (amount < MIN_WITHDRAWAL) return fail("提现最小金额100元");
        if (amount > balance(u)) return fail("余额不足");
        store().insert("withdrawals", Store.row("uid", u.get("id"), "my_name", q.get("my_name"),
                "bank_card_number", q.get("bank_card_number"), "bank_name", q.get("bank_name"),
                "withdrawal_amount", q.get("withdrawal_amount"), "createtime", now()));
        store().insert("balance_entries", Store.row("uid", u.get("id"), "title", "提现到" + q.get("bank_name"), "type", "1",
                "how_much_money", q.get("withdrawal_amount"), "createtime", now()));
        u.put("bank_name", q.get("bank_name"));
        u.put("bank_card_number", q.get("bank_card_number"));
        return ok("提现申请已提交");
    }

    /** The user's ledger, newest first; always a list (the client reads it without checks). */
    private Object ledger(Req q) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> e : store().find("balance_entries", "uid", q.get("uid")))
            list.add(0, Store.row("title", e.get("title"), "type", e.get("type"), "how_much_money", e.get("how_much_money"),
                    "createtime", e.get("createtime")));
        Map<String, Object> r = ok("获取成功");
        r.put("list", list);
        return r;
    }

    /** Paid in minus paid out. */
    static double balance(Map<String, Object> u) {
        double sum = 0;
        for (Map<String, Object> e : store().find("balance_entries", "uid", u.get("id"))) {
            double m = Double.parseDouble(str(e.get("how_much_money")));
            sum += "1".equals(e.get("type")) ? -m : m;
        }
        return sum;
    }
}
