/*
 * Persists an account record through Realm, holding a code, title, level and active flag that
 * callers fill through setters; every field except the active flag can be read back through a
 * getter.
 */
package app.model;

import io.realm.RealmObject;

public class Account extends RealmObject {
    private String code;

    private String title;

    private int level;

    /**
     * Boxed Boolean, so it stays null until setActive gives it a value.
     */
    private Boolean active;

    public Account() {
        setLevel(0);
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public int getLevel() {
        return level;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
