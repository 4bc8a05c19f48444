/*
 * Persists one contact-style record in Realm, with text, number, Double, ImageMeta and Ticket
 * fields. Each public named method forwards to one short-named accessor per field, and many public
 * names land on the same field under different meanings; for instance, setDateEnd and setFirstName
 * both write firstName, and the later call wins. The level field is the primary key and is the
 * only one written outside a short-named setter. The priority, score and profile fields have no
 * public accessor here, and width, country, rank and email can be set but can only be read back
 * through their short-named getters.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.app_model_ContactRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * Realm model. Apart from the level setter, every field is read and written through the
 * short-named methods of its Realm proxy interface. The public get/set methods further down
 * only forward to those, so a change in behaviour belongs in the short-named pair. Snapshot
 * implements many of the same short names but binds them to other fields.
 */
public class Contact extends RealmObject
        implements Serializable, app_model_ContactRealmProxyInterface {

    private String note;
    private String zone;
    private String street;

    private float width;
    private float height;
    private float weight;

    private String token;
    private String tagLine;
    private String bio;

    private String avatarUrl;
    private ImageMeta profile;

    private String address;
    private String city;
    private String state;

    private String zipCode;
    private String country;
    private String website;

    private String phoneNumber;
    private String fax;
    private String mobile;

    private String department;
    private String title;

    private String notes;
    private int priority;

    /**
     * Realm primary key, so no two stored Contacts can hold the same value. It has no short-named
     * setter: setLevel writes it directly, and setLevelValue and setSuperRewardId both reach it
     * through setLevel.
     */
    @PrimaryKey
    private int level;

    private int age;
    private int count;
    private int score;
    private int rank;

    private String firstName;
    private String lastName;
    private String displayName;

    private String nickname;
    private String company;
    private String alias;

    private String email;
    private String phone;

    private Ticket ticket;

    private Double rate;
    private Double salary;
    private Double bonus;

    /**
     * Reads note for getNote and getButtonLabel; K5 below writes it for setNote and
     * setButtonLabel, so a button label and a note are the same stored value.
     */
    @Override
    public String p4() {
        return note;
    }

    @Override
    public void K5(String note) {
        this.note = note;
    }

    /**
     * Reads zone for getZone and getSuperCashPercent; D1 writes it for setZone and
     * setRedeemSupercashValue.
     */
    @Override
    public String j1() {
        return zone;
    }

    @Override
    public void D1(String zone) {
        this.zone = zone;
    }

    /**
     * Reads street for getDateStart; K writes it for setDateStart. No public method here is named
     * after street.
     */
    @Override
    public String F() {
        return street;
    }

    @Override
    public void K(String street) {
        this.street = street;
    }

    /**
     * No public method reads width through a0; setWidth and setCashbackPrice both write it through
     * Q.
     */
    @Override
    public float a0() {
        return width;
    }

    @Override
    public void Q(float width) {
        this.width = width;
    }

    /**
     * Reads height for getHeight, getPrice and getAmount, so those three always return the same
     * number; Y writes it for setHeight and setSalesPrice. Example: setSalesPrice(9.5f) makes all
     * three getters return 9.5.
     */
    @Override
    public float b0() {
        return height;
    }

    @Override
    public void Y(float height) {
        this.height = height;
    }

    /**
     * Reads weight for getWeight and getOfferValue; g0 writes it for setWeight and
     * setSuperRewardValue.
     */
    @Override
    public float V() {
        return weight;
    }

    @Override
    public void g0(float weight) {
        this.weight = weight;
    }

    /**
     * Reads token for getToken and getDiscountPercent; t writes it for setToken and
     * setDiscountValue.
     */
    @Override
    public String r() {
        return token;
    }

    @Override
    public void t(String token) {
        this.token = token;
    }

    /**
     * Reads tagLine for getTagLine and getDescription; j writes it for setTagLine and
     * setDescription.
     */
    @Override
    public String k() {
        return tagLine;
    }

    @Override
    public void j(String tagLine) {
        this.tagLine = tagLine;
    }

    /**
     * Reads bio for getBio and getSuperCashQuantity; O4 writes it for setBio and
     * setSupercashQuantity.
     */
    @Override
    public String j6() {
        return bio;
    }

    @Override
    public void O4(String bio) {
        this.bio = bio;
    }

    /**
     * Reads avatarUrl only for getLink, since there is no getAvatarUrl here; J writes it for
     * setAvatarUrl and setLink.
     */
    @Override
    public String G() {
        return avatarUrl;
    }

    @Override
    public void J(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * The ImageMeta reference can be reached only through y and L; no public method here wraps
     * them.
     */
    @Override
    public ImageMeta y() {
        return profile;
    }

    @Override
    public void L(ImageMeta profile) {
        this.profile = profile;
    }

    /**
     * Reads address for getAddress; c2 writes it for setAddress, and no other public method
     * touches it.
     */
    @Override
    public String B0() {
        return address;
    }

    @Override
    public void c2(String address) {
        this.address = address;
    }

    /**
     * Reads city for getCity and getCashBackPercent; Q0 writes it for setCity and
     * setCashbackCheckValue. In Snapshot, the same names N1 and Q0 bind company instead.
     */
    @Override
    public String N1() {
        return city;
    }

    @Override
    public void Q0(String city) {
        this.city = city;
    }

    /**
     * Reads state for getState and getTaxEnabled; a1 writes it for setState and
     * setRedeemCashChecked.
     */
    @Override
    public String G0() {
        return state;
    }

    @Override
    public void a1(String state) {
        this.state = state;
    }

    /**
     * Reads zipCode for getZipCode and getSuperCashBackPercent; s1 writes it for setZipCode and
     * setSupercashCheckValue.
     */
    @Override
    public String X1() {
        return zipCode;
    }

    @Override
    public void s1(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * No public method reads country through I0; Y1 writes it for setCountry and
     * setRedeemCashValue.
     */
    @Override
    public String I0() {
        return country;
    }

    @Override
    public void Y1(String country) {
        this.country = country;
    }

    /**
     * Reads website for getWebsite and getSuperCashEnabled; k1 writes it for setWebsite and
     * setRedeemSupercashChecked.
     */
    @Override
    public String f1() {
        return website;
    }

    @Override
    public void k1(String website) {
        this.website = website;
    }

    /**
     * Reads phoneNumber for getPhoneNumber and getCashBackEnabled; L1 writes it for setPhoneNumber
     * and setCashbackCheck.
     */
    @Override
    public String J1() {
        return phoneNumber;
    }

    @Override
    public void L1(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Reads fax only for getDiscountEnabled, since there is no getFax here; u0 writes it for
     * setFax and setDiscountChecked.
     */
    @Override
    public String y0() {
        return fax;
    }

    @Override
    public void u0(String fax) {
        this.fax = fax;
    }

    /**
     * Reads mobile for getMobile and getDonationEnabled; R1 writes it for setMobile and
     * setDonationChecked.
     */
    @Override
    public String N0() {
        return mobile;
    }

    @Override
    public void R1(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Reads department for getDepartment and getPromoEnabled; j0 writes it for setDepartment and
     * setPromocodeChecked.
     */
    @Override
    public String X() {
        return department;
    }

    @Override
    public void j0(String department) {
        this.department = department;
    }

    /**
     * Reads title for getTitle and getSuperCashBackEnabled; C1 writes it for setTitleValue and
     * setSupercashCheck.
     */
    @Override
    public String S1() {
        return title;
    }

    @Override
    public void C1(String title) {
        this.title = title;
    }

    /**
     * Reads notes for getNotes and getPromoPercent; m0 writes it for setNotes and
     * setPromocodeValue. This is a separate field from note, which p4 and K5 handle.
     */
    @Override
    public String p0() {
        return notes;
    }

    @Override
    public void m0(String notes) {
        this.notes = notes;
    }

    /**
     * priority can be reached only through R and W; no public method here wraps them.
     */
    @Override
    public int R() {
        return priority;
    }

    @Override
    public void W(int priority) {
        this.priority = priority;
    }

    /**
     * Reads the primary key for getLevel, getId and getRewardId, so those three always agree.
     */
    @Override
    public int a() {
        return level;
    }

    /**
     * Reads age for getAge and getStoreId; p writes it for setAge and setStoreId, so a store id
     * and an age replace each other.
     */
    @Override
    public int m() {
        return age;
    }

    @Override
    public void p(int age) {
        this.age = age;
    }

    /**
     * Reads count for getCount and getFeatured; q writes it for setCountValue and setFeatured.
     */
    @Override
    public int w() {
        return count;
    }

    @Override
    public void q(int count) {
        this.count = count;
    }

    /**
     * score can be reached only through f and B; no public method here wraps them.
     */
    @Override
    public int f() {
        return score;
    }

    @Override
    public void B(int score) {
        this.score = score;
    }

    /**
     * No public method reads rank through b; e writes it for setRank and setStatus.
     */
    @Override
    public int b() {
        return rank;
    }

    @Override
    public void e(int rank) {
        this.rank = rank;
    }

    /**
     * Reads firstName for getFirstName and getDateEnd; H writes it for setFirstName and
     * setDateEnd.
     */
    @Override
    public String D() {
        return firstName;
    }

    @Override
    public void H(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Reads lastName for getLastName; C writes it for setLastName and setValueType.
     */
    @Override
    public String I() {
        return lastName;
    }

    @Override
    public void C(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Reads displayName for getDisplayName and getName; d writes it for setDisplayName and
     * setName.
     */
    @Override
    public String c() {
        return displayName;
    }

    @Override
    public void d(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Reads nickname for getNickname and getDonationPercent; F1 writes it for setNickname and
     * setDonationValue.
     */
    @Override
    public String O0() {
        return nickname;
    }

    @Override
    public void F1(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Reads company for getCompany and getRewardsAvailable; i1 writes it for setCompany and
     * setSuperRewardQuantity.
     */
    @Override
    public String q1() {
        return company;
    }

    @Override
    public void i1(String company) {
        this.company = company;
    }

    /**
     * Reads alias for getAlias and getClaimed; M1 writes it for setAlias and setPurchasedQuantity.
     */
    @Override
    public String t1() {
        return alias;
    }

    @Override
    public void M1(String alias) {
        this.alias = alias;
    }

    /**
     * No public method reads email through U; n0 writes it for setEmail and setSuperRewardType.
     */
    @Override
    public String U() {
        return email;
    }

    @Override
    public void n0(String email) {
        this.email = email;
    }

    /**
     * Reads phone for getPhone and getStoreName; g writes it for setPhone and setStoreName.
     */
    @Override
    public String h() {
        return phone;
    }

    @Override
    public void g(String phone) {
        this.phone = phone;
    }

    /**
     * Reads the Ticket reference for getTicket and getImage; n writes it for setTicket and
     * setImage.
     */
    @Override
    public Ticket o() {
        return ticket;
    }

    @Override
    public void n(Ticket ticket) {
        this.ticket = ticket;
    }

    /**
     * Reads rate for getRate and getLatitude; z writes it for setRate and setLatitude. Because the
     * field is a boxed Double, null passes through unchanged.
     */
    @Override
    public Double u() {
        return rate;
    }

    @Override
    public void z(Double rate) {
        this.rate = rate;
    }

    /**
     * Reads salary for getSalary and getLongitude; x writes it for setSalary and setLongitude.
     */
    @Override
    public Double v() {
        return salary;
    }

    @Override
    public void x(Double salary) {
        this.salary = salary;
    }

    /**
     * Reads bonus for getBonus and getDistance; i writes it for setBonus and setDistance.
     */
    @Override
    public Double l() {
        return bonus;
    }

    @Override
    public void i(Double bonus) {
        this.bonus = bonus;
    }

    public Contact() {
        // Only an instance of a Realm proxy subclass passes this check, and it has its object
        // context injected before any accessor runs. A plain new Contact() is unmanaged and skips
        // the call.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Forwards to setLevel, which writes the field directly instead of through a proxy setter.
     */
    public void setLevelValue(int level) {
        setLevel(level);
    }

    public void setCountValue(int count) {
        q(count);
    }

    public void setTicket(Ticket ticket) {
        n(ticket);
    }

    public void setNickname(String nickname) {
        F1(nickname);
    }

    public void setAge(int age) {
        p(age);
    }

    public void setEmail(String email) {
        n0(email);
    }

    public void setTitleValue(String title) {
        C1(title);
    }

    public void setAddress(String address) {
        c2(address);
    }

    public void setLastName(String lastName) {
        C(lastName);
    }

    public void setDepartment(String department) {
        j0(department);
    }

    public void setSalary(Double salary) {
        x(salary);
    }

    public void setCity(String city) {
        Q0(city);
    }

    public void setWeight(float weight) {
        g0(weight);
    }

    public void setWebsite(String website) {
        k1(website);
    }

    public void setBonus(Double bonus) {
        i(bonus);
    }

    public void setPhone(String phone) {
        g(phone);
    }

    public void setMobile(String mobile) {
        R1(mobile);
    }

    public void setCountry(String country) {
        Y1(country);
    }

    public void setZone(String zone) {
        D1(zone);
    }

    public void setRate(Double rate) {
        z(rate);
    }

    public void setToken(String token) {
        t(token);
    }

    public void setRank(int rank) {
        e(rank);
    }

    public void setFax(String fax) {
        u0(fax);
    }

    public void setCompany(String company) {
        i1(company);
    }

    public void setFirstName(String firstName) {
        H(firstName);
    }

    public void setBio(String bio) {
        O4(bio);
    }

    public void setZipCode(String zipCode) {
        s1(zipCode);
    }

    public void setPhoneNumber(String phoneNumber) {
        L1(phoneNumber);
    }

    public void setAlias(String alias) {
        M1(alias);
    }

    public void setTagLine(String tagLine) {
        j(tagLine);
    }

    public void setNote(String note) {
        K5(note);
    }

    public void setDisplayName(String displayName) {
        d(displayName);
    }

    public void setAvatarUrl(String avatarUrl) {
        J(avatarUrl);
    }

    public void setHeight(float height) {
        Y(height);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNotes(String notes) {
        m0(notes);
    }

    public void setWidth(float width) {
        Q(width);
    }

    public void setState(String state) {
        a1(state);
    }

    public String getAddress() {
        return B0();
    }

    public String getCity() {
        return N1();
    }

    public String getState() {
        return G0();
    }

    public String getZipCode() {
        return X1();
    }

    public String getWebsite() {
        return f1();
    }

    public String getPhone() {
        return h();
    }

    public String getMobile() {
        return N0();
    }

    public String getDepartment() {
        return X();
    }

    public String getTitle() {
        return S1();
    }

    public String getZone() {
        return j1();
    }

    public float getHeight() {
        return b0();
    }

    public float getWeight() {
        return V();
    }

    public String getToken() {
        return r();
    }

    public String getTagLine() {
        return k();
    }

    public String getBio() {
        return j6();
    }

    public String getNote() {
        return p4();
    }

    public String getNotes() {
        return p0();
    }

    public int getLevel() {
        return a();
    }

    public int getAge() {
        return m();
    }

    public int getCount() {
        return w();
    }

    public String getFirstName() {
        return D();
    }

    public String getLastName() {
        return I();
    }

    public String getDisplayName() {
        return c();
    }

    public String getNickname() {
        return O0();
    }

    public Ticket getTicket() {
        return o();
    }

    public Double getRate() {
        return u();
    }

    public Double getSalary() {
        return v();
    }

    public Double getBonus() {
        return l();
    }

    public String getCompany() {
        return q1();
    }

    public String getPhoneNumber() {
        return J1();
    }

    public String getAlias() {
        return t1();
    }

    /**
     * Writes the primary key through setLevel, the same path that setLevel callers and
     * setLevelValue use.
     */
    public void setSuperRewardId(int superRewardId) {
        setLevel(superRewardId);
    }

    public int getId() {
        return a();
    }

    /**
     * Formats the primary key as decimal text with String.valueOf; for example, level 42 gives
     * "42" and level -7 gives "-7".
     */
    public String getRewardId() {
        return String.valueOf(a());
    }

    public void setName(String name) {
        d(name);
    }

    public String getName() {
        return c();
    }

    public void setSuperRewardType(String superRewardType) {
        n0(superRewardType);
    }

    public void setDateEnd(String dateEnd) {
        H(dateEnd);
    }

    public String getDateEnd() {
        return D();
    }

    public void setDateStart(String dateStart) {
        K(dateStart);
    }

    public String getDateStart() {
        return F();
    }

    public void setStatus(int status) {
        e(status);
    }

    public void setStoreId(int storeId) {
        p(storeId);
    }

    public int getStoreId() {
        return m();
    }

    public void setStoreName(String storeName) {
        g(storeName);
    }

    public String getStoreName() {
        return h();
    }

    public void setDistance(Double distance) {
        i(distance);
    }

    public Double getDistance() {
        return l();
    }

    public void setDescription(String description) {
        j(description);
    }

    public String getDescription() {
        return k();
    }

    public void setValueType(String valueType) {
        C(valueType);
    }

    public void setSuperRewardValue(float superRewardValue) {
        g0(superRewardValue);
    }

    public float getOfferValue() {
        return V();
    }

    public void setCashbackPrice(float cashbackPrice) {
        Q(cashbackPrice);
    }

    public void setSalesPrice(float salesPrice) {
        Y(salesPrice);
    }

    public float getPrice() {
        return b0();
    }

    public float getAmount() {
        return b0();
    }

    public void setPromocodeChecked(String promocodeChecked) {
        j0(promocodeChecked);
    }

    public String getPromoEnabled() {
        return X();
    }

    public void setPromocodeValue(String promocodeValue) {
        m0(promocodeValue);
    }

    public String getPromoPercent() {
        return p0();
    }

    public void setDiscountChecked(String discountChecked) {
        u0(discountChecked);
    }

    public String getDiscountEnabled() {
        return y0();
    }

    public void setDiscountValue(String discountValue) {
        t(discountValue);
    }

    public String getDiscountPercent() {
        return r();
    }

    public void setRedeemCashChecked(String redeemCashChecked) {
        a1(redeemCashChecked);
    }

    public String getTaxEnabled() {
        return G0();
    }

    public void setRedeemCashValue(String redeemCashValue) {
        Y1(redeemCashValue);
    }

    public void setDonationChecked(String donationChecked) {
        R1(donationChecked);
    }

    public String getDonationEnabled() {
        return N0();
    }

    public void setDonationValue(String donationValue) {
        F1(donationValue);
    }

    public String getDonationPercent() {
        return O0();
    }

    public void setRedeemSupercashChecked(String redeemSupercashChecked) {
        k1(redeemSupercashChecked);
    }

    public String getSuperCashEnabled() {
        return f1();
    }

    public void setRedeemSupercashValue(String redeemSupercashValue) {
        D1(redeemSupercashValue);
    }

    public String getSuperCashPercent() {
        return j1();
    }

    public void setSuperRewardQuantity(String superRewardQuantity) {
        i1(superRewardQuantity);
    }

    public String getRewardsAvailable() {
        return q1();
    }

    public void setPurchasedQuantity(String purchasedQuantity) {
        M1(purchasedQuantity);
    }

    public String getClaimed() {
        return t1();
    }

    public void setCashbackCheck(String cashbackCheck) {
        L1(cashbackCheck);
    }

    public String getCashBackEnabled() {
        return J1();
    }

    public void setCashbackCheckValue(String cashbackCheckValue) {
        Q0(cashbackCheckValue);
    }

    public String getCashBackPercent() {
        return N1();
    }

    public void setSupercashCheck(String supercashCheck) {
        C1(supercashCheck);
    }

    public String getSuperCashBackEnabled() {
        return S1();
    }

    public void setSupercashCheckValue(String supercashCheckValue) {
        s1(supercashCheckValue);
    }

    public String getSuperCashBackPercent() {
        return X1();
    }

    public void setLink(String link) {
        J(link);
    }

    public String getLink() {
        return G();
    }

    public void setFeatured(int featured) {
        q(featured);
    }

    public int getFeatured() {
        return w();
    }

    public void setLatitude(Double latitude) {
        z(latitude);
    }

    public Double getLatitude() {
        return u();
    }

    public void setLongitude(Double longitude) {
        x(longitude);
    }

    public Double getLongitude() {
        return v();
    }

    public Ticket getImage() {
        return o();
    }

    public void setButtonLabel(String buttonLabel) {
        K5(buttonLabel);
    }

    public String getButtonLabel() {
        return p4();
    }

    public void setSupercashQuantity(String supercashQuantity) {
        O4(supercashQuantity);
    }

    public String getSuperCashQuantity() {
        return j6();
    }

    public void setImage(Ticket image) {
        n(image);
    }
}
