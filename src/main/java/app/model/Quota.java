/*
 * Persists a quota through Realm with a code, title and label plus five counters: used, limit,
 * remaining, warning and reserved. Each counter is set on its own and none is derived from
 * another, so callers must keep them consistent themselves; remaining, for example, is not
 * recomputed when used or limit change.
 */
package app.model;

import io.realm.RealmObject;

public class Quota extends RealmObject {
    private String code;

    private String title;

    private String label;

    private int used;

    private int limit;

    private int remaining;

    private int warning;

    private int reserved;

    /**
     * A new quota starts with used 0 and limit -1; nothing here treats -1 specially, so a plain
     * check such as used < limit gives 0 < -1, false, for a fresh quota.
     */
    public Quota() {
        setUsed(0);
        setLimit(-1);
    }

    public String getLabel() {
        return label;
    }

    public int getWarning() {
        return warning;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public int getLimit() {
        return limit;
    }

    public int getRemaining() {
        return remaining;
    }

    public int getReserved() {
        return reserved;
    }

    public int getUsed() {
        return used;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public void setRemaining(int value) {
        this.remaining = value;
    }

    public void setWarning(int value) {
        this.warning = value;
    }

    public void setReserved(int value) {
        this.reserved = value;
    }

    public void setLimit(int value) {
        this.limit = value;
    }

    public void setUsed(int value) {
        this.used = value;
    }

}
