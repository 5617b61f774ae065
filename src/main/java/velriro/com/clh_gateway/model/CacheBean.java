package velriro.com.clh_gateway.model;

import android.content.Context;

import com.dorbebex.shopex.app.dto.account.LoginOut;
import com.dorbebex.shopex.app.dto.channel.QueryMemberCompanyOut;

import java.io.Serializable;

/**
 * Holds the login result and member company data in memory. Nothing here persists them; the
 * Context is kept only so the bean can be built with one.
 */
public class CacheBean implements Serializable {

    private transient Context  context = null;
    QueryMemberCompanyOut queryMemberCompanyOut;
    private LoginOut loginOut;

    public CacheBean(Context context) {
        this.context =context;
    }

    public QueryMemberCompanyOut getQueryMemberCompanyOut() {
        return queryMemberCompanyOut;
    }

    public void setQueryMemberCompanyOut(QueryMemberCompanyOut queryMemberCompanyOut) {
        this.queryMemberCompanyOut = queryMemberCompanyOut;
    }

    public LoginOut getLoginOut() {
        return loginOut;
    }

    public void setLoginOut(LoginOut loginOut) {
        this.loginOut = loginOut;
    }
}
