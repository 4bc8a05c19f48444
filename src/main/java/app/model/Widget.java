/*
 * Persists one record in Realm keyed by width, with int, String, boolean and Ticket fields, plus
 * an icon Drawable that @Ignore keeps out of storage. The public Value methods forward to
 * short-named accessors, except that setWidth writes the width key directly. New instances start
 * with priority 0 and enabled true, and the four-argument constructor then fills in the rest.
 */
package app.model;

import android.graphics.drawable.Drawable;

import io.realm.RealmObject;
import io.realm.app_model_WidgetRealmProxyInterface;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class Widget extends RealmObject
        implements Serializable, app_model_WidgetRealmProxyInterface {

    @PrimaryKey
    private int width;
    private int height;
    private String label;
    private int level;
    private int count;

    private int priority;
    private boolean enabled;

    @Ignore
    private Drawable icon;

    private Ticket owner;

    @Override
    public Ticket o() {
        return owner;
    }

    @Override
    public void n(Ticket owner) {
        this.owner = owner;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * This field is persisted; L3 reads it for isVisibleValue and t6 writes it for
     * setVisibleValue.
     */
    boolean visible;

    @Override
    public boolean L3() {
        return visible;
    }

    @Override
    public void t6(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int G6() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int s() {
        return height;
    }

    @Override
    public void A(int height) {
        this.height = height;
    }

    @Override
    public String h2() {
        return label;
    }

    @Override
    public void z4(String label) {
        this.label = label;
    }

    @Override
    public int M2() {
        return count;
    }

    @Override
    public void x6(int count) {
        this.count = count;
    }

    @Override
    public int e5() {
        return priority;
    }

    @Override
    public void N6(int priority) {
        this.priority = priority;
    }

    @Override
    public boolean X3() {
        return enabled;
    }

    @Override
    public void M6(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int m4() {
        return level;
    }

    @Override
    public void x5(int level) {
        this.level = level;
    }

    public Widget() {
        // Only an instance of a Realm proxy subclass passes this check; the defaults are applied
        // after it, through the setters.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        N6(0);
        M6(true);
    }

    /**
     * id feeds both width, the primary key, and height, while level and visible keep their
     * defaults of 0 and false. Example: new Widget(5, "a", 3, 2) gives width 5, height 5, label
     * "a", count 3, priority 2 and enabled true.
     */
    public Widget(int id, String label, int size, int priority) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        N6(0);
        M6(true);

        setWidth(id);
        z4(label);
        x6(size);
        N6(priority);
        A(id);
        M6(true);
    }

    public void setWidthValue(int width) {
        setWidth(width);
    }

    public void setLabelValue(String label) {
        z4(label);
    }

    public void setLevelValue(int level) {
        x5(level);
    }

    public void setOwnerRefValue(Ticket ownerRef) {
        n(ownerRef);
    }

    public void setCountValue(int size) {
        x6(size);
    }

    /**
     * Writes the visible field through t6; the enabled field is written by setEnabledValue,
     * through M6.
     */
    public void setVisibleValue(boolean enabled) {
        t6(enabled);
    }
    public String getLabelValue() {
        return h2();
    }
    public Ticket getOwnerRefValue() {
        return o();
    }
    public int getPriorityValue() {
        return e5();
    }
    public void setEnabledValue(boolean visible) {
        M6(visible);
    }
    public int getHeightValue() {
        return s();
    }
    public int getWidthValue() {
        return G6();
    }
    public boolean isVisibleValue() {
        return L3();
    }
    public int getLevelValue() {
        return m4();
    }


}
