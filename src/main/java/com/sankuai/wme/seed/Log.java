package com.sankuai.wme.seed;

/**
 * One seed log: what happened (code, action, category, info, result), whose it is (account and
 * store), when, up to six extra fields, and the level it is counted under. The id is the store's.
 */
public class Log {
    public static final String LEVEL_INFO = "info";

    private transient long id;
    private String level = LEVEL_INFO;
    private String code;
    private String action;
    private String category;
    private String acctId;
    private String info;
    private String wmPoiId;
    private String result;
    private long time;
    private String[] fields;

    public Log(String code, String action, String category, String info, String result, String acctId,
               String wmPoiId, long time, String... fields) {
        this.code = code;
        this.action = action;
        this.category = category;
        this.info = info;
        this.result = result;
        this.acctId = acctId;
        this.wmPoiId = wmPoiId;
        this.time = time;
        this.fields = fields;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public String getCode() {
        return code;
    }

    public String getAction() {
        return action;
    }

    public String getCategory() {
        return category;
    }

    public String getAcctId() {
        return acctId;
    }

    public String getInfo() {
        return info;
    }

    public String getWmPoiId() {
        return wmPoiId;
    }

    public String getResult() {
        return result;
    }

    public long getTime() {
        return time;
    }

    private String field(int index) {
        return fields != null && index < fields.length ? fields[index] : null;
    }

    public String getField0() {
        return field(0);
    }

    public String getField1() {
        return field(1);
    }

    public String getField2() {
        return field(2);
    }

    public String getField3() {
        return field(3);
    }

    public String getField4() {
        return field(4);
    }

    public String getField5() {
        return field(5);
    }
}
