/*
 * Persists a user profile through Realm: names, contact details, locale settings, price strings,
 * numeric ratings, a session key, a linked Ticket and several flags. The constructor sets most
 * text fields to empty strings, the price, tax and discount strings to "00.00" and the role to
 * DEFAULT_ROLE, so these read back non-null on a new object. Some accessors reach differently
 * named fields: getAddress returns price, and setSuperCashback and setSuperCashBalance both write
 * discount. The public failedAttempts field is the Realm primary key.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class UserProfile extends RealmObject {
    /**
     * These constants are public, static and not final, so any code can reassign them;
     * DEFAULT_ROLE equals neither ROLE_MANAGER nor ROLE_ADMIN, so a new profile holds neither of
     * those roles.
     */
    public static String ROLE_MANAGER = "manager";
    public static String ROLE_ADMIN = "admin";

    /**
     * Intended as a value for setStatus; this class has no getter for status.
     */
    public static String STATUS_LOGGED_IN = "LOGGED";
    public static String DEFAULT_ROLE = "POTER";

    private String email;

    private String displayName;

    private String companyName;

    private String jobTitle;

    private String firstName;

    private String nickname;

    private String middleName;

    private String lastName;

    private String avatar;

    private String role;

    private String language;

    private String region;

    private String website;

    private String timezone;

    private String locale;

    private int rating;

    private String mobile;

    private String signature;

    private int count;

    private String price;

    private String tax;

    private String discount;

    private String bio;

    private String note;

    /**
     * bonus, score and rate are boxed Doubles that the constructor leaves unset, so they stay null
     * until their setters run.
     */
    private Double bonus;

    private Double score;

    private Double rate;

    private String sessionKey;

    private Ticket ticket;

    private String street;

    private String unit;

    private String phone;

    private String status;

    // Not persisted by Realm
    @Ignore
    private boolean enabled;

    /**
     * blocked, verified and active are persisted booleans that start false; only blocked has a
     * getter here.
     */
    private boolean blocked;

    private boolean verified;

    private boolean active;

    /**
     * As the Realm primary key, each stored profile needs a distinct value; a new profile starts
     * at 0, so two profiles both left at 0 would clash on insert. Being public, it can also be
     * changed without going through setFailedAttempts.
     */
    @PrimaryKey
    public int failedAttempts;

    /**
     * Fields not set here, such as email, phone, mobile, sessionKey, avatar, street, unit and
     * ticket, stay null until their setters run.
     */
    public UserProfile() {
        companyName = "";
        active = false;
        language = "";
        setDisplayName("");
        setSignature("");
        setLocaleValue("");
        setTimezone("");
        setRegion("");
        setBio("");
        setNote("");
        setWebsite("");
        // Money values are kept as text, so "00.00" is stored as typed; nothing here parses or
        // formats it as a number.
        setPrice("00.00");
        setTax("00.00");
        setDiscount("00.00");
        setCount(0);
        setRating(0);
        setRole(DEFAULT_ROLE);
        enabled = false;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLocale() {
        return locale;
    }

    public int getCount() {
        return count;
    }

    public String getTimezone() {
        return timezone;
    }

    public int getRating() {
        return rating;
    }

    public String getTax() {
        return tax;
    }

    public String getBio() {
        return bio;
    }

    public String getDiscount() {
        return discount;
    }

    public String getRole() {
        return role;
    }

    public String getEmail() {
        return email;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public int getFailedAttempts() {
        return failedAttempts;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getRegion() {
        return region;
    }

    public String getSignature() {
        return signature;
    }

    public String getUnit() {
        return unit;
    }

    public Double getScore() {
        return score;
    }

    /**
     * Returns the price field, which starts as "00.00", not street or unit.
     */
    public String getAddress() {
        return price;
    }

    public String getNote() {
        return note;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setFailedAttempts(int value) {
        this.failedAttempts = value;
    }

    public void setRole(String value) {
        this.role = value;
    }

    public void setDiscount(String value) {
        this.discount = value;
    }

    public void setNote(String value) {
        this.note = value;
    }

    public void setJobTitle(String value) {
        this.jobTitle = value;
    }

    public void setRegion(String value) {
        this.region = value;
    }

    public void setLocaleValue(String value) {
        this.locale = value;
    }

    public void setSignature(String value) {
        this.signature = value;
    }

    public void setDisplayName(String value) {
        this.displayName = value;
    }

    public void setVerified(boolean value) {
        this.verified = value;
    }

    public void setAvatar(String value) {
        this.avatar = value;
    }

    public void setTax(String value) {
        this.tax = value;
    }

    public void setUnitValue(String value) {
        this.unit = value;
    }

    public void setStreet(String value) {
        this.street = value;
    }

    public void setScore(Double value) {
        this.score = value;
    }

    public void setMiddleName(String value) {
        this.middleName = value;
    }

    public void setPhone(String value) {
        this.phone = value;
    }

    public void setMobile(String value) {
        this.mobile = value;
    }

    public void setFirstName(String value) {
        this.firstName = value;
    }

    public void setBonus(Double value) {
        this.bonus = value;
    }

    public void setTicket(Ticket value) {
        this.ticket = value;
    }

    public void setRate(Double value) {
        this.rate = value;
    }

    public void setTimezone(String value) {
        this.timezone = value;
    }

    public void setWebsite(String value) {
        this.website = value;
    }

    public void setBio(String value) {
        this.bio = value;
    }

    public void setRating(int value) {
        this.rating = value;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public void setSessionKey(String value) {
        this.sessionKey = value;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public void setBlocked(boolean value) {
        this.blocked = value;
    }

    public void setPrice(String value) {
        this.price = value;
    }

    public String getAvatar() {
        return avatar;
    }

    public Double getBonus() {
        return bonus;
    }

    /**
     * Writes discount, the same field as setDiscount and setSuperCashBalance, so whichever of the
     * three runs last decides what getDiscount returns.
     */
    public void setSuperCashback(String value) {
        setDiscount(value);
    }

    public void setSuperCashBalance(String value) {
        setDiscount(value);
    }

    public void setStatus(String value) {
        this.status = value;
    }
}
