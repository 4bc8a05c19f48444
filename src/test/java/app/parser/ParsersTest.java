/*
 * Feeds server-shaped JSON answers to each parser and reads every mapped field back through the
 * model getters the screens use. The json helper turns single quotes into double quotes. Nested
 * values that the server sends as JSON text are written with escaped quotes, so they stay strings
 * that the parser must parse again. Several cases include entries missing required keys and assert
 * that those entries are dropped. Getter names often differ from the keys they carry, so each
 * assertion pins one key-to-getter mapping.
 */
package app.parser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.model.CartEntry;
import app.model.CartItemRealm;
import app.model.CategoryRealm;
import app.model.ConfigRecord;
import app.model.Contact;
import app.model.ImageDetails;
import app.model.OrderRealm;
import app.model.ProductDetailRealm;
import app.model.ProductRealm;
import app.model.Quota;
import app.model.Reservation;
import app.model.RewardItem;
import app.model.Snapshot;
import app.model.UrlSet;
import app.model.UserProfile;
import app.model.Widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The parsers fill the models from the server's answers (lists are objects keyed "0","1",...),
 * and the screens read each value back through their own getters.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /** Single quotes stand for double quotes, to keep the answers readable. */
    private static JSONObject json(String text) throws Exception {
        // Every single quote is replaced, so a literal apostrophe can't appear in the test text.
        return new JSONObject(text.replace('\'', '"'));
    }

    /**
     * After json() runs, each \' becomes \", an escaped quote inside a JSON string. The images
     * value therefore reaches the parser as text holding an object keyed "0" with a url.
     */
    private static final String IMAGES = "'images':'{\\'0\\':{\\'url\\':\\'http://img/1.jpg\\'}}'";
    /**
     * Offer keys shared by the coupon, reward and promotion cases. Each assertion below picks out
     * the getter one key ends up in.
     */
    private static final String OFFER_KEYS = "'date_end':'2030-01-02 00:00:00','date_start':'2020-01-01 00:00:00','status':1,"
            + "'store_id':5,'store_name':'Shop','distance':1.5,'description':'d','value_type':'Percent','cashback_price':10,"
            + "'sales_price':200,'promocode_checked':'1','promocode_value':'10','discount_checked':'0','discount_value':'5',"
            + "'redeem_cash_checked':'1','redeem_cash_value':'20','donation_checked':'0','donation_value':'2',"
            + "'redeem_supercash_checked':'1','redeem_supercash_value':'30','purchased_quantity':'3','cashback_check':'1',"
            + "'cashback_check_value':'4','supercash_check':'0','supercash_check_value':'6','latitude':12.5,'longitude':77.5";

    @Test
    public void couponsAndRewards() throws Exception {
        // The second coupon lacks images, and the size assertion below shows it is dropped.
        List<Snapshot> coupons = new CouponParser(json("{'result':{"
                + "'0':{'id_coupon':9,'name':'Pizza','coupon_type':'t','coupon_value':150,'coupon_quantity':'40','featured':1,"
                + "'link':'http://l'," + OFFER_KEYS + "," + IMAGES + "},"
                + "'1':{'id_coupon':10,'name':'No images','coupon_type':'t','coupon_value':1,'coupon_quantity':'1'," + OFFER_KEYS + "}}}"))
                .parseCoupons();
        // Only the coupon with images survives.
        assertEquals(1, coupons.size());
        Snapshot coupon = coupons.get(0);
        assertEquals(9, coupon.getCouponId());
        assertEquals("Pizza", coupon.getTitle());
        assertEquals(5, coupon.getStoreId());
        assertEquals("Shop", coupon.getStoreName());
        // sales_price feeds getPrice and coupon_value feeds getOfferPrice.
        assertEquals(200f, coupon.getPrice(), 0);
        assertEquals(150f, coupon.getOfferPrice(), 0);
        // promocode_value, redeem_cash_value, cashback_check_value and the other flags keep their
        // string form. The key-to-getter mapping is fixed by these assertions.
        assertEquals("10", coupon.getPromoPercent());
        assertEquals("1", coupon.getCashBackEnabled());
        assertEquals("20", coupon.getCashBackPercent());
        assertEquals("4", coupon.getCashBackRate());
        assertEquals("6", coupon.getSuperCashRate());
        assertEquals("30", coupon.getSuperCashPercent());
        // purchased_quantity gives getQuantity, and coupon_quantity gives getCouponCount.
        assertEquals("3", coupon.getQuantity());
        assertEquals("40", coupon.getCouponCount());
        assertEquals("2030-01-02 00:00:00", coupon.getEndAt());
        assertEquals(1.5, coupon.getDistance(), 0);
        assertEquals(12.5, coupon.getLatitude(), 0);
        assertEquals(1, coupon.getFeatured());
        assertEquals("http://img/1.jpg", coupon.getImage().getUrl());
        // The answer has no address key, so the getter stays null.
        assertNull(coupon.getAddress());

        List<Contact> rewards = new SuperRewardListParser(json("{'result':{'0':{'id_superreward':7,'name':'Spa',"
                + "'superreward_type':'t','button_label':'Claim','supercash_quantity':'8','superreward_quantity':'11',"
                + OFFER_KEYS + "," + IMAGES + "}}}")).getSuperRewards();
        Contact reward = rewards.get(0);
        // The numeric id_superreward comes back as a string.
        assertEquals("7", reward.getRewardId());
        assertEquals("Spa", reward.getName());
        assertEquals("Claim", reward.getButtonLabel());
        assertEquals("8", reward.getSuperCashQuantity());
        assertEquals("11", reward.getRewardsAvailable());
        // getClaimed reads purchased_quantity from the shared offer keys.
        assertEquals("3", reward.getClaimed());
        assertEquals(200f, reward.getAmount(), 0);
        // The reward answer has no superreward_value, so getOfferValue stays 0, unlike the
        // promotion below.
        assertEquals(0f, reward.getOfferValue(), 0);
        // discount_value feeds getDiscountPercent, and redeem_cash_checked feeds getTaxEnabled.
        assertEquals("5", reward.getDiscountPercent());
        assertEquals("1", reward.getTaxEnabled());
        assertEquals("6", reward.getSuperCashBackPercent());
        assertEquals("http://img/1.jpg", reward.getImage().getImageUrl());
        assertNull(reward.getAddress());

        Contact promotion = new PromotionListParser(json("{'result':{'0':{'name':'Promo','superreward_type':'t',"
                + "'superreward_value':25,'superreward_quantity':'2'," + OFFER_KEYS + "," + IMAGES + "}}}"))
                .getPromotions().get(0);
        // superreward_value 25 is what sets a promotion's offer value.
        assertEquals(25f, promotion.getOfferValue(), 0);
        assertEquals("2020-01-01 00:00:00", promotion.getDateStart());
    }

    @Test
    public void couponPurchasesAndRewardClaims() throws Exception {
        // The coupon line items arrive as JSON text inside the coupon field. After json() they are
        // a string that the parser parses again.
        String line = "{\\'0\\':{\\'coupon_id\\':\\'9\\',\\'purchase_details_id\\':\\'91\\',\\'is_coupon_applied\\':\\'1\\',"
                + "\\'coupon_name\\':\\'Pizza\\',\\'store_name\\':\\'Shop\\',\\'coupon_status\\':\\'active\\',"
                + "\\'coupons_image\\':\\'{}\\',\\'coupons_price\\':\\'150\\',\\'coupons_valid_date\\':\\'2030-01-02\\',"
                + "\\'coupon_purchase_quantity\\':\\'2\\'}}";
        CartItemRealm order = new CouponPurchaseParser(json("{'result':{'0':{'coupon_purchase_id':'p1','user_id':'3',"
                + "'coupon_id':'9','total_amount':'300','order_id':'ORD1','purchase_date':'2024-05-01 10:00:00',"
                + "'coupon':'" + line + "'}}}")).getCouponPurchases().get(0);
        // coupon_purchase_id feeds getProductId.
        assertEquals("p1", order.getProductId());
        assertEquals("ORD1", order.getOrderId());
        assertEquals("300", order.getAmount());
        assertEquals("2024-05-01 10:00:00", order.getDate());
        CategoryRealm coupon = order.getCategoriesValue().get(0);
        assertEquals("91", coupon.getPurchaseDetailsId());
        assertEquals("9", coupon.getCouponId());
        assertEquals("1", coupon.getApplyStatus());
        assertEquals("Pizza", coupon.getName());
        assertEquals("active", coupon.getCouponStatus());
        assertEquals("150", coupon.getPrice());
        assertEquals("2030-01-02", coupon.getValidTill());
        assertEquals("2", coupon.getQuantity());
        // coupons_image is an empty object, so no logo is set.
        assertNull(coupon.getLogo());

        String item = "{\\'0\\':{\\'superreward_id\\':\\'7\\',\\'is_superreward_applied\\':\\'0\\',\\'superreward_name\\':\\'Spa\\',"
                + "\\'store_name\\':\\'Shop\\',\\'superreward_status\\':\\'expired\\',\\'superrewards_price\\':\\'99\\',"
                + "\\'superrewards_valid_date\\':\\'2030-01-02\\',\\'superreward_claim_history_quantity\\':\\'1\\',"
                + "\\'superrewards_image\\':\\'{\\\\\\'0\\\\\\':{\\\\\\'url\\\\\\':\\\\\\'http://img/2.jpg\\\\\\'}}\\'}}";
        ProductDetailRealm claim = new SuperRewardClaimParser(json("{'result':{'0':{'superreward_claim_id':'c1',"
                + "'user_id':'3','superreward_id':'7','purchase_date':'2024-05-02 11:00:00','superreward':'" + item + "'}}}"))
                .getSuperRewardClaims().get(0);
        assertEquals("c1", claim.getId());
        assertEquals("2024-05-02 11:00:00", claim.getDate());
        RewardItem reward = claim.getRewardsValue().get(0);
        assertEquals("7", reward.getRewardId());
        // The claim id is copied from the enclosing claim onto each reward item.
        assertEquals("c1", reward.getClaimId());
        // is_superreward_applied feeds getClaimStatus.
        assertEquals("0", reward.getClaimStatus());
        assertEquals("Spa", reward.getCouponName());
        assertEquals("expired", reward.getCouponStatus());
        assertEquals("99", reward.getAmount());
        assertEquals("2030-01-02", reward.getValidTill());
        // The image url from the innermost level reaches getThumbnailUrl.
        assertEquals("http://img/2.jpg", reward.getCoupon().getThumbnailUrl());
    }

    @Test
    public void usersAndHome() throws Exception {
        // Users 43 and 44 lack most fields, and the size assertion shows both are dropped.
        List<UserProfile> users = new UserParser(json("{'success':1,'result':{"
                + "'0':{'id_user':42,'email':'a@b.c','telephone':'999','name':'Asha','user_wallet_balance':'120.00',"
                + "'cashback':'5.00','super_cashback':'7.00','city':'Pune','bank_account':'ACC','radius':'10',"
                + "'images':{'0':{'url':'http://img/u.jpg'}}},"
                + "'1':{'id_user':43,'email':'x@y.z'},"
                + "'2':{'id_user':44,'email':'p@q.r','telephone':'1'}}}")).parseUsers();
        assertEquals(1, users.size());
        UserProfile user = users.get(0);
        // Each user key lands in a getter with an unrelated name, for example id_user in
        // getFailedAttempts and email in getMiddleName. Code that reads users must use these
        // getters.
        assertEquals(42, user.getFailedAttempts());
        assertEquals("a@b.c", user.getMiddleName());
        assertEquals("999", user.getSessionKey());
        assertEquals("Asha", user.getMobile());
        assertEquals("120.00", user.getAddress());
        assertEquals("5.00", user.getTax());
        assertEquals("7.00", user.getDiscount());
        assertEquals("Pune", user.getUnit());
        assertEquals("ACC", user.getLocale());
        assertEquals("10", user.getTimezone());
        // Here images is a real object rather than JSON text, and its url ends up in
        // getTicket().getOwner().
        assertEquals("http://img/u.jpg", user.getTicket().getOwner());

        // One HomeParser instance parses banners, categories and users from the same answer, each
        // from its own top-level key.
        HomeParser home = new HomeParser(json("{'success':1,"
                + "'banners':{'0':{'banner_id':1,'banner_title':'Sale','banner_type':2,'banner_image':'{\\'0\\':{\\'url\\':\\'http://img/b.jpg\\'}}'}},"
                + "'result':{'0':{'id_category':4,'name':'Food','parent_id':0,'image':'{}','nbr_stores':6},"
                + "'1':{'id_category':5,'name':'Recharge','parent_id':0,'image':'{}'}},"
                + "'user':{'0':{'id_user':42,'email':'a@b.c','telephone':'999','super_cash_balance':'8.50',"
                + "'subscriptionStatus':1,'subscription_expire':'2030-01-01'}}}"));
        CartEntry banner = home.parseBanners().get(0);
        assertEquals("Sale", banner.getName());
        // banner_type feeds getPrice, and the banner image is again JSON text.
        assertEquals(2, banner.getPrice());
        assertEquals("http://img/b.jpg", banner.getProduct().getUrl());
        List<Widget> categories = home.parseCategories();
        // id_category feeds getWidthValue and nbr_stores feeds getLevelValue.
        assertEquals(4, categories.get(0).getWidthValue());
        assertEquals("Food", categories.get(0).getLabelValue());
        assertEquals(6, categories.get(0).getLevelValue());
        // The second category has no nbr_stores, so its level defaults to 0 rather than dropping
        // the entry.
        assertEquals(0, categories.get(1).getLevelValue());
        UserProfile homeUser = home.parseUsers().get(0);
        // In the home answer, super_cash_balance fills getDiscount. subscriptionStatus fills
        // getRating, and subscription_expire fills getPhone.
        assertEquals("8.50", homeUser.getDiscount());
        assertEquals(1, homeUser.getRating());
        assertEquals("2030-01-01", homeUser.getPhone());
    }

    @Test
    public void storesAndOffers() throws Exception {
        String offer = "'id_offer':3,'name':'10% off','date_end':'2030-01-02','date_start':'2020-01-01','status':1,"
                + "'store_id':5,'description':'d','value_type':'Percent','offer_value':10";
        // Stores come from result and their offers from args, both parsed from the same answer.
        StoreOfferParser parser = new StoreOfferParser(json("{'result':{'0':{'id_store':5,'name':'Shop','address':'MG Road',"
                + "'latitude':12.5,'longitude':77.5,'category_id':4,'status':1,'coupon_check':1,'supercashback_check':0,"
                + "'omecash_check':1,'ome_cash_percent':15,'ome_min_amt_redeem_value':100,'telephone':'999',"
                + "'redeem_cashback_check':'1','redeem_cashback_min_value':'50','redeem_cashback_percent':'10',"
                + "'redeem_supercashback_check':'1','redeem_supercashback_percent':'20','redeem_supercashback_min_value':'60',"
                + "'supercashback':'3'}},'args':{'0':{" + offer + "}}}"));
        ImageDetails store = parser.parseStores().get(0);
        assertEquals(5, store.getId());
        assertEquals("Shop", store.getName());
        assertEquals("MG Road", store.getAddress());
        assertEquals(1, store.getCouponCheck());
        assertEquals(1, store.getOmecashCheck());
        assertEquals(15, store.getOmeCashPercent());
        // ome_min_amt_redeem_value comes back as a float.
        assertEquals(100f, store.getOmeMinAmtRedeemValue(), 0);
        assertEquals("1", store.getRedeemCashbackCheck());
        assertEquals("10", store.getRedeemCashbackPercent());
        assertEquals("60", store.getRedeemSupercashbackMinValue());
        assertEquals("3", store.getSupercashback());
        // Keys absent from the store answer come back as empty strings, not null.
        assertEquals("", store.getCashback());
        assertEquals("", store.getDetail());
        OrderRealm storeOffer = parser.parseOffers().get(0);
        assertEquals(3, storeOffer.getOfferId());
        assertEquals("Percent", storeOffer.getValueType());
        // offer_value feeds getDiscount.
        assertEquals(10f, storeOffer.getDiscount(), 0);

        // The full offer answer adds store, like, coin, currency and image data to the same offer
        // keys.
        OrderRealm detail = new OffersParser(json("{'result':{'0':{" + offer + ",'store_name':'Shop','like_count':'4',"
                + "'like_dislike_status':'1','coin_status':'1','coin_value':6.5,'user_id':8,"
                + "'currency':{'id':1,'code':'INR','symbol':'R','name':'Rupee','format':1,'rate':1}," + IMAGES + "}}}"))
                .getOffers().get(0);
        assertEquals("10% off", detail.getName());
        assertEquals(5, detail.getStoreId());
        assertEquals("Shop", detail.getStoreName());
        assertEquals("4", detail.getLikeCount());
        assertEquals("1", detail.getLikeDislikeStatus());
        assertEquals(6.5, detail.getCoinValue(), 0);
        assertEquals(8, detail.getUserId());
        // The currency object's code feeds getTitle.
        assertEquals("INR", detail.getCurrency().getTitle());
        assertEquals("http://img/1.jpg", detail.getImages().getUrl());
        // No distance key was sent, so getDistance is null.
        assertNull(detail.getDistance());
    }

    @Test
    public void transactionsPlansWalletAndResults() throws Exception {
        List<UrlSet> transactions = new TransactionParser(json("{'result':{"
                + "'0':{'transaction_id':'T1','store_id':'5','total_transaction_amount':'110','transaction_amount':'100',"
                + "'reward_amount':'10','transaction_type':'Debit','transaction_date':'2024-05-01 10:00:00',"
                + "'transaction_status':'1','name':'Shop'},"
                + "'1':{'transaction_id':'T2','transaction_type':'Credit'}}}")).parseTransactions();
        // T2 lacks the amount, date and status fields and is dropped.
        assertEquals(1, transactions.size());
        UrlSet transaction = transactions.get(0);
        // The fields TransactionAdapter shows.
        assertEquals("T1", transaction.getUploadUrl());
        assertEquals("Shop", transaction.getThumbUrl());
        assertEquals("Debit", transaction.getFeedUrl());
        assertEquals("110", transaction.getFullUrl());
        assertEquals("100", transaction.getShareUrl());
        assertEquals("10", transaction.getHomeUrl());
        assertEquals("2024-05-01 10:00:00", transaction.getAuthUrl());
        assertEquals("1", transaction.getSearchUrl());

        Reservation plan = new SubscriptionParser(json("{'result':{'0':{'subscription_id':2,'subscription_for':'f',"
                + "'subscription_title':'Gold','subscription_banner':'b','subscription_price':'499',"
                + "'subcription_duration':'12','subscription_offer':'o','subscription_status':'1',"
                + "'subscription_description':'desc'}}}")).parseSubscriptions().get(0);
        // subscription_id feeds getSeats, subscription_title getHotel, subscription_price
        // getCheckOut, and subscription_description getName.
        assertEquals(2, plan.getSeats());
        assertEquals("Gold", plan.getHotel());
        assertEquals("499", plan.getCheckOut());
        assertEquals("desc", plan.getName());

        // The wallet amount keeps its string form with two decimals.
        assertEquals("120.00", new WalletResponse(json("{'success':1,'result':{'0':{'amount':'120.00'}}}"))
                .getItems().get(0).getAmount());
        // ResultParser reads top-level fields rather than a keyed list.
        ResultParser result = new ResultParser(json("{'result':'CHK','order_id':'O9'}"));
        assertEquals("CHK", result.getResult());
        assertEquals("O9", result.getOrderId());
    }

    @Test
    public void messagesDiscussionsReviews() throws Exception {
        String messages = "{\\'result\\':{\\'0\\':{\\'id_message\\':\\'m1\\',\\'discussion_id\\':2,\\'created_at\\':\\'now\\',"
                + "\\'content\\':\\'Hi\\',\\'status\\':1,\\'sender_id\\':3,\\'receiver_id\\':4}}}";
        // The messages text is written escaped for embedding below. Replacing \' with ' turns it
        // back into plain single-quoted JSON for direct parsing.
        Quota message = new MessageListParser(json(messages.replace("\\'", "'"))).getMessages().get(0);
        assertEquals("m1", message.getTitle());
        // content feeds getCode and sender_id feeds getReserved.
        assertEquals("Hi", message.getCode());
        assertEquals(3, message.getReserved());

        // The same messages text is embedded as a string here, along with a sender answer, and
        // both are parsed again inside DiscussionParser.
        ConfigRecord discussion = new DiscussionParser(json("{'result':{'0':{'id_discussion':6,'nbrMessageNotSeen':2,"
                + "'created_at':'now','status':1,'messages':'" + messages + "',"
                + "'sender':'{\\'result\\':{\\'0\\':{\\'id_user\\':3,\\'email\\':\\'s@t.u\\',\\'telephone\\':\\'1\\'}}}'}}}"))
                .parseDiscussions().get(0);
        assertEquals(6, discussion.getSessionCount());
        // The sender's id_user lands in getFailedAttempts, as it does in UserParser.
        assertEquals(3, discussion.getOwner().getFailedAttempts());
        // The discussion's parsed messages come back through getImages.
        assertEquals("Hi", discussion.getImages().get(0).getCode());

        ProductRealm review = new ReviewListParser(json("{'result':{'0':{'id_rate':1,'store_id':5,'pseudo':'Ravi',"
                + "'rate':4.5,'review':'Good','guest_id':0,'image':'http://img/r.jpg'}}}")).getReviews().get(0);
        assertEquals("Ravi", review.getName());
        // rate 4.5 keeps its fraction through getRating.
        assertEquals(4.5, review.getRating(), 0);
        assertEquals("Good", review.getDetail());
        assertEquals("http://img/r.jpg", review.getImageUrl());

        // The push token id feeds getRank.
        assertEquals(11, new PushTokenParser(json("{'result':{'0':{'id':11,'fcm_id':'f','sender_id':'s'}}}"))
                .parsePushTokens().get(0).getRank());
    }
}
