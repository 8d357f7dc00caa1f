/*
 * Report parameters that append "ctime" and then "limit" after the common fields. Both are decimal
 * strings and read "0" if their setters were never called.
 */
package app.report.params;

import java.util.HashMap;

public class CtimeLimitParams extends CommonParams {
    public long ctime;
    public int limit;

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public void addExtras(HashMap<String, String> params) {
        params.put("ctime", ctime + "");
        params.put("limit", limit + "");
    }
}
