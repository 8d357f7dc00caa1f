/*
 * Report parameters that add one "time" entry, written as a decimal string, after the common
 * fields.
 */
package app.report.params;

import java.util.HashMap;

public class TimeParams extends CommonParams {
    public long time;

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public void addExtras(HashMap<String, String> params) {
        params.put("time", time + "");
    }
}
