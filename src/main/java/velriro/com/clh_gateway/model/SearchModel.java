package velriro.com.clh_gateway.model;

import net.tsz.afinal.annotation.sqlite.Table;

import java.util.Date;

/**
 * 搜索历史的一条记录，由 FinalDb 存在 search_info 表中；searchType 为搜索类别，
 * date 为最后一次搜索的时间。
 */
@Table(name = "search_info")
public class SearchModel {
    /**
     * The field is named id so FinalDb uses it as the primary key. Each other field maps to a
     * column of search_info.
     */
    private int id;
    private String searchName;
    private String searchType;
    private Date date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
